/*
 * Hosts the note editing screen: it ties the action bar, canvas, note model and help tutorial to
 * the activity lifecycle and routes hardware keys to them. Startup has two phases: once the canvas
 * reports it is initialized, a window focus change calls PreInitialized, and onResume posts an
 * empty message whose handler runs PostInitialized while mNoteStarted is set but mNoteInitialized
 * is not. Most lifecycle work is skipped until mNoteInitialized is true. Page index, canvas mode
 * and new-note state are copied into both the launch intent and the saved bundle, so a recreated
 * activity can reopen on the same page.
 */
package com.samsung.android.snote.control.ui.note;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.samsung.HapticService;
import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.service.gesture.GestureListener;
import com.samsung.android.service.gesture.GestureManager;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.SbeamHelper;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec;
import com.samsung.android.snote.control.core.note.canvas.CanvasHelper;
import com.samsung.android.snote.control.core.object.ObjectManager;
import com.samsung.android.snote.control.ui.note.help.NoteHelp;
import com.samsung.android.snote.helpPopups.HelpPopup;
import com.samsung.android.snote.helper.HelpSection;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.android.snote.helper.SNoteHelper;
import com.sec.android.hardware.SecHardwareInterface;

import java.io.File;

public class NoteActivity extends YouTubeBaseActivity implements GestureListener, GestureManager.ServiceConnectionListener, NoteActionBar.ActionBarListener, HelpPopup.IListener {
    /**
     * Its listener is cleared in onPause once initialized, and again in onDestroy.
     */
    private SecretService mSecretService = null;
    private NoteActionBar mNoteActionBar = null;
    private NoteCanvas mNoteCanvas = null;
    private Note mNote = null;
    private CanvasHelper mCanvasHelper = null;
    private ObjectManager mObjectManager = null;
    private GestureDetector mFlingGesture;
    private SMultiWindowActivity mSMultiWindowActivity;
    private SharedPreferences mSettingSharedPreference;
    private ContentResolver mSettingsContentResolver;
    /**
     * These two flags gate the lifecycle: mNoteStarted without mNoteInitialized means the
     * post-init message may still be pending, and both are reset in onDestroy.
     */
    private boolean mNoteStarted = false;
    private boolean mNoteInitialized = false;

    private SnoteHelperHandler mSnoteHelperHandler = null;
    private GestureManager mGestureManager = null;
    /**
     * Static, so it outlives a single instance; onDestroy resets it to false after tearing down
     * help state.
     */
    private static boolean mHelpMode = false;
    /**
     * Static reference passed to Common.hasPermanentMenuKey; onDestroy nulls it.
     */
    private static Activity mContext = null;
    private NoteHelp mNoteHelp = null;
    private HapticService mHapticService = null;
    /**
     * Set false when the note is locked, so later pauses skip the thumbnail capture and onDestroy
     * leaves the shared thumbnail alone.
     */
    private boolean mNeedToCaptureThumbnail = true;
    public SbeamHelper mSbeamHelper = null;

