/*
 * Dispatches widget actions by comparing the action string. Launcher and creation actions start
 * note activities, refresh actions redraw every widget id passed in, and note selection validates
 * and opens the chosen note. The creation actions follow one order: the setupWizard "isEnabled"
 * flag must be true, or the home screen opens instead. Storage must then suffice, or the action
 * ends silently. A finish broadcast closes the home screen, and a new-task intent starts the
 * target activity. Knox mode blocks speech and snap notes before any other check. Each
 * startActivity call catches ActivityNotFoundException and only logs it.
 */
package com.samsung.android.snote.control.ui.widget;

import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Environment;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.common.NoteFileUtils;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.init.ResourceInitManager;
import com.samsung.android.snote.control.ui.filemanager.MainHomeActivity;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class WidgetActionHandler {
    /**
     * Holds the last network type read for speech-to-text. It is -100 until first read, and any
     * negative value is treated as no connection.
     */
    private static int networkStatus = -100;

    public static void handleAction(Intent intent, Context context, String action, int[] appWidgetIds, AppWidgetManager appWidgetManager) {
        // Read once up front. When it is false, each creation action falls back to the home screen
        // instead of creating anything.
        boolean setupEnabled = context.getSharedPreferences("setupWizard", Context.MODE_PRIVATE).getBoolean("isEnabled", false);
        if (action.equals("com.sec.android.snote.widget.SNOTE_APP")) {
            WidgetActionHandler.openMainHome(context);
        } else if (action.equals("com.sec.android.snote.widget.PEN_MODE") || action.equals("com.sec.android.snote.widget.TEXT_MODE")) {
            if (!setupEnabled) {
                WidgetActionHandler.openMainHome(context);
            } else {
                if (CommonUtils.hasEnoughStorage(context)) {
                    // Closes the home screen before the editor starts, with an extra marking the
                    // request as coming from the widget.
                    WidgetActionHandler.sendFinishBroadcast(context);
                    SharedPreferences preferences = context.getSharedPreferences("setupWizard", Context.MODE_PRIVATE);
                    boolean enabled = preferences.getBoolean("isEnabled", false);
                    // Cover type defaults to 4. It changes only when setup data lists selected
                    // covers, becoming the stored entry plus 10.
                    int coverType = 4;
                    String templateName;
                    if (enabled) {
                        SharedPreferences.Editor editor = preferences.edit();
                        // May be null when no template name was saved.
                        templateName = preferences.getString("isTemplate", null);
                        int coverIndex = preferences.getInt("currentCoverIndex", 0);
                        int selectedCount = preferences.getInt("isSelNum", 0);
                        int[] selectedCovers = new int[selectedCount];
                        // The index wraps to 0 once it reaches the count. If "isSelNum" is 0, the
                        // array is empty, so the default cover type is kept.
                        if (coverIndex >= selectedCount) {
                            coverIndex = 0;
                        }
                        if (selectedCount > 0) {
                            coverType = selectedCovers[coverIndex] + 10;
                        }
                        // The index after the one just used is committed at once, so repeated taps
                        // rotate through the selected covers. For example, with a count of 3 and a
                        // stored index of 2, entry 2 is used and 3 is stored; the next tap wraps
                        // to 0 and stores 1.
                        coverIndex++;
                        editor.putInt("currentCoverIndex", coverIndex);
                        editor.commit();
                    } else {
                        // Without setup data, the cover templates are copied into place and the
                        // blank portrait template is used with cover type 4.
                        ResourceInitManager.getInstance(context).copyCoverTemplate();
                        templateName = "template_portrait/blank.spd";
                    }
                    // New notes are placed in the SnoteData folder at the root of external
                    // storage.
                    String notePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SnoteData/";
                    // Stays empty if name generation throws, and the launch below then does not
                    // happen.
                    String noteName = "";
                    try {
                        noteName = NoteFileUtils.newNoteFileName(context.getApplicationContext());
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    Intent noteIntent = new Intent("android.intent.action.SNOTE_EDIT");
                    // Only text mode sets this extra; pen mode leaves it absent.
                    if (action.equals("com.sec.android.snote.widget.TEXT_MODE")) {
                        noteIntent.putExtra("isTextMode", true);
                    }
                    if (noteName != null && noteName.length() > 0) {
                        // NEW_TASK is required to start an activity from a non-activity context
                        // such as a receiver. CLEAR_TOP removes activities above an existing
                        // editor instance.
                        noteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        noteIntent.putExtra("from_widget", true);
                        noteIntent.putExtra("isFirst", true);
                        noteIntent.putExtra("path", notePath);
                        noteIntent.putExtra("name", noteName);
                        noteIntent.putExtra("coverType", coverType);
                        noteIntent.putExtra("templateName", templateName);
                        try {
                            context.startActivity(noteIntent);
                        } catch (ActivityNotFoundException activityNotFoundException) {
                            activityNotFoundException.printStackTrace();
                        }
                    }
                }
            }
        } else if (action.equals("com.sec.android.snote.widget.CREATE_SPEECHTOTEXT")) {
            // Knox mode is checked before setup and storage, and it only shows a toast.
            if (CommonUtils.isKnoxMode(SNoteApp.getInstance())) {
                Toast.makeText(context, R.string.string_note_knox_security_policy_restrics_this_action, Toast.LENGTH_SHORT).show();
            } else if (!setupEnabled) {
                WidgetActionHandler.openMainHome(context);
            } else {
                if (CommonUtils.hasEnoughStorage(context)) {
                    AudioManager audioManager = (AudioManager) context.getSystemService("audio");
                    networkStatus = ImageUtil.getNetworkType(context);
                    // Network is checked first; the headset state is consulted only when a network
                    // type was found.
                    if (networkStatus < 0) {
                        Toast.makeText(context, R.string.string_no_network_connection, Toast.LENGTH_SHORT).show();
                    } else if (audioManager.isWiredHeadsetOn()) {
                        // A wired headset also blocks voice input, with a long toast.
                        Toast.makeText(context, R.string.string_voice_memo_mode_is_not_available_when_an_external_microphone, Toast.LENGTH_LONG).show();
                    } else {
                        // The home screen is closed only after both checks pass.
                        WidgetActionHandler.sendFinishBroadcast(context);
                        Intent speechIntent = new Intent("com.sec.android.snote.widget.ACTION_SPEECH_TO_TEXT");
                        speechIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        speechIntent.putExtra("from_widget", true);
                        try {
                            context.startActivity(speechIntent);
                        } catch (ActivityNotFoundException activityNotFoundException) {
                            activityNotFoundException.printStackTrace();
                        }
                    }
                }
            }
        } else if (action.equals("com.sec.android.snote.widget.CREATE_SNAPNOTE")) {
            if (CommonUtils.isKnoxMode(SNoteApp.getInstance())) {
                Toast.makeText(context, R.string.string_note_knox_security_policy_restrics_this_action, Toast.LENGTH_SHORT).show();
            } else if (!setupEnabled) {
                WidgetActionHandler.openMainHome(context);
            } else {
                if (CommonUtils.hasEnoughStorage(context)) {
                    WidgetActionHandler.sendFinishBroadcast(context);
                    Intent snapIntent = new Intent("com.sec.android.snote.widget.ACTION_SNAPNOTE");
                    snapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    snapIntent.putExtra("from_widget", true);
                    try {
                        context.startActivity(snapIntent);
                    } catch (ActivityNotFoundException activityNotFoundException) {
                        activityNotFoundException.printStackTrace();
                    }
                }
            }
        } else if (action.equals("com.sec.android.snote.widget.ACTION_UPDATE")) {
            // Redraws each widget without asking its grid to reload, unlike the next branch.
            for (int appWidgetId : appWidgetIds) {
                WidgetProvider.updateWidget(context, appWidgetId, appWidgetManager);
            }
        } else if (action.equals("com.sec.android.snote.widget.ACTION_NOTE_UPDATE") || action.equals(Intent.ACTION_LOCALE_CHANGED) || action.equals("com.samsung.android.snote.RefreshActionmemo") || action.equals("android.appwidget.action.APPWIDGET_UPDATE")) {
            for (int appWidgetId : appWidgetIds) {
                WidgetProvider.updateWidget(context, appWidgetId, appWidgetManager);
                // notifyAppWidgetViewDataChanged makes the grid's RemoteViewsFactory run
                // onDataSetChanged again, so the note list is rebuilt after note, locale or memo
                // changes.
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.gridView);
            }
        } else if (action.equals("com.sec.android.snote.widget.SELECT_NOTE")) {
            // Both extras must be present. The path may be a full file path or a folder.
            String path = intent.getStringExtra("path");
            String name = intent.getStringExtra("name");
            // A path containing .snb after its first character is cut back to its folder, keeping
            // the slash: "/a/b/x.snb" becomes "/a/b/".
            if (path.lastIndexOf(".snb") > 0) {
                path = path.substring(0, path.lastIndexOf("/") + 1);
            }
            // Names containing .snb go straight to the editor; any other name is checked as path
            // plus name.
            if (name.lastIndexOf(".snb") < 0) {
                FileInfoHelper.getInstance();
                if (!FileInfoHelper.isValidNoteFile(path + name)) {
                    // An invalid file inside the action-memo folder is treated as a tap on the
                    // memo tile, so the home screen opens in memo view rather than reporting a
                    // missing note.
                    if (path.equals(CommonUtils.actionMemoDir)) {
                        Intent actionMemoIntent = new Intent(context, MainHomeActivity.class);
                        actionMemoIntent.setAction(Intent.ACTION_MAIN);
                        actionMemoIntent.addCategory("android.intent.category.LAUNCHER");
                        actionMemoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        actionMemoIntent.putExtra("view_quickmemo", true);
                        actionMemoIntent.putExtra("from_widget", true);
                        actionMemoIntent.putExtra("isActionMemoPrivate", false);
                        try {
                            context.startActivity(actionMemoIntent);
                        } catch (ActivityNotFoundException activityNotFoundException) {
                            activityNotFoundException.printStackTrace();
                        }
                    } else {
                        // The note is gone: open the home screen and refresh the widgets.
                        Toast.makeText(context, R.string.string_note_not_found_it_may_have_been_moved_desc, Toast.LENGTH_SHORT).show();
                        Intent homeIntent = new Intent(context, MainHomeActivity.class);
                        homeIntent.setAction(Intent.ACTION_MAIN);
                        homeIntent.addCategory("android.intent.category.LAUNCHER");
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        try {
                            context.startActivity(homeIntent);
                        } catch (ActivityNotFoundException activityNotFoundException) {
                            activityNotFoundException.printStackTrace();
                        }
                        for (int appWidgetId : appWidgetIds) {
                            WidgetProvider.updateWidget(context, appWidgetId, appWidgetManager);
                            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.gridView);
                        }
                    }
                    // In both branches the editor is not launched for a name that failed the
                    // check.
                    return;
                }
            }
            WidgetActionHandler.sendFinishBroadcast(context);
            Intent editIntent = new Intent("android.intent.action.SNOTE_EDIT");
            // NO_HISTORY keeps this editor out of the back stack once the user leaves it; the
            // new-note launch does not set it.
            editIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            editIntent.putExtra("from_widget", true);
            editIntent.putExtra("isFirst", false);
            editIntent.putExtra("path", path);
            editIntent.putExtra("name", name);
            try {
                context.startActivity(editIntent);
            } catch (ActivityNotFoundException activityNotFoundException) {
                activityNotFoundException.printStackTrace();
            }
        }
    }

    /**
     * Starts the home activity by explicit package and class name with the launcher action and
     * category. RESET_TASK_IF_NEEDED lets an existing task be reset when it is brought forward.
     */
    private static void openMainHome(Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setClassName("com.samsung.android.snote", "com.samsung.android.snote.control.ui.filemanager.MainHomeActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException activityNotFoundException) {
            activityNotFoundException.printStackTrace();
        }
    }

    /**
     * Asks the home activity to close, flagging that the request comes from the widget.
     */
    private static void sendFinishBroadcast(Context context) {
        Intent intent = new Intent("com.samsung.android.snote.control.ui.filemanager.MainHomeActivity.finish");
        intent.putExtra("finish_from_widget", true);
        context.sendBroadcast(intent);
    }
}
