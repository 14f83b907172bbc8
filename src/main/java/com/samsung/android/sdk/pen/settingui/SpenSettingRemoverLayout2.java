/*
 * Reuses the cutter views built by SpenSettingRemoverLayout under eraser names, hooks a listener
 * object to each and adds two popup buttons to the title. Type choice turns a remembered size into
 * seek bar progress, so the bar's own change listener applies it. The body height is animated by a
 * Timer task holding the from and to heights; the timer and the step counter mCount are shared by
 * every run, and close stops the timer before dropping both host listeners.
 */
package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import java.util.Timer;

/**
 * The remover setting panel with buttons that ask the host to show it as a large or a small popup.
 * Built on the views of SpenSettingRemoverLayout; its sizes step by the shorter canvas side over
 * 1080.
 */
@SuppressLint({ "ViewConstructor" })
public class SpenSettingRemoverLayout2 extends SpenSettingRemoverLayout {
    SpenSettingRemoverLayout2$EventListener mEraserListener;
    SpenSettingRemoverLayout2$PopupListener mPopupListener;
    final ImageButton mEraserType01;
    final ImageButton mEraserType02;
    final ImageButton mEraserPlusButton;
    final ImageButton mEraserMinusButton;
    final SeekBar mEraserSizeSeekBar;
    final ImageButton mPopupMaxButton;
    final ImageButton mPopupMinButton;
    // Created with no looper argument, so it posts to the looper of the thread that builds the
    // panel.
    final Handler mHandler = new Handler();
    Timer mScrollTimer;
    int mCount;

    public SpenSettingRemoverLayout2(Context context, String customImagePath, RelativeLayout relativeLayout) {
        super(context, customImagePath, relativeLayout);
        mEraserType01 = mCutterType01;
        mEraserType02 = mCutterType02;
        mEraserPlusButton = mCutterPlusButton;
        mEraserMinusButton = mCutterMinusButton;
        mEraserSizeSeekBar = mCutterSizeSeekBar;
        // The body is taken as the panel's second child, and its last child is given a click
        // listener, so both depend on the child order the parent layout builds.
        ViewGroup body = (ViewGroup) getChildAt(1);
        body.setOnTouchListener(new SpenSettingRemoverLayout2$1(this));
        body.getChildAt(body.getChildCount() - 1).setOnClickListener(new SpenSettingRemoverLayout2$2(this));
        mCutterAllCheckBox.setOnCheckedChangeListener(new SpenSettingRemoverLayout2$3(this));
        // Both type buttons get their own instance of the same click listener class, while their
        // touch listeners differ.
        mEraserType01.setOnClickListener(new SpenSettingRemoverLayout2$12(this));
        mEraserType01.setOnTouchListener(new SpenSettingRemoverLayout2$14(this));
        mEraserType02.setOnClickListener(new SpenSettingRemoverLayout2$12(this));
        mEraserType02.setOnTouchListener(new SpenSettingRemoverLayout2$15(this));
        mEraserPlusButton.setOnClickListener(new SpenSettingRemoverLayout2$5(this));
        mEraserPlusButton.setOnLongClickListener(new SpenSettingRemoverLayout2$7(this));
        mEraserPlusButton.setOnTouchListener(new SpenSettingRemoverLayout2$8(this));
        mEraserMinusButton.setOnClickListener(new SpenSettingRemoverLayout2$6(this));
        mEraserMinusButton.setOnLongClickListener(new SpenSettingRemoverLayout2$9(this));
        mEraserMinusButton.setOnTouchListener(new SpenSettingRemoverLayout2$10(this));
        mEraserSizeSeekBar.setOnSeekBarChangeListener(new SpenSettingRemoverLayout2$11(this));
        mEraserSizeSeekBar.setOnKeyListener(new SpenSettingRemoverLayout2$13(this));
        // Both buttons are appended to the title, open first and then close, and each gets its own
        // instance of the same click listener class.
        mPopupMaxButton = popupButton("snote_expander_open");
        mPopupMinButton = popupButton("snote_expander_close");
        // Starts on the first type so the bar shows that type's stored size at once.
        eraserTypeSetting(mEraserType01);
    }

    private ImageButton popupButton(String image) {
        ImageButton button = new ImageButton(mContext);
        button.setImageDrawable(mDrawableImg.setDrawableImg(image));
        button.setOnClickListener(new SpenSettingRemoverLayout2$4(this));
        ((ViewGroup) mTitleLayout).addView(button);
        return button;
    }

    /**
     * Chooses the cutter type of the pressed type button and shows its remembered size.
     */
    void eraserTypeSetting(View view) {
        mCurrentCutterType = view == mEraserType02 ? 1 : 0;
        mEraserType01.setSelected(mCurrentCutterType == 0);
        mEraserType02.setSelected(mCurrentCutterType == 1);
        // The stored size is scaled by 1080 over the canvas size, then made zero-based; size 10 on
        // a 720 canvas gives round(15) - 1 = 14, and on a 1080 canvas size 20 gives 19.
        int progress = Math.round(mCutterDataList[mCurrentCutterType].size * 1080.0f / mCanvasSize) - 1;
        // A size under 1 scaled unit gives -1 and is clamped to 0; anything past the bar's max is
        // clamped to max.
        progress = Math.max(0, Math.min(mEraserSizeSeekBar.getMax(), progress));
        // For example, with target 0 and current 0 the bar goes to 1 and then back to 0, so a
        // change is reported for the target.
        if (mEraserSizeSeekBar.getProgress() == progress) {
            // The bar does not report an unchanged value, so the size is applied here.
            mEraserSizeSeekBar.setProgress(progress == 0 ? 1 : 0);
        }
        mEraserSizeSeekBar.setProgress(progress);
    }

    /**
     * Sets the height of the panel's body, as a step of the grow and shrink animation.
     */
    void setLayoutHeight(int height) {
        getChildAt(1).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * Grows or shrinks the body from one height to another in steps of 5 pixels.
     */
    public void playScrollAnimation(int from, int to) {
        // Stops any earlier animation so two tasks never set the height at once.
        if (mScrollTimer != null) {
            mScrollTimer.cancel();
        }
        // The step counter is zeroed for each new run.
        mCount = 0;
        mScrollTimer = new Timer();
        // Runs at once and then every 10 ms on the timer's own background thread.
        mScrollTimer.schedule(new SpenSettingRemoverLayout2$16(this, from, to), 0, 10);
    }

    public void setRemoverListener(SpenSettingRemoverLayout2$EventListener listener) {
        mEraserListener = listener;
    }

    public void setPopupListener(SpenSettingRemoverLayout2$PopupListener listener) {
        mPopupListener = listener;
    }

    @Override
    public void close() {
        // Any running animation is stopped before the listeners are cleared and the parent
        // releases its views.
        if (mScrollTimer != null) {
            mScrollTimer.cancel();
        }
        mEraserListener = null;
        mPopupListener = null;
        super.close();
    }
}
