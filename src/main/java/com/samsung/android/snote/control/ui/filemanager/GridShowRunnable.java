/*
 * Makes the grid visible and plays its entry animation as a layout animation, in which all columns
 * of a row start together and each row starts later than the previous one.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;

import com.e.a.a.e;
import com.samsung.android.snote.R;

final class GridShowRunnable implements Runnable {
    final FileManagerFragment fragment;

    GridShowRunnable(FileManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.fragment.gridView.setVisibility(View.VISIBLE);
        Animation lla = AnimationUtils.loadAnimation(this.fragment.context4, R.anim.filemanager_library_grid_show_ani);
        lla.setInterpolator(new e());
        GridLayoutAnimationController controller = new GridLayoutAnimationController(lla);
        controller.setColumnDelay(0.0f);
        // Delays are fractions of the animation's duration: with a column delay of 0 and a row
        // delay of 0.17, the third row starts 0.34 of one animation's length after the first.
        controller.setRowDelay(0.17f);
        this.fragment.gridView.setLayoutAnimation(controller);
        this.fragment.gridView.startLayoutAnimation();
    }
}
