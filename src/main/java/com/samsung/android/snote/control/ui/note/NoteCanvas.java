/*
 * Drives a note's editing canvas: builds the Note from the launching intent, registers touch,
 * hover and hyper-text listeners on its CanvasHelper, and, in initObjectManager, imports shared
 * content or restores a connector object. Each touch enters mCanvasPreListener, which filters palm
 * contact, closes menus and checks top-edge swipes and voice tags. It then offers the event to the
 * tap detector, the one-finger pan and the two-finger pan-or-pinch classifier before letting it
 * reach the pen with sound and haptics. Edge glows fade through mEffectHandler and worker threads
 * that share static alpha fields. Multi-item inserts advance one message at a time on
 * mObjectInsertHandler.
 */
package com.samsung.android.snote.control.ui.note;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.HapticService;
import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.engine.SpenContextMenu;
import com.samsung.android.sdk.pen.engine.SpenContextMenuItemInfo;
import com.samsung.android.sdk.pen.engine.SpenHoverListener;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.PageIndexItem;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec;
import com.samsung.android.snote.control.core.note.canvas.CanvasHelper;
import com.samsung.android.snote.control.core.note.canvas.CanvasHelperListener;
import com.samsung.android.snote.control.core.object.ExternalDataManager;
import com.samsung.android.snote.control.core.object.ObjectConfigSpec;
import com.samsung.android.snote.control.core.object.ObjectControlListener;
import com.samsung.android.snote.control.core.object.ObjectManager;
import com.samsung.android.snote.control.core.object.ObjectUtil;
import com.samsung.android.snote.control.core.object.panel.PanelManager;
import com.samsung.android.snote.control.ui.filemanager.MainHomeRecentFragment;
import com.samsung.android.snote.control.ui.filemanager.MainHomeRecentPagePreviewFragment;
import com.samsung.android.snote.control.ui.object.panel.PanelExpansionView;
import com.samsung.android.snote.control.ui.object.panel.properties.PropertiesMainDialog;
import com.samsung.android.snote.helpPopups.HelpPopup;
import com.samsung.android.snote.helper.HelpSection;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.android.snote.helper.SNoteHelper;
import com.samsung.android.snote.view.voicememo.VoiceMemoInterface;
import com.samsung.audio.SmpsAudioManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements LongPressDelegate so LongPressDetector can call back into the canvas, and
 * HelpPopup.IListener so help popups can reach the activity, context, inflater and resources
 * through the accessors below.
 */
public class NoteCanvas implements LongPressDetector.LongPressDelegate, HelpPopup.IListener {

    /**
     * Delays in milliseconds for the toolbar timers. A pen move schedules MESSAGE_TOOLHIDE after
     * 200. Other touches schedule MESSAGE_TOOLSHOW after 500. MESSAGE_TOOLHIDE_CANCEL is re-armed
     * on every move and fires 500 after the last one, dropping a hide that is still pending.
     */
    private static final int  DURATION_TOOLHIDE = 200;
    private static final int  DURATION_TOOLSHOW = 500;
    private static final int  DURATION_TOOLHIDE_CANCEL = 500;
    
    /**
     * What codes for mHandler and mObjectInsertHandler. MULTIWINDOW_UPDATE and SINGLEWINDOW_UPDATE
     * re-fit the zoom after window or orientation changes. The MESSAGE_INSERT_* and
     * MESSAGE_MULTI_INSERT_DIALOG codes are posted on mObjectInsertHandler and matched in
     * MultiInsertObject.
     */
    private static final int  MULTIWINDOW_UPDATE = 5;
    private static final int  MESSAGE_ZOOM_FIT = 0;
    private static final int  MESSAGE_TOOLHIDE = 1;
    private static final int  MESSAGE_TOOLSHOW = 2;
    private static final int  MESSAGE_TOOLHIDE_CANCEL = 3;
    private static final int  MESSAGE_INSERT_IMAGE = 10;
    private static final int  MESSAGE_INSERT_VIDEO = 11;
    private static final int  MESSAGE_MULTI_INSERT_DIALOG = 20;
    private static final int  SINGLEWINDOW_UPDATE = 6;
    /**
     * Gap in milliseconds between consecutive multi-insert steps, so each image or video is
     * inserted in its own message.
     */
    private static final int  DELAY_INSERT_IMAGE = 70;
    private static final int  DELAY_INSERT_VIDEO = 70;
    
    /**
     * Height-difference thresholds read by onHoverScroll: in multi-window, a difference above 0 on
     * phones or above 4 on tablets limits the hover area to the view height.
     */
    private static final int  IsSIPVISIBLE_PHONE = 0;

    
    private static final int  IsSIPVISIBLE_TABLET = 4;

    /**
     * Delay in milliseconds after a stroke-frame pen-up before mStrokeFrameRunnable inserts the
     * frame. Another pen-down within this time cancels it, so several quick strokes are collected
     * into one frame.
     */
    private static final int TIME_STROKE_FRAME = 1000;

    /**
     * Root-view height minus canvas view height, and the canvas view height itself. Both are
     * refreshed by the global layout listener in onCreate and read by onHoverScroll to trim the
     * hover scroll area.
     */
    private int mHeightDiff;
    private int mViewHeight;

    private NoteActionBarViewChangeListener mNoteActionBarViewChangeListener;
    
    /**
     * Callbacks into the action bar and page index. The canvas asks which index entry or index
     * area lies under a raw screen point, shows or hides the hover index, jumps pages, and reports
     * view changes.
     */
    public interface NoteActionBarViewChangeListener {
        void updatePenOnly();
        void toolHide();
        void toolShow();
        void moveIndexPage(String removeid);
        void moveToPrev();
        void moveToNext();
        void onChanged();
        void showHoverIndex(int mousex, int mousey, PageIndexItem Item);
        void hideHoverIndex();
        PageIndexItem getPageIndexItem(int x ,int y);
        String getPageIndexManagerTitle(int x ,int y);
        String getPageIndexArea(int x, int y);
    }
    
    private void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    private static final String TAG = "NoteCanvas";
    private static final int TWO_FINGER_TOUCH_COUNT = 2; 
    
    /**
     * Root view found in onCreate; createNote uses its parent frame as the host for setting views.
     */
    private View mView;
    private void setView(View view) {
        this.mView = view;
    }
    
    public View getView() {
        return this.mView;
    }

    /**
     * Non-null only while a stroke-frame insertion is pending. It is replaced on every qualifying
     * pen-up and cleared when the next pen-down removes the pending runnable.
     */
    private Handler mStrokeFrameHandler;

    /**
     * Phase of the edge glow. START holds while the fade-in thread runs, END while the fade-out
     * thread runs, and NONE after sethideEndEffect resets it.
     */
    private enum EndEffectType {
        END_EFFECT_NONE,
        END_EFFECT_START,
        END_EFFECT_END
    }
    
    /**
     * Static, so the worker threads and the handler share one phase. The fade-out thread polls it
     * and stops early if a new START arrives.
     */
    private static volatile EndEffectType mEndEffectType;
    
    /**
     * Which edge glow is showing. The first edge reached latches here until sethideEndEffect
     * resets it to END_EFFECT_NONE, so only one edge animates at a time.
     */
    private enum EndEffectPostionType {
        END_EFFECT_NONE,
        END_EFFECT_TOP,
        END_EFFECT_BOTTOM,
        END_EFFECT_RIGHT,
        END_EFFECT_LEFT
    }

    /**
     * What codes for mEffectHandler. START launches the fade-in thread, DRAW applies the current
     * alpha on the handler's thread, END launches the fade-out thread, and HIDE resets the state
     * and hides all edge views.
     */
    private static final int  HANDLER_END_EFFECT_START = 1001;
    private static final int HANDLER_END_EFFECT_DRAW = 1002;
    private static final int HANDLER_END_EFFECT_END = 1003;
    private static final int HANDLER_END_EFFECT_HIDE = 1004;
    /**
     * Added to mMaxAlpha on every setEndEffect call, so the target brightness grows with the
     * number of move or hover events that hit the edge. For example, seven calls reach 0.21,
     * enough for a still-running fade-in loop to take a second 0.2 step.
     */
    private static final float EndEffectGrowth = 0.03f;
    /**
     * Sleep in milliseconds between fade-out steps of 0.2. A glow at 1.0 takes about six steps,
     * roughly 240 ms, to drop below zero.
     */
    private static final int EndEffectHideTime = 40;
    /**
     * Zoom ratio the pinch handler snaps to. onScale resets it to 1.0 on every call.
     */
    private static float ZOOM_FIT = 1.0f;
    
    private ImageView mTopEffect;
    private ImageView mButtomEffect;
    /**
     * Current glow alpha, shared between the worker threads that step it and mEffectHandler, which
     * clamps it into 0.005..1.0 before applying it to the active edge view.
     */
    private static volatile float mAlphaEndEffect = 0.0f;
    /**
     * Target alpha the fade-in thread climbs toward. It grows by EndEffectGrowth per edge hit and
     * returns to 0 on hide.
     */
    private static volatile float mMaxAlpha;
    /**
     * Set by the pan and hover code just before setEndEffect to say whether a vertical or
     * horizontal glow is allowed for the current page and zoom. getEndEffectTurnOn reads them.
     */
    private boolean isTurnOnEndEffectTopBottom;
    private boolean isTurnOnEndEffectLeftRight;
    private static volatile EndEffectPostionType mEndEffectPostionType;
    private ImageView mLeftEffect;
    private ImageView mRightEffect;
    private RelativeLayout mEndEffectLayout;
    /**
     * Same CanvasHelper as mNote.getCanvasHelper(), cached by createNote and nulled by onDestroy.
     */
    private CanvasHelper mCanvasHelper;
    /**
     * Last raw Y seen by isActivatingNotiBar, used as the start of the next drag step.
     */
    private float beforeY = 0f;
    
    /**
     * Created with the no-argument Handler constructor, so it binds to the constructing thread's
     * looper. DRAW and HIDE messages sent from the worker threads therefore touch the ImageViews
     * on that thread.
     */
    private final Handler mEffectHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case HANDLER_END_EFFECT_START:
                // Ignores repeated START requests while a fade-in is already running, so only one
                // fade-in thread exists at a time.
                if (mEndEffectType != EndEffectType.END_EFFECT_START) {
                    mEndEffectType = EndEffectType.END_EFFECT_START;
                    // show effect
                    (new Thread() {
                        public void run() {
                            EndEffectStartThread();
                        }
                    }).start();
                }
                break;

            case HANDLER_END_EFFECT_DRAW:
                // Clamps a copy of the shared alpha. The 0.005 floor keeps the view faintly drawn
                // until HIDE sets it GONE. The shared value is left as the worker threads set it.
                float alpha = mAlphaEndEffect;
                if (alpha >= 1.0f) {
                    alpha = 1.0f;
                }
                if (alpha <= 0.005f) {
                    alpha = 0.005f;
                }
                if (mEndEffectPostionType == EndEffectPostionType.END_EFFECT_TOP) {
                    if (mTopEffect != null) {
                        mTopEffect.setAlpha(alpha);
                    }
                } else if (mEndEffectPostionType == EndEffectPostionType.END_EFFECT_BOTTOM) {
                    if (mButtomEffect != null) {
                        mButtomEffect.setAlpha(alpha);
                    }
                } else if (mEndEffectPostionType == EndEffectPostionType.END_EFFECT_RIGHT) {
                    if (mRightEffect != null) {
                        mRightEffect.setAlpha(alpha);
                    }
                } else if (mEndEffectPostionType == EndEffectPostionType.END_EFFECT_LEFT) {
                    if (mLeftEffect != null) {
                        mLeftEffect.setAlpha(alpha);
                    }
                }
                break;

            case HANDLER_END_EFFECT_END:
                // hide effect
                mEndEffectType = EndEffectType.END_EFFECT_END;
                (new Thread() {
                    public void run() {
                        EndEffectEndThread();
                    }
                }).start();
                break;

            case HANDLER_END_EFFECT_HIDE:
                sethideEndEffect();
                break;

