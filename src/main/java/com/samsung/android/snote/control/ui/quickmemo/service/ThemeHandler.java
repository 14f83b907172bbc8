/*
 * Applies the current themeId when message 1 arrives. It broadcasts the theme, saves it under
 * bgcolor, hides the theme picker and applies the theme to the views. It then sets the container
 * and page backgrounds from the arrays indexed by themeId and redraws the canvas. themeId must
 * therefore be a valid index into both themeBgIds and themeBgFiles.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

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
            intent.putExtra("themeid", service.themeId);
            service.context.sendBroadcast(intent);
            SharedPreferences.Editor editor = service.prefs.edit();
            editor.putInt("bgcolor", service.themeId);
            editor.commit();
            service.showThemeView(false);

            service.applyTheme(service.themeId);
            service.dummyContainer
                    .setBackgroundResource(QuickMemo_Service.themeBgIds[service.themeId]);

            // Background files are resolved under the app's private files directory; for themeId 2
            // the path is that directory followed by themeBgFiles[2].
            String path = service.context.getFilesDir().getPath();
            // If the page rejects the background file, isSuccessBg is set to false, the background
            // assets are copied again and the same path is tried once more; a second
            // IllegalArgumentException is not caught.
            try {
                service.pageDoc
                        .setBackgroundImage(path
                                + QuickMemo_Service.themeBgFiles[service.themeId]);
            } catch (IllegalArgumentException e) {
                SharedPreferences.Editor prefsEditor = service.prefs.edit();
                prefsEditor.putBoolean("isSuccessBg", false);
                prefsEditor.commit();
                service.copyBackgroundAssets();
                service.pageDoc
                        .setBackgroundImage(path
                                + QuickMemo_Service.themeBgFiles[service.themeId]);
            }
            service.surfaceView.update();
        }
    }

    final QuickMemo_Service service;
}
