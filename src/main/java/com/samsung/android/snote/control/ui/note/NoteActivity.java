/*
 * Runs the note editor screen. onCreate builds a Note and a NoteCanvas; only if the canvas reports
 * it initialized does it create the NoteActionBar, wire the listeners, register receivers and
 * gesture services, and set up the fling detector. If the canvas did not initialize, the activity
 * finishes at once. The anonymous listener fields route canvas events to the action bar,
 * object-layer events to toasts or history updates, and finger flings to page moves. Air-motion
 * gesture listening is turned on or off as the page count crosses one. Pen-sound and haptic
 * settings live in fields that mSmpsHandler messages and a preference listener update.
 */
package com.samsung.android.snote.control.ui.note;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;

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
import com.samsung.android.snote.control.core.note.PageIndexItem;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec;
import com.samsung.android.snote.control.core.note.canvas.CanvasHelper;
import com.samsung.android.snote.control.core.object.ObjectListener;
import com.samsung.android.snote.control.core.object.ObjectManager;
import com.samsung.android.snote.control.ui.note.help.NoteHelp;
import com.samsung.android.snote.helpPopups.HelpPopup;
import com.samsung.audio.SmpsAudioManager;
import com.samsung.hapticeffect.IVTPack;

/**
 * The activity itself serves as the gesture listener and the service connection listener: onCreate
 * passes this twice to new GestureManager(this, this). It also receives action bar callbacks
 * through setActionBarListener(this).
 */
