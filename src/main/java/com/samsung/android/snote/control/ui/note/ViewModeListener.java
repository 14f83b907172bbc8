/*
 * Responds to view-mode start and stop. onStart hands the UI work to ViewModeRunnable. onStop acts
 * only while the canvas is in CANVAS_MODE_VIEW: it turns off the tablet sketch state and shows the
 * tablet toolbar, hides the phone toolbar, and hides the draw button.
 */
package com.samsung.android.snote.control.ui.note;

import android.view.View;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.core.note.settings.OnStartStopListener;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class ViewModeListener implements OnStartStopListener {
    final NoteActionBar actionBar;

    ViewModeListener(NoteActionBar noteActionBar) {
        this.actionBar = noteActionBar;
    }

    @Override // com.samsung.android.snote.control.core.note.settings.OnStartStopListener
    public final void onStart() {
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise. getActivity() must not be null here.
        this.actionBar.getActivity().runOnUiThread(new ViewModeRunnable(this));
    }

    @Override // com.samsung.android.snote.control.core.note.settings.OnStartStopListener
    public final void onStop() {
        if (this.actionBar.editState != null && this.actionBar.editState.canvasMode == CanvasMode.CANVAS_MODE_VIEW) {
            if (CommonUtils.isCocktailBarSupported() && this.actionBar.tabletToolBar != null) {
                this.actionBar.tabletToolBar.setSketchActivated(false);
                this.actionBar.tabletToolBar.setSketchActivated(false);
                this.actionBar.tabletToolBar.setToolbarVisibility(View.VISIBLE);
            }
            // The phone toolbar is hidden whenever it exists, even when the tablet toolbar is in
            // use.
            if (this.actionBar.toolBar != null) {
                this.actionBar.toolBar.setVisible(false);
            }
            this.actionBar.hideDrawButton();
        }
    }
}
