package com.samsung.android.snote.control.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.TextView;

import com.samsung.android.snote.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The "file exists" dialog reports one answer, and a cancel counts as the neutral answer. */
@RunWith(RobolectricTestRunner.class)
public class CheckDuplicationDialogTest {

    private Activity activity;
    private int answer;
    private Boolean applyAll;
    private int calls;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private CheckDuplicationDialog dialog() {
        CheckDuplicationDialog dlg = new CheckDuplicationDialog(activity, new DuplicationResultListener() {
            @Override
            public void onResult(int which, boolean all) {
                answer = which;
                applyAll = all;
                calls++;
            }
        });
        dlg.setPositiveButtonLabel("Replace");
        dlg.setNegativeButtonLabel("Skip");
        return dlg;
    }

    @Test
    public void cancelReportsNeutralWithTheApplyAllState() {
        CheckDuplicationDialog dlg = dialog();
        dlg.setCheckBoxLabel("Apply to all");
        dlg.show("Title", "a.spd already exists");
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("a.spd already exists",
                ((TextView) shown.findViewById(R.id.alertDialog_message)).getText().toString());
        CheckBox all = (CheckBox) shown.findViewById(R.id.apply_all);
        assertFalse(all.isChecked());
        all.performClick();

        shown.cancel();
        ShadowLooper.idleMainLooper();

        assertEquals(1, calls);
        assertEquals(DialogInterface.BUTTON_NEUTRAL, answer);
        assertTrue(applyAll);
    }

    @Test
    public void buttonReportsItsAnswerOnce() {
        dialog().show("Title", "b.spd already exists");
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        shown.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, calls);
        assertEquals(DialogInterface.BUTTON_NEGATIVE, answer);
        assertFalse(applyAll);
    }
}
