/*
 * Ends the animation chain that ScaleShowAnimatorListener starts. When the scale-back animation
 * ends, this listener starts a grid drag at that listener's position. The drag begins only if
 * dragging is allowed, more than one item is selectable, the view type is grid and the grid is in
 * touch mode. Otherwise the end of the animation has no effect, and the other callbacks are empty.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;

import com.samsung.android.snote.control.core.common.ViewType;

final class DragStartAnimatorListener
    implements Animator.AnimatorListener
{
    final ScaleShowAnimatorListener listener;

    DragStartAnimatorListener(ScaleShowAnimatorListener aListener)
    {
        this.listener = aListener;
    }

    @Override
    public final void onAnimationStart(Animator paramAnimator)
    {
    }

    @Override
    public final void onAnimationEnd(Animator paramAnimator)
    {
        if ((this.listener.fragment.isDragAllowed()) && (this.listener.fragment.countSelectable() > 1) && (this.listener.fragment.viewType == ViewType.VIEW_TYPE_GRID) && (this.listener.fragment.gridView.getTouchMode()))
        {
            this.listener.fragment.gridView.startDragAt(this.listener.position);
            this.listener.fragment.gridView.setDragging(true);
        }
    }

    @Override
    public final void onAnimationCancel(Animator paramAnimator)
    {
    }

    @Override
    public final void onAnimationRepeat(Animator paramAnimator)
    {
    }
}
