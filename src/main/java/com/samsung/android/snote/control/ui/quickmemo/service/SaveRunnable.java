package com.samsung.android.snote.control.ui.quickmemo.service;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.io.File;
import java.util.Date;

/**
 * Runs on a background thread after message 1005: saves the memo, as the file it was opened from
 * or as a new dated file in the memo folder, and reports the save. A memo saved for reason 12
 * (file only, no thumbnail) is reported at once through message 1001; otherwise the thumbnail
 * thread reports second.
 */
final class SaveRunnable implements Runnable {
    final QuickMemo_Service service;
    /**
     * Set instead of service for the screen-off memo, whose note is written to the file doSave
     * named and then announced.
     */
    final InstantMemo_Service instantService;

    SaveRunnable(QuickMemo_Service service) {
        this.service = service;
        this.instantService = null;
    }

    SaveRunnable(InstantMemo_Service instantService) {
        this.service = null;
        this.instantService = instantService;
    }

    @Override
    public void run() {
        if (instantService != null) {
            instantService.saveNoteFile(instantService.saveFilePath);
            instantService.notifyMemoSaved();
            instantService.savingFinished = true;
            return;
        }
        service.saving = true;
        if (service.fromQuickMemo && service.actionMemoPath != null && !"".equals(service.actionMemoPath)) {
            service.currentSavePath = service.actionMemoPath;
        } else {
            File dir = new File(service.defaultSavePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String name = service.context.getResources().getString(R.string.string_note_common)
                    + CommonUtils.getDateFormat(SNoteApp.getInstance()).format(new Date(System.currentTimeMillis()));
            service.currentSavePath = service.defaultSavePath + name + ".spd";
        }
        service.applyGeoTag(service.pageDoc);
        service.saveDocument(service.currentSavePath);
        service.saving = false;
        if (service.closeReason == 12) {
            service.uiHandler.sendEmptyMessage(1001);
        } else {
            service.notifyMemoSaved();
        }
    }
}
