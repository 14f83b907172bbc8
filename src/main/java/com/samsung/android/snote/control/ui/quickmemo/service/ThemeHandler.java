package com.samsung.android.snote.control.ui.quickmemo.service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

/**
 * Applies the selected theme: broadcasts it, saves it, and sets the view and document backgrounds.
 */
final class ThemeHandler extends Handler {

    ThemeHandler(QuickMemo_Service service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            Intent intent = new Intent();
            intent.setAction("ACTION_MEMO_CURRENT_THEME");
            // selectedTheme must be in the range 0 to 6 to index the background and image arrays.
            intent.putExtra("themeid", service.selectedTheme);
            service.context.sendBroadcast(intent);
            SharedPreferences.Editor editor = service.prefs.edit();
            editor.putInt("bgcolor", service.selectedTheme);
            editor.commit();
            QuickMemo_Service.access$15100(service, false);

            service.applyTheme(service.selectedTheme);
            service.backgroundView
                    .setBackgroundResource(QuickMemo_Service.themeBackgroundIds[service.selectedTheme]);

            String path = service.context.getFilesDir().getPath();
            try {
                service.spenNoteDoc
                        .setBackgroundImage(path
                                + QuickMemo_Service.themeImagePaths[service.selectedTheme]);
            } catch (IllegalArgumentException e) {
                // If setting the image fails, the success flag is stored as false, the background
                // state is cleared and the call is tried once more. A second failure is not
                // caught.
                SharedPreferences.Editor prefsEditor = service.prefs.edit();
                prefsEditor.putBoolean("isSuccessBg", false);
                prefsEditor.commit();
                service.clearBackgroundState();
                service.spenNoteDoc
                        .setBackgroundImage(path
                                + QuickMemo_Service.themeImagePaths[service.selectedTheme]);
            }
            service.PageAdapter.update();
        }
    }

    final QuickMemo_Service service;
}
