package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Builds the pen settings panel: presets list, colour palette and picker, pen preview, and the
 * three style buttons shown for the Montblanc pens.
 */
@SuppressLint("ViewConstructor")
public class SpenSettingPenLayout extends LinearLayout {

    /**
     * Static, so the preset limit is shared by every instance of this layout. setMaxPresetItem
     * keeps it between 1 and 36.
     */
    static int mMaximumPresetNumber = 9;

    /**
     * Static flag, set when a Beautify preset is left out of the list because the pen is not
     * supported. Nothing in this file sets it back to false.
     */
    static boolean isRemovePreset = false;
    SPenImageUtil mDrawableImg;
    final SPenTextUtil mStringUtil;
    private static final String lineDivider = SpenSettingPenLayout.mDefaultPath + "snote_popup_line";
    private static final String montblancBtnLeftNormal = SpenSettingPenLayout.mDefaultPath + "pensetting_btn_left_normal";
    private static final String montblancBtnLeftPressed = SpenSettingPenLayout.mDefaultPath + "pensetting_btn_left_press";
    private static final String montblancBtnLeftFocused = SpenSettingPenLayout.mDefaultPath + "pensetting_btn_left_focus";
    private static final String montblancBtnCenterNormal = SpenSettingPenLayout.mDefaultPath + "pensetting_btn_right_normal";
    private static final String montblancBtnCenterPressed = SpenSettingPenLayout.mDefaultPath + "pensetting_btn_right_press";
    private static final String montblancBtnCenterFocused = SpenSettingPenLayout.mDefaultPath + "pensetting_btn_right_focus";
    private static final String montblancBtnRightNormal = SpenSettingPenLayout.mDefaultPath + "pensetting_btn_center_normal";
    private static final String montblancBtnRightPressed = SpenSettingPenLayout.mDefaultPath + "pensetting_btn_center_press";
    private static final String montblancBtnRightFocused = SpenSettingPenLayout.mDefaultPath + "pensetting_btn_center_focus";

    /**
     * Arabic-Indic digits U+0660 to U+0669, indexed by the value of the ASCII digit they replace.
     */
    private static char[] arabicChars = new char[]{0x0660, 0x0661, 0x0662, 0x0663, 0x0664, 0x0665, 0x0666,
            0x0667, 0x0668, 0x0669};

    /**
     * Read once per process. The background setup in addMontblancStyleBtnsLayout branches on it.
     */
    static final int mSdkVersion;
    static {
        mSdkVersion = Build.VERSION.SDK_INT;
    }

    private LinearLayout montblancContainerLayout;
    protected SpenSettingViewInterface mCanvasView = null;
    ArrayList<SpenPenPluginInfo> mPenPluginInfoList;
    SpenColorPickerLayout mColorPickerSetting;
    SpenColorPaletteView mColorPaletteView;
    SpenPenPreview mPenPreview;
    Context mPenContext;
    private TextView mPresetTextView;
    private SpenScrollView mPresetScrollView;
    private SpenSharedPreferencesManager mPenSharedPreferencesManager;
    SpenSettingPenInfo mSettingInfo;
    SpenImageLoader mImageLoader;
    SpenPenPresetListAdapter mPresetListAdapter;
    List<SpenPenPresetInfo> mPresetInfoList;
    final Rect mMovableRect;
    boolean requestLayoutDisable = false;
    boolean mNeedNotifyDataSetChanged = false;

    boolean mExpandFlag = false;
    private boolean mOnsizeChange = false;
    int mPenNameIndex = 0;
    int mBodyLayoutHeight = LayoutParams.WRAP_CONTENT;

    private int mWindowHeight = 0;

    int mPreviousSelectedPresetIndex = -1;
    boolean mIsRotated2 = false;

    boolean mSupportBeautifyPen = false;

    int mCount;
    Timer mScrollTimer;

    boolean isMontblancMode;
    ArrayList<Button> mMontblancStyleBtnViews;
    int mCurrentMontblancStyle;
    private final View.OnClickListener mMontblancStyleBtnsListener;

