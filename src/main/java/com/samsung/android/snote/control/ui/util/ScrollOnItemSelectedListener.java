/*
 * Each time a portrait grid item is selected, smoothly scrolls portraitScrollView so its top
 * reaches that item's y position, truncated to an int. Clearing the selection does nothing.
 */
package com.samsung.android.snote.control.ui.util;

import android.view.View;
import android.widget.AdapterView;

final class ScrollOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final TemplateFragment fragment;

    ScrollOnItemSelectedListener(TemplateFragment templateFragment) {
        this.fragment = templateFragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View selectedItemView, int position, long id) {
        this.fragment.portraitScrollView.smoothScrollTo(0, (int) selectedItemView.getY());
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
