/*
 * On each page-navigation event, refreshes the object panel while text is being edited and makes
 * the navigation bar's page buttons clickable again.
 */
package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.control.core.note.settings.OnEventListener;

final class PageNaviListener implements OnEventListener {
    final NoteActionBar actionBar;

    PageNaviListener(NoteActionBar noteActionBar) {
        this.actionBar = noteActionBar;
    }

    @Override // com.samsung.android.snote.control.core.note.settings.OnEventListener
    public final void onEvent() {
        if (this.actionBar.textManager != null && this.actionBar.objectPanel != null && this.actionBar.textManager.editing) {
            this.actionBar.objectPanel.refreshPanel();
        }
        // This runs whether or not the panel branch ran, so the buttons are re-enabled after every
        // event whenever the bar exists.
        if (this.actionBar.navigationBar != null) {
            this.actionBar.navigationBar.setPageNaviButtonClickable(true);
        }
    }
}
