/*
 * Adds controls built in code to the pen panel: a minus button, number and plus button under each
 * of the size and opacity bars, a row of four labels for the beautify values, and two popup-size
 * buttons in the title. The constructor creates these views, then wires the bars and buttons to
 * their listener classes. The preset list lives in a static field. loadPreferences and
 * setMaxPresetItem re-point that field whenever the base class holds a new list. close stops the
 * repeat handler and the pen-row scroll timer before the base class closes.
 */
package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Timer;

/**
 * The pen setting panel with plus and minus buttons and a number beside the size and opacity bars,
 * and buttons that ask the host to show it as a large or a small popup. Built on the views of
 * SpenSettingPenLayout; its presets are one list shared by every such panel.
 */
@SuppressLint({ "ViewConstructor" })
public class SpenSettingPenLayout2 extends SpenSettingPenLayout {
    static boolean mColorPickerShow = false;
    // Static, and it hides the inherited field of the same name; code here reaches the instance's
    // own list through super.
    static List<SpenPenPresetInfo> mPresetInfoList;
    SpenSettingPenLayout2$PopupListener mPopupListener;
    // close removes everything still pending on it.
    final Handler repeatUpdateHandler = new Handler();
    final Handler mHandlerForScrollPen = new Handler();
    // The running pen-row scroll; starting a new scroll or calling close cancels it.
    Timer mScrollTimerForScrollPen;
    // Reset to 0 before each scroll starts.
    int mCountForScrollPen;
    int mScrollAxis;
    boolean mFirstTimeColorPickerShow = false;
    boolean mPenSizeAutoIncrement = false;
    boolean mPenSizeAutoDecrement = false;
    boolean mPenAlphaAutoIncrement = false;
    boolean mPenAlphaAutoDecrement = false;
    final String mSustenanceStr;
    // Black background of the opacity preview, set in the constructor.
    final Drawable alphaDrawable = new ColorDrawable(Color.BLACK);
    final GradientDrawable mBeautifySeekbarColor = new GradientDrawable();
    final TextView mPenSizeTextView;
    final TextView mPenAlphaTextView;
    final TextView mBeautifyCursiveTextView;
    final TextView mBeautifySustenanceTextView;
    final TextView mBeautifyDummyTextView;
    final TextView mBeautifyModulationTextView;
    final ImageButton mPenSizeMinusButton;
    final ImageButton mPenSizePlusButton;
    final ImageButton mOpacityMinusButton;
    final ImageButton mOpacityPlusButton;
    final ImageButton mPopupMaxButton;
    final ImageButton mPopupMinButton;

    public SpenSettingPenLayout2(Context context, String path, RelativeLayout canvasLayout, float ratio) {
        super(context, path, canvasLayout, ratio);
        // Takes the list found in the inherited field when no shared list exists yet.
        sharePresets();
        mSustenanceStr = mStringUtil.setString("string_sustenance");
        mPenAlphaPreview.setBackground(alphaDrawable);
        ViewGroup seekbars = (ViewGroup) mPenSizeSeekbarView.getParent();
        // Inserted right after the size bar within the bar's own parent. The opacity row's index
        // is read afterwards, so the new size row is already counted.
        LinearLayout sizeRow = row(seekbars, seekbars.indexOfChild(mPenSizeSeekbarView) + 1);
        mPenSizeMinusButton = button(sizeRow, "snote_popup_progress_btn_minus_normal");
        mPenSizeTextView = label(sizeRow);
        mPenSizePlusButton = button(sizeRow, "snote_popup_progress_btn_plus_normal");
        LinearLayout alphaRow = row(seekbars, seekbars.indexOfChild(mPenAlphaSeekbarView) + 1);
        mOpacityMinusButton = button(alphaRow, "snote_popup_progress_btn_minus_normal");
        mPenAlphaTextView = label(alphaRow);
        mOpacityPlusButton = button(alphaRow, "snote_popup_progress_btn_plus_normal");
        // Appended after every existing child of that parent.
        LinearLayout beautifyRow = row(seekbars, seekbars.getChildCount());
        mBeautifyCursiveTextView = label(beautifyRow);
        mBeautifySustenanceTextView = label(beautifyRow);
        mBeautifyDummyTextView = label(beautifyRow);
        mBeautifyModulationTextView = label(beautifyRow);

        // These replace any listener already set on the two bars.
        mPenSizeSeekbar.setOnSeekBarChangeListener(new SpenSettingPenLayout2$6(this));
        mPenSizeSeekbar.setOnKeyListener(new SpenSettingPenLayout2$47(this));
        mPenSizeSeekbar.setOnTouchListener(new SpenSettingPenLayout2$52(this, mPenSizeSeekbar));
        mPenAlphaSeekbar.setOnSeekBarChangeListener(new SpenSettingPenLayout2$5(this));
        mPenAlphaSeekbar.setOnKeyListener(new SpenSettingPenLayout2$48(this));
        mPenAlphaSeekbar.setOnTouchListener(new SpenSettingPenLayout2$53(this, mPenAlphaSeekbar));
        mPenSizePlusButton.setOnClickListener(new SpenSettingPenLayout2$17(this));
        mPenSizePlusButton.setOnLongClickListener(new SpenSettingPenLayout2$7(this));
        mPenSizePlusButton.setOnTouchListener(new SpenSettingPenLayout2$10(this));
        mPenSizeMinusButton.setOnClickListener(new SpenSettingPenLayout2$18(this));
        mPenSizeMinusButton.setOnLongClickListener(new SpenSettingPenLayout2$11(this));
        mPenSizeMinusButton.setOnTouchListener(new SpenSettingPenLayout2$12(this));
        mOpacityPlusButton.setOnClickListener(new SpenSettingPenLayout2$19(this));
        mOpacityPlusButton.setOnLongClickListener(new SpenSettingPenLayout2$13(this));
        mOpacityPlusButton.setOnTouchListener(new SpenSettingPenLayout2$14(this));
        mOpacityMinusButton.setOnClickListener(new SpenSettingPenLayout2$20(this));
        mOpacityMinusButton.setOnLongClickListener(new SpenSettingPenLayout2$15(this));
        mOpacityMinusButton.setOnTouchListener(new SpenSettingPenLayout2$16(this));
        // The beautify bars exist only where a beautify pen is installed.
        if (mBeautifyAdvanceCursiveSeekbar != null) {
            mBeautifyAdvanceCursiveSeekbar.setOnSeekBarChangeListener(new SpenSettingPenLayout2$34(this));
            mBeautifyAdvanceSustenanceSeekbar.setOnSeekBarChangeListener(new SpenSettingPenLayout2$35(this));
            mBeautifyAdvanceDummySeekbar.setOnSeekBarChangeListener(new SpenSettingPenLayout2$36(this));
            mBeautifyAdvanceModulationSeekbar.setOnSeekBarChangeListener(new SpenSettingPenLayout2$37(this));
        }
        mPopupMaxButton = button((ViewGroup) mTitleLayout, "snote_expander_open");
        mPopupMinButton = button((ViewGroup) mTitleLayout, "snote_expander_close");
        // Both popup buttons get their own instance of the same listener class.
        mPopupMaxButton.setOnClickListener(new SpenSettingPenLayout2$25(this));
        mPopupMinButton.setOnClickListener(new SpenSettingPenLayout2$25(this));
    }

