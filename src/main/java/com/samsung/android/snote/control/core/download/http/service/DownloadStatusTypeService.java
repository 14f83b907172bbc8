/*
 * Handles start commands that set or clear the stored download status type, then stops itself.
 * Types 1 to 3 are written to the private preferences file; any other value, including a missing
 * extra, deletes that file.
 */
package com.samsung.android.snote.control.core.download.http.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.samsung.android.snote.control.core.common.UDM;

import java.io.File;

public class DownloadStatusTypeService extends Service{
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = -1;

        if (intent != null) {
            // A missing extra defaults to 0, which falls into the delete branch.
            final int download_status_type = intent.getIntExtra("download_status_type", 0);
            switch (download_status_type) {
            case 1:
            case 2:
            case 3:
            {
                SharedPreferences pref = getSharedPreferences(UDM.DOWNLOAD_STATUS_FILE, MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("dl_status_type", download_status_type);
                // commit writes synchronously, so the value is saved before the service stops.
                editor.commit();
            }
                break;
            default:
            {
                getSharedPreferences(UDM.DOWNLOAD_STATUS_FILE, MODE_PRIVATE).edit().clear().commit();
                File pref_file = new File(UDM.DOWNLOAD_STATUS_FILE_PATH);
                if (pref_file != null && pref_file.exists()) {
                    // If the delete fails, the service still stops below.
                    if(!pref_file.delete()){
                        break;
                    }
                }
            }
                break;
            }
        }

        // The service stops after every command. When the intent is null no work is done and -1 is
        // returned.
        stopSelf();
        if(intent != null) {
            result = super.onStartCommand(intent, flags, startId);
        }

        return result;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
