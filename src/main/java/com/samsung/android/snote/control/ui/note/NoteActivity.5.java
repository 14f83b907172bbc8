/*
 * Hosts the note screen and attaches device services to the canvas: pen writing sounds through
 * SmpsAudioManager, haptic feedback through HapticService, air-motion page turning through
 * GestureManager, and guided help mode. initSolutions reads preferences and, when
 * SNote.isJamSupport is set, registers sounds and vibration; deinitSolutions releases both. Sound
 * setup reads mNote, mNoteCanvas and mNoteActionBar, so they should be set first.
 * preRegisterPenSounds may start a BackgroundInitThread, and registerPenSounds and
 * unregisterPenSounds wait for it before touching audio state. Pen names from the canvas settings
 * go through three lookup methods that give a sound index, a thickness divisor and a haptic level.
 */
package com.samsung.android.snote.control.ui.note;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContextWrapper;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.samsung.HapticService;
import com.samsung.android.service.gesture.GestureEvent;
import com.samsung.android.service.gesture.GestureListener;
import com.samsung.android.service.gesture.GestureManager;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec;
import com.samsung.android.snote.control.core.note.canvas.CanvasHelper;
import com.samsung.android.snote.helpPopups.HelpPopup;
import com.samsung.audio.SmpsAudioManager;
import com.samsung.hapticeffect.IVTPack;

/**
 * Acts as its own listener for gesture service connection, gesture events, action bar callbacks
 * and help popups, so every registration call passes this.
 */
