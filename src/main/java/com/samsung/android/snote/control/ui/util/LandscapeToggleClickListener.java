/*
 * Toggles the landscape template grid between expanded and collapsed on each click. It flips
 * landscapeExpanded and runs two 330 ms animations together: a rotation of the indicator icon
 * about its centre and a HeightScaleAnimation on landscapeGrid. Both fill after, so the icon and
 * the grid keep their end states. On configurations where tablet_config is false, the expand
 * branch also attaches a ScrollAnimationListener that scrolls the page down when the rotation
 * ends. The layout's content description is rewritten each time to announce the hint for the next
 * action.
 */
package com.samsung.android.snote.control.ui.util;

import android.view.View;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import com.sec.android.easing.SineInOut33;
import android.widget.ImageView;

import com.samsung.android.snote.R;

final class LandscapeToggleClickListener implements View.OnClickListener {

    final TemplateFragment fragment;

    LandscapeToggleClickListener(TemplateFragment templateFragment) {
        this.fragment = templateFragment;
    }

    @Override
    public final void onClick(View view) {
        ImageView imageView = (ImageView) this.fragment.getView().findViewById(R.id.setiing_change_default_template_landscape_icon);
        // The pivot is the icon centre in pixels, and integer division drops half a pixel; for
        // example, a 45 px wide icon pivots at x 22.
        int pivotX = imageView.getWidth() / 2;
        int pivotY = imageView.getHeight() / 2;
        this.fragment.getView().findViewById(R.id.setiing_change_default_template_landscape_name);
        if (!this.fragment.landscapeExpanded) {
            // Expanding turns the icon from -180 to 0 degrees and collapsing turns it back from 0
            // to -180, so repeated clicks alternate between the two orientations.
            RotateAnimation rotateAnim = new RotateAnimation(-180.0f, 0.0f, (float) pivotX, (float) pivotY);
            ScaleAnimation heightAnim = new HeightScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, 1, 1.0f, 1, 0.0f, this.fragment.landscapeGrid, this.fragment.landscapeGridHeight, true);
            this.fragment.landscapeExpanded = true;
            rotateAnim.setDuration(330);
            rotateAnim.setInterpolator(new SineInOut33());
            rotateAnim.setFillAfter(true);
            rotateAnim.setFillEnabled(true);
            imageView.startAnimation(rotateAnim);
            // On phones, scroll down once the landscape list has expanded
            if (!this.fragment.getResources().getBoolean(R.bool.tablet_config)) {
                // The listener is set on the same animation object after startAnimation. It is
                // consulted only as the animation runs on later frames, so its end callback still
                // fires for this run.
                rotateAnim.setAnimationListener(new ScrollAnimationListener(this));
            }
            heightAnim.setDuration(330);
            heightAnim.setFillAfter(true);
            this.fragment.landscapeGrid.startAnimation(heightAnim);
            // While the list is expanded, the description ends with collapseHint; the collapse
            // branch swaps this for expandHint.
            this.fragment.landscapeLayout.setContentDescription(this.fragment.landscapeSummary + ", " + this.fragment.expandListLabel + ", " + this.fragment.collapseHint);
        } else {
            RotateAnimation rotateAnim = new RotateAnimation(0.0f, -180.0f, (float) pivotX, (float) pivotY);
            this.fragment.landscapeExpanded = false;
            // This differs from the expand construction only in the third and fourth arguments (1
            // then 0 instead of 0 then 1) and in the final flag being false.
            ScaleAnimation heightAnim = new HeightScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, 1, 1.0f, 1, 0.0f, this.fragment.landscapeGrid, this.fragment.landscapeGridHeight, false);
            rotateAnim.setDuration(330);
            rotateAnim.setInterpolator(new SineInOut33());
            rotateAnim.setFillAfter(true);
            rotateAnim.setFillEnabled(true);
            imageView.startAnimation(rotateAnim);
            heightAnim.setDuration(330);
            heightAnim.setFillAfter(true);
            this.fragment.landscapeGrid.startAnimation(heightAnim);
            this.fragment.landscapeLayout.setContentDescription(this.fragment.landscapeSummary + ", " + this.fragment.expandListLabel + ", " + this.fragment.expandHint);
        }
    }
}
