/*
 * Asks for storage permission for the quick memo feature, then hands off to the quick memo
 * service. When the device is unlocked, onCreate requests read access at once, and
 * onRequestPermissionsResult either starts the service with the launching intent's phone numbers
 * and finishes, or reports the denial. When the keyguard is locked, onResume instead builds a
 * non-cancelable permission dialog with settings and cancel buttons and posts its runnable 200 ms
 * later. onDestroy tears that dialog down.
 */
package com.samsung.android.snote.control.ui.quickmemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.utils.PermissionUtils;

public class QuickMemoPermissionActivity extends Activity {

    /**
     * Permission dialog built in onResume while the device is locked. It is kept so a later resume
     * can see it is already showing, and so onDestroy can dismiss it.
     */
    Dialog dialog;
    private Context  context;
    /**
     * Looked up in onCreate and cleared in onDestroy. onResume looks it up again when it is null.
     */
    private KeyguardManager keyguardManager = null;
    boolean permissionGranted = false;
    boolean permissionRequested = false;
    boolean isDialogShown = false;
    LinearLayout layout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("QuickMemoPermission", "onCreate");

        // Makes the window full screen and dims the content behind it to 60%, so only the request
        // or the dialog stands out.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.6f;
        getWindow().setAttributes(lp);

        this.context = this;

        keyguardManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
        // Requests only while unlocked. The locked case is left to onResume, which shows a dialog
        // instead of the system prompt.
        if(!keyguardManager.isKeyguardLocked()){
        	if (!permissionGranted) {
                PermissionUtils.requestPermission(this, "android.permission.READ_EXTERNAL_STORAGE", -1);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (keyguardManager == null) {
            keyguardManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
        }
        Log.d("QuickMemoPermission", "keyguardManager.isKeyguardLocked()=" + keyguardManager.isKeyguardLocked());

        if (keyguardManager.isKeyguardLocked()) {
            Log.d("QuickMemoPermission", "showPermissionDialog()");
            // Resume can happen several times while locked. Returning here keeps a second dialog
            // from being built over one that is already showing.
            if (dialog != null && dialog.isShowing()) {
                Log.d("QuickMemoPermission", "showPermissionDialog() return");
                return;
            }
            ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.NoteTheme);
            String msg = context.getResources().getString(R.string.string_denied_permission_action_memo);
            String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
            View view = PermissionUtils.createPermissionView(context, permission, msg);
            // Not cancelable, so the back key or an outside tap won't close it; only the settings
            // or cancel button ends it.
            dialog = new AlertDialog.Builder(ctw)
                    .setIcon(0)
                    .setPositiveButton(R.string.string_denied_permission_setting_btn, new PermissionSettingListener(this))
                    .setNeutralButton(R.string.string_cancel, new PermissionCancelListener(this))
                    .setCancelable(false)
                    .setView(view)
                    .create();

            // The dialog is only created here. The runnable, given this activity, runs 200 ms
            // later on this thread's looper.
            new Handler().postDelayed(new PermissionDialogRunnable(this), 200);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("QuickMemoPermissionActivity", "onRequestPermissionsResult");

        switch (requestCode) {
        case 253:
            // An empty result array, as when the request is interrupted, falls to the denial
            // branch.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionGranted = true;
                Intent intent = null;
                ComponentName componentname = new ComponentName("com.samsung.android.snote","com.samsung.android.snote.control.ui.quickmemo.service.QuickMemo_Service");
                intent = new Intent("com.samsung.action.MINI_MODE_SERVICE").setComponent(componentname);

                // Forwards the phonenumbers extra from the intent that launched this activity; it
                // is null when that extra is absent.
                String phoneNumbers = QuickMemoPermissionActivity.this.getIntent().getStringExtra("phonenumbers");
                intent.putExtra("phonenumbers", phoneNumbers);

                if (context != null) {
                    context.startService(intent);
                }
                finish();
            } else {
                // shouldShowRequestPermissionRationale returns false after a denial with
                // do-not-ask-again, so the user is shown the denied message. Otherwise the
                // activity simply closes.
                if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
                    PermissionUtils.showPermissionDenied(this, permissions[0], true);
                } else {
                    finish();
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps the dialog's window from leaking when the activity goes away
        // while the dialog is still showing.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        keyguardManager = null;
        super.onDestroy();
    }

}
