/*
 * Runs the note editor screen. onCreate builds a Note and a NoteCanvas; only if the canvas reports
 * it initialized does it create the NoteActionBar, wire the listeners, register receivers and
 * gesture services, and set up the fling detector. If the canvas did not initialize, the activity
 * finishes at once. The anonymous listener fields route canvas events to the action bar,
 * object-layer events to toasts or history updates, and finger flings to page moves. Air-motion
 * gesture listening is turned on or off as the page count crosses one. Pen-sound and haptic
 * settings live in fields that mSmpsHandler messages and a preference listener update.
 *
 * Hosts the note editing screen: it ties the action bar, canvas, note model and help tutorial to
 * the activity lifecycle and routes hardware keys to them. Startup has two phases: once the canvas
 * reports it is initialized, a window focus change calls PreInitialized, and onResume posts an
 * empty message whose handler runs PostInitialized while mNoteStarted is set but mNoteInitialized
 * is not. Most lifecycle work is skipped until mNoteInitialized is true. Page index, canvas mode
 * and new-note state are copied into both the launch intent and the saved bundle, so a recreated
 * activity can reopen on the same page.
 *
 * Hosts the note screen: it shapes the options menu for view versus edit canvas mode, routes
 * chosen items to the action bar's option executor, holds back touches until the note and canvas
 * are ready, and unwinds open panels one step per back press before saving or closing. Menu
 * handling is a loop: each handled selection ends with invalidateOptionsMenu, so
 * onPrepareOptionsMenu rebuilds visibility from the current mode and note state. Touches pass
 * through ThreeFingerDetector before the fling detector and the view tree. It keeps per-pointer
 * start and end points and a two-finger timestamp across events to spot a quick three-finger
 * spread or pinch that hides or shows the tools.
 *
 * Hosts the note editing screen: it validates the opened note document, chooses whether to start
 * in view or edit mode, and links canvas mode changes to sound, haptic and air motion gesture
 * feedback. Setup runs in stages. Initialize checks the document and creates the ObjectManager.
 * PreInitialized runs once to pick the start mode and install the mode listener, then posts to
 * mPostInitHandler, whose handler calls PostInitialized to build the setting view, attach
 * listeners and start any help walkthrough. Three broadcast receivers are created lazily,
 * registered with registerReceiver and set back to null when unregistered, so each register call
 * needs a matching unregister call.
 *
 * Hosts the note screen and attaches device services to the canvas: pen writing sounds through
 * SmpsAudioManager, haptic feedback through HapticService, air-motion page turning through
 * GestureManager, and guided help mode. initSolutions reads preferences and, when
 * SNote.isJamSupport is set, registers sounds and vibration; deinitSolutions releases both. Sound
 * setup reads mNote, mNoteCanvas and mNoteActionBar, so they should be set first.
 * preRegisterPenSounds may start a BackgroundInitThread, and registerPenSounds and
 * unregisterPenSounds wait for it before touching audio state. Pen names from the canvas settings
 * go through three lookup methods that give a sound index, a thickness divisor and a haptic level.
 *
 * Hosts the note editor activity. It wires hardware key shortcuts, memory-pressure backup,
 * keypad-visibility broadcasts and wired or Bluetooth headset events to the note model, the action
 * bar and the pen-sound audio manager. The pen-sound engine is opened on a background thread, and
 * other code can wait for it under the shared static lock. Interactive help steps run on a handler
 * that keeps only a weak reference to the activity. On rotation that handler hides, re-posts or
 * repositions the current help bubble.
 *
 * Runs the note editor's interactive help tutorials as a chain of steps posted to a Handler. Each
 * message's what value maps to a HelpStep, and dispatchMessage builds an SNoteHelper overlay that
 * points at the view or canvas area that step teaches. A touch on the overlay, a layout change, an
 * object change or a helper result callback then clears any pending copy of the next step's
 * message and posts it. The tutorial advances one message at a time until finishActivityHelpMode
 * is called. Only one helper is live at a time, and fields such as strokeTouchFlag, the cached
 * canvas and dialog, and recorded object rects carry one step's outcome into the next.
 *
 * Help-mode support for the note screen: a nested Handler finds the views a tutorial step points
 * at and routes the user's touches to them. When a step's target view is missing,
 * getNullChkHelpView re-posts that step's message at once so the lookup runs again, and
 * moveStrokeFrameView chooses which insert step to re-post for photo and video steps. The other
 * helpers search option-list rows, popup menus, canvas children and stroke frames by type or text.
 * All of them read the static mContext, and the touch overlay reads the two text-box fields, so
 * these must be set before the handler runs.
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
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import com.samsung.android.snote.helper.HelpSection;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.android.snote.helper.SNoteHelper;
import com.sec.android.hardware.SecHardwareInterface;
import java.io.File;
import com.samsung.android.snote.control.ui.homescreenwidget.HomescreenWidgetProvider;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import com.samsung.android.snote.control.core.note.canvas.CanvasHelperListener;
import android.content.ContextWrapper;
import com.samsung.android.service.gesture.GestureEvent;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import android.bluetooth.BluetoothHeadset;
import android.content.res.Resources;
import android.graphics.RectF;
import android.view.View;
import android.widget.ListView;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenControlTextBox;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.snote.control.ui.filemanager.MainHomeRecentFragment;
import com.samsung.android.snote.control.ui.filemanager.MainHomeRecentPagePreviewFragment;
import com.samsung.android.snote.control.ui.object.panel.properties.PropertiesMainDialog;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.ContextThemeWrapper;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.sdk.pen.engine.SpenContextMenuItemInfo;
import com.samsung.android.sdk.pen.engine.SpenControlListener;
import com.samsung.android.snote.control.core.note.canvas.SettingView;
import com.samsung.android.snote.control.core.object.ObjectConfigSpec;
import com.samsung.android.snote.control.core.object.panel.PanelListener;
import com.samsung.android.snote.control.ui.note.NoteActionBar.NoteUiMode;
import com.samsung.android.snote.control.ui.object.ObjectInsertFragment;
import com.samsung.android.snote.helper.SNoteHelper.HelperTouchListener;
import java.io.IOException;
import java.io.InputStream;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.WindowManagerGlobal;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.samsung.android.snote.model.plugin.objectruntime.VideoFrameView;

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
    /**
     * Its listener is cleared in onPause once initialized, and again in onDestroy.
     */
    private SecretService mSecretService = null;
    private Note mNote = null;
    private NoteActionBar mNoteActionBar = null;
    NoteCanvas mNoteCanvas = null;
    private NoteHelp mNoteHelp = null;
    private SMultiWindowActivity mSMultiWindowActivity;
    private GestureManager mGestureManager = null;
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
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;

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
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) { // to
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
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) { // to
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
    private CanvasHelper mCanvasHelper = null;

    private boolean mNoteStarted = false;

    private boolean mNoteInitialized = false;

    private boolean isMultiTouch = false;

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the activity. PreInitialized sends message 0 here, which makes PostInitialized
     * run on a later pass of that loop rather than inside PreInitialized's call. The message
     * contents are ignored.
     */
    private Handler mPostInitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            NoteActivity.this.PostInitialized();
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
            lp.flags |= WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER;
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
    ObjectManager mObjectManager = null;

    private BroadcastReceiver mInputMethodChangedReceiver;

    private BroadcastReceiver mBrightStateReceiver;

    private ContentResolver mSettingsContentResolver;
    private SettingsContentObserver mSettingsContentObserver = null;

    // Refreshes the pen sound volume when the observed settings change
    public class SettingsContentObserver extends ContentObserver {
        public SettingsContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            SmpsAudioManager audioManager = NoteActivity.this.mSmpsAudioManager;
            if(audioManager != null) {
                audioManager.updateVolume();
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
    boolean mPenSoundOn = false;
    private boolean mPenOnlyMode = true;
    private IVTPack mIVTPack = null;
    HapticService mHapticService = null;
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
				if (accessoryKeyboardState(imm) != 0) {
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
                        mSnoteHelperHandler.removeCallbacksAndMessages(null);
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
                mNoteCanvas.dismissClipboardDialog();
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
                    float bright = currentBrightness(mPowerManager);
                    // Automatic mode clamps the window brightness to at least 0.5: a current value
                    // of 0.3 becomes 0.5, while 0.8 stays 0.8.
                    if(bright<0.5){
                        bright = (float) 0.5;
                    }
                    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                    layoutParams.screenBrightness = bright;
                    getWindow().setAttributes(layoutParams);
                } else {
                    float bright = android.provider.Settings.System.getFloat(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS) / 255f;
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
            mSnoteHelperHandler.removeCallbacksAndMessages(null);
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
        	this.mPostInitHandler.removeCallbacksAndMessages(null);
        	this.mPostInitHandler = null;
        }
 
        if (mSmpsHandler != null)
        {
        	mSmpsHandler.removeCallbacksAndMessages(null);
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
        if (mContext == this) {
            mContext = null;
        }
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
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		
		// Returning false keeps the menu from showing until a note document is loaded.
		if (mNote == null || mNote.getCurrentNoteDoc() == null){
			return false;
		}else{	
			
			// The action bar sets up its own option menu state before the items below are toggled.
			this.mNoteActionBar.initNoteOptionMenu();
			
			// View mode exposes page-level actions such as delete, export, tags, index, print and
			// set as; any other mode exposes editing actions such as recording, hide tools and
			// save.
			if ((this.mCanvasHelper != null) && this.mCanvasHelper.getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
				menu.findItem(R.id.note_menu_delete).setVisible(true);
				menu.findItem(R.id.note_menu_export).setVisible(true);
				menu.findItem(R.id.note_menu_edit_pages).setVisible(true);
				menu.findItem(R.id.note_menu_sketch_recording).setVisible(false);
				
				MenuItem tagMenu = menu.findItem(R.id.note_menu_tag);
				// Tags can be edited only for notes whose full path lies under the app root or the
				// secret box directory.
				if (mNote.getCurrentNoteFullPath().contains(com.samsung.android.snote.control.core.common.Common.PATH_FULL_ROOT_NAME)
						|| mNote.getCurrentNoteFullPath().contains(SecretService.getSecretBoxDir())) {
					tagMenu.setVisible(true);
					tagMenu.setTitle(R.string.string_edit_tags_no_abb);
				} else {
					tagMenu.setVisible(false);
				}
				
				MenuItem indexMenu = menu.findItem(R.id.note_menu_index);
				indexMenu.setVisible(true);
				// The title reads edit or add depending on whether the current page already has an
				// index colour.
				if (this.mNoteActionBar.hasIndexColor(mNote.getCurrentPageIndex())) {
					indexMenu.setTitle(R.string.string_edit_index);
				} else {
					indexMenu.setTitle(R.string.string_add_index_no_abb);
				}
				
				menu.findItem(R.id.note_menu_create_event).setVisible(false);
				menu.findItem(R.id.note_menu_set_as_shortcut).setVisible(true);
				if (SNote.getInstance().isKnoxEnabled()) {
					menu.findItem(R.id.note_menu_print).setVisible(false); //Block printing of Note in Knox mode
				} else {
					menu.findItem(R.id.note_menu_print).setVisible(true);
				}
				menu.findItem(R.id.note_menu_hide_tools).setVisible(false);
				menu.findItem(R.id.note_menu_save).setVisible(false);
				// Set as is hidden for notes stored in the secret directory.
				if(SecretService.isSecretDir(getApplicationContext(),mNote.getCurrentNoteFilePath())) {
					menu.findItem(R.id.note_menu_set_as).setVisible(false);
				}else
				{
					menu.findItem(R.id.note_menu_set_as).setVisible(true);
				}
				
				menu.findItem(R.id.note_menu_docking_tool).setVisible(false);
				menu.findItem(R.id.note_menu_docking_tool_on).setVisible(false);
				menu.findItem(R.id.note_menu_docking_tool_off).setVisible(false);
			}else{						
				menu.findItem(R.id.note_menu_delete).setVisible(false);
				menu.findItem(R.id.note_menu_export).setVisible(false);
				menu.findItem(R.id.note_menu_edit_pages).setVisible(true);					
				menu.findItem(R.id.note_menu_sketch_recording).setVisible(true);
				
				menu.findItem(R.id.note_menu_tag).setVisible(false);
				menu.findItem(R.id.note_menu_index).setVisible(false);
				menu.findItem(R.id.note_menu_create_event).setVisible(false);

				// Every branch here leaves all three docking items hidden.
				if (Common.IsTabletModel()) {
					if (isPortrait() && !mNoteActionBar.getMultiWindowMode()) {
						menu.findItem(R.id.note_menu_docking_tool).setVisible(false);
						if (mNote.getCanvasHelper().getIsDockingMode() == false) {
							menu.findItem(R.id.note_menu_docking_tool_on).setVisible(false);
							menu.findItem(R.id.note_menu_docking_tool_off).setVisible(false);
						} else {
							menu.findItem(R.id.note_menu_docking_tool_on).setVisible(false);
							menu.findItem(R.id.note_menu_docking_tool_off).setVisible(false);
						}
					} else {
						menu.findItem(R.id.note_menu_docking_tool).setVisible(false);
						menu.findItem(R.id.note_menu_docking_tool_on).setVisible(false);
						menu.findItem(R.id.note_menu_docking_tool_off).setVisible(false);
					}					
				} else {
					menu.findItem(R.id.note_menu_docking_tool).setVisible(false);
					menu.findItem(R.id.note_menu_docking_tool_on).setVisible(false);
					menu.findItem(R.id.note_menu_docking_tool_off).setVisible(false);
				}

				// In easy launcher mode the shortcut item is disabled as well as hidden.
				if (Common.IsEasyLauncherMode()) {
					menu.findItem(R.id.note_menu_set_as_shortcut).setVisible(false);
					menu.findItem(R.id.note_menu_set_as_shortcut).setEnabled(false);
				} else {
					menu.findItem(R.id.note_menu_set_as_shortcut).setVisible(true);
				}
				
				menu.findItem(R.id.note_menu_print).setVisible(false);
				
				MenuItem hideToolsMenu = menu.findItem(R.id.note_menu_hide_tools);
				// While replay state is 1 the item is hidden, but its title and icon are still set
				// below to match whether the tools are shown.
				if ( mNote.getReplayState() == 1) {
					hideToolsMenu.setVisible(false);
				} else {					
					hideToolsMenu.setVisible(true);
				}
				if (mNoteActionBar.isShowAll()) {
					hideToolsMenu.setTitle(R.string.string_hide_tools);
					hideToolsMenu.setIcon(R.drawable.tw_action_bar_icon_hide_tools_holo_light);
				} else {
					hideToolsMenu.setTitle(R.string.string_show_tools);
					hideToolsMenu.setIcon(R.drawable.tw_action_bar_icon_show_tools_holo_light);
				}
								
				menu.findItem(R.id.note_menu_save).setVisible(true);
				menu.findItem(R.id.note_menu_set_as).setVisible(false);
			}						
			return true;
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Without the note, the action bar or its option executor nothing runs, not even the menu
		// refresh.
		if (mNote != null && 
				mNoteActionBar != null && 
				mNoteActionBar.getmOptionItemExecution() != null) {
			
			// Hide tools and sketch recording leave the recording panel as it is; any other item
			// closes it first.
			if (item.getItemId() != R.id.note_menu_hide_tools && item.getItemId() != R.id.note_menu_sketch_recording)
			{
				mNoteActionBar.hideSketchRecording();
			}
			
			// The page preview and any open pen or eraser control are closed before every action.
			mNoteActionBar.hideNoteEditPagePreView();

			if (mNote.getCanvasHelper().getControl() != null) { // hide both tool
				mNote.getCanvasHelper().closeControl();
			}
		
			switch(item.getItemId()) {
				case R.id.note_menu_delete:
					mNoteActionBar.getmOptionItemExecution().deletePage();
					break;
				case R.id.note_menu_share_via:
					mNoteActionBar.getmOptionItemExecution().shareVia();
					break;	
				case R.id.note_menu_export:
					mNoteActionBar.getmOptionItemExecution().export();
					break;
				case R.id.note_menu_edit_pages:
					mNoteActionBar.showEditPages();
					break;
				case R.id.note_menu_sketch_recording:
					mNoteActionBar.getmOptionItemExecution().recordSketching();
					break;
				case R.id.note_menu_tag:
					mNoteActionBar.getmOptionItemExecution().editTag();
					break;
				case R.id.note_menu_index:
					mNoteActionBar.getmOptionItemExecution().addIndex();
					break;
				case R.id.note_menu_set_as_shortcut:
					mNoteActionBar.getmOptionItemExecution().addShortcutToHome();
					break;
				case R.id.note_menu_print:
					mNoteActionBar.getmOptionItemExecution().print();
					break;
				case R.id.note_menu_hide_tools:
					mNoteActionBar.getmOptionItemExecution().hideTools();
					break;
				case R.id.note_menu_save:
					// A note never saved before goes through the new-save dialog with its current
					// path and name; an existing note saves in place.
					if (mNote.isNoteNewlyCreated()) {
						mNoteActionBar.showNewSaveDialog(NoteActionBar.NoteSaveMode.ONLY_SAVE_MODE, mNote.getCurrentNoteFilePath(), mNote.getCurrentNoteFileName());
					} else {
						mNoteActionBar.onNoteDocSave(NoteActionBar.NoteSaveMode.ONLY_SAVE_MODE);
					}
					break;
				case R.id.note_menu_save_as:
					mNoteActionBar.getmOptionItemExecution().saveAs();
					break;
				case R.id.note_menu_set_as:
					mNoteActionBar.getmOptionItemExecution().setAs();
					break;
				case R.id.note_menu_docking_tool:
					mNoteActionBar.showDockingDialog();
					break;
				// Toggling docking changes the tool layout, so the minimum zoom is recomputed for
				// the current orientation.
				case R.id.note_menu_docking_tool_on:
					mNoteActionBar.setDockingToolMode(true);
					mNoteCanvas.minZoomChangeInTemplateMode(getResources().getConfiguration().orientation);
					break;
				case R.id.note_menu_docking_tool_off:
					mNoteActionBar.setDockingToolMode(false);
					mNoteCanvas.minZoomChangeInTemplateMode(getResources().getConfiguration().orientation);
					break;
				default:
					break;
			}

			// Rebuilds the menu so onPrepareOptionsMenu reflects what the action changed, such as
			// the hide or show tools title.
			invalidateOptionsMenu();
		}
		// Returns false even when an item was handled.
		return false;
	}
		
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results of activities started by menu actions go to the action bar; the superclass is
		// not called.
		if (mNoteActionBar != null)
			mNoteActionBar.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Checks run in order and each true return consumes the event, so input reaches the views
		// only once the activity, the note and its canvas view are all ready.
		if (!mNoteInitialized) {
			Log.d("NoteActivity", "Can't pen write. mNoteInitialized == false");
			return true;
		} else if (NoteActivity.getHelpMode()) {
			// In help mode the grid help case blocks all touches; other help cases pass touches to
			// the views but skip both gesture detectors.
			if ("use_grid".equals(getHelpCase())) {
				return true;
			} else {
				return super.dispatchTouchEvent(ev);
			}
		} else if (mNote != null && !mNote.isInitialized()) {
			Log.d("NoteActivity", "Can't pen write. mNote.isInitialized == false");
			return true;
		} else if (mNote != null && !mNote.isCanvasViewAvail()) {
			Log.d("NoteActivity", "Can't pen write. isCanvasViewAvail == false");
			return true;
		} else if (this.ThreeFingerDetector(ev) == true) {
			Log.d("NoteActivity", "Can't pen write. ThreeFingerDetector == true");
			return true;
		} else {
			// Fling detection sees every event that goes on to the views.
			this.mFlingGesture.onTouchEvent(ev);
			return super.dispatchTouchEvent(ev);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Each press closes only the topmost layer: help mode, the option panel, playback, the
		// page preview, a pen or eraser control in edit mode, then replay, voice and zoom pad;
		// only when none is open does the note save or finish.
		if (NoteActivity.getHelpMode()) {
			Log.e("NoteActivity", "onBackPressed helpmode finish()");
			if (mSnoteHelperHandler != null) {
				// Pending help callbacks and messages are cancelled and the handler destroyed
				// before finishing.
				mSnoteHelperHandler.removeCallbacksAndMessages(null);
				mSnoteHelperHandler.cancelDispatchMessage();
				mSnoteHelperHandler.destroy();
			}
			finish();
		} else if (mNote != null && mNote.isInitialized()) {
			if (mNoteActionBar == null) {
				Log.e("NoteActivity", "onBackPressed() finish()");
				// A note left with no pages is removed instead of kept.
				if (mNote != null && mNote.getTotalPageCount() <= 0) {					
					mNote.removeCurrentNoteDoc();	
				}
				finish();	
				
			} else {
				if (mNoteActionBar.isVisibleOption()) {
					mNoteActionBar.closeOption();
				} else if (mObjectManager.isPlaySor()) {
					// Stopping playback is the whole action for this press; its result is not
					// used.
					if (mObjectManager.forceStopSor(true)) {
					}
				} else if (mNoteActionBar.getShowStateNoteEditPagePreView()) {
					mNoteActionBar.hideNoteEditPagePreView();
				} else if(mCanvasHelper != null && mCanvasHelper.getControl() != null &&
						  mCanvasHelper.getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {  // close pen/eraser window when backbutton clicked
					mCanvasHelper.closeControl();
				} else {
					
					if (mCanvasHelper != null) {
						mNoteActionBar.hideSketchRecording();
						
						if(mNote.getReplayState() == 1) {
							mCanvasHelper.stopReplay();
						}
					}
					if (mNoteActionBar != null) {
						mNoteActionBar.stopVoiceplaying();
					}
					// An enabled zoom pad is turned off, and that alone handles the press.
					if (mNote.getCanvasHelper().isZoomPadEnabled()) {
						mNote.getCanvasHelper().stopZoomPad();
					} else {
						if(mCanvasHelper != null && mCanvasHelper.getControl() != null) {
							mCanvasHelper.closeControl();
						}

						mIsOpendedWithConvert = mNoteActionBar.getIsOpendedWithConvert();
						// A changed or recovered note shows a confirm dialog, or saves and exits
						// directly when it was opened with convert.
						if (mNote.isNoteChanged() || mNote.isNoteRecovered()) {
							if (!mIsOpendedWithConvert) {
								mNoteActionBar.showConfirmDialog(21);
							} else {
								mNoteActionBar.onNoteDocSave(NoteActionBar.NoteSaveMode.SAVE_EXIT_MODE);
							}
						} else {
							if(mIsOpendedWithConvert){
								if (mIsOnResume) {
									mNoteActionBar.onNoteDocSave(NoteActionBar.NoteSaveMode.SAVE_EXIT_MODE);								
								}
								
							} else {	
								// An unchanged note flagged for deletion is removed if it was in
								// edit mode; otherwise its current page index is stored and a home
								// screen widget update is sent with 1000L.
								if(mNote.isNeedToDeleteNote() && mCanvasHelper != null && 
									mCanvasHelper.getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
									mNote.removeCurrentNoteDoc();						
								} else {
									mNote.updatePageIndex((mNote.getCurrentPageIndex()));
							    	HomescreenWidgetProvider.sendWidgetUpdate(1000L);
								}
								
						    	Log.e("NoteActivity", "onBackPressed() finish()");
						    	
						    	if(Common.IsTabletModel()){
						    		mNeedToCaptureThumbnail = false;
						    		SNote.getInstance().setCurOpenedNotePageThumbnail(null);
						    	}
						    	
								finish();	
											    	
							}					
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns true for moves of a three-finger touch whose third finger landed within 100 ms of
	 * the second, so the caller consumes them. When the last finger lifts after such a touch, it
	 * compares the fingers' average distance from their centre at start and end. A change over 30
	 * pixels hides tools if they spread out and shows them if they closed in. View mode is never
	 * handled.
	 */
	private boolean ThreeFingerDetector(MotionEvent ev) {
		final int maskActionCode = 0x000000ff;
		final int maskPointerCode = 0x0000ff00;	
		final int triggerTimeLimit = 100; //100ms

		boolean retval = false;
		// The low byte is the action and the next byte the pointer index; action 0x0105 gives
		// ACTION_POINTER_DOWN (5) with pointer index 1.
		int actionCode = ev.getAction() & maskActionCode;
		int pointerId = ev.getAction() & maskPointerCode;
		pointerId = pointerId >> 8;
		// Points are stored by pointer id, not index, so a finger keeps its slot as others lift.
		int pid = ev.getPointerId(pointerId); 
		Point beforeCenter = new Point();
		Point afterCenter = new Point();
		float beforePointDistance = 0;
		float afterPointDistance = 0;

		if(mCanvasHelper.getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
			return false;
		}
		
		switch (actionCode){
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				mAfterTouch[pid] = new Point((int)ev.getX(pointerId), (int)ev.getY(pointerId));
				
				// Runs when the last finger lifts after a three-finger start; centres use integer
				// division.
				if(this.isMultiTouch && ev.getPointerCount() == 1) {
					// average distance of the touches from their center, before and after the gesture
					int sumX = 0, sumY = 0;
					for (int i = 0; i < mTouchCount; i++) {
						// Only slots 0 to mTouchCount minus 1 are read; if any is empty the
						// gesture is not evaluated.
						if (mBeforeTouch[i] == null) {
							return false;
						}
						sumX += mBeforeTouch[i].x;
						sumY += mBeforeTouch[i].y;
					}
					beforeCenter.x = sumX / mTouchCount;
					beforeCenter.y = sumY / mTouchCount;
					
					for (int i = 0; i < mTouchCount; i++) {
						beforePointDistance += Math.sqrt(Math.pow( Math.abs(mBeforeTouch[i].x - beforeCenter.x), 2) + Math.pow( Math.abs(mBeforeTouch[i].y - beforeCenter.y), 2) );
					}
					beforePointDistance /= (float)mTouchCount;
					
					sumX = 0;
					sumY = 0;
					for (int i = 0; i < mTouchCount; i++) {
						if (mAfterTouch[i] == null) {
							return false;
						}
						sumX += mAfterTouch[i].x;
						sumY += mAfterTouch[i].y;
					}
					afterCenter.x = sumX / mTouchCount;
					afterCenter.y = sumY / mTouchCount;
					
					for (int i = 0; i < mTouchCount; i++) {
						afterPointDistance += Math.sqrt(Math.pow( Math.abs(mAfterTouch[i].x - afterCenter.x), 2) + Math.pow( Math.abs(mAfterTouch[i].y - afterCenter.y), 2) );
					}
					afterPointDistance /= (float)mTouchCount;
					
					// Example: start points (0,0),(60,0),(0,60) give centre (20,20) and average
					// distance 39.2; end points (0,0),(120,0),(0,120) give centre (40,40) and
					// 78.5; the difference of 39.3 exceeds 30 and the fingers spread, so tools are
					// hidden.
					if (mCanvasListener != null &&
							Math.abs(beforePointDistance - afterPointDistance) > 30) {
						if (beforePointDistance < afterPointDistance) {
							mCanvasListener.toolHide();
						} else {
							mCanvasListener.toolShow();
						}
					}
					
					// Resets all gesture state so the next touch starts clean.
					mTwofingerTime = 0;
					mTouchCount = 0;
					mAfterTouch = new Point[10];
					mBeforeTouch = new Point[10];
					this.isMultiTouch = false;					
				} else {
					// A lift outside an evaluated gesture closes any open two-finger window.
					if (mTwofingerTime != 0) {
						mTwofingerTime = 0;
					}
				}
				
				break;
			case MotionEvent.ACTION_MOVE:
				// An open window older than 100 ms with no gesture under way is closed; moves with
				// three fingers inside the window are consumed.
				if (mTwofingerTime != 0 && (System.currentTimeMillis() - mTwofingerTime) > triggerTimeLimit && !this.isMultiTouch) {
					mTwofingerTime = 0;
					retval = false;
				} else if (mTwofingerTime != 0 && (System.currentTimeMillis() - mTwofingerTime) <= triggerTimeLimit && ev.getPointerCount() == 3) {
					retval = true;
				}
				break;
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				mBeforeTouch[pid] = new Point((int)ev.getX(pointerId), (int)ev.getY(pointerId));
				
				// A second finger opens the window, and a third within 100 ms starts the gesture;
				// any other down, such as the first, a fourth or a late third finger, clears both.
				if (ev.getPointerCount() == 2) {
					mTwofingerTime = System.currentTimeMillis();
				} else if (ev.getPointerCount() == 3 && (System.currentTimeMillis() - mTwofingerTime) < triggerTimeLimit) {
					this.isMultiTouch = true;
					mTouchCount = ev.getPointerCount();
					retval = false;
				} else {
					this.isMultiTouch = false;
					mTwofingerTime = 0;
					retval = false;
				}
				break;
		}
				
		return retval;
	}

    /**
     * The receiver object is built only while the field is null, so repeated calls reuse it. Every
     * call registers it, and unRegisterFinishReceiver nulls the field again.
     */
    private void registerFinishReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.android.snote.control.ui.note.NoteActivity.finish");

        if (mNoteFinishReceiver == null) {
            mNoteFinishReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // The action is compared again here even though the filter holds only this one
                    // action.
                    if (intent.getAction().equals("com.samsung.android.snote.control.ui.note.NoteActivity.finish")) {

                        Log.e("NoteActivity", "ACTION_NOTEACTIVITY_FINISH finish()");
                        // An empty note with zero pages has its current document removed and the
                        // activity finished without reaching the save check below.
                        if (mNote != null && mNote.getTotalPageCount() <= 0) {
                            mNote.removeCurrentNoteDoc();
                            NoteActivity.this.finish();
                            return;
                        }
                        // Unsaved changes go through the action bar's save in SAVE_EXIT_MODE
                        // instead of finishing directly. An unchanged note closes at once.
                        if (mNote != null && mNote.isNoteChanged()) {
                            mNoteActionBar.onNoteDocSave(NoteActionBar.NoteSaveMode.SAVE_EXIT_MODE);
                        } else {
                            NoteActivity.this.finish();
                        }
                    }
                }
            };
        }

        registerReceiver(mNoteFinishReceiver, intentFilter);
    }


    /**
     * Each time the status bar collapses, the beam target is reset to the note's current full
     * path, so the next beam carries the latest file location.
     */
    private void registerSBeamStateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.systemui.statusbar.COLLAPSED");

        if (mSBeamStateReceiver == null) {
            mSBeamStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Log.d("NoteActivity", "SBeam state change is detected");
                    // setBeamUris receives a one-element array holding a file URI built from that
                    // path.
                    Uri[] uris = {Uri.fromFile(new File(mNote.getCurrentNoteFullPath()))};
                    mSbeamHelper.setBeamUris(uris, getActivity());
                }
            };
        }
        registerReceiver(mSBeamStateReceiver, intentFilter);
    }

    /**
     * Listens for the same status bar collapse action as the beam receiver, so both run on one
     * broadcast. It copies the system brightness into this window's screenBrightness override.
     */
    private void registerBrightStateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.systemui.statusbar.COLLAPSED");

        if (mBrightStateReceiver == null) {
            mBrightStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        // The value stays 0 (manual mode) if reading the mode throws, which sends
                        // control to the manual branch.
                        int brightMode = 0;
                        try {
                            brightMode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // In automatic mode the current brightness comes from PowerManager and is
                        // raised to at least 0.5. For example, 0.3 becomes 0.5 and 0.7 is kept
                        // unchanged before it is applied to the window.
                        if (brightMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                            PowerManager pm = (PowerManager) NoteActivity.this.getSystemService(Context.POWER_SERVICE);
                            float curBrightnessValue = currentBrightness(pm);
                            if (curBrightnessValue < 0.5) {
                                curBrightnessValue = (float) 0.5;
                            }
                            WindowManager.LayoutParams lp = NoteActivity.this.getWindow().getAttributes();
                            lp.screenBrightness = curBrightnessValue;
                            NoteActivity.this.getWindow().setAttributes(lp);
                        } else {
                            // In manual mode the stored system value is scaled to the 0-1 range
                            // and copied into the window attributes.
                            float curBrightnessValue = Settings.System.getFloat(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255f;
                            WindowManager.LayoutParams lp = NoteActivity.this.getWindow().getAttributes();
                            lp.screenBrightness = curBrightnessValue;
                            NoteActivity.this.getWindow().setAttributes(lp);
                        }
                    } catch (NoSuchMethodError e) {
                        Log.e("NoteActivity", "Binary does not support brightness");
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }

                }
            };
        }
        registerReceiver(mBrightStateReceiver, intentFilter);
    }

    /**
     * Nulling the field makes a second call do nothing and lets the next register call build a
     * fresh receiver.
     */
    private void unRegisterFinishReceiver() {
        if (mNoteFinishReceiver != null) {
            unregisterReceiver(mNoteFinishReceiver);
            mNoteFinishReceiver = null;
        }
    }

    /**
     * Same pairing rule as the finish receiver: unregister once, then clear the field.
     */
    private void unRegisterSBeamStateReceiver() {
        if (mSBeamStateReceiver != null) {
            unregisterReceiver(mSBeamStateReceiver);
            mSBeamStateReceiver = null;
        }
    }

    /**
     * Same pairing rule: unregister once, then clear the field so a later register creates a new
     * receiver.
     */
    private void unRegisterBrightStateReceiver() {
        if (mBrightStateReceiver != null) {
            unregisterReceiver(mBrightStateReceiver);
            mBrightStateReceiver = null;
        }
    }

    /**
     * Runs before any mode is chosen. If mNote exists but has no current document or no usable
     * canvas view, it shows a failure toast, removes the document when it has zero pages,
     * finishes, and skips the rest of setup.
     */
    private void Initialize() {
        if (mSettingSharedPreference == null) {
            mSettingSharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
        }

        if (mNote != null && (mNote.getCurrentNoteDoc() == null || !mNote.isCanvasViewAvail())) {
            Toast.makeText(getApplicationContext(), R.string.string_failed, Toast.LENGTH_SHORT).show();
            Log.e("NoteActivity", "Initialize() finish()");
            if (mNote != null && mNote.getTotalPageCount() <= 0) {
                mNote.removeCurrentNoteDoc();
            }
            NoteActivity.this.finish();
            return;
        }

        mObjectManager = new ObjectManager();

        // Launch edit mode is forced when external or OCR data is present, or when
        // mIsOpendedWithConvert is set. The inner check keeps the convert-only case from using a
        // null mNote.
        if ((mNote != null && (mObjectManager.getExternalDataManager().hasExternalData() || mObjectManager.getExternalDataManager().isExternalDataOcr())) || mIsOpendedWithConvert) {
            if (mNote != null) {
                mNote.setLaunchEditMode(true);
            }
        }

        mNoteActionBar.createDialog();

        // A page is added only when the intent asks for a new page, the intent is not a received
        // send, and the settings_add_page preference is "0", which is also its default when unset.
        // After a successful add, the last index becomes current: with 3 pages after adding, page
        // index 2 is shown.
        if (getIntent().getBooleanExtra("startWithNewPage", false) && !getIntent().getBooleanExtra("receive_send_intent", false)) {
            if (mSettingSharedPreference.getString("settings_add_page", "0").equals("0")) {
                if (mNoteActionBar.addPageAsSetting()) {
                    mNote.setCurrentPage(mNote.getTotalPageCount() - 1);
                    mNote.updateNote();
                }
            }
        }
    }

    /**
     * The body runs once, because mNoteStarted is set before the checks, so a failed attempt is
     * not retried. It finishes the activity if the canvas or action bar is missing or the canvas
     * is not initialized. It starts in view mode when the document's isOpened extra is 1 and no
     * new page was requested, or when the note was opened before without forced edit mode and
     * outside help mode. Otherwise it starts in edit mode. Every path returns false.
     */
    private boolean PreInitialized() {
        if (!mNoteStarted) {
            mNoteStarted = true;
            mCanvasHelper = mNote.getCanvasHelper();

            if (mNoteCanvas == null || mNoteActionBar == null || !mNoteCanvas.isInitalized()) {
                Log.d("NoteActivity", "PreInitialized Failed!! finish()");
                NoteActivity.this.finish();
            } else {
                if (mNote.getCurrentNoteDoc().getExtraDataInt("isOpened") == 1 && !getIntent().getBooleanExtra("startWithNewPage", false)) {
                    mNoteActionBar.setCanvasViewMode();
                    mNoteActionBar.setStartMode(false);
                } else if (mNote.isOpenedNoteDoc() != Common.IS_NOTE_NOT_OPENED && !mNote.getLaunchEditMode() && !getHelpMode()) {
                    mNoteActionBar.setCanvasViewMode();
                    mNoteActionBar.setStartMode(false);
                } else {
                    mNoteActionBar.setCanvasEditMode();
                    mNoteActionBar.setStartMode(true);
                }

                // Runs on every canvas mode change. It forwards the mode to the action bar,
                // registers or unregisters the air motion gesture listener, and updates feedback.
                // Only stroke-remover and pen modes touch sound or haptics; other modes keep the
                // previous settings.
                mCanvasHelper.setCanvasHelperModeListener(new CanvasHelperListener.CanvasHelperModeListener() {

                    @Override
                    public void onChanged(CanvasConfigSpec.CanvasMode mode) {
                        if (mNoteActionBar != null) {
                            mNoteActionBar.canvasModeChanged(mode);
                            if (mConnected && mNote.getTotalPageCount() > 1 && mode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
                                registerForAirMotionGestureListner();
                            } else {
                                unRegisterAirMotionGestureListner();
                            }
                            // Haptic,Sound
                            if (mode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_STROKE_REMOVER) {
                                if (mSmpsAudioManager != null) {
                                    mSmpsAudioManager.setActiveSoundSource(mRegEraser);
                                    // Eraser thickness is a fixed 0.8 and does not come from any
                                    // setting.
                                    mSmpsAudioManager.setThickness(0.8);
                                }

                            } else if (mode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_PEN) {
                                if (mSmpsAudioManager != null && mCurrentPenName != null) {
                                    mSmpsAudioManager.setActiveSoundSource(convertPenNameToIndex(mCurrentPenName));
                                    if (mNote != null) {
                                        // Thickness is a ratio of the current pen size to that
                                        // pen's maximum. For example, a size of 20 with a maximum
                                        // of 40 gives 0.5.
                                        double pensize = mCanvasHelper.getSettingPenSize() / convertPenNameToMaxThicknessValue(mCurrentPenName);
                                        mSmpsAudioManager.setThickness(pensize);
                                    }
                                }
                                if (mHapticService != null && mCurrentPenName != null) {
                                    mHapticService.setIntensityLevel(convertPenNameToHapticIntensity(mCurrentPenName));
                                }
                            }
                        }
                    }
                });

                // The action bar's start and resume hooks are called only after the start mode has
                // been set above.
                mNoteActionBar.onStart();
                mNoteActionBar.onResume();

                // Hands the remaining setup to PostInitialized through the handler, after this
                // method has returned.
                mPostInitHandler.sendEmptyMessage(0);
            }
        }
        return false;
    }

    private NoteCanvas getHelpModeCanvas() {
        return mNoteCanvas;
    }

    private ObjectManager getHelpModeObjManager() {
        return mObjectManager;
    }

    /**
     * Stays null until PostInitialized runs in help mode.
     */
    public SnoteHelperHandler getSnoteHelpHandler() {
        return mSnoteHelperHandler;
    }

    /**
     * Reached only through mPostInitHandler, and it relies on PreInitialized having set the canvas
     * helper, action bar and canvas. The setting view is created once, with its top margin read
     * from a dimension and truncated to an int. It then attaches the action bar and object
     * listeners, initializes the canvas object manager with the voice memo interface, and sets
     * mNoteInitialized before any help starts.
     */
    private void PostInitialized() {
        if (!mCanvasHelper.isCreatedSettingView()) {
            mCanvasHelper.createSettingView((int) getResources().getDimension(
                    R.dimen.note_view_toolbar_settingview_margin_top));
        }

        mNoteActionBar.onPostInitialized();
        mNoteActionBar.setNoteActionBarChangeListener(mNoteActionBarChangeListener);

        mNoteCanvas.initObjectManager(mNoteActionBar.getVoiceMemoInterface());
        mObjectManager.setOnEventMessageListener(mObjectEventListener);
        initSolutions();

        Common.initFont(mContext);
        mNoteInitialized = true;
        if (getHelpMode()) {
            mNoteHelp = new NoteHelp(this, getHelpCase(), mNoteActionBar);
            mNoteHelp.onStart();
            mNoteHelp.onResume();
            mSnoteHelperHandler = SnoteHelperHandler.get(this, mNoteActionBar, mNote);
            // Each help case starts its own first step, sent only when that step constant is
            // non-null. Any pending copy is removed first so the step is queued once. A case that
            // matches nothing starts no step.
            if ("change_mode_edit".equals(getHelpCase()) && HelpStep.ChangeMode_Draw != null) {
                HelpStep.ChangeMode_Draw.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.ChangeMode_Draw.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            } else if ("pan_finger".equals(getHelpCase()) && HelpStep.PanFinger_Sweep != null) {
                HelpStep.PanFinger_Sweep.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.PanFinger_Sweep.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            } else if ("pan_pen".equals(getHelpCase()) && HelpStep.PanPen_Sweep != null) {
                HelpStep.PanPen_Sweep.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.PanPen_Sweep.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            } else if ("zoom_in".equals(getHelpCase()) && HelpStep.ZoomIn_Zoom != null) {
                HelpStep.ZoomIn_Zoom.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.ZoomIn_Zoom.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            } else if ("edit_index_edit".equals(getHelpCase()) && HelpStep.EditIndex_Popup != null) {
                HelpStep.EditIndex_Popup.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.EditIndex_Popup.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            } else if ("add_index_edit".equals(getHelpCase()) && HelpStep.AddIndex_Option != null) {
                HelpStep.AddIndex_Option.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.AddIndex_Option.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            } else if ("show_hide_toolbar".equals(getHelpCase()) && HelpStep.Toolbar_Close != null) {
                HelpStep.Toolbar_Close.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.Toolbar_Close.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            } else if ("show_grid".equals(getHelpCase()) && HelpStep.ShowGrid_Option != null) {
                HelpStep.ShowGrid_Option.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.ShowGrid_Option.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            } else if ("use_grid".equals(getHelpCase()) && HelpStep.UseGrid_Drag != null) {
                HelpStep.UseGrid_Drag.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.UseGrid_Drag.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            } else if ("add_page_edit".equals(getHelpCase()) && HelpStep.AddPage_Templates_Option != null) {
                HelpStep.AddPage_Templates_Option.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.AddPage_Templates_Option.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            } else if ("erase_handwriting".equals(getHelpCase()) && HelpStep.EraseHandwriting_Select_Eraser_Mode != null) {
                HelpStep.EraseHandwriting_Select_Eraser_Mode.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.EraseHandwriting_Select_Eraser_Mode.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            } else if ("edit_layout".equals(getHelpCase()) && HelpStep.EditLayout_Obj_Select != null) {
                HelpStep.EditLayout_Obj_Select.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.EditLayout_Obj_Select.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            } else if ("selection_mode".equals(getHelpCase()) && HelpStep.SelectionMode_Mode != null) {
                HelpStep.SelectionMode_Mode.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.SelectionMode_Mode.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            } else if ("picture_video".equals(getHelpCase()) && HelpStep.PictureVideo_Insert != null) {
                HelpStep.PictureVideo_Insert.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.PictureVideo_Insert.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            } else if ("use_text_mode".equals(getHelpCase()) && HelpStep.UseTextMode_Text_Mode != null) {
                HelpStep.UseTextMode_Text_Mode.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.UseTextMode_Text_Mode.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            } else if ("zoom_pad".equals(getHelpCase()) && HelpStep.ZoomPad_Open != null) {
                HelpStep.ZoomPad_Open.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.ZoomPad_Open.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            }
        }

    }

    /**
     * Only acts once mSnoteHelperHandler exists, which means after help-mode PostInitialized. In
     * add_index_edit it queues the edit-index popup step next; for the other listed cases it
     * queues Cancel after clearing any pending copy.
     */
    public void sendMsg() {
        if (mSnoteHelperHandler != null && "add_index_edit".equals(getHelpCase())) {
            HelpStep.EditIndex_Popup.removeMessageIfHas(mSnoteHelperHandler);
            HelpStep.EditIndex_Popup.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
        } else if (mSnoteHelperHandler != null && ("pan_finger".equals(getHelpCase()) || "pan_pen".equals(getHelpCase()) || "show_hide_toolbar".equals(getHelpCase()) || "zoom_in".equals(getHelpCase()) || "change_mode_edit".equals(getHelpCase())
                || "resize_toolbar_setting".equals(getHelpCase()) || "show_grid".equals(getHelpCase())
                || "add_page_edit".equals(getHelpCase()) || "erase_handwriting".equals(getHelpCase())
                || "edit_layout".equals(getHelpCase()) || "selection_mode".equals(getHelpCase())
                || "use_pen_setting".equals(getHelpCase())
                || "picture_video".equals(getHelpCase())
                || "use_text_mode".equals(getHelpCase())
                || "zoom_pad".equals(getHelpCase()))) {
            HelpStep.Cancel.removeMessageIfHas(mSnoteHelperHandler);
            HelpStep.Cancel.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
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
        this.unregisterVibration();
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
    int convertPenNameToHapticIntensity(String SettingPenName) {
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
        if(this.mNote != null && this.mConnected && (this.checkAirTurnEnabled()) && (this.mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) && !this.mGestureListenerRegistered) {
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
    public boolean checkAirTurnEnabled() {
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
                            if (imm != null && accessoryKeyboardState(imm) == 0) {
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

    /**
     * Drives the interactive help steps. Only a weak reference to the activity is held, so pending
     * messages do not keep a finished activity in memory.
     */
    public static class SnoteHelperHandler extends Handler {
        WeakReference<NoteActivity> noteActivity = null;
        SNoteHelper mSNoteHelper = null;
        Note note = null;
        NoteActionBar noteActionBar = null;
    	PropertiesMainDialog propertiesDialog = null;
        NoteCanvas handlerNoteCanvas;
        private RectF[] objRects;
        /**
         * Only set by cancelDispatchMessage in this class.
         */
        boolean isCancel = false;
        Boolean strokeTouchFlag = false;
        View mStrokeFrameView = null;
		/**
		 * Text-box controls found by the two keyboard steps. Their getText results decide when the
		 * user has typed enough to move on.
		 */
		SpenControlTextBox mSpenCtrBoxFst = null, mSpenCtrBoxSnd = null;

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

		/**
		 * Lets the base Handler deliver the message first, then treats msg.what as a help step
		 * number and builds that step's UI. A number that maps to no step skips everything below.
		 */
		@Override
		public void dispatchMessage(Message msg) {

			NoteActivity parent = noteActivity.get();

			// Because the base dispatch runs before any step work, a callback or handleMessage on
			// this message still runs even when the step is cancelled below.
			super.dispatchMessage(msg);

			HelpStep helpStep =  HelpStep.valueOf(msg.what);

			// Both guards return before the switch, so a cancelled flow or a detached activity
			// also skips the listener wiring after the switch.
			if(helpStep != null) {
				if(isCancel) {
					return;
				}
				if(parent.getContext() == null) {
					return;
				}

				switch (helpStep) {
					case SelectionMode_Mode:
						// Every case opens with this check. A repeat message for the step already
						// on screen only re-shows the helper and returns, which also skips the
						// listener registration after the switch, so listeners do not pile up. Any
						// other helper is hidden and dropped first.
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// The target is the selection-mode toolbar button, which is enabled here
						// so the step works whatever state the toolbar left it in.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.SelectionMode_Mode, ((Activity) parent).findViewById(R.id.note_toolbar_btn_selection_mode));
						((Activity) parent).findViewById(R.id.note_toolbar_btn_selection_mode).setEnabled(true);

						// The canvas is panned relative to the target before show, so the helper
						// is drawn over the panned view.
						mSNoteHelper.setPanFromTargetRect(noteActivity.get(), note , null);
						mSNoteHelper.show();

						// Any tap release advances. Removing a queued copy first keeps at most one
						// SelectionMode_Tool message pending, so quick repeated taps cannot run
						// that step twice. Every later step follows this remove-then-send pattern.
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event) {
								HelpStep.SelectionMode_Tool.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.SelectionMode_Tool.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}
						});

						break;

					case SelectionMode_Tool:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// Same toolbar button as the previous step, now explaining the tool. This
						// case does not enable the button again.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.SelectionMode_Tool, ((Activity) parent).findViewById(R.id.note_toolbar_btn_selection_mode));
						mSNoteHelper.show();
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event) {
								// Sets type 0 on the help-mode selection setting before advancing,
								// so the setting is in that type when the next step points into
								// its layout.
								SpenSettingSelectionInfo settingInfo;
								SettingView settingViewForHelpmode = note.getCanvasHelper().getSettingViewForHelpmode();
								settingInfo = settingViewForHelpmode.getCurrentAppSelectionInfo();
								settingInfo.type = 0;
								settingViewForHelpmode.setSelectionInfo(settingInfo);
								HelpStep.SelectionMode_Tool_Change.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.SelectionMode_Tool_Change.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}
						});
						break;
					case SelectionMode_Tool_Change:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						// The target is found by fixed child positions (child 1, then child 1,
						// then child 1) inside the selection setting layout, so this step relies
						// on those children existing in that order.
						ViewGroup mSpenSettingSelectionParent =note.getSettingView().getSpenSettingSelectionLayout();
						ViewGroup childAt1 = (ViewGroup) mSpenSettingSelectionParent.getChildAt(1);
						ViewGroup childAt = (ViewGroup) childAt1.getChildAt(1);

						mSNoteHelper = new SNoteHelper(parent,HelpStep.SelectionMode_Tool_Change, childAt.getChildAt(1));
						mSNoteHelper.show();
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event) {
								HelpStep.SelectionMode_Drag.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.SelectionMode_Drag.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}
						});
						break;

					case SelectionMode_Drag:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// There is no target view. setTargetViewRect aims the helper at the note's
						// canvas area, and every down, move and up goes to the pen view so the
						// user really drags the selected object. The panel-size listener after the
						// switch handles advancing.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.SelectionMode_Drag);
						mSNoteHelper.setTargetViewRect(parent, note, null);
						mSNoteHelper.show();

						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionDown(MotionEvent event) {
								// Events are passed through unchanged, so the pen view sees the
								// drag exactly as the user made it.
								note.getCanvasHelper().getSpenView().dispatchTouchEvent(event);
							}

							@Override
							public void onActionMove(MotionEvent event) {
								note.getCanvasHelper().getSpenView().dispatchTouchEvent(event);
							}

							@Override
							public void onActionUp(MotionEvent event) {
								note.getCanvasHelper().getSpenView().dispatchTouchEvent(event);
							}

							@Override
							public void onActionMultiTouch(MotionEvent event) {}

							@Override
							public void onActionLongPress() {}

							@Override
							public void onActionCancel(MotionEvent event) {}

						});
						break;

					// Downs are swallowed, and only moves and ups reach the pen view's control.
					// Each null in the chain stops the forward without effect. The object-changed
					// listener after the switch moves on to the transform step.
					case SelectionMode_Drag_Mode:

						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						mSNoteHelper = new SNoteHelper(parent, HelpStep.SelectionMode_Drag_Mode);
						mSNoteHelper.setTargetViewRect(parent, note, null);
						mSNoteHelper.show();

						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionDown(MotionEvent event) {
							}

							@Override
							public void onActionMove(MotionEvent event) {
								if (note != null) {
									if(note.getCanvasHelper() != null) {
										if (note.getCanvasHelper().getSpenView() != null) {
											if (note.getCanvasHelper().getSpenView().getControl() != null) {
												note.getCanvasHelper().getSpenView().getControl().dispatchTouchEvent(event);
											}
										}
									}
								}
							}

							@Override
							public void onActionUp(MotionEvent event) {
								if (note != null) {
									if(note.getCanvasHelper() != null) {
										if (note.getCanvasHelper().getSpenView() != null) {
											if (note.getCanvasHelper().getSpenView().getControl() != null) {
												note.getCanvasHelper().getSpenView().getControl().dispatchTouchEvent(event);
											}
										}
									}
								}
							}

							@Override
							public void onActionMultiTouch(MotionEvent event) {}

							@Override
							public void onActionLongPress() {}

							@Override
							public void onActionCancel(MotionEvent event) {}
						});
						break;

					// Like Drag_Mode, but moves and ups go to the pen view itself. An object
					// change then sends Drag_Mode through the control listener after the switch.
					case SelectionMode_Drag_Resize:

						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						mSNoteHelper = new SNoteHelper(parent, HelpStep.SelectionMode_Drag_Resize);
						mSNoteHelper.setTargetViewRect(parent, note, null);
						mSNoteHelper.show();

						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionDown(MotionEvent event) {}

							@Override
							public void onActionMove(MotionEvent event) {
								note.getCanvasHelper().getSpenView().dispatchTouchEvent(event);
							}

							@Override
							public void onActionUp(MotionEvent event) {
								note.getCanvasHelper().getSpenView().dispatchTouchEvent(event);
							}

							@Override
							public void onActionMultiTouch(MotionEvent event) {}

							@Override
							public void onActionLongPress() {}

							@Override
							public void onActionCancel(MotionEvent event) {}
						});
						break;

					case SelectionMode_Transform_Tool:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// Fetched once and reused by the later selection steps and by the panel
						// listener at the end.
						if(handlerNoteCanvas == null) {
							handlerNoteCanvas = ((NoteActivity) mContext).getHelpModeCanvas();
						}

						// The context menu is looked up 600 ms later, and its entry at index 2
						// becomes the target. If it is not there yet, the flow falls back to
						// Drag_Mode, so the user moves the object again and returns here.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								View childAt = getObjContentMenu(2);

								if (childAt != null) {
									mSNoteHelper = new SNoteHelper(parent,HelpStep.SelectionMode_Transform_Tool, childAt);
									mSNoteHelper.onConfigurationChanged();
									mSNoteHelper.show();
									mSNoteHelper.setTouchListener(new HelperTouchListener() {
										@Override
										public void onActionUp(MotionEvent event) {
											// Opens the transform popup before advancing, so the
											// next step can point at its dialog.
											handlerNoteCanvas.getHelpModePanelExpan().createTransformintoPopup();
											HelpStep.SelectionMode_Transform_Text.removeMessageIfHas(SnoteHelperHandler.this);
											HelpStep.SelectionMode_Transform_Text.sendEmptyMessageDelayed(
													SnoteHelperHandler.this, 0);
										}

										@Override public void onActionMultiTouch(MotionEvent event) {}
										@Override public void onActionMove(MotionEvent event) {}
										@Override public void onActionLongPress() {}
										@Override public void onActionDown(MotionEvent event) {}
										@Override public void onActionCancel(MotionEvent event) {}

									});
								}else{
									HelpStep.SelectionMode_Drag_Mode.removeMessageIfHas(SnoteHelperHandler.this);
									HelpStep.SelectionMode_Drag_Mode.sendEmptyMessageDelayed(
											SnoteHelperHandler.this, 0);
								}
							}

						}, 600);
						break;

					case SelectionMode_Transform_Text:

						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						if(handlerNoteCanvas == null) {
							handlerNoteCanvas = ((NoteActivity) mContext).getHelpModeCanvas();
						}

						// The selection dialog opened by createTransformintoPopup is read 200 ms
						// later and used as the target.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								mSNoteHelper = new SNoteHelper(parent, HelpStep.SelectionMode_Transform_Text, handlerNoteCanvas.getHelpModePanelExpan().getHelpSelectionModeDialog());
								mSNoteHelper.show();

								mSNoteHelper.setTouchListener(new HelperTouchListener() {
									@Override
									public void onActionUp(MotionEvent event) {
										// Chooses the text transform by its localised string, then
										// ends help mode 500 ms later.
										mSNoteHelper.hide();
										handlerNoteCanvas.getHelpModePanelExpan()
												.getHelpModeSelectedTrasform(mContext.getResources().getString(R.string.string_text));
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												finishActivityHelpMode();
											}
										}, 500);

									}

									@Override public void onActionMultiTouch(MotionEvent event) {}
									@Override public void onActionMove(MotionEvent event) {}
									@Override public void onActionLongPress() {}
									@Override public void onActionDown(MotionEvent event) {}
									@Override public void onActionCancel(MotionEvent event) {}
								});
							}
						}, 200);
						break;

					// Enables the eraser toolbar button and points at it. onConfigurationChanged
					// is called only on a tablet in portrait or a phone in landscape; the call
					// comes after the helper exists and before it is shown.
					case EraseHandwriting_Select_Eraser_Mode:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						View toolbarEraserMode = ((Activity) parent).findViewById(R.id.note_toolbar_btn_eraser_mode);
						toolbarEraserMode.setEnabled(true);
						mSNoteHelper = new SNoteHelper(parent, HelpStep.EraseHandwriting_Select_Eraser_Mode, toolbarEraserMode);
						if (Common.IsTabletModel()) {
							if (((ContextThemeWrapper) parent).getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
								onConfigurationChanged();
							}
						} else if (((ContextThemeWrapper) parent).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							onConfigurationChanged();
						}
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event) {
								// Release moves to the object-eraser step on the canvas.
								HelpStep.EraseHandwriting_Obj_Eraser.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.EraseHandwriting_Obj_Eraser.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}
						});
						if(mSNoteHelper != null) {
							mSNoteHelper.show();
						}
						break;

					case EraseHandwriting_Obj_Eraser:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// Covers the canvas with the helper and applies the same tablet-portrait
						// or phone-landscape adjustment as the previous step.
						mSNoteHelper = new SNoteHelper((NoteActivity) mContext, HelpStep.EraseHandwriting_Obj_Eraser);
						mSNoteHelper.setTargetViewRect(parent, note, null);
						if (Common.IsTabletModel()) {
							if (((ContextThemeWrapper) parent).getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
								onConfigurationChanged();
							}
						} else if (((ContextThemeWrapper) parent).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							onConfigurationChanged();
						}
						// Remember the object rects so a successful erase can be detected later
						if (objRects == null) {
							// The snapshot is taken only when none is held. A re-run of this step
							// keeps comparing against the rects from its first entry until a
							// successful erase clears them.
							ArrayList<SpenObjectBase> objectList = note.getCurrentPageDoc().getObjectList();
							objRects = new RectF[objectList.size()];
							for (int i = 0; i < objectList.size(); i++) {
								objRects[i] = objectList.get(i).getRect();
							}
						}
						// Down and move go to the pen view so the eraser acts on the real page.
						// The up is not forwarded; it only runs the check below.
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionDown(MotionEvent event) {
								note.getCanvasHelper().getSpenView().dispatchTouchEvent(event);
							}

							@Override
							public void onActionMove(MotionEvent event) {
								note.getCanvasHelper().getSpenView().dispatchTouchEvent(event);
							}

							@Override
							public void onActionUp(MotionEvent event) {
								// Success is judged by object count alone. For example, 3 rects
								// recorded and 2 objects now differ in length, so the snapshot is
								// cleared and help mode ends. An unchanged count shows a try-again
								// toast and keeps the step, and a larger count also ends help
								// mode.
								ArrayList<SpenObjectBase> objectList = note.getCurrentPageDoc().getObjectList();
								RectF[] eraserRects = new RectF[objectList.size()];
								for (int i = 0; i < objectList.size(); i++) {
									eraserRects[i] = objectList.get(i).getRect();
								}
								if (objRects.length != eraserRects.length) {
									objRects = null;
									finishActivityHelpMode();
								} else {
									Toast.makeText(mContext, R.string.string_invalid_action_try_again, Toast.LENGTH_SHORT).show();
								}
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionCancel(MotionEvent event) {}
						});
						mSNoteHelper.show();
						break;

					case EditLayout_Obj_Select:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// Down and up reach the pen view so the tap selects a real object. The up
						// then requests the properties step whether or not anything was selected;
						// that step falls back here if no context menu appears.
						mSNoteHelper = new SNoteHelper((NoteActivity) mContext, HelpStep.EditLayout_Obj_Select);
						mSNoteHelper.setTargetViewRect(parent, note, null);
						if (Common.IsTabletModel()) {
							if (((ContextThemeWrapper) parent).getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
								onConfigurationChanged();
							}
						} else if (((ContextThemeWrapper) parent).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							onConfigurationChanged();
						}
						mSNoteHelper.show();
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event) {
								note.getCanvasHelper().getSpenView().dispatchTouchEvent(event);
								HelpStep.EditLayout_Open_Properties.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.EditLayout_Open_Properties.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
							}

							@Override
							public void onActionDown(MotionEvent event) {
								note.getCanvasHelper().getSpenView().dispatchTouchEvent(event);
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionCancel(MotionEvent event) {}
						});
						break;

					case EditLayout_Open_Properties:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// After 300 ms, context menu entry 0 becomes the target. Without it, the
						// flow returns to object selection so the user can select again.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								View targetView = getObjContentMenu(0);
								if (targetView == null) {
									HelpStep.EditLayout_Obj_Select.removeMessageIfHas(SnoteHelperHandler.this);
									HelpStep.EditLayout_Obj_Select.sendEmptyMessageDelayed(
											SnoteHelperHandler.this, 0);
								} else {
									mSNoteHelper = new SNoteHelper((NoteActivity) mContext, HelpStep.EditLayout_Open_Properties, targetView);
									mSNoteHelper.show();
									mSNoteHelper.setTouchListener(new HelperTouchListener() {
										@Override
										public void onActionUp(MotionEvent event) {
											// Release on the menu entry moves on to the send-back
											// button in the properties dialog.
											HelpStep.EditLayout_Obj_Back.removeMessageIfHas(SnoteHelperHandler.this);
											HelpStep.EditLayout_Obj_Back.sendEmptyMessageDelayed(
													SnoteHelperHandler.this, 0);
										}

										@Override public void onActionMultiTouch(MotionEvent event) {}
										@Override public void onActionMove(MotionEvent event) {}
										@Override public void onActionLongPress() {}
										@Override public void onActionDown(MotionEvent event) {}
										@Override public void onActionCancel(MotionEvent event) {}
									});
								}
							}
						}, 300);
						break;

					case EditLayout_Obj_Back:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// propertiesDialog is fetched once, and its window's decor view is
						// searched for the send-back button. The front step below reuses the same
						// dialog.
						if (propertiesDialog == null) {
							propertiesDialog = (PropertiesMainDialog) getPropertiesDialog();
						}
						View objBack = propertiesDialog.getWindow().getDecorView().findViewById(R.id.insert_object_property_arrange_back_image_button);
						mSNoteHelper = new SNoteHelper(parent, HelpStep.EditLayout_Obj_Back, objBack);
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event) {
								HelpStep.EditLayout_Obj_Front.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.EditLayout_Obj_Front.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}
						});
						mSNoteHelper.show();
						break;

					// Same dialog as the back step. Releasing on its bring-front button ends help
					// mode.
					case EditLayout_Obj_Front:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						if (propertiesDialog == null) {
							propertiesDialog = (PropertiesMainDialog) getPropertiesDialog();
						}
						View objFront = propertiesDialog.getWindow().getDecorView().findViewById(R.id.insert_object_property_arrange_front_image_button);
						mSNoteHelper = new SNoteHelper(parent, HelpStep.EditLayout_Obj_Front, objFront);
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event) {
								finishActivityHelpMode();
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}
						});
						mSNoteHelper.show();
						break;

					// Points at the navigation insert button and puts the insert fragment into its
					// help view. On release, the insert panel is opened for the user and the
					// image-tap step is requested.
					case PictureVideo_Insert:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						mSNoteHelper = new SNoteHelper(parent, HelpStep.PictureVideo_Insert, ((Activity) parent).findViewById(R.id.navigation_bar_insert_option));
						noteActionBar.getObjectInsertFragment().setHelpModeView();
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event) {
								noteActionBar.noteShowInsertHelpMode();
								HelpStep.PictureVideo_Insert_Tap_Image.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.PictureVideo_Insert_Tap_Image.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}
						});
						if(mSNoteHelper != null) {
							mSNoteHelper.show();
						}
						break;

					case PictureVideo_Insert_Tap_Image:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// The target is child 1 of the insert object list, which sits in the panel
						// opened by the previous step.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.PictureVideo_Insert_Tap_Image, ((ViewGroup) ((Activity) parent).findViewById(R.id.insert_object_list)).getChildAt(1));
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event) {
								// Opens the insert dialog for this step, hides the fragment and
								// queues the photo-frame step with a 500 ms delay instead of 0.
								// The helper is dropped at once, so nothing overlays the dialog
								// meanwhile.
								ObjectInsertFragment objectInsertFragment = noteActionBar.getObjectInsertFragment();
								objectInsertFragment.onHelpModeInsertDialog(HelpStep.PictureVideo_Insert_Tap_Image);
								objectInsertFragment.hide();
								HelpStep.PictureVideo_Tap_Photo_Frame.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.PictureVideo_Tap_Photo_Frame.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 500);
								if (mSNoteHelper != null) {
									mSNoteHelper.hide();
									mSNoteHelper = null;
								}
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}

						});
						// The helper is shown 300 ms later, and only while the help case is
						// picture_video. Under any other case this step builds its helper but
						// leaves it hidden.
						if ("picture_video".equals(parent.getHelpCase())) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (mSNoteHelper != null) {
										mSNoteHelper.show();
									}
								}
							}, 300);
						}
						break;

					case PictureVideo_Tap_Photo_Frame:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// The target is helper point view 2 of the insert fragment.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.PictureVideo_Tap_Photo_Frame, noteActionBar.getObjectInsertFragment().getHelperPointView(2));
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event) {
								// Triggers the photo-frame action, queues the drag step and passes
								// the activity intent to that step's setStep, then drops this
								// helper.
								noteActionBar.getObjectInsertFragment()
										.sendHelperPointAction(R.string.string_photo_frame);
								HelpStep.PictureVideo_Drag_Photo.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.PictureVideo_Drag_Photo.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
								HelpStep.PictureVideo_Drag_Photo.setStep(mContext.getIntent());
								if (mSNoteHelper != null) {
									mSNoteHelper.hide();
									mSNoteHelper = null;
								}
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}

						});
						if ("picture_video".equals(parent.getHelpCase())) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (mSNoteHelper != null) {
										mSNoteHelper.show();
									}
								}
							}, 300);
						}
						break;

					case PictureVideo_Drag_Photo:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						// This step has no advancing touch handler. The first down hides the
						// helper and sets strokeTouchFlag, and the layout listener added after the
						// switch moves on to Touch_Photo at the next layout of the canvas root.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.PictureVideo_Drag_Photo);
						mSNoteHelper.setTargetViewRect(parent, note, null);

						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override public void onActionUp(MotionEvent event) {}
							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionCancel(MotionEvent event) {}

							@Override
							public void onActionDown(MotionEvent event) {
								if(mSNoteHelper != null) {
									mSNoteHelper.hide();
									strokeTouchFlag = true;
								}
							}
						});

						mSNoteHelper.show();
						break;

					case PictureVideo_Touch_Photo:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						// getStrokeFrameView finds the frame view for this step inside the current
						// canvas layout, and the helper is aimed at it.
						View strokeFrameView11 = getStrokeFrameView(helpStep, note.getCurrentCanvasLayout());
						mSNoteHelper = new SNoteHelper(parent, HelpStep.PictureVideo_Touch_Photo, strokeFrameView11);
						mSNoteHelper.setTouchListener(new HelperTouchListener() {

							@Override
							public void onActionDown(MotionEvent event) {}

							@Override
							public void onActionMove(MotionEvent event) {}

							@Override
							public void onActionUp(MotionEvent event) {
								// Release moves on to inserting a video. The touch itself is not
								// forwarded to the frame.
								HelpStep.PictureVideo_Insert_Video.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.PictureVideo_Insert_Video.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
							}

							@Override
							public void onActionCancel(MotionEvent event) {}

							@Override
							public void onActionLongPress() {}

							@Override
							public void onActionMultiTouch(MotionEvent event) {}

						});

						if (mSNoteHelper != null) {
							mSNoteHelper.show();
						}
						break;

					// Same pattern as PictureVideo_Insert, but it leads to the video tap step and
					// always shows after 300 ms, whatever the help case.
					case PictureVideo_Insert_Video:

						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						mSNoteHelper = new SNoteHelper(parent, HelpStep.PictureVideo_Insert_Video,
								((Activity) parent).findViewById(R.id.navigation_bar_insert_option));
						noteActionBar.getObjectInsertFragment().setHelpModeView();
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event) {
								noteActionBar.noteShowInsertHelpMode();
								HelpStep.PictureVideo_Tap_Video.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.PictureVideo_Tap_Video.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}

						});
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (mSNoteHelper != null) {
									mSNoteHelper.show();
								}
							}
						}, 300);
						break;
					case PictureVideo_Tap_Video:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						// The video entry is child 2 of the insert object list.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.PictureVideo_Tap_Video,
								((ViewGroup) ((Activity) parent).findViewById(R.id.insert_object_list)).getChildAt(2));
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event) {
								ObjectInsertFragment objectInsertFragment = noteActionBar.getObjectInsertFragment();
								// Opens the insert dialog for the video step, hides the fragment
								// and queues the record step 500 ms out, then drops the helper.
								objectInsertFragment.onHelpModeInsertDialog(HelpStep.PictureVideo_Tap_Video);
								objectInsertFragment.hide();
								HelpStep.PictureVideo_Tap_Record_Video.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.PictureVideo_Tap_Record_Video.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 500);
								if (mSNoteHelper != null) {
									mSNoteHelper.hide();
									mSNoteHelper = null;
								}
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}

						});
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								if (mSNoteHelper != null) {
									mSNoteHelper.show();
								}
							}
						}, 300);
						break;
					// Reuses helper point view 2, now acting with the video-frame string. The show
					// delay here is 500 ms, and the helper is shown only under the picture_video
					// help case.
					case PictureVideo_Tap_Record_Video:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						mSNoteHelper = new SNoteHelper(parent, HelpStep.PictureVideo_Tap_Record_Video,
								noteActionBar.getObjectInsertFragment().getHelperPointView(2));
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event) {
								noteActionBar.getObjectInsertFragment()
										.sendHelperPointAction(R.string.string_video_frame);
								HelpStep.PictureVideo_Drag_Video.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.PictureVideo_Drag_Video.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
								HelpStep.PictureVideo_Drag_Video.setStep(mContext.getIntent());
								if (mSNoteHelper != null) {
									mSNoteHelper.hide();
									mSNoteHelper = null;
								}
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}

						});
						if ("picture_video".equals(parent.getHelpCase())) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (mSNoteHelper != null) {
										mSNoteHelper.show();
									}
								}
							}, 500);
						}
						break;

					// Mirrors Drag_Photo. The layout listener after the switch sends the
					// frame-play step instead of the touch-photo step.
					case PictureVideo_Drag_Video:

						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						mSNoteHelper = new SNoteHelper(parent, HelpStep.PictureVideo_Drag_Video);
						mSNoteHelper.setTargetViewRect(parent, note, null);

						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event) {}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}

							@Override
							public void onActionDown(MotionEvent event) {
								if (mSNoteHelper != null) {
									mSNoteHelper.hide();
									strokeTouchFlag = true;
								}
							}

							@Override public void onActionCancel(MotionEvent event) {}
						});

						mSNoteHelper.show();
						break;

					// Any release on the frame view's helper goes straight to the stop step. The
					// touch itself is not forwarded.
					case PictureVideo_Tap_Video_Frame_Play:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						View strokeFrameView = getStrokeFrameView(helpStep, note.getCurrentCanvasLayout());

						mSNoteHelper = new SNoteHelper(parent, HelpStep.PictureVideo_Tap_Video_Frame_Play,strokeFrameView);
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event)
							{
								HelpStep.PictureVideo_Tap_Video_Frame_Stop.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.PictureVideo_Tap_Video_Frame_Stop.sendEmptyMessageDelayed(SnoteHelperHandler.this, 0);
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}
						});

						if(mSNoteHelper != null) {
							mSNoteHelper.show();
						}
						break;

					case PictureVideo_Tap_Video_Frame_Stop:
						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// Unlike the play step, down and up are forwarded to the frame view. The
						// down sets strokeTouchFlag, so the next root layout ends help mode
						// through the listener after the switch.
						mStrokeFrameView = getStrokeFrameView(helpStep, note.getCurrentCanvasLayout());
						mSNoteHelper = new SNoteHelper(parent, HelpStep.PictureVideo_Tap_Video_Frame_Stop,mStrokeFrameView);
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event) {
								mStrokeFrameView.dispatchTouchEvent(event);
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}

							@Override
							public void onActionDown(MotionEvent event) {
								mStrokeFrameView.dispatchTouchEvent(event);
								strokeTouchFlag = true;
							}

							@Override public void onActionCancel(MotionEvent event) {}
						});
						if(mSNoteHelper != null) {
							mSNoteHelper.show();
						}
						break;

					case UseTextMode_Text_Mode:

						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// Enables the text-mode toolbar button before pointing at it. The release
						// queues the keyboard step and passes the activity intent to its setStep.
						View w = ((Activity) parent).findViewById(R.id.note_toolbar_btn_text_mode);
						w.setEnabled(true);
						mSNoteHelper = new SNoteHelper(parent, HelpStep.UseTextMode_Text_Mode, w);
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override
							public void onActionUp(MotionEvent event) {
								HelpStep.UseTextMode_Use_Keyboard.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.UseTextMode_Use_Keyboard.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
								HelpStep.UseTextMode_Use_Keyboard.setStep(((Activity)parent).getIntent());
							}
							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}

						});

						mSNoteHelper.show();
						break;

					case UseTextMode_Use_Keyboard:

						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// The search for a text box runs 200 ms after this message. If none is
						// found it is retried, as described below.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								RelativeLayout currentCanvasLayout = note.getCurrentCanvasLayout();
								int childIdx = -1;
								// On tablets the canvas layout sits three levels deeper (child 0,
								// then 0, then 0). In tablet portrait the canvas is also zoomed to
								// 0.67 at the origin, and the layout listener below sets the zoom
								// back to 1.
								if (Common.IsTabletModel()) {
									if(((ContextThemeWrapper) parent).getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
										note.getCanvasHelper().setZoom(0, 0, 0.67f);
									}
									ViewGroup fream = (ViewGroup) note.getCurrentCanvasLayout().getChildAt(0);
									ViewGroup fream2 = (ViewGroup) fream.getChildAt(0);
									currentCanvasLayout = (RelativeLayout) fream2.getChildAt(0);
								}
								childIdx = getSpenContextViewPos(currentCanvasLayout);
								// A result of -1 means no text box was found. Text mode is set
								// again and this same step is re-sent, so the search repeats every
								// 200 ms until a box appears.
								if (childIdx == -1) {
									noteActionBar.setHelpModeUsingText();
									HelpStep.UseTextMode_Use_Keyboard.removeMessageIfHas(SnoteHelperHandler.this);
									HelpStep.UseTextMode_Use_Keyboard.sendEmptyMessageDelayed(
											SnoteHelperHandler.this, 0);
									HelpStep.UseTextMode_Use_Keyboard.setStep(((Activity)parent).getIntent());

								} else {
									// The text control at childIdx and the target view at childIdx
									// + 1 are assumed adjacent. The latch starts true, so layout
									// passes before the user touches the box cannot advance.
									strokeTouchFlag = true;
									mSpenCtrBoxFst = (SpenControlTextBox) currentCanvasLayout.getChildAt(childIdx);
									View spenCtrText = currentCanvasLayout.getChildAt(childIdx+1);
									mSNoteHelper = new SNoteHelper(parent, HelpStep.UseTextMode_Use_Keyboard, spenCtrText);
									mSNoteHelper.show();
									mSNoteHelper.setTouchListener(new HelperTouchListener() {
										@Override public void onActionMultiTouch(MotionEvent event) {}
										@Override public void onActionMove(MotionEvent event) {}
										@Override public void onActionLongPress() {}
										@Override
										public void onActionUp(MotionEvent event) {
											if (mSNoteHelper != null) {
												mSNoteHelper.hide();
												mSNoteHelper = null;
											}
											// Once the helper is gone, setTouchSpenCtrText passes
											// the tap on to the text view.
											setTouchSpenCtrText(parent, spenCtrText);
										}

										// A touch on the box clears the latch, which arms the
										// layout listener below.
										@Override public void onActionDown(MotionEvent event) {
											strokeTouchFlag = false;
										}

										@Override public void onActionCancel(MotionEvent event) {}
									});

									// Each layout of the text view restores zoom 1 and checks the
									// typed text. If the trimmed text is longer than two
									// characters (for example "abc", but not " ab ") and the latch
									// is clear, the insert-textbox step is queued and the latch is
									// set again, so later layouts do not repeat it.
									spenCtrText.addOnLayoutChangeListener(new OnLayoutChangeListener() {
										@Override
										public void onLayoutChange(View arg0,
												int arg1, int arg2, int arg3,
												int arg4, int arg5, int arg6,
												int arg7, int arg8) {

											if (helpStep == HelpStep.UseTextMode_Use_Keyboard) {
												if (mSpenCtrBoxFst != null) {
													note.getCanvasHelper().setZoom(0, 0, 1);
													String spenCtrBoxMsg = mSpenCtrBoxFst.getText(false);
													if (spenCtrBoxMsg.trim().length() > 2) {
														if (!strokeTouchFlag) {
															HelpStep.UseTextMode_Insert_TextBox.removeMessageIfHas(SnoteHelperHandler.this);
															HelpStep.UseTextMode_Insert_TextBox.sendEmptyMessageDelayed(
																	SnoteHelperHandler.this, 0);
															HelpStep.UseTextMode_Insert_TextBox.setStep(((Activity) parent).getIntent());
															strokeTouchFlag = true;
														}
													}
												}
											}
										}
									});
								}
							}
						}, 200);

						break;

					case UseTextMode_Insert_TextBox:

						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// setViewState switches the action bar for the current help case. The
						// helper covers the canvas; a down clears the latch, and the release
						// inserts a text box where the user tapped.
						final SpenSurfaceView spenUesTextView = note.getCanvasHelper().getSpenView();
						noteActionBar.setViewState(parent.getHelpCase());
						mSNoteHelper = new SNoteHelper(parent, HelpStep.UseTextMode_Insert_TextBox);
						mSNoteHelper.setTargetViewRect(parent, note, null);
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override
							public void onActionUp(MotionEvent event) {
								// In portrait, raw y is shifted by the gap between half the
								// display height and half the zoomed page height. Example: a 1920
								// px display gives 960, and a 1600-high page at zoom 1.0 gives
								// 800, so the gap is 160 and a tap at raw y 1000 inserts at 840.
								// In landscape the gap stays 0.
								int gap = 0;
								float txtBoxWidth = mContext.getResources().getDimension(R.dimen.insert_object_textbox_blank_default_width);
								float txtBoxHeight = mContext.getResources().getDimension(R.dimen.insert_object_textbox_blank_default_height);
								int displayHeightHalf = 0;
								int canvasHeight = 0;
								if (((ContextThemeWrapper) parent).getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
									displayHeightHalf = ((ContextThemeWrapper) parent).getResources().getDisplayMetrics().heightPixels / 2;
									canvasHeight = (int) ((note.getCurrentNoteDoc().getHeight() / 2) * note.getCanvasHelper().getZoomRatio());
									gap = displayHeightHalf - canvasHeight;
								}
								// getHelpModeObjManager inserts the box at the shifted point,
								// using the default blank textbox width and height from resources.
								parent.getHelpModeObjManager().insertMainTextBox(event.getRawX(), (event.getRawY() - gap), txtBoxWidth, txtBoxHeight);
							}

							@Override
							public void onActionDown(MotionEvent event) {
								strokeTouchFlag = false;
							}

							@Override
							public void onActionCancel(MotionEvent event) {
							}
						});

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (mSNoteHelper != null) {
									mSNoteHelper.show();
								}
							}
						}, 300);

						// Each later layout of the root view resets zoom to 1 until the keyboard
						// step is queued. If the latch is clear, it queues the keyboard step once,
						// sets the latch and removes itself, leaving the latch set for that step's
						// finish check.
						spenUesTextView.getRootView().addOnLayoutChangeListener(new OnLayoutChangeListener() {
							@Override
							public void onLayoutChange(View arg0, int arg1, int arg2,
									int arg3, int arg4, int arg5, int arg6, int arg7,
									int arg8)
							{
								note.getCanvasHelper().setZoom(0, 0, 1);
								if (helpStep == HelpStep.UseTextMode_Insert_TextBox) {
									if (!strokeTouchFlag) {
										HelpStep.UseTextMode_InsertBox_Use_Keyboard.removeMessageIfHas(SnoteHelperHandler.this);
										HelpStep.UseTextMode_InsertBox_Use_Keyboard.sendEmptyMessageDelayed(
												SnoteHelperHandler.this, 0);
										HelpStep.UseTextMode_InsertBox_Use_Keyboard.setStep(((Activity) parent).getIntent());
										strokeTouchFlag = true;
										arg0.removeOnLayoutChangeListener(this);
									}
								}
							}

						});
						break;
					case UseTextMode_InsertBox_Use_Keyboard:

						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// Searches the canvas layout the same way as Use_Keyboard but without the
						// -1 retry. The found index is used directly, with the text control at
						// childIdx and the target at childIdx + 1.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								RelativeLayout currentCanvasLayout = note.getCurrentCanvasLayout();
								if (Common.IsTabletModel()) {
									ViewGroup fream = (ViewGroup) note.getCurrentCanvasLayout().getChildAt(0);
									ViewGroup fream2 = (ViewGroup) fream.getChildAt(0);
									currentCanvasLayout = (RelativeLayout) fream2.getChildAt(0);
								}
								mSpenCtrBoxSnd = null;
								int childIdx = getSpenContextViewPos(currentCanvasLayout);
								mSpenCtrBoxSnd = (SpenControlTextBox) currentCanvasLayout.getChildAt(childIdx);
								final View spenCtrText = currentCanvasLayout.getChildAt(childIdx + 1);
								mSNoteHelper = new SNoteHelper(parent, HelpStep.UseTextMode_InsertBox_Use_Keyboard, spenCtrText);
								mSNoteHelper.show();
								mSNoteHelper.setTouchListener(new HelperTouchListener() {
									@Override public void onActionMultiTouch(MotionEvent event) {}
									@Override public void onActionMove(MotionEvent event) {}
									@Override public void onActionLongPress() {}
									@Override public void onActionDown(MotionEvent event) {}
									@Override public void onActionCancel(MotionEvent event) {}
									@Override
									public void onActionUp(MotionEvent event) {
										if (mSNoteHelper != null) {
											mSNoteHelper.hide();
											mSNoteHelper = null;
										}
										// Hides and drops the helper, then passes the tap to the
										// text view through setTouchSpenCtrText.
										setTouchSpenCtrText(parent, spenCtrText);
									}
								});
								spenCtrText.addOnLayoutChangeListener(new OnLayoutChangeListener() {

									@Override
									public void onLayoutChange(View arg0, int arg1,
											int arg2, int arg3, int arg4, int arg5,
											int arg6, int arg7, int arg8) {

										// Ends help mode 300 ms after a layout in which the second
										// box holds more than two characters once trimmed. The
										// latch must be set here, and it still is from the insert
										// step advancing.
										if (helpStep == HelpStep.UseTextMode_InsertBox_Use_Keyboard) {
											if (mSpenCtrBoxSnd != null) {
												String spenCtrBoxMsg = mSpenCtrBoxSnd.getText(false);
												if (spenCtrBoxMsg.trim().length() > 2) {
													if (strokeTouchFlag) {
														new Handler().postDelayed(new Runnable() {

															@Override
															public void run() {
																finishActivityHelpMode();
															}
														}, 300);
													}
												}
											}
										}

									}
								});

							}
						}, 200);
						break;

					// The down records whether the zoom pad was already on. The up then watches
					// root layouts, and only when the pad was off before the tap does the next
					// layout queue the text-in-pad step and set the latch, so it fires once.
					case ZoomPad_Open:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						mSNoteHelper = new SNoteHelper(parent, HelpStep.ZoomPad_Open, ((Activity) parent).findViewById(R.id.navigation_bar_zoom_pad));
						mSNoteHelper.setTouchListener(new HelperTouchListener() {

							@Override
							public void onActionDown(MotionEvent event) {
								strokeTouchFlag = note.getCanvasHelper().getSpenView().isZoomPadEnabled();
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionCancel(MotionEvent event) {}
							@Override
							public void onActionUp(MotionEvent event) {
								note.getCurrentCanvasLayout().getRootView().addOnLayoutChangeListener(new OnLayoutChangeListener() {
									@Override
									public void onLayoutChange(View arg0, int arg1,
											int arg2, int arg3, int arg4, int arg5,
											int arg6, int arg7, int arg8) {
										if (helpStep == HelpStep.ZoomPad_Open) {
											if (!strokeTouchFlag) {
												HelpStep.ZoomPad_TextInPad.removeMessageIfHas(SnoteHelperHandler.this);
												HelpStep.ZoomPad_TextInPad.sendEmptyMessageDelayed(
														SnoteHelperHandler.this, 0);
												HelpStep.ZoomPad_TextInPad.setStep(((Activity) parent).getIntent());
												strokeTouchFlag = true;
												arg0.removeOnLayoutChangeListener(this);
											}
										}
									}
								});
							}
						});

						if (mSNoteHelper != null) {
							mSNoteHelper.show();
						}
						break;

					case ZoomPad_TextInPad:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// The keypad view sits at child 4 of the canvas layout on phones and at
						// child 2 of the nested layout on tablets.
						int zoomIdx = 4;

						RelativeLayout currentCanvasLayout = note.getCurrentCanvasLayout();
						if (Common.IsTabletModel()) {
							ViewGroup fream = (ViewGroup) note.getCurrentCanvasLayout().getChildAt(0);
							ViewGroup fream2 = (ViewGroup) fream.getChildAt(0);
							currentCanvasLayout = (RelativeLayout) fream2.getChildAt(0);
							zoomIdx = 2;
						}

						final View childKeypad = currentCanvasLayout.getChildAt(zoomIdx);
						final boolean padStatus = note.getCanvasHelper().getSpenView().isZoomPadEnabled();
						// With no keypad view, or with the pad turned off, the open step is queued
						// again and the latch is set to the pad state. This case still goes on to
						// build its helper, and the queued message replaces that helper when it is
						// handled.
						if ((childKeypad == null) || (!padStatus)) {
							HelpStep.ZoomPad_Open.removeMessageIfHas(SnoteHelperHandler.this);
							HelpStep.ZoomPad_Open.sendEmptyMessageDelayed(
									SnoteHelperHandler.this, 0);
							HelpStep.ZoomPad_Open.setStep(((Activity) parent).getIntent());
							strokeTouchFlag = padStatus;
						}
						// The pad rect is captured once, when the step is built. Later touches are
						// tested against this copy even if the pad moves.
						final RectF zoomPadRect = note.getCanvasHelper().getSpenView().getZoomPadRect();
						if (note.getCanvasHelper().getPenOnly()) {
							note.getCanvasHelper().setPenOnly(false);
						}
						mSNoteHelper = new SNoteHelper(parent, HelpStep.ZoomPad_TextInPad);
						mSNoteHelper.setTargetViewRect(parent, note, zoomPadRect);
						final View helper_childKeypad = childKeypad;
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionCancel(MotionEvent event) {}

							// Moves are forwarded to the keypad only when the raw point, truncated
							// to int, falls inside the captured pad rect. Any exception while
							// forwarding is caught and the touch is dropped.
							@Override
							public void onActionMove(MotionEvent event) {
								try {
									if (zoomPadRect.contains((int) event.getRawX(), (int) event.getRawY())) {
										helper_childKeypad.dispatchTouchEvent(event);
									}
								} catch (Exception ex) {
								}
							}

							@Override
							public void onActionUp(MotionEvent event) {
								try {
									if (zoomPadRect.contains((int) event.getRawX(), (int) event.getRawY())) {
										helper_childKeypad.dispatchTouchEvent(event);
									} else {
										Toast.makeText(mContext, R.string.string_invalid_action_try_again, Toast.LENGTH_SHORT).show();
									}
									// Advances as soon as the page holds any object, whatever this
									// touch did. An up outside the pad shows the try-again toast
									// but can still advance if objects already exist.
									if (note.getCurrentPageDoc().getObjectList().size() > 0) {
										HelpStep.ZoomPad_ShownInScreen.removeMessageIfHas(SnoteHelperHandler.this);
										HelpStep.ZoomPad_ShownInScreen.sendEmptyMessageDelayed(
												SnoteHelperHandler.this, 0);
										HelpStep.ZoomPad_ShownInScreen.setStep(((Activity) parent).getIntent());
									}
								} catch (Exception ex) {
								}
							}

							// Downs use the same inside-the-pad test as moves before reaching the
							// keypad.
							@Override
							public void onActionDown(MotionEvent event) {
								try {
									if (zoomPadRect.contains((int) event.getRawX(), (int) event.getRawY())) {
										helper_childKeypad.dispatchTouchEvent(event);
									}
								} catch (Exception ex) {
								}
							}
						});

						if (mSNoteHelper != null) {
							mSNoteHelper.show();
						}
						break;


					// Points at the zoom pad box rect on the canvas. Any release moves on to the
					// close step.
					case ZoomPad_ShownInScreen:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						mSNoteHelper = new SNoteHelper(parent, HelpStep.ZoomPad_ShownInScreen);
						final RectF zoomPadBoxRect = note.getCanvasHelper().getSpenView().getZoomPadRect();
						mSNoteHelper.setTargetViewRect(parent, note, zoomPadBoxRect);
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionCancel(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionDown(MotionEvent event) {}

							@Override
							public void onActionUp(MotionEvent event) {
								HelpStep.ZoomPad_Close.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.ZoomPad_Close.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
								HelpStep.ZoomPad_Close.setStep(((Activity) parent).getIntent());
							}

						});

						if (mSNoteHelper != null) {
							mSNoteHelper.show();
						}
						break;

					case ZoomPad_Close:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						// The close control is child 4 of the group at child 5 on phones, or of
						// the group at child 3 of the nested layout on tablets. Releasing on it
						// ends help mode.
						RelativeLayout currentCanvasLayout2 = note.getCurrentCanvasLayout();
						int child = 5;
						if (Common.IsTabletModel()) {
							ViewGroup fream = (ViewGroup) currentCanvasLayout2.getChildAt(0);
							ViewGroup fream2 = (ViewGroup) fream.getChildAt(0);
							currentCanvasLayout2 = (RelativeLayout) fream2.getChildAt(0);
							child = 3;
						}
						final ViewGroup relativeLayout = (ViewGroup)currentCanvasLayout2.getChildAt(child);
						mSNoteHelper = new SNoteHelper(parent, HelpStep.ZoomPad_Close, relativeLayout.getChildAt(4));
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}

							@Override
							public void onActionUp(MotionEvent event) {
								finishActivityHelpMode();
							}

						});
						if (mSNoteHelper != null) {
							mSNoteHelper.show();
						}
						break;

					// Unlike the other cases, this setup runs before the same-step check. It
					// happens on every delivery of this message: the guide coordinate size is set
					// to 126, the screen is refreshed and the clipart is inserted.
					case UseGrid_Drag:
						note.getGuideLineHelper().setCoordinateSize(126);
						note.getCanvasHelper().updateScreen();

						final String imagePath = "preload/clipart/badge_08.png";

						Bitmap bitmap = null;
						final AssetManager mgr = ((ContextWrapper) parent).getAssets();

						// If the asset cannot be opened, the IOException is printed and bitmap
						// stays null. No clipart is inserted, but the helper is still built.
						try (InputStream assetStream = mgr.open(imagePath)) {
							bitmap = BitmapFactory.decodeStream(assetStream);
						} catch (final IOException e) {
							e.printStackTrace();
						}

						final ObjectManager objectManager = new ObjectManager();
						if(bitmap != null) {
							objectManager.insertClipartImage(imagePath, bitmap, 1, ObjectConfigSpec.ObjectType.TYPE_IMAGE_CLIPART);
						}

						if(mSNoteHelper != null) {
							if(mSNoteHelper.getHelpMode()==helpStep){
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						// The helper targets the canvas control and gets no touch listener, so
						// this step never queues another step itself.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.UseGrid_Drag, note.getCanvasHelper().getControl());

						mSNoteHelper.show();
						break;

					case AddPage_ExistNote_NewPage:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						// The helper has a null target and no listener, so this case queues no
						// next step.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.AddPage_ExistNote_NewPage, null);
						mSNoteHelper.show();
						break;

					case AddPage_Arrow:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						// Release hides the helper and fires navigation option item 9. No next
						// step is queued from here.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.AddPage_Arrow, ((Activity) parent).findViewById(R.id.navigation_bar_next_page));
						mSNoteHelper.setTouchListener(new HelperTouchListener() {

							@Override public void onActionUp(MotionEvent event) {
								mSNoteHelper.hide();
								noteActionBar.mNavibarOptionListner.onOptionsItemSelected(9);
							}
							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}

						});
						mSNoteHelper.show();
						break;
					case AddPage_Templates_Option:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						mSNoteHelper = new SNoteHelper(parent, HelpStep.AddPage_Templates_Option, ((Activity) parent).findViewById(R.id.navigation_bar_page_option));
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							// Queues the option-menu step, then has the action bar show its menu
							// in help mode with the EDIT option menu hidden.
							@Override public void onActionUp(MotionEvent event) {
								HelpStep.AddPage_Templates_OptionMenu.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.AddPage_Templates_OptionMenu.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
								noteActionBar.noteShowGridlandHelpMode();
								noteActionBar.noteOptionMenuHelpMode(NoteUiMode.EDIT).setVisibility(View.INVISIBLE);
							}

							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}
						});

						mSNoteHelper.show();
						break;

					case AddPage_Templates_OptionMenu:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// getOptionMenuIndexInHelp finds the position of the add-template entry in
						// the option list. When getNullChkHelpView returns true, the step stops
						// before any helper is made.
						ViewGroup mViewGroupOption = (ViewGroup) ((Activity) parent).findViewById(R.id.note_option_list);
						int keyId = getOptionMenuIndexInHelp(R.id.note_option_list, R.string.string_add_template_no_abb);
						View templatesOptView = mViewGroupOption.getChildAt(keyId);

						if(getNullChkHelpView(templatesOptView, helpStep)) {
							return;
						}
						// The page option list is toggled only after the entry has been found.
						noteActionBar.noteTogglePageOptionHelpMode();

						mSNoteHelper = new SNoteHelper(parent, HelpStep.AddPage_Templates_OptionMenu, templatesOptView);
						mSNoteHelper.setTouchListener(new HelperTouchListener() {

							@Override
							public void onActionUp(MotionEvent event) {

								if(mSNoteHelper != null) {
									mSNoteHelper.hide();
									mSNoteHelper = null;
								}

								// Drops the helper, closes the option list and selects option item
								// 10.
								noteActionBar.closeOption();
								noteActionBar.mNavibarOptionListner.onOptionsItemSelected(10);
							}

							@Override public void onActionCancel(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionMultiTouch(MotionEvent event) {}

						});

						// As in the picture-video steps, the helper is shown 300 ms later only
						// when the help case matches, here add_page_edit.
						if ("add_page_edit".equals(parent.getHelpCase())) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (mSNoteHelper != null) {
										mSNoteHelper.show();
									}
								}
							}, 300);
						}
						break;
					case EditIndex_Popup:

						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						// Release on the page count queues the see-all-pages step.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.EditIndex_Popup, ((Activity) parent).findViewById(R.id.navigation_bar_page_count));
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}

							@Override
							public void onActionCancel(MotionEvent event) {

							}

							@Override
							public void onActionUp(MotionEvent event) {
								HelpStep.EditIndex_SeeAllPages.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.EditIndex_SeeAllPages.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
							}

						});

						mSNoteHelper.show();
						break;

					case EditIndex_SeeAllPages:

						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						// Toggles the page count view before looking up the preview edit button in
						// the window. The listener below does nothing, so this handler queues no
						// next step.
						noteActionBar.navigationInterface.noteTogglePageCount();

						mSNoteHelper = new SNoteHelper(parent, HelpStep.EditIndex_SeeAllPages, ((Activity) parent).getWindow().getDecorView().findViewById(R.id.note_editpage_preview_edit_btn));

						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {
							}

							@Override
							public void onActionUp(MotionEvent event) {
							}

						});
						mSNoteHelper.show();
						break;

					case AddIndex_Option:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						// With a hardware menu key, this step skips its own helper. It queues
						// AddIndex_OptionItem, opens the menu in help mode with the NONE menu
						// hidden, and returns.
						if(ViewConfiguration.get(parent).hasPermanentMenuKey()){
							HelpStep.AddIndex_OptionItem.removeMessageIfHas(this);
							HelpStep.AddIndex_OptionItem.sendEmptyMessageDelayed(
									this, 0);
							noteActionBar.noteShowGridlandHelpMode();
							noteActionBar.noteOptionMenuHelpMode(NoteUiMode.NONE).setVisibility(View.INVISIBLE);
							return;
						}
						else {
							mSNoteHelper = new SNoteHelper(parent, HelpStep.AddIndex_Option,
																((Activity) parent).findViewById(R.id.navigation_bar_page_option));

							mSNoteHelper.setTouchListener(new HelperTouchListener() {
								@Override
								public void onActionMultiTouch(MotionEvent event) {
								}

								@Override
								public void onActionMove(MotionEvent event) {
								}

								@Override
								public void onActionLongPress() {
								}

								@Override
								public void onActionDown(MotionEvent event) {
								}

								@Override
								public void onActionCancel(MotionEvent event) {
								}

								// Closes the options, queues the page-option step and reopens the
								// menu in help mode with the EDIT menu hidden.
								@Override
								public void onActionUp(MotionEvent event) {
									noteActionBar.closeOption();
									HelpStep.AddIndex_Page_Option.removeMessageIfHas(SnoteHelperHandler.this);
									HelpStep.AddIndex_Page_Option.sendEmptyMessageDelayed(
											SnoteHelperHandler.this, 0);
									noteActionBar.noteShowGridlandHelpMode();
									noteActionBar.noteOptionMenuHelpMode(NoteUiMode.EDIT).setVisibility(View.INVISIBLE);
								}
							});
						}
						if(mSNoteHelper != null) {
							mSNoteHelper.show();
						}
						break;

					case AddIndex_Page_Option:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						// Toggles the page option list, then finds the page-options entry. keyId
						// is the variable declared in an earlier case, since all cases share one
						// switch scope.
						noteActionBar.noteTogglePageOptionHelpMode();
						ViewGroup IdxPageOpt = (ViewGroup) ((Activity) parent).findViewById(R.id.note_option_list);
						keyId = getOptionMenuIndexInHelp(R.id.note_option_list, R.string.string_page_options);
						View IdxPageOptView = IdxPageOpt.getChildAt(keyId);

						if(getNullChkHelpView(IdxPageOptView, helpStep)) {
							return;
						}
						mSNoteHelper = new SNoteHelper(parent, HelpStep.AddIndex_Page_Option, IdxPageOptView);
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}

							@Override
							public void onActionUp(MotionEvent event) {
								// Release closes options, queues the option-item step and reopens
								// the menu in NONE mode.
								noteActionBar.closeOption();
								HelpStep.AddIndex_OptionItem.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.AddIndex_OptionItem.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
								noteActionBar.noteShowGridlandHelpMode();
								noteActionBar.noteOptionMenuHelpMode(NoteUiMode.NONE);
							}

						});
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (mSNoteHelper != null) {
									mSNoteHelper.show();
								}
							}
						}, 300);

						break;

					case AddIndex_OptionItem:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						ViewGroup IdxOptItem = (ViewGroup) ((Activity) parent).findViewById(R.id.note_option_list);
						// The target defaults to child 1 of the option list, or to child 3 when
						// the device has a hardware menu key.
						View idxOptItem = IdxOptItem.getChildAt(1);
						if(ViewConfiguration.get(parent).hasPermanentMenuKey()) {
							idxOptItem = IdxOptItem.getChildAt(3);
						}
						if(getNullChkHelpView(idxOptItem, helpStep)) {
							return;
						}
						noteActionBar.noteTogglePageOptionHelpMode();

						mSNoteHelper = new SNoteHelper(parent, HelpStep.AddIndex_OptionItem, idxOptItem);
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}

							@Override
							public void onActionUp(MotionEvent event) {
								// Fires option item 17 and drops the helper. No further step is
								// queued.
								noteActionBar.closeOption();
								noteActionBar.mNavibarOptionListner.onOptionsItemSelected(17);
								if(mSNoteHelper != null) {
									mSNoteHelper.hide();
									mSNoteHelper = null;
								}
							}

						});
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								if (mSNoteHelper != null) {
									mSNoteHelper.show();
								}
							}
						}, 300);
						break;

					case ShowGrid_OptionMenu:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						noteActionBar.noteTogglePageOptionHelpMode();
						ViewGroup v = (ViewGroup) ((Activity) parent).findViewById(R.id.note_option_list);
						// The grid entry is child 3 by default. With a hardware menu key, its
						// index is looked up by the show-grid string instead.
						View gridOptView = v.getChildAt(3);

						if (ViewConfiguration.get(parent).hasPermanentMenuKey()) {
							keyId = getOptionMenuIndexInHelp(R.id.note_option_list, R.string.string_show_grid);
							gridOptView = v.getChildAt(keyId);
						}

						if(getNullChkHelpView(gridOptView, helpStep)) {
							return;
						}

						mSNoteHelper = new SNoteHelper(parent, HelpStep.ShowGrid_OptionMenu, gridOptView);
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}

							@Override
							public void onActionUp(MotionEvent event) {
								noteActionBar.closeOption();
								// Fires option item 19 and drops the helper, which ends this
								// chain.
								noteActionBar.mNavibarOptionListner.onOptionsItemSelected(19);
								if(mSNoteHelper != null) {
									mSNoteHelper.hide();
									mSNoteHelper = null;
								}
							}

						});
						// The helper is shown 300 ms later, and only under the show_grid help
						// case.
						if("show_grid".equals(parent.getHelpCase())) {
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									if (mSNoteHelper != null) {
										mSNoteHelper.show();
									}
								}
							}, 300);
						}
						break;

					case ShowGrid_Option:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						// Points at the page option button. Release closes options, queues the
						// page-option step and opens the menu in help mode with EDIT hidden.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.ShowGrid_Option,
								((Activity) parent).findViewById(R.id.navigation_bar_page_option));
						mSNoteHelper.setTouchListener(new HelperTouchListener() {

							@Override
							public void onActionUp(MotionEvent event) {

								noteActionBar.closeOption();
								HelpStep.ShowGrid_Page_Option.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.ShowGrid_Page_Option.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
								noteActionBar.noteShowGridlandHelpMode();
								noteActionBar.noteOptionMenuHelpMode(NoteUiMode.EDIT).setVisibility(View.INVISIBLE);
							}

							@Override
							public void onActionMultiTouch(MotionEvent event) {
							}

							@Override
							public void onActionMove(MotionEvent event) {
							}

							@Override
							public void onActionLongPress() {
							}

							@Override
							public void onActionDown(MotionEvent event) {
							}

							@Override
							public void onActionCancel(MotionEvent event) {
							}
						});

						if (mSNoteHelper != null) {
							mSNoteHelper.show();
						}
						break;

					case ShowGrid_Page_Option:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// With a hardware menu key, this step hands straight over to
						// ShowGrid_OptionMenu without a helper of its own.
						if (ViewConfiguration.get(parent).hasPermanentMenuKey()) {
							HelpStep.ShowGrid_OptionMenu.removeMessageIfHas(this);
							HelpStep.ShowGrid_OptionMenu.sendEmptyMessageDelayed(this, 0);
							noteActionBar.noteShowGridlandHelpMode();
							noteActionBar.noteOptionMenuHelpMode(NoteUiMode.NONE);
							return;
						}

						ViewGroup vPageOpt = (ViewGroup) ((Activity) parent).findViewById(R.id.note_option_list);
						keyId = getOptionMenuIndexInHelp(R.id.note_option_list, R.string.string_page_options);
						View gridPageOptView = vPageOpt.getChildAt(keyId);
						if(getNullChkHelpView(gridPageOptView, helpStep)) {
							return;
						}
						noteActionBar.noteTogglePageOptionHelpMode();
						mSNoteHelper = new SNoteHelper(parent, HelpStep.ShowGrid_Page_Option, gridPageOptView);
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}

							// Release closes options, queues ShowGrid_OptionMenu and reopens the
							// menu in help mode with mode NONE.
							@Override
							public void onActionUp(MotionEvent event) {
								noteActionBar.closeOption();
								HelpStep.ShowGrid_OptionMenu.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.ShowGrid_OptionMenu.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
								noteActionBar.noteShowGridlandHelpMode();
								noteActionBar.noteOptionMenuHelpMode(NoteUiMode.NONE);
							}

						});
						if("show_grid".equals(parent.getHelpCase())) {
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									if (mSNoteHelper != null) {
										mSNoteHelper.show();
									}
								}
							}, 300);
						}
						break;

					case ChangeMode_Draw:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// Steps aimed at the pen view use a result listener instead of touches. A
						// true result from the helper queues the next step, while false leaves the
						// step in place.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.ChangeMode_Draw, note.getCanvasHelper().getSpenView());
						mSNoteHelper.setResultListener(new HelpPopup.IResultListener() {

							@Override
							public void returnResult(boolean operationResult) {
								if (operationResult) {
									HelpStep.ChangeMode_PenMode.removeMessageIfHas(SnoteHelperHandler.this);
									HelpStep.ChangeMode_PenMode.sendEmptyMessageDelayed(
											SnoteHelperHandler.this, 0);
								}
							}
						});
						mSNoteHelper.show();
						break;

					case ChangeMode_PenMode:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}

						// The pen-only toggle is set to false for the helper. When the user taps
						// the button it is set to true, before the pan step is queued.
						noteActionBar.noteToggleSpenHelpMode(false);

						mSNoteHelper = new SNoteHelper(parent, HelpStep.ChangeMode_PenMode, ((Activity) parent).findViewById(R.id.navigation_bar_pen_only));
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}

							@Override
							public void onActionUp(MotionEvent event) {
								noteActionBar.noteToggleSpenHelpMode(true);
								HelpStep.ChangeMode_Pan.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.ChangeMode_Pan.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
							}
						});
						mSNoteHelper.show();
						break;

					case ChangeMode_Pan:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// The pan step ends with no listener, so this chain stops here.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.ChangeMode_Pan, note.getCanvasHelper().getSpenView());
						mSNoteHelper.show();
						break;

					case PanFinger_Sweep:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// The target is the horizontal panning bar inside the panning bar view. A
						// true result moves on to the drag-bar step.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.PanFinger_Sweep, ((Activity) parent).findViewById(R.id.PanningBarView).findViewById(R.id.HorizontalPanningBar));
						mSNoteHelper.setResultListener(new HelpPopup.IResultListener() {

							@Override
							public void returnResult(boolean operationResult) {
								if (operationResult) {
									HelpStep.PanFinger_DragBar.removeMessageIfHas(SnoteHelperHandler.this);
									HelpStep.PanFinger_DragBar.sendEmptyMessageDelayed(
											SnoteHelperHandler.this, 0);
								}
							}
						});
						mSNoteHelper.show();
						break;

					case PanFinger_DragBar:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// No listener is attached, so the chain ends at this step.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.PanFinger_DragBar, note.getCanvasHelper().getSpenView());
						mSNoteHelper.show();
						break;

					case PanPen_Sweep:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// A single step on the pen view, with no listener.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.PanPen_Sweep, note.getCanvasHelper().getSpenView());
						mSNoteHelper.show();
						break;
					case ZoomIn_Zoom:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						mSNoteHelper = new SNoteHelper(parent, HelpStep.ZoomIn_Zoom, note.getCanvasHelper().getSpenView());
						// A true result moves on to the zoom pan-move step, which has no listener
						// and ends the chain.
						mSNoteHelper.setResultListener(new HelpPopup.IResultListener() {

							@Override
							public void returnResult(boolean operationResult) {
								if (operationResult) {
									HelpStep.ZoomIn_Zoom_Pan_Move.removeMessageIfHas(SnoteHelperHandler.this);
									HelpStep.ZoomIn_Zoom_Pan_Move.sendEmptyMessageDelayed(
											SnoteHelperHandler.this, 0);
								}
							}
						});
						mSNoteHelper.show();
						break;

					case ZoomIn_Zoom_Pan_Move:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						mSNoteHelper = new SNoteHelper(parent, HelpStep.ZoomIn_Zoom_Pan_Move, note.getCanvasHelper().getSpenView());
						mSNoteHelper.show();
						break;

					case Toolbar_Close:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// The listener is attached after show. Release queues the pinch-in step.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.Toolbar_Close, ((Activity) parent).findViewById(R.id.note_toolbar_btn_visible));
						mSNoteHelper.show();
						mSNoteHelper.setTouchListener(new HelperTouchListener() {
							@Override public void onActionMultiTouch(MotionEvent event) {}
							@Override public void onActionMove(MotionEvent event) {}
							@Override public void onActionLongPress() {}
							@Override public void onActionDown(MotionEvent event) {}
							@Override public void onActionCancel(MotionEvent event) {}

							@Override
							public void onActionUp(MotionEvent event) {
								HelpStep.Toolbar_PinchZoomIn.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.Toolbar_PinchZoomIn.sendEmptyMessageDelayed(SnoteHelperHandler.this, 0);
							}
						});
						break;

					case Toolbar_PinchZoomIn:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// A successful pinch hides all action bar items and queues the pinch-out
						// step. That step's success shows them again, and the pair ends this
						// chain.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.Toolbar_PinchZoomIn, note.getCanvasHelper().getSpenView());
						mSNoteHelper.show();
						mSNoteHelper.setResultListener(new HelpPopup.IResultListener() {

							@Override
							public void returnResult(boolean operationResult) {
								if (operationResult) {
									noteActionBar.setHideAll();
									HelpStep.Toolbar_PinchZoomOut.removeMessageIfHas(SnoteHelperHandler.this);
									HelpStep.Toolbar_PinchZoomOut.sendEmptyMessageDelayed(SnoteHelperHandler.this, 0);
								}
							}
						});
						break;

					case Toolbar_PinchZoomOut:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						mSNoteHelper = new SNoteHelper(parent, HelpStep.Toolbar_PinchZoomOut, note.getCanvasHelper().getSpenView());
						mSNoteHelper.show();
						mSNoteHelper.setResultListener(new HelpPopup.IResultListener() {

							@Override
							public void returnResult(boolean operationResult) {
								if (operationResult) {
									noteActionBar.setShowAll();
								}
							}
						});
						break;

					case ShowGrid_OptionIcon:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// Same start as ShowGrid_Option, but the release goes straight to
						// ShowGrid_OptionMenu.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.ShowGrid_OptionIcon, ((Activity) parent).findViewById(R.id.navigation_bar_page_option));
						mSNoteHelper.setTouchListener(new HelperTouchListener() {

							@Override
							public void onActionUp(MotionEvent event) {
								HelpStep.ShowGrid_OptionMenu.removeMessageIfHas(SnoteHelperHandler.this);
								HelpStep.ShowGrid_OptionMenu.sendEmptyMessageDelayed(
										SnoteHelperHandler.this, 0);
								noteActionBar.noteShowGridlandHelpMode();
								noteActionBar.noteOptionMenuHelpMode(NoteUiMode.EDIT).setVisibility(View.INVISIBLE);
							}

							@Override
							public void onActionMultiTouch(MotionEvent event) {
							}

							@Override
							public void onActionMove(MotionEvent event) {
							}

							@Override
							public void onActionLongPress() {
							}

							@Override
							public void onActionDown(MotionEvent event) {
							}

							@Override
							public void onActionCancel(MotionEvent event) {
							}
						});
						mSNoteHelper.show();
						break;

					case Cancel:
						if (mSNoteHelper != null) {
							if (mSNoteHelper.getHelpMode() == helpStep) {
								mSNoteHelper.show();
								return;
							} else {
								mSNoteHelper.hide();
								mSNoteHelper = null;
							}
						}
						// Shows a helper with no target and no listener.
						mSNoteHelper = new SNoteHelper(parent, HelpStep.Cancel, null);
						mSNoteHelper.show();
						break;

					default:
						break;
				}
				// Drag steps and the frame-stop step add a root layout listener each time they are
				// built. It acts only while strokeTouchFlag is set by the step's down handler, and
				// it picks the next step from the helper's current mode rather than from helpStep.
				if (helpStep == HelpStep.PictureVideo_Drag_Photo || helpStep == HelpStep.PictureVideo_Drag_Video || helpStep == HelpStep.PictureVideo_Tap_Video_Frame_Stop) {
					final SpenSurfaceView spenVideoView = note.getCanvasHelper().getSpenView();
					spenVideoView.getRootView().addOnLayoutChangeListener(new OnLayoutChangeListener() {

						@Override
						public void onLayoutChange(View arg0, int arg1, int arg2,
													int arg3, int arg4, int arg5, int arg6, int arg7,
													int arg8) {
							if (strokeTouchFlag) {
								if (mSNoteHelper != null) {
									HelpStep helpMode = mSNoteHelper.getHelpMode();
									if (helpMode != null) {
										// Drag_Video leads to frame play, Drag_Photo leads to
										// touch photo, and frame stop ends help mode after 300 ms.
										// Any other mode only drops the helper and clears the
										// latch.
										if (helpMode == HelpStep.PictureVideo_Drag_Video) {
											HelpStep.PictureVideo_Tap_Video_Frame_Play.removeMessageIfHas(SnoteHelperHandler.this);
											HelpStep.PictureVideo_Tap_Video_Frame_Play.sendEmptyMessageDelayed(
													SnoteHelperHandler.this, 0);
										} else if (helpMode == HelpStep.PictureVideo_Drag_Photo) {
											HelpStep.PictureVideo_Touch_Photo.removeMessageIfHas(SnoteHelperHandler.this);
											HelpStep.PictureVideo_Touch_Photo.sendEmptyMessageDelayed(
													SnoteHelperHandler.this, 0);
										} else if (helpMode == HelpStep.PictureVideo_Tap_Video_Frame_Stop) {
											new Handler().postDelayed(new Runnable() {
												@Override
												public void run() {
													finishActivityHelpMode();
												}
											}, 300);
										}
										// Dropping the helper and clearing the latch keeps this
										// listener, and any earlier copies still attached, idle
										// until another down sets the flag.
										if (mSNoteHelper != null) {
											mSNoteHelper.hide();
											mSNoteHelper = null;
										}
										strokeTouchFlag = false;
									}
								}
							}
						}
					});
				}
				// For the resize and mode drag steps, the canvas object control listener is
				// replaced. Only onObjectChanged acts; the other callbacks return false and do
				// nothing else here.
				if (helpStep == HelpStep.SelectionMode_Drag_Resize || helpStep == HelpStep.SelectionMode_Drag_Mode)

				{
					if (handlerNoteCanvas == null) {
						handlerNoteCanvas = ((NoteActivity) mContext).getHelpModeCanvas();
					}

					note.getCanvasHelper().setObjectControlListener(new SpenControlListener() {

								@Override
								public boolean onMenuSelected(
										ArrayList<SpenObjectBase> object,
										int itemId) {
									return false;
								}

								@Override
								public void onRotationChanged(float rotation,
																SpenObjectBase object) {
								}

								@Override
								public void onRectChanged(RectF rect,
															SpenObjectBase object) {
								}

								@Override
								public void onObjectChanged(ArrayList<SpenObjectBase> object) {
									// Resize leads to Drag_Mode and Drag_Mode leads to the
									// transform tool, so each object change moves one step
									// further.
									if (helpStep == HelpStep.SelectionMode_Drag_Resize) {
										HelpStep.SelectionMode_Drag_Mode.removeMessageIfHas(SnoteHelperHandler.this);
										HelpStep.SelectionMode_Drag_Mode.sendEmptyMessageDelayed(
												SnoteHelperHandler.this, 0);
									} else {
										HelpStep.SelectionMode_Transform_Tool.removeMessageIfHas(SnoteHelperHandler.this);
										HelpStep.SelectionMode_Transform_Tool.sendEmptyMessageDelayed(
												SnoteHelperHandler.this, 0);
									}
								}

								@Override
								public boolean onCreated(
										ArrayList<SpenObjectBase> object,
										ArrayList<Rect> rect,
										ArrayList<SpenContextMenuItemInfo> contextMenu,
										ArrayList<Integer> id, int count, PointF point) {
									return false;
								}

								@Override
								public boolean onClosed(ArrayList<SpenObjectBase> object) {
									return false;
								}
							});
				}
				// The panel listener is replaced for all five selection steps. It runs whenever
				// the control size changes, and a null panel rect makes it ignore the change.
				if (helpStep == HelpStep.SelectionMode_Drag || helpStep == HelpStep.SelectionMode_Drag_Resize
						|| helpStep == HelpStep.SelectionMode_Drag_Mode
						|| helpStep == HelpStep.SelectionMode_Transform_Tool
						|| helpStep == HelpStep.SelectionMode_Transform_Text) {
					if(handlerNoteCanvas == null) {
						handlerNoteCanvas = ((NoteActivity) mContext).getHelpModeCanvas();
					}
					handlerNoteCanvas.getHelpModePanelExpan().getPanelManager().setOnControlSizeChangeListener(new PanelListener.OnControlSizeChanged() {

						@Override
						public void onControlSizeChanged(RectF rectF) {
							Rect mRect = handlerNoteCanvas.getHelpModePanelExpan().getPanelManager().getPanelRect();
							if (mRect != null) {
								if (helpStep == HelpStep.SelectionMode_Drag) {
									// For example, helper width 310 against panel width 300 passes
									// all three tests and closes the panel. A helper width of 300
									// or 250 fails them and queues the resize step instead.
									if (mSNoteHelper.getRectWidth(parent) != mRect.width() &&
											mSNoteHelper.getRectWidth(parent) > (mRect.width() - 1) &&
											mSNoteHelper.getRectWidth(parent) > (mRect.width() - 66)) {
										handlerNoteCanvas.getHelpModePanelExpan().getPanelManager().closePanel();
									} else {
										HelpStep.SelectionMode_Drag_Resize.removeMessageIfHas(SnoteHelperHandler.this);
										HelpStep.SelectionMode_Drag_Resize.sendEmptyMessageDelayed(
												SnoteHelperHandler.this, 0);
									}
								} else if (helpStep == HelpStep.SelectionMode_Drag_Resize || helpStep == HelpStep.SelectionMode_Drag_Mode) {
									// The resize and mode steps recompute the helper's target
									// rect, and the transform-text step re-pans, so the overlay
									// follows the resized control.
									mSNoteHelper.setTargetViewRect(noteActivity.get(), note, null);
								} else if (helpStep == HelpStep.SelectionMode_Transform_Text) {
									mSNoteHelper.setPanFromTargetRect(noteActivity.get(), note, null);
								}
							}
						}
					});
				}
			}
		}
    		
    	
    	/**
    	 * Photo steps re-post PictureVideo_Insert and video steps re-post
    	 * PictureVideo_Insert_Video, each with no delay; any other step does nothing.
    	 */
    	private void moveStrokeFrameView(HelpStep helpstep){
    		switch(helpstep){
    		case PictureVideo_Drag_Photo:
    		case PictureVideo_Touch_Photo:
    		case PictureVideo_Tap_Photo_Frame:
    			getNullChkHelpView(null, HelpStep.PictureVideo_Insert);
    			break;
    		case PictureVideo_Drag_Video:
    		case PictureVideo_Tap_Video_Frame_Play:
    		case PictureVideo_Tap_Video_Frame_Stop:
    		case PictureVideo_Tap_Record_Video:
    			getNullChkHelpView(null, HelpStep.PictureVideo_Insert_Video);
    			break;

    		default:
    			break;
    		}
    	}
    	
		/**
		 * Returns true only when v is null and a step is given. Any pending message for that step
		 * on this handler is removed first, so the retry is queued once rather than piling up. A
		 * non-null view returns false and changes nothing.
		 */
		private Boolean getNullChkHelpView(View v, HelpStep helpStep){
			Boolean ret = false;
			if(v == null){
				if(helpStep != null){
					helpStep.removeMessageIfHas(this);
					helpStep.sendEmptyMessageDelayed(this, 0);
					ret = true;
				}
			}
			return ret;
		}
		/**
		 * 
		 * @param listViewParent list view id
		 * @return index, return -1 if no row title contains the string.
		 */
		private int getOptionMenuIndexInHelp(int listViewParent, int helpStrId){
			ListView listView = (ListView)mContext.findViewById(listViewParent);

			int pos = -1;
			
	    	Context context = listView.getContext();
	    	Resources resources = context.getResources();
	    	
	    	// On a phone in landscape the list stacks from the bottom and keeps scrolling, so that
	    	// end of the menu is the part shown.
	    	if(resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
	    			&& !Common.isTablet(resources)) {
	        	listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
	        	listView.setStackFromBottom(true);
	    	} else {
	        	listView.setStackFromBottom(false);
	    	}
			
			// Only rows that are laid out count, so the index is relative to the visible rows.
			// Every row must have a title TextView. The first substring match wins: if row 2 of
			// rows 0 to 3 contains the string, the result is 2.
			for(int i=0; i<listView.getChildCount(); i++){
				final TextView textChild = (TextView) listView.getChildAt(i).findViewById(R.id.note_option_list_row_title);		
				final String size = textChild.getText().toString();
				
				if (size.contains(mContext.getString(helpStrId))){	
					pos = i;
					break;
				}
			}			
			return pos;	
		}

		private void setTouchSpenCtrText(NoteActivity parent, View successView) {

			final View v = successView;

			// A full-screen empty layout is added over the content, so every touch lands on this
			// overlay first.
			LinearLayout linear = new LinearLayout(mContext);

			ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			parent.addContentView(linear, params);

			linear.setOnTouchListener(
					new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v2, MotionEvent event) {

							int get_x = (int)event.getX();
							int get_y = (int)event.getY();

							// mSpenCtrBoxFst must be set before the first touch reaches the
							// overlay.
							RectF getRect = mSpenCtrBoxFst.getRect();

							if(mSpenCtrBoxSnd != null)
							{
								getRect = mSpenCtrBoxSnd.getRect();
							}

							// Coordinates are cut to ints. Only DOWN and UP inside the rectangle
							// reach successView; moves and outside touches are dropped. Returning
							// true consumes every event, so the views underneath never get them.
							if(getRect.contains(get_x, get_y))
							{									
								if(event.getAction() == MotionEvent.ACTION_DOWN){																	
									v.dispatchTouchEvent(event);
								}

								else if(event.getAction() == MotionEvent.ACTION_UP){									
									v.dispatchTouchEvent(event);
								}
							}
							return true;
						}
					}
			);
		}

		/**
		 * Returns the index of the first SpenControlTextBox child, or -1 if there is none.
		 */
		private int getSpenContextViewPos(RelativeLayout canvasLayout){
			int spenPosition = -1;
			View v = null;
			for(int i=0; i<canvasLayout.getChildCount(); i++){
				v = canvasLayout.getChildAt(i);

				if(v instanceof SpenControlTextBox){	
					spenPosition = i;
					break;
				}
			}
			return spenPosition;		
		}


		private Dialog getPropertiesDialog(){
			NoteCanvas cur = ((NoteActivity)mContext).getHelpModeCanvas();

			propertiesDialog = cur.getHelpModePropertiesPanel(); 

			// Cancelling the panel acts like pressing back on the activity.
			propertiesDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					((NoteActivity)mContext).onBackPressed();

				}
			});
			return propertiesDialog;
		}
				

		/**
		 * Uses the first view root whose name contains "PopupWindow" and returns null if there is
		 * none. It then goes down two first-child levels and returns row pos, which is null when
		 * pos is out of range.
		 */
		private View getObjContentMenu(int pos){
			int windowNameNum = 0;

			// Contextual Menu(ACTION MODEMenu, ListView child)
			WindowManagerGlobal windowManager = WindowManagerGlobal.getInstance();
			String windowNameList[] = windowManager.getViewRootNames();

			View contextualMenu = null;

			for (windowNameNum = 0; windowNameNum < windowNameList.length; windowNameNum++) {						
				if (windowNameList[windowNameNum].contains("PopupWindow")) {							
					contextualMenu = windowManager.getRootView(windowNameList[windowNameNum]);
					break;
				}
			}

			ViewGroup parentView = (ViewGroup) contextualMenu;
			if(parentView == null)
				return null;

			parentView = (ViewGroup) parentView.getChildAt(0);			//RelativeLayout
			parentView = (ViewGroup) parentView.getChildAt(0);			//ListView
			return parentView.getChildAt(pos);							//ListView's pos
		}	

		/**
		 * An ImageButton at index i selects the child just before it, and a VideoFrameView selects
		 * itself. For children [frame, ImageButton] the result is index 0. If neither type is
		 * found, the index stays -1 and getChildAt yields null.
		 */
		private View getStrokeFrameView(HelpStep helpstep, ViewGroup childView){
			int photoStrokeParentIdx = -1;
			// Photo's... stroke frame view
			View child = null;

			for(int i=0; i<childView.getChildCount(); i++){					
				child = childView.getChildAt(i);
				if(child instanceof ImageButton){			
					photoStrokeParentIdx = i-1;
					break;
				}
				else if(child instanceof VideoFrameView){
					photoStrokeParentIdx = i;
					break;
				}
			}		

			child = childView.getChildAt(photoStrokeParentIdx);
			if(photoStrokeParentIdx == -1 && child == null){
				child = null;
			}
			return child;
		}
    }

    /**
     * The accessory keyboard state and the current brightness are device framework calls that
     * the platform build may lack; without them no accessory keyboard (0) and no current
     * brightness (0) are reported.
     */
    private static int accessoryKeyboardState(InputMethodManager imm) {
        try {
            return (Integer) InputMethodManager.class.getMethod("isAccessoryKeyboardState").invoke(imm);
        } catch (Exception e) {
            return 0;
        }
    }

    static float currentBrightness(PowerManager pm) {
        try {
            return (Float) PowerManager.class.getMethod("getCurrentBrightness", boolean.class).invoke(pm, true);
        } catch (Exception e) {
            return 0f;
        }
    }

    // ------------------------------------------------------------------------------------------
    // Members that the note screen's handlers of the other layout (CanvasModeListener,
    // NoteActionCallback, TextModeCallback, HelpOverlayCallback, GlobalLayoutListener, ...) read.
    // ------------------------------------------------------------------------------------------
    /** The screen that was created last. */
    public static NoteActivity instance;
    public NoteActionBar controller;
    public com.samsung.android.snote.control.core.note.NoteHelper note;
    public com.samsung.android.snote.control.core.note.settings.CanvasHelper canvasManager;
    /** Page navigation follows the canvas mode through the navigation bar's page buttons. */
    public com.samsung.android.snote.control.ui.note.actionbar.NavigationBarView penSettingManager;
    public SNoteHelper helpController;
    public SbeamHelper directShare;
    public Toast toast;
    public android.view.ViewTreeObserver viewTreeObserver;
    public android.view.ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public com.samsung.android.snote.control.core.note.settings.OnStateChangeListener stateChangeListener;
    public String defaultPenName;
    public boolean active;
    /** The pen sound player that AudioLoaderThread loads, with the sound source of each pen type. */
    public com.samsung.android.snote.control.core.audio.SmpsAudioManager audioPlayer;
    public int penTypePencil;
    public int penTypeMarker;
    public int penTypeInkPen;
    public int penTypeBrush;
    public int penTypeChineseBrush;
    public int penTypeHighlighter;
    public int penTypeOther;

    public void setStateChangeListener(com.samsung.android.snote.control.core.note.settings.OnStateChangeListener listener) {
        stateChangeListener = listener;
    }

    /** The multi-window wrapper that onResume makes in help mode; null otherwise. */
    public SMultiWindowActivity getMultiWindowActivity() {
        return mSMultiWindowActivity;
    }

    /** The writing sound source of the pen. */
    public int getAudioSrc(String penName) {
        return convertPenNameToIndex(penName);
    }

    /** The pen's largest size, which a pen size is taken as a fraction of. */
    public double getThickness(String penName) {
        return convertPenNameToMaxThicknessValue(penName);
    }
}
