/*
 * Forwards page-selector events to the NoteActionBar it holds. A page change opens the page editor
 * once, and closing the preview in view mode restarts the auto-hide timer. Selecting a page leaves
 * zoom-pad mode before switching with no transition effect.
 */
package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.core.note.settings.TransitionEffect;
import com.samsung.android.snote.control.ui.note.actionbar.PageSelectionListener;

final class ActionBarListener3 implements PageSelectionListener {
    final NoteActionBar fragment;

    ActionBarListener3(NoteActionBar fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPagesChanged() {
        // The editor opens only while the printing flag is clear, and setPrintingState is passed
        // true before openPageEditor runs.
        if (!fragment.printing) {
            NoteActionBar.setPrintingState(fragment, true);
            fragment.openPageEditor();
        }
    }

    @Override
    public final void onPreviewClosed() {
        // Any queued message 1000 is dropped before scheduleAutoHide, so only one is pending
        // afterwards.
        if (fragment.editState2.canvasMode == CanvasMode.CANVAS_MODE_VIEW) {
          if (fragment.uiHandler.hasMessages(1000)) {
            fragment.uiHandler.removeMessages(1000);
          }
          fragment.scheduleAutoHide();
        }
    }

    @Override
    public final void onPageSelected(int position) {
        fragment.editState2.stopZoomPadMode();
        fragment.changePage(position, (TransitionEffect) null);
    }
}
