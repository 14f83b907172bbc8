/*
 * Click handler that builds a new LanguageDropdown around the button given at construction and
 * calls prepareShow on it on each click, so no dropdown instance lives between clicks.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.view.View;
import android.widget.Button;

import com.samsung.android.snote.control.ui.popup.LanguageDropdown;

final class ButtonClickListener implements View.OnClickListener {
		final ObjectPopupMenu owner;
		final Button button;
        ButtonClickListener(final ObjectPopupMenu objectPopupMenu, final Button button) {
			this.owner = objectPopupMenu;
			this.button = button;
        }
        @Override
        public final void onClick(final View v) {
            new LanguageDropdown(this.button).prepareShow();
        }
    }