@SuppressWarnings("deprecation")
public class NoteActivity extends YouTubeBaseActivity implements GestureListener,
        GestureManager.ServiceConnectionListener, NoteActionBar.ActionBarListener,
        HelpPopup.IListener {

    private final static String TAG = "NoteActivity";

    /**
     * Static, so it points to the most recently created instance. Toasts and the SbeamHelper use
     * it, which is why onCreate assigns it before building the SbeamHelper.
     */
    private static Activity mContext = null;
    
    private SecretService mSecretService;
    
    private Note mNote;
    private NoteActionBar mNoteActionBar;
    private NoteCanvas mNoteCanvas;
    private NoteHelp mNoteHelp;
    private SMultiWindowActivity mSMultiWindowActivity;

    private GestureManager mGestureManager;
    private GestureDetector mFlingGesture;

    private int mTouchCount = 0;
    private long mTwofingerTime;
    private Point[] mBeforeTouch = new Point[10];
    private Point[] mAfterTouch = new Point[10];

    private SnoteHelperHandler mSnoteHelperHandler = null;

    private boolean mIsOpendedWithConvert = false;
    private boolean mNeedToCaptureThumbnail = true;

    private boolean mIsOnResume = false;

    private int currentOrientation= Configuration.ORIENTATION_UNDEFINED;

    /**
     * Turns horizontal finger flings into page moves. It returns true only when a fling passed
     * every check and was treated as a page move, whether or not the page actually changed.
     */
    private GestureDetector.OnGestureListener mFlingDetector = new GestureDetector.SimpleOnGestureListener() {
        // Distances are compared against raw screen coordinates in pixels; the velocity threshold
        // applies to the GestureDetector velocity in pixels per second.
        private static final int SWIPE_MIN_DISTANCE = 250;
        private static final int SWIPE_MAX_OFF_PATH = 300;
        private static final int SWIPE_THRESHOLD_VELOVITY = 200;

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.d(TAG, "onFling");
            boolean ret = false;

            // mNoteActionBar is not checked here, so this relies on onCreate having created the
            // detector only after the action bar exists.
            if (e1 == null || e2 == null || mNote == null || mCanvasHelper == null)
                return ret;

            if (mNoteActionBar.isVisibleOption()) {
                return ret;
            }
            if (mCanvasHelper.isSettingViewShow()) {
                return ret;
            }
            if (mNoteActionBar.getShowStateNoteEditPagePreView()) {
                return ret;
            }

            // Because && binds tighter than ||, view mode alone qualifies regardless of tool type,
            // while pen-only mode qualifies only when the first pointer is a finger.
            if ((mCanvasHelper.getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) || (mCanvasHelper.getPenOnly())
                    && (e1.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER)) {

                // Ignore flingleft/right when a zoom state
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);


                // Fit-to-width ratio. For example, a 1080 px display with a 1080 px page gives
                // 1.0; a zoom ratio of 1.5 exceeds it, so the fling is ignored while the page is
                // zoomed in.
                float ratio = (float)displaymetrics.widthPixels/mNote.getCurrentPageWidth();

                if (ratio < mCanvasHelper.getZoomRatio()) {
                    return ret;
                }

                //check up, down direction
                if (Math.abs(e1.getRawY() - e2.getRawY()) > SWIPE_MAX_OFF_PATH)
                    return ret;

                // Right-to-left drag. For example, starting at x=800 and ending at x=500 gives 300
                // > 250, and with a horizontal speed above 200 this counts as the next-page fling.
                if (e1.getRawX() - e2.getRawX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOVITY) { // to
                                                                             // next

                    if (mNote.getCurrentPageDoc().getSelectedObjectCount() < 1) {
                        mNoteActionBar.flingRight();

                        // Turns the zoom pad off after the page move so it does not stay attached
                        // to the previous page.
                        if (mNote.getCanvasHelper().isZoomPadEnabled()) {
                            mNote.getCanvasHelper().stopZoomPad();
                        }
                    }

                    ret = true;
                } else if (e2.getRawX() - e1.getRawX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOVITY) { // to
                                                                             // prev
                    if (mNote.getCurrentPageDoc().getSelectedObjectCount() < 1) {
                        mNoteActionBar.flingLeft();

                        if (mNote.getCanvasHelper().isZoomPadEnabled()) {
                            mNote.getCanvasHelper().stopZoomPad();
                        }
                    }

                    ret = true;
                }
            }
            return ret;
        }
    };

    /**
     * Forwards canvas requests to the action bar. Every method tolerates a null mNoteActionBar,
     * because the action bar is created only after the canvas initializes.
     */
    private NoteCanvas.NoteActionBarViewChangeListener mCanvasListener = new NoteCanvas.NoteActionBarViewChangeListener() {

        @Override
        public void onChanged() {
            if (mNoteActionBar != null) {
                mNoteActionBar.onChangedActionbarState();
            }
        }

        @Override
        public void moveToPrev() {
            if (mNoteActionBar != null) {
                mNoteActionBar.navigationInterface.noteMovePrev();
            }
        }

        @Override
        public void moveToNext() {
            if (mNoteActionBar != null) {
                mNoteActionBar.navigationInterface.noteMoveNextWithOutAdd();
            }
        }

        // With the zoom pad on, only the navigation is hidden, and only if everything is currently
        // shown. Otherwise all tools are hidden and the screen is redrawn.
        @Override
        public void toolHide() {
            if (mNote != null && mNote.getCanvasHelper().getSpenView().isZoomPadEnabled()) {
                if (mNoteActionBar != null && mNoteActionBar.isShowAll()) {
                    mNoteActionBar.SetHideShowNavigation(false);
                }
            } else {
                if (mNoteActionBar != null) {
                    mNoteActionBar.setToolHide(true);
                    mNoteActionBar.setHideAll();
                    mCanvasHelper.updateScreen();
                }
            }
        }

        @Override
        public void toolShow() {
            // Mirrors toolHide: with the zoom pad on, navigation is restored only when not
            // everything is shown; otherwise tools are unhidden and the hide button appears if the
            // bar is partly hidden.
            if (mNote != null && mNote.getCanvasHelper().getSpenView().isZoomPadEnabled()) {
                if (mNoteActionBar != null && !mNoteActionBar.isShowAll()) {
                    mNoteActionBar.SetHideShowNavigation(true);
                }
            } else {
                if (mNoteActionBar != null) {
                    mNoteActionBar.setToolHide(false);
                    if (!mNoteActionBar.isShowAll()) {
                        mNoteActionBar.showBtnHide();
                    }
                }
            }
        }

        @Override
        public String getPageIndexArea(int x, int y) {
            if (mNoteActionBar == null)
                return null;

            return mNoteActionBar.getPageIndexManagerArea(x, y);
        }

        @Override
        public PageIndexItem getPageIndexItem(int x, int y) {
            if (mNoteActionBar == null)
                return null;

            return mNoteActionBar.getPageIndexItem(x, y);
        }

        @Override
        public void moveIndexPage(String IndexPageId) {
            if (mNoteActionBar != null) {
                mNoteActionBar.moveIndexPage(IndexPageId);
            }
        }

        @Override
        public void showHoverIndex(int page, int type, PageIndexItem pageIndexInfo) {
            if (mNoteActionBar != null) {
                mNoteActionBar.showHoverIndex(page, type, pageIndexInfo);
            }
        }

        @Override
        public String getPageIndexManagerTitle(int id, int type) {
            // Always returns null; no title is supplied from here.
            return null;
        }

        @Override
        public void hideHoverIndex() {
            if (mNoteActionBar != null) {
                mNoteActionBar.hideHoverIndex();
            }
        }

        @Override
        public void updatePenOnly() {
            if (mNoteActionBar != null) {
                mNoteActionBar.updatePenOnlyMode();
            }
        }
    };

    /**
     * Keeps air-motion gesture registration in step with the page count while the gesture service
     * is connected.
     */
    private NoteActionBar.NoteActionBarChangeListener mNoteActionBarChangeListener = new NoteActionBar.NoteActionBarChangeListener() {        
        @Override
        public void onPageChanged() {
            // A single page leaves nothing to move between, so the air-motion listener is dropped.
            // More than one page registers it. A count of zero matches neither branch and leaves
            // registration unchanged.
            if ((mNote.getTotalPageCount() == 1) && mConnected == true) {
                unRegisterAirMotionGestureListner();
            }
            if ((mNote.getTotalPageCount() > 1) && mConnected == true) {
                registerForAirMotionGestureListner();
            }
          }        
        
        @Override
        public void onModeChanged() {
        }
    };

    private SharedPreferences mSettingSharedPreference;
    private CanvasHelper mCanvasHelper;

    private boolean mNoteStarted = false;

    private boolean mNoteInitialized = false;

    private boolean isMultiTouch = false;

    /**
     * Any message, whatever its what value, runs PostInitialized on the handler's thread.
     */
    private Handler mPostInitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PostInitialized();
        }
    };

    @Override
    protected void onCreate(Bundle saveinstance) {
        // Help mode must be set before NoteCanvas and NoteActionBar are constructed, since both
        // take getHelpMode() as a constructor argument.
        super.onCreate(saveinstance);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Two private window flags are set before the layout is inflated; help mode later clears
        // the first of them again.
        lp.privateFlags |= 0x00001000;
        lp.privateFlags |= 0x00002000;
        getWindow().setAttributes(lp);
        getWindow().getDecorView().setBackgroundColor(Color.BLACK);

        String helpID = getIntent().getStringExtra("snote:section");

        setHelpMode(helpID);

        setContentView(R.layout.note_activity);

        NoteActivity.mContext = this;

        if (SNote.isJamSupport) {
            preRegisterPenSounds();
        }

        NoteRestore(saveinstance);

        mNote = new Note();
        mNoteCanvas = new NoteCanvas(this, getHelpMode());
        mNoteCanvas.setNoteActionBarViewChangeListener(mCanvasListener);
        mIsOpendedWithConvert = getActivity().getIntent().getBooleanExtra("isOpendedWithConvert", false);
        mSbeamHelper = new SbeamHelper(NoteActivity.mContext, "text/DirectShareSNote");

        // In help mode the window attributes are updated a second time, so the earlier lp changes
        // are reapplied along with these.
        if (getHelpMode() == true) {
            lp.privateFlags |= WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER;
            lp.privateFlags &= ~0x00001000;
            getWindow().setAttributes(lp);
        }

        if (mNoteCanvas.isInitalized()) {
            mNoteActionBar = new NoteActionBar(this, getHelpMode());
            mNoteActionBar.setActionBarListener(this);
            mNoteActionBar.setIsOpendedWithConvert(mIsOpendedWithConvert);
            // The canvas listener is attached only after mNoteActionBar exists, which lets
            // mNoteCanvasInterface call the action bar without null checks.
            mNoteCanvas.setOnNoteCanvasListener(mNoteCanvasInterface);

            // Newly created or recovered notes force the object guide to be drawn.
            if (mNote.isNoteNewlyCreated() || mNote.isNoteRecovered()) {
                mNote.getCanvasObjectGuideDrawer().setForceDrawMode(true);
            }

            Initialize();

            registerFinishReceiver();
            registerSBeamStateReceiver();
            if (Common.IsTabletModel()) {
                registerBrightStateReceiver();
            }

            // The input method receiver is registered only outside help mode.
            if (getHelpMode() == false) {
                registerInputMethodChangedReceiver();
            }

            mGestureManager = new GestureManager(this, this);
         

            mFlingGesture = new GestureDetector(this, mFlingDetector);
            mSettingsContentResolver = getApplicationContext().getContentResolver();
                mSecretService = new SecretService();

            // Recovery mode
            if (saveinstance != null && saveinstance.getBoolean("RecoveryMode")) {
                PreInitialized();
                mPostInitHandler.removeMessages(0);
                PostInitialized();
            }
        } else {
            
            
            Log.e(TAG, "onCreate() finish()");
            // When the canvas fails and the note has no pages, its document is removed so no empty
            // note is left behind before finishing.
            if (mNote != null && mNote.getTotalPageCount() <= 0) {
                mNote.removeCurrentNoteDoc();
            }

            finish();
        }
    }

    /**
     * An empty class whose single static instance, mMutex, is shared by every NoteActivity and can
     * serve as a common lock object.
     */
    static class PAMutex {
    };

    public static PAMutex mMutex = new PAMutex();
    private String mHelpCase;

    /**
     * The what codes that mSmpsHandler dispatches on.
     */
    public static final int SMPS_UPDATE_PENTYPE = 1;
    public static final int SMPS_UPDATE_PENMODE = 2;
    public static final int SMPS_UPDATE_PENSIZE = 3;

    private static final int mTcon_SNOTE_MODE = 11;
    private static final int mTcon_UI_MODE = 0;

    private BroadcastReceiver mNoteFinishReceiver;

    private BroadcastReceiver mSBeamStateReceiver;
    public SbeamHelper mSbeamHelper = null;

    private ObjectManager mObjectManager;

    private BroadcastReceiver mInputMethodChangedReceiver;

    private BroadcastReceiver mBrightStateReceiver;

    private ContentResolver mSettingsContentResolver;
    private SettingsContentObserver mSettingsContentObserver;

    // Refreshes the pen sound volume when the observed settings change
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
            // Every settings change refreshes the volume. The audio manager may still be null
            // here, hence the check.
            super.onChange(selfChange);
            if (mSmpsAudioManager != null) {
                mSmpsAudioManager.updateVolume();
            }
        }
    }

    /**
     * Handles requests the canvas makes of the action bar, such as voice tag playback and closing
     * option or preview panels.
     */
    private NoteCanvas.NoteCanvasListener mNoteCanvasInterface = new NoteCanvas.NoteCanvasListener() {

        @Override
        public void voiceTagPlay(final String filePath, final int startTime) {
            if (mNoteActionBar != null && mNoteActionBar.getVoiceMemoInterface() != null) {
                // When the bar is partly hidden it is shown first. Playback then starts 100 ms
                // later through a Handler bound to the calling thread's looper, instead of
                // immediately.
                if (!mNoteActionBar.isShowAll()) {
                    mNoteActionBar.setShowAll();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mNoteActionBar.getVoiceMemoInterface().onPlayingStart(filePath, startTime);
                        }
                    }, 100);
                } else {
                    mNoteActionBar.getVoiceMemoInterface().onPlayingStart(filePath, startTime);
                }
            }
        }

        @Override
        public boolean closeOptionMenu() {
            return mNoteActionBar.closeOptionView();
        }

        @Override
        public boolean hideNoteEditPagePreView() {
            return mNoteActionBar.hideNoteEditPagePreView();
        }
    };

    private static boolean mHelpMode = false;

    /**
     * Maps numeric object events to UI feedback. Codes not listed in the switch are ignored.
     */
    private ObjectListener.OnEventMessageListener mObjectEventListener = new ObjectListener.OnEventMessageListener() {

        @Override
        public void onEventMessage(int e, Object msg) {
            switch (e) {
                case 4096:
                    if (mNoteActionBar != null) {
                        mNoteActionBar.updateHistory();
                    }
                    break;

                case 256:
                    // The message carries the limit that was reached; 50 is the text box limit
                    int max = (Integer) msg;
                    if (max == 50) {
                        // The limit is passed into the string as its format argument, so the toast
                        // shows the actual number reached.
                        Toast.makeText(mContext, getString(R.string.string_maximum_number_of_text_boxes_hpd_reached, max), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(mContext, getString(R.string.string_maximum_number_of_objects_hpd_reached, max), Toast.LENGTH_SHORT).show();
                    break;

                case 2048:
                    Toast.makeText(mContext, R.string.string_non_numeric_charaters_wiil_be_deleted, Toast.LENGTH_SHORT).show();
                    break;

                case 33:
                    if (mNoteActionBar != null && null != mNoteActionBar.getObjectInsertFragment()) {
                        mNoteActionBar.getObjectInsertFragment().restartPhotoFrameTooSmall();
                    }
                    break;

                case 34:
                    Toast.makeText(mContext, R.string.string_failed_to_recognise, Toast.LENGTH_SHORT).show();
                    break;

                case 512:
                    Toast.makeText(mContext, getString(R.string.string_pasted_from_clipboard), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    public SmpsAudioManager mSmpsAudioManager = null;
    private boolean mPenSoundOn = false;
    private boolean mPenOnlyMode = true;
    private IVTPack mIVTPack = null;
    private HapticService mHapticService = null;
    private int mRegIdxPencil = 1;
    private int mRegIdxMarker = 2;
    private int mRegIdxInkpen = 3;
    private int mRegIdxBrush = 4;
    private int mRegIdxChineseBrush = 5;
    private int mRegIdxMagicPen = 6;
    private int mRegEraser = 7;
    private BackgroundInitThread mPreinitThread = null;
    private boolean mPreregisterPenSoundsComplete = false;
    /**
     * Default pen name used to pick sound settings until the first SMPS_UPDATE_PENTYPE message
     * replaces it.
     */
    private String mCurrentPenName = "com.samsung.android.sdk.pen.pen.preload.InkPen";
    private SMPSHeadsetReceiver mSmpsHeadsetReceiver = null;

    /**
     * Applies pen changes posted with the SMPS_UPDATE_* codes to the sound, haptic and canvas
     * state. Messages with a null obj are ignored for the type and size cases.
     */
    private Handler mSmpsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SMPS_UPDATE_PENTYPE:
                    if (msg.obj != null) {
                        mCurrentPenName = (String) msg.obj;
                        // The sound source follows the pen type. The thickness is then re-derived
                        // for the new pen, because the same pen size means a different fraction of
                        // each pen's maximum.
                        if (mSmpsAudioManager != null && mCurrentPenName != null) {
                            mSmpsAudioManager.setActiveSoundSource(convertPenNameToIndex(mCurrentPenName));
                            if (mNote != null) {
                                double pensize = mCanvasHelper.getSettingPenSize() / convertPenNameToMaxThicknessValue(mCurrentPenName);
                                mSmpsAudioManager.setThickness(pensize);
                            }
                        }
                        if (mHapticService != null && mCurrentPenName != null) {
                            mHapticService.setIntensityLevel(convertPenNameToHapticIntensity(mCurrentPenName));
                        }
                    }
                    break;

                case SMPS_UPDATE_PENMODE:
                    // Only arg1 == 1 enables pen-only mode; any other value disables it.
                    mPenOnlyMode = (msg.arg1 == 1);
                    if (mNoteCanvas != null) {
                        mNoteCanvas.setPenOnlyMode(mPenOnlyMode);
                    }
                    break;

                case SMPS_UPDATE_PENSIZE:
                    if (msg.obj != null && mSmpsAudioManager != null && mCurrentPenName != null) {
                        // Normalized thickness. For example, a size of 20 on a pen whose maximum
                        // is 40 gives 0.5. The Float cast requires obj to be a Float.
                        double pensize = (Float) msg.obj / convertPenNameToMaxThicknessValue(mCurrentPenName);
                        mSmpsAudioManager.setThickness(pensize);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private SharedPreferences.OnSharedPreferenceChangeListener mSharedPreferenceChange = new SharedPreferences.OnSharedPreferenceChangeListener() {
        public void onSharedPreferenceChanged(android.content.SharedPreferences preference, String key) {
            // Only the writing-sound key is handled; a missing value reads as false, which turns
            // pen sound off.
            if (key.compareTo("settings_spen_writing_sound") == 0) {
                mPenSoundOn = preference.getBoolean(key, false);
            }
        };
    };

    private boolean mGestureListenerRegistered = false;
    /**
     * Tracks the gesture service connection; onPageChanged changes air-motion registration only
     * while this is true.
     */
    private boolean mConnected = false;
}
