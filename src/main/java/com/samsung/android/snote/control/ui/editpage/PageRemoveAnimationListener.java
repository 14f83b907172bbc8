/*
 * Listener for the page-remove animation. At start it marks the grid as animating and locks
 * orientation. At the end it clears every child's animation, removes the given views from the
 * grid's parent and shows page info on each child. It then reports the selection change, schedules
 * a pressed-state clear 300 ms later and restores automatic orientation.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;

final class PageRemoveAnimationListener implements Animation.AnimationListener
{
    final PageGridView grid;
    private ArrayList<View> removedViews;
    private final int position;

    public PageRemoveAnimationListener(PageGridView pagegridview, ArrayList arraylist, int i)
    {
        grid = pagegridview;
        removedViews = null;
        removedViews = arraylist;
        position = i;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        int i = grid.getChildCount();
        for(int i1 = 0; i1 < i; i1++)
            grid.getChildAt(i1).clearAnimation();

        if(removedViews != null)
        {
            Iterator iterator = removedViews.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                View view = (View)iterator.next();
                view.clearAnimation();
                ((FrameLayout)grid.getParent()).removeView(view);
            } while(true);
        }
        int j = grid.getChildCount();
        for(int k = 0; k < j; k++)
        {
            PageGridView.showPageInfo(grid, grid.getChildAt(k), true);
        }

        // animating is reset only when scaleOperatorListener is set; without one it stays true
        // after the animation.
        if(grid.scaleOperatorListener != null)
        {
            grid.scaleOperatorListener.onSelectionChanged(grid.useLargeThumbnail, position);
            grid.animating = false;
        }
        (new Handler()).postDelayed(new PageRemoveRunnable(this), 300L);
        CommonUtils.setAutoOrientation(grid.context);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
        grid.animating = true;
        CommonUtils.lockOrientation(grid.context);
    }
}
