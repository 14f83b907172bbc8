/*
 * When the animation trigger fires, plays the add/delete feedback through the fragment's context4;
 * apart from the fragment reference it holds no state.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.core.sound.FeedbackPlayer;
import com.samsung.android.snote.view.animation.TriggerListener;

final class ProgressDismissCallback implements TriggerListener {
    final FileManagerFragment fragment;

    ProgressDismissCallback(FileManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.samsung.android.snote.view.animation.TriggerListener
    public final void onTrigger() {
        FeedbackPlayer.playAddDelete(this.fragment.context4);
    }
}