            default:
                break;
            }
        }
    };
    /**
     * Velocity tracker obtained once per gesture in isActivatingNotiBar and recycled on lift. downY
     * holds the raw Y of the gesture's first touch.
     */
    private VelocityTracker mVelocity;
    private float downY;
    /**
     * True when the canvas was opened for a help tutorial. The touch listeners then accept touches
     * only in the erase_handwriting, edit_layout and picture_video help sections.
     */
    private boolean mHelpMode;
    /**
     * Tutorial helper created by the layout listener for help steps; null when none is showing.
     */
    SNoteHelper mSNoteHelper;


    
    /**
     * Handler on the constructing thread for zoom and window updates. MESSAGE_ZOOM_FIT ends the
     * 150 ms freeze that follows a pinch snapping to the fit zoom, and records the new zoom as the
     * snap reference.
     */
    private Handler mHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MESSAGE_ZOOM_FIT: {
                    mFitZoom = false;
                    mSaveFitZoom = mCanvasHelper.getZoomRatio();
                    break;
                }
                // Arrives 500 ms after the last pen move and drops any MESSAGE_TOOLHIDE still
                // pending at that point.
                case MESSAGE_TOOLHIDE_CANCEL: {
                    if (mHandler.hasMessages(MESSAGE_TOOLHIDE)) {
                        mHandler.removeMessages(MESSAGE_TOOLHIDE);
                    }
                    break;
                }
                case MESSAGE_TOOLHIDE: {
                    if (mNoteActionBarViewChangeListener != null) {
                        mNoteActionBarViewChangeListener.toolHide();
                    }
                    break;
                }
                case MESSAGE_TOOLSHOW: {
                    if (mNoteActionBarViewChangeListener != null) {
                        mNoteActionBarViewChangeListener.toolShow();
                    }
                    break;
                }
                // Fits the page width to the multi-window width, anchored top-left. For example, a
                // 1280-pixel-wide window over a 1440-wide page gives zoom 0.889. It is posted 10
                // ms late from createNote and from onConfigurationChanged.
                case MULTIWINDOW_UPDATE: {
                    Rect temprect = mMultiWindowActivity.getRectInfo();
                    if (temprect != null) {
                        float ratio = (float) (temprect.right - temprect.left) / mNote.getCurrentPageWidth();
                        mNote.getCanvasHelper().setZoom(0, 0, ratio);
                        mNote.getCanvasHelper().updateScreenFrameBuffer();
                    }
                    break;
                }
                // Deferred form of changeNoteScreenInCanvas, used when an object of type 2 or 4 is
                // current during a configuration change. arg1 carries the new orientation.
                case SINGLEWINDOW_UPDATE: {
                    changeNoteScreenInCanvas(msg.arg1);
                    break;
                }

                default:
                    break;
            }
        }
        
    };
    
    public void setHeightDiff(int mHeightDiff) {
        this.mHeightDiff = mHeightDiff;
    }
    
    public void setViewHeight(int mViewHeight) {
        this.mViewHeight = mViewHeight;
    }
    
    public int getHeightDiff() {
        return mHeightDiff;
    }
    
    public int getViewHeight() {
        return mViewHeight;
    }
    
    /**
     * Interface accessors that all go through mActivity. getLayoutInflater and getResources
     * dereference it, so they cannot be used after onDestroy clears it.
     */
    @Override
    public Context getContext() {
        return this.mActivity;
    }

    @Override
    public Activity getActivity() {
        return this.mActivity;
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return this.mActivity.getLayoutInflater();
    }

    @Override
    public Resources getResources() {
        return this.mActivity.getResources();
    }

    /**
     * The canvas has no recent-file fragments, so both lookups return null and callers must handle
     * that.
     */
    @Override
    public MainHomeRecentFragment getRecentFragment() {
        return null;
    }

    @Override
    public MainHomeRecentPagePreviewFragment getRecentPagePreviewFragment() {
        return null;
    }
    
    /**
     * Note Fragment Listener
     */
    public interface NoteCanvasListener {
        /**
         * closeOptionMenu and hideNoteEditPagePreView return true when they closed something, and
         * CanvasOptionCloseListener then consumes the rest of that touch. voiceTagPlay receives
         * the tag's file path and time from a view-mode tap.
         */
        boolean hideNoteEditPagePreView();
        boolean closeOptionMenu();
        void voiceTagPlay(String filePath,int time);
    }
    
    /**
     * Panel view and ObjectManager are created by initObjectManager. extMgr is the ObjectManager's
     * external data manager, holding content shared into the note.
     */
    private PanelExpansionView mPanelView;
    private ObjectManager mObjectManager; 
    private ExternalDataManager extMgr;
    private Activity mActivity;
    private Note mNote;
    /**
     * Progress dialog for multi-item inserts. multiInsertDialogShow creates it, and it is nulled
     * when the last item finishes or the insert is cleared.
     */
    private ProgressDialog multiInsertProgressDialog;
    
    private Toast invalidImageToast;
    /**
     * Items received from a multi-send share, indexed by insert step. receiveBitmap and imagePath
     * run in parallel for images, and receiveVideo holds the videos that follow them.
     */
    private ArrayList<Bitmap> receiveBitmap;
    private ArrayList<Uri> receiveVideo;
    private ArrayList<String> imagePath;
    /**
     * Set by the progress dialog's cancel listener, which also runs when a failed insert cancels
     * the dialog. The next insert step then stops the chain through clearMultiInsert.
     */
    private boolean isMultiInsertCancled = false;
    /**
     * Count of skipped invalid images. It is subtracted from the step index so the cascade
     * positions stay contiguous.
     */
    private int multiInsertErrorCount = 0;
    /**
     * Top-left corner of the first inserted item's default rectangle; every later item is cascaded
     * from this point.
     */
    private PointF multiInsertStartPoint = null;
    /**
     * Layout that hosts the canvas, and the frame that parents setting views; both are handed to
     * the Note in createNote.
     */
    private RelativeLayout mCanvasLayout;
    private FrameLayout mSettingViewParent;
    /**
     * Fragment callbacks for menus, previews and voice tag playback. CanvasOptionCloseListener
     * calls it on every down, so it must be set before touches arrive.
     */
    private NoteCanvasListener mNoteFragmentListener;
    
    /**
     * True once createNote has succeeded; isInitalized reports it.
     */
    private boolean mNoteInitialized;
    
    // two fingers pinch zoom in/out code
    private ScaleGestureDetector mScaleGesture;
    /**
     * Pinch focus points. mBeforeMove holds the start or the previous scale step, and mAfterMove
     * holds the current one, which anchors setZoom.
     */
    private final PointF mBeforeMove = new PointF();
    private final PointF mAfterMove = new PointF();
    /**
     * Finger span at the two-finger down. It is compared with the current span to tell a pinch
     * from a two-finger pan.
     */
    private double mBeforeLength = 0;

    /**
     * Previous and current positions of the two fingers, shared by mPanningListener. The previous
     * set is advanced after each scroll step, so every delta covers one event.
     */
    private float mBeforeFirstPointMoveX = 0;
    private float mBeforeFirstPointMoveY = 0;
    private float mBeforeSecondPointMoveX = 0;
    private float mBeforeSecondPointMoveY = 0;
    private float mCurrentFirstPointMoveX = 0;
    private float mCurrentFirstPointMoveY = 0;
    private float mCurrentSecondPointMoveX = 0;
    private float mCurrentSecondPointMoveY = 0;
    
    /**
     * Span at the last applied zoom step; onScale measures the change against it.
     */
    private float mBeforeScale;
    private final float defaultZoomLevel = 1.0f;
    /**
     * Two-finger mode decided by mPanningListener: scroll pans the page, scale lets onScale change
     * the zoom. Both reset when the pointer count leaves two or the gesture ends.
     */
    private boolean mIsScrollMode = false;
    private boolean mIsScaleMode = false; 
    private boolean mIsScaleBegin = false; 
    /**
     * Stop the hover bottom and top glows from replaying on every hover event at the limit. Each
     * flag is cleared when hover scrolling moves the other way.
     */
    private boolean isEndEffectPlayedTop = false;
    private boolean isEndEffectPlayedBottom = false;
    /**
     * True for 150 ms after a pinch snapped exactly to ZOOM_FIT. During that time zoom steps are
     * ignored and pen sound and haptics are muted.
     */
    private boolean mFitZoom = false;
    /**
     * Zoom ratio when the current pinch started or last snapped. It decides on which side of
     * ZOOM_FIT the snap test runs.
     */
    private float mSaveFitZoom = 0;
    /**
     * Set when hover scrolling changed the pan. The next unchanged hover event, or the hover exit,
     * flushes the screen frame buffer once.
     */
    private boolean isNeedToUpdate = false;
    /**
     * Copy of the last configuration, compared in onConfigurationChanged to detect a rotation
     * while in multi-window.
     */
    private Configuration mConfiguration = null;
    /**
     * Created on demand by createNote or onHoverScroll. It reports multi-window state and the
     * window rectangle.
     */
    private SMultiWindowActivity mMultiWindowActivity;
    
    // Touch Screen Panning code
    private GestureDetector mGesture;

    /**
     * Times long presses on the canvas; mCanvasPreListener feeds every touch to it.
     */
    private LongPressDetector mLongPressDetector;
    
    // Long press on the canvas is handled by the gesture detector
    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * Tap and long-press handling, given the first chance at every touch in mCanvasPreListener. A
     * true result consumes the touch before panning or drawing sees it.
     */
    private final GestureDetector.OnGestureListener mGestureDetector = new GestureDetector.SimpleOnGestureListener() {

        /*
         * Single tap: in text mode inserts a textbox at the tap point,
         * in view mode unloads the selected media or stops the replay.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.e(TAG, "onSingleTap by " + e.getToolType(0));
            // Taps are ignored until the note exists and its canvas view is available.
            if (mNote == null || !mNote.isCanvasViewAvail()) {
                return false;
            }
            float x = e.getX();
            float y = e.getY();
            boolean retValue = false;

            /**
             * Ignore taps while the color picker is active
             **/
            if (mNote.getCanvasHelper().isColorPickerMode()) {
                return false;
            }

            // In text mode, a tap on empty space inserts a textbox there, unless pen-only is on
            // and the tool type is 1, or the replay state is 1. A tap on an existing text object
            // returns false and is left to the canvas.
            if (mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_TEXT) {
                if (!mObjectManager.isFindTextObject(x, y)) {
                    if (!(mNote.getCanvasHelper().getPenOnly() && e.getToolType(0) == 1)
                            && (mNote.getReplayState() != 1)) {
                        // The textbox size comes from dimension resources: a right margin and a
                        // default height are passed along with the tap point.
                        float blank_right_margin_default = mActivity.getResources().getDimension(
                                R.dimen.insert_object_textbox_blank_default_right_margin);
                        float blank_textbox_default_height = mActivity.getResources().getDimension(
                                R.dimen.insert_object_textbox_default_height);
                        mObjectManager.insertText((int)e.getX(), (int)e.getY(), blank_right_margin_default,
                                blank_textbox_default_height);
                        retValue = true;
                    }
                }
                return retValue;
            } else if (mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
                // In view mode, a tap outside a video unloads the current media and notifies the
                // action bar, while a tap on a video stops the replay. Both cases consume the tap.
                if (!mObjectManager.isSelectedVideo(x, y)) {
                    mObjectManager.unloadSor();
                    mNoteActionBarViewChangeListener.onChanged();
                } else {
                    mCanvasHelper.stopReplay();
                }

                float nGap = SNote.getInstance().getResources()
                        .getDimension(R.dimen.object_visualcue_touchpoint_gap);
                if (mObjectManager.isMoreButtonDown(x, y, nGap)) {
                }
                retValue = true;
                return retValue;
            }
            return retValue;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Shows the paste menu at the press point when paste mode is on and no object lies
            // there, the canvas is not in view mode, stroke frame mode is not 1 and the replay
            // state is 0. Any stroke the press began is cancelled first.
            if (mNote != null && mObjectManager != null && mCanvasHelper != null) {
                int x = (int) e.getX();
                int y = (int) e.getY();

                if (mObjectManager.isPasteMode() && !mObjectManager.isfindObject(x, y)) {
                    if(mCanvasHelper.getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW
                            && mObjectManager.getStrokeFrameMode() != 1
                            && mNote.getReplayState() == 0) {
                        if(mNote.isCanvasViewAvail()) {
                            mCanvasHelper.cancelStroke();
                        }
                        mObjectManager.showPasteMenu(x, y);
                    }
                }
            }
        }
    };

    /**
     * One-finger panning. It acts in view mode for any tool. For tool type 1 it also acts when
     * pen-only is on and the zoom pad is off, since the nested condition reduces to that.
     */
    private final View.OnTouchListener mOneFingerPanningListener = new View.OnTouchListener() {

        // Per-gesture state: whether a drag is in progress, and the last finger position, so each
        // move pans by the distance since the previous move.
        private boolean mScrollMode = false;
        private float mBeforePointX = 0;
        private float mBeforePointY = 0;
        private float mCurrentPointX = 0;
        private float mCurrentPointY = 0;

        @Override
        public boolean onTouch(View aView, MotionEvent aEvent) {
            boolean retValue = false;
            if (mNote != null && mNote.getCanvasHelper() != null) {
                if (aEvent.getToolType(0) == 1 ? mCanvasHelper.getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW
                        || (mCanvasHelper.getPenOnly() && (!mCanvasHelper.getPenOnly() || !mCanvasHelper.isZoomPadEnabled()))
                        : mCanvasHelper.getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
                    int action = aEvent.getAction() & MotionEvent.ACTION_MASK;
                    // Only single-pointer events pan. Any multi-pointer event ends the drag,
                    // handing over to the two-finger handlers.
                    if (aEvent.getPointerCount() == 1) {
                        switch (action) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_POINTER_DOWN:
                            // Returning true on down claims the gesture in mCanvasPreListener, so
                            // the pen code after it never sees this finger.
                            mScrollMode = true;
                            mBeforePointX = aEvent.getX(0);
                            mBeforePointY = aEvent.getY(0);
                            retValue = true;
                            break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_POINTER_UP:
                        case MotionEvent.ACTION_CANCEL:
                            if (mScrollMode) {
                                mScrollMode = false;
                            }
                            // Redraws the full frame buffer once the drag ends.
                            mNote.getCanvasHelper().updateScreenFrameBuffer();
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // A move without a prior down, for example after a second finger
                            // lifted, restarts the drag from here instead of jumping.
                            if (!mScrollMode) {
                                mScrollMode = true;
                                mBeforePointX = aEvent.getX(0);
                                mBeforePointY = aEvent.getY(0);
                            } else {
                                mCurrentPointX = aEvent.getX(0);
                                mCurrentPointY = aEvent.getY(0);

                                float delta_x = mCurrentPointX - mBeforePointX;
                                float delta_y = mCurrentPointY - mBeforePointY;

                                // New pan equals the old pan minus the finger movement, clamped to
                                // [0, max], where maxX is page width minus view width divided by
                                // zoom. For example, page 1440, view 1080 and zoom 1.5 give maxX
                                // 720, and a 30 px left drag raises pan.x by 30.
                                PointF deltaPoint = mCanvasHelper.getPan();
                                deltaPoint.x = deltaPoint.x - delta_x;
                                deltaPoint.y = deltaPoint.y - delta_y;

                                if (deltaPoint.x < 0.0f)
                                    deltaPoint.x = 0.0f;

                                if (deltaPoint.y < 0.0f)
                                    deltaPoint.y = 0.0f;

                                float maxX = mNote.getCurrentPageDoc().getWidth() - (float) mCanvasHelper.getWidth()
                                        / mCanvasHelper.getZoomRatio();
                                float maxY = mNote.getCurrentPageDoc().getHeight() - (float) mCanvasHelper.getHeight()
                                        / mCanvasHelper.getZoomRatio();
                                // A horizontal glow is allowed when the page is wider than the
                                // view, or when dragging left on the last page or right on the
                                // first page. A vertical glow is allowed only when the page is
                                // taller than the view.
                                isTurnOnEndEffectTopBottom = false;
                                isTurnOnEndEffectLeftRight = false;
                                if ((maxX > 0)
                                        || (delta_x < 0 && maxX <= 0 && mNote.getCurrentPageIndex() + 1 == mNote
                                                .getTotalPageCount())
                                        || (delta_x > 0 && maxX <= 0 && mNote.getCurrentPageIndex() - 1 < 0)) {
                                    isTurnOnEndEffectLeftRight = true;
                                }
                                if (maxY > 0) {
                                    isTurnOnEndEffectTopBottom = true;
                                }
                                // A page smaller than the view cannot scroll, so its limit drops
                                // to 0. This happens after the glow decision above has used the
                                // signed value.
                                if (maxX < 0)
                                    maxX = 0;
                                if (maxY < 0)
                                    maxY = 0;

                                // Glows are requested when the pan hits a bound. Right fires only
                                // while dragging left past maxX, left only while dragging right at
                                // 0, top whenever pan.y rests at 0, and bottom when pan.y passes
                                // maxY.
                                if (deltaPoint.x > maxX && delta_x < 0) {
                                    deltaPoint.x = maxX;
                                    setEndEffect(EndEffectPostionType.END_EFFECT_RIGHT);
                                }
                                if (deltaPoint.x == 0.0f && delta_x > 0) {
                                    setEndEffect(EndEffectPostionType.END_EFFECT_LEFT);
                                }
                                if ((deltaPoint.y == 0)) {
                                    setEndEffect(EndEffectPostionType.END_EFFECT_TOP);
                                }
                                if (deltaPoint.y > maxY) {
                                    deltaPoint.y = maxY;
                                    setEndEffect(EndEffectPostionType.END_EFFECT_BOTTOM);
                                }

                                mCanvasHelper.setPan(deltaPoint);

                                mBeforePointX = mCurrentPointX;
                                mBeforePointY = mCurrentPointY;
                                retValue = true;
                            }
                            break;
                        default:
                            break;
                        }
                    } else {
                        mScrollMode = false;
                        if (action == MotionEvent.ACTION_CANCEL) {
                            mNote.getCanvasHelper().updateScreenFrameBuffer();
                        }
                    }
                }
            }
            return retValue;
        }
    };

    /**
     * Two-finger handler. It classifies the gesture once as pan or pinch, then either pans
     * directly or returns false so the event reaches mOnScaleGesture. Events with any other
     * pointer count reset both modes.
     */
    private final View.OnTouchListener mPanningListener = new View.OnTouchListener() {
        private final PointF mDetectPointStart = new PointF();
        private final PointF mDetectPointEnd = new PointF();
        private long mDetectTime = 0;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            boolean retValue = false;

            if (mNote != null && mNote.getCanvasHelper() != null) {
                if (mIsScaleMode) {
                    return false;
                }

                int action = event.getAction() & MotionEvent.ACTION_MASK;
                if (event.getPointerCount() == TWO_FINGER_TOUCH_COUNT) {
                    switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:

                        mBeforeFirstPointMoveX = event.getX(0);
                        mBeforeFirstPointMoveY = event.getY(0);

                        mBeforeSecondPointMoveX = event.getX(1);
                        mBeforeSecondPointMoveY = event.getY(1);

                        // Start midpoint and time of the two-finger touch. Travel of this midpoint
                        // measures how far the pair moved together.
                        mDetectPointStart.x = Math.abs(mBeforeFirstPointMoveX + mBeforeSecondPointMoveX) / 2.0f;
                        mDetectPointStart.y = Math.abs(mBeforeFirstPointMoveY + mBeforeSecondPointMoveY) / 2.0f;

                        mDetectTime = System.currentTimeMillis();

                        // Initial finger distance; for example, fingers at (100,500) and (400,900)
                        // give 500.
                        mBeforeLength = Math.sqrt(Math.pow(Math.abs(mBeforeSecondPointMoveX - mBeforeFirstPointMoveX),
                                2) + Math.pow(Math.abs(mBeforeSecondPointMoveY - mBeforeFirstPointMoveY), 2));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurrentFirstPointMoveX = event.getX(0);
                        mCurrentFirstPointMoveY = event.getY(0);

                        mCurrentSecondPointMoveX = event.getX(1);
                        mCurrentSecondPointMoveY = event.getY(1);

                        mDetectPointEnd.x = Math.abs(mCurrentFirstPointMoveX + mCurrentSecondPointMoveX) / 2.0f;
                        mDetectPointEnd.y = Math.abs(mCurrentFirstPointMoveY + mCurrentSecondPointMoveY) / 2.0f;

                        // Scroll mode pans by the average movement of the two fingers, clamped to
                        // [0, max] like the one-finger pan but without glows.
                        if (mIsScrollMode) {
                            float delta_x = ((mCurrentFirstPointMoveX - mBeforeFirstPointMoveX) + (mCurrentSecondPointMoveX - mBeforeSecondPointMoveX)) / 2.0f;
                            float delta_y = ((mCurrentFirstPointMoveY - mBeforeFirstPointMoveY) + (mCurrentSecondPointMoveY - mBeforeSecondPointMoveY)) / 2.0f;

                            PointF deltaPoint = mCanvasHelper.getPan();
                            deltaPoint.x = deltaPoint.x - delta_x;
                            deltaPoint.y = deltaPoint.y - delta_y;
                            if (deltaPoint.x < 0.0f) {
                                deltaPoint.x = 0.0f;
                            }

                            if (deltaPoint.y < 0.0f) {
                                deltaPoint.y = 0.0f;
                            }

                            float maxX = mNote.getCurrentPageDoc().getWidth() - (float) mCanvasHelper.getWidth()
                                    / mCanvasHelper.getZoomRatio();
                            float maxY = mNote.getCurrentPageDoc().getHeight() - (float) mCanvasHelper.getHeight()
                                    / mCanvasHelper.getZoomRatio();

                            if (maxX < 0) {
                                maxX = 0;
                            }
                            if (maxY < 0) {
                                maxY = 0;
                            }

                            if (deltaPoint.x > maxX) {
                                deltaPoint.x = maxX;
                            }

                            if (deltaPoint.y > maxY) {
                                deltaPoint.y = maxY;
                            }

                            mCanvasHelper.setPan(deltaPoint);

                            mBeforeSecondPointMoveX = mCurrentSecondPointMoveX;
                            mBeforeSecondPointMoveY = mCurrentSecondPointMoveY;
                            mBeforeFirstPointMoveX = mCurrentFirstPointMoveX;
                            mBeforeFirstPointMoveY = mCurrentFirstPointMoveY;

                            return true;
                        }

                        // DetectLength is how far the midpoint has travelled since the down.
                        // AfterLength is the current finger span.
                        double DetectLength = Math
                                .sqrt(Math.pow(Math.abs(mDetectPointEnd.x - mDetectPointStart.x), 2)
                                        + Math.pow(Math.abs(mDetectPointEnd.y - mDetectPointStart.y), 2));

                        double AfterLength = Math
                                .sqrt(Math.pow(Math.abs(mCurrentSecondPointMoveX - mCurrentFirstPointMoveX), 2)
                                        + Math.pow(Math.abs(mCurrentSecondPointMoveY - mCurrentFirstPointMoveY), 2));

                        // filter
                        if ((Math.abs(AfterLength - mBeforeLength) < 50)
                                || (DetectLength < 50)) {
                            // For the first 50 ms, a span change or midpoint travel under 50 px is
                            // swallowed without a decision. mDetectTime becomes 0 once a decision
                            // is made, so this test never swallows again for the rest of the
                            // gesture.
                            if ((System.currentTimeMillis() - mDetectTime) < 50) {
                                return true;
                            }
                        }

                        // The decision: if the pair moved together more than its span changed, for
                        // example an 80 px shift with an unchanged span, it is a scroll.
                        // Otherwise, for example a span grown by 120 px around a fixed midpoint,
                        // it is a pinch, and the current zoom becomes the snap reference.
                        if (!mIsScaleMode && !mIsScrollMode && Math.abs(AfterLength - mBeforeLength) < DetectLength) {
                            mIsScrollMode = true;
                            mIsScaleMode = false;
                            mDetectTime = 0;

                            // Re-bases the previous positions so the first scroll step does not
                            // include the movement used for detection.
                            mBeforeSecondPointMoveX = mCurrentSecondPointMoveX;
                            mBeforeSecondPointMoveY = mCurrentSecondPointMoveY;
                            mBeforeFirstPointMoveX = mCurrentFirstPointMoveX;
                            mBeforeFirstPointMoveY = mCurrentFirstPointMoveY;
                            return true;
                        } else {
                            mIsScrollMode = false;
                            mIsScaleMode = true;
                            mDetectTime = 0;
                            mSaveFitZoom = mCanvasHelper.getZoomRatio();
                            return true;
                        }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Only a scroll leaves the buffer to refresh here; after a pinch,
                        // onScaleEnd refreshes it.
                        if (mIsScrollMode) {
                            mCanvasHelper.updateScreenFrameBuffer();
                        }

                        mIsScrollMode = false;
                        mIsScaleMode = false;
                        mDetectTime = 0;
                        break;

                    default:
                        break;
                    }
                } else {
                    mIsScrollMode = false;
                    mIsScaleMode = false;
                    mDetectTime = 0;
                }

            }

            return retValue;
        }
    };

    /**
     * Zoom is applied only after mPanningListener has put the gesture into scale mode.
     * onScaleBegin declines the whole gesture while the zoom pad is enabled.
     */
    private final ScaleGestureDetector.OnScaleGestureListener mOnScaleGesture = new ScaleGestureDetector.OnScaleGestureListener() {
        @Override
        public void onScaleEnd(ScaleGestureDetector event) {
            // Ends the pinch: clears the snap state and any pending MESSAGE_ZOOM_FIT, refreshes
            // the frame buffer and leaves both two-finger modes.
            mAfterMove.x = 0;
            mAfterMove.y = 0;
            mBeforeScale = event.getCurrentSpan();

            mSaveFitZoom = 0;
            mHandler.removeMessages(MESSAGE_ZOOM_FIT);
            mFitZoom = false;
            mCanvasHelper.updateScreenFrameBuffer();

            mIsScrollMode = false;
            mIsScaleMode = false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector event) {
            boolean retValue = false;
            if (!mNote.getCanvasHelper().isZoomPadEnabled()) {
                mBeforeScale = event.getCurrentSpan();
                mHandler.removeMessages(MESSAGE_ZOOM_FIT);
                mFitZoom = false;
                mSaveFitZoom = mCanvasHelper.getZoomRatio();
                mBeforeMove.x = event.getFocusX();
                mBeforeMove.y = event.getFocusY();
                retValue = true;
                // Mutes pen sound and haptics until a single remaining pointer lifts in
                // mCanvasPreListener.
                mIsScaleCompleted = false;
            }
            return retValue;
        }

        @Override
        public boolean onScale(ScaleGestureDetector event) {
            boolean retValue = false;
            mAfterMove.x = event.getFocusX();
            mAfterMove.y = event.getFocusY();
            float changeScale = 0;
            // changeScale is the span change in pixels since the last applied step.
            changeScale = event.getCurrentSpan() - mBeforeScale;
            ZOOM_FIT = 1.0f;
            if (mIsScaleMode) {
                if(mIsScaleBegin) {
                    mIsScaleBegin = false;
                    mBeforeMove.x = event.getFocusX();
                    mBeforeMove.y = event.getFocusY();
                }
                // Changes under one pixel are skipped without moving mBeforeScale, so slow pinches
                // accumulate. Each step adds 0.004 per pixel plus 0.003 in its direction: a 50 px
                // spread gives +0.203, and a 50 px squeeze gives -0.203. The result is kept
                // between the minimum zoom ratio and 2.
                if ((Math.abs(changeScale) >= 1.0f)) {
                    float zoomLevel = mCanvasHelper.getZoomRatio();
                    if (changeScale > 0) {
                        zoomLevel += changeScale * 0.004 + 0.003;
                    } else {
                        zoomLevel += changeScale * 0.004 - 0.003;
                    }

                    float mZoomMax = 2f;
                    if (zoomLevel > mZoomMax) {
                        zoomLevel = mZoomMax;
                    } else if (zoomLevel < mCanvasHelper.getMinZoomRatio()) {
                        zoomLevel = mCanvasHelper.getMinZoomRatio();
                    }

                    // A pinch that began below 1.0 and reaches it is set to exactly 1.0 and frozen
                    // for 150 ms; the same happens coming down from above. Below 1.0 the zoom is
                    // anchored at y 0, above it at the focus point. A pinch that began exactly at
                    // 1.0 only records the new level on this step.
                    if (mSaveFitZoom < ZOOM_FIT) {
                        if (zoomLevel >= ZOOM_FIT) {
                            mCanvasHelper.setZoom(mAfterMove.x, 0, ZOOM_FIT);
                            mFitZoom = true;
                            mHandler.sendEmptyMessageDelayed(MESSAGE_ZOOM_FIT, 150);
                            mBeforeMove.x = event.getFocusX();
                            mBeforeMove.y = event.getFocusY();
                        } else if (!mFitZoom) {
                            mCanvasHelper.setZoom(mAfterMove.x, 0, zoomLevel);
                        }
                    } else if (mSaveFitZoom > ZOOM_FIT) {
                        if (zoomLevel <= ZOOM_FIT) {
                            mCanvasHelper.setZoom(mAfterMove.x, mAfterMove.y, ZOOM_FIT);
                            mFitZoom = true;
                            mHandler.sendEmptyMessageDelayed(MESSAGE_ZOOM_FIT, 150);
                            mBeforeMove.x = event.getFocusX();
                            mBeforeMove.y = event.getFocusY();
                        } else if (!mFitZoom) {
                            mCanvasHelper.setZoom(mAfterMove.x, mAfterMove.y, zoomLevel);
                            StrokeToolHideCancel();
                        }
                    } else {
                        mSaveFitZoom = zoomLevel;
                    }
                    // Moves the span baseline only after a step has been applied.
                    mBeforeScale = event.getCurrentSpan();
                }
                mBeforeMove.x = mAfterMove.x;
                mBeforeMove.y = mAfterMove.y;
                retValue = true;
            }
            return retValue;
        }
    };

    /**
     * Set when a down closed a menu or preview; keeps the rest of that gesture consumed.
     */
    private boolean isCloseOptionMenu = false;
    
    /**
     * First stop for every canvas touch. Returning true consumes the event so the canvas draws
     * nothing. Returning false lets it reach the pen or eraser.
     */
    private final CanvasHelperListener.CanvasHelperPreTouchListener mCanvasPreListener = new CanvasHelperListener.CanvasHelperPreTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // In help mode only the drawing related sections accept touch
            if (getHelpMode()) {
                String helpSection = ((NoteActivity) mActivity).getHelpCase();
                if (!"erase_handwriting".equals(helpSection) && !"edit_layout".equals(helpSection)
                        && !"picture_video".equals(helpSection)) {
                    return false;
                }
            }
            
            int rpcnt = event.getPointerCount();
            
            // Filter Palm Touch
            Log.e(TAG, "getSumSize is " + sumSize(event));
            // Palm rejection runs only when Common.getProductName() is not -1. A total contact
            // size above the palm threshold drops the event. Otherwise each pointer's surface size
            // is checked, unless the first reads 0 or 255. A stale frame buffer is refreshed
            // before dropping.
            if(Common.getProductName() != -1) {
                if(sumSize(event) != -1 && sumSize(event) > Common.getPalmRejectionThreshold()) {
                    if(mCanvasHelper.isNeeToUpdateScreenBuffer()) {
                        mCanvasHelper.updateScreenFrameBuffer();
                    }
                    return false;
                } else { 
                    if(surfaceSize(event, 0) != 0 && surfaceSize(event, 0) != 255){
                        for(int i = 0; i < rpcnt; i++){
                            if(surfaceSize(event, i) > Common.getPalmRejectionThreshold()){
                                Log.e(TAG, "getSurfaceSize is " + surfaceSize(event, i));
                                if(mCanvasHelper.isNeeToUpdateScreenBuffer()) {
                                    mCanvasHelper.updateScreenFrameBuffer();
                                }
                                return false;
                            }
                        }
                    }
                }
            }
            
            // Nothing after this runs until the canvas view exists.
            if ( !mNote.isCanvasViewAvail()) {
                return false;
            }
            
            // Feeds the long-press timer before any handler after it can consume the event.
            mLongPressDetector.cancelLongPressIfNeeded(event);
            mLongPressDetector.startLongPressTimerIfNeeded(event);
    
            /*
             * consume the touch while it closes an option menu or setting view
             */
            if (CanvasOptionCloseListener(event)) {
                Log.d(TAG, "Can't pen write. CanvasOptionCloseListener == true");
                return true;
            }
    
            if(isActivatingNotiBar(event)) {
                Log.d(TAG, "notibar drag down is enabled");
                return true;
            }
            
            if (mVoiceTagTouchListener.onTouch(view, event)) {
                Log.d(TAG, "Can't pen write. voiceTagTouchListener == true");
                return true;
            }
    
    
            // Handlers are tried in order: tap and long-press detector, one-finger pan, then
            // two-finger pan or pinch. The first to consume the event updates the toolbar timers
            // through StrokeToolHideCancel and keeps the canvas from drawing.
            if (!(mGesture.onTouchEvent(event))) {
                if (!(mOneFingerPanningListener.onTouch(view, event))) {
                    if (!(mPanningListener.onTouch(view, event))) {
                        // With pen-only and the zoom pad both on, the rest is left to the canvas
                        // untouched.
                        if (mCanvasHelper.getPenOnly() && mCanvasHelper.isZoomPadEnabled()) {
                            return false;
                        }
    
                        CanvasConfigSpec.CanvasMode canvasMode = mNote.getCanvasHelper().getCanvasMode();
                        if (mNote.getReplayState() != 1
                                && (canvasMode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_PEN
                                || canvasMode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_STROKE_REMOVER)) {
                            
                            // The pointer index comes from the action bits, so a second pointer's
                            // down or up reads the right coordinates and tool type.
                            int penEventType = event.getAction() & MotionEvent.ACTION_MASK;
                            int penIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                            int toolType = event.getToolType(penIndex);
                            switch(penEventType){
                            case MotionEvent.ACTION_DOWN:
                            case MotionEvent.ACTION_POINTER_DOWN:
                                // Pen sound starts on the first contact in pen mode. For the
                                // eraser it is only armed here and played once on the first
                                // in-bounds move.
                                if (canPlayPenSound(toolType) && mSmpsAudioManager != null) {
                                    if(canvasMode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_STROKE_REMOVER) {
                                        mIsPlayedEraser = false;
                                    } else {
                                        mSmpsAudioManager.updateVolume();
                                        mSmpsAudioManager.generatePenSound(event.getX(penIndex), event.getY(penIndex), event.getEventTime(), 1.0f, 0);
                                    }
                                }
                                // Starting point for the haptic distance on the next move.
                                prevX = event.getX(penIndex);
                                prevY = event.getY(penIndex);
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_POINTER_UP:
                                if (canPlayPenSound(toolType) && mSmpsAudioManager != null) {
                                    mSmpsAudioManager.generatePenSound(event.getX(penIndex), event.getY(penIndex), event.getEventTime(), 1.0f, 2);
                                }
                                if (canPlayHapticFeedback(toolType) && mHapticService != null) {
                                    mHapticService.stopAllEffect();
                                }
                                // A pinch keeps pen feedback muted until the last remaining
                                // pointer lifts.
                                if(!mIsScaleCompleted) {
                                    if (event.getPointerCount() == 1) {
                                        mIsScaleCompleted = true;
                                    }
                                }
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // Sound and haptics fire only while the point lies over the page,
                                // or while the zoom pad is stroking.
                                if(checkBound(event.getX(penIndex),event.getY(penIndex))) {
                                    if (canPlayPenSound(toolType) && mSmpsAudioManager != null) {
                                        if (canvasMode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_PEN) {
                                            mSmpsAudioManager.generatePenSound(event.getX(penIndex), event.getY(penIndex), event.getEventTime(), 1.0f, 1);
                                        } else if (canvasMode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_STROKE_REMOVER) {
                                            if(!mIsPlayedEraser) {
                                                mSmpsAudioManager.generatePenSound(event.getX(penIndex), event.getY(penIndex), event.getEventTime(), 1.0f, 0);
                                                mIsPlayedEraser = true;
                                            }
                                        }
                                    }
                                    if (canPlayHapticFeedback(toolType) && mHapticService != null) {
                                        mHapticService.playEffectByDistance(prevX, prevY, event.getX(penIndex), event.getY(penIndex));
                                        prevX = event.getX(penIndex);
                                        prevY = event.getY(penIndex);
                                    }
                                }
                                break;
                            default:
                                break;
                            }
                        }
                        // The scale detector sees only events that no earlier handler consumed,
                        // which is why mPanningListener returns false once it has chosen scale
                        // mode.
                        mScaleGesture.onTouchEvent(event);
                    } else {
                        StrokeToolHideCancel();
                        return true;
                    }
                } else {
                    StrokeToolHideCancel();
                    return true;
                }
            } else {
                StrokeToolHideCancel();
                return true;
            }
            return false;
        }
    };

    /**
     * Last pen position for playEffectByDistance; it is updated only when haptics play.
     */
    private float prevX = 0;
    private float prevY = 0;
    private SmpsAudioManager mSmpsAudioManager = null;
    private HapticService mHapticService = null;
    /**
     * Preference-backed switches read in registerSharedPreference. The sound and haptic switches
     * follow later preference changes, while mPenOnlyMode changes only through setPenOnlyMode.
     */
    private boolean mPenSoundOn = false;
    private boolean mPenHapticOn = false;
    private boolean mPenOnlyMode = true;
    /**
     * False from onScaleBegin until the last pointer lifts; mutes pen feedback during and right
     * after a pinch.
     */
    private boolean mIsScaleCompleted = true;
    /**
     * Makes the eraser sound play once per stroke; it is reset on each eraser down.
     */
    private boolean mIsPlayedEraser = false;

    /**
     * In view mode, claims any gesture that starts on a voice tag, and plays the tag if the finger
     * also lifts on one.
     */
    private final View.OnTouchListener mVoiceTagTouchListener = new View.OnTouchListener() {
        boolean isVoiceTagTouch = false;

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            // Defaults to true so that events of a gesture that started on a tag stay consumed.
            boolean retValue = true;
            if ((mNote != null && mObjectManager != null)) {
                if (!mNote.isCanvasViewAvail()) {
                    return false;
                }
                if (mCanvasHelper.getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
                    return false;
                }

                float x = e.getX();
                float y = e.getY();

                // Filled by isSelectedVoiceTag with the tag's file path and time when the point
                // hits a tag.
                StringBuffer filepath = new StringBuffer();
                StringBuffer timeStr = new StringBuffer();
                int action = e.getAction() & MotionEvent.ACTION_MASK;

                switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (mObjectManager.isSelectedVoiceTag(x, y, filepath, timeStr)) {
                        isVoiceTagTouch = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (isVoiceTagTouch) {
                        isVoiceTagTouch = false;
                        if ((mObjectManager.isSelectedVoiceTag(x, y, filepath, timeStr))) {
                            // timeStr must hold a decimal integer, otherwise Integer.valueOf
                            // throws NumberFormatException.
                            int time = Integer.valueOf(timeStr.toString());
                            if(mNoteFragmentListener !=null) {
                                mNoteFragmentListener.voiceTagPlay(filepath.toString(), time);
                            }

                            Log.e(TAG, "Can't pen write. mObjectManager.isSelectedVideoTag == true");
                            StrokeToolHideCancel();
                        }
                        return retValue;
                    }
                    break;
                default:
                    break;
                }
                // Gestures that did not start on a tag pass through.
                if (!(isVoiceTagTouch)) {
                    retValue = false;
                }
            } else {
                retValue = false;
            }

            return retValue;
        }
    };

    private final CanvasHelperListener.CanvasHelperHyperTextListener mCanvasHelperHyperTextListener = new CanvasHelperListener.CanvasHelperHyperTextListener() {
        @Override
        public void onSelected(String hyperText, int type, SpenObjectTextBox object) {
            // Opens the hyper-text context menu fragment for the selected text box entry under the
            // tag hyper_text.
            DialogFragment mHyperTextContextMenuFragment = HyperTextContextMenuFragment.newInstance(type,
                    hyperText, mActivity.getBaseContext(),object);
            mHyperTextContextMenuFragment.show(mActivity.getFragmentManager(), "hyper_text");
        }
    };

    private final SpenHoverListener mCanvasHoverListener = new SpenHoverListener() {

        // Hover is acted on only when the system air-view settings allow it for the tool. It then
        // scrolls the canvas near the display edges and shows the page index tooltip for the item
        // under the pointer. It always returns false.
        @Override
        public boolean onHover(View v, MotionEvent e) {
            if(isEnableAirViewSettings(getContext(), e)) {
                onHoverScroll(v, e);
                if(mNoteActionBarViewChangeListener !=null) {
                    PageIndexItem IndexItem = mNoteActionBarViewChangeListener.getPageIndexItem((int)e.getRawX(), (int)e.getRawY());
                    if (IndexItem == null) {
                        mNoteActionBarViewChangeListener.hideHoverIndex();
                    } else {
                        switch(e.getAction())  {
                            case MotionEvent.ACTION_HOVER_ENTER:
                            case MotionEvent.ACTION_HOVER_MOVE:
                                mNoteActionBarViewChangeListener.showHoverIndex((int)e.getRawX(), (int)e.getRawY(), IndexItem);
                                break;
                            case MotionEvent.ACTION_HOVER_EXIT:
                                mNoteActionBarViewChangeListener.hideHoverIndex();
                                break;
                            default :
                                break;
                        }
                    }
                }
            }
            return false;
        }

        // Builds the visible rectangle in raw screen coordinates: either the multi-window
        // rectangle, cut to the view height when the height difference exceeds the IsSIPVISIBLE
        // threshold, or the full display minus the height difference.
        public boolean onHoverScroll(View aView, MotionEvent aEvent) {
            if (mMultiWindowActivity == null) {
                mMultiWindowActivity = new SMultiWindowActivity(getActivity());
            }

            android.graphics.Rect sDisplayRect;
            if (mMultiWindowActivity.isMultiWindow()) {
                sDisplayRect = mMultiWindowActivity.getRectInfo();
                if(getHeightDiff() > (Common.IsTabletModel() ? IsSIPVISIBLE_TABLET : IsSIPVISIBLE_PHONE)){
                    sDisplayRect.bottom = getViewHeight();
                }
            }
            else{
                sDisplayRect = new Rect();
                getActivity().getWindowManager().getDefaultDisplay().getRectSize(sDisplayRect);
                sDisplayRect.bottom = sDisplayRect.bottom - getHeightDiff();
            }
            if (aEvent.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            }
            else if (aEvent.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
                if (mCanvasHelper != null) {
                    float maxX = mNote.getCurrentPageDoc().getWidth() - (float) mCanvasHelper.getWidth()
                            / mCanvasHelper.getZoomRatio();
                    float maxY = mNote.getCurrentPageDoc().getHeight() - (float) mCanvasHelper.getHeight()
                            / mCanvasHelper.getZoomRatio();
                    PointF deltaPoint = mCanvasHelper.getPan();

                    // With the colour picker or hover tooltip active, view mode switches the
                    // tooltip off and carries on, while other modes skip hover scrolling.
                    if (mCanvasHelper.isColorPickerMode() || (mCanvasHelper.isHoverToolTipEnabled())) {
                        if(mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
                            /**Disable Pen Hovering Tooltip**/
                            mNote.getCanvasHelper().enableHoverTooltip(false);
                        } else {
                            return false;
                        }
                    }
                    // enableEndEffect applies the pan itself, so its result is not needed here.
                    if (!enableEndEffect(aEvent, maxX, maxY, deltaPoint, sDisplayRect)) {

                    }
                }
            } else if (aEvent.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                // When hover leaves after scrolling, the frame buffer is flushed once and the
                // hover icon is set to value 1, the same value used away from the edges.
                if (isNeedToUpdate) {
                    isNeedToUpdate = false;
                    mCanvasHelper.updateScreenFrameBuffer();
                    try {
                        setHoveringSpenIcon(1, -1);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            return false;
        }
    };

    /**
     * Second-stage touch listener for events the canvas handles. It toggles drawing mode, jumps to
     * a page index entry on lift, feeds stroke-frame mode and schedules the toolbar timers. It
     * always returns false.
     */
    private final CanvasHelperListener.CanvasHelperTouchListener mCanvasListener = new CanvasHelperListener.CanvasHelperTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            boolean retValue = false;
            if (event != null) {
                int action = event.getAction() & MotionEvent.ACTION_MASK;

                switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mCanvasHelper.setIsDrawingMode(true);
                    break;
                case MotionEvent.ACTION_UP:
                    mCanvasHelper.setIsDrawingMode(false);
                default:
                    break;
                }

                /** page index area tap handler */
                if(mNoteActionBarViewChangeListener != null && action == MotionEvent.ACTION_UP) {
                    // A lift over a page index area jumps to that page and skips the rest of the
                    // handling.
                    String IndexPageId = mNoteActionBarViewChangeListener.getPageIndexArea((int)event.getRawX(), (int)event.getRawY());
                    if(IndexPageId != null) {
                        mNoteActionBarViewChangeListener.moveIndexPage(IndexPageId);
                        return false;
                    }
                }


                /** In help mode only the drawing related sections accept touch **/
                if(getHelpMode()){
                    // Same help-mode section filter as mCanvasPreListener, so tutorial steps
                    // outside drawing ignore canvas touches.
                    String helpSection = ((NoteActivity) mActivity).getHelpCase();
                    if (!"erase_handwriting".equals(helpSection) && !"edit_layout".equals(helpSection)
                            && !"picture_video".equals(helpSection)) {
                        return false;
                    }
                }

                /* stroke frame mode */
                if (mObjectManager.getStrokeFrameMode() == 1) {
                    // In stroke frame mode 1, pen-mode strokes by stylus, or by finger or mouse
                    // when pen-only is off, are collected. A down cancels the pending frame
                    // insertion; a lift records the stroke and restarts the 1000 ms timer, so
                    // quick successive strokes end up in one frame. Stroke-frame events return
                    // without touching the toolbar timers.
                    if ((mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_PEN
                            && event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS)
                            || (mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_PEN
                                    && ((event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER || event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE) && !mNote
                                    .getCanvasHelper().getPenOnly()))) {
                        switch(event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if(mStrokeFrameHandler != null) {
                                mStrokeFrameHandler.removeCallbacks(mStrokeFrameRunnable);
                                mStrokeFrameHandler = null;
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            mObjectManager.setStrokeforStrokeFrame();
                            mStrokeFrameHandler = new Handler();
                            mStrokeFrameHandler.postDelayed(mStrokeFrameRunnable, TIME_STROKE_FRAME);
                            break;
                        default:
                            break;
                        }
                    }
                    return false;
                }

    
                // A single-pointer pen or eraser move (stylus only under pen-only) cancels any
                // pending show, re-arms the 500 ms MESSAGE_TOOLHIDE_CANCEL and schedules one
                // MESSAGE_TOOLHIDE 200 ms out. Every other event cancels the hide and schedules a
                // show 500 ms out unless one is already pending.
                if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
                    if (mCanvasHelper.getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_PEN || mCanvasHelper.getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_STROKE_REMOVER) {
                        if (!mCanvasHelper.getPenOnly()
                                || (mCanvasHelper.getPenOnly() && event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS)) {
                            if (mHandler.hasMessages(MESSAGE_TOOLSHOW))
                                mHandler.removeMessages(MESSAGE_TOOLSHOW);

                            if (mHandler.hasMessages(MESSAGE_TOOLHIDE_CANCEL)) {
                                mHandler.removeMessages(MESSAGE_TOOLHIDE_CANCEL);
                                mHandler.sendEmptyMessageDelayed(MESSAGE_TOOLHIDE_CANCEL, DURATION_TOOLHIDE_CANCEL);
                            } else {
                                mHandler.sendEmptyMessageDelayed(MESSAGE_TOOLHIDE_CANCEL, DURATION_TOOLHIDE_CANCEL);
                            }

                            if (!mHandler.hasMessages(MESSAGE_TOOLHIDE)) {
                                mHandler.sendEmptyMessageDelayed(MESSAGE_TOOLHIDE, DURATION_TOOLHIDE);
                            }
                        }
                    } else {
                        if (mHandler.hasMessages(MESSAGE_TOOLHIDE))
                            mHandler.removeMessages(MESSAGE_TOOLHIDE);
                        if (!mHandler.hasMessages(MESSAGE_TOOLSHOW)) {
                            mHandler.sendEmptyMessageDelayed(MESSAGE_TOOLSHOW, DURATION_TOOLSHOW);
                        }
                    } 
                } else {
                    if (mHandler.hasMessages(MESSAGE_TOOLHIDE))
                        mHandler.removeMessages(MESSAGE_TOOLHIDE);
                    if (!mHandler.hasMessages(MESSAGE_TOOLSHOW)) {
                        mHandler.sendEmptyMessageDelayed(MESSAGE_TOOLSHOW, DURATION_TOOLSHOW);
                    }
                }
            }
            return retValue;
        }
    };

    private final Runnable mStrokeFrameRunnable = new Runnable() {
        
        @Override
        public void run() {
            // Inserts the collected strokes as a frame object; posted by the stroke-frame lift
            // handling.
            mObjectManager.insertStrokeFrameSor();
        }
    };
    
    /**
     * Runs the multi-item insert chain one step per message; onDestroy removes all of its
     * messages.
     */
    private final MultiInsertHandler mObjectInsertHandler = new MultiInsertHandler(this);

    /**
     * Help mode is set before onCreate because the listeners and layout callbacks created there
     * read it. If createNote fails, the activity is finished and isInitalized stays false.
     */
    public NoteCanvas(Activity activity, boolean isHelpMode) {
        mNoteInitialized = false;
        setHelpMode(isHelpMode);
        this.onCreate(activity);
        
    }
    
    /**
     * Tablets use note_activity_parent as the root view and phones use note_canvas. The layout
     * listener shows or refreshes tutorial help steps, and the global layout listener keeps the
     * height difference current for hover scrolling.
     */
    private void onCreate(Activity activity) {
        View root = null;
        if (Common.IsTabletModel()) {
            root = activity.findViewById(R.id.note_activity_parent);
        } else {
            root = activity.findViewById(R.id.note_canvas);
        }

        this.setActivity(activity);
        this.setView(root);
        this.init();
        final View layoutView = root;
        root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                    int oldRight, int oldBottom) {
                // In the ViewPreview help step the helper is shown once and the activity finishes
                // after 2500 ms; later layouts only refresh it.
                if (HelpSection.ViewPreview.isHelpMode(mActivity.getIntent())) {
                    HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(mActivity.getIntent());
                    if (helperStep == HelpStep.ViewPreview_View) {
                        if (mSNoteHelper != null) {
                            mSNoteHelper.refreshLayout(mView);
                            return;
                        } else {
                            mSNoteHelper = new SNoteHelper(NoteCanvas.this, HelpStep.ViewPreview_View, mView);
                            mSNoteHelper.show();
                            new Handler().postDelayed(new Runnable() {
        
                                @Override
                                public void run() {
                                    if (mActivity != null) {
                                        mActivity.finish();
                                    }
                                }
                            }, 500 * 5);
                        }
                    }
                }
                // Help popup for adding a page to an existing note
                if(HelpSection.AddPageExistNote.isHelpMode(mActivity.getIntent())){
                    HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(mActivity.getIntent());
                    if(HelpStep.AddPage_ExistNote_NewPage == helperStep){
                        if(mSNoteHelper != null){
                            mSNoteHelper.refreshLayout(mView);
                        } else {
                            mSNoteHelper = new SNoteHelper(NoteCanvas.this, HelpStep.AddPage_ExistNote_NewPage, mView);
                            mSNoteHelper.show();
                        }
                    } else if(helperStep == HelpStep.AddPage_ExistNote_Preview_AddPage_View){
                        if(mSNoteHelper != null){
                            mSNoteHelper.refreshLayout(mView);
                        } else {
                            mSNoteHelper = new SNoteHelper(NoteCanvas.this, HelpStep.AddPage_ExistNote_Preview_AddPage_View, mView);
                            mSNoteHelper.show();
                        }
                    }
                }
            }
        });
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Height the canvas view lacks compared with its root view; for example, a 1920 px
                // root over a 1200 px view gives 720.
                int heightDiff = layoutView.getRootView().getHeight() - layoutView.getHeight();
                setHeightDiff(heightDiff);
                setViewHeight(layoutView.getHeight());
            }
        });
        mLongPressDetector = new LongPressDetector(this.getContext(), this);
        
        // Copy kept so a later rotation can be detected in onConfigurationChanged.
        mConfiguration = new Configuration(getActivity().getResources().getConfiguration());
    }

    /**
     * Inflates the end-effect ViewStub on first use only and starts all four edge views
     * transparent. A ViewStub can be inflated just once, so later calls stop at the null check.
     */
    private void setEffectEnd(Activity activity) {
        if (mEndEffectLayout == null) {
            ViewStub stubFindViewById = (ViewStub) activity.findViewById(R.id.canvasLayoutEndEffect);
            mEndEffectLayout = (RelativeLayout) stubFindViewById.inflate();
            mEndEffectLayout.setVisibility(View.VISIBLE);
            mTopEffect = (ImageView) mEndEffectLayout.findViewById(R.id.canvasLayoutEndEffectTop);
            mButtomEffect = (ImageView) mEndEffectLayout.findViewById(R.id.canvasLayoutEndEffectButtom);
            mLeftEffect = (ImageView) mEndEffectLayout.findViewById(R.id.canvasLayoutEndEffectLeft);
            mRightEffect = (ImageView) mEndEffectLayout.findViewById(R.id.canvasLayoutEndEffectRight);
            mTopEffect.setAlpha(0);
            mButtomEffect.setAlpha(0);
            mLeftEffect.setAlpha(0);
            mRightEffect.setAlpha(0);
            mEndEffectType = EndEffectType.END_EFFECT_NONE;
            mEndEffectPostionType = EndEffectPostionType.END_EFFECT_NONE;
            mMaxAlpha = 0;
        }
    }

    /**
     * Resets the glow state and hides all edges. It runs on the handler's thread through
     * HANDLER_END_EFFECT_HIDE at the end of a fade-out.
     */
    private void sethideEndEffect() {
        mMaxAlpha = 0;
        mAlphaEndEffect = 0;
        mEndEffectType = EndEffectType.END_EFFECT_NONE;
        mEndEffectPostionType = EndEffectPostionType.END_EFFECT_NONE;
        hideEndEffect();
    }


    /**
     * Makes only the requested edge view visible.
     */
    private void showEndEffect(EndEffectPostionType pos) {
        if (pos == EndEffectPostionType.END_EFFECT_TOP) {
            mTopEffect.setVisibility(View.VISIBLE);
            mButtomEffect.setVisibility(View.GONE);
            mLeftEffect.setVisibility(View.GONE);
            mRightEffect.setVisibility(View.GONE);
        } else if (pos == EndEffectPostionType.END_EFFECT_BOTTOM) {
            mTopEffect.setVisibility(View.GONE);
            mButtomEffect.setVisibility(View.VISIBLE);
            mLeftEffect.setVisibility(View.GONE);
            mRightEffect.setVisibility(View.GONE);
        } else if (pos == EndEffectPostionType.END_EFFECT_RIGHT) {
            mTopEffect.setVisibility(View.GONE);
            mButtomEffect.setVisibility(View.GONE);
            mLeftEffect.setVisibility(View.GONE);
            mRightEffect.setVisibility(View.VISIBLE);
        } else if (pos == EndEffectPostionType.END_EFFECT_LEFT) {
            mTopEffect.setVisibility(View.GONE);
            mButtomEffect.setVisibility(View.GONE);
            mLeftEffect.setVisibility(View.VISIBLE);
            mRightEffect.setVisibility(View.GONE);
        }
    }
    
    
    /**
     * Each allowed call raises the target alpha by EndEffectGrowth. A new fade-in starts only when
     * none is running and the requested edge is the latched one; a hit on another edge while one
     * glows only raises the target.
     */
    private void setEndEffect(EndEffectPostionType pos) {
        setEffectEnd(getActivity());
        if (getEndEffectTurnOn(pos)) {
            if (mEndEffectPostionType == EndEffectPostionType.END_EFFECT_NONE) {
                mEndEffectPostionType = pos;
            }

            if (mEndEffectType != EndEffectType.END_EFFECT_START && mEndEffectPostionType == pos) {
                mMaxAlpha += EndEffectGrowth;
                showEndEffect(pos);
                mEffectHandler.sendEmptyMessage(HANDLER_END_EFFECT_START);
            } else {
                mMaxAlpha += EndEffectGrowth;
            }
        }
    }
    
    /**
     * Top and bottom follow isTurnOnEndEffectTopBottom, left and right follow
     * isTurnOnEndEffectLeftRight; any other position counts as allowed.
     */
    private boolean getEndEffectTurnOn(EndEffectPostionType pos) {
        boolean retvalue = true;
        if (pos == EndEffectPostionType.END_EFFECT_TOP || pos == EndEffectPostionType.END_EFFECT_BOTTOM) {
            retvalue = isTurnOnEndEffectTopBottom;
        } else if (pos == EndEffectPostionType.END_EFFECT_RIGHT || pos == EndEffectPostionType.END_EFFECT_LEFT) {
            retvalue = isTurnOnEndEffectLeftRight;
        }
        return retvalue;
    }

    private void hideEndEffect() {
        if (mTopEffect != null) {
            mTopEffect.setVisibility(View.GONE);
        }
        if (mButtomEffect != null) {
            mButtomEffect.setVisibility(View.GONE);
        }
        if (mLeftEffect != null) {
            mLeftEffect.setVisibility(View.GONE);
        }
        if (mRightEffect != null) {
            mRightEffect.setVisibility(View.GONE);
        }
    }

    private void init() {
        // On failure, a document without pages is removed before the activity finishes. On success
        // the gesture detectors and preferences are set up; the scale detector uses the
        // application instance as its context.
        if (!createNote()) {
            Log.e(TAG, "init() finish()");
            if(mNote != null) {
                if(mNote.getTotalPageCount() <= 0) {
                    mNote.removeCurrentNoteDoc();
                }
            }
            getActivity().finish();
        } else {
            mNoteInitialized = true;
            this.mScaleGesture = new ScaleGestureDetector(SNote.getInstance(), mOnScaleGesture);
            this.mGesture = new GestureDetector(mActivity, mGestureDetector);
            registerSharedPreference();
        }
    }
    public boolean isInitalized(){
        return this.mNoteInitialized;
    }

    /**
     * Create Note by parameter
     */
    private boolean createNote() {
        
        // Builds NoteInitializeData from the intent extras: path, name, template, the amho extra
        // for noteDocPassWord, page index (-1 when absent), and the new-note, recovery, add-page
        // and received-object flags. A missing name becomes the current date in the locale's date
        // format.
        Intent intent = getActivity().getIntent();
        if (Common.IsTabletModel()) {
            mCanvasLayout = (RelativeLayout) getActivity().findViewById(R.id.note_activity_parent);
        } else {
            mCanvasLayout = (RelativeLayout) getActivity().findViewById(R.id.canvasLayout);
        }
        // Setting views are attached to the parent frame of the root view.
        mSettingViewParent = (FrameLayout)getView().getParent();
        
        this.mNote = new Note();
        this.mNote.createCanvasCount(1);
        Note.NoteInitializeData noteInitData = this.mNote.new NoteInitializeData();
        noteInitData.context = SNote.getInstance();
        noteInitData.canvasLayout.add(mCanvasLayout);
        noteInitData.spenViewResId = R.id.spenView;
        noteInitData.settingViewParent = mSettingViewParent;
        noteInitData.noteDocPath = intent.getStringExtra("path");
        if (intent.getStringExtra("name") == null) {
            Date date = new Date();
            SimpleDateFormat format = (SimpleDateFormat) (android.text.format.DateFormat.getDateFormat(getActivity()));
            noteInitData.noteDocName = format.format(date).toString();
        } else {
            noteInitData.noteDocName = intent.getStringExtra("name");
        }
        noteInitData.templateName = intent.getStringExtra("templateName");
        noteInitData.noteDocPassWord = intent.getStringExtra("amho");
        noteInitData.pageIndex = intent.getIntExtra("pageindex", -1);
        noteInitData.isNewlyCreated = intent.getBooleanExtra("isFirst", false);
        noteInitData.forceRecover = intent.getBooleanExtra("forceRecover", false);
        noteInitData.isStartWithAddPage = intent.getBooleanExtra("startWithNewPage", false);
        noteInitData.obejectReceived = intent.getBooleanExtra("receive_send_intent", false);
        noteInitData.settingViewTopMargin = (int) getActivity().getResources().getDimension(R.dimen.note_view_toolbar_settingview_margin_top);

        // Recovery launches replace the page index with RecoveryPageIndex (default 0) and force
        // recovery.
        boolean startRecovery = intent.getBooleanExtra("RecoveryMode", false);
        if (startRecovery) {
            noteInitData.pageIndex = intent.getIntExtra("RecoveryPageIndex", 0);
            noteInitData.forceRecover = true;
        }
        
        boolean ret = this.mNote.construct(noteInitData);

        // coverType defaults to 10 when the extra is absent.
        int coverType = intent.getIntExtra("coverType", 10);
        if (ret) {
            
            // Multi-window state is read below when fitting, so the SMultiWindowActivity is
            // created first.
            if (mMultiWindowActivity == null) {
                mMultiWindowActivity = new SMultiWindowActivity(getActivity());
            }
            
            if (startRecovery) {
                boolean isRecoverEditMode = intent.getBooleanExtra("RecoveryCanvasMode", false);
                boolean isNoteChanged = intent.getBooleanExtra("RecoveryChangeState", false);
                this.mNote.setLaunchEditMode(isRecoverEditMode);
                this.mNote.setNoteChanged(isNoteChanged);
            }
            this.mNote.setCurrentCoverType(coverType);
            mCanvasHelper = this.mNote.getCanvasHelper();
            // Registers this class's listeners with the CanvasHelper; every touch, hover and
            // hyper-text selection arrives through them.
            mCanvasHelper.setCanvasHelperPreTouchListener(mCanvasPreListener);
            mCanvasHelper.setCanvasHelperTouchListener(mCanvasListener);
            mCanvasHelper.setCanvasHelperHoverListener(mCanvasHoverListener);
            this.mNote.getCanvasHelper().setCanvasHelperHyperTextListener(mCanvasHelperHyperTextListener);
            
        // MINIMUM Zoom
        minZoomChangeInTemplateMode(mActivity.getResources().getConfiguration().orientation);
        
            // Initial fit: in multi-window, a MULTIWINDOW_UPDATE delayed by 10 ms fits to the
            // window width; otherwise tablets and phones fit synchronously.
            if (mMultiWindowActivity != null && mMultiWindowActivity.isMultiWindow()) {
                mHandler.sendEmptyMessageDelayed(MULTIWINDOW_UPDATE, 10);
            } else if(Common.IsTabletModel()){
                NoteFitToScreenOnTablet();
            } else {
                NoteFitToScreen();
            }
        }
        return ret;
    }
    
    private void NoteFitToScreen() {
        // Fits the page width to the display width, anchored top-left; a 1080 px display over a
        // 1440-wide page gives zoom 0.75. Skipped until the canvas view exists.
        if (mNote.isCanvasViewAvail()) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            Log.i(TAG, "NoteFitToScreen outMetrics.widthPixels = " + (float) outMetrics.widthPixels);
            Log.i(TAG, "NoteFitToScreen outMetrics.heightPixels = " + (float) outMetrics.heightPixels);
            Log.i(TAG, "NoteFitToScreen mNote.getCurrentPageWidth() = " + (float) mNote.getCurrentPageWidth());
            Log.i(TAG, "NoteFitToScreen mNote.getCurrentPageHeight() = " + (float) mNote.getCurrentPageHeight());
            float ratio = (float) outMetrics.widthPixels / mNote.getCurrentPageWidth();
            mNote.getCanvasHelper().setZoom(0, 0, ratio);
        }
    }
    
    private void NoteFitToScreenOnTablet(){
        // Chooses which display side to fit from orientation value 1 and whether the current
        // template is landscape. For example, orientation 1 with a landscape template divides the
        // display height by the page width.
        if (mNote != null && mNote.isCanvasViewAvail()) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            float ratio = 0.0f;
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                if(mNote.isLandscapeTemplateCurrentNote()){
                    ratio = (float) outMetrics.heightPixels / mNote.getCurrentPageWidth();

                } else {
                    ratio = (float) outMetrics.widthPixels / mNote.getCurrentPageWidth();

                }
            } else {
                if(mNote.isLandscapeTemplateCurrentNote()){
                    ratio = (float) outMetrics.widthPixels / mNote.getCurrentPageWidth();
                } else {
                    ratio = (float) outMetrics.heightPixels / mNote.getCurrentPageWidth();
                }
            }
            this.mNote.getCanvasHelper().setZoom(0, 0, ratio);
        }
    }

    /**
     * Worker-thread fade-in: every 100 ms it adds 0.2 to the shared alpha and posts a draw. It
     * loops while the alpha is not above the target and stops at 1.0, then schedules the fade-out
     * 200 ms later. With target 0.03 and alpha 0 it takes one step, to 0.2.
     */
    private void EndEffectStartThread() {
        while (mAlphaEndEffect <= mMaxAlpha) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mAlphaEndEffect += 0.2f;
            mEffectHandler.sendEmptyMessage(HANDLER_END_EFFECT_DRAW);
            if (mAlphaEndEffect >= 1.0f) {
                break;
            }
        }
        mEffectHandler.sendEmptyMessageDelayed(HANDLER_END_EFFECT_END, 200);
    }

    /**
     * Worker-thread fade-out: every 40 ms it subtracts 0.2 and posts a draw until the alpha goes
     * negative, then posts HIDE. It returns without hiding if a new fade-in has taken over.
     */
    private void EndEffectEndThread() {
        while (mAlphaEndEffect >= 0.0f) {
            try {
                Thread.sleep(EndEffectHideTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (mEndEffectType == EndEffectType.END_EFFECT_START) {
                return;
            }
            mAlphaEndEffect -= 0.2f;
            mEffectHandler.sendEmptyMessage(HANDLER_END_EFFECT_DRAW);
        }
        mEffectHandler.sendEmptyMessage(HANDLER_END_EFFECT_HIDE);
    }

    /**
     * Reads the CanvasHelper, so the constructor must have succeeded first. The touch listeners
     * dereference mObjectManager, so this is expected to run before the canvas receives touches.
     * It then imports external data attached to the launch: OCR results, shared content, or a
     * connector object to restore.
     */
    public void initObjectManager(VoiceMemoInterface voiceMemoInterface) {
        Log.i(this, "initObjectManager start");
        
        this.mObjectManager = new ObjectManager();
        mObjectManager.construct(getActivity());
        mObjectManager.setLoadingString(R.string.string_loading_dot_dot_dot);
        // The image resize rate is set once from the activity before any insertion.
        ObjectUtil.setImageResizeOnce(mActivity, ObjectUtil.getImageResizeRate(mActivity));
        
        // On tablet configurations the SpenContextMenu type is set to 1.
        if(getActivity().getResources().getBoolean(R.bool.tablet_config)) {
            SpenContextMenu.setType(1);
        }
        
        mPanelView = new PanelExpansionView(getActivity(), mObjectManager);
        mPanelView.setVoiceMemoInterface(voiceMemoInterface);

        // Object control on the canvas goes to an ObjectControlListener that shares this
        // ObjectManager and panel view.
        this.mNote.getCanvasHelper().setObjectControlListener(new ObjectControlListener(getActivity(), mObjectManager, mPanelView));
        this.extMgr = mObjectManager.getExternalDataManager();
        // OCR imports insert every image at its recorded rectangle, with a toast for each image
        // that fails to load, then every text at its rectangle, then report invalid files.
        if(extMgr.isExternalDataOcr()) {
            Log.i(this, "initObjectManager : external data type is OCR");
            int imageSize = extMgr.getOcrImageSize();
            int textSize = extMgr.getOcrTextSize();
            Bitmap image;
            RectF rect;
            for(int i = 0; i < imageSize; i++) {
                if (mActivity != null){
                    image = extMgr.getExternalDataOcrImage(i,mActivity);
                    rect = new RectF(extMgr.getExternalDataOcrImageRect(i));
                    
                    if(image == null ){
                        Toast.makeText(mActivity, R.string.string_import_failed, Toast.LENGTH_SHORT).show();
                    } else {
                        mObjectManager.insertImage(rect, image, extMgr.getFilePath());
                    }
                } else {
                 Log.e(this, "mActivity is null!");
                }
            }
            
            for(int i = 0; i < textSize; i++) {
                mObjectManager.insertText(extMgr.getExternalDataOcrText(i), extMgr.getExternalDataOcrTextRect(i));
            }
            showInvalidFileDialog();
        } else if(extMgr.hasExternalData()) {
            // Meeting data becomes one text box holding date, time, agenda and attendees on
            // separate lines. Date and time stay empty when the meeting date is 0.
            if (extMgr.hasMeetingData()) {
                long emeetingDate = extMgr.getEmeetingDate();
                String emeetingAgenda = extMgr.getEmeetingAgenda();
                String[] emettingAttendees = extMgr.getEmettingAttendees();
                String dateString = "";
                String timeString = "";
                if (emeetingDate != 0) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(emeetingDate);
                    dateString = getDateString(cal);
                    timeString = getTimeString(cal);
                }
                String eMeetingString = "";
                eMeetingString += dateString;
                eMeetingString += "\n";
                eMeetingString += timeString;
                eMeetingString += "\n";
                eMeetingString += emeetingAgenda;
                eMeetingString += "\n";
                String attendeesString = "";
                // Attendees are joined with ", " and the trailing separator is removed, so A and B
                // become "A, B".
                if (emettingAttendees != null && emettingAttendees.length > 0) {
                    for (String attendee : emettingAttendees) {
                        attendeesString += attendee;
                        attendeesString += ", ";
                    }
                    attendeesString = attendeesString.substring(0, attendeesString.length() - 2);
                }
                eMeetingString += attendeesString;
                
                /* Insert EmeetingData */
                float blank_textbox_default_height = getActivity().getResources().getDimension(R.dimen.insert_object_textbox_blank_default_height);
                // The text box spans from the default left inset to the page width minus the same
                // inset, at the default top and height.
                float blank_textbox_default_left = getActivity().getResources().getDimension(R.dimen.insert_object_textbox_blank_default_left);
                float blank_textbox_default_top = getActivity().getResources().getDimension(R.dimen.insert_object_textbox_blank_default_top);
                Point sizePageDoc = ObjectUtil.getSizeBaseOnPageDoc(mActivity);
                RectF textRect = new RectF(blank_textbox_default_left, blank_textbox_default_top,
                        sizePageDoc.x - blank_textbox_default_left, blank_textbox_default_top  + blank_textbox_default_height);

                mObjectManager.insertEmeetingData(emeetingDate, emeetingAgenda, emettingAttendees, dateString,
                        timeString, eMeetingString, textRect);
                this.extMgr.clearData();
            } else if(extMgr.hasPlannerData()){
                long plannerDate = extMgr.getPlannerDate();
                if(plannerDate != 0){
                    mObjectManager.insertPlannerData(plannerDate);
                }
                this.extMgr.clearData();
            }

            // The shared content type picks the import. image, text and video insert one item plus
            // any accompanying text; multi_send starts the stepwise insert.
            String extType = extMgr.getExternalDataType();
            if (extType != null) {
                if(extType.equals("image")) {
                    Log.i(this, "initObjectManager : external data type is image");
                    if(extMgr.getExternalDataOcrText(0)!= null){
                        mObjectManager.insertExternalText(extMgr.getExternalDataOcrText(0),mActivity.getResources().getBoolean(R.bool.tablet_config));
                    }

                    Bitmap extImage = null;
                    if (extMgr.getOcrImageSize() > 0) {
                        extImage = extMgr.getExternalDataOcrImage(0, getContext());
                    }
                    if (extImage == null) {
                        if (mActivity != null) {
                            Toast.makeText(mActivity, R.string.string_import_failed, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        mObjectManager.insertImage(null, extImage, extMgr.getFilePath().contains("content://gmail-ls") == true ? ObjectUtil.getRealPathFromURI(SNote.getInstance().getApplicationContext(), Uri.parse(extMgr.getFilePath())) : extMgr.getFilePath());
                    }
                    showInvalidFileDialog();
                } else if(extType.equals("text")) {
                    Log.i(this, "initObjectManager : external data type is text");
                    if(extMgr.getExternalDataOcrText(0) != null){
                        mObjectManager.insertExternalText(extMgr.getExternalDataOcrText(0),mActivity.getResources().getBoolean(R.bool.tablet_config));
                    }
                    showInvalidFileDialog();
                } else if(extType.equals("video")) {
                    Log.i(this, "initObjectManager : external data type is video");
                    if(extMgr.getExternalDataOcrText(0) != null){
                        mObjectManager.insertExternalText(extMgr.getExternalDataOcrText(0),mActivity.getResources().getBoolean(R.bool.tablet_config));
                    }
                    // A single shared video is inserted with order -1, which uses the
                    // ObjectManager's default placement instead of the cascade.
                    insertVideo(extMgr.getExternalDataVideo(0), -1, 0);
                    showInvalidFileDialog();
                } else if(extType.equals("multi_send")) {
                    Log.i(this, "initObjectManager : external data type is multi");
                    // Shared text is appended to the end of the first main text box, set into it
                    // when its text is null, or inserted as a new text box when the page has none.
                    if(extMgr.getMultiUrisText()!=null){
                        ArrayList<SpenObjectTextBox> baseTextBox = mObjectManager.findMainTextBox();
                        if(baseTextBox.size() > 0){
                            SpenObjectTextBox baseTextbox = baseTextBox.get(0);
                            if(baseTextbox.getText() != null){
                                baseTextbox.insertText(extMgr.getMultiUrisText(),baseTextBox.get(0).getText().length());
                            } else {
                                baseTextbox.setText(extMgr.getMultiUrisText());
                            }
                        } else {
                            mObjectManager.insertText(extMgr.getMultiUrisText());
                        }
                    }

                    if(extMgr.getMultiImageListSize() > 0) {
                        receiveBitmap = extMgr.getMultiImageList(getContext());
                        imagePath=extMgr.getMultiImagePath();
                    }
                    if(extMgr.getMultiVideoListSize() > 0) {
                        receiveVideo = extMgr.getMultiVideoList();
                    }

                    // More than 10 shared items shows a toast saying that only the first 10 are
                    // inserted.
                    if(extMgr.getMultiUrisListSize() > 10) {
                        CharSequence string = String.format(mActivity.getString(R.string.string_maximum_number_of_items_pd_exceeded_only_first_pd_will_be_inserted),
                                10, 10);
                        Toast.makeText(mActivity, string, Toast.LENGTH_LONG).show();
                    }
                    isMultiInsertCancled = false;
                    // Starts the chain at step 0 with images first, videos following the images.
                    // The method returns early so the shared data survives for later steps;
                    // clearData and cleanrConnectorData are skipped on this path.
                    if(extMgr.getMultiImageListSize() > 0) {
                        multiInsertDialogShow();
                        Message msg = mObjectInsertHandler.obtainMessage();
                        msg.what = MESSAGE_INSERT_IMAGE;
                        msg.arg1 = 0;
                        msg.arg2 = 0;
                        mObjectInsertHandler.sendMessageDelayed(msg, DELAY_INSERT_IMAGE);
                        Log.i(this, "initObjectManager send inserting image message to handler and end");
                        return;
                    } else if(extMgr.getMultiVideoListSize() > 0) {
                        multiInsertDialogShow();
                        Message msg = mObjectInsertHandler.obtainMessage();
                        msg.what = MESSAGE_INSERT_VIDEO;
                        msg.arg1 = 0;
                        msg.arg2 = 0;
                        mObjectInsertHandler.sendMessageDelayed(msg, DELAY_INSERT_VIDEO);
                        Log.i(this, "initObjectManager send inserting video message to handler and end");
                        return;
                    } else {
                        Log.i(this, "initObjectManager : mimeType is exist but not supported file(ex. txt)");
                        showInvalidFileDialog();
                    }
                } 
            }
                // Single-item paths clear the imported data once handled.
                this.extMgr.clearData();
           
            
        } else if (extMgr.hasConnectorData() && mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
            
            // Connector restores, done only outside view mode, reselect the object whose saved
            // string identifies it and then update its panel. Case 0 swaps the photo frame image
            // and renames the take-picture menu entry to retake, case 1 sets the map address, and
            // case 2 reopens the chart. A missing object ends the case early.
            switch(extMgr.getRestoreObjectType()) {
            case 0:
            {
                String restoreObjectString = extMgr.getRestoreObject();    
                SpenObjectBase restorePhotoFrame = this.mObjectManager.findRestoreObject(restoreObjectString);
                if (restorePhotoFrame != null) {
                    mNote.getCurrentPageDoc().selectObject(restorePhotoFrame);
                    mNote.updateCanvasView();
                } else {
                    Log.i(this, "Restore Photoframe Object not found");
                    break;
                }
                // update panel
                if (mPanelView.getPanelManager() != null && extMgr.getPhotoframeRestoreBitmap() != null
                        && mPanelView.getPanelManager().getContextMenu() != null) {
                    PanelManager panelManager =  mPanelView.getPanelManager();
                    panelManager.changeImage(extMgr.getPhotoframeRestoreBitmap(), 0);
                    ArrayList<SpenContextMenuItemInfo> contextMenu = panelManager.getContextMenu();
                    if(contextMenu != null) {
                        for(SpenContextMenuItemInfo itemInfo : contextMenu) {
                            if(itemInfo.id == R.string.string_take_picture) {
                                itemInfo.name = mActivity.getString(R.string.string_retake);
                                panelManager.setContextMenu(contextMenu);
                                break;
                            }
                        }
                    }
                } else {
                    Log.i(this, "Restore Photoframe Object info not found");
                }
                break;
            }
            case 1:
            {
                String restoreObjectString = extMgr.getRestoreObject();    
                SpenObjectBase restoreMapObject = this.mObjectManager.findRestoreObject(restoreObjectString);
                if (restoreMapObject != null) {
                    mNote.getCurrentPageDoc().selectObject(restoreMapObject);
                    mNote.updateCanvasView();
                } else {
                    Log.i(this, "Restore Map Object not found");
                    break;
                }
                // update panel
                if (mPanelView.getPanelManager() != null && extMgr.getMapRestoreLocation() != null) {
                    PanelManager panelManager = mPanelView.getPanelManager();
                    panelManager.setAddress(extMgr.getMapRestoreLocation());
                } else {
                    Log.i(this, "Restore Map Object info not found");
                }
                break;
            }
            case 2:
            {
                String restoreObjectString = extMgr.getRestoreObject();    
                SpenObjectBase restoreChartObject = this.mObjectManager.findRestoreObject(restoreObjectString);
                if (restoreChartObject != null) {
                    mNote.getCurrentPageDoc().selectObject(restoreChartObject);
                    mNote.updateCanvasView();
                } else {
                    Log.i(this, "Restore Chart Object not found");
                    break;
                }
                // update panel
                if (mPanelView.getPanelManager() != null && extMgr.getChartRestoreUri() != null) {
                    PanelManager panelManager = mPanelView.getPanelManager();
                    panelManager.editChart(extMgr.getChartRestoreUri(), extMgr.getChartRestoreisTemplate());
                } else {
                    Log.i(this, "Restore Chart Object info not found");
                }
                break;
            }
            default:
                break;
            }
        }
        // Connector data is dropped at the end, whichever branch ran.
        this.extMgr.cleanrConnectorData();
        Log.i(this, "initObjectManager end");
    }
    
    /**
     * Chinese and HK/TW models use a custom pattern chosen from the locale's date order; other
     * models use the default DateFormat date instance.
     */
    private String getDateString(Calendar mDateCalendar) {
        String ret = "";
        if (Common.IsChineseModel() || Common.IsHKTWModel()) {
            SimpleDateFormat format = (SimpleDateFormat) (android.text.format.DateFormat.getDateFormat(mActivity));
            ret = getDateFormat(format).format(mDateCalendar.getTime());
        } else {
            java.text.DateFormat dateInstance = java.text.DateFormat.getDateInstance();
            ret = dateInstance.format(mDateCalendar.getTime());
        }
        return ret;
    }
    
    /**
     * Picks a resource pattern by how the locale pattern starts: MM for month-first, dd for
     * day-first, anything else year-first.
     */
    private SimpleDateFormat getDateFormat(SimpleDateFormat format) {
        String pattern = format.toPattern();
        String patternCustom =  mActivity.getResources().getString(R.string.yyMMdd);
        if (pattern.startsWith("MM")) {
            patternCustom =  mActivity.getResources().getString(R.string.MMddyy);
        } else if (pattern.startsWith("dd")) {
            patternCustom =  mActivity.getResources().getString(R.string.ddMMyy);
        } else if (pattern.startsWith("yyyy")) {
            patternCustom =  mActivity.getResources().getString(R.string.yyMMdd);
        }

        return new java.text.SimpleDateFormat(patternCustom);
    }
    
    private String getTimeString(Calendar mDateCalendar) {
        // Formats only the time of day, following the device's 12 or 24 hour setting.
        return DateUtils.formatDateTime(mActivity, mDateCalendar.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_TIME);
    }
    
    // show Invalid Image list Dialog
    private void showInvalidFileDialog() {
 
        // Lists the file name of every invalid URI, one per line, under a fixed message in a
        // scrollable dialog with an OK button. Nothing is shown when the list is empty.
        if (extMgr != null && extMgr.getInvalidFileListSize() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

            ScrollView scroll = new ScrollView(mActivity);
            LinearLayout content = new LinearLayout(mActivity);
            TextView contentFixed = new TextView(mActivity);
            TextView contentFileList = new TextView(mActivity);
            
            int padding = this.getResources().getDimensionPixelSize(R.dimen.winset_popup_gui_content_line_padding_left);
            float textSize = this.getResources().getDimension(R.dimen.winset_popup_gui_content_line_text_size);

            content.setPadding(padding, padding, padding, padding);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            
            contentFixed.setText(R.string.string_unable_to_insert_files_the_file_type_is_invalid);
            contentFixed.setTextSize(ObjectUtil.convertPxToDP(mActivity, textSize));
            contentFixed.setPadding(0, 0, 0, padding);
            
            String contentFileListText = null;
            ArrayList<Uri> invalidFile = extMgr.getInvalidFileList();
            for (Uri uri : invalidFile) {
                String fileName = ObjectUtil.getFileNameFromUri(mActivity, uri);
                if (contentFileListText == null) {
                    contentFileListText = fileName;
                } else {
                    contentFileListText = contentFileListText + "\n" + fileName;
                }
            }
            
            contentFileList.setText(contentFileListText);
            contentFileList.setTextSize(ObjectUtil.convertPxToDP(mActivity, textSize));           
            
            content.addView(contentFixed);
            content.addView(contentFileList);
            scroll.addView(content);

            builder.setView(scroll);
            builder.setTitle((R.string.string_insert_files));
            builder.setPositiveButton(this.getResources().getString(R.string.string_ok), null);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } 
        // Imported data is cleared whether or not the dialog appeared, so this call also ends the
        // import.
        if (extMgr != null) {
            extMgr.clearData();
        }
    }
    
    private void multiInsertDialogShow() {
        // Reuses an existing dialog, but re-registers its listeners and resets the maximum to the
        // image plus video count on each call. Dismissal shows the invalid-file list, and
        // cancellation flags the chain to stop.
        if(multiInsertProgressDialog==null){
            multiInsertProgressDialog=new ProgressDialog(mActivity);
            multiInsertProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            multiInsertProgressDialog.setCanceledOnTouchOutside(false);
            multiInsertProgressDialog.setMessage(getContext().getString(R.string.string_loading_dot_dot_dot));
        }
        
        multiInsertProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface dialog) {
                showInvalidFileDialog();
            }
        });
        multiInsertProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            
            @Override
            public void onCancel(DialogInterface dialog) {
                isMultiInsertCancled = true;
                Log.i(this, "MultiInsertDialog cancled");
            }
        });
        multiInsertProgressDialog.setMax(extMgr.getMultiImageListSize() + extMgr.getMultiVideoListSize());
        multiInsertProgressDialog.setProgress(0);
        multiInsertProgressDialog.show();
        
    }
    
    private void insertImage(int i){
        // Places item i on a cascade: order is i minus skipped items, line is order / 10, and the
        // offset is (order % 10) times the zoomed gap on both axes, plus twice the gap per line
        // downward. With gap 20 and order 13 the rect moves 60 right and 100 down, keeping its
        // default size. Only the last item is selected while the dialog shows.
        boolean isSelect = true;
        if((multiInsertProgressDialog != null && multiInsertProgressDialog.isShowing())
            &&(i < multiInsertProgressDialog.getMax()-1)) {
            isSelect = false;
        }
        int order = i - multiInsertErrorCount;
        RectF imageRect = ObjectUtil.getDefaultRect(mActivity, ObjectUtil.checkRotate(imagePath.get(i), receiveBitmap.get(i)));
        if(multiInsertStartPoint == null) {
            multiInsertStartPoint = new PointF(imageRect.left, imageRect.top);
        }
        
        int line = order / 10;
        float nInsertGap = (order % 10) * ObjectUtil.getZoomedGap();
        
        float baseLeft, baseRight, baseTop, baseBottom, setLeft, setTop, difLeft, difTop;
        
        baseLeft = imageRect.left;
        baseTop = imageRect.top;
        baseRight = imageRect.right;
        baseBottom = imageRect.bottom;
        
        setLeft = multiInsertStartPoint.x + nInsertGap;
        setTop = multiInsertStartPoint.y + nInsertGap;
        difLeft = baseRight - baseLeft;
        difTop = baseBottom - baseTop;
        
        imageRect.left = setLeft;
        imageRect.top = setTop + (line * ObjectUtil.getZoomedGap() * 2);
        imageRect.right = imageRect.left + difLeft;
        imageRect.bottom = imageRect.top + difTop;
        
        // A failed insert cancels the dialog, and the cancel flag then stops the chain after this
        // step.
        if (!this.mObjectManager.insertImage(imageRect, receiveBitmap.get(i),
                imagePath.get(i), isSelect)) {
            if(multiInsertProgressDialog != null) {
                multiInsertProgressDialog.cancel();
            }
        }
        
    }
    
    private void insertVideo(Uri uri, int order, int errorCount) {
        // Resolves a thumbnail and file path. file: URIs use the path directly; other URIs query
        // the media store for id and data. A media-store video without a thumbnail goes onto the
        // invalid file list. Nothing is inserted unless both are found.
        Bitmap inputBitmap = null;
        String filePath = null;
        if (uri != null) {
            if (uri.toString().contains("file:/")){
                filePath = uri.getPath();
                inputBitmap = ThumbnailUtils.createVideoThumbnail(filePath, 96);
            }else {
                Cursor videoCursor = getActivity().getContentResolver().query(uri, new String[] {
                        MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA }, null, null, null);
                if (videoCursor != null) {
                    videoCursor.moveToFirst();
                    if (videoCursor.getCount() > 0) {
                        long videoId;
                        videoId = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        filePath = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        videoCursor.close();
                        inputBitmap = MediaStore.Video.Thumbnails.getThumbnail(getActivity().getContentResolver(), videoId,
                                MediaStore.Video.Thumbnails.MINI_KIND, null);
                        if(inputBitmap == null) {
                            this.extMgr.addInvalidFile(uri);
                        }
                    }else{
                        videoCursor.close();
                    }
                }
            }
            if (inputBitmap != null && filePath != null) {
                int base_margin_video = (int) mActivity.getResources().getDimension(R.dimen.record_video_rect_margin); 
                // A negative order inserts a single video with default placement. Otherwise the
                // video joins the same cascade as the images, with order reduced by errorCount.
                if (order < 0) {
                    this.mObjectManager.insertVideo(filePath, inputBitmap, 
                            ObjectConfigSpec.ObjectType.TYPE_SOR_VIDEO, base_margin_video);
                } else {
                    boolean isSelect = true;
                    if((multiInsertProgressDialog != null && multiInsertProgressDialog.isShowing())
                            &&(order < multiInsertProgressDialog.getMax()-1)) {
                        isSelect = false;
                    }
                    
                    RectF imageRect = ObjectUtil.getDefaultRect(getContext(),
                            inputBitmap.getWidth(), inputBitmap.getHeight());
                    if(multiInsertStartPoint == null) {
                        multiInsertStartPoint = new PointF(imageRect.left, imageRect.top);
                    }
                    
                    int line = (order - errorCount) / 10;
                    float nInsertGap = ((order - errorCount)  % 10) * ObjectUtil.getZoomedGap();
                    
                    float baseLeft, baseRight, baseTop, baseBottom, setLeft, setTop, difLeft, difTop;
                    
                    baseLeft = imageRect.left;
                    baseTop = imageRect.top;
                    baseRight = imageRect.right;
                    baseBottom = imageRect.bottom;
                    
                    setLeft = multiInsertStartPoint.x + nInsertGap;
                    setTop = multiInsertStartPoint.y + nInsertGap;
                    difLeft = baseRight - baseLeft;
                    difTop = baseBottom - baseTop;
                    
                    imageRect.left = setLeft;
                    imageRect.top = setTop + (line * ObjectUtil.getZoomedGap() * 2);
                    imageRect.right = imageRect.left + difLeft;
                    imageRect.bottom = imageRect.top + difTop;
                    
                    if (!this.mObjectManager.insertVideo(filePath, inputBitmap, imageRect,
                            ObjectConfigSpec.ObjectType.TYPE_SOR_VIDEO, base_margin_video,
                            isSelect)) {
                        if(multiInsertProgressDialog != null) {
                            multiInsertProgressDialog.cancel();
                        }
                    }
                }
            }
        }
    }

    private void StrokeToolHideCancel() {
        // In view mode both toolbar timers are cancelled; otherwise a pending hide is cancelled
        // and a show is scheduled in 500 ms unless one is pending.
        if (this.mCanvasHelper != null && this.mCanvasHelper.getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
            this.mHandler.removeMessages(MESSAGE_TOOLHIDE);
            mHandler.removeMessages(MESSAGE_TOOLSHOW);
        } else {
            if (mHandler.hasMessages(MESSAGE_TOOLHIDE))
                mHandler.removeMessages(MESSAGE_TOOLHIDE);

            if (!mHandler.hasMessages(MESSAGE_TOOLSHOW)) {
                mHandler.sendEmptyMessageDelayed(MESSAGE_TOOLSHOW, DURATION_TOOLSHOW);
            }
        }
    }

    private final boolean CanvasOptionCloseListener(MotionEvent event) {
        // On down, closes the option menu and page preview and records whether either closed;
        // closing an unmoved setting view clears that flag, so such a touch can go on to draw.
        // While the flag is set every event of the gesture is consumed, and the lift clears it.
        boolean retValue = false;
        // Close open option menus, setting views and page previews on touch down
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {

        case MotionEvent.ACTION_DOWN:
            if (mNoteFragmentListener.closeOptionMenu()) {
                isCloseOptionMenu = true;
            }
            
            if(mNote.getCanvasHelper().isSettingViewShow() && !mCanvasHelper.isSettingViewMoved()) {
                mNote.getCanvasHelper().closeSettingView();
                isCloseOptionMenu = false;
            }
            if(mNoteFragmentListener.hideNoteEditPagePreView()){
                isCloseOptionMenu = true;
            }
            break;

        case MotionEvent.ACTION_UP:
            
            // In the ViewPreview help step, any lift hides the helper and finishes the activity.
            if (HelpSection.ViewPreview.isHelpMode(mActivity.getIntent())) {
                if (mSNoteHelper != null) {
                    mSNoteHelper.hide();
                    mSNoteHelper = null;
                }
                Log.e(TAG, "CanvasOptionCloseListener() helpmode finish()");
                mActivity.finish();
                return retValue;
            }
            
            if (isCloseOptionMenu) {
                isCloseOptionMenu = false;
                return true;
            }
            break;
        default:
            break;
        }

        if (isCloseOptionMenu) {
            retValue = true;
        }
        return retValue;
    }
    
    public boolean isEnableAirViewSettings(Context aContext, MotionEvent aEvent) {
        // Air view counts as on for a stylus only when pen_hovering and
        // pen_hovering_progress_preview are both nonzero, and for a finger only when
        // finger_air_view and finger_air_view_pregress_bar_preview are. Missing settings read as
        // 0, and other tools always get false.
        int penHovering = 0;
        int fingerAirView = 0;
        int penHoveringProgressPreview = 0;
        int fingerAirViewProgressBarPreview = 0;
        boolean isPenAirViewEnabled, isFingerAirViewEnabled, isPenAirViewPreviewEnabled, isFingerAirViewPreviewEnabled;
        isPenAirViewEnabled = isFingerAirViewEnabled = isPenAirViewPreviewEnabled = isFingerAirViewPreviewEnabled = false;

        penHovering = Settings.System.getInt(aContext.getContentResolver(), "pen_hovering", 0);
        if ((penHovering != 0)) {
            isPenAirViewEnabled = true;
        }

        fingerAirView = Settings.System.getInt(aContext.getContentResolver(), "finger_air_view", 0);
        if ((fingerAirView != 0)) {
            isFingerAirViewEnabled = true;
        }

        penHoveringProgressPreview = Settings.System.getInt(aContext.getContentResolver(), "pen_hovering_progress_preview", 0);
        if ((penHoveringProgressPreview != 0)) {
            isPenAirViewPreviewEnabled = true;
        }

        fingerAirViewProgressBarPreview = Settings.System.getInt(aContext.getContentResolver(), "finger_air_view_pregress_bar_preview", 0);
        if ((fingerAirViewProgressBarPreview != 0))
            isFingerAirViewPreviewEnabled = true;

        if ((aEvent.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS)) {
            if (isPenAirViewEnabled && isPenAirViewPreviewEnabled) {
                return true;
            }
        } else if ((aEvent.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER)) {
            if (isFingerAirViewEnabled && isFingerAirViewPreviewEnabled) {
                return true;
            }
        }
        return false;
    }

    public void minZoomChangeInTemplateMode(int orientation) {
        // Sets the minimum zoom from template and orientation. A landscape template in portrait
        // allows 0.57 on tablets and 0.5 on phones. A portrait template in landscape uses page
        // width over height, for example 1440 / 2036 ≈ 0.707. The other two cases use the
        // CanvasHelper's portrait minimum.
        if (mNote != null) {

            if (mNote.isLandscapeTemplateCurrentNote()) {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if(Common.IsTabletModel()){
                        mCanvasHelper.setMinZoomRatio(0.57f);
                    } else {
                        mCanvasHelper.setMinZoomRatio(0.5f);
                    }
                } else {
                    mCanvasHelper.setMinZoomRatio(mCanvasHelper.getMinZoomRationPortrait());
                }
            } else {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mCanvasHelper.setMinZoomRatio(mCanvasHelper.getMinZoomRationPortrait());
                } else {
                    float ratio = (float) mNote.getCurrentPageWidth() / mNote.getCurrentPageHeight();
                    mCanvasHelper.setMinZoomRatio(ratio);
                }
            }
        } else {
            Log.e(TAG, "minZoomChangeInTemplateMode() ,mNote is null");
        }
    }

    private void changeNoteScreenInCanvas(int orientation) {
        // After rotation, keeps the zoom in range. Tablets raise a landscape-template note in
        // landscape to at least 0.80, and a portrait note in portrait to at least the portrait
        // minimum.
        if (mNote != null) {
            
            if(Common.IsTabletModel() ){
                if (mNote.isLandscapeTemplateCurrentNote()) {
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (mCanvasHelper.getZoomRatio() < 0.80f) {
                            float ratio = 0.80f;
                            mNote.getCanvasHelper().setZoom(0, 0, ratio);
                        }
                    }
                } else {
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        if (mCanvasHelper.getZoomRatio() < mCanvasHelper.getMinZoomRationPortrait()) {
                            float ratio = mCanvasHelper.getMinZoomRationPortrait();
                            mNote.getCanvasHelper().setZoom(0, 0, ratio);
                        }
                    }
                }
            } else {
            
                // Phones re-fit to the display width when the zoom still equals the previous fit
                // within 1e-7, compared with height over width for a portrait note turned portrait
                // and with 1.0 otherwise. Failing that, a portrait note in portrait below 0.80 is
                // raised to 0.80, and a landscape note in landscape at or below 0.80 is set to
                // 1.0.
                if (!mNote.isLandscapeTemplateCurrentNote()) {
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        float FitRatio = (float)mNote.getCurrentPageHeight() / mNote.getCurrentPageWidth();
                        if (Math.abs(mCanvasHelper.getZoomRatio() - FitRatio) < 0.0000001) {
                            NoteFitToScreen();
                        } else if (mCanvasHelper.getZoomRatio() < 0.80f) {
                            float ratio = 0.80f;
                            mNote.getCanvasHelper().setZoom(0, 0, ratio);
                        }
                    } else {
                        if (Math.abs(mCanvasHelper.getZoomRatio() - 1.0f) < 0.0000001) {
                            NoteFitToScreen();
                        }
                    }
                } else {
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        if (Math.abs(mCanvasHelper.getZoomRatio() - 1.0f) < 0.0000001) {
                            NoteFitToScreen();
                        }
                    } else {
                        if (mCanvasHelper.getZoomRatio() <= 0.80f) {
                            float ratio = 1.00f;
                            mNote.getCanvasHelper().setZoom(0, 0, ratio);
                        }
                    }
                }
            }
        } else {
            Log.e(TAG, "changeNoteScreenInCanvas() ,mNote is null");
        }
    }
    
    public void setOnNoteCanvasListener(NoteCanvasListener listener) {
        this.mNoteFragmentListener = listener;
    }
    
    public void setNoteActionBarViewChangeListener(NoteActionBarViewChangeListener listener) {
        this.mNoteActionBarViewChangeListener = listener;
    }
    
    public boolean isShowClipboardDialog() {
        // Returns false when the ObjectManager has not been created yet.
        return this.mObjectManager != null ? this.mObjectManager.isShowClipboardDialog() : false;
    }
    
    public void dismissClipboardDialog() {
        if (mObjectManager != null) {
            this.mObjectManager.dismissClipboardDialog();
        }
    }
    
    public void clearPasteObject() {
        // Leaves paste mode and drops the held paste object.
        if (this.mObjectManager != null && this.mObjectManager.isPasteMode()) {
            this.mObjectManager.setPasteMode(false);
            this.mObjectManager.clearPasteObject();
        }
    }

    public void onDestroy() {
        // Pending handler work is removed first so no delayed message runs against released
        // objects. If the note was initialized, the ObjectManager is destroyed before the Note,
        // the preference listener is unregistered, and the view, listener and data references are
        // dropped. After this the accessors and touch listeners can no longer be used.
        clearPasteObject();
        
        if (mHandler != null) {
            mHandler.removeMessages(MESSAGE_ZOOM_FIT);
            mHandler.removeMessages(MESSAGE_TOOLHIDE);
            mHandler.removeMessages(MESSAGE_TOOLSHOW);
            mHandler.removeMessages(MESSAGE_TOOLHIDE_CANCEL);
            mHandler.removeMessages(MULTIWINDOW_UPDATE);
            mHandler.removeMessages(SINGLEWINDOW_UPDATE);
            mHandler.removeMessages(HANDLER_END_EFFECT_END);
            mHandler.removeMessages(HANDLER_END_EFFECT_HIDE);
            mHandler = null;
        }
        
        if (mEffectHandler != null) {
            mEffectHandler.removeMessages(HANDLER_END_EFFECT_DRAW);
            mEffectHandler.removeMessages(HANDLER_END_EFFECT_START);
            mEffectHandler.removeMessages(HANDLER_END_EFFECT_END);
            mEffectHandler.removeMessages(HANDLER_END_EFFECT_HIDE);
        }
        
        if (mNote != null && mNote.isInitialized()) {
            
            if(mObjectInsertHandler != null) {
                mObjectInsertHandler.removeCallbacksAndMessages(null);
            }
            if (mObjectManager != null) {
                this.mObjectManager.destruct();
                mObjectManager = null;
            }
            mNote.destruct();
            mNote = null;

            if (mObjectManager != null) {
                this.mObjectManager = null;
            }
            
            if(mSettingSharedPreference != null) {
                mSettingSharedPreference.unregisterOnSharedPreferenceChangeListener(mSharedPreferenceChange);
            }
            
            if(receiveBitmap!=null) {
                receiveBitmap.clear();
                receiveBitmap = null;
            }
            if(imagePath!=null) {
                imagePath.clear();
                imagePath = null;
            }

            if(receiveVideo!=null) {
                receiveVideo.clear();
                receiveVideo = null;
            }

            invalidImageToast = null;
            mActivity = null;
            mTopEffect = null;
            mButtomEffect = null;
            mLeftEffect = null;
            mRightEffect = null;
            mEndEffectLayout=null;
            mCanvasHelper = null;
            extMgr = null;
            receiveBitmap = null;
            imagePath = null;
            receiveVideo = null;
            multiInsertProgressDialog = null;
            mNoteActionBarViewChangeListener = null;
            mCanvasLayout = null;
            mSettingViewParent = null;
            mSmpsAudioManager = null;
            mScaleGesture = null;
            mGesture = null;
            mHapticService = null;
            mNoteFragmentListener = null;
            mSettingSharedPreference = null;
            mSharedPreferenceChange = null;
            mMultiWindowActivity = null;
            mView = null;
            
            SNote.getInstance().setExternalAppCategory("None");
        }
        
        if(getHelpMode()) {
            setHelpMode(false);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Refreshes the minimum zoom, then re-fits. In multi-window, a rotation swaps the window
        // rectangle's axes and fits to the swapped width: a 1280 by 720 rectangle becomes 720
        // wide, giving 0.5 on a 1440-wide page. Without a rotation the fit is posted 10 ms later.
        minZoomChangeInTemplateMode(newConfig.orientation);

        if(mMultiWindowActivity !=null && mMultiWindowActivity.isMultiWindow()){
            if(mConfiguration == null){
                mConfiguration = getActivity().getResources().getConfiguration();
            }
            if (newConfig.orientation != mConfiguration.orientation) {
                Rect temprect = mMultiWindowActivity.getRectInfo();
                Rect reverseRect = new Rect();
                if (temprect != null) {
                    reverseRect.top = temprect.left;
                    reverseRect.left = temprect.top;
                    reverseRect.right = temprect.bottom;
                    reverseRect.bottom = temprect.right;
                    float ratio = (float) (reverseRect.right - reverseRect.left) / mNote.getCurrentPageWidth();
                    mNote.getCanvasHelper().setZoom(0, 0, ratio);
                }
            } else {
                mHandler.sendEmptyMessageDelayed(MULTIWINDOW_UPDATE, 10);
            }
        } else {
            
            // In a single window the screen is adjusted at once, or 30 ms later through
            // SINGLEWINDOW_UPDATE when the current object is of type 2 or 4. Nothing is adjusted
            // before the ObjectManager exists.
            if(mObjectManager != null) {
                SpenObjectBase base = mObjectManager.getCurrentObject(0);
                if (base != null && (base.getType() == 2 || base.getType() == 4)) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = SINGLEWINDOW_UPDATE;
                    msg.arg1 = newConfig.orientation;
                    mHandler.sendMessageDelayed(msg, 30);
                } else {
                    changeNoteScreenInCanvas(newConfig.orientation);
                }
            }
        }
        // The new configuration is saved on every path for the next rotation check.
        mConfiguration =  new Configuration(newConfig);
    }

    private void setHelpMode(boolean aHelpMode) {
        this.mHelpMode = aHelpMode;
    }

    private boolean getHelpMode() {
        return this.mHelpMode;
    }

    protected PropertiesMainDialog getHelpModePropertiesPanel() {
        // Requires initObjectManager to have created the panel view.
        return mPanelView.getHelpModePropertiesPanelDialog();
    }

    public PanelExpansionView getHelpModePanelExpan() {
        return mPanelView;
    }
    
    public void setSmpsAudioManager(SmpsAudioManager audioManager) {
        // Pen sound and haptics stay silent while these are null.
        mSmpsAudioManager = audioManager;
    }

    public void setHapticService(HapticService hapticService) {
        mHapticService = hapticService;
    }

    private SharedPreferences mSettingSharedPreference;
    /**
     * Keeps the sound and haptic switches in step with later changes to the settings.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener mSharedPreferenceChange = 
        new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
            if(key.compareTo("settings_spen_writing_sound") == 0) {
                mPenSoundOn = sp.getBoolean(key, false);
            }
            else if(key.compareTo("settings_spen_haptic_feedback") == 0) {
                mPenHapticOn = sp.getBoolean(key, false);
            }
        }
    };

    private void registerSharedPreference() {
        // Reads the current values before registering, so the flags are correct from the first
        // touch; all three default to false when unset.
        mSettingSharedPreference = PreferenceManager.getDefaultSharedPreferences(mActivity);
        mPenSoundOn = mSettingSharedPreference.getBoolean("settings_spen_writing_sound", false);
        mPenHapticOn = mSettingSharedPreference.getBoolean("settings_spen_haptic_feedback", false);
        mPenOnlyMode = mSettingSharedPreference.getBoolean("pen_only_mode", false);
        mSettingSharedPreference.registerOnSharedPreferenceChangeListener(mSharedPreferenceChange);
    }

    private boolean checkBound(float x, float y ) {
        // True when the point lies over the page in view coordinates: x in [0, page width × zoom]
        // and y in [0, page height × zoom], ignoring the pan. For example, a 1440 by 2036 page at
        // 0.75 gives 1080 by 1527. With the zoom pad enabled, only whether it is stroking counts.
        boolean retValue = false;
        if((mNote != null && mCanvasHelper != null)) {
            if(mCanvasHelper.isZoomPadEnabled()) {
                retValue = mCanvasHelper.isZoomPadStroking();
            } else {
                float boundRightX = mNote.getCurrentPageWidth() * mCanvasHelper.getZoomRatio();
                float boundBottomY = mNote.getCurrentPageHeight() * mCanvasHelper.getZoomRatio();
                if ( ( 0.0f <= x && x <= boundRightX) && ( 0.0f <= y && y <= boundBottomY)) {
                    retValue = true;
                }
            }
        }
        return retValue;
    }

    private boolean canPlayPenSound(int toolType) {
        // Pen sound needs the setting on and no pinch, two-finger mode or fit freeze in progress.
        // In pen-only mode, finger and unknown tools are also refused.
        boolean retValue = true;
        
        if(!mPenSoundOn || !mIsScaleCompleted || mIsScaleMode || mIsScrollMode || mFitZoom) {
            retValue = false;
        } else if(mPenOnlyMode == true && (toolType == MotionEvent.TOOL_TYPE_FINGER || toolType == MotionEvent.TOOL_TYPE_UNKNOWN)){
            retValue = false;
        }
        return retValue;
    }

    private boolean canPlayHapticFeedback(int toolType) {
        // Same rules as canPlayPenSound, driven by the haptic setting instead.
        boolean retValue = true;
        if(!mPenHapticOn|| !mIsScaleCompleted || mIsScaleMode || mIsScrollMode || mFitZoom) {
            retValue = false;
        } else if(mPenOnlyMode == true && (toolType == MotionEvent.TOOL_TYPE_FINGER || toolType == MotionEvent.TOOL_TYPE_UNKNOWN)){
            retValue = false;
        }
        return retValue;
    }

    public void setPenOnlyMode(boolean penOnlyMode){
        this.mPenOnlyMode = penOnlyMode;
    }

    public void MultiInsertObject(Message msg){
        // Runs one step of the multi-insert chain. IMAGE and VIDEO steps insert item arg1 and post
        // a DIALOG step with arg1 + 1, whose arg2 says which kind ran. For 2 images and 1 video:
        // IMAGE 0, DIALOG 1, IMAGE 1, DIALOG 2, VIDEO 2, DIALOG 3, which equals the maximum and
        // ends the chain.
        switch(msg.what) {
           case MESSAGE_INSERT_IMAGE:
                if(!(receiveBitmap == null || imagePath == null)){
                    // A null bitmap or path counts as an invalid image: one shared toast is shown,
                    // and the error count shifts later cascade positions back.
                    if (receiveBitmap.get(msg.arg1) != null && imagePath.get(msg.arg1) != null) {
                        insertImage(msg.arg1);
                    } else {
                        if(invalidImageToast == null) {
                            invalidImageToast = Toast
                                    .makeText(
                                            this.getContext(),
                                            this.getContext().getString(
                                                    R.string.string_invalid_image_file),
                                            Toast.LENGTH_SHORT);
                        }
                        invalidImageToast.show();
                        multiInsertErrorCount++;
                    }

                    // Cancellation is checked after each insert, so the current item is kept and
                    // the remaining ones are dropped.
                    if(isMultiInsertCancled) {
                        clearMultiInsert();
                        break;
                    } else {
                        Message imgToDlgMsg = mObjectInsertHandler.obtainMessage();
                        imgToDlgMsg.what = MESSAGE_MULTI_INSERT_DIALOG;
                        imgToDlgMsg.arg1 = msg.arg1 + 1;
                        imgToDlgMsg.arg2 = 1;
                        mObjectInsertHandler.sendMessage(imgToDlgMsg);
                    }
                }
                break;
            case MESSAGE_INSERT_VIDEO:
                // Video steps continue the image numbering, so the video index is the step minus
                // the image count; step 2 after two images reads video 0.
                Uri uri =  receiveVideo.get(msg.arg1 - extMgr.getMultiImageListSize());
                insertVideo(uri , msg.arg1, multiInsertErrorCount);

                if(isMultiInsertCancled) {
                    clearMultiInsert();
                    break;
                } else {
                    Message videoToDlg = mObjectInsertHandler.obtainMessage();
                    videoToDlg.what = MESSAGE_MULTI_INSERT_DIALOG;
                    videoToDlg.arg1 = msg.arg1 + 1;
                    videoToDlg.arg2 = 2;
                    mObjectInsertHandler.sendMessage(videoToDlg);
                    break;
                }
            case MESSAGE_MULTI_INSERT_DIALOG:
                multiInsertProgressDialog.setProgress(msg.arg1);
                // Until the maximum is reached, arg2 1 (after an image) schedules the next image,
                // or the first video once arg1 equals the bitmap count; arg2 2 (after a video)
                // schedules the next video.
                if(msg.arg1 != multiInsertProgressDialog.getMax()) {
                    if(msg.arg2 == 1) {
                        if(msg.arg1 == receiveBitmap.size()) {
                            Message insertMsg = mObjectInsertHandler.obtainMessage();
                            insertMsg.what = MESSAGE_INSERT_VIDEO;
                            insertMsg.arg1 = msg.arg1;
                            mObjectInsertHandler.sendMessageDelayed(insertMsg, DELAY_INSERT_VIDEO);
                        } else {
                            Message insertMsg = mObjectInsertHandler.obtainMessage();
                            insertMsg.what = MESSAGE_INSERT_IMAGE;
                            insertMsg.arg1 = msg.arg1;
                            mObjectInsertHandler.sendMessageDelayed(insertMsg,
                                    DELAY_INSERT_IMAGE);
                        }
                    } else if(msg.arg2 == 2){
                        Message insertMsg = mObjectInsertHandler.obtainMessage();
                        insertMsg.what = MESSAGE_INSERT_VIDEO;
                        insertMsg.arg1 = msg.arg1;
                        mObjectInsertHandler.sendMessageDelayed(insertMsg,
                                DELAY_INSERT_VIDEO);
                    }
                }

                // On the final step the dialog is dismissed, which shows the invalid-file list
                // through its dismiss listener, and the shared lists are released.
                if(multiInsertProgressDialog.isShowing()
                        && (msg.arg1 == multiInsertProgressDialog.getMax())) {
                    multiInsertProgressDialog.dismiss();
                    multiInsertProgressDialog = null;
                    multiInsertErrorCount = 0;
                    
                    if(receiveBitmap!=null) {
                        receiveBitmap.clear();
                        receiveBitmap = null;
                    }
                    if(imagePath!=null) {
                        imagePath.clear();
                        imagePath = null;
                    }
                    if(receiveVideo!=null) {
                        receiveVideo.clear();
                        receiveVideo = null;
                    }
                }
                break;
            default:
                break;
            }
    }
    
    private void clearMultiInsert() {
        // Stops the chain: removes every queued insert and progress message, releases the shared
        // lists, dismisses a showing dialog, and resets the cancel flag and error count.
        if(mObjectInsertHandler.hasMessages(MESSAGE_INSERT_VIDEO)) {
            mObjectInsertHandler.removeMessages(MESSAGE_INSERT_VIDEO);
        }
        if(mObjectInsertHandler.hasMessages(MESSAGE_INSERT_IMAGE)) {
            mObjectInsertHandler.removeMessages(MESSAGE_INSERT_IMAGE);
        }
        if(mObjectInsertHandler.hasMessages(MESSAGE_MULTI_INSERT_DIALOG)) {
            mObjectInsertHandler.removeMessages(MESSAGE_MULTI_INSERT_DIALOG);
        }
        
        if(receiveBitmap!=null) {
            receiveBitmap.clear();
            receiveBitmap = null;
        }
        if(imagePath!=null) {
            imagePath.clear();
            imagePath = null;
        }
        if(receiveVideo!=null) {
            receiveVideo.clear();
            receiveVideo = null;
        }
        if(multiInsertProgressDialog != null && multiInsertProgressDialog.isShowing()) {
            multiInsertProgressDialog.dismiss();
            multiInsertProgressDialog = null;
        }
        isMultiInsertCancled = false;
        multiInsertErrorCount = 0;
    }

    private boolean enableEndEffect(MotionEvent aEvent, float maxX, float maxY, PointF deltaPoint,Rect sDisplayRect) {
        // Hover scrolling within 80 px of the display rectangle's edges. Above zoom 1.0, each
        // hover event pans 10 units toward that edge, sets a directional hover icon, and requests
        // the edge glow once the pan passes the limit or comes within 20 of 0.
        boolean retValue = false;
        try {
            if (mCanvasHelper.getZoomRatio() > 1.0f) {
                if (aEvent.getRawX() > sDisplayRect.right - 80) {
                    deltaPoint.x += 10;
                    setHoveringSpenIcon(13,-1);
                    if (deltaPoint.x > maxX) {
                        isTurnOnEndEffectLeftRight = true;
                        setEndEffect(EndEffectPostionType.END_EFFECT_RIGHT);
                    }
                } else if (aEvent.getRawX() < sDisplayRect.left + 80) {
                    deltaPoint.x -= 10;
                    setHoveringSpenIcon(17,-1);
                    if (deltaPoint.x <= 20) {
                        isTurnOnEndEffectLeftRight = true;
                        setEndEffect(EndEffectPostionType.END_EFFECT_LEFT);
                    }
                }
                if (aEvent.getRawY() > sDisplayRect.bottom - 80) {
                    deltaPoint.y += 10;
                    setHoveringSpenIcon(15,-1);
                    if (deltaPoint.y > maxY) {
                        isTurnOnEndEffectTopBottom = true;
                        setEndEffect(EndEffectPostionType.END_EFFECT_BOTTOM);
                    }
                } else if (aEvent.getRawY() < sDisplayRect.top + 80) {
                    deltaPoint.y -= 10;
                    setHoveringSpenIcon(11,-1);
                    if (deltaPoint.y <= 20) {
                        isTurnOnEndEffectTopBottom = true;
                        setEndEffect(EndEffectPostionType.END_EFFECT_TOP);
                    }
                }
                retValue = true;
            } else {
                // At zoom 1.0 or less, view mode shows the left glow on the first page and the
                // right glow on the last page near those edges; there is no horizontal scrolling.
                if (mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
                    if (mNote.getCurrentPageIndex() == 0 && aEvent.getRawX() < sDisplayRect.left + 80) {
                        isTurnOnEndEffectLeftRight = true;
                        setEndEffect( EndEffectPostionType.END_EFFECT_LEFT);
                        retValue = true;
                    } else if ((mNote.getCurrentPageIndex() + 1 == mNote.getTotalPageCount() || mNote.getTotalPageCount() == 1)
                            && aEvent.getRawX() > sDisplayRect.right - 80) {
                        isTurnOnEndEffectLeftRight = true;
                        setEndEffect(EndEffectPostionType.END_EFFECT_RIGHT);
                        retValue = true;
                    } 
                }
                // Vertical hover scrolling at this zoom moves 20 units per event. For example,
                // with bottom 1920, a hover at raw y 1860 with pan y 100 below maxY 400 moves pan
                // y to 120. At the limit, the glow plays once until hover scrolling moves the
                // other way.
                if (aEvent.getRawY() > sDisplayRect.bottom - 80) {
                    if (deltaPoint.y < maxY) {
                        deltaPoint.y += 20;
                        setHoveringSpenIcon(15,-1);
                        isEndEffectPlayedTop = false;
                    }else if (deltaPoint.y >= maxY) {
                        setHoveringSpenIcon(1,-1);
                        if (!isEndEffectPlayedBottom) {
                            isTurnOnEndEffectTopBottom = true;
                            setEndEffect(EndEffectPostionType.END_EFFECT_BOTTOM);
                            isEndEffectPlayedBottom = true;
                        }
                        retValue = true;
                    }
                } else if (aEvent.getRawY() < sDisplayRect.top + 80) {
                    if (deltaPoint.y != 0) {
                        deltaPoint.y -= 20;
                        setHoveringSpenIcon(11,-1);
                        isEndEffectPlayedBottom = false;
                    } else if (deltaPoint.y == 0) {
                        setHoveringSpenIcon(1,-1);
                        if (!isEndEffectPlayedTop) {
                            isTurnOnEndEffectTopBottom = true;
                            setEndEffect(EndEffectPostionType.END_EFFECT_TOP);
                            isEndEffectPlayedTop = true;
                        }
                        retValue = true;
                    }
                }
            }
            // Away from all four edges the hover icon goes back to value 1.
            if (aEvent.getRawY() < sDisplayRect.bottom - 80 && aEvent.getRawY() > sDisplayRect.top + 80
                    && aEvent.getRawX() < sDisplayRect.right - 80 && aEvent.getRawX() > sDisplayRect.left + 80) {
                setHoveringSpenIcon(1,-1);
            }
            
            // A changed pan is applied immediately, the current media is stopped and the panel
            // refit, and the buffer refresh is deferred. The first later hover event that does not
            // move flushes it once.
            if (mCanvasHelper.getPan().x != deltaPoint.x || mCanvasHelper.getPan().y != deltaPoint.y) {
                mCanvasHelper.setPan(deltaPoint);
                if (mObjectManager != null) {
                    mObjectManager.forceStopSor(false);
                    mObjectManager.fitPanel(false); // reset panel
                }
                isNeedToUpdate = true;
            } else if (isNeedToUpdate) {
                isNeedToUpdate = false;
                this.mCanvasHelper.updateScreenFrameBuffer();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return retValue;
    }
    
    public void onResume() {
        if (mPanelView != null) {
            mPanelView.onResume();
        }
    }
    
    private boolean isActivatingNotiBar(MotionEvent event) {
        // Detects the top-edge downward swipe that the caller logs as a notification bar drag. The
        // gesture must start at a raw y no greater than the toolbar top margin / 1.5, and a single
        // move step must cover at least that margin at a speed above 30 px per 10 ms. For example,
        // a 48 px margin needs a start at y ≤ 32. A match cancels the stroke and is consumed.
        boolean isActive = false;
        float currentY = 0;
        float distance = 0;
        int toolbarMargin = (int)getActivity().getResources().getDimension(R.dimen.tool_bar_layout_common_margin_top);
        final int MIN_DISTANCE = toolbarMargin;
        
        if (mVelocity == null) {
            mVelocity = VelocityTracker.obtain();
        }
        mVelocity.addMovement(event);
        
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down records the start and falls through, so its own velocity is checked too.
                downY = event.getRawY();
                // fall through
            case MotionEvent.ACTION_MOVE:
                final int VELOCITY_UNITS = 10;
                final float THRESHOLD = 30;
                mVelocity.computeCurrentVelocity(VELOCITY_UNITS);
                int pointerId = event.getPointerId(0);
                float velocityY = mVelocity.getYVelocity(pointerId);

                if(downY <= toolbarMargin / 1.5f) {
                    currentY = event.getRawY();
                    distance += currentY - beforeY;
                    if((distance > 0 && distance >= MIN_DISTANCE) && ((Math.abs(velocityY) > THRESHOLD))) {
                        mNote.getCanvasHelper().cancelStroke();
                        isActive = true;
                    }
                    beforeY = currentY;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The tracker is recycled on lift.
                mVelocity.recycle();
                mVelocity = null;
                break;
            default:
                break;
        }
        return isActive;
    }

    /**
     * The pen hover icon and the touch surface sizes are device framework calls that the platform
     * build may lack; without them the icon stays as it is and no size (-1 for the sum, 0 for a
     * pointer) is reported, so palm rejection does not fire.
     */
    private static void setHoveringSpenIcon(int type, int id) throws RemoteException {
        try {
            PointerIcon.class.getMethod("setHoveringSpenIcon", int.class, int.class).invoke(null, type, id);
        } catch (Exception e) {
            // no pen hover icon on this platform
        }
    }

    private static float sumSize(MotionEvent event) {
        try {
            return ((Number) MotionEvent.class.getMethod("getSumSize").invoke(event)).floatValue();
        } catch (Exception e) {
            return -1;
        }
    }

    private static float surfaceSize(MotionEvent event, int pointerIndex) {
        try {
            return ((Number) MotionEvent.class.getMethod("getSurfaceSize", int.class).invoke(event, pointerIndex)).floatValue();
        } catch (Exception e) {
            return 0;
        }
    }
}
