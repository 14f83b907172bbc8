/*
 * Starts the quick memo service with an explicit component intent and the mini-mode action,
 * optionally with a note path. openPath is the entry point for opening a memo. For a private memo
 * it first shows a PasswordDialog, whose ActionMemoPathCallback later calls startServiceWithPath
 * with the entered password. For any other memo it calls startServiceWithPath directly. Every
 * public method returns true whatever the outcome.
 */
package com.samsung.android.snote.control.ui.filemanager.actionmemo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;
import android.os.UserManager;

import com.samsung.android.snote.control.ui.dialog.PasswordDialog;
import com.samsung.android.snote.library.appinfo.CommonUtils;

public final class ActionMemoLauncher {
    /**
     * start the action memo service for the current user
     *
     * @param context
     *            context
     */
    public static boolean startQuickMemoService(Context context) {
        ComponentName cn = new ComponentName("com.samsung.android.snote", "com.samsung.android.snote.control.ui.quickmemo.service.QuickMemo_Service");
        Intent intent = new Intent();
        intent.setAction("com.samsung.action.MINI_MODE_SERVICE");
        intent.setComponent(cn);
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        // Resolves the user handle by passing the current user id as a serial number, then starts
        // the service for that user.
        UserHandle user = userManager.getUserForSerialNumber(UserHandle.myUserId());
        context.startServiceAsUser(intent, user);
        return true;
    }

    public static boolean startActionMemoService(Context context, boolean isPrivated) {
        ComponentName cn = new ComponentName("com.samsung.android.snote", "com.samsung.android.snote.control.ui.quickmemo.service.QuickMemo_Service");
        Intent intent = new Intent();
        intent.setAction("com.samsung.action.MINI_MODE_SERVICE");
        intent.setComponent(cn);
        // Starts the service the same way as startQuickMemoService, adding the private flag extra.
        intent.putExtra("isActionMemoPrivate", isPrivated);
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        UserHandle user = userManager.getUserForSerialNumber(UserHandle.myUserId());
        context.startServiceAsUser(intent, user);
        return true;
    }

    /**
     * open action memo path
     *
     * @param context A context
     * @param path A action memo path
     * @param isPrivated Ask for the password first or not
     */
    public static boolean openPath(Context context, String path, boolean isPrivated) {
        if (isPrivated) {
            // Derives the name shown in the dialog. If getExtensionIndex returns 7 for
            // "/n/memo.spd", the text between the last slash and that index is "memo". Otherwise
            // the whole path is used.
            int startIdx = path.lastIndexOf('/');
            int endIdx = CommonUtils.getExtensionIndex(path);
            startIdx = startIdx == -1 ? 0 : startIdx;
            String fileName;
            if (endIdx != -1 && startIdx + 1 < endIdx) {
                fileName = path.substring(startIdx + 1, endIdx);
            } else {
                fileName = path;
            }
            final PasswordDialog passwordDialog = new PasswordDialog(context, fileName, path, 0);
            // The service starts only from this callback, after the user is authorized.
            passwordDialog.callback = new ActionMemoPathCallback(context, path);
            passwordDialog.show();
        } else {
            startServiceWithPath(context, path, null);
        }
        return true;
    }

    /**
     * start a action memo service
     *
     * @param context
     *            context
     * @param path
     *            the path will be run
     * @param amhoPath value of the "amho" extra, may be null
     */
    static void startServiceWithPath(Context context, String path, String amhoPath) {
        ComponentName cn = new ComponentName(
                "com.samsung.android.snote",
                "com.samsung.android.snote.control.ui.quickmemo.service.QuickMemo_Service"
            );

        Intent intent = new Intent();
        intent.setAction("com.samsung.action.MINI_MODE_SERVICE");
        intent.setComponent(cn);
        // The service receives the path along with a flag that marks the launch as path-based.
        intent.putExtra("isFromQuickMemo", true);
        intent.putExtra("pathFromQuickMemo", path);
        if (amhoPath != null) {
            intent.putExtra("amho", amhoPath);
        }

        // Any path that contains the private data directory is marked private, whether or not a
        // password was asked.
        if ((CommonUtils.getPrivateSnoteDataDir(context) != null) && (path.contains(CommonUtils.getPrivateSnoteDataDir(context)))) {
            intent.putExtra("isActionMemoPrivate", true);
        }
        // Unlike the other starters, this one uses startService for the calling user.
        context.startService(intent);
    }
}
