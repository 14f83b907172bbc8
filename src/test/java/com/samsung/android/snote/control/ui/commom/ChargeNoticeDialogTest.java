package com.samsung.android.snote.control.ui.commom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;

import com.samsung.android.snote.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The mobile-data notice before a download: shown only on mobile data, and cancel runs nothing. */
@RunWith(RobolectricTestRunner.class)
public class ChargeNoticeDialogTest {

    private Activity activity;
    private int okCalls;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    private ChargeNoticeDialog notice() {
        ChargeNoticeDialog dlg = new ChargeNoticeDialog(activity, 5);
        dlg.setOKButtonClickListener(new ChargeNoticeDialog.OnOKButtonClickListener() {
            @Override
            public void okClicked() {
                okCalls++;
            }
        });
        return dlg;
    }

    @Test
    public void cancelWithDoNotShowAgainRunsNothingAndIsRemembered() {
        ChargeNoticeDialog dlg = notice();
        assertTrue(dlg.needShowDialog());
        assertTrue(dlg.createAndShow());
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) shown.findViewById(R.id.charge_notice_donot_show_checkbox)).setChecked(true);
        shown.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(0, okCalls);
        assertFalse(notice().needShowDialog());
    }

    @Test
    public void okRunsTheActionAndAsksAgainNextTime() {
        ChargeNoticeDialog dlg = notice();
        assertTrue(dlg.createAndShow());
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, okCalls);
        assertTrue(notice().needShowDialog());
    }
}
