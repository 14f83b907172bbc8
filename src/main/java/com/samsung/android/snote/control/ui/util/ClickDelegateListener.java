/*
 * Routes a click from any attached view to the static TemplateFragment.finishActivity, passing the
 * fragment held since construction; the clicked view is not used.
 */
package com.samsung.android.snote.control.ui.util;

import android.view.View;

final class ClickDelegateListener implements View.OnClickListener {

    final TemplateFragment fragment;

    ClickDelegateListener(TemplateFragment templateFragment) {
        this.fragment = templateFragment;
    }

    @Override
    public final void onClick(View view) {
        TemplateFragment.finishActivity(this.fragment);
    }
}
