/*
 * Tests of SortDialog that open it with a packed starting value, click its radio buttons and check
 * which controls are enabled or visible and what the listener receives. From the values asserted
 * here, key 0 is date, 1 is name, 2 is size and 3 is custom, and order 0 is ascending and 1 is
 * descending. The open helper sets the listener before show(), and both OK and Cancel report the
 * current choice, differing only in the flag. A third constructor argument of true switches the
 * dialog into a colour mode with a different set of options.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.RadioButton;

import com.samsung.android.snote.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The library's sort-order dialog packs the chosen key and order as order * 4 + key. */
@RunWith(RobolectricTestRunner.class)
public class SortDialogTest {
    private Activity activity;
    /**
     * Stays null until the listener fires, so a dialog that never reports leaves it unset.
     */
    private Boolean confirmed;
    /**
     * -1 lies outside every packed value, so it marks that no order was reported.
     */
    private int sortOrder = -1;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private AlertDialog open(SortDialog sortDialog) {
        // The listener receives the confirm flag and the packed order in one call.
        sortDialog.listener = (ok, order) -> {
            confirmed = ok;
            sortOrder = order;
        };
        sortDialog.show();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void choosingTitleDescendingReportsItOnOk() {
        // 0 = date, ascending
        AlertDialog dialog = open(new SortDialog(activity, 0));

        dialog.findViewById(R.id.sort_by_name).performClick();
        dialog.findViewById(R.id.sort_by_descending).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(confirmed);
        // Name is key 1 and descending is order 1, so the packed value is 1 * 4 + 1 = 5.
        assertEquals(1 * 4 + 1, sortOrder);
    }

    @Test
    public void sizeAndCustomHaveNoOrderAndCancelReportsUnconfirmed() {
        // 6 = size, descending
        AlertDialog dialog = open(new SortDialog(activity, 6));
        // A start value of 6 unpacks as order 1 (6 / 4) and key 2 (6 % 4), so the size button
        // starts checked.
        assertTrue(((RadioButton) dialog.findViewById(R.id.sort_by_size)).isChecked());
        // Size has no direction, so the order buttons are disabled while it is selected.
        assertFalse(dialog.findViewById(R.id.sort_by_ascending).isEnabled());

        dialog.findViewById(R.id.sort_by_date).performClick();
        assertTrue(dialog.findViewById(R.id.sort_by_ascending).isEnabled());
        dialog.findViewById(R.id.sort_by_custom).performClick();
        assertFalse(dialog.findViewById(R.id.sort_by_descending).isEnabled());

        // Cancel still reports the current selection: custom is key 3, and descending is kept from
        // the starting value, giving 1 * 4 + 3 = 7 with the flag false.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(confirmed);
        assertEquals(1 * 4 + 3, sortOrder);
    }

    @Test
    public void colourModeHidesSizeAndLocksOrderForColour() {
        AlertDialog dialog = open(new SortDialog(activity, 1, true));

        // GONE removes the size option from the layout, rather than only hiding it.
        assertEquals(android.view.View.GONE, dialog.findViewById(R.id.sort_by_size).getVisibility());
        assertFalse(dialog.findViewById(R.id.sort_by_ascending).isEnabled());
    }
}
