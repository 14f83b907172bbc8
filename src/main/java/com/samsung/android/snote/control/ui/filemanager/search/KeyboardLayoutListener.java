/*
 * Watches layout passes to track whether the soft keyboard is showing. The controller's allChecked
 * flag is flipped and the result count is hidden only when that state changes.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SearchController controller;

    KeyboardLayoutListener(SearchController searchController) {
        this.controller = searchController;
    }

    @Override
    public final void onGlobalLayout() {
        if (LayoutHelper.isInputMethodShown((InputMethodManager) this.controller.context.getSystemService("input_method"))) {
            // allChecked true means the keyboard is hidden. Acting only when the flag differs
            // keeps repeated layout passes from hiding the count or posting message 1000 again.
            if (this.controller.allChecked) {
                this.controller.allChecked = false;
                this.controller.hideResultCount();
            }
        } else if (!this.controller.allChecked) {
            this.controller.allChecked = true;
            this.controller.hideResultCount();
            if (!this.controller.resultsPanel.animating) {
                this.controller.handler.sendEmptyMessage(1000);
            }
        }
    }
}
