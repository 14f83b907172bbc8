/*
 * Dispatches messages for a FlipperViewPopup held only through a weak reference: what 201 calls
 * dismissIfNotTouching on it, and any other what is ignored.
 */
package com.samsung.android.snote.control.ui.filemanager.airview;

import android.os.Looper;
import android.os.Message;

import com.samsung.android.snote.control.core.filemanager.WeakReferenceHandler;

final class FolderDialogHandler extends WeakReferenceHandler<FlipperViewPopup> {

    public FolderDialogHandler(final FlipperViewPopup owner, final Looper looper) {
        super(owner, looper);
    }

    public FolderDialogHandler(final FlipperViewPopup owner) {
        super(owner);
    }

    @Override
    public final void handleMessage(Message message) {
        final FlipperViewPopup owner = this.reference.get();
        // Messages that arrive after the popup has been collected are dropped without effect.
        if (null == owner) {
            return;
        }
        switch (message.what) {
            case 201:
                owner.dismissIfNotTouching();
                break;
            default:
                break;
        }
    }
}
