/*
 * Click handler for one mode 1 row: it asks the adapter's fragment to show the preview for the
 * stored position in the adapter's mode.
 */
package com.samsung.android.snote.control.ui.util;

import android.view.View;

final class PortraitTemplateClickListener implements View.OnClickListener {
    final int position;
    final TemplateItemAdapter adapter;

    PortraitTemplateClickListener(final TemplateItemAdapter mAdapter, final int mPosition) {
        this.adapter = mAdapter;
        this.position = mPosition;
    }

    public final void onClick(final View v) {
        this.adapter.fragment.showPreview(this.position, this.adapter.mode);
    }
}
