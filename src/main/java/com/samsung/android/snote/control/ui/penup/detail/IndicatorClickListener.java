package com.samsung.android.snote.control.ui.penup.detail;

import android.view.View;

/**
 * A tap on an indicator dot turns the pager to that dot's page.
 */
final class IndicatorClickListener implements View.OnClickListener {
    final ViewContentActivity activity;

    IndicatorClickListener(ViewContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.contentPager.setCurrentItem(activity.indicatorLayout.indexOfChild(v));
    }
}
