/*
 * Walks the sync account screen. With no account, the Samsung summary asks the user to sign in.
 * The test clicks the Evernote row through the activity's own onClick and waits until an activity
 * is started; it then clicks the Samsung row, cancels the confirm dialog and checks that Evernote
 * is still the stored type and the checked radio button.
 */
package com.samsung.android.snote.control.ui.settings.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.sync.SyncAccount;
import com.samsung.android.snote.model.provider.SNotePreferences.SyncType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The sync account screen from settings: with no accounts it asks to sign in; choosing Evernote
 * switches to it and sends the user to get the app; going back to the Samsung account asks first,
 * and cancel keeps Evernote.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingSyncAccountActivityTest {

    @Test
    public void evernoteIsChosenAndCancelledSwitchKeepsIt() throws Exception {
        SettingSyncAccountActivity activity = Robolectric.buildActivity(SettingSyncAccountActivity.class).setup().get();
        assertEquals(activity.getString(R.string.string_sign_in_to_your_samsung_account),
                ((TextView) activity.findViewById(R.id.sync_account_samsung_summary)).getText().toString());

        // Calls onClick with the row view, so the activity's own click handling runs without a
        // touch.
        activity.onClick(activity.findViewById(R.id.sync_account_evernote));
        // Sleeps 20 ms and idles up to 250 times, about 5 seconds, until an activity is started.
        // Peeking leaves the intent queued for the check below.
        for (int i = 0; i < 250 && Shadows.shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(SyncType.SYNC_TYPE_EVERNOTE, SyncAccount.getSyncType(activity));
        // ACTION_VIEW is the intent that sends the user to get the app.
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(activity).getNextStartedActivity().getAction());

        activity.onClick(activity.findViewById(R.id.sync_account_samsung));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the dialog's cancel handling run before the radio state is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) activity.findViewById(R.id.sync_account_evernote_radiobtn)).isChecked());
        // Besides the radio button, the stored sync type is still Evernote.
        assertEquals(SyncType.SYNC_TYPE_EVERNOTE, SyncAccount.getSyncType(activity));
    }
}
