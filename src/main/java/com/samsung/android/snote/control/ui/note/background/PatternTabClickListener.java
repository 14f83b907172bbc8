/*
 * Switches to the pattern tab, but only after an image has been chosen. While selectedImageIndex
 * is -1 it shows a short hint toast instead, first cancelling the previous hint if it is still
 * visible so hints do not pile up. Otherwise it hides the icon row and delete button, selects tab
 * 1 and swaps the image grid for the pattern grid. For model index 4, both label shadows are
 * reset.
 */
package com.samsung.android.snote.control.ui.note.background;

import android.view.View;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.appinfo.CommonUtils;

/**
 * Listener for the Pattern tab; called each time the user clicks on the tab.
 */
final class PatternTabClickListener implements View.OnClickListener {
    PatternTabClickListener(ChangeBackgroundDialog dialog) {
        this.owner = dialog;
    }

    public final void onClick(View v) {
        if (owner.selectedImageIndex == -1) {
            if (ChangeBackgroundDialog.lastToast != null && ChangeBackgroundDialog.lastToast.getView().isShown()) {
                ChangeBackgroundDialog.lastToast.cancel();
            }
            ChangeBackgroundDialog.lastToast = Toast.makeText(owner.getActivity(),
                    owner.getString(R.string.string_to_select_pattern_select_image_first), Toast.LENGTH_SHORT);
            ChangeBackgroundDialog.lastToast.show();
        } else {
            owner.iconLayout.setVisibility(View.GONE);
            owner.deleteLayout.setVisibility(View.GONE);
            owner.tabHost.getTabWidget().setCurrentTab(1);
            if (CommonUtils.getModelIndex() == 4) {
                owner.imageTabLabel.setShadowLayer(0.0f, 0.0f, 0.0f, R.color.color_white);
                owner.patternTabLabel.setShadowLayer(0.0f, 0.0f, 0.0f, R.color.color_white);
            }
            owner.imageGrid.setVisibility(View.GONE);
            owner.patternGrid.setVisibility(View.VISIBLE);
        }
    }

    private final ChangeBackgroundDialog owner;
}