public class NoteActivity extends YouTubeBaseActivity implements GestureListener,
        GestureManager.ServiceConnectionListener, NoteActionBar.ActionBarListener, HelpPopup.IListener {
    /**
     * Static, so help mode set through setHelpMode applies to every instance and to static
     * callers; nothing here resets it to false.
     */
    private static boolean mHelpMode = false;
    /**
     * Shared lock; the background sound-init callback sets mPreregisterPenSoundsComplete while
     * holding it.
     */
    public static PAMutex mMutex = new PAMutex();
    /**
     * Static activity reference read by finishActivityHelpMode and by the Bluetooth mute check in
     * registerPenSounds; both paths act only when it is non-null.
     */
    private static Activity mContext = null;
    private CanvasHelper mCanvasHelper;
    private GestureManager mGestureManager;
    private String mHelpCase;
    private Note mNote;
    private NoteActionBar mNoteActionBar;
    private NoteCanvas mNoteCanvas;
    private SharedPreferences mSettingSharedPreference;
    private ContentResolver mSettingsContentResolver;
    private SnoteHelperHandler mSnoteHelperHandler = null;
    /**
     * Last orientation stored by onConfigurationChanged; it stays 0 until the first change, so the
     * landscape-only gesture cases do nothing before then.
     */
    private int currentOrientation = 0;
    public SmpsAudioManager mSmpsAudioManager = null;
    private boolean mPenSoundOn = false;
    private boolean mPenOnlyMode = true;
    private IVTPack mIVTPack = null;
    private HapticService mHapticService = null;
    /**
     * Sound-source indices passed to setActiveSoundSource: convertPenNameToIndex returns one of 1
     * to 6, and the stroke remover uses mRegEraser, 7.
     */
    private int mRegIdxPencil = 1;
    private int mRegIdxMarker = 2;
    private int mRegIdxInkpen = 3;
    private int mRegIdxBrush = 4;
    private int mRegIdxChineseBrush = 5;
    private int mRegIdxMagicPen = 6;
    private int mRegEraser = 7;
    /**
     * Background pre-init started by preRegisterPenSounds; it is waited on and then cleared before
     * audio is configured or released.
     */
    private BackgroundInitThread mPreinitThread = null;
    private boolean mPreregisterPenSoundsComplete = false;
    /**
     * Default pen name, also used when the canvas helper reports no pen.
     */
    private String mCurrentPenName = "com.samsung.android.sdk.pen.pen.preload.InkPen";
    private SMPSHeadsetReceiver mSmpsHeadsetReceiver = null;
    private SettingsContentObserver mSettingsContentObserver = null;
    /**
     * Tracks whether this activity is registered with GestureManager, so the listener is never
     * added twice or removed when absent.
     */
    private boolean mGestureListenerRegistered = false;
    /**
     * Set while the gesture service is connected; registering and unregistering the gesture
     * listener only happen while it is true.
     */
    private boolean mConnected = false;

    /**
     * Refreshes the audio volume whenever Settings.System changes. The null check covers changes
     * that arrive after unregisterPenSounds has cleared the audio manager.
     */
    public class SettingsContentObserver extends ContentObserver {
        public SettingsContentObserver(Handler handler) {
            super(handler);
        }

        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if(NoteActivity.this.mSmpsAudioManager != null) {
                NoteActivity.this.mSmpsAudioManager.updateVolume();
            }
        }
    }

    /**
     * Cancels any stroke in progress, then forwards the change to the canvas and action bar. Only
     * after that does it store the orientation that onGestureEvent reads.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(this.mCanvasHelper != null) {
            this.mCanvasHelper.cancelStroke();
        }

        if(this.mNoteCanvas != null) {
            this.mNoteCanvas.onConfigurationChanged(newConfig);
        }

        if(this.mNoteActionBar != null) {
            this.mNoteActionBar.onConfigurationChanged(newConfig);
        }

        this.currentOrientation = newConfig.orientation;
        // Help overlays are laid out again only while help mode is on and the helper handler has a
        // helper.
        if((NoteActivity.getHelpMode()) && this.mSnoteHelperHandler != null && this.mSnoteHelperHandler.getHelper() != null) {
            if("show_grid".equals(this.getHelpCase())) {
                // For the grid tutorial, the helper update waits 200 ms while the action bar
                // switches to its landscape grid layout at once; every other help case updates
                // immediately.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        NoteActivity.this.mSnoteHelperHandler.onConfigurationChanged();
                    }
                }, 200);
                this.updateShowGridView(newConfig.orientation);
            }
            else {
                this.mSnoteHelperHandler.onConfigurationChanged();
            }
        }
    }

    private void updateShowGridView(int orientation) {
        // 2 is Configuration.ORIENTATION_LANDSCAPE; in portrait nothing is changed here.
        if(orientation == 2) {
            if(this.mNoteActionBar != null) {
                this.mNoteActionBar.noteShowGridlandHelpMode();
            }
            else {
                Log.e(this, "updateShowGridView : mNoteActionBar is null!");
            }
        }
    }

    /**
     * Saves the open note in emergency mode before calling super, with null as the first argument;
     * this is skipped when no note is loaded.
     */
    public void onLowMemory() {
        Log.d("NoteActivity", "onLowMemory");
        if(this.mNote != null) {
            this.NoteBackup(null, NoteActionBar.NoteSaveMode.EMERGENCY_MODE);
        }

        super.onLowMemory();
    }

    public void setActionBarTouchEnable(boolean enable) {
        if(this.mNoteActionBar != null) {
            this.mNoteActionBar.setTouchable(enable);
        }
    }

    private void initSolutions() {
        String needtoclose = ((Activity)this).getIntent().getStringExtra("CloseProAudio");
        if(needtoclose != null && needtoclose.equalsIgnoreCase("FALSE")) {
        }

        // Preferences are read first so mPenSoundOn and mPenOnlyMode are set even when sound and
        // vibration are not registered.
        this.registerSharedPreference();
        if(SNote.isJamSupport) {
            this.registerPenSounds();
            this.registerVibration();
        }
    }

    /**
     * Releases sound before vibration; both helpers null their fields, so calling this twice does
     * nothing the second time.
     */
    private void deinitSolutions() {
        this.unregisterPenSounds();
        this.unregisterVibration();
    }

    /**
     * The change listener is registered only once, guarded by the null check, but both flags are
     * read again on every call.
     */
    private void registerSharedPreference() {
        if(this.mSettingSharedPreference == null) {
            this.mSettingSharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
            this.mSettingSharedPreference.registerOnSharedPreferenceChangeListener(this.mSharedPreferenceChange);
        }

        this.mPenSoundOn = this.mSettingSharedPreference.getBoolean("settings_spen_writing_sound", false);
        this.mPenOnlyMode = this.mSettingSharedPreference.getBoolean("pen_only_mode", false);
    }

    /**
     * Copies the pen name and pen-only flag from the note's canvas helper and gives the action bar
     * the sound handler. Only when writing sound is enabled does it configure the audio manager
     * for the current tool and register the headset receiver and settings observer, each once.
     */
    private void registerPenSounds() {
        CanvasHelper helper = null;
        if(this.mNote != null) {
            helper = this.mNote.getCanvasHelper();
        }

        if(this.mNote != null && helper != null) {
            this.mCurrentPenName = helper.getSettingPenName();
            if(this.mCurrentPenName == null) {
                this.mCurrentPenName = "com.samsung.android.sdk.pen.pen.preload.InkPen";
            }

            // The pen-only flag from the canvas helper overrides the value
            // registerSharedPreference read from preferences.
            this.mPenOnlyMode = helper.getPenOnly();
        }

        if(this.mNoteActionBar != null) {
            this.mNoteActionBar.setSmpsHandler(this.mSmpsHandler);
        }

        if(this.mSettingSharedPreference != null) {
            this.mPenSoundOn = this.mSettingSharedPreference.getBoolean("settings_spen_writing_sound", false);
        }

        // With sound off, nothing below runs, so no receiver or observer is registered and no
        // audio manager is configured.
        if(!this.mPenSoundOn) {
            Log.d("NoteActivity", "registerPenSounds() - Complete.");
            return;
        }

        // Blocks until any background pre-init finishes, so that thread is not still running while
        // the audio manager is configured below.
        if(this.mPreinitThread != null) {
            this.mPreinitThread.WaitAndExit();
            this.mPreinitThread = null;
        }

        if(this.mSmpsAudioManager != null) {
            if(helper.getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_PEN) {
                if(this.mCurrentPenName != null) {
                    if(this.mNote != null && helper != null) {
                        // Thickness is the helper's pen size divided by the per-pen maximum from
                        // convertPenNameToMaxThicknessValue, so it scales with the range that pen
                        // allows.
                        double pensize = helper.getSettingPenSize() / this.convertPenNameToMaxThicknessValue(this.mCurrentPenName);
                        this.mSmpsAudioManager.setActiveSoundSource(this.convertPenNameToIndex(this.mCurrentPenName));
                        this.mSmpsAudioManager.setThickness(pensize);
                    }
                }
            }
            else if(helper.getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_STROKE_REMOVER) {
                if(this.mSmpsAudioManager != null) {
                    // The stroke remover always uses the eraser source at a fixed thickness of
                    // 0.8, whatever pen is selected.
                    this.mSmpsAudioManager.setActiveSoundSource(this.mRegEraser);
                    this.mSmpsAudioManager.setThickness(0.8);
                }
            }

            if(this.mNoteCanvas != null) {
                this.mNoteCanvas.setSmpsAudioManager(this.mSmpsAudioManager);
            }

            // Listens for wired and Bluetooth headset changes; it is created once and kept until
            // unregisterPenSounds.
            if(this.mSmpsHeadsetReceiver == null) {
                this.mSmpsHeadsetReceiver = new SMPSHeadsetReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.HEADSET_PLUG");
                filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
                ((ContextWrapper)this).registerReceiver(this.mSmpsHeadsetReceiver, filter);
            }

            if(this.mSettingsContentObserver == null) {
                // With a null handler, onChange is delivered on a binder thread rather than the
                // main thread.
                this.mSettingsContentObserver = new SettingsContentObserver(null);
                ((ContextWrapper)this).getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this.mSettingsContentObserver);
            }

            // Mutes when a Bluetooth headset is connected, but only while mContext is set; in
            // every other case sound is unmuted.
            if(this.mPenSoundOn) {
                if(NoteActivity.mContext != null && SmpsAudioManager.isConnectedBTHeadset()) {
                    this.mSmpsAudioManager.setMute(true);
                }
                else {
                    this.mSmpsAudioManager.setMute(false);
                }
            }
        }

        Log.d("NoteActivity", "registerPenSounds() - Complete");
    }

    /**
     * Waits for the pre-init thread, then releases the receiver, audio manager and observer. Each
     * field is set to null, so a repeat call does nothing and registerPenSounds can create them
     * again.
     */
    private void unregisterPenSounds() {
        if(this.mPreinitThread != null) {
            this.mPreinitThread.WaitAndExit();
            this.mPreinitThread = null;
        }

        if(this.mSmpsHeadsetReceiver != null) {
            ((ContextWrapper)this).unregisterReceiver(this.mSmpsHeadsetReceiver);
            this.mSmpsHeadsetReceiver = null;
        }

        if(this.mSmpsAudioManager != null) {
            // The audio manager is closed before onDestroy(true) is called, and the field is
            // cleared last.
            this.mSmpsAudioManager.close();
            this.mSmpsAudioManager.onDestroy(true);
            this.mSmpsAudioManager = null;
        }

        if(this.mSettingsContentObserver != null) {
            ((ContextWrapper)this).getApplicationContext().getContentResolver().unregisterContentObserver(this.mSettingsContentObserver);
            this.mSettingsContentObserver = null;
        }
    }

    /**
     * Creates a new HapticService sized to the display on every call, sets its intensity from the
     * current pen, and hands it to the canvas. Intensity is left unset when mCanvasHelper is null.
     */
    private void registerVibration() {
        int display_width = ((ContextWrapper)this).getBaseContext().getResources().getDisplayMetrics().widthPixels;
        int display_height = ((ContextWrapper)this).getBaseContext().getResources().getDisplayMetrics().heightPixels;
        this.mHapticService = new HapticService(this, display_width, display_height);
        if(this.mCanvasHelper != null && this.mHapticService != null) {
            this.mHapticService.setIntensityLevel(this.convertPenNameToHapticIntensity(this.mCanvasHelper.getSettingPenName()));
        }

        this.mIVTPack = new IVTPack();
        if(this.mNoteCanvas != null) {
            this.mNoteCanvas.setHapticService(this.mHapticService);
        }
    }

    private void unregisterVibration() {
        if(this.mHapticService != null) {
            this.mHapticService.closeDevice();
            this.mHapticService = null;
        }

        if(this.mIVTPack != null) {
            this.mIVTPack = null;
        }
    }

    /**
     * Matches names without regard to case. Null maps to the ink pen index 3, while an unknown
     * name keeps the initial 1, which is also the pencil index.
     */
    private int convertPenNameToIndex(String SettingPenName) {
        int retIdx = 1;
        if(SettingPenName == null) {
            retIdx = this.mRegIdxInkpen;
            return retIdx;
        }

        if(SettingPenName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.Pencil")) {
            retIdx = this.mRegIdxPencil;
        }
        else if(SettingPenName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.Marker")) {
            retIdx = this.mRegIdxMarker;
        }
        else if(SettingPenName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.InkPen")) {
            retIdx = this.mRegIdxInkpen;
        }
        else if(SettingPenName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.ChineseBrush")) {
            retIdx = this.mRegIdxChineseBrush;
        }
        else if(SettingPenName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.Brush")) {
            retIdx = this.mRegIdxBrush;
        }
        else if(SettingPenName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
            retIdx = this.mRegIdxMagicPen;
        }

        return retIdx;
    }

    /**
     * Gives the divisor for pen thickness; tablet values are slightly larger, for example a marker
     * gives 91 on a tablet and 85 otherwise. Null maps to the ink pen value, and an unknown name
     * keeps the default of 91 on both kinds of device.
     */
    private int convertPenNameToMaxThicknessValue(String SettingPenName) {
        int max_value = 91;
        if(Common.IsTabletModel()) {
            if(SettingPenName == null) {
                max_value = 55;
            }
            else if(SettingPenName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.Pencil")) {
                max_value = 27;
            }
            else if(SettingPenName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.ChineseBrush")) {
                max_value = 67;
            }
            else if(SettingPenName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.Brush")) {
                max_value = 67;
            }
            else if(SettingPenName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.InkPen")) {
                max_value = 55;
            }
            else if(SettingPenName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.Marker")) {
                max_value = 91;
            }
            else if(SettingPenName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                max_value = 84;
            }

            return max_value;
        }

        if(SettingPenName == null) {
            max_value = 50;
        }
        else if(SettingPenName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.Pencil")) {
            max_value = 25;
        }
        else if(SettingPenName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.ChineseBrush")) {
            max_value = 65;
        }
        else if(SettingPenName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.Brush")) {
            max_value = 65;
        }
        else if(SettingPenName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.InkPen")) {
            max_value = 50;
        }
        else if(SettingPenName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.Marker")) {
            max_value = 85;
        }
        else if(SettingPenName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
            max_value = 80;
        }

        return max_value;
    }

    /**
     * Maps pens to levels 0 to 5, from pencil up to magic pen. Null is treated like the ink pen
     * and gives 3, while an unknown name gives 0, the same as pencil.
     */
    private int convertPenNameToHapticIntensity(String SettingPenName) {
        int intensity = 0;
        if(SettingPenName == null) {
            intensity = 3;
        }
        else if(SettingPenName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.Pencil")) {
            intensity = 0;
        }
        else if(SettingPenName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.ChineseBrush")) {
            intensity = 1;
        }
        else if(SettingPenName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.Brush")) {
            intensity = 2;
        }
        else if(SettingPenName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.InkPen")) {
            intensity = 3;
        }
        else if(SettingPenName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.Marker")) {
            intensity = 4;
        }
        else if(SettingPenName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
            intensity = 5;
        }

        return intensity;
    }

    /**
     * Reads the sound preference and, only if sound is on and no audio manager exists yet, starts
     * a BackgroundInitThread. Its callback marks completion while holding mMutex.
     */
    private void preRegisterPenSounds() {
        if(this.mSettingSharedPreference == null) {
            this.mSettingSharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
            this.mSettingSharedPreference.registerOnSharedPreferenceChangeListener(this.mSharedPreferenceChange);
        }

        if(this.mSettingSharedPreference != null) {
            this.mPenSoundOn = this.mSettingSharedPreference.getBoolean("settings_spen_writing_sound", false);
        }

        if(!this.mPenSoundOn) {
            Log.d("NoteActivity", "preRegisterPenSounds() - Complete.");
            return;
        }

        if(this.mSmpsAudioManager == null) {
            // Cleared before the thread starts, so the flag reflects only this run.
            this.mPreregisterPenSoundsComplete = false;
            this.mPreinitThread = new BackgroundInitThread(new ITaskResponse() {
                public void onResponse(Object... param) {
                    synchronized(NoteActivity.mMutex) {
                        NoteActivity.this.mPreregisterPenSoundsComplete = true;
                        Log.d("NoteActivity", "preRegisterPenSounds() - Complete");
                    }
                }
            });
            this.mPreinitThread.start();
        }
    }

    /**
     * Air gestures are registered only for notes with more than one page;
     * registerForAirMotionGestureListner also checks the setting and view mode.
     */
    public void onServiceConnected() {
        this.mConnected = true;
        if((this.mNote != null) && (this.mNote.getTotalPageCount() > 1)) {
            this.registerForAirMotionGestureListner();
        }
    }

    public void onServiceDisconnected() {
        // Unregisters before clearing mConnected, because unRegisterAirMotionGestureListner only
        // acts while connected.
        this.unRegisterAirMotionGestureListner();
        this.mConnected = false;
    }

    /**
     * Page turns happen only in view mode. Events 0 and 1 move to the previous and next page in
     * any orientation. Events 3 and 4 move next and previous only when the stored orientation is
     * landscape.
     */
    public void onGestureEvent(GestureEvent event) {
        if(this.mNoteActionBar != null && this.mNoteActionBar.navigationInterface != null && (this.mCanvasHelper.getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW)) {
            switch(event.getEvent()) {
                case 0: {
                    this.mNoteActionBar.navigationInterface.noteMovePrev();
                    break;
                }
                case 1: {
                    this.mNoteActionBar.navigationInterface.noteMoveNext();
                    break;
                }
                case 3: {
                    if(this.currentOrientation == 2) {
                        this.mNoteActionBar.navigationInterface.noteMoveNext();
                    }

                    break;
                }
                case 4: {
                    if(this.currentOrientation == 2) {
                        this.mNoteActionBar.navigationInterface.noteMovePrev();
                    }

                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * All conditions must hold, and the registered flag stops the same listener from being added
     * twice.
     */
    public void registerForAirMotionGestureListner() {
        if(this.mNote != null && this.mConnected && (this.checkAirTurnEnalbed()) && (this.mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) && !this.mGestureListenerRegistered) {
            this.mGestureManager.registerListener(this, "ir_provider", "air_motion_turn");
            this.mGestureListenerRegistered = true;
        }
    }

    public void unRegisterAirMotionGestureListner() {
        if(this.mConnected && this.mGestureListenerRegistered) {
            this.mGestureManager.unregisterListener(this, "ir_provider");
            this.mGestureListenerRegistered = false;
        }
    }

    /**
     * Reads the air-turn setting through mSettingsContentResolver. Only the value 1 enables it,
     * and a missing setting is read as 0.
     */
    public boolean checkAirTurnEnalbed() {
        if(Settings.System.getInt(this.mSettingsContentResolver, "air_motion_turn_note_page_view", 0) == 1) {
            return true;
        }

        return false;
    }

    /**
     * Accepts only the listed help case names. Any other value, including null, leaves both the
     * help case and the static help flag unchanged.
     */
    public void setHelpMode(String mode) {
        if(mode != null && (mode.equals("change_mode_edit") || mode.equals("zoom_in") || mode.equals("pan_finger") || mode.equals("pan_pen") || mode.equals("show_hide_toolbar") || mode.equals("add_page_edit") || mode.equals("add_index_edit") || mode.equals("edit_index_edit") || mode.equals("resize_toolbar_setting") || mode.equals("show_grid") || mode.equals("use_grid") || mode.equals("add_page_exist_note") || mode.equals("erase_handwriting") || mode.equals("edit_layout") || mode.equals("selection_mode") || mode.equals("use_pen_setting") || mode.equals("picture_video") || mode.equals("use_text_mode") || mode.equals("zoom_pad") || mode.equals("view_preview"))) {
            this.setHelpCase(mode);
            NoteActivity.mHelpMode = true;
        }
    }

    public static boolean getHelpMode() {
        return NoteActivity.mHelpMode;
    }

    public void setHelpCase(String caseInHelp) {
        this.mHelpCase = caseInHelp;
    }

    /**
     * Sends a message to the current instance at once, then finishes it 2000 ms later; the delayed
     * task checks mContext again. It creates a Handler, so it needs a thread with a Looper.
     */
    public static void finishActivityHelpMode() {
        if(NoteActivity.mContext != null && (NoteActivity.mContext instanceof NoteActivity)) {
            ((NoteActivity)NoteActivity.mContext).sendMsg();
        }

        new Handler().postDelayed(new Runnable() {
            public void run() {
                if(NoteActivity.mContext != null) {
                    Log.e("NoteActivity", "finishActivityHelpMode helpmode finish()");
                    NoteActivity.mContext.finish();
                }
            }
        }, 2000);
    }

    public String getHelpCase() {
        return this.mHelpCase;
    }
}
