/*
 * Toggles the portrait template grid on each click. Each click flips portraitExpanded, rewrites
 * the portrait layout's content description, and starts a 330 ms icon rotation and a grid height
 * animation, both filling after. Unlike the landscape toggle, no scroll follows expanding.
 */
package com.samsung.android.snote.control.ui.util;

import android.view.View;
import android.view.animation.RotateAnimation;
import com.sec.android.easing.SineInOut33;
import android.widget.ImageView;

import com.samsung.android.snote.R;

final class PortraitToggleClickListener implements View.OnClickListener {

    final TemplateFragment fragment;

    PortraitToggleClickListener(TemplateFragment templateFragment) {
        this.fragment = templateFragment;
    }

    @Override
    public final void onClick(View view) {
        ImageView imageView = (ImageView) this.fragment.getView().findViewById(R.id.setiing_change_default_template_portrait_icon);
        int pivotX = imageView.getWidth() / 2;
        int pivotY = imageView.getHeight() / 2;
        this.fragment.getView().findViewById(R.id.setiing_change_default_template_portrait_name);
        HeightScaleAnimation heightAnim;
        RotateAnimation rotateAnim;
        // The branch only chooses the rotation direction and the height animation and updates the
        // state; the shared timing, easing and start calls follow it, so both directions animate
        // identically.
        if (!this.fragment.portraitExpanded) {
            rotateAnim = new RotateAnimation(-180.0f, 0.0f, (float) pivotX, (float) pivotY);
            heightAnim = new HeightScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, 1, 1.0f, 1, 0.0f, this.fragment.portraitGrid, this.fragment.portraitGridHeight, true);
            this.fragment.portraitExpanded = true;
            // Once the list is expanded the description ends with collapseHint, and after
            // collapsing it ends with expandHint, so it always announces the next action.
            this.fragment.portraitLayout.setContentDescription(this.fragment.portraitSummary + ", " + this.fragment.expandListLabel + ", " + this.fragment.collapseHint);
        } else {
            rotateAnim = new RotateAnimation(0.0f, -180.0f, (float) pivotX, (float) pivotY);
            this.fragment.portraitExpanded = false;
            heightAnim = new HeightScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, 1, 1.0f, 1, 0.0f, this.fragment.portraitGrid, this.fragment.portraitGridHeight, false);
            this.fragment.portraitLayout.setContentDescription(this.fragment.portraitSummary + ", " + this.fragment.expandListLabel + ", " + this.fragment.expandHint);
        }
        rotateAnim.setDuration(330);
        rotateAnim.setInterpolator(new SineInOut33());
        rotateAnim.setFillAfter(true);
        rotateAnim.setFillEnabled(true);
        imageView.startAnimation(rotateAnim);
        heightAnim.setDuration(330);
        heightAnim.setFillAfter(true);
        this.fragment.portraitGrid.startAnimation(heightAnim);
    }
}
