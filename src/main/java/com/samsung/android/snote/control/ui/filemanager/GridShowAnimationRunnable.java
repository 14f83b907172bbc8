package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;

import com.e.a.a.e;
import com.samsung.android.snote.R;

/**
 * Makes the grid visible and plays its show animation one row at a time.
 */
final class GridShowAnimationRunnable
    implements Runnable
{
    final FileManagerFragment fragment;

    GridShowAnimationRunnable(FileManagerFragment aFragment)
    {
        this.fragment = aFragment;
    }

    @Override
    public final void run()
    {
        this.fragment.gridView.setVisibility(View.VISIBLE);
        Animation localAnimation1 = AnimationUtils.loadAnimation(this.fragment.context, R.anim.filemanager_library_grid_show_ani);
        localAnimation1.setInterpolator(new e());
        GridLayoutAnimationController localGridLayoutAnimationController = new GridLayoutAnimationController(localAnimation1);
        localGridLayoutAnimationController.setColumnDelay(0.0F);
        // Each row starts 0.17 of the animation duration after the row above it; all columns in a
        // row start together.
        localGridLayoutAnimationController.setRowDelay(0.17F);
        this.fragment.gridView.setLayoutAnimation(localGridLayoutAnimationController);
        this.fragment.gridView.startLayoutAnimation();
    }
}
