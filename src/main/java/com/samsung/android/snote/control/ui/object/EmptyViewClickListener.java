/*
 * View click handler with an empty body; it keeps a fragment reference, but a click runs nothing.
 */
package com.samsung.android.snote.control.ui.object;

import android.view.View;

final class EmptyViewClickListener implements View.OnClickListener {
    final InsertObjectFragment owner;

    EmptyViewClickListener(InsertObjectFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
    }
}
