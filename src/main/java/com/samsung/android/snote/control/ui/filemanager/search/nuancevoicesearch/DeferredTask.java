package com.samsung.android.snote.control.ui.filemanager.search.nuancevoicesearch;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs onAnimationDone on the main thread once the given frame animation has played all its
 * frames once.
 */
abstract class DeferredTask implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());

    DeferredTask(AnimationDrawable animationDrawable) {
        long duration = 0L;
        if (animationDrawable != null) {
            for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                duration += animationDrawable.getDuration(i);
            }
        }
        this.handler.postDelayed(this, duration);
    }

    @Override
    public final void run() {
        onAnimationDone();
    }

    abstract void onAnimationDone();
}
