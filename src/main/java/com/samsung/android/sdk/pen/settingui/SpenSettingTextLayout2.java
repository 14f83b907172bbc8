package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Timer;

/**
 * The text setting panel with buttons that ask the host to show it as a large or a small popup.
 * Built on the views of SpenSettingTextLayout; the colour picker is shared with the pen panel, so
 * only one of the two opens it at a time.
 */
@SuppressLint({ "ViewConstructor" })
public class SpenSettingTextLayout2 extends SpenSettingTextLayout {
    /**
     * Told whether the max (true) or the min (false) popup button was pressed.
     */
    public interface PopupListener {
        void onPopup(boolean maximize);
    }

    static boolean mColorPickerShow = false;
    static boolean mFirstTimeColorPickerShow = false;
    PopupListener mPopupListener;
    final SpenColorPaletteView mColorSelectView;
    final View mPaletteBg;
    final ImageButton mPopupMaxButton;
    final ImageButton mPopupMinButton;
    // Hides the base panel's size dropdown: this panel opens the other dropdown kind.
    SPenFontSizeDropdown2 mFontSizeDropdown;
    Timer mScrollTimer;
    int mCount;
    int mScrollAxis;
    int mBodyLayoutHeight;

    public SpenSettingTextLayout2(Context context, String customImagePath, HashMap<String, String> fontList,
            RelativeLayout relativeLayout) {
        super(context, customImagePath, fontList, relativeLayout);
        mColorSelectView = mColorPaletteView;
        mPaletteBg = (View) mColorPaletteView.getParent();
        mColorGradationView.setColorPickerColorChangeListener(new SpenSettingTextLayout2$1(this));
        mColorPaletteView.setInitialValue(new SpenSettingTextLayout2$2(this), mSettingInfo.color);
        mFontSizeButton.setOnClickListener(new SpenSettingTextLayout2$3(this));
        mFontTypeButton.setOnClickListener(new SpenSettingTextLayout2$4(this));
        SpenSettingTextLayout2$5 styleListener = new SpenSettingTextLayout2$5(this);
        mBoldBtn.setOnClickListener(styleListener);
        mItalicBtn.setOnClickListener(styleListener);
        mUnderlineBtn.setOnClickListener(styleListener);
        mColorPickerSetting.mColorPickerCurrentColor.setOnClickListener(new SpenSettingTextLayout2$6(this));
        mColorPickerSetting.mColorPickerdExitBtn.setOnClickListener(new SpenSettingTextLayout2$8(this));
        SpenSettingTextLayout2$9 alignListener = new SpenSettingTextLayout2$9(this);
        mAlignLeftBtn.setOnClickListener(alignListener);
        mAlignCenterBtn.setOnClickListener(alignListener);
        mAlignRightBtn.setOnClickListener(alignListener);
        SpenSettingTextLayout2$10 indentListener = new SpenSettingTextLayout2$10(this);
        mIndentLeftBtn.setOnClickListener(indentListener);
        mIndentRightBtn.setOnClickListener(indentListener);
        mPaletteRightButton.setOnClickListener(new SpenSettingTextLayout2$11(this));
        mPaletteLeftButton.setOnClickListener(new SpenSettingTextLayout2$12(this));
        mParaLineSpinner.setOnItemSelectedListener(new SpenSettingTextLayout2$13(this));
        mBottomExtendBg.setOnTouchListener(new SpenSettingTextLayout2$14(this));
        mScrollView.setOnScrollChangedListener(new SpenSettingTextLayout2$15(this));
        mPopupMaxButton = popupButton("snote_expander_open");
        mPopupMinButton = popupButton("snote_expander_close");
    }

    private ImageButton popupButton(String image) {
        ImageButton button = new ImageButton(mContext);
        button.setImageDrawable(mDrawableImg.setDrawableImg(image));
        button.setOnClickListener(new SpenSettingTextLayout2$7(this));
        ((ViewGroup) mTitleLayout).addView(button);
        return button;
    }

    /**
     * Sets the height of the scrolling body, as a step of the grow and shrink animation.
     */
    void setLayoutHeight(int height) {
        mBodyLayoutHeight = height;
        mScrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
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
        mScrollTimer.schedule(new SpenSettingTextLayout2$16(this, from, to), 0, 10);
    }

    public void setPopupListener(PopupListener listener) {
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
