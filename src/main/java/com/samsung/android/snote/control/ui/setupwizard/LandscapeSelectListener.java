/*
 * Runs when a landscape template's selection animation ends. It records the chosen position and
 * grid on the fragment and calls templateSelector. It then clears the selected flag and the
 * highlight of every item in template group 1.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;

import com.samsung.android.snote.R;

final class LandscapeSelectListener implements Animation.AnimationListener {
    final TemplateSelectorFragment fragment;
    final int position;
    final AdapterView grid;

    LandscapeSelectListener(TemplateSelectorFragment templateSelectorFragment, int i, AdapterView adapterView) {
        this.fragment = templateSelectorFragment;
        this.position = i;
        this.grid = adapterView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    @SuppressLint({"NewApi"})
    public final void onAnimationEnd(Animation animation) {
        // previewPosition and templateView are written first, so they already hold the new values
        // when templateSelector is called.
        this.fragment.previewPosition = this.position;
        this.fragment.templateView = this.grid;
        this.fragment.templateSelector(0, this.fragment.previewPosition);
        // The loop runs over the group's item count rather than the grid's children; getChildAt
        // returns null past the last child view, so such items only lose their flag.
        int count = this.fragment.templateGroups[1].items.length;
        for (int i = 0; i < count; i++) {
            View child = this.fragment.landscapeGrid.getChildAt(i);
            this.fragment.templateGroups[1].items[i].selected = false;
            if (child != null) {
                View thumb = child.findViewById(R.id.template_landscape_selected_bg);
                if (thumb != null) {
                    // Setting a null background removes the highlight drawable that
                    // LandscapeTemplateAdapter.getView sets for selected items.
                    thumb.setBackground(null);
                }
            }
        }
    }
}
