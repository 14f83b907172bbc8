/*
 * Calls the view's raiseOnKeyDown each time the watched view gains focus; losing focus does
 * nothing.
 */
package com.samsung.android.sdk.pen.engine;

import android.view.View;

class SpenInViewFocusChangeListener implements View.OnFocusChangeListener {
    final SpenInView inView;

    SpenInViewFocusChangeListener(SpenInView inView) {
        this.inView = inView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.inView.raiseOnKeyDown();
        }
    }
}
