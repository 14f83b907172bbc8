/*
 * Runs an interactive help overlay on the note screen that walks the user through the pen settings
 * panel. A help-case string picks one of two scripts: moving and then resizing the panel, or
 * choosing a pen style, size and colour and then saving a preset. The constructor inflates the
 * matching stub and wires every hint view to a click listener. After that the flow moves forward
 * only through callbacks: the first pointer's click opens the settings panel through
 * NoteActionBar, and the pen layout's action, seek bar, preset and pen change listeners each hide
 * the current hint and reparent the next one into the settings view. HELPER_PROGRESSING and
 * mFinishmove carry the step state between callbacks, and the last step posts a delayed message
 * that finishes the activity. A tap anywhere other than the expected target shows an
 * invalid-action toast.
 */
package com.samsung.android.snote.control.ui.note.help;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.engine.SpenPenChangeListener;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.sdk.pen.settingui.SpenSettingPenLayout;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.note.canvas.CanvasHelperListener;
import com.samsung.android.snote.control.core.note.canvas.SettingView;
import com.samsung.android.snote.control.ui.note.NoteActionBar;
import com.samsung.android.snote.control.ui.note.NoteActivity;
import com.samsung.android.snote.view.note.actionbar.ToolBarView;

/**
 * Each instance is built for a single help case and keeps its own step state, but the activity
 * reference and the finish handler are static, so they are shared by every instance.
 */
public class ResizeToolbarSetting {

    /**
     * Static so that the static mFinishHandler can reach it. Each new instance overwrites it, so a
     * pending finish message ends whichever activity was registered last.
     */
    private static Activity mActivity;

    private RelativeLayout mResizePenSettings;
    private RelativeLayout mResizeTapnHold;
    private RelativeLayout mResizePanel;
    private RelativeLayout mText1;
    private RelativeLayout mText2;
    private RelativeLayout mText3;
    private RelativeLayout mText4;
    private RelativeLayout mText5;

    private ImageView mPoint1;
    private ImageView mPoint2;
    private ImageView mPoint3;
    private ImageView mPoint4;
    private ImageView mPoint5;

    private ImageView mTouchView1;
    private ImageView mTouchView2;
    private ImageView mTouchView3;
    private ImageView mTouchView4;
    private ImageView mTouchView5;
    private ImageView mTouchView6;
    private ImageView mTouchView7;
    private ImageView mTouchView8;
    private ImageView mTouchView9;
    private ImageView mTouchView10;
    private ImageView mTouchView11;
    private ImageView mTouchView12;
    private ImageView mTouchView13;
    private ImageView mTouchView14;
    private ImageView mTouchView15;

   private Animation mBlinkAnimation;
   private Animation mBubbleAnimation;

    private ImageView mArrow1;
    private ImageView mArrow2;

    AnimationDrawable mAnim1;
    AnimationDrawable mAnim2;

    private RelativeLayout mResizeColor;
    private RelativeLayout mResizeSave;
    private RelativeLayout mResizeToolbarView;

    /**
     * Subtracted from the live pen settings height to get the top margin of the resize hint in
     * toolbarOnMoved. For example, a height of 1200 gives a margin of 195, and a shorter panel
     * gives a negative margin.
     */
    private static final int PENSETTINGSVIEW_HEIGHT = 1005;
    private static Toast mToast = null;
    /**
     * Becomes true only in toolbarOnMoved. Until then, onResized callbacks are ignored, so the
     * resize step can only finish after the move step.
     */
    private Boolean mFinishmove = false;

    private SpenSettingPenLayout mPenSettingView = null;

    private FrameLayout mSettingsView = null;
    private FrameLayout mSettingsView2 = null;

    private Toast toast = null;

    // Steps of the use-pen help: style, size, color, save
    private final int PEN_STYLE = 0;
    private final int PEN_SIZE = 1;
    private final int PEN_COLOR = 2;
    private final int PEN_SAVE = 3;
    /**
     * Starts at PEN_STYLE and is only ever advanced, one step at a time, by the use-pen callbacks.
     * Each callback acts only when this holds its own step, so events that arrive early or late
     * leave the flow unchanged.
     */
    private int HELPER_PROGRESSING = 0;

