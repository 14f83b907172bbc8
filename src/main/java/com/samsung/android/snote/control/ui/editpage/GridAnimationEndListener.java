/*
 * Animation listener that, at the end of a grid animation, sets loading to true on the grid's
 * move-completed listener for action 1 or scrolling for action 2; any other action, and start or
 * repeat events, do nothing.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.view.animation.Animation;

final class GridAnimationEndListener implements Animation.AnimationListener
{
    final PageGridView grid;
    final int action;

    public GridAnimationEndListener(PageGridView pagegridview, int i)
    {
        grid = pagegridview;
        action = i;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        if(action == 1)
            grid.moveCompletedListener.setLoading(true);
        else
        if(action == 2)
            grid.moveCompletedListener.setScrolling(true);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
}
