/*
 * Switches the dialog to the image tab. It shows the icon row, lets updateDeleteVisibility decide
 * the delete button, selects tab 0 and shows the image grid. The pattern grid is hidden only while
 * the pattern tab layout is enabled. For model index 4, both label shadows are reset.
 */
package com.samsung.android.snote.control.ui.note.background;

import android.view.View;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.appinfo.CommonUtils;

/**
 * Listener for the Image tab; called each time the user clicks on the tab.
 */
final class ImageTabClickListener implements View.OnClickListener {
    ImageTabClickListener(ChangeBackgroundDialog dialog) {
        this.owner = dialog;
    }

    public final void onClick(View v) {
        owner.iconLayout.setVisibility(View.VISIBLE);
        owner.updateDeleteVisibility();
        owner.tabHost.getTabWidget().setCurrentTab(0);
        if (CommonUtils.getModelIndex() == 4) {
            owner.imageTabLabel.setShadowLayer(0.0f, 0.0f, 0.0f, R.color.color_white);
            owner.patternTabLabel.setShadowLayer(0.0f, 0.0f, 0.0f, R.color.color_white);
        }
        if (owner.patternTabLayout.isEnabled()) {
            owner.patternGrid.setVisibility(View.GONE);
        }
        owner.imageGrid.setVisibility(View.VISIBLE);
    }

    private final ChangeBackgroundDialog owner;
}