    private boolean mIsOnResume = false;
    /**
     * Message 0 is sent from onResume and removed in onPause and onSaveInstanceState if it has not
     * run yet.
     */
    private Handler mPostInitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PostInitialized();
        }
    };
    /**
     * Gates air-motion gesture registration in onResume and onPause, and the disconnect call in
     * onDestroy.
     */
    private boolean mConnected = false;

    /**
     * Copies the recovery keys from the saved bundle back into the launch intent, so code that
     * reads the intent sees the restored state. Missing keys fall back to page 0, canvas mode true
     * and recovery true. A null bundle leaves the intent unchanged.
     */
    private void NoteRestore(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            boolean first = savedInstanceState.getBoolean("isFirst", false);
            boolean startWithNewPage = savedInstanceState.getBoolean("startWithNewPage", false);
            int RecoveryPageIndex = savedInstanceState.getInt("RecoveryPageIndex", 0);
            boolean RecoveryCanvasMode = savedInstanceState.getBoolean("RecoveryCanvasMode", true);
            boolean RecoveryMode = savedInstanceState.getBoolean("RecoveryMode", true);
            Intent intent = getIntent();
            intent.putExtra("isFirst", first);
            intent.putExtra("RecoveryCanvasMode", RecoveryCanvasMode);
            intent.putExtra("startWithNewPage", startWithNewPage);
            intent.putExtra("RecoveryMode", RecoveryMode);
            intent.putExtra("RecoveryPageIndex", RecoveryPageIndex);
        }
    }

    /**
     * Writes the same recovery keys to the intent and, when given, to the bundle. It then saves
     * the current page if the note changed or is new. Any exception is printed and swallowed, so a
     * failed save never breaks the lifecycle call.
     */
    private void NoteBackup(Bundle outState, NoteActionBar.NoteSaveMode mode) {
        try {
            Intent intent = getIntent();
            intent.putExtra("isFirst", mNote.isNoteNewlyCreated());
            intent.putExtra("startWithNewPage", false);
            intent.putExtra("RecoveryPageIndex", mNote.getCurrentPageIndex());
            // Written only outside view mode; in view mode any earlier RecoveryCanvasMode extra
            // stays on the intent.
            if (mCanvasHelper.getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
                intent.putExtra("RecoveryCanvasMode", true);
            }
            intent.putExtra("RecoveryMode", true);

            if (outState != null) {
                outState.putBoolean("isFirst", mNote.isNoteNewlyCreated());
                outState.putBoolean("startWithNewPage", false);
                outState.putInt("RecoveryPageIndex", mNote.getCurrentPageIndex());
                if (mCanvasHelper.getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
                    outState.putBoolean("RecoveryCanvasMode", true);
                }
                outState.putBoolean("RecoveryMode", true);
            }
            // Example: an unchanged existing note saves nothing; a new note saves its page and
            // also makes a temporary save; a changed existing note saves and is flagged, but gets
            // a temporary save only in emergency mode.
            if (mNote.isNoteChanged() || mNote.isNoteNewlyCreated()) {
                mNote.getCurrentPageDoc().save();
                if (mNote.isNoteChanged())
                    intent.putExtra("RecoveryChangeState", true);
                if (mNote.isNoteNewlyCreated() || mode == NoteActionBar.NoteSaveMode.EMERGENCY_MODE)
                    mNote.TemporarySaveNote();
            }
            // setIntent makes later getIntent calls return the updated extras.
            setIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Device-specific key that pastes clipboard text
        if (keyCode == 232) {
            mObjectManager.pasteToClipboardText();
        }
        boolean d = false;
        // Tracking the menu key's down event lets onKeyUp check isTracking and lets onKeyLongPress
        // receive the long press; returning true claims the event.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            event.startTracking();
            d = true;
        } else {
            d = super.onKeyDown(keyCode, event);
        }
        return d;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean d = false;
        // The menu key acts only on a tracked, uncanceled release, and not while the AddIndex or
        // ShowGrid help sections are running.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.isTracking() && !event.isCanceled()
                && !HelpSection.AddIndex.isHelpMode(getIntent())
                && !HelpSection.ShowGrid.isHelpMode(getIntent())
        ) {
            // With no hardware menu key and the page navigation button visible, the page option
            // toggles only when the accessory keyboard state is nonzero; otherwise nothing
            // happens, but the event is still consumed.
            if (!Common.hasPermanentMenuKey(mContext) && mNoteActionBar != null && mNoteActionBar.navigationInterface.isVisibleNaviBtn()) {
                InputMethodManager imm = ((InputMethodManager) getActivity().getSystemService("input_method"));
				if (imm.isAccessoryKeyboardState() != 0) {
					mNoteActionBar.navigationInterface.noteTogglePageOption();
				}
            } else {
                // The setting view (outside help mode) and the option view are closed before
                // opening the menu, so the menu does not open over them.
                mNoteActionBar.initNoteOptionMenu();
                if (mCanvasHelper.isCreatedSettingView() &&  !getHelpMode()) {
                    mCanvasHelper.closeSettingView();
                }
                mNoteActionBar.closeOptionView();
                openOptionsMenu();
            }
            d = true;
        } else {
            d = super.onKeyUp(keyCode, event);
        }
        return d;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Consumes the menu long press so no default long-press handling runs.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Before initialization every key is swallowed (d stays true) and only Back acts, by
        // finishing the activity.
        boolean d = true;

        if (!mNoteInitialized) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // In help mode the pending helper messages are cancelled, and if no NoteHelp
                // exists one is built and started and resumed before finishing, which gives the
                // help cleanup in onDestroy an object to act on.
                if(NoteActivity.getHelpMode()) {
                    if (mSnoteHelperHandler != null) {
                        mSnoteHelperHandler.removeCallbacks(null);
                        mSnoteHelperHandler.cancelDispatchMessage();
                        mSnoteHelperHandler.destroy();
                    }
					if ( mNoteHelp == null) {
						if (mNoteActionBar == null) {
							mNoteActionBar = new NoteActionBar(NoteActivity.this, getHelpMode());
						}
                        mNoteHelp = new NoteHelp(this, getHelpCase(), mNoteActionBar);
                        mNoteHelp.onStart();
                        mNoteHelp.onResume();
                    }
                }
				finish();
            }
        } else {
            // After initialization, Back with the clipboard dialog showing only dismisses the
            // dialog and returns false without reaching super, so the activity does not finish.
            if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (mNoteCanvas != null) && (mNoteCanvas.isShowClipboardDialog())) {
                mNoteCanvas.dismissCilpboardDialog();
                d = false;
            } else {
                d = super.dispatchKeyEvent(event);
            }
        }
        return d;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Unlike onStop, this forwards even before initialization.
        if (mNoteActionBar != null) {
            mNoteActionBar.onStart();
        }

        if (NoteActivity.getHelpMode()) {
            if (mNoteHelp != null) {
                mNoteHelp.onStart();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stop events reach the action bar and help only after initialization.
        if (mNoteInitialized) {
            if (mNoteActionBar != null) {
                mNoteActionBar.onStop();
            }
            if (NoteActivity.getHelpMode()) {
                if (mNoteHelp != null) {
                    mNoteHelp.onStop();
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Multi-window is turned off for help mode before super.onResume; onDestroy turns it back
        // on.
        if (getHelpMode()) {
            mSMultiWindowActivity = new SMultiWindowActivity(getActivity());
            mSMultiWindowActivity.disableMultiWindow(true);
        }
        super.onResume();
        // Beam URIs are rebuilt from the current note path on each resume.
        if (mSbeamHelper != null) {
            Uri[] uriList = {Uri.fromFile(new File(this.mNote.getCurrentNoteFullPath()))};
            mSbeamHelper.setBeamUris(uriList, this.getActivity());
        }

        if(Common.IsTabletModel()) {
            try {
                // Tablet only; NoClassDefFoundError is caught so devices without this hardware
                // class carry on. onPause sets the mode back to 0.
                SecHardwareInterface.setTconUIMode(11);
                Log.d("NoteActivity", "setTconUIMode(11) is set!!");
            }catch(NoClassDefFoundError e) {
                Log.e("NoteActivity", "Exception in setTconUIMode(11)");
            }
        }

        if(Common.IsTabletModel()) {
            try {
                // Stays 0 if reading the setting fails, which sends the code to the manual branch
                // below.
                int screenbrightMode = 0;
                try {
                    screenbrightMode = android.provider.Settings.System.getInt(getContentResolver(),android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (screenbrightMode == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    PowerManager mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                    float bright = mPowerManager.getCurrentBrightness(true);
                    // Automatic mode clamps the window brightness to at least 0.5: a current value
                    // of 0.3 becomes 0.5, while 0.8 stays 0.8.
                    if(bright<0.5){
                        bright = (float) 0.5;
                    }
                    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                    layoutParams.screenBrightness = bright;
                    getWindow().setAttributes(layoutParams);
                } else {
                    float bright = android.provider.Settings.System.getFloat(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
                    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                    layoutParams.screenBrightness = bright;
                    getWindow().setAttributes(layoutParams);
                }
            } catch (NoSuchMethodError e) {
                Log.e("NoteActivity", "Binary does not support brightness");
            }catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

        }

        // With no open note document there is nothing to show, so the activity finishes and the
        // rest of resume, including mIsOnResume, is skipped.
        if (mNote.getCurrentNoteDoc() == null) {
            finish();
        } else {

            if (this.mNoteStarted && !mNoteInitialized) {
                // Posting instead of calling directly runs PostInitialized after onResume returns;
                // onPause removes the message if it has not run.
                this.mPostInitHandler.sendEmptyMessage(0);
            }

            SNote.getInstance();
            if (SNote.isJamSupport) {
                preRegisterPenSounds();
            }

            // Resume work for the action bar, frame buffer, help and gestures runs only after
            // initialization.
            if (mNoteInitialized) {
                if (mNoteActionBar != null) {
                    mNoteActionBar.onResume();
                }

                if (mNote != null) {
                    mNote.getCanvasHelper().updateScreenFrameBuffer();
                }

                if (getHelpMode()) {
                    if(mNoteHelp != null) {
                        mNoteHelp.onResume();
                        mSnoteHelperHandler.onConfigurationChanged();
                    }
                }

                // Air-motion gestures register only with the service connected, the canvas in view
                // mode and at least 2 pages; a one-page note never registers.
                if (mConnected && mGestureManager != null && mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW && mNote.getTotalPageCount() >= 2) {
                    registerForAirMotionGestureListner();
                }

                if (mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW && mNoteActionBar != null) {
                    mNoteActionBar.setShowAll();
                }
            }
            if (mNoteCanvas != null) {
                mNoteCanvas.onResume();
            }
            // Paired with deinitSolutions in onPause and onDestroy.
            initSolutions();
            mIsOnResume = true;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (mNote != null) {
            // An unavailable canvas view finishes the activity. Otherwise PreInitialized is called
            // on every focus change once the canvas reports it is initialized.
            if (!mNote.isCanvasViewAvail()) {
                Log.e("NoteActivity", "Canvas is not available");
                finish();
            } else if (mNoteCanvas != null && mNoteActionBar != null) {
                if (mNoteCanvas.isInitalized()) {
                    if (PreInitialized()) {
                        Log.d("NoteActivity", "NoteActivity InitComplete");
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // Undoes the tablet mode set in onResume.
        if(Common.IsTabletModel()) {
            try {
                SecHardwareInterface.setTconUIMode(0);
                Log.d("NoteActivity", "setTconUIMode(0) is set!!");
            }catch(NoClassDefFoundError e) {
                Log.e("NoteActivity", "Exception in setTconUIMode(0)");
            }
        }

        if (this.mNoteStarted && !mNoteInitialized) {
            // Drops the pending post-init message so it cannot run while paused; the next onResume
            // posts it again.
            this.mPostInitHandler.removeMessages(0);
        }

        if (mNoteInitialized) {
            // The in-progress stroke is cancelled first; pauseControl runs only when the canvas
            // view still exists.
            mSecretService.setSecreModeListener(null);
            if (mCanvasHelper != null) {
                mCanvasHelper.cancelStroke();
                if (mNote != null && mNote.isCanvasViewAvail())
                    mCanvasHelper.pauseControl();
            }

            if (mNoteActionBar != null) {
                mNoteActionBar.onPause();
            }
            if (mConnected && mGestureManager != null) {
                unRegisterAirMotionGestureListner();
            }

            if (NoteActivity.getHelpMode()) {
                if (mNoteHelp != null) {
                    mNoteHelp.onPause();
                }
            }
            // On tablets the current page thumbnail is handed to SNote on each pause. A locked
            // note turns capture off for the rest of this instance.
            if (Common.IsTabletModel() && mNote != null && mNeedToCaptureThumbnail) {
                if (mNote.isNoteLock()) {
                    mNeedToCaptureThumbnail = false;
                    Log.i("NoteActivity", "note file is locked so there is no need to capture a current page.");
                } else {
                    Bitmap currentPageThumb = mNote.capturePageThumbnail(mNote.getCurrentPageIndex());
                    if (currentPageThumb != null) {
                        SNote.getInstance().setCurOpenedNotePageThumbnail(currentPageThumb);
                    }
                }
            }
        }
        // Runs whether or not initialization finished; super.onPause comes last.
        this.deinitSolutions();
        this.mIsOnResume = false;
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
         
        // Before initialization no recovery data is saved and the pending post-init message is
        // dropped. Afterwards NoteBackup gets a null mode, so only a newly created note gets a
        // temporary save.
        if (!this.mNoteInitialized) {
            this.mPostInitHandler.removeMessages(0);
        } else {
            NoteBackup(outState, null);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: the canvas listener, action bar, help, canvas receivers, helper handler,
        // gesture service and secret listener, and then the references are nulled.
        super.onDestroy();

        if (mCanvasHelper != null) {
            mCanvasHelper.setCanvasHelperModeListener(null);
        }

        if (this.mNoteActionBar != null) {
            mNoteActionBar.onDestroy();
            mNoteActionBar = null;
        }

        if (NoteActivity.getHelpMode()) {
            if (mNoteHelp != null) {
                // For these four help cases, and for the AddPage existing-note help at its preview
                // step, the last page is deleted. At step AddPage_ExistNote_NewPage the help
                // onDestroy is skipped, though the reference is still dropped.
                if (("add_page_edit").equals(mNoteHelp.getHelpCase())
                        || ("picture_video").equals(mNoteHelp.getHelpCase())
                        || ("use_text_mode").equals(mNoteHelp.getHelpCase())
                        || ("zoom_pad").equals(mNoteHelp.getHelpCase())
                ) {
                    mNoteHelp.deleteLastPage();
                }
                HelpStep now = SNoteHelper.getStepDefaultInvalid(getIntent());
                if (HelpSection.AddPageExistNote.isHelpMode(getIntent())) {
                    if (now == HelpStep.AddPage_ExistNote_Preview_AddPage_View) {
                        mNoteHelp.deleteLastPage();
                    }
                }
                if (now != HelpStep.AddPage_ExistNote_NewPage) {
                    mNoteHelp.onDestroy();
                }
                mNoteHelp = null;
            }
        }

        // The receivers are unregistered only when a canvas exists, before the canvas itself is
        // destroyed.
        if (this.mNoteCanvas != null) {
            unRegisterFinishReceiver();
            unRegisterSBeamStateReceiver();
            unRegisterInputMethodChangedReceiver();
            unRegisterBrightStateReceiver();
            mNoteCanvas.onDestroy();
            mNoteCanvas = null;
        }
        if (NoteActivity.getHelpMode()) {
            if (mNoteHelp  != null) {
                mNoteHelp.onDestroy();
                mNoteHelp = null;
            }
        }

        if (NoteActivity.getHelpMode() && mSnoteHelperHandler != null && mSnoteHelperHandler.getHelper() != null) {
            mSnoteHelperHandler.removeCallbacks(null);
            mSnoteHelperHandler.cancelDispatchMessage();
            mSnoteHelperHandler.destroy();
            mSnoteHelperHandler = null;
        }

        // The gesture service is disconnected only when initialization finished and a connection
        // was made.
        if(mNoteInitialized) {
            if(mConnected) {
                onServiceDisconnected();
            }
        }

        // Clears the shared thumbnail unless a locked note turned capture off.
        if (Common.IsTabletModel() && mNeedToCaptureThumbnail) {
            SNote.getInstance().setCurOpenedNotePageThumbnail(null);
        }

        this.deinitSolutions();
        mNoteStarted = false;
        mNoteInitialized = false;
        mObjectManager = null;
        
        if (mGestureManager != null) {
            mGestureManager.unbindFromService();
            mGestureManager.unregisterListener(null);
            mGestureManager = null;
        }
        
        if (mSecretService != null) {
            mSecretService.setSecreModeListener(null);
            mSecretService = null;
        }

        if (mCanvasListener != null)
            mCanvasListener = null;

        if (mNoteActionBarChangeListener != null)
        	mNoteActionBarChangeListener = null;
        
        if (this.mPostInitHandler != null)
        {
        	this.mPostInitHandler.removeCallbacks(null);
        	this.mPostInitHandler = null;
        }
 
        if (mSmpsHandler != null)
        {
        	mSmpsHandler.removeCallbacks(null);
        	mSmpsHandler = null;
        }
        
        if (mNoteCanvasInterface != null)
        	mNoteCanvasInterface = null;

        if (mObjectEventListener != null)
        	mObjectEventListener = null;
        
        if (mSharedPreferenceChange != null)
        	mSharedPreferenceChange = null;

        if (mSettingSharedPreference != null)
        	mSettingSharedPreference = null;

        if (mSettingsContentResolver != null)
        	mSettingsContentResolver = null;

        // Leaving help mode turns multi-window back on, discards the note when the current page
        // index is above 0, and clears the static flag for the next instance.
        if (NoteActivity.getHelpMode()) {
            if (mSMultiWindowActivity!= null)
                mSMultiWindowActivity.disableMultiWindow(false);
            if (mNote != null && mNote.getCurrentPageIndex() > 0) {
                mNote.discardCurrentNote();
            }
            mHelpMode = false;
        }
        mFlingGesture = null;
        mNote = null;
        mHapticService = null;
        mSbeamHelper = null;
        mFlingDetector = null;
        mContext = null;
    }

     @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        boolean returnValue = false;
        // The menu is built only outside help mode and the ViewPreview and Library help sections;
        // otherwise this returns false and no menu is shown.
        if (!NoteActivity.getHelpMode() && !HelpSection.ViewPreview.isHelpMode(this.getIntent())
				&& !HelpSection.Library.isHelpMode(getIntent())
        ) {
            getMenuInflater().inflate(R.menu.menu_noteactivity, menu);
            MenuItem item = menu.findItem(R.id.note_menu_hide_tools);
            item.setVisible(true);

            // The title and icon show the action that will happen: "hide tools" while all tools
            // are visible, "show tools" otherwise.
            if (mNoteActionBar.isShowAll()) {
                item.setTitle(R.string.string_hide_tools);
                item.setIcon(R.drawable.tw_action_bar_icon_hide_tools_holo_light);
            } else {
                item.setTitle(R.string.string_show_tools);
                item.setIcon(R.drawable.tw_action_bar_icon_show_tools_holo_light);
            }
            returnValue = true;

            // In easy launcher mode the shortcut item is hidden and disabled; otherwise it is only
            // made visible.
            if(Common.IsEasyLauncherMode()) {
				menu.findItem(R.id.note_menu_set_as_shortcut).setVisible(false);
				menu.findItem(R.id.note_menu_set_as_shortcut).setEnabled(false);
			} else {
				menu.findItem(R.id.note_menu_set_as_shortcut).setVisible(true);
			}
        }
        return returnValue;
    }
}
