/*
 * Hosts the note editor activity. It wires hardware key shortcuts, memory-pressure backup,
 * keypad-visibility broadcasts and wired or Bluetooth headset events to the note model, the action
 * bar and the pen-sound audio manager. The pen-sound engine is opened on a background thread, and
 * other code can wait for it under the shared static lock. Interactive help steps run on a handler
 * that keeps only a weak reference to the activity. On rotation that handler hides, re-posts or
 * repositions the current help bubble.
 */
package com.samsung.android.snote.control.ui.note;

import android.app.Activity;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.RectF;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenControlTextBox;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.service.gesture.GestureListener;
import com.samsung.android.service.gesture.GestureManager;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec;
import com.samsung.android.snote.control.core.note.canvas.CanvasHelper;
import com.samsung.android.snote.control.ui.filemanager.MainHomeRecentFragment;
import com.samsung.android.snote.control.ui.filemanager.MainHomeRecentPagePreviewFragment;
import com.samsung.android.snote.control.ui.object.panel.properties.PropertiesMainDialog;
import com.samsung.android.snote.helpPopups.HelpPopup;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.android.snote.helper.SNoteHelper;
import com.samsung.audio.SmpsAudioManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NoteActivity extends YouTubeBaseActivity implements GestureListener,
        GestureManager.ServiceConnectionListener, NoteActionBar.ActionBarListener, HelpPopup.IListener {

    /**
     * Empty object used only as a monitor. BackgroundInitThread.WaitAndExit reads the pen-sound
     * completion flag while holding it.
     */
    public static PAMutex mMutex = new PAMutex();
    private static Activity mContext = null;

    private Note mNote;
    private CanvasHelper mCanvasHelper;

    private BroadcastReceiver mInputMethodChangedReceiver;

    private NoteActionBar mNoteActionBar;
    private SnoteHelperHandler mSnoteHelperHandler = null;

    public SmpsAudioManager mSmpsAudioManager = null;

    private boolean mPenSoundOn = false;
    /**
     * These slot numbers are only defaults. BackgroundInitThread replaces each one with the index
     * that addSoundSource returns once the audio engine opens.
     */
    private int mRegIdxPencil = 1; // default: pencil sound
    private int mRegIdxMarker = 2;
    private int mRegIdxInkpen = 3;
    private int mRegIdxBrush = 4;
    private int mRegIdxChineseBrush = 5;
    private int mRegIdxMagicPen = 6;
    private int mRegEraser = 7;
    /**
     * Polled by WaitAndExit while it holds mMutex. While it stays false, a waiter gives up after
     * about eight seconds.
     */
    private boolean mPreregisterPenSoundsComplete = false;

    /**
     * The receiver object is built only once, but it is registered each time this runs. Pair each
     * call with unRegisterInputMethodChangedReceiver.
     */
    private void registerInputMethodChangedReceiver() {
        if (mInputMethodChangedReceiver == null) {
            mInputMethodChangedReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The extra defaults to false, so a broadcast without it is treated as the
                    // keypad being hidden.
                    boolean isKeypadShown = intent.getBooleanExtra("AxT9IME.isVisibleWindow", false);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // The keypad toggle is ignored in view mode. It only matters while the canvas
                    // can be edited.
                    if (mCanvasHelper != null
                            && mCanvasHelper.getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
                        if (mNoteActionBar != null) {
                            // The action bar is only updated when isAccessoryKeyboardState()
                            // returns 0. Any other value leaves it unchanged.
                            if (imm != null && imm.isAccessoryKeyboardState() == 0) {
                                mNoteActionBar.showHideKeypadOnTextMode(isKeypadShown);
                            }
                        }
                    }
                }
            };
        }

        // The receiver listens only for the "ResponseAxT9Info" action. No other broadcast reaches
        // onReceive.
        IntentFilter mKeypadFilter = new IntentFilter();
        mKeypadFilter.addAction("ResponseAxT9Info");
        registerReceiver(mInputMethodChangedReceiver, mKeypadFilter);
    }

    private void unRegisterInputMethodChangedReceiver() {
        if (mInputMethodChangedReceiver != null) {
            unregisterReceiver(mInputMethodChangedReceiver);
            // Clearing the field makes a second call a no-op and makes the next register call
            // build a fresh receiver.
            mInputMethodChangedReceiver = null;
        }
    }

    public boolean isPortrait() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        if (dm.widthPixels > dm.heightPixels) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the static mContext field, not this instance. It stays null unless something assigns
     * it.
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * The note screen has no recent-files fragments, so both getters return null.
     */
    @Override
    public MainHomeRecentFragment getRecentFragment() {
        return null;
    }

    @Override
    public MainHomeRecentPagePreviewFragment getRecentPagePreviewFragment() {
        return null;
    }

    @Override
    public void onIndexChanged() {
        // A page change drops any help bubble that is showing, but only while help mode is on.
        if (NoteActivity.getHelpMode() && mSnoteHelperHandler.getHelper() != null) {
            mSnoteHelperHandler.clearHelper();
        }

    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        // Ctrl bits are ignored so Ctrl+key shortcuts are handled here
        int metaState = event.getMetaState() & ~KeyEvent.META_CTRL_MASK;

        // Once Ctrl is masked out, any remaining modifier fails this test. Ctrl+Z therefore
        // undoes, but Shift+Ctrl+Z does nothing.
        if (KeyEvent.metaStateHasNoModifiers(metaState)) {
            switch (keyCode) {
                // Up jumps to the first page, index 0. Down jumps to the last page, so with 5
                // pages it moves to index 4.
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_NUMPAD_8:
                    mNoteActionBar.movePage(0);
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_NUMPAD_2:
                    mNoteActionBar.movePage(mNote.getTotalPageCount() - 1);
                    break;

                // A note that has never been saved needs a name and folder, so it opens the save
                // dialog. An existing note is saved in place.
                case KeyEvent.KEYCODE_S:
                    if (mNote.isNoteNewlyCreated()) {
                        mNoteActionBar.showNewSaveDialog(NoteActionBar.NoteSaveMode.ONLY_SAVE_MODE,
                                mNote.getCurrentNoteFilePath(), mNote.getCurrentNoteFileName());
                    } else {
                        mNoteActionBar.onNoteDocSave(NoteActionBar.NoteSaveMode.ONLY_SAVE_MODE);
                    }
                    break;
                case KeyEvent.KEYCODE_Z:
                    if (mNote.isUndoable()) {
                        mNote.undo();
                    }
                    break;
                case KeyEvent.KEYCODE_Y:
                    if (mNote.isRedoable()) {
                        mNote.redo();
                    }
                    break;
            }
        }
        // This always returns false, so the shortcut is reported as unhandled even after it has
        // acted.
        return false;
    }

    @Override
    public void onTrimMemory(int level) {
        Log.d("NoteActivity", "onTrimMemory. Level: " + level);
        switch (level) {
            // Only the most severe trim level triggers an emergency backup. Every other level is
            // just logged.
            case TRIM_MEMORY_COMPLETE:
                NoteBackup(null, NoteActionBar.NoteSaveMode.EMERGENCY_MODE);
                break;
        }
    }

    public class SettingsContentObserver extends ContentObserver {
        public SettingsContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            if (mSmpsAudioManager != null) {
                // Any change to the observed setting makes the audio manager re-read the volume.
                mSmpsAudioManager.updateVolume();
            }
        }
    }

    /**
     * Switches pen-sound output between wired and Bluetooth headsets. Every branch checks for a
     * null manager, because the manager may not have opened.
     */
    private class SMPSHeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            if (intentAction.equals("android.intent.action.HEADSET_PLUG")) {
                int headsetState = intent.getIntExtra("state", 0);
                // For a wired plug, state 0 (unplugged) selects output type 1 and state 1
                // (plugged) selects type 2. Any other state is ignored.
                switch (headsetState) {
                    case 0:
                        if (mSmpsAudioManager != null) {
                            mSmpsAudioManager.setOutType(1);
                        }
                        break;

                    case 1:
                        if (mSmpsAudioManager != null) {
                            mSmpsAudioManager.setOutType(2);
                        }
                        break;
                }
            } else if (intentAction.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                int connectionState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, 0);
                switch (connectionState) {
                    case BluetoothHeadset.STATE_CONNECTED:
                    case BluetoothHeadset.STATE_AUDIO_CONNECTED:
                        if (mContext != null && mPenSoundOn) {

                        }
                        // Pen sounds are muted while a Bluetooth headset is connected.
                        if (mSmpsAudioManager != null) {
                            mSmpsAudioManager.setMute(true);
                        }
                        break;

                    case BluetoothHeadset.STATE_AUDIO_DISCONNECTED:
                    case BluetoothHeadset.STATE_DISCONNECTED:
                        // Pen sounds are unmuted when the Bluetooth headset or its audio link goes
                        // away. The default extra value 0 equals STATE_DISCONNECTED, so a missing
                        // state also unmutes.
                        if (mSmpsAudioManager != null) {
                            mSmpsAudioManager.setMute(false);
                        }
                        break;

                }
            }
        }
    }

    /**
     * Opens the pen-sound engine off the UI thread and registers one sound source per pen type. It
     * then calls back through the ITaskResponse.
     */
    public class BackgroundInitThread extends Thread {
        private ITaskResponse mResponse = null;

        public BackgroundInitThread(ITaskResponse response) {
            mResponse = response;
        }

        /**
         * Blocks the calling thread until the completion flag is set. The limit is 800 polls of 10
         * ms each, roughly 8 seconds.
         */
        public void WaitAndExit() {
            try {
                int t = 0;
                int MAX = 800;
                while (t < MAX) {
                    // The flag is checked under the shared mutex, but the sleep happens outside
                    // it, so the lock is never held while waiting.
                    synchronized (NoteActivity.mMutex) {
                        if (mPreregisterPenSoundsComplete) {
                            break;
                        }
                    }

                    Thread.sleep(10);
                    t++;

                }

                // After a timeout this only logs an error. The caller continues without pen sounds
                // being ready.
                if (!mPreregisterPenSoundsComplete) {
                    Log.e("NoteActivity", "No response while connecting to Professional Audio..");
                }

            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the flag is not checked again.
                e.printStackTrace();
            }

        }

        @Override
        public void run() {
            super.run();

            // The sound files sit in the ".Spensound" folder under Common.SDCARD_PATH.
            String path = Common.SDCARD_PATH + ".Spensound" + File.separator;

            mSmpsAudioManager = new SmpsAudioManager(mContext);

            if (mSmpsAudioManager != null) {
                if (mSmpsAudioManager.open(44100, 2, false)) {
                    // When output type 2 is active and the path is on "emulated/0", the
                    // "/storage/" prefix is rewritten. For example,
                    // "/storage/emulated/0/.Spensound/" becomes
                    // "/mnt/shell/emulated/0/.Spensound/". If "/storage/" is absent, the path
                    // stays unchanged.
                    if (mSmpsAudioManager.getActiveAudioOutType() == 2
                            && path.contains("emulated/0")) {
                        path = path.replace("/storage/", "/mnt/shell/");
                    }

                    // Several pens share a sound file: pencil and ink pen use data1, brush and
                    // Chinese brush use data2, and marker and magic pen use data3. Each still gets
                    // its own source index.
                    mRegIdxPencil = mSmpsAudioManager.addSoundSource(null, path + "snotedata1.dat", null);
                    mRegIdxMarker = mSmpsAudioManager.addSoundSource(null, path + "snotedata3.dat", null);
                    mRegIdxInkpen = mSmpsAudioManager.addSoundSource(null, path + "snotedata1.dat", null);
                    mRegIdxBrush = mSmpsAudioManager.addSoundSource(null, path + "snotedata2.dat", null);
                    mRegIdxChineseBrush = mSmpsAudioManager.addSoundSource(null, path + "snotedata2.dat", null);
                    mRegIdxMagicPen = mSmpsAudioManager.addSoundSource(null, path + "snotedata3.dat", null);
                    // The eraser is the only source built from two files.
                    mRegEraser = mSmpsAudioManager.addSoundSource(path + "snotedatae1.dat", path + "snotedatae2.dat",
                            null);

                    // Pens that share a file also get the same tune values here. The eraser alone
                    // sets every one of the last four arguments.
                    mSmpsAudioManager.setTuneset(mRegIdxPencil, -1, -1, 0, -1, 0, -1, -1, 0.6, -1, 0.8, -1);
                    mSmpsAudioManager.setTuneset(mRegIdxInkpen, -1, -1, 0, -1, 0, -1, -1, 0.6, -1, 0.8, -1);
                    mSmpsAudioManager.setTuneset(mRegIdxMarker, -1, -1, 0, -1, 0, -1, -1, 0.6, -1, 0.5, -1);
                    mSmpsAudioManager.setTuneset(mRegIdxBrush, -1, -1, 0, -1, 0, -1, -1, 0.4, -1, 0.4, -1);
                    mSmpsAudioManager.setTuneset(mRegIdxChineseBrush, -1, -1, 0, -1, 0, -1, -1, 0.4, -1, 0.4, -1);
                    mSmpsAudioManager.setTuneset(mRegIdxMagicPen, -1, -1, 0, -1, 0, -1, -1, 0.6, -1, 0.5, -1);
                    mSmpsAudioManager.setTuneset(mRegEraser, -1, -1, 0, -1, 0, -1, -1, 0.8, 0.4, 0.9, 0.8);

                } else {
                    // If open fails, the manager is closed, destroyed and cleared. The headset
                    // receiver and settings observer then skip their audio calls.
                    mSmpsAudioManager.close();
                    mSmpsAudioManager.onDestroy(false);
                    mSmpsAudioManager = null;
                }
            }

            // The callback runs on this background thread, whether or not audio opened.
            if (mResponse != null) {
                mResponse.onResponse();
            }
        } // END - run()
    }

    static class PAMutex {
    }

    /**
     * Drives the interactive help steps. Only a weak reference to the activity is held, so pending
     * messages do not keep a finished activity in memory.
     */
    public static class SnoteHelperHandler extends Handler {
        WeakReference<NoteActivity> noteActivity = null;
        SNoteHelper mSNoteHelper = null;
        Note note = null;
        NoteActionBar noteActionBar = null;
        PropertiesMainDialog propertiesDialog;
        NoteCanvas handlerNoteCanvas;
        private RectF[] objRects;
        /**
         * Only set by cancelDispatchMessage in this class.
         */
        boolean isCancel = false;
        Boolean strokeTouchFlag = false;
        View mStrokeFrameView = null;
        SpenControlTextBox mSpenCtrBoxFst = null;
        SpenControlTextBox mSpenCtrBoxSnd = null;

        /**
         * The constructor is private, so instances come only from get().
         */
        private SnoteHelperHandler(NoteActivity activity, NoteActionBar actionBar, Note note) {
            this.note = note;
            this.noteActionBar = actionBar;
            noteActivity = new WeakReference<NoteActivity>(activity);
        }

        public static SnoteHelperHandler get(NoteActivity activity, NoteActionBar actionBar, Note note) {
            return new SnoteHelperHandler(activity, actionBar, note);
        }

        public SNoteHelper getHelper() {
            return mSNoteHelper;
        }

        /**
         * Removes pending messages whose code matches the current help step's value, so a queued
         * step cannot re-show the bubble after it is cleared.
         */
        public void clearHelper() {
            if (mSNoteHelper != null) {
                mSNoteHelper.hide();
                removeMessages(mSNoteHelper.getHelpMode().value);
            }
            mSNoteHelper = null;
        }

        /**
         * Runs on rotation. Depending on the current help step, the helper is either torn down and
         * its step re-posted, or kept and repositioned for the new layout.
         */
        public void onConfigurationChanged() {
            boolean isGridViewCheck = false;
            if (mSNoteHelper != null) {
                HelpStep step = mSNoteHelper.getHelpMode();

                SpenSurfaceView spenView = note.getCanvasHelper().getSpenView();
                // The properties step cannot just be moved. Its pan is reset, it is hidden, and
                // the same step is re-posted with zero delay so it is rebuilt in the new layout.
                if (step == HelpStep.EditLayout_Open_Properties) {
                    if (mSNoteHelper != null) {
                        mSNoteHelper.setPanFromTargetRect(noteActivity.get(), note, null);
                        mSNoteHelper.hide();
                        mSNoteHelper = null;
                    }
                    HelpStep.EditLayout_Open_Properties.removeMessageIfHas(this);
                    HelpStep.EditLayout_Open_Properties.sendEmptyMessageDelayed(this, 0);
                } else if (step == HelpStep.ZoomPad_TextInPad || step == HelpStep.ZoomPad_ShownInScreen
                        || step == HelpStep.ZoomPad_Close) {
                    // Each zoom pad step restarts from ZoomPad_Open. The zoom pad is stopped first
                    // so the restarted step begins from a closed pad.
                    if (spenView.isZoomPadEnabled()) {
                        spenView.stopZoomPad();
                    }
                    // Every object on the current page is removed, clearing anything typed during
                    // the tutorial before it restarts.
                    SpenPageDoc pageDoc = note.getCurrentPageDoc();
                    ArrayList<SpenObjectBase> objectList = pageDoc.getObjectList();
                    if (objectList.size() > 0) {
                        for (SpenObjectBase obj : objectList) {
                            pageDoc.removeObject(obj);
                        }

                        // The note is refreshed on a later turn of the looper, after the removals
                        // have finished.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                note.updateNote();
                            }
                        });
                    }
                    if (mSNoteHelper != null) {
                        mSNoteHelper.hide();
                        mSNoteHelper = null;
                    }
                    HelpStep.ZoomPad_Open.removeMessageIfHas(this);
                    HelpStep.ZoomPad_Open.sendEmptyMessageDelayed(this, 0);
                    // The restarted step is also recorded in the activity's intent.
                    HelpStep.ZoomPad_Open.setStep(mContext.getIntent());

                } else if (step == HelpStep.SelectionMode_Transform_Tool) {
                    // Handled like the properties step: the pan is reset and the step is rebuilt
                    // rather than repositioned.
                    if (mSNoteHelper != null) {
                        mSNoteHelper.setPanFromTargetRect(noteActivity.get(), note, null);
                        mSNoteHelper.hide();
                        mSNoteHelper = null;
                    }
                    HelpStep.SelectionMode_Transform_Tool.removeMessageIfHas(this);
                    HelpStep.SelectionMode_Transform_Tool.sendEmptyMessageDelayed(this, 0);
                } else {
                    // The remaining steps keep their helper. Toolbar-anchored steps recompute
                    // their pan, and canvas-anchored steps recompute their target rectangle.
                    switch (step) {
                        case EditLayout_Obj_Back:
                        case EditLayout_Obj_Front:
                        case SelectionMode_Mode:
                        case SelectionMode_Tool:
                        case SelectionMode_Tool_Change:
                        case EraseHandwriting_Select_Eraser_Mode: {
                            mSNoteHelper.setPanFromTargetRect(noteActivity.get(), note, null);
                            break;
                        }

                        case EraseHandwriting_Obj_Eraser:
                        case EditLayout_Obj_Select:
                        case SelectionMode_Drag:
                        case SelectionMode_Drag_Mode:
                        case SelectionMode_Drag_Resize:
                        case UseTextMode_Use_Keyboard:

                        case UseTextMode_Insert_TextBox:
                        case UseTextMode_InsertBox_Use_Keyboard:

                        case PictureVideo_Drag_Photo: {
                            mSNoteHelper.setTargetViewRect(noteActivity.get(), note, null);
                            break;
                        }
                        // If no stroke frame view is found for the video step, the frame view is
                        // moved. Otherwise the bubble is re-aimed at it.
                        case PictureVideo_Drag_Video: {
                            mStrokeFrameView = getStrokeFrameView(step, note.getCurrentCanvasLayout());
                            if (mStrokeFrameView == null) {
                                moveStrokeFrameView(step);
                            } else {
                                mSNoteHelper.setTargetViewRect(noteActivity.get(), note, null);
                            }
                            break;
                        }
                        // These steps only look up the frame view and move it when it is absent.
                        // They never re-aim the bubble here.
                        case PictureVideo_Touch_Photo:
                        case PictureVideo_Tap_Video_Frame_Play:
                        case PictureVideo_Tap_Video_Frame_Stop: {
                            mStrokeFrameView = getStrokeFrameView(step, note.getCurrentCanvasLayout());
                            if (mStrokeFrameView == null) {
                                moveStrokeFrameView(step);
                            }
                            break;
                        }
                        case ShowGrid_OptionMenu: {
                            ListView listview = (ListView) mContext.findViewById(R.id.note_option_list);
                            Resources r = listview.getContext().getResources();
                            int orientation = r.getConfiguration().orientation;
                            // Only in landscape on a non-tablet is the options-menu step destroyed
                            // and re-posted. In all other cases the bubble is just repositioned.
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE && !Common.isTablet(r)) {
                                // destroy
                                if (mSNoteHelper != null) {
                                    mSNoteHelper.hide();
                                    mSNoteHelper = null;
                                }
                                HelpStep.ShowGrid_OptionMenu.removeMessageIfHas(this);
                                HelpStep.ShowGrid_OptionMenu.sendEmptyMessageDelayed(this, 0);
                                // Records that the helper was just cleared, so the forwarding call
                                // below is skipped instead of running on null.
                                isGridViewCheck = true;
                            }
                            break;
                        }
                    }
                    // Any helper that survived is told about the new configuration so it can lay
                    // itself out again.
                    if (step != HelpStep.SelectionMode_Transform_Tool && !isGridViewCheck) {
                        mSNoteHelper.onConfigurationChanged();
                    }
                }
            }
        }

        /**
         * Tearing down the handler only clears the current helper and its pending message.
         */
        public void destroy() {
            clearHelper();
        }

        public void cancelDispatchMessage() {
            isCancel = true;
        }
    }
}
