/*
 * Forwards object-change events, with the current canvas mode, to the owner's voice memo
 * controller when one exists; otherwise the event is dropped.
 */
package com.samsung.android.snote.control.ui.object;

import com.samsung.android.snote.control.core.clipboard.OnObjectBucketListener;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;

final class ItemChangeListener implements OnObjectBucketListener {
    final InsertObjectFragment owner;
    
    ItemChangeListener(final InsertObjectFragment owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void onObjectChanged(CanvasMode mode) {
        if (owner.voiceMemoController != null) {
            owner.voiceMemoController.onObjectChanged(mode);
        }
    }
}
