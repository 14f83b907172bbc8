/*
 * Dispatches each broadcast registered by the manager to the note screen, doing nothing while the
 * manager has no host. Finish saves or discards the note and closes the activity, and a locale
 * change clears discardChanges when unsaved or recovered data exists. A status-bar collapse
 * reapplies window brightness on extra-large screens and refreshes the Beam URI. Input-mode
 * changes are posted to the host's handler, and unmounting the private storage that holds the open
 * note posts a finish. The debug action writes a breadth-first dump of the canvas view tree to
 * external storage.
 */
package com.samsung.android.snote.control.ui.note;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.sdk.pen.engine.SpenControlTextBox;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.control.core.common.SbeamHelper;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.core.note.SaveMode;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

final class NoteBroadcastReceiver extends BroadcastReceiver {
    final NoteBroadcastManager manager;

    NoteBroadcastReceiver(NoteBroadcastManager noteBroadcastManager) {
        this.manager = noteBroadcastManager;
    }

    public final void onReceive(Context context, Intent intent) {
        if (this.manager.noteHost != null) {
            String action = intent.getAction();
            Logger.info("NoteBroadcastReceiver", "onReceiver " + action);
            // Unregistered or null action strings map to null and end here.
            NoteAction noteAction = NoteAction.fromAction(action);
            if (noteAction == null) {
                return;
            }
            switch (noteAction) {
                case ACTION_FINISH:
                    if (this.manager.noteHost != null) {
                        NoteHelper noteModel = this.manager.noteHost.getNoteModel();
                        if (noteModel != null) {
                            ((Activity) this.manager.noteHost).finishActivity(106);
                            // When pageNumber is 2 it is reset to 0, and the receiving thread
                            // pauses 50 ms before going on.
                            if (noteModel.pageNumber == 2) {
                                noteModel.pageNumber = 0;
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // A note with no pages is deleted and the activity finished. There is
                            // no return here, so the steps below still run.
                            if (noteModel.getPageCount() <= 0) {
                                noteModel.deleteCurrentNoteFile();
                                this.manager.noteHost.getActivity().finish();
                            }
                            ObjectManager penSettings = this.manager.noteHost.getPenSettings();
                            // An open text box control is closed first, so its text is part of the
                            // note before the change check and save.
                            if (penSettings != null && penSettings.getCurrentControl() != null && penSettings.getCurrentControl() instanceof SpenControlTextBox) {
                                penSettings.noteHelper.getBaseHelper().closeControl();
                            }
                            NoteActionBar noteView = this.manager.noteHost.getNoteView();
                            // An unchanged note, or no note view to save through, finishes at
                            // once. Otherwise the view saves in SAVE_EXIT_MODE.
                            if (!noteModel.isNoteChanged() || noteView == null) {
                                this.manager.noteHost.getActivity().finish();
                                return;
                            } else {
                                noteView.onNoteDocSave(NoteActionBar.NoteSaveMode.SAVE_EXIT_MODE);
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                case ACTION_LOCALE_CHANGED:
                    if (this.manager.noteHost != null) {
                        NoteHelper noteModel = this.manager.noteHost.getNoteModel();
                        if (noteModel != null) {
                            boolean hasUnsavedData;
                            if (noteModel.context2 != null) {
                                long time = 0L;
                                // The file path is the note directory joined directly to the file
                                // name, so the directory is expected to end with a separator. time
                                // is passed as 0 and logged as 0.
                                hasUnsavedData = SpenNoteFile.hasUnsavedData(noteModel.context2, noteModel.noteDirectory + noteModel.noteFileName, time);
                                Logger.info("NoteHelper", "hasUnsavedData %s %d", hasUnsavedData, time);
                            } else {
                                hasUnsavedData = false;
                            }
                            // discardChanges is cleared when either unsaved data or a recovered
                            // note exists. Without a context the check counts as no unsaved data.
                            if (hasUnsavedData || noteModel.isNoteRecovered()) {
                                noteModel.discardChanges = false;
                            }
                        }
                    }
                    return;
                case ACTION_STATUSBAR_COLLAPESD:
                    // Only extra-large screens reapply brightness. Every other branch below still
                    // runs on all screens.
                    if (CommonUtils.isXLargeScreen()) {
                        ContentResolver contentResolver = this.manager.noteHost.getActivity().getContentResolver();
                        Window window = this.manager.noteHost.getActivity().getWindow();
                        try {
                            float f;
                            int i;
                            try {
                                // A failed read falls back to 0, so brightness is taken from the
                                // manual setting.
                                i = Settings.System.getInt(contentResolver, "screen_brightness_mode");
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                i = 0;
                            }
                            // Mode 1 is Android's automatic brightness. The current level is used
                            // with a floor of 0.5, so 0.3 becomes 0.5 and 0.7 stays.
                            if (i == 1) {
                                PowerManager powerManager = (PowerManager) this.manager.noteHost.getActivity().getSystemService("power");
                                f = NoteActivity.currentBrightness(powerManager);
                                if (((double) f) < 0.5d) {
                                    f = 0.5f;
                                }
                            } else {
                                // The manual setting runs 0 to 255 and the window expects 0 to 1,
                                // so 204 becomes 0.8.
                                f = Settings.System.getFloat(contentResolver, "screen_brightness") / 255.0f;
                            }
                            WindowManager.LayoutParams attributes = window.getAttributes();
                            attributes.screenBrightness = f;
                            window.setAttributes(attributes);
                        } catch (NoSuchMethodError e) {
                            Logger.warn("NoteBroadcastReceiver", "performForChangingScreenBrightness - Binary does not support brightness");
                        } catch (Settings.SettingNotFoundException e) {
                        }
                    }
                    if (this.manager.noteHost != null) {
                        NoteHelper noteModel = this.manager.noteHost.getNoteModel();
                        SbeamHelper settings = this.manager.noteHost.getSettings();
                        if (noteModel != null && settings != null) {
                            // Publishes the open note's file as the single URI to beam from this
                            // activity.
                            settings.setBeamUris(new Uri[]{Uri.fromFile(new File(noteModel.fullNotePath))}, this.manager.noteHost.getActivity());
                            return;
                        }
                        return;
                    }
                    return;
                case ACTION_INPUT_MODE_CHANGED:
                    // Handling is posted to the host's handler, so the keypad is changed on that
                    // handler's thread rather than inside onReceive.
                    this.manager.noteHost.getHandler().post(new InputModeRunnable(this, intent));
                    return;
                case ACTION_MEDIA_MOUNTED:
                case ACTION_MEDIA_UNMOUNTED:
                    // Mounted and unmounted intents share this branch, and only an unmount can
                    // lead to a finish.
                    boolean isMounted = noteAction == NoteAction.ACTION_MEDIA_MOUNTED;
                    if ((intent.getDataString() == null || CommonUtils.getPrivateStorageDir(SNoteApp.getInstance()) == null || CommonUtils.getPrivateStorageDir(SNoteApp.getInstance()).equals(intent.getDataString().substring(7))) && this.manager.noteHost != null) {
                        NoteHelper noteModel = this.manager.noteHost.getNoteModel();
                        // The activity finishes only when the open note lives under the private
                        // path, since that file is no longer reachable.
                        if (!isMounted && noteModel != null && CommonUtils.isPrivatePath(SNoteApp.getInstance(), noteModel.noteDirectory + noteModel.noteFileName)) {
                            this.manager.noteHost.getHandler().post(new FinishActivityRunnable(this.manager));
                            return;
                        }
                        return;
                    }
                    return;
                case ACTION_DEBUG:
                    if (this.manager.noteHost != null) {
                        // The counter is read and then incremented, so the first dump is _0.
                        String dumpPath = String.format(NoteBroadcastManager.DUMP_FILE_FORMAT, Integer.valueOf(this.manager.dumpCount++));
                        View canvasView = this.manager.noteHost.getCanvasView();
                        List<View> views = new ArrayList<>();
                        List<View> pendingViews = new ArrayList<>();
                        pendingViews.add(canvasView);
                        // Breadth-first walk over the view hierarchy
                        while (!pendingViews.isEmpty()) {
                            // Taking from the front while appending children at the back lists
                            // each level before the next, with the canvas view first.
                            View view = pendingViews.remove(0);
                            views.add(view);
                            if (view instanceof ViewGroup) {
                                ViewGroup viewGroup = (ViewGroup) view;
                                int childCount = viewGroup.getChildCount();
                                for (int i2 = 0; i2 < childCount; i2++) {
                                    pendingViews.add(viewGroup.getChildAt(i2));
                                }
                            }
                        }
                        FileOutputStream fileOutputStream = null;
                        DataOutputStream dataOutputStream = null;
                        try {
                            fileOutputStream = new FileOutputStream(dumpPath);
                            dataOutputStream = new DataOutputStream(fileOutputStream);
                            // One header line with the path and view count, then one line per view
                            // with its id in hex, its visibility value and its toString.
                            dataOutputStream.writeBytes(String.format("Path [%s] / Views [%d]\n\n", dumpPath, Integer.valueOf(views.size())));
                            for (View view : views) {
                                dataOutputStream.writeBytes(String.format("- id [0x%x] / visibility [%d] / view [%s]\n", Integer.valueOf(view.getId()), Integer.valueOf(view.getVisibility()), view.toString()));
                            }
                        } catch (Exception e) {
                        } finally {
                            // Closing the data stream also closes the file stream under it. The
                            // second close is a harmless repeat, and it is the one that still runs
                            // if the data stream was never created.
                            if (dataOutputStream != null) {
                                try {
                                    dataOutputStream.close();
                                } catch (Exception e) {
                                }
                            }
                            if (fileOutputStream != null) {
                                try {
                                    fileOutputStream.close();
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
