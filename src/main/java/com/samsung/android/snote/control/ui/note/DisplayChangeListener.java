/*
 * Watches display changes to detect screen rotation. Each change stores the new rotation in the
 * fragment's anchorPosition. When the rotation differs from the previous value, the listener
 * closes popups and dialogs, moves the side toolbar and dismisses an open more-menu. It then posts
 * a DisplayChangeRunnable, which rebuilds the more-menu and re-shows it when rotationChanged says
 * one was dismissed.
 */
package com.samsung.android.snote.control.ui.note;

import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.view.Display;
import android.view.WindowManager;

final class DisplayChangeListener implements DisplayManager.DisplayListener {
    final NoteActionBar fragment;
    /**
     * Rotation before the latest change, taken from anchorPosition at construction and on each
     * change.
     */
    private int lastRotation;
    boolean rotationChanged;
    private int pendingDelay;

    DisplayChangeListener(NoteActionBar fragment) {
        this.fragment = fragment;
        this.lastRotation = fragment.anchorPosition;
        this.rotationChanged = false;
    }

    @Override
    public final void onDisplayRemoved(int arg0) {
    }

    @Override
    public final void onDisplayChanged(int arg0) {
        // rotationChanged is cleared on every call, so the posted runnable re-shows only a menu
        // that this rotation dismissed.
        rotationChanged = false;
        lastRotation = fragment.anchorPosition;

        Display display = ((WindowManager) fragment.getActivity().getSystemService("window")).getDefaultDisplay();
        fragment.anchorPosition = display.getRotation();

        if (lastRotation != fragment.anchorPosition) {
            // === Tablet/Phone shared rotation handling ===
            fragment.tabletToolBar.closePopups();

            if (fragment.dialogManager != null) {
                fragment.dialogManager.dismissAll();
            }

            fragment.editState2.settingView.setSideToolBarPosition(fragment.anchorPosition);

            // === Phone more menu dismiss for rotation ===
            if (fragment.moreMenuOpen && fragment.moreMenu != null) {
                fragment.moreMenu.dismiss();
                fragment.moreMenu.setOnMenuItemClickListener(null);
                fragment.moreMenu.setOnDismissListener(null);
                NoteActionBar.setMoreMenu(fragment, null);
                rotationChanged = true;
            }

            lastRotation = fragment.anchorPosition;

            Handler handler = new Handler();
            // Display.getRotation returns 0 or 2 for the natural and upside-down orientations,
            // which wait 50 ms, while 1 and 3 wait 100 ms.
            if (fragment.anchorPosition == 0 || fragment.anchorPosition == 2) {
                pendingDelay = 50;
            } else {
                pendingDelay = 100;
            }
            handler.postDelayed(new DisplayChangeRunnable(this), pendingDelay);
        }
    }

    @Override
    public final void onDisplayAdded(int arg0) {
    }
}
