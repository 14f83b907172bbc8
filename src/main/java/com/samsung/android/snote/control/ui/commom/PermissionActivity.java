/*
 * Checks the storage write permission on create and on resume. If it is missing, it starts
 * PermissionPopupActivity in a new task, finishes itself and sets
 * MainHomeActivity.permissionPopupShown. Once that flag is set, a later launch also clears the
 * target task. With the permission granted, only normal activity startup runs.
 */
package com.samsung.android.snote.control.ui.commom;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.snote.control.ui.filemanager.MainHomeActivity;

public class PermissionActivity extends Activity {
    private boolean launchingPopup = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        int permission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            launchingPopup = true;
            Intent i = new Intent(this, PermissionPopupActivity.class);
            // FLAG_ACTIVITY_CLEAR_TASK works only together with FLAG_ACTIVITY_NEW_TASK, which is
            // always added next; on repeat launches it empties the task before the popup starts.
            if (MainHomeActivity.permissionPopupShown) {
            	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Log.d("PermissionActivity", "Permission Popup activated");
            startActivity(i);
            finish();
            launchingPopup = false;
            MainHomeActivity.permissionPopupShown = true;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        int permission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED && !launchingPopup) {
        	Intent i = new Intent(this, PermissionPopupActivity.class);
            if (MainHomeActivity.permissionPopupShown) {
            	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
            MainHomeActivity.permissionPopupShown = true;
        }
        super.onResume();
    }
}