    // Adds a new row at index; a LinearLayout is horizontal by default, so its buttons and label
    // line up side by side.
    private LinearLayout row(ViewGroup parent, int index) {
        LinearLayout row = new LinearLayout(mPenContext);
        parent.addView(row, index);
        return row;
    }

    // Adds the button at the end of parent, with its image taken from mDrawableImg.
    private ImageButton button(ViewGroup parent, String image) {
        ImageButton button = new ImageButton(mPenContext);
        button.setImageDrawable(mDrawableImg.setDrawableImg(image));
        parent.addView(button);
        return button;
    }

    private TextView label(ViewGroup parent) {
        TextView label = new TextView(mPenContext);
        label.setTextColor(Color.BLACK);
        parent.addView(label);
        return label;
    }

    /**
     * Every panel of this kind shows and changes the one preset list that was loaded first.
     */
    private void sharePresets() {
        // The first instance to run publishes its own list. Later ones drop theirs and take the
        // shared list, then refresh the adapter so the shared presets show.
        if (mPresetInfoList == null) {
            mPresetInfoList = super.mPresetInfoList;
        }
        super.mPresetInfoList = mPresetInfoList;
        updatePresetAdapter();
    }

    @Override
    public void loadPreferences() {
        super.loadPreferences();
        // Panels built later share the newly loaded list; panels already built keep the list they
        // hold in the inherited field.
        mPresetInfoList = super.mPresetInfoList;
    }

    @Override
    public void setMaxPresetItem(int presetItem) {
        super.setMaxPresetItem(presetItem);
        // The shared field is re-pointed to whatever list the base class holds afterwards.
        mPresetInfoList = super.mPresetInfoList;
    }

    /**
     * A preset of the beautify pen is shown on the Chinese brush's type button, which holds both.
     */
    static boolean needsChineseBrushIndex(SpenSettingPenLayout2 layout, String penName) {
        return layout.isBeautifyPen(penName);
    }

    final boolean isIMEBeautifyManager(String penName) {
        return isBeautifyPen(penName);
    }

    final void updateBeautifySettingData() {
        // Shorthand for the one-argument form with true.
        updateBeautifySettingData(true);
    }

    /**
     * Scrolls the pen type row so that the selected pen's button shows, in ten steps.
     */
    final void playScrollAnimationChoosePen() {
        // Nothing scrolls when the index has no matching child in the pen row.
        if (mPenNameIndex < 0 || mPenNameIndex >= localPenTypeViewGroup.getChildCount()) {
            return;
        }
        float from = mPenTypeHorizontalScrollView2.getScrollX();
        float to = localPenTypeViewGroup.getChildAt(mPenNameIndex).getLeft();
        if (mScrollTimerForScrollPen != null) {
            mScrollTimerForScrollPen.cancel();
        }
        mCountForScrollPen = 0;
        mScrollTimerForScrollPen = new Timer();
        // The step is a tenth of the distance; e.g. from 0 to 300 gives 30 per 10 ms tick. The
        // task receives start, end and step.
        mScrollTimerForScrollPen.schedule(new SpenSettingPenLayout2$55(this, from, to, Math.abs(to - from) / 10.0f),
                0, 10);
    }

    /**
     * Sets the height of the panel's body, as a step of the grow and shrink animation.
     */
    void setLayoutHeight(int height) {
        // The body is taken to be the last child; editing its existing params keeps their other
        // fields, such as width.
        ViewGroup.LayoutParams params = getChildAt(getChildCount() - 1).getLayoutParams();
        params.height = height;
        getChildAt(getChildCount() - 1).setLayoutParams(params);
    }

    public void setPopupListener(SpenSettingPenLayout2$PopupListener listener) {
        mPopupListener = listener;
    }

    @Override
    public void close() {
        // Pending callbacks are dropped first, so none runs on a closed panel.
        repeatUpdateHandler.removeCallbacksAndMessages(null);
        if (mScrollTimerForScrollPen != null) {
            mScrollTimerForScrollPen.cancel();
        }
        mPopupListener = null;
        // The base class is closed last, after this class's own timer and listener are stopped.
        super.close();
    }
}
