/*
 * Builds a compound size or opacity control from a seek bar placed between a minus and a plus
 * image button, with a bold value label above it, and forwards every change to one
 * SPenSeekBarChangeListner. The constructor builds the views first and then attaches listeners.
 * Taps on the buttons step progress by one, and long presses start a runnable that keeps stepping
 * every 20 ms until a touch-up, a touch that leaves the button or an Enter key release clears the
 * shared mAutoIncrement or mAutoDecrement flag. The central change listener reads those flags to
 * choose the onUpdate argument and to dim or disable a button at either end of the range. The type
 * passed to the constructor selects between two label and track layouts.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsSeekBar;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class SPenSeekBarView extends RelativeLayout {
    /**
     * Only SIZE (-1) and ALPHA (0) are at or below SPEN_SEEKBAR_TYPE_ALPHA, so only they get the
     * divider line, the centered label and the shadow layer; every larger type gets a left-aligned
     * label and a wider track padding.
     */
    protected static final int SPEN_SEEKBAR_TYPE_SIZE = -1;
    protected static final int SPEN_SEEKBAR_TYPE_ALPHA = 0;
    protected static final int SPEN_SEEKBAR_TYPE_CURSIVE = 2;
    protected static final int SPEN_SEEKBAR_TYPE_SUSTENANCE = 3;
    protected static final int SPEN_SEEKBAR_TYPE_DUMMY = 4;
    protected static final int SPEN_SEEKBAR_TYPE_MODULATION = 6;
    /**
     * Height in dp of the inner row that holds the buttons, label and seek bar; converted to
     * pixels before use.
     */
    protected static final int SEEKBAR_LAYOUT_HEIGHT = 50;
    /**
     * API level 21; at or above it the buttons and bar use ripple backgrounds and the bar's split
     * track is turned off.
     */
    private static final int LL_VERSION_CODE = 21;
    /**
     * Milliseconds between auto-repeat steps, so a held button moves about 50 steps per second;
     * for example, 100 steps take about two seconds.
     */
    private static final int REP_DELAY = 20;
    protected static String mDefaultPath = "";
    protected SPenTextUtil mStringUtil;
    protected SeekBar mSeekBar;
    protected Context mContext;
    private final int mSdkVersion = Build.VERSION.SDK_INT;
    private final SpenImageLoader mImageLoader;
    private final SPenImageUtil mDrawableImg;
    private final DisplayMetrics localDisplayMetrics;

    /**
     * Image resource paths used by the seekbar views
     */
    private static final String lineDivider = mDefaultPath + "snote_popup_line";
    private static final String plusBgPath = mDefaultPath + "snote_popup_progress_btn_plus_normal";
    private static final String plusBgPressPath = mDefaultPath + "snote_popup_progress_btn_plus_press";
    private static final String plusBgFocusPath = mDefaultPath + "snote_popup_progress_btn_plus_focus";
    private static final String plusBgDimPath = mDefaultPath + "snote_popup_progress_btn_plus_dim";
    private static final String minusBgPath = mDefaultPath + "snote_popup_progress_btn_minus_normal";
    private static final String minusBgPressPath = mDefaultPath + "snote_popup_progress_btn_minus_press";
    private static final String minusBgFocusPath = mDefaultPath + "snote_popup_progress_btn_minus_focus";
    private static final String minusBgDimPath = mDefaultPath + "snote_popup_progress_btn_minus_dim";
    private static final String handelPath = mDefaultPath + "progress_handle_normal";
    private static final String handelPressPath = mDefaultPath + "progress_handle_press";
    private static final String handelFocusPath = mDefaultPath + "progress_handle_focus";
    private static final String progressShadowPath = mDefaultPath + "progress_shadow";

    /**
     * Fill of the clipped progress layer; it starts transparent, so the filled part shows nothing
     * until a caller colors it through getSeekBarColor.
     */
    private GradientDrawable mSeekBarColor;
    /**
     * Track background layer, kept so setAlpha can fade it without touching the fill or shadow
     * layers.
     */
    private Drawable bgDrawable;
    /**
     * Default track image; the five-argument constructor replaces it before initView reads it.
     */
    private String progressBgPath = mDefaultPath + "progress_bg";

    private TextView mPenSeekbarTextView;
    ImageButton mMinusButton;
    ImageButton mPlusButton;

    /**
     * Type of seekbar
     */
    int mSeekbarType = 0;
    /**
     * Set by a long click and cleared only by the matching button's touch or key listener; while
     * set, mRptRunnable keeps re-posting itself.
     */
    boolean mAutoDecrement = false;
    boolean mAutoIncrement = false;

    /**
     * Created with no looper argument, so it runs on the thread that built the view; the repeat
     * steps therefore run on that thread.
     */
    final Handler repeatUpdateHandler = new Handler();
    /**
     * Dereferenced without a null check by every seek bar and button callback, so it must be set
     * through setSPenSeekBarChangeListener before the user can touch the control.
     */
    SPenSeekBarChangeListner mSPenSeekBarChangeListner;

    final SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Re-sends the final progress as not user-made, so the owner gets onProgressChanged
            // and, unless a repeat is active, onUpdate(true, progress) before onStopTrackingTouch.
            mSeekBarChangeListener.onProgressChanged(mSeekBar,
                    mSeekBar.getProgress(), false);
            mSPenSeekBarChangeListner.onStopTrackingTouch(seekBar, mSeekbarType);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mSPenSeekBarChangeListner.onStartTrackingTouch(seekBar, mSeekbarType);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            mSPenSeekBarChangeListner.onProgressChanged(seekBar, progress, fromUser, mSeekbarType);
            // onUpdate gets false while a drag or repeat is in progress and true for other
            // changes; the touch and key listeners send the closing true when a repeat ends.
            if (fromUser || mAutoDecrement || mAutoIncrement) {
                mSPenSeekBarChangeListner.onUpdate(false, mSeekBar.getProgress());
            } else {
                mSPenSeekBarChangeListner.onUpdate(true, mSeekBar.getProgress());
            }
            // At the maximum, a tap disables the plus button outright; during a repeat it is only
            // dimmed to 0.45 so it stays enabled, because the framework passes touches to a view's
            // touch listener only while that view is enabled, and the release must reach
            // mPlusButtonOnTouchListener to clear mAutoIncrement.
            if (mSeekBar.getProgress() == mSeekBar.getMax()) {
                mPlusButton.setSelected(false);
                if (!mAutoIncrement) {
                    mPlusButton.setEnabled(false);
                } else {
                    mPlusButton.setAlpha(0.45f);
                }
            } else {
                mPlusButton.setAlpha(1f);
                mPlusButton.setEnabled(true);
            }
            // Same rule as the plus button at zero: disable after a tap, only dim during a repeat
            // so the release still reaches the minus touch listener.
            if (mSeekBar.getProgress() == 0) {
                mMinusButton.setSelected(false);
                if (!mAutoDecrement) {
                    mMinusButton.setEnabled(false);
                } else {
                    mMinusButton.setAlpha(0.45f);
                }
            } else {
                mMinusButton.setAlpha(1f);
                mMinusButton.setEnabled(true);
            }
        }
    };

    /**
     * Steps by one; the seek bar clamps to its range and calls mSeekBarChangeListener, which
     * refreshes both button states.
     */
    private final View.OnClickListener mPlusButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mSeekBar.incrementProgressBy(1);
        }
    };

    private final View.OnClickListener mMinusButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mSeekBar.incrementProgressBy(-1);
        }
    };

    private final View.OnLongClickListener mPlusButtonLongClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            mAutoIncrement = true;
            mPlusButton.setSelected(true);
            // Returns true so no click follows release; the repeat stops only when the touch or
            // key listener clears mAutoIncrement.
            repeatUpdateHandler.post(mRptRunnable);
            return true;
        }
    };

    private final View.OnLongClickListener mMinusButtonLongClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            mAutoDecrement = true;
            mMinusButton.setSelected(true);
            // Returns true like the plus long click; mAutoDecrement must be cleared by the touch
            // or key listener, or the runnable keeps re-posting itself.
            repeatUpdateHandler.post(mRptRunnable);
            return true;
        }
    };

    /**
     * Ends a plus repeat when the finger lifts, the gesture is cancelled, or the touch moves
     * outside the button's bounds.
     */
    private final View.OnTouchListener mPlusButtonOnTouchListener = new ImageButton.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Coordinates are relative to the button, so a negative value or one past its width or
            // height means the finger has left it.
            if ((event.getAction() == MotionEvent.ACTION_UP)
                    || (event.getAction() == MotionEvent.ACTION_CANCEL)
                    || (event.getX() < 0) || (event.getY() < 0)
                    || (event.getX() > mPlusButton.getWidth())
                    || (event.getY() > mPlusButton.getHeight())) {
                if (mAutoIncrement) {
                    mPlusButton.setSelected(false);
                    mAutoIncrement = false;
                    // Sends the closing onUpdate(true) that the repeat steps withheld by passing
                    // false.
                    mSPenSeekBarChangeListner.onUpdate(true, mSeekBar.getProgress());
                    // The repeat only dimmed the button at the maximum; now that the finger is up,
                    // the alpha is restored and the button is disabled as a tap would leave it.
                    if (mSeekBar.getProgress() == mSeekBar.getMax()) {
                        mPlusButton.setAlpha(1f);
                        mPlusButton.setEnabled(false);
                    }
                }
            }
            // Returns false so ImageButton still performs its own press, click and long-click
            // handling.
            return false;
        }
    };

    private final View.OnTouchListener mMinusButtonOnTouchListener = new ImageButton.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if ((event.getAction() == MotionEvent.ACTION_UP) ||
                    (event.getAction() == MotionEvent.ACTION_CANCEL)
                    || (event.getX() < 0) || (event.getY() < 0)
                    || (event.getX() > mMinusButton.getWidth())
                    || (event.getY() > mMinusButton.getHeight())) {
                if (mAutoDecrement) {
                    mMinusButton.setSelected(false);
                    mAutoDecrement = false;
                    mSPenSeekBarChangeListner.onUpdate(true, mSeekBar.getProgress());
                    if (mSeekBar.getProgress() == 0) {
                        mMinusButton.setAlpha(1f);
                        mMinusButton.setEnabled(false);
                    }
                }
            }
            return false;
        }
    };

    /**
     * Enter key counterpart of the touch listener: releasing Enter after a key long press ends the
     * plus repeat the same way; other keys and key-down pass through untouched.
     */
    private final View.OnKeyListener mPlusButtonOnKeyListener = new ImageButton.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    if (mAutoIncrement) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            mPlusButton.setSelected(false);
                            mAutoIncrement = false;
                            mSPenSeekBarChangeListner.onUpdate(true, mSeekBar.getProgress());
                            if (mSeekBar.getProgress() == mSeekBar.getMax()) {
                                mPlusButton.setAlpha(1f);
                                mPlusButton.setEnabled(false);
                            }
                        }
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Mirror of the plus key listener for the minus repeat, disabling the button if progress
     * stopped at zero.
     */
    private final View.OnKeyListener mMinusButtonOnKeyListener = new ImageButton.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    if (mAutoDecrement) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            mMinusButton.setSelected(false);
                            mAutoDecrement = false;
                            mSPenSeekBarChangeListner.onUpdate(true, mSeekBar.getProgress());
                            if (mSeekBar.getProgress() == 0) {
                                mMinusButton.setAlpha(1f);
                                mMinusButton.setEnabled(false);
                            }
                        }
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Moves the bar by one per left or right press while it has focus.
     */
    private final View.OnKeyListener mSeekbarKeyListner = new SeekBar.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // On a press with focus, the bar moves one step and the event is consumed;
                    // other actions and unfocused events are also consumed, so the arrows never
                    // reach the framework's own seek bar handling.
                    if (mSeekBar.isFocused() && (event.getAction() == MotionEvent.ACTION_DOWN)) {
                        if (mSeekBar.getProgress() == 0) {
                            // At zero the left press is not consumed, so normal focus navigation
                            // can move out of the bar.
                            return false;
                        } else {
                            mSeekBar.incrementProgressBy(-1);
                            return true;
                        }
                    } else {
                        return true;
                    }
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (mSeekBar.isFocused() && (event.getAction() == MotionEvent.ACTION_DOWN)) {
                        if (mSeekBar.getProgress() == mSeekBar.getMax()) {
                            // At the maximum the right press is not consumed, so focus can move to
                            // the next view.
                            return false;
                        } else {
                            mSeekBar.incrementProgressBy(+1);
                            return true;
                        }
                    } else {
                        return true;
                    }
            }
            return false;
        }
    };

    /**
     * Auto-repeat step: moves one unit in the active direction and re-posts itself after
     * REP_DELAY; once both flags are clear it returns without re-posting, which ends the loop.
     */
    final Runnable mRptRunnable = new Runnable() {
        @Override
        public void run() {
            // Increment is checked first, so if both flags were set only increments would happen.
            if(mAutoIncrement){
                mSeekBar.incrementProgressBy(+1);
                repeatUpdateHandler.postDelayed(this, REP_DELAY);
            } else if(mAutoDecrement){
                mSeekBar.incrementProgressBy(-1);
                repeatUpdateHandler.postDelayed( this, REP_DELAY);
            }
        }
    };

    /**
    * Constructor
    * @param context Application context
    * @param padding dp padding
    * @param spenImageLoader image loader
    * @param seekbarType type of seekbar
    */
    public SPenSeekBarView(Context context, float padding, SpenImageLoader spenImageLoader, int seekbarType) {

        // Fields that initView depends on (image helper, loader, text helper, type and display
        // metrics) are all assigned before initView runs.
        super(context);
        mContext = context;
        mDrawableImg = new SPenImageUtil(mContext, "", padding);
        mImageLoader = spenImageLoader;
        mStringUtil = new SPenTextUtil(mContext);
        mSeekbarType = seekbarType;
        localDisplayMetrics = context.getResources().getDisplayMetrics();
        initView();
    }

    /**
     * Constructor
     * @param context Application context
     * @param padding dp padding
     * @param spenImageLoader image loader
     * @param seekbarType type of seekbar
     * @param progressPath progressbar image path
     */
    public SPenSeekBarView(Context context, float padding, SpenImageLoader spenImageLoader, int seekbarType, String progressPath) {

        super(context);
        mContext = context;
        mDrawableImg = new SPenImageUtil(mContext, "", padding);
        mImageLoader = spenImageLoader;
        mStringUtil = new SPenTextUtil(mContext);
        mSeekbarType = seekbarType;
        localDisplayMetrics = context.getResources().getDisplayMetrics();
        // Must precede initView, since penSeekbar loads the track image from progressBgPath while
        // building the bar.
        progressBgPath = progressPath;
        initView();
    }

    /**
    * Seekbar view initialization
    */
    protected void initView() {
        // Layout must come first; setSeekbarListener attaches to the buttons and bar it creates.
        seekbarLayout();
        setSeekbarListener();

    }

    /**
    * Used to set the alpha value of the progress background drawable
    */
    protected void setAlpha(int alpha) {
        // Takes the Drawable alpha range 0 to 255 and fades only the track background layer;
        // passing a float instead resolves to View.setAlpha and fades the whole view.
        bgDrawable.setAlpha(alpha);
    }

    /**
    * Used to get seekbar
    * @return seekbar View
    */
    public SeekBar getPenSeekbar() {
        // Returns null after close.
        return mSeekBar;
    }

    /**
    * Used to get the seekbar attributes which has current selected colors
    * @return seekbar GradientDrawable
    */
    protected GradientDrawable getSeekBarColor() {
        // Changing this drawable's color changes the filled part of the track, because the clip
        // layer in the progress drawable wraps it.
        return mSeekBarColor;
    }

    /**
     * Used to get the text in textview
     * @return text in textview
     */
    protected String getText() {
        return mPenSeekbarTextView.getText().toString();
    }

    /**
     * Used to set the text in textview
     * @param string String to be set inside the textview
     */
    protected void setText(String string) {
        // Sets the bold label drawn above the seek bar.
        mPenSeekbarTextView.setText(string);
    }

    /**
     * Used to set X position of the textview
     * @param x X postion of the textview
     */
    protected void setTextXPosition(int x) {
        // Moves the label horizontally in pixels on top of its layout position.
        mPenSeekbarTextView.setX(x);
    }

    /**
     * Used to set Y position of the textview
     * @param y Y postion of the textview
     */
    protected void setTextYPosition(int y) {
        mPenSeekbarTextView.setY(y);
    }

    /**
    * Used to add listener to seekbar views
    */
    private void setSeekbarListener() {

        // Each view is checked separately, so attaching listeners succeeds even if a view was not
        // created.
        if (mSeekBar != null) {
            mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
            mSeekBar.setOnKeyListener(mSeekbarKeyListner);
        }
        if (mPlusButton != null) {
            mPlusButton.setOnClickListener(mPlusButtonClickListener);
            mPlusButton.setOnLongClickListener(mPlusButtonLongClickListener);
            mPlusButton.setOnTouchListener(mPlusButtonOnTouchListener);
            mPlusButton.setOnKeyListener(mPlusButtonOnKeyListener);
        }
        if (mMinusButton != null) {
            mMinusButton.setOnClickListener(mMinusButtonClickListener);
            mMinusButton.setOnLongClickListener(mMinusButtonLongClickListener);
            mMinusButton.setOnTouchListener(mMinusButtonOnTouchListener);
            mMinusButton.setOnKeyListener(mMinusButtonOnKeyListener);
        }
    }

    /**
    * Seekbar views layout initialization
    */
    private void seekbarLayout() {
        // The inner row that holds the buttons, label, bar and touch overlay; only the divider
        // line is added to this view directly.
        RelativeLayout.LayoutParams btnParams;
        RelativeLayout seekbarLayout = new RelativeLayout(mContext);
        seekbarLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
            mDrawableImg.getIntValueAppliedDensity(SEEKBAR_LAYOUT_HEIGHT)));

        mPlusButton = new ImageButton(mContext);
        btnParams = new LayoutParams(mDrawableImg.getIntValueAppliedDensity(24),
            mDrawableImg.getIntValueAppliedDensity(24));
        // With alignWithParent, the ALIGN_BOTTOM rule that names no anchor view falls back to the
        // parent's edge.
        btnParams.alignWithParent = true;

        btnParams.bottomMargin = mDrawableImg.getIntValueAppliedDensity(8);
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Plus sits at the right edge, 24 by 24 dp, 8 dp above the row's bottom.
        btnParams.addRule(RelativeLayout.ALIGN_BOTTOM);
        mPlusButton.setLayoutParams(btnParams);
        mPlusButton.setContentDescription(mStringUtil.setString("string_plus"));

        // Below Jelly Bean only setBackgroundDrawable exists, so the state images go in the
        // background there; API 21 and up use a ripple background and put the state images in the
        // image slot instead.
        if (mSdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
            mPlusButton.setBackgroundDrawable(mDrawableImg.setDrawableDimImg(plusBgPath, plusBgPressPath,
                plusBgFocusPath, plusBgDimPath, 24, 24));
        } else if (mSdkVersion >= LL_VERSION_CODE) {
            // The oval shape is the ripple's mask, so the press ripple is clipped to a circle over
            // the square button.
            ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
            mPlusButton.setBackground(new RippleDrawable(
                mDrawableImg.getColorStateList(Color.argb(45, 0, 0, 0)),
                null, shapeDrawable));
            // No pressed image is given here, since the ripple already shows the press.
            mPlusButton.setImageDrawable(mDrawableImg.setDrawableSelectImg(plusBgPath, null,
                plusBgFocusPath, null, plusBgDimPath, 24, 24));
        } else {
            mPlusButton.setBackground(mDrawableImg.setDrawableDimImg(plusBgPath, plusBgPressPath,
                plusBgFocusPath, plusBgDimPath, 24, 24));
        }

        mMinusButton = new ImageButton(mContext);
        btnParams = new LayoutParams(mDrawableImg.getIntValueAppliedDensity(24),
            mDrawableImg.getIntValueAppliedDensity(24));
        btnParams.bottomMargin = mDrawableImg.getIntValueAppliedDensity(8);
        btnParams.alignWithParent = true;
        // Minus is laid out like plus but at the left edge.
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        btnParams.addRule(RelativeLayout.ALIGN_BOTTOM);
        mMinusButton.setLayoutParams(btnParams);
        mMinusButton.setContentDescription(mStringUtil.setString("string_minus"));

        if (mSdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
            mMinusButton.setBackgroundDrawable(mDrawableImg.setDrawableDimImg(minusBgPath, minusBgPressPath,
                minusBgFocusPath, minusBgDimPath, 24, 24));
        } else if (mSdkVersion >= LL_VERSION_CODE) {
            ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
            mMinusButton.setBackground(new RippleDrawable(
                mDrawableImg.getColorStateList(Color.argb(45, 0, 0, 0)),
                null, shapeDrawable));
            mMinusButton.setImageDrawable(mDrawableImg.setDrawableSelectImg(minusBgPath, null,
                minusBgFocusPath, null, minusBgDimPath, 24, 24));
        } else {
            mMinusButton.setBackground(mDrawableImg.setDrawableDimImg(minusBgPath, minusBgPressPath,
                minusBgFocusPath, minusBgDimPath, 24, 24));
        }

        // The same GradientDrawable object is both the clip layer's content inside the bar and the
        // value getSeekBarColor returns.
        mSeekBarColor = new GradientDrawable();
        mSeekBar = penSeekbar(mSeekBarColor);

        mPenSeekbarTextView = new TextView(mContext);
        mPenSeekbarTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        mPenSeekbarTextView.setTextColor(Color.rgb(86, 87, 91));
        mPenSeekbarTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDrawableImg.getIntValueAppliedDensity(12));
        LayoutParams textLayoutParams;

        // Types above ALPHA get a label that fills the row and starts 35 dp from the left; SIZE
        // and ALPHA get a 62 by 18 dp centered label plus a divider line.
        if (mSeekbarType > SPEN_SEEKBAR_TYPE_ALPHA) {
            mPenSeekbarTextView.setGravity(Gravity.TOP | Gravity.LEFT);
            textLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            textLayoutParams.setMargins(mDrawableImg.getIntValueAppliedDensity(35), 0, 0, 0);
        } else {
            mPenSeekbarTextView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            textLayoutParams = new LayoutParams(mDrawableImg.getIntValueAppliedDensity(62),
                mDrawableImg.getIntValueAppliedDensity(18));

            // One-pixel-high divider inset 2 dp on each side and 1 dp from the top.
            RelativeLayout.LayoutParams lineLayoutParams;
            ImageView lineView = new ImageView(mContext);
            lineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                mDrawableImg.getIntValueAppliedDensity(1));
            lineLayoutParams.alignWithParent = true;
            lineLayoutParams.addRule(RelativeLayout.ALIGN_TOP);
            lineLayoutParams.topMargin = mDrawableImg.getIntValueAppliedDensity(1);
            lineLayoutParams.leftMargin = mDrawableImg.getIntValueAppliedDensity(2);
            lineLayoutParams.rightMargin = mDrawableImg.getIntValueAppliedDensity(2);
            lineView.setLayoutParams(lineLayoutParams);
            mImageLoader.addViewSetBackgroundImageLoad(lineView, lineDivider);
            // Added to this view before the inner row, so the row is drawn over the divider.
            addView(lineView);
        }

        textLayoutParams.addRule(RelativeLayout.ALIGN_BASELINE);
        mPenSeekbarTextView.setLayoutParams(textLayoutParams);

        // Add order sets drawing and touch order; the overlay added last sits on top and receives
        // touches in the bar area first.
        seekbarLayout.addView(mPenSeekbarTextView);

        seekbarLayout.setBackgroundColor(Color.TRANSPARENT);

        seekbarLayout.addView(mPlusButton);
        seekbarLayout.addView(mMinusButton);
        seekbarLayout.addView(mSeekBar);
        // Same width and horizontal margins as the seek bar, so x coordinates forwarded from the
        // overlay line up with the bar, while the overlay spans the full row height.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(mDrawableImg.getIntValueAppliedDensity(196) - 12, LayoutParams.MATCH_PARENT);
        layoutParams1.setMargins(mDrawableImg.getIntValueAppliedDensity(24), 0, mDrawableImg.getIntValueAppliedDensity(24), 0);

        RelativeLayout dummyView = new RelativeLayout(mContext);
        dummyView.setLayoutParams(layoutParams1);
        // Sends every touch in the tall overlay to the seek bar and consumes it, which makes the
        // 22 dp bar respond across the 50 dp row.
        dummyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mSeekBar.dispatchTouchEvent(event);
                return true;
            }
        });
        seekbarLayout.addView(dummyView);
        addView(seekbarLayout);
    }

    /**
    * Used to set the seekbar initial state
    * @param seekBarColor SeekBar initial gradient color
    * @return SeekBar
    */
    private SeekBar penSeekbar(GradientDrawable seekBarColor) {
        // Width is 196 dp converted to pixels minus 12 px, height 22 dp.
        final SeekBar penSeekbar = new SeekBar(mContext);
        RelativeLayout.LayoutParams seekBarLayoutParams = new RelativeLayout.LayoutParams(
                mDrawableImg.getIntValueAppliedDensity(196) - 12, mDrawableImg.getIntValueAppliedDensity(22));
        // At density exactly 2.0 the top margin gets 2 extra pixels; every other density uses 19
        // dp alone.
        if (localDisplayMetrics.density == 2.0) {
            seekBarLayoutParams.setMargins(mDrawableImg.getIntValueAppliedDensity(24),
                    mDrawableImg.getIntValueAppliedDensity(19)+2, mDrawableImg.getIntValueAppliedDensity(24), 0);
        } else {
            seekBarLayoutParams.setMargins(mDrawableImg.getIntValueAppliedDensity(24),
                    mDrawableImg.getIntValueAppliedDensity(19), mDrawableImg.getIntValueAppliedDensity(24), 0);
        }
        seekBarLayoutParams.alignWithParent = true;
        penSeekbar.setLayoutParams(seekBarLayoutParams);
        // This padding stays only for SIZE and ALPHA; larger types replace it with 10 dp per side
        // below.
        penSeekbar.setPadding(mDrawableImg.getIntValueAppliedDensity(2) + 2, 0, mDrawableImg.getIntValueAppliedDensity(2) + 1, 0);

        // On API 21 and up the pressed thumb image is the normal one, since the bar's ripple
        // background shows the press.
        if (mSdkVersion >= LL_VERSION_CODE) {
            penSeekbar.setThumb(mDrawableImg.setDrawableSelectImg(handelPath, handelPath,
                handelFocusPath, 22, 22, true));
        } else {
            penSeekbar.setThumb(mDrawableImg.setDrawableSelectImg(handelPath, handelPressPath,
                handelFocusPath, 22, 22, true));
        }

        // Shifts the thumb by 3 dp relative to the track ends.
        penSeekbar.setThumbOffset(mDrawableImg.getIntValueAppliedDensity(3));

        // Fill, stroke and corners start transparent so an uncolored bar shows only the track
        // image.
        seekBarColor.setColor(Color.TRANSPARENT);
        seekBarColor.setStroke(mDrawableImg.getIntValueAppliedDensity(1), Color.TRANSPARENT);
        seekBarColor.setCornerRadius(mDrawableImg.getIntValueAppliedDensity(4.5f));

        /**
         * Below drawable converts a rectangle color drawable to a progressbar using setProgressDrawable method
         */
        ClipDrawable seekbarClipDrawable = new ClipDrawable(seekBarColor, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        // Track image loaded at a 190 by 9 size.
        bgDrawable = mDrawableImg.setDrawableImg(progressBgPath, 190, 9);
        Drawable backDrawable;

        // Below density 1.5, when the converted 22 dp height is an odd pixel count (for example
        // 29), the track is pushed down one pixel; otherwise the inset is zero.
        if (localDisplayMetrics.density < 1.5f && mDrawableImg.getIntValueAppliedDensity(22) % 2 != 0) {
            backDrawable = new InsetDrawable(bgDrawable, 0, 1, 0, 0);
        } else {
            backDrawable = new InsetDrawable(bgDrawable, 0, 0, 0, 0);
        }

        LayerDrawable progressdDrawable;
        // Layers draw in array order, so the track sits under the clipped fill; for SIZE and ALPHA
        // the shadow image is drawn on top of both.
        if (mSeekbarType > SPEN_SEEKBAR_TYPE_ALPHA) {
            progressdDrawable = new LayerDrawable(new Drawable[]{backDrawable, seekbarClipDrawable});
            penSeekbar.setPadding(mDrawableImg.getIntValueAppliedDensity(10), 0, mDrawableImg.getIntValueAppliedDensity(10), 0);
        } else {
            Drawable progressShadowDrawable = mDrawableImg.setDrawableImg(progressShadowPath, 190, 9);
            Drawable frontDrawable = new InsetDrawable(progressShadowDrawable, 0, 0, 0, 0);
            progressdDrawable = new LayerDrawable(new Drawable[]{backDrawable, seekbarClipDrawable, frontDrawable});
        }

        // Sets ProgressBar's private minimum and maximum track heights by reflection; if the
        // fields or access are missing, the stack trace is printed and the framework's default
        // heights remain.
        try {
            Field minHeight = ProgressBar.class.getDeclaredField("mMinHeight");
            minHeight.setAccessible(true);

            Field maxHeight = ProgressBar.class.getDeclaredField("mMaxHeight");
            maxHeight.setAccessible(true);
            try {
				// Track height is 10 dp below density 1.5 and 9 dp otherwise.
				if (localDisplayMetrics.density < 1.5f) {
                    minHeight.setInt(penSeekbar, mDrawableImg.getIntValueAppliedDensity(10));
                    maxHeight.setInt(penSeekbar, mDrawableImg.getIntValueAppliedDensity(10));
                } else {
                    minHeight.setInt(penSeekbar, mDrawableImg.getIntValueAppliedDensity(9));
                    maxHeight.setInt(penSeekbar, mDrawableImg.getIntValueAppliedDensity(9));
                }
                
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // On API 21 and up, setSplitTrack(false) is called reflectively so the track is drawn
        // continuously under the thumb; any reflection failure is printed and ignored.
        if (mSdkVersion >= LL_VERSION_CODE) {
            try {
                Method setSplitTrack = AbsSeekBar.class.getMethod("setSplitTrack", boolean.class);
                try {
                    setSplitTrack.invoke(penSeekbar, false);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            // Ripple with no content and no mask, so it draws only the pressed feedback in a
            // translucent black.
            penSeekbar.setBackground(new RippleDrawable(
                mDrawableImg.getColorStateList(Color.argb(64, 0, 0, 0)),
                null, null));
        }

        penSeekbar.setProgressDrawable(progressdDrawable);
        // Marks the bar selected while a touch is down, for the thumb's selected image. No event
        // is consumed, so SeekBar's own handling gets them all.
        penSeekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isTouchConsumed = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        penSeekbar.setSelected(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        penSeekbar.setSelected(false);
                        break;

                    default:
                        break;
                }
                return isTouchConsumed;
            }
        });

        return penSeekbar;
    }


    /**
     * Used to set the seekbar listener
     * @param seekbarChangeListener SeekBar change listener
     */
    protected void setSPenSeekBarChangeListener(SPenSeekBarChangeListner seekbarChangeListener) {
        // Replaces any earlier listener; only one receives events.
        mSPenSeekBarChangeListner = seekbarChangeListener;
    }

    /**
    * releases memory when closing setting UI
    */
    protected void close() {
        // Each view is unbound and its field nulled; afterwards getters return null, and any
        // further seek bar, button or text call would dereference a null field.
        mDrawableImg.unbindDrawables(mPenSeekbarTextView);
        mPenSeekbarTextView = null;

        mDrawableImg.unbindDrawables(mMinusButton);
        mMinusButton = null;

        mDrawableImg.unbindDrawables(mPlusButton);
        mPlusButton = null;

        mDrawableImg.unbindDrawables(mSeekBar);
        mSeekBar = null;

        mSeekBarColor = null;
    }

    /**
     * Told about the seek bar's drags and value changes; type is the seekbar type given to the
     * constructor, except for onUpdate, which receives the current progress.
     */
    interface SPenSeekBarChangeListner {
        /**
         * Called after a final onProgressChanged with fromUser false for the same gesture.
         */
        void onStopTrackingTouch(SeekBar seekBar, int type);

        void onStartTrackingTouch(SeekBar seekBar, int type);

        /**
         * fromUser is false for button taps, repeat steps, arrow keys and the final re-send at the
         * end of a drag.
         */
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser, int type);

        /**
         * The boolean is false while a drag or auto-repeat is running and true for other changes
         * and when a repeat is released.
         */
        void onUpdate(boolean fromUser, int type);
    }
}