    /**
     * Set when the colour pointer is touched and cleared on the next GONE visibility change of the
     * pen layout. Together these re-show the panel once after that touch has hidden it.
     */
    private boolean mColor = false;

    private final NoteActionBar mNoteActionBar;

    /**
     * Any message finishes the activity; the what value is never read. It cancels mToast first if
     * that has been set.
     */
    private final static Handler mFinishHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (mToast != null ) {
                mToast.cancel();
            }
            if(mActivity!=null){
                mActivity.finish();
            }
        }

    };

    /**
     * Enter clicks the focused view and Back goes to the activity's back handling. Returning true
     * for every key consumes all keys, including keys other than these two, while the pointer has
     * focus.
     */
    private final View.OnKeyListener mKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(final View view, final int keyCode, final KeyEvent kEvent) {
            if(kEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                view.performClick();
            }

            if(kEvent.getKeyCode() == KeyEvent.KEYCODE_BACK){
                mActivity.onBackPressed();
            }
            return true;
        }
    };

    /**
     * The action bar is stored before onCreate runs because the use-pen setup reads the current
     * note's canvas from it.
     */
    public ResizeToolbarSetting(final Activity activity,final NoteActionBar actionBar,final String helpCase) {
        mNoteActionBar = actionBar;
        onCreate(activity , helpCase);
    }

    /**
     * Must run before any listener fires, because every view field is looked up here against the
     * static activity.
     */
    private void onCreate(final Activity activity,final String helpCase) {
        this.setActivity(activity);
        ViewStub stub;
        // Only the exact string "resize_toolbar_setting" selects the move/resize script. Any other
        // value selects the use-pen script, and a null helpCase throws here.
        if(helpCase.equals("resize_toolbar_setting")){
            stub = (ViewStub)activity.findViewById(R.id.resize_toolbar_setting);
        }else{
            stub = (ViewStub)activity.findViewById(R.id.resize_use_pen_setting);
        }
        // A ViewStub leaves the hierarchy once it is inflated, so a second lookup returns null. In
        // that case the views inflated earlier are reused as they are.
        if (stub != null) {
            stub.inflate();
        }
        initView(helpCase);
    }

    private void setActivity(final Activity activity) {
        mActivity = activity;
    }

    /**
     * Uses the same string test as onCreate, so the views looked up here match the stub that was
     * inflated.
     */
    private void initView(final String strHelp) {
        if(strHelp.equals("resize_toolbar_setting")){
            initToolbarView();
        }else{
            initUsePenView();
        }
    }

    /**
     * Sets up the move/resize script. Only the first pointer, the background and three touch
     * catchers get mClickListener, so every tap outside pointer 1 shows the invalid-action toast.
     * Steps two and three are driven by the pen layout's action callbacks, not by clicks.
     */
    private void initToolbarView() {
        this.mResizeToolbarView = (RelativeLayout) mActivity.findViewById(R.id.resize_toolbar_setting_view);
        this.mResizeToolbarView.setVisibility(View.VISIBLE);
        this.mResizeToolbarView.setOnClickListener(mClickListener);

        this.mResizePenSettings = (RelativeLayout) mActivity.findViewById(R.id.resize_pen_settings);
        this.mResizeTapnHold = (RelativeLayout) mActivity.findViewById(R.id.resize_tap_and_hold);
        this.mResizePanel = (RelativeLayout) mActivity.findViewById(R.id.resize_panel);

        this.mText1 = (RelativeLayout) mActivity.findViewById(R.id.resize_pen_settings_text);
        this.mText2 =  (RelativeLayout) mActivity.findViewById(R.id.resize_tap_and_hold_text);
        this.mText3 =  (RelativeLayout) mActivity.findViewById(R.id.resize_panel_text);

        this.mBlinkAnimation =  AnimationUtils.loadAnimation(mActivity, R.anim.help_blink_pointer);
        mBubbleAnimation =  AnimationUtils.loadAnimation(mActivity, R.anim.bubble_animation);
        // Delays each bubble by 500 ms so that it appears after its pointer has started blinking.
        // The same Animation objects are reused for every later step.
        mBubbleAnimation.setStartOffset(500);

        this.mPoint1 =  (ImageView) mActivity.findViewById(R.id.help_tap1);
        this.mPoint1.startAnimation(mBlinkAnimation);
        this.mPoint1.setOnClickListener(mClickListener);
        this.mText1.startAnimation(mBubbleAnimation);

        this.mArrow1 = (ImageView) mActivity.findViewById(R.id.resize_arrow_image);
        // Sets an animation-list resource so that getDrawable can later be cast to
        // AnimationDrawable when the move hint is shown.
        this.mArrow1.setImageResource(R.anim.help_motion_pan);
        this.mPoint2 = (ImageView) mActivity.findViewById(R.id.help_tap2);
        this.mArrow2 = (ImageView) mActivity.findViewById(R.id.resize_arrow_image2);
        this.mArrow2.setImageResource(R.anim.help_motion_pan);
        this.mPoint3 = (ImageView) mActivity.findViewById(R.id.help_tap3);

        this.mPoint1.requestFocus();
        this.mPoint1.setOnKeyListener(mKeyListener);
        this.mTouchView1 = (ImageView) mActivity.findViewById(R.id.touch_view1);
        this.mTouchView1.setOnClickListener(mClickListener);
        this.mTouchView2 = (ImageView) mActivity.findViewById(R.id.touch_view2);
        this.mTouchView2.setOnClickListener(mClickListener);
        this.mTouchView3 = (ImageView) mActivity.findViewById(R.id.touch_view3);
        this.mTouchView3.setOnClickListener(mClickListener);

    }

    /**
     * Sets up the use-pen script. Five hint groups with pointers and bubbles are found, and
     * fifteen touch catchers route stray taps to the invalid-action toast through uClickListener.
     * The second arrow gets an animation-list resource because onChangedPenStyle casts its
     * drawable to AnimationDrawable; the first arrow gets none.
     */
    private void initUsePenView() {
        this.mResizeToolbarView = (RelativeLayout) mActivity.findViewById(R.id.user_pen_resize_toolbar_setting_view);
        this.mResizeToolbarView.setVisibility(View.VISIBLE);
        this.mResizeToolbarView.setOnClickListener(uClickListener);

        this.mResizePenSettings = (RelativeLayout) mActivity.findViewById(R.id.user_pen_resize_pen_settings);
        this.mResizeTapnHold = (RelativeLayout) mActivity.findViewById(R.id.user_pen_resize_tap_and_hold);
        this.mResizePanel = (RelativeLayout) mActivity.findViewById(R.id.user_pen_resize_panel);
        this.mResizeColor = (RelativeLayout) mActivity.findViewById(R.id.user_pen_resize_color);
        this.mResizeSave = (RelativeLayout) mActivity.findViewById(R.id.user_pen_resize_save);

        this.mText1 = (RelativeLayout) mActivity.findViewById(R.id.user_pen_resize_pen_settings_text);
        this.mText2 =  (RelativeLayout) mActivity.findViewById(R.id.user_pen_resize_tap_and_hold_text);
        this.mText3 =  (RelativeLayout) mActivity.findViewById(R.id.user_pen_resize_panel_text);
        this.mText4 =  (RelativeLayout) mActivity.findViewById(R.id.user_pen_resize_color_text);
        this.mText5 =  (RelativeLayout) mActivity.findViewById(R.id.user_pen_resize_save_text);

        this.mBlinkAnimation =  AnimationUtils.loadAnimation(mActivity, R.anim.help_blink_pointer);
        mBubbleAnimation =  AnimationUtils.loadAnimation(mActivity, R.anim.bubble_animation);
        mBubbleAnimation.setStartOffset(500);

        this.mPoint1 =  (ImageView) mActivity.findViewById(R.id.user_pen_help_tap1);
        this.mPoint1.startAnimation(mBlinkAnimation);
        this.mPoint1.setOnClickListener(uClickListener);
        this.mText1.startAnimation(mBubbleAnimation);

        this.mArrow1 = (ImageView) mActivity.findViewById(R.id.user_pen_resize_arrow_image);
        // Unlike the toolbar script, this arrow gets no animation resource, and the use-pen click
        // handler never starts mAnim1.
        this.mPoint2 = (ImageView) mActivity.findViewById(R.id.user_pen_help_tap2);
        this.mArrow2 = (ImageView) mActivity.findViewById(R.id.user_pen_resize_arrow_image2);
        this.mArrow2.setImageResource(R.anim.help_motion_pan);
        this.mPoint3 = (ImageView) mActivity.findViewById(R.id.user_pen_help_tap3);
        this.mPoint4 =  (ImageView) mActivity.findViewById(R.id.user_pen_help_tap4);

        this.mPoint5 =  (ImageView) mActivity.findViewById(R.id.user_pen_help_tap5);

        this.mPoint1.requestFocus();
        this.mPoint1.setOnKeyListener(mKeyListener);
        this.mTouchView1 = (ImageView) mActivity.findViewById(R.id.user_pen_touch_view1);
        this.mTouchView1.setOnClickListener(uClickListener);
        this.mTouchView2 = (ImageView) mActivity.findViewById(R.id.user_pen_touch_view2);
        this.mTouchView2.setOnClickListener(uClickListener);
        this.mTouchView3 = (ImageView) mActivity.findViewById(R.id.user_pen_touch_view3);
        this.mTouchView3.setOnClickListener(uClickListener);
        this.mTouchView4 = (ImageView) mActivity.findViewById(R.id.user_pen_touch_view4);
        this.mTouchView4.setOnClickListener(uClickListener);
        this.mTouchView5 = (ImageView) mActivity.findViewById(R.id.user_pen_touch_view5);
        this.mTouchView5.setOnClickListener(uClickListener);
        this.mTouchView6 = (ImageView) mActivity.findViewById(R.id.user_pen_touch_view6);
        this.mTouchView6.setOnClickListener(uClickListener);
        this.mTouchView7 = (ImageView) mActivity.findViewById(R.id.user_pen_touch_view7);
        this.mTouchView7.setOnClickListener(uClickListener);
        this.mTouchView8 = (ImageView) mActivity.findViewById(R.id.user_pen_touch_view8);
        this.mTouchView8.setOnClickListener(uClickListener);
        this.mTouchView9 = (ImageView) mActivity.findViewById(R.id.user_pen_touch_view9);
        this.mTouchView9.setOnClickListener(uClickListener);
        this.mTouchView10 = (ImageView) mActivity.findViewById(R.id.user_pen_touch_view10);
        this.mTouchView10.setOnClickListener(uClickListener);
        this.mTouchView11 = (ImageView) mActivity.findViewById(R.id.user_pen_touch_view11);
        this.mTouchView11.setOnClickListener(uClickListener);
        this.mTouchView12 = (ImageView) mActivity.findViewById(R.id.user_pen_touch_view12);
        this.mTouchView12.setOnClickListener(uClickListener);
        this.mTouchView13 = (ImageView) mActivity.findViewById(R.id.user_pen_touch_view13);
        this.mTouchView13.setOnClickListener(uClickListener);
        this.mTouchView14 = (ImageView) mActivity.findViewById(R.id.user_pen_touch_view14);
        this.mTouchView14.setOnClickListener(uClickListener);
        this.mTouchView15 = (ImageView) mActivity.findViewById(R.id.user_pen_touch_view15);
        this.mTouchView15.setOnClickListener(uClickListener);

        // Requires a current note with a canvas helper. From here on, every pen change on the
        // canvas goes through mPenChange.
        SpenSurfaceView mSpen = this.mNoteActionBar.getCurrentNote().getCanvasHelper().getSpenView();
        mSpen.setPenChangeListener(mPenChange);
    }

    /**
     * Click handler for the move/resize script. Only pointer 1 advances it; every other registered
     * view shows the invalid-action toast.
     */
    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            int id = v.getId();
            switch (id) {
            case R.id.help_tap1:
               if (mNoteActionBar != null) {
                   mSettingsView = mNoteActionBar.resizingToolbarHelpMode();
                   mPenSettingView = mNoteActionBar.resizingToolbarGetSettingPenLayout();
               }

               mResizePenSettings.setVisibility(View.GONE);

               // A view that still has a parent cannot be added to another parent, so the hint is
               // first detached from the overlay layout before it is reparented into the settings
               // panel.
               ViewGroup oldParenOfTapnHold = (ViewGroup)mResizeTapnHold.getParent();
                if (oldParenOfTapnHold != null) {
                    oldParenOfTapnHold.removeView(mResizeTapnHold);
                }

               // mPenSettingView is dereferenced even when mNoteActionBar is null, so this step
               // depends on the action bar having opened the panel in the block above.
               mPenSettingView.setActionListener(mActionListener);

               mSettingsView.addView(mResizeTapnHold);
               mResizeTapnHold.setVisibility(View.VISIBLE);
               mAnim1 = (AnimationDrawable) mArrow1.getDrawable();
               mAnim1.start();
               mPoint2.startAnimation(mBlinkAnimation);
               mText2.startAnimation(mBubbleAnimation);
               break;
            // Covers the background view and the touch catchers.
            default:
                showInvalidActionToast();
                break;
            }
        }
    };

    /**
     * Click handler for the use-pen script. Pointer 1 opens the pen settings, installs the preset,
     * seek bar and action listeners, and shows the style hint. Later steps are driven by those
     * listeners.
     */
    private final View.OnClickListener uClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            int id = v.getId();
            switch (id) {
            case R.id.user_pen_help_tap1:
                if (mNoteActionBar != null) {
                    mSettingsView = mNoteActionBar.resizingToolbarHelpMode();
                    mPenSettingView = mNoteActionBar.resizingToolbarGetSettingPenLayout();
                    // Registers the canvas helper listener whose style and colour callbacks move
                    // the flow from PEN_STYLE to PEN_SIZE and from PEN_COLOR to PEN_SAVE.
                    getPenChange();
                    // Disables saving presets in the panel while this help flow runs.
                    mPenSettingView.setPresetSaveEnabled(false);
                    mPenSettingView.setPresetListener(mPresetListener);
                    mPenSettingView.setSeekBarChangeListener(mSeekBarListener);
                }
                mResizePenSettings.setVisibility(View.GONE);

                ViewGroup oldParenOfTapnHold = (ViewGroup)mResizeTapnHold.getParent();
                 if (oldParenOfTapnHold != null) {
                     oldParenOfTapnHold.removeView(mResizeTapnHold);
                 }

                mPenSettingView.setActionListener(mActionListener);

                mSettingsView.addView(mResizeTapnHold);
                mResizeTapnHold.setVisibility(View.VISIBLE);
                mPoint2.startAnimation(mBlinkAnimation);
                mText2.startAnimation(mBubbleAnimation);
                break;

            default:
                showInvalidActionToast();
                break;
            }
        }
    };

    /**
     * Only onAdded takes part in the help flow; selecting or deleting a preset is ignored.
     */
    private final SpenSettingPenLayout.PresetListener mPresetListener = new SpenSettingPenLayout.PresetListener() {
        @Override
        public void onSelected(final int index) {
        }

        // Adding a preset ends the use-pen script, but only once the colour step has moved
        // HELPER_PROGRESSING to PEN_SAVE. An earlier add does nothing here.
        @Override
        public void onAdded(final SpenSettingPenInfo penInfo) {
            if (HELPER_PROGRESSING == PEN_SAVE) {
                mResizeSave.setVisibility(View.GONE);
                toolbarOnResized();
            }
        }

        @Override
        public void onDeleted(final int index) {

        }

    };

    /**
     * Moves the flow from PEN_SIZE to PEN_COLOR on the first seek bar change. Later changes fall
     * through because the step has already moved on.
     */
    private final SpenSettingPenLayout.SeekBarChangeListener mSeekBarListener =
        new SpenSettingPenLayout.SeekBarChangeListener() {

        @Override
        public void onProgressChanged() {
            // Reached only after onChangedPenStyle has set PEN_SIZE, so mResizePanel has already
            // been reparented into mSettingsView.
            if (HELPER_PROGRESSING == PEN_SIZE) {

               mResizePanel.setVisibility(View.GONE);

               ViewGroup oldParenOfColor = (ViewGroup)mResizeColor.getParent();
                if (oldParenOfColor != null) {
                    oldParenOfColor.removeView(mResizeColor);
                }

                mResizeColor.setVisibility(View.VISIBLE);
                mSettingsView.addView(mResizeColor);
                mPoint4.startAnimation(mBlinkAnimation);
                mText4.startAnimation(mBubbleAnimation);
                mPenSettingView.setVisibilityChangedListener(mViewListener);
                // Returning false lets the touch continue to the pointer's normal handling. The
                // listener only records that the colour pointer was touched, for mViewListener to
                // use.
                mPoint4.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mColor = true;
                        return false;
                    }
                });
                HELPER_PROGRESSING = PEN_COLOR;
            }
        }
    };

    /**
     * Installed at the colour step. When the pen layout turns GONE right after the colour pointer
     * was touched, it makes the layout visible again, once per touch.
     */
    private final SpenSettingPenLayout.ViewListener mViewListener =
        new SpenSettingPenLayout.ViewListener() {
        @Override
        public void onVisibilityChanged(final int visibility) {
            switch (visibility) {
            case View.GONE:
                if(mColor){
                    mColor = false;
                    mPenSettingView.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    };

    /**
     * Drives the move/resize script. It is also installed in the use-pen script, so a move there
     * runs toolbarOnMoved as well.
     */
    private final SpenSettingPenLayout.ActionListener mActionListener = new SpenSettingPenLayout.ActionListener() {
        @Override
        public void onResized() {
            if(mFinishmove){
                toolbarOnResized();
            }
        }

        // Waits one second without blocking the thread that delivers the callback, then shows the
        // resize hint.
        @Override
        public void onMoved() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toolbarOnMoved();
                }
            }, 1000);
        }


    };

    /**
     * Keeps one Toast and only swaps its text, and shows it only when it is not already on screen,
     * so rapid invalid taps do not stack toasts.
     */
    private void showInvalidActionToast() {
        if(null == toast) {
            toast = Toast.makeText(mActivity, R.string.string_invalid_action_try_again, Toast.LENGTH_SHORT);
        } else {
            toast.setText(mActivity.getString(R.string.string_invalid_action_try_again));
        }
        // getView assumes a toast made by makeText, which always has a view here because this
        // method creates it.
        if(!toast.getView().isShown()){
            toast.show();
        }
    }

    /**
     * Second step of the move/resize script. It stops the arrow from step one, closes and reopens
     * the settings panel, and moves the resize hint into the new container. It also turns on
     * mFinishmove so that the next onResized finishes the help.
     */
    private void toolbarOnMoved() {
        if(mAnim1!=null){
            mAnim1.stop();
        }

        if (mNoteActionBar != null) {
            mNoteActionBar.closeOption();
            // The panel container is fetched again after closeOption and kept apart from
            // mSettingsView, so the resize hint goes into the reopened panel.
            mSettingsView2 = mNoteActionBar.resizingToolbarHelpMode();
            mPenSettingView = mNoteActionBar.resizingToolbarGetSettingPenLayout();
            if(mPenSettingView!=null){
                mPenSettingView.setActionListener(mActionListener);
            }
        }
        mResizeTapnHold.setVisibility(View.GONE);

        // Detaching comes first because addView fails for a view that still has a parent.
        ViewGroup oldParentOfResizePanel = (ViewGroup) mResizePanel.getParent();
        if (oldParentOfResizePanel != null) {
            oldParentOfResizePanel.removeView(mResizePanel);
        }

        mSettingsView2.addView(mResizePanel);
        mResizePanel.setVisibility(View.VISIBLE);
        mAnim2 = (AnimationDrawable) mArrow2.getDrawable();
        mAnim2.start();

        FrameLayout.LayoutParams params1 =
            (FrameLayout.LayoutParams)mResizePanel.getLayoutParams();
        if(mPenSettingView != null) {

            // The top margin follows the live panel height. For example, a height of 1100 places
            // the hint 95 pixels down, and a height of 900 gives minus 105.
            params1.setMargins(0,( mPenSettingView.getHeight() - PENSETTINGSVIEW_HEIGHT )
                    ,0,0);
            // Short pen settings panel: move the hint text to a fixed position
            if(mPenSettingView.getHeight()<703.5){
                RelativeLayout.LayoutParams params2 ;
                params2  = (RelativeLayout.LayoutParams) mText3.getLayoutParams();
                params2.setMargins(0, 804, 0, 0);
            }
        }
        mPoint3.startAnimation(mBlinkAnimation);
        mText3.startAnimation(mBubbleAnimation);

        // Set before the delayed re-show so that a resize that arrives during the 500 ms wait
        // already completes the help.
        mFinishmove = true;
        // After 500 ms, makes the pen settings panel visible again if the move left it hidden. The
        // Handler is created on the calling thread, so this needs a thread with a Looper.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if(mPenSettingView.getVisibility()!=(View.VISIBLE)){
                            mPenSettingView.setVisibility(View.VISIBLE);
                        }
                    }
                },500);
    }
    /**
     * Makes the colour and size override in mPenChange run only on the first pen change of this
     * instance.
     */
    private boolean isFirstColor = false;

    /**
     * Copies canvas pen changes into the app's stored pen info and forwards each difference to the
     * canvas helper listener. Those forwarded style and colour calls are what move the use-pen
     * script forward.
     */
    private final SpenPenChangeListener mPenChange = new SpenPenChangeListener() {
        @Override
        public void onChanged(SpenSettingPenInfo penInfo) {
            final SettingView settingView = mNoteActionBar.getCurrentNote().getCanvasHelper()
                    .getSettingViewForHelpmode();
            SpenSettingPenInfo appInfo = settingView.getCurrentAppPenInfo();
            if (appInfo != null) {
                // On the first change, the pen is forced to black with the seek bar size from the
                // dimension resource, and the stored info is set to white with size 10. Because
                // black and white differ, the first change always saves and always reports a
                // colour change.
                if (!isFirstColor) {
                    penInfo.color = Color.BLACK;
                    appInfo.color = Color.WHITE;
                    float penSize = mActivity.getResources()
                            .getDimension(R.dimen.note_help_use_seekbar_size);
                    Log.e("penSize", "penSize:" + penSize);
                    penInfo.size = penSize;
                    appInfo.size = 10.f;
                    isFirstColor = true;
                }
                // Saves only when one of the compared fields differs. Identical pen info leaves
                // the stored settings as they are.
                if (penInfo.color != appInfo.color
                    || !penInfo.advancedSetting.equals(appInfo.advancedSetting)
                    || penInfo.isCurvable != appInfo.isCurvable
                    || !penInfo.name.equals(appInfo.name)
                    || penInfo.size != appInfo.size) {
                    settingView.savePenInfo(penInfo);
                }

                CanvasHelperListener.CanvasHelperPenChangeListener penChangeListener = mNoteActionBar.getCurrentNote()
                        .getCanvasHelper().getCanvasHelperPenChangeListener();
                if (penChangeListener != null) {
                    // A style change also reports the current colour, so if the colour differs as
                    // well, onChangedPenColor runs twice for one change.
                    if (!penInfo.name.equals(appInfo.name)) {
                        penChangeListener.onChangedPenStyle(penInfo.name);
                        penChangeListener.onChangedPenColor(penInfo.color);
                    }
                    if (penInfo.color != appInfo.color) {
                        penChangeListener.onChangedPenColor(penInfo.color);
                    }
                    if (penInfo.size != appInfo.size) {
                        penChangeListener.onChangedPenSize(penInfo.size);
                    }
                }

            }
        }
    };

    /**
     * Ends either script. It hides the last hint, lets NoteActivity run sendMsg, and schedules
     * mFinishHandler to finish the activity 2 seconds later.
     */
    private void toolbarOnResized() {
        this.mResizePanel.setVisibility(View.GONE);
        if(mActivity!=null && mActivity instanceof NoteActivity) {
            ((NoteActivity)mActivity).sendMsg();
        }
        // Sent to the static handler, so the finish still happens if this instance is no longer
        // referenced.
        mFinishHandler.sendEmptyMessageDelayed(1, 2000);
    }

    /**
     * Replaces the canvas helper's pen change listener for the rest of the help. The toolbar's pen
     * style and button colour stay in sync, and the style and colour changes advance the help
     * steps.
     */
    private void getPenChange() {
        mNoteActionBar.getCurrentNote().getCanvasHelper()
                .setCanvasHelperPenChangeListener(new CanvasHelperListener.CanvasHelperPenChangeListener() {

            @Override
	        public void onChangedPenSize(final float	penSize) {
            }

            @Override
            public void changePenModeForced() {
            }

            // The toolbar is always updated. The help step advances only while it is still at
            // PEN_STYLE.
            @Override
            public void onChangedPenStyle(final String penName) {
                mNoteActionBar.getToolBar().changeCurrentPenStyle(penName);

                // Shows the size hint with the second arrow animation inside the settings panel,
                // then moves to PEN_SIZE so that mSeekBarListener takes the next step.
                if (HELPER_PROGRESSING == PEN_STYLE) {
                    mResizeTapnHold.setVisibility(View.GONE);

                    ViewGroup oldParenOfPanel = (ViewGroup)mResizePanel.getParent();
                    if (oldParenOfPanel != null) {
                        oldParenOfPanel.removeView(mResizePanel);
                    }

                    mResizePanel.setVisibility(View.VISIBLE);
                    mSettingsView.addView(mResizePanel);
                    mAnim2 = (AnimationDrawable) mArrow2.getDrawable();
                    mAnim2.start();
                    mPoint3.startAnimation(mBlinkAnimation);
                    mText3.startAnimation(mBubbleAnimation);
                    HELPER_PROGRESSING = PEN_SIZE;
                }
            }

            // The toolbar button colour is always updated. Only while the step is PEN_COLOR is the
            // colour hint replaced by the save hint and the step moved to PEN_SAVE, which makes
            // mPresetListener.onAdded the final step.
            @Override
            public void onChangedPenColor(final int penColor) {
                mNoteActionBar.getToolBar().changeButtonColor(penColor, ToolBarView.ToolMode.DRAW);

                if (HELPER_PROGRESSING == PEN_COLOR) {
                    mResizeColor.setVisibility(View.GONE);

                    ViewGroup oldParenOfSave = (ViewGroup)mResizeSave.getParent();
                    if (oldParenOfSave != null) {
                        oldParenOfSave.removeView(mResizeSave);
                    }

                    mResizeSave.setVisibility(View.VISIBLE);
                    mSettingsView.addView(mResizeSave);
                    mPoint5.startAnimation(mBlinkAnimation);
                    mText5.startAnimation(mBubbleAnimation);
                    HELPER_PROGRESSING = PEN_SAVE;
                }
            }


        });
    }
}
