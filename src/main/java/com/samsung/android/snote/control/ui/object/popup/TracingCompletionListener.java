/*
 * Completion callback that the fragment installs on the object manager. It ends the run by
 * dismissing the dialog when the run is cancelled or the last segment has finished. Otherwise it
 * advances currentIndex, resets progress to 0 and posts a delayed start, so DelayedStartHandler
 * requests the next segment.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.os.Message;

import com.samsung.android.snote.control.core.clipboard.CompleteListener;
import com.samsung.android.snote.library.log.Logger;

final class TracingCompletionListener implements CompleteListener {

    final ContouringFragment fragment;

    TracingCompletionListener(ContouringFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete() {
        Logger.debug("SnapNote", "onTracingCompleted()");
        // For example, with maxCount 3 the completions at index 0 and 1 continue, while at index 2
        // the run ends because 3 >= 3.
        if((this.fragment.bIsCanceld) || this.fragment.currentIndex + 1 >= this.fragment.maxCount) {
            Logger.debug("SnapNote", "onTracingCompleted() - dismiss dialog");
            if(this.fragment.objectManager != null) {
                this.fragment.objectManager.dismissContouringDialog();
            }
            else {
                Logger.debug("SnapNote", "mObjectManager is null");
            }
        }
        else {
            Logger.debug("SnapNote", "continueTracingForTheNextSegment()");
            ++this.fragment.currentIndex;
            this.fragment.objectManager.updateContouringProgress(0);
            Message startMessage = Message.obtain();
            startMessage.what = 0;
            startMessage.arg1 = this.fragment.currentIndex;
            // Uses the same 100 ms delayed start as the first request, so every segment goes
            // through a fresh RequestContouringTask.
            this.fragment.delayedStartHandler.sendMessageDelayed(startMessage, 100L);
        }
    }
}
