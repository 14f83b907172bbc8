/*
 * Opens a file entry once its scale animation finishes uncancelled. The view is scaled back to
 * full size over 150 ms, and then the fragment opens the stored file info. If the animation is
 * cancelled first, the flag makes onAnimationEnd skip both steps, because Android still calls
 * onAnimationEnd after onAnimationCancel.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;
import android.view.View;

import com.samsung.android.snote.control.core.filemanager.FileInfo;

final class ScaleHideAnimatorListener
    implements Animator.AnimatorListener
{
    boolean cancelled;
    final FileInfo fileInfo;
    final FileManagerFragment fragment;
    final View view;

    ScaleHideAnimatorListener(FileManagerFragment aFragment, View aView, FileInfo fileInfo)
    {
        this.fragment = aFragment;
        this.view = aView;
        this.fileInfo = fileInfo;
        this.cancelled = false;
    }

    @Override
    public final void onAnimationStart(Animator animation)
    {
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        if (!this.cancelled)
        {
            // view.animate() returns the same animator each time, so the listener is set to null
            // to keep the scale-back from re-entering this method when it ends.
            this.view.animate().scaleX(1.0F).scaleY(1.0F).setDuration(150L).setListener(null);
            this.fragment.openFileEntry(this.fileInfo);
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation)
    {
        this.cancelled = true;
    }

    @Override
    public final void onAnimationRepeat(Animator animation)
    {
    }
}
