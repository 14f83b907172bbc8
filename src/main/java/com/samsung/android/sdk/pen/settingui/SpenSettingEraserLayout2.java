package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Timer;

/**
 * The eraser setting panel with buttons that ask the host to show it as a large or a small popup.
 * Built on the views of SpenSettingEraserLayout; the size buttons stay within 0 to 99 and dim at
 * the ends.
 */
@SuppressLint({ "ViewConstructor" })
public class SpenSettingEraserLayout2 extends SpenSettingEraserLayout {
    SpenSettingEraserLayout2$PopupListener mPopupListener;
    ImageButton mPopupMaxButton;
    ImageButton mPopupMinButton;
    final Handler mHandler = new Handler();
    Timer mScrollTimer;
    int mCount;

    public SpenSettingEraserLayout2(Context context, String customImagePath, RelativeLayout relativeLayout) {
        super(context, customImagePath, relativeLayout);
        mBodyLayout.setOnTouchListener(new ConsumeTouchListener(this));
        mEraserType01.setOnClickListener(new EraserTypeClickListener(this));
        mEraserType01.setOnTouchListener(new EraserType01TouchListener(this));
        mEraserType02.setOnClickListener(new EraserTypeClickListener(this));
        mEraserType02.setOnTouchListener(new EraserType02TouchListener(this));
        mClearAllButton.setOnClickListener(new ClearAllClickListener(this));
        mPopupMaxButton = popupButton("snote_expander_open");
        mPopupMinButton = popupButton("snote_expander_close");
        ((ViewGroup) mTitleLayout).addView(mPopupMaxButton);
        ((ViewGroup) mTitleLayout).addView(mPopupMinButton);
        eraserTypeSetting(mEraserType01);
    }

    private ImageButton popupButton(String image) {
        ImageButton button = new ImageButton(mContext);
        button.setImageDrawable(mDrawableImg.setDrawableImg(image));
        button.setOnClickListener(new PopupClickListener(this));
        return button;
    }

    @Override
    void setSizeListeners() {
        mEraserMinusButton.setOnClickListener(new EraserMinusClickListener(this));
        mEraserMinusButton.setOnLongClickListener(new MinusLongClickListener(this));
        mEraserMinusButton.setOnTouchListener(new MinusTouchListener(this));
        mEraserSizeSeekBar.setOnSeekBarChangeListener(new EraserSizeSeekBarListener(this));
        mEraserSizeSeekBar.setOnKeyListener(new EraserSizeKeyListener(this));
        mEraserPlusButton.setOnClickListener(new EraserPlusClickListener(this));
        mEraserPlusButton.setOnLongClickListener(new PlusLongClickListener(this));
        mEraserPlusButton.setOnTouchListener(new PlusTouchListener(this));
    }

    /**
     * Sets the height of the panel's body, as a step of the grow and shrink animation.
     */
    void setLayoutHeight(int height) {
        mBodyLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * Grows or shrinks the body from one height to another in steps of 5 pixels.
     */
    public void playScrollAnimation(int from, int to) {
        if (mScrollTimer != null) {
            mScrollTimer.cancel();
        }
        mCount = 0;
        mScrollTimer = new Timer();
        mScrollTimer.schedule(new ScrollTimerTask(this, from, to), 0, 10);
    }

    public void setPopupListener(SpenSettingEraserLayout2$PopupListener listener) {
        mPopupListener = listener;
    }

    @Override
    public void close() {
        if (mScrollTimer != null) {
            mScrollTimer.cancel();
        }
        mPopupListener = null;
        super.close();
    }
}