    int mPreCanvasPenAction;
    int mPreCanvasFingerAction;
    int mPreCanvasMouseAction;
    boolean mIsColorPickerEnabled;
    private boolean mIsExtendedPresetMode;

    /**
     * Scrolls the preset list with steps that grow each tick. Step n is n * ALPHA_BETA^(n-1). For
     * example, with ALPHA_BETA = 2 the steps are 1, 4, 12, 32. The animation stops at the first
     * step that reaches offset.
     */
    final void playScrollAnimation(int interval, final float offset, final float beta) {
        // Cancel any running animation so that two timers never move mScrollPositionY at the same
        // time.
        if (mScrollTimer != null) {
            mScrollTimer.cancel();
        }

        final float ALPHA_BETA = mDrawableImg.getIntValueAppliedDensity(1.0f);

        mScrollTimer = new Timer();
        mCount = 0;
        mScrollTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // mCount is shared with the timer thread. It is reset to 0 before each new
                // schedule.
                mCount++;

                if (mCount * Math.pow(ALPHA_BETA, mCount - 1) < offset) {
                    mPresetScrollView.scrollTo(0, SpenPenHistoryManager.mScrollPositionY);
                    SpenSettingPenLayout.this.onScroll(null);
                    // beta is subtracted from every step, so a larger beta makes each move
                    // shorter.
                    SpenPenHistoryManager.mScrollPositionY += mCount * Math.pow(ALPHA_BETA, mCount - 1) - beta;
                } else {
                    mScrollTimer.cancel();
                }
            }
        }, 10, interval);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        try {
            if (mColorPickerSetting == null || mColorPickerSetting.mSpuitSettings == null) {
                return;
            }

            // Closing the window while the eyedropper is showing would leave the canvas in picker
            // mode. Hide the picker and put back the saved pen (2), finger (1) and mouse (3) tool
            // actions.
            if (mColorPickerSetting.mSpuitSettings.isShown()) {
                mColorPickerSetting.hide();
                if (mCanvasView != null) {
                    mCanvasView.setToolTypeAction(2, mPreCanvasPenAction);
                    mCanvasView.setToolTypeAction(1,
                            mPreCanvasFingerAction);
                    mCanvasView.setToolTypeAction(3,
                            mPreCanvasMouseAction);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        super.onWindowVisibilityChanged(visibility);
    }

    protected void onScroll(MotionEvent motionEvent) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        try {
            if (getVisibility() == View.VISIBLE) {
                // One-shot rotation handling. The flag is cleared before re-entering, so the
                // nested call takes the normal branch and uses the movable-rect height instead of
                // h.
                if (mIsRotated2) {
                    mIsRotated2 = false;
                    onSizeChanged(w, mMovableRect.height(), oldw, oldh);
                    requestLayout();
                } else {
                    mWindowHeight = h;

                    // The body plus 26 dp and 41 dp of chrome no longer fits. Collapse it and pin
                    // the expand bar 67 dp (26 + 41) above the bottom.
                    if (!mExpandFlag
                            && (mBodyLayoutHeight
                            + mDrawableImg.getIntValueAppliedDensity(26)
                            + mDrawableImg.getIntValueAppliedDensity(41)) > h) {

                        mOnsizeChange = true;
                        setExpandBarPosition(h - mDrawableImg.getIntValueAppliedDensity(67));
                    }

                    requestLayoutDisable = false;
                    // Posted so the height check runs after the current layout pass has finished.
                    new Handler().post(new Runnable() {
                        public void run() {
                            int topPadding = DisplayUtil.getStatusBarHeight(SpenSettingPenLayout.this.mPenContext);

                            // Catching exception when canvas size is very small.
                            try {
                                // Usable height is the movable rect minus the status bar minus
                                // half of 10 dp, using integer division. For example, 800 - 24 -
                                // 20/2 = 766 px.
                                int maxheight = (mMovableRect.height() - topPadding)
                                        - SpenSettingPenLayout.this.mDrawableImg.getIntValueAppliedDensity(10) / 2;
                                // The body does not fit. Close the picker and eyedropper, freeze
                                // the body at its current pixel size, and let the main layout wrap
                                // its content.
                                if (SpenSettingPenLayout.this.mBodyLayoutHeight > maxheight) {
                                    SpenSettingPenLayout.this.mExpandFlag = false;
                                    if (SpenSettingPenLayout.this.mColorPickerSetting != null) {
                                        SpenSettingPenLayout.this.mColorPickerSetting.setVisibility(View.GONE);
                                        if (SpenSettingPenLayout.this.mColorPickerSetting.mSpuitSettings != null) {
                                            SpenSettingPenLayout.this.mColorPickerSetting.mSpuitSettings
                                                    .setVisibility(View.GONE);
                                            SpenPenInfo.isHoverSetting = false;
                                        }
                                    }

                                    SpenSettingPenLayout.this.mBodyRootLayout.setLayoutParams(new LayoutParams(
                                            SpenSettingPenLayout.this.mBodyRootLayout.getWidth(),
                                            SpenSettingPenLayout.this.mBodyRootLayout.getHeight()));
                                    SpenSettingPenLayout.this.mColorPaletteView.setExpandBarStatus(false);
                                    SpenSettingPenLayout.this.mMainLayout.setLayoutParams(new LayoutParams(
                                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    super.onSizeChanged(w, h, oldw, oldh);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces each digit with its Arabic-Indic form and copies every other character unchanged.
     * For example, "12%" becomes "١٢%". A null text throws.
     */
    final String convertToArabicNumber(String text) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                stringBuilder.append(arabicChars[text.charAt(i) - '0']);
            } else {
                stringBuilder.append(text.charAt(i));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * The buttons are created only once. The listener is attached on every call, and the selection
     * is synced only for the two Montblanc pens.
     */
    private void setMontblancMode(boolean isMontblancMode) {
        this.isMontblancMode = isMontblancMode;

        if (this.isMontblancMode) {
            addMontblancStyleBtnsLayout();
            if (mMontblancStyleBtnViews == null)
                return;

            for (int i = 0; i < mMontblancStyleBtnViews.size(); i++) {
                mMontblancStyleBtnViews.get(i).setOnClickListener(mMontblancStyleBtnsListener);
            }

            if (mSettingInfo != null
                    && (mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")
                    || mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen"))) {
                setMontBlancStyleButtonSelected(mSettingInfo.size);
            }
        }
    }

    /**
     * 50 dp row with a 1 dp divider along its top edge. The margins are set after setLayoutParams
     * but on the same params object, so they still apply at the next layout.
     */
    private View montblancStyleBtnsLayout() {
        montblancContainerLayout = new LinearLayout(mPenContext);

        LinearLayout.LayoutParams montblancContainerParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, mDrawableImg.getIntValueAppliedDensity(50));
        montblancContainerLayout.setLayoutParams(montblancContainerParams);
        montblancContainerLayout.setPadding(mDrawableImg.getIntValueAppliedDensity(14),
                mDrawableImg.getIntValueAppliedDensity(10), mDrawableImg.getIntValueAppliedDensity(14),
                mDrawableImg.getIntValueAppliedDensity(10));

        ImageView mLineView = new ImageView(mPenContext);
        RelativeLayout.LayoutParams mLineParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                mDrawableImg.getIntValueAppliedDensity(1));
        mLineParams.alignWithParent = true;
        mLineParams.addRule(RelativeLayout.ALIGN_TOP);
        mLineView.setLayoutParams(mLineParams);
        mLineParams.leftMargin = mDrawableImg.getIntValueAppliedDensity(6);
        mLineParams.rightMargin = mDrawableImg.getIntValueAppliedDensity(5);

        mImageLoader.addViewSetBackgroundImageLoad(mLineView, lineDivider);

        RelativeLayout montblancLayout = new RelativeLayout(mPenContext);
        // The same params object is shared with montblancContainerLayout, so both containers are
        // sized to the 50 dp row.
        montblancLayout.setLayoutParams(montblancContainerParams);
        montblancLayout.addView(mLineView);
        montblancLayout.addView(montblancContainerLayout);

        return montblancLayout;
    }

    /**
     * Idempotent: if buttons already exist, it returns at once. montblancContainerLayout must have
     * been built by montblancStyleBtnsLayout first, and mSettingInfo must be set for the labels.
     */
    private void addMontblancStyleBtnsLayout() {
        if (mMontblancStyleBtnViews == null) {
            mMontblancStyleBtnViews = new ArrayList<Button>();
        }

        if (0 < mMontblancStyleBtnViews.size()) {
            return;
        }
        for (int i = 0; i < 3; i++) {
            Button btn = new Button(mPenContext);

            LayoutParams btnParams = new LayoutParams(mDrawableImg.getIntValueAppliedDensity(73),
                    mDrawableImg.getIntValueAppliedDensity(30));

            btn.setLayoutParams(btnParams);
            setText(btn, i);
            btn.setFocusable(true);
            btn.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            btn.setTextColor(Color.rgb(88, 88, 88));
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDrawableImg.getIntValueAppliedDensity(15));

            // API 16 to 20 uses setBackground with a plain state drawable. Below 16 only
            // setBackgroundDrawable exists. From 21 the state drawable is wrapped in a ripple of
            // black at alpha 61.
            if (mSdkVersion < Build.VERSION_CODES.LOLLIPOP && mSdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
                if (i == 0) {
                    btn.setBackground(mDrawableImg.setDrawableSelectImg(montblancBtnLeftNormal,
                            montblancBtnLeftPressed, montblancBtnLeftFocused));
                } else if (i == 2) {
                    btn.setBackground(mDrawableImg.setDrawableSelectImg(montblancBtnRightNormal,
                            montblancBtnRightPressed, montblancBtnRightFocused));
                } else {
                    btn.setBackground(mDrawableImg.setDrawableSelectImg(montblancBtnCenterNormal,
                            montblancBtnCenterPressed, montblancBtnCenterFocused));
                }
            } else {
                if (mSdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
                    if (i == 0) {
                        btn.setBackgroundDrawable(mDrawableImg.setDrawableSelectImg(montblancBtnLeftNormal,
                                montblancBtnLeftPressed, montblancBtnLeftFocused));
                    } else if (i == 2) {
                        btn.setBackgroundDrawable(mDrawableImg.setDrawableSelectImg(montblancBtnRightNormal,
                                montblancBtnRightPressed, montblancBtnRightFocused));
                    } else {
                        btn.setBackgroundDrawable(mDrawableImg.setDrawableSelectImg(montblancBtnCenterNormal,
                                montblancBtnCenterPressed, montblancBtnCenterFocused));
                    }
                } else {
                    if (i == 0) {
                        btn.setBackground(new RippleDrawable(mDrawableImg.getColorStateList(Color.argb(61, 0, 0, 0)),
                                mDrawableImg.setDrawableSelectImg(montblancBtnLeftNormal, null,
                                        montblancBtnLeftFocused, montblancBtnLeftPressed), null));

                    } else if (i == 2) {
                        btn.setBackground(new RippleDrawable(mDrawableImg.getColorStateList(Color.argb(61, 0, 0, 0)),
                                mDrawableImg.setDrawableSelectImg(montblancBtnRightNormal, null,
                                        montblancBtnRightFocused, montblancBtnRightPressed), null));
                    } else {
                        btn.setBackground(new RippleDrawable(mDrawableImg.getColorStateList(Color.argb(61, 0, 0, 0)),
                                mDrawableImg.setDrawableSelectImg(montblancBtnCenterNormal, null,
                                        montblancBtnCenterFocused, montblancBtnCenterPressed), null));
                    }
                }
            }

            // The left button starts selected. setMontBlancStyleButtonSelected later moves the
            // selection to match the pen size.
            if (i == 0) {
                btn.setSelected(true);
            }

            montblancContainerLayout.addView(btn);
            mMontblancStyleBtnViews.add(btn);
        }
    }

    /**
     * Any pen name other than the fountain pen gets the calligraphy labels.
     */
    private void setText(Button btn, int btnIndex) {
        switch (btnIndex) {
            case 0:
                if (mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")) {
                    btn.setText("EF");
                } else {
                    btn.setText("B");
                }
                break;
            case 1:
                if (mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")) {
                    btn.setText("F");
                } else {
                    btn.setText("BB");
                }
                break;
            case 2:
                if (mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")) {
                    btn.setText("M");
                } else {
                    btn.setText("Cal");
                }
                break;
        }
    }

    /**
     * Index to size mapping. Fountain pen: 0, 1, 2 give 8, 12, 16. Calligraphy pen: 0, 1, 2 give
     * 20, 28, 49. Other pen names keep their size but are still pushed to the preview and canvas.
     * styleIndex must be 0 to 2.
     */
    final void resetMontblancStyle(int styleIndex) {
        if (mSettingInfo == null || mCanvasView == null || mPenPreview == null) {
            return;
        }
        if (mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")) {
            mSettingInfo.size = 8.0f + styleIndex * 4.0f;
        } else if (mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
            if (styleIndex < 2) {
                mSettingInfo.size = 20 + styleIndex * 8;
            } else {
                mSettingInfo.size = 49;
            }
        }

        mPenPreview.setPenType(mSettingInfo.name);
        mPenPreview.setStrokeSize(mSettingInfo.size);
        mPenPreview.setStrokeColor(mSettingInfo.color);
        mPenPreview.setStrokeAdvancedSetting(mSettingInfo.advancedSetting);
        mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject()
                .setSize(mSettingInfo.size);
        mCanvasView.setPenSettingInfo(mSettingInfo);
        mPenPreview.invalidate();

        // Only the new button is marked selected here. The other buttons keep their selected
        // state.
        mMontblancStyleBtnViews.get(styleIndex).setSelected(true);
    }

    /**
     * Snaps a stored size to the nearest style and rewrites mSettingInfo.size to that style's
     * exact value. For example, fountain 13 gives round(1.25) = 1, so the size becomes 12.
     */
    private void setMontBlancStyleButtonSelected(float size) {
        int index = 0;
        if (mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")) {
            index = Math.round(((size - 8.0f) / 4.0f));

            mCurrentMontblancStyle = index;
            mSettingInfo.size = 8.0f + index * 4.0f;
        } else if (mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
            index = Math.round(((size - 20.0f) / 8.0f));
            // Any calligraphy size above 28 maps to the third style, so 36 becomes 49. A size of
            // 25 rounds to 28.
            if (1.0f < ((size - 20.0f) / 8.0f)) {
                index = 2;
            }

            mCurrentMontblancStyle = index;
            if (mCurrentMontblancStyle < 2) {
                mSettingInfo.size = 20 + mCurrentMontblancStyle * 8;
            } else {
                mSettingInfo.size = 49;
            }
        }

        for (int i = 0; i < mMontblancStyleBtnViews.size(); i++) {
            mMontblancStyleBtnViews.get(i).setSelected(false);
        }

        // Only the button index is clamped to the last button. The size has already been
        // recomputed from the unclamped index.
        if (index >= mMontblancStyleBtnViews.size()) {
            index = mMontblancStyleBtnViews.size() - 1;
        }

        mPenPreview.setStrokeSize(mSettingInfo.size);
        if (mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject() != null) {
            mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject()
                    .setSize(mSettingInfo.size);
        }

        if (mCanvasView != null) {
            mCanvasView.setPenSettingInfo(mSettingInfo);
        }

        mPenPreview.invalidate();
        // Logs the incoming size, not the snapped one.
        Log.d("settingui-settingPen", "tbn selected: " + index + " - size: " + size);
        mMontblancStyleBtnViews.get(index).setSelected(true);
    }

    public void setColorPickerEnable(boolean isColorPickerEnable) {
        // The flag is stored even when the palette does not exist yet.
        this.mIsColorPickerEnabled = isColorPickerEnable;
        if (mColorPaletteView != null) {
            mColorPaletteView.setColorPickerEnable(mIsColorPickerEnabled);
        }

    }

    public void setExtendedPresetEnable(boolean isExtendedPresetEnable) {
        Log.d("settingui-settingPen", "public API: -setExtendedPresetEnable-");
        // Switching to the mode already active is a no-op, so presets are not rewritten.
        if (this.mIsExtendedPresetMode == isExtendedPresetEnable) {
            return;
        }
        if (this.mIsExtendedPresetMode != isExtendedPresetEnable && mPenSharedPreferencesManager != null
                && mPresetInfoList != null) {
            // Presets are renumbered by list position and saved under the current mode before the
            // switch. The list for the new mode is then loaded, capped at mMaximumPresetNumber.
            for (int i = 0; i < mPresetInfoList.size(); i++) {
                mPresetInfoList.get(i).setPresetIndex(i);
            }
            mPenSharedPreferencesManager.setPresetData(mPresetInfoList);
            this.mIsExtendedPresetMode = isExtendedPresetEnable;

            // Selection indices refer to the old list, so both are reset to -1.
            mPreviousSelectedPresetIndex = -1;
            mPresetListAdapter.mCurrentSeleted = -1;
            mPresetInfoList.clear();
            mPenSharedPreferencesManager.setExtendedPresetMode(isExtendedPresetEnable);
            mPresetInfoList = mPenSharedPreferencesManager.getPresetData(mMaximumPresetNumber);
        }

        if (mPresetInfoList == null) {
            mPresetInfoList = new ArrayList<SpenPenPresetInfo>();
        }

        if (mPresetListAdapter == null || mPresetInfoList == null) {
            return;
        }
        mPresetListAdapter.mList.clear();
        for (int i = 0; i < mPresetInfoList.size(); i++) {
            // When Beautify is not supported, its presets stay in mPresetInfoList but are left out
            // of the adapter.
            if (!mSupportBeautifyPen && mPresetInfoList.get(i).getPenName()
                    .equals("com.samsung.android.sdk.pen.pen.preload.Beautify")) {
                isRemovePreset = true;
            } else {
                mPresetListAdapter.mList.add(mPresetInfoList.get(i));
            }
        }

        mNeedNotifyDataSetChanged = true;
        mPresetListAdapter.notifyDataSetChanged();
        // An empty adapter list shows the "no preset" text in place of the list.
        if (mPresetListAdapter.mList.size() == 0) {
            mPresetTextView.setText(mStringUtil.setString("string_no_preset"));
            mPresetScrollView.setVisibility(View.GONE);
            mPresetTextView.setVisibility(View.VISIBLE);
        } else {
            mPresetScrollView.setVisibility(View.VISIBLE);
            mPresetTextView.setVisibility(View.GONE);
        }
    }

    public void setMaxPresetItem(int presetItem) {
        // Clamped to 1 to 36. For example, 0 becomes 1 and 50 becomes 36.
        presetItem = presetItem > 0 ? presetItem : 1;
        presetItem = presetItem > 36 ? 36 : presetItem;
        mMaximumPresetNumber = presetItem;
        mPresetInfoList.clear();
        // The list is reloaded at the new limit and written straight back to storage.
        mPresetInfoList = mPenSharedPreferencesManager.getPresetData(mMaximumPresetNumber);
        mPenSharedPreferencesManager.setPresetData(mPresetInfoList);
        if (mPresetInfoList == null) {
            mPresetInfoList = new ArrayList<SpenPenPresetInfo>();
        }

        if (mPresetListAdapter == null || mPresetInfoList == null) {
            return;
        }
        mPresetListAdapter.mList.clear();
        for (int i = 0; i < mPresetInfoList.size(); i++) {
            mPresetListAdapter.mList.add(mPresetInfoList.get(i));
        }
        mNeedNotifyDataSetChanged = true;
        mPresetListAdapter.notifyDataSetChanged();
    }

    public int getMaxPresetItem() {
        return mMaximumPresetNumber;
    }

}
