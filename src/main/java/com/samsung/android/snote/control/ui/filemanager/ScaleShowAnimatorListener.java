/*
 * Moves the fragment into operation 21 and on to a drag once an item's scale animation ends
 * uncancelled. The view scales back over 120 ms with a DragStartAnimatorListener attached, which
 * starts the drag at this object's position when that second animation ends. Meanwhile the
 * fragment registers quick connect, starts operation 21 at mClickedPosition and updates the action
 * bar. A cancel sets the flag, so none of this runs.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;
import android.view.View;

final class ScaleShowAnimatorListener
    implements Animator.AnimatorListener
{
    boolean cancelled;
    final FileManagerFragment fragment;
    final int position;
    final View view;

    ScaleShowAnimatorListener(FileManagerFragment aFragment, View view, int position)
    {
        this.fragment = aFragment;
        this.view = view;
        this.position = position;
        this.cancelled = false;
    }

    @Override
    public final void onAnimationStart(Animator animation)
    {
    }

    @Override
    public final void onAnimationRepeat(Animator animation)
    {
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        if (!this.cancelled)
        {
            this.view.animate().scaleX(1.0F).scaleY(1.0F).setDuration(120L).setListener(new DragStartAnimatorListener(this));
            this.fragment.registerQuickConnect();
            this.fragment.startOperation(21, this.fragment.mClickedPosition);
            this.fragment.updateActionBar();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation)
    {
        this.cancelled = true;
    }
}
