/*
 * Finishes a page-deletion animation. When the animation on the given view ends, it detaches
 * itself from that view's animator, refreshes the grid adapter and asks the page fragment to
 * remove the listed page indexes from the grid. Cancel, repeat and start do nothing.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.animation.Animator;
import android.view.View;

import java.util.ArrayList;

public final class DeleteAnimatorListener implements Animator.AnimatorListener
{
    final ArrayList<Integer> pages;
    final PageListFragment editPage;
    final View view;

    public DeleteAnimatorListener(PageListFragment pageList, View v, ArrayList pageIndexes)
    {
        this.editPage = pageList;
        this.view = v;
        this.pages = pageIndexes;
    }

    @Override
    public final void onAnimationCancel(Animator animator)
    {
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        // Clearing the listener keeps later animations on the same view from triggering another
        // removal.
        this.view.animate().setListener(null);
        this.editPage.gridAdapter.notifyDataSetChanged();
        this.editPage.removePagesFromGrid(this.pages);
    }

    @Override
    public final void onAnimationRepeat(Animator animator)
    {
    }

    @Override
    public final void onAnimationStart(Animator animator)
    {
    }
}
