/*
 * Dismisses the settings fragment's licence dialog when a button on it is clicked. It acts on the
 * fragment's licenceDialog field, not on the dialog that is passed in.
 */
package com.samsung.android.snote.control.ui.settings;

import android.content.DialogInterface;

/**
 * A {@link android.content.DialogInterface.OnClickListener} that dismisses the licence dialog of
 * {@link SettingsFragment}.
 * 
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {

    /** The owning settings fragment. */
    final SettingsFragment settings;

    /**
     * Reference of {@link SettingsFragment}
     * @param settings : {@linkplain SettingsFragment}
     */
    DismissDialogListener(SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // When the field is null, the click does nothing.
        if (this.settings.licenceDialog != null) {
            this.settings.licenceDialog.dismiss();
        }
    }
}
