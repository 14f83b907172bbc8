/*
 * Forwards a click on its view to AMapAddTagActivity.saveAndFinish and carries no state besides
 * that activity.
 */
package com.samsung.android.snote.control.ui.commom;

import android.view.View;

final class MapDoneClickListener implements View.OnClickListener {
    final AMapAddTagActivity activity;

    MapDoneClickListener(AMapAddTagActivity aMapAddTagActivity) {
        this.activity = aMapAddTagActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.saveAndFinish();
    }
}
