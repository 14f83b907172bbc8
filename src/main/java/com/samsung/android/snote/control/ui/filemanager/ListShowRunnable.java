/*
 * Makes the list visible and plays its entry animation, both staggered over the children and on
 * the list view as a whole.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.e.a.a.e;
import com.samsung.android.snote.R;

final class ListShowRunnable implements Runnable {
    final FileManagerFragment fragment;

    ListShowRunnable(FileManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.fragment.listView.setVisibility(View.VISIBLE);
        Animation lla = AnimationUtils.loadAnimation(this.fragment.context4, R.anim.filemanager_library_list_show_ani);
        lla.setInterpolator(new e());
        LayoutAnimationController controller = new LayoutAnimationController(lla);
        // Each child starts 0.05 of the animation's duration after the previous one, in normal
        // order (order 0); for example, the fifth child starts 0.2 durations in.
        controller.setDelay(0.05f);
        controller.setOrder(0);
        this.fragment.listView.setLayoutAnimation(controller);
        this.fragment.listView.startLayoutAnimation();
        // The same Animation object also runs on the list view itself, in addition to the
        // per-child layout animation.
        this.fragment.listView.startAnimation(lla);
    }
}
