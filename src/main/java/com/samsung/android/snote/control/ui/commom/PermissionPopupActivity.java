/*
 * Full-screen activity that requests the storage write permission and, once it is granted, opens
 * MainHomeActivity as the root of a fresh task. onCreate requests the permission if it is missing.
 * When no request has been made, onResume either requests it or launches MainHomeActivity.
 * onRequestPermissionsResult handles code 253: a grant launches MainHomeActivity, and a denial
 * shows PermissionUtils's rationale dialog or finishes.
 */
package com.samsung.android.snote.control.ui.commom;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.samsung.android.snote.control.ui.filemanager.MainHomeActivity;
import com.samsung.android.snote.library.utils.PermissionUtils;

public class PermissionPopupActivity extends Activity {
    /**
     * Stays true from the first request until onDestroy, so each instance makes at most one
     * request from onCreate or onResume, and after that onResume does nothing.
     */
    private boolean permissionRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // FLAG_FULLSCREEN is added to the existing window flags, and the attributes are written
        // back so it takes effect.
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);
        ActionBar actionbar = getActionBar();
        if (actionbar != null) {
            actionbar.setHomeButtonEnabled(true);
            actionbar.setDisplayHomeAsUpEnabled(false);
            // setDisplayOptions with only DISPLAY_SHOW_TITLE replaces all display options, leaving
            // just the title shown.
            actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        }
        int permission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    -1);
            permissionRequested = true;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!permissionRequested) {
            int permission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // launch mainhome only when user granted the requested permission
            if (permission != PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                -1);
                permissionRequested = true;
            } else {
                Intent mainHomeIntent = new Intent(PermissionPopupActivity.this, MainHomeActivity.class);
                // clear the previous tasks
                mainHomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mainHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainHomeIntent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        permissionRequested = false;
        PermissionUtils.release();
    }

    @TargetApi(Build.VERSION_CODES.M)
	@Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Empty permission or result arrays, as sent for an interrupted request, are ignored.
        if (permissions.length > 0 && grantResults.length > 0) {
            switch (requestCode) {
                case 253: {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        // On denial without a system rationale and with PermissionUtils.isDenied
                        // false, the rationale dialog appears if showDeniedDialog is set and the
                        // activity is not finishing; in every other denial case the activity
                        // finishes.
                        if (!shouldShowRequestPermissionRationale(permissions[0])
                                && !PermissionUtils.isDenied()) {
                            if (PermissionUtils.showDeniedDialog && !isFinishing()) {
                                PermissionUtils.showRationale(this, permissions[0], true);
                            }
                        } else {
                            finish();
                        }

                    } else {
                        // Any result other than a denial turns off the denied dialog and starts
                        // MainHomeActivity as the only activity of a new task.
                        PermissionUtils.showDeniedDialog = false;
                        Intent mainHomeIntent = new Intent(PermissionPopupActivity.this,
                                MainHomeActivity.class);
                        // clear the previous tasks
                        mainHomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mainHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(mainHomeIntent);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

}
