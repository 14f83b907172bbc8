/*
 * Click handler placed on the skip checkbox with an empty body; the checkbox still toggles itself
 * and is read when the alert closes.
 */
package com.samsung.android.snote.control.ui.object.chart;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    final ChartHistoryDialog owner;

    EmptyClickListener(ChartHistoryDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
    }
}
