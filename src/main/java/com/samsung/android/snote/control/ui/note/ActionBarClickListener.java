/*
 * Closes whatever transient UI is open (text composition, the page selector, pen setting views,
 * the voice memo panel) and then toggles the pen preset bar. The toggle runs only when a preset
 * bar exists, no animation is in progress, and the canvas is in neither text nor select mode. It
 * sets the shared animating flag, so later clicks skip the toggle until that flag is cleared.
 */
package com.samsung.android.snote.control.ui.note;

import android.view.View;

import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.ui.note.actionbar.PenPresetBar;

final class ActionBarClickListener implements View.OnClickListener {
    final NoteActionBar note;
    ActionBarClickListener(NoteActionBar noteActionBar) {
        note = noteActionBar;
    }

    @Override
    public final void onClick(View v) {
        if (note.editState2 != null) {
            note.textManager.finishComposing();
        }

        if (note.pageSelectorBar != null && note.pageSelectorBar.isOpened) {
            note.pageSelectorBar.hide();
        }

        if (note.editState2 != null && note.editState2.isPenSettingAdded && note.editState2.isSettingViewVisible()) {
            note.editState2.hideSettingViews();
        }

        if (note.voiceMemoView.isOpen()) {
            note.voiceMemoView.setOpen(false);
        }

        if (note.penPresetBar != null && !note.animating
                && note.editState2.canvasMode != CanvasMode.CANVAS_MODE_TEXT
                && note.editState2.canvasMode != CanvasMode.CANVAS_MODE_SELECT) {

            note.animating = true;
            // The direction follows the bar's current shown state: a hidden bar animates in and a
            // shown bar animates out.
            if (!note.penPresetBar.isShown()) {
                note.animatePresetPens(true);
            } else {
                note.animatePresetPens(false);
            }

            PenPresetBar popup = note.penPresetBar;

            // The preset view's own visibility decides this branch, not isShown. Showing makes all
            // three views visible before the show animation starts. Hiding only plays the hide
            // animation and does not change visibility here.
            if (popup.presetView.getVisibility() != View.VISIBLE) {
                popup.presetView.setVisibility(View.VISIBLE);
                popup.presetContainer.setVisibility(View.VISIBLE);
                popup.presetContainerAni.setVisibility(View.VISIBLE);
                popup.presetContainerAni.startAnimation(popup.presetShowAnimation);
                popup.listener.onPresetBarToggled(false);
            } else {
                popup.presetContainerAni.startAnimation(popup.presetHideAnimation);
            }
        }
    }
}
