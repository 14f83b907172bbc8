/*
 * Handles the share button, ignoring clicks while saving, closing, linking or busy. An unchanged
 * memo that awaits a save check only signals the UI with 1004 and clears the check. A memo with no
 * unsaved changes requests close with code 8. Otherwise it warns that the memo is not saved, then
 * either closes with code 8 or, when a refresh is needed, deletes the export file and broadcasts a
 * refresh.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.media.MediaRefresher;

import java.io.File;

final class ShareClickListener implements View.OnClickListener {
    ShareClickListener(QuickMemo_Service service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
         if (service.saving || service.closeStarted || service.linkPending || service.busy)
                return;
          // needsSaveCheck is consumed here, so the next click takes the normal branch.
          if(service.needsSaveCheck == true && ! service.hasChanges()){
              service.uiHandler.sendEmptyMessage(1004);
              service.needsSaveCheck = false;
          } else {
            if (service.linkableAppList.getVisibility() == View.VISIBLE) {
               service.linkableAppList.setVisibility(View.GONE);
               service.surfaceView.closeControl();
               service.recognizePending = false;
               service.linkPending = false;
          }
          if (!service.hasUnsavedChanges()) {
               service.requestClose(8);
          } else {
               Toast.makeText(new ContextThemeWrapper(service.context, android.R.style.Theme_DeviceDefault_Light), R.string.not_saved, Toast.LENGTH_LONG).show();
               if(!service.needsRefresh){
                  service.requestClose(8);
                  return;
              }
            // The refresh path deletes the exported file at the action-memo path, broadcasts
            // RefreshActionmemo, signals the UI with 1004 and rescans media, without requesting
            // close.
            service.deleteExportFile(new File(service.actionMemoPath));
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.snote.RefreshActionmemo");
            service.context.sendBroadcast(intent);
            service.uiHandler.sendEmptyMessage(1004);
            MediaRefresher.refreshMedia(service.getApplicationContext(), null);
         }
      }
    }

    final QuickMemo_Service service;
}
