package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;

import java.util.ArrayList;
import java.util.List;

// Pen button list setup, pen image assignment, and the advanced beautify seekbar and reset button creation.
// Members used here but declared elsewhere in the class:
//   private static String mDefaultPath
//   final void updatePresetAdapter()
//   final boolean isBeautifyPen(String s)
//   final void presetDisplay()
//   private void penSelection(View view)
//   public void setBeautifyOptionEnabled(boolean mSupportBeautifyPen)
//   private void setMontblancMode(boolean isMontblancMode)
@SuppressLint("ViewConstructor")
public class SpenSettingPenLayout extends LinearLayout {
    /**
     * Static, so it is shared by every instance. setPenList sets it but never clears it.
     */
    static boolean isRemovePreset = false;
    private final ArrayList<String> mPenList;
    private boolean mPenButtonExisted;
    /**
     * Visible pen buttons in layout order, without the touch view. Rebuilt on every setPenList
     * call.
     */
    ArrayList<View> mPenTypeView = new ArrayList<>();
    private boolean isPenImageChanged;
    private ViewGroup mPenTypeHorizontalScrollView;
    boolean mNeedNotifyDataSetChanged = false;
    /**
     * Read once when the class loads.
     */
    static final int mSdkVersion = Build.VERSION.SDK_INT;
    /**
     * Concatenated once when the class loads, from whatever mDefaultPath holds at that time.
     */
    private static final String popupBtnBgNomalPath = SpenSettingPenLayout.mDefaultPath + "snote_popup_btn_normal";
    private static final String popupBtnBgFocusPath = SpenSettingPenLayout.mDefaultPath + "snote_popup_btn_focus";
    private static final String popupBtnBgPressPath = SpenSettingPenLayout.mDefaultPath + "snote_popup_btn_press";

    RelativeLayout localPenTypeViewGroup;
    protected SpenSettingViewInterface mCanvasView = null;
    protected float mScale = 1f;

    SPenSeekBarView mSustenanceSeekbarView;
    SPenSeekBarView mDummySeekbarView;
    SPenSeekBarView mModulationSeekbarView;
    SPenSeekBarView mCursiveSeekbarView;

    private LinearLayout beautifyContainerSeekbarsLayout;

    private SeekBar mBeautifyAdvanceCursiveSeekbar;
    private SeekBar mBeautifyAdvanceSustenanceSeekbar;
    private SeekBar mBeautifyAdvanceDummySeekbar;
    private SeekBar mBeautifyAdvanceModulationSeekbar;
    private Button mBeautifyAdvanceResetButton;

    private GradientDrawable mCursiveSeekbarColor;
    private GradientDrawable mSustenanceSeekbarColor;
    private GradientDrawable mDummySeekbarColor;
    private GradientDrawable mModulationSeekbarColor;

    ArrayList<SpenPenPluginInfo> mPenPluginInfoList;
    /**
     * Every pen button created so far, hidden ones included, looked up by tag.
     */
    private ArrayList<ImageButton> mPenImages;
    SpenPenPluginManager mPenPluginManager;
    SpenSettingPenInfo mSettingInfo;
    SpenPenPresetListAdapter mPresetListAdapter;
    List<SpenPenPresetInfo> mPresetInfoList;
    Context mPenContext;
    /**
     * Drawables waiting for the image loader to finish.
     */
    ArrayList<PenDrawable> mPenImageStoreList;
    int mNumberOfPenExist;
    private RelativeLayout penTypeLayout = null;
    @SuppressLint("InlinedApi")
    private ImageButton penTouchView;
    private String mStartUpPreferencePenName;
    SPenImageUtil mDrawableImg;
    SpenImageLoader mImageLoader;
    final SPenTextUtil mStringUtil;
    boolean isMontblancMode;
    boolean mSupportBeautifyPen = false;

    private final View.OnKeyListener mPenTypeKeyListener;

    SPenSeekBarView.SPenSeekBarChangeListner mAdvancedSeekBarChangeListner;

    @SuppressLint("InlinedApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setPenList (ArrayList<String> penList) {
        if (penList == null) { throw new IllegalArgumentException("E_INVALID_ARG : parameter 'penList' is null."); }

        // An empty list changes nothing and skips updatePresetAdapter.
        if (penList.size() > 0) {
            // The caller's list is changed in place. When Beautify is present without
            // ChineseBrush, its first entry is replaced by ChineseBrush. When both are present,
            // only the first Beautify entry is removed. In both cases the beautify option is
            // enabled.
            if (penList.contains("com.samsung.android.sdk.pen.pen.preload.Beautify")) {
                if (!penList.contains("com.samsung.android.sdk.pen.pen.preload.ChineseBrush")) {
                    for (int i = 0; i < penList.size(); i++) {
                        if ("com.samsung.android.sdk.pen.pen.preload.Beautify".equals(penList.get(i))) {
                            penList.set(i, "com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
                            break;
                        }
                    }
                } else if (penList.contains("com.samsung.android.sdk.pen.pen.preload.ChineseBrush")) {
                    penList.remove("com.samsung.android.sdk.pen.pen.preload.Beautify");
                }
                setBeautifyOptionEnabled(true);
            }
            // An IndexOutOfBoundsException abandons the rest of the rebuild, for example when no
            // visible button was added and item 0 is selected. updatePresetAdapter still runs
            // afterwards.
            try {
                mPenList.clear();
                // Reused buttons must be detached from the old layout before addView can take them
                // again. A view that still has a parent cannot be added.
                penTypeLayout.removeAllViews();
                mPenTypeHorizontalScrollView.removeAllViews();
                mPenTypeView.clear();
                // Reset so Montblanc mode is decided again from this list only.
                isMontblancMode = false;
                int penPosition = 0;
                for (int i = 0; i < penList.size(); i++) {
                    mPenButtonExisted = false;
                    // Existing buttons are matched by tag and reused instead of recreated.
                    // Beautify buttons are hidden, left out of the layout and left out of
                    // mPenList, so they never take a position.
                    for (int j = 0; j < mPenImages.size(); j++) {
                        if (penList.get(i).equals(mPenImages.get(j).getTag().toString())) {
                            mPenButtonExisted = true;

                            if (!isMontblancMode && ("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen".equals(penList.get(i))
                                    || "com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen".equals(penList.get(i)))) {
                                setMontblancMode(true);
                            }
                            ImageButton penButton = mPenImages.get(j);
                            // This branch only adds a button to mPenList when it is actually laid
                            // out, which keeps mPenList in step with the visible buttons.
                            if (isBeautifyPen(mPenImages.get(j).getTag().toString())) {
                                penButton.setVisibility(View.GONE);
                            } else {
                                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(mDrawableImg.getIntValueAppliedDensity(69.0f),
                                        mDrawableImg.getIntValueAppliedDensity(69.0f));
                                penButton.setOnKeyListener(mPenTypeKeyListener);
                                if (penPosition > 0) {
                                    // Buttons are 69 wide but placed every 43, so neighbours
                                    // overlap. The third button (penPosition 2) gets a left margin
                                    // of 86 before density scaling.
                                    imageParams.leftMargin = mDrawableImg.getIntValueAppliedDensity(penPosition * 43.0f);
                                    penTypeLayout.addView(penButton, imageParams);
                                } else {
                                    imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                    imageParams.leftMargin = mDrawableImg.getIntValueAppliedDensity(5.4f);
                                    penTypeLayout.addView(penButton, imageParams);
                                }
                                mPenList.add(penList.get(i));
                                penPosition++;
                            }
                        }
                    }

                    if (!mPenButtonExisted) {
                        if ((penList.get(i)
                                .equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen") || penList.get(i)
                                .equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) && !isMontblancMode) {
                            setMontblancMode(true);
                        }
                        ImageButton newButton = new ImageButton(mPenContext);
                        // The index is used as returned; it must be valid for mPenPluginInfoList.
                        int pluginIndex = mPenPluginManager.getPenPluginIndexByPenName(penList.get(i));
                        SpenPenPluginInfo pluginInfo = mPenPluginInfoList.get(pluginIndex);
                        String normalPath = pluginInfo.getPluginInfo().iconImageUri;
                        String pressPath = pluginInfo.getPluginInfo().selectedIconImageUri;
                        String focusPath = pluginInfo.getPluginInfo().focusedIconImageUri;
                        StateListDrawable stateListDrawable = mDrawableImg.setDrawableSelectImg(normalPath, pressPath, focusPath, 69, 69);
                        // setBackground needs API 16; older versions use the deprecated
                        // setBackgroundDrawable.
                        if (mSdkVersion < 16) {
                            newButton.setBackgroundDrawable(stateListDrawable);
                        } else {
                            newButton.setBackground(stateListDrawable);
                        }
                        // The tag is the pen name that later calls match against, in this method
                        // and in setPenImage.
                        newButton.setTag(pluginInfo.getPenName());
                        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(mDrawableImg.getIntValueAppliedDensity(69.0f),
                                mDrawableImg.getIntValueAppliedDensity(69.0f));
                        newButton.setOnKeyListener(mPenTypeKeyListener);
                        if (penPosition > 0) {
                            imageParams.leftMargin = mDrawableImg.getIntValueAppliedDensity(penPosition * 43.0f);
                            penTypeLayout.addView(newButton, imageParams);
                        } else {
                            imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            imageParams.leftMargin = mDrawableImg.getIntValueAppliedDensity(5.4f);
                            penTypeLayout.addView(newButton, imageParams);
                        }

                        // Class names not listed here leave the button without a content
                        // description. The Montblanc pens share strings with the fountain and
                        // calligraphy pens.
                        if (pluginInfo.getPluginInfo().canonicalClassName.equals("Brush")) {
                            newButton.setContentDescription(mStringUtil.setString("string_brush"));
                        } else if (pluginInfo.getPluginInfo().canonicalClassName.equals("ChineseBrush")) {
                            newButton.setContentDescription(mStringUtil.setString("string_chinese_brush"));
                        } else if (pluginInfo.getPluginInfo().canonicalClassName.equals("InkPen")) {
                            newButton.setContentDescription(mStringUtil.setString("string_pen"));
                        } else if (pluginInfo.getPluginInfo().canonicalClassName.equals("Marker")) {
                            newButton.setContentDescription(mStringUtil.setString("string_marker"));
                        } else if (pluginInfo.getPluginInfo().canonicalClassName.equals("Pencil")) {
                            newButton.setContentDescription(mStringUtil.setString("string_pencil"));
                        } else if (pluginInfo.getPluginInfo().canonicalClassName.equals("MagicPen")) {
                            newButton.setContentDescription(mStringUtil.setString("string_correction_pen"));
                        } else if (pluginInfo.getPluginInfo().canonicalClassName.equals("FountainPen")) {
                            newButton.setContentDescription(mStringUtil.setString("string_fountain_pen"));
                        } else if (pluginInfo.getPluginInfo().canonicalClassName.equals("ObliquePen")) {
                            newButton.setContentDescription(mStringUtil.setString("string_calligraphy_pen"));
                        } else if (pluginInfo.getPluginInfo().canonicalClassName.equals("MontblancFountainPen")) {
                            newButton.setContentDescription(mStringUtil.setString("string_fountain_pen"));
                        } else if (pluginInfo.getPluginInfo().canonicalClassName.equals("MontblancCalligraphyPen")) {
                            newButton.setContentDescription(mStringUtil.setString("string_calligraphy_pen"));
                        }

                        // Cached so the next setPenList call reuses this button.
                        mPenImages.add(newButton);
                        mPenList.add(penList.get(i));
                        penPosition++;
                    }
                }

                // The touch view spans the full width above the buttons and must stay the last
                // child added.
                RelativeLayout.LayoutParams optionalParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        mDrawableImg.getIntValueAppliedDensity(75.0f));
                penTypeLayout.addView(penTouchView, optionalParams);
                mPenTypeHorizontalScrollView.addView(penTypeLayout);
                // This is penTypeLayout, its only child.
                localPenTypeViewGroup = (RelativeLayout) mPenTypeHorizontalScrollView.getChildAt(0);

                // The last child is the touch view, which is not a pen button
                for (int i = 0; i < localPenTypeViewGroup.getChildCount() - 1; i++) {
                    mPenTypeView.add(localPenTypeViewGroup.getChildAt(i));
                }

                mNumberOfPenExist = mPenList.size();

                float scrollWidth;
                // Width ends at the right edge of the last button. With 4 pens: 3 * 43 + 69 = 198
                // before density scaling. An empty mPenList gives 26.
                scrollWidth = (mNumberOfPenExist - 1) * 43.0f + 69.0f;
                FrameLayout.LayoutParams ScrollViewParams = new FrameLayout.LayoutParams(mDrawableImg.getIntValueAppliedDensity(scrollWidth),
                        mDrawableImg.getIntValueAppliedDensity(75.0f));
                RelativeLayout.LayoutParams penTypeLayoutParams = new RelativeLayout.LayoutParams(mDrawableImg.getIntValueAppliedDensity(scrollWidth),
                        mDrawableImg.getIntValueAppliedDensity(75.0f));

                // 13 is the value of RelativeLayout.CENTER_IN_PARENT.
                penTypeLayoutParams.addRule(13);
                penTypeLayout.setLayoutParams(penTypeLayoutParams);
                mPenTypeHorizontalScrollView.setLayoutParams(ScrollViewParams);

                // A startup preference name, when set, wins once. Otherwise the current setting's
                // pen is chosen.
                if ("".equals(mStartUpPreferencePenName) && mSettingInfo != null) {
                    mStartUpPreferencePenName = mSettingInfo.name;
                }
                Log.d("settingui-settingPen", "setPenList - preference name: " + mStartUpPreferencePenName);
                boolean set = false;

                // Every view whose tag matches is selected and all others are cleared. If nothing
                // matches, the first visible pen is used.
                for (int i = 0; i < mPenTypeView.size(); i++) {
                    if (mPenTypeView.get(i).getTag().toString().equals(mStartUpPreferencePenName)) {
                        penSelection(mPenTypeView.get(i));
                        set = true;
                    } else {
                        mPenTypeView.get(i).setSelected(false);
                    }
                }

                if (!set) {
                    penSelection(mPenTypeView.get(0));
                }
                // Cleared so later calls fall back to the current setting's pen.
                mStartUpPreferencePenName = "";

                if (mPresetListAdapter != null && mPresetInfoList != null) {
                    mPresetListAdapter.mList.clear();
                    for (int i = 0; i < mPresetInfoList.size(); i++) {
                        // Presets survive only for listed pens. Beautify presets also survive when
                        // beautify is supported and ChineseBrush stands in for it. Anything
                        // dropped sets the shared flag.
                        if (mPenList.contains(mPresetInfoList.get(i).getPenName())) {
                            mPresetListAdapter.mList.add(mPresetInfoList.get(i));
                        } else if ((mSupportBeautifyPen) && (mPenList.contains("com.samsung.android.sdk.pen.pen.preload.ChineseBrush"))
                                && ("com.samsung.android.sdk.pen.pen.preload.Beautify".equals(mPresetInfoList.get(i).getPenName()))) {
                            mPresetListAdapter.mList.add(mPresetInfoList.get(i));
                        } else {
                            isRemovePreset = true;
                        }
                    }
                    // Set before notifying so the adapter's listeners can see that the change came
                    // from here.
                    mNeedNotifyDataSetChanged = true;
                    mPresetListAdapter.notifyDataSetChanged();
                    presetDisplay();
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            updatePresetAdapter();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setPenImage(String penName, Drawable altImageNormal, Drawable altImagePress, Drawable altImageFocus, Drawable altImageImagelarge) {
        // A null name does nothing, including the tooltip update below.
        if (penName == null) { return; }

        for (int i = 0; i < mPenImages.size(); i++) {
            if (mPenImages.get(i).getTag().toString().equals(penName)) {
                // If any of the four drawables is null, all of them are ignored. The button goes
                // back to the plugin's own icons and the preset image is cleared.
                if ((altImageNormal == null) || (altImagePress == null) || (altImageFocus == null) || (altImageImagelarge == null)) {
                    int pluginIndex = mPenPluginManager.getPenPluginIndexByPenName(penName);
                    SpenPenPluginInfo pluginInfo = mPenPluginInfoList.get(pluginIndex);
                    String normalPath = pluginInfo.getPluginInfo().iconImageUri;
                    String pressPath = pluginInfo.getPluginInfo().selectedIconImageUri;
                    String focusPath = pluginInfo.getPluginInfo().focusedIconImageUri;
                    StateListDrawable stateListDrawable = mDrawableImg.setDrawableSelectImg(normalPath, pressPath, focusPath, 69, 69);
                    if (mSdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
                        mPenImages.get(i).setBackgroundDrawable(stateListDrawable);
                    } else {
                        mPenImages.get(i).setBackground(stateListDrawable);
                    }
                    mPresetListAdapter.setPresetImageDrawable(penName, null);
                } else {
                    isPenImageChanged = true;
                    StateListDrawable stateListDrawable = new StateListDrawable();
                    if (altImageNormal != null) {
                        // StateListDrawable picks the first state that matches, so order decides
                        // priority. Normal applies only when the button is not pressed, selected
                        // or focused. Pressed is listed before focused, so it wins over focused.
                        // Selected reuses the press image.
                        stateListDrawable.addState(new int[] { -android.R.attr.state_pressed, -android.R.attr.state_selected, -android.R.attr.state_focused },
                                altImageNormal);
                    }
                    if (altImagePress != null) {
                        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, altImagePress);
                    }
                    if (altImageFocus != null) {
                        stateListDrawable.addState(new int[] { android.R.attr.state_focused }, altImageFocus);
                    }
                    if (altImagePress != null) {
                        stateListDrawable.addState(new int[] { android.R.attr.state_selected }, altImagePress);
                    }

                    // Until the image loader has finished, the drawable is queued in
                    // mPenImageStoreList instead of being applied.
                    if (mImageLoader.mLoaded) {
                        if (mSdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
                            mPenImages.get(i).setBackgroundDrawable(stateListDrawable);
                        } else {
                            mPenImages.get(i).setBackground(stateListDrawable);
                        }

                    } else {
                        // Images not loaded yet: keep the drawable to apply later
                        PenDrawable penDrawableItem = new PenDrawable(stateListDrawable, penName);
                        mPenImageStoreList.add(penDrawableItem);
                    }

                    mPresetListAdapter.setPresetImageDrawable(penName, altImageImagelarge);
                }
                // Only the first button with this tag is updated.
                break;
            }
        }

        // Runs even if no button matched. It passes altImageNormal even when it is null.
        if (mCanvasView != null && mCanvasView instanceof SpenSurfaceView) {
            ((SpenSurfaceView) mCanvasView).setPenTooltipImage(penName, altImageNormal);
        }
    }
    private View beautifyAdvanceSettingSeekbars() {
        beautifyContainerSeekbarsLayout = new LinearLayout(mPenContext);
        LinearLayout.LayoutParams mcontainerSeekbarsLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        beautifyContainerSeekbarsLayout.setLayoutParams(mcontainerSeekbarsLayoutParams);
        beautifyContainerSeekbarsLayout.setOrientation(LinearLayout.VERTICAL);
        return beautifyContainerSeekbarsLayout;
    }

    private void addBeautifyContainerSeekbarsLayout(){
        // Builds the seekbars only once per container. beautifyAdvanceSettingSeekbars replaces the
        // container with an empty one, so the next call here builds them again.
        if (beautifyContainerSeekbarsLayout.getChildCount() <=0) {
            mCursiveSeekbarView = new SPenSeekBarView(mPenContext, mScale, mImageLoader, 2);
            mSustenanceSeekbarView = new SPenSeekBarView(mPenContext, mScale, mImageLoader, 3);
            mDummySeekbarView = new SPenSeekBarView(mPenContext, mScale, mImageLoader, 4);
            mModulationSeekbarView = new SPenSeekBarView(mPenContext, mScale, mImageLoader, 6);

            mCursiveSeekbarView.setSPenSeekBarChangeListener(mAdvancedSeekBarChangeListner);
            mSustenanceSeekbarView.setSPenSeekBarChangeListener(mAdvancedSeekBarChangeListner);
            mDummySeekbarView.setSPenSeekBarChangeListener(mAdvancedSeekBarChangeListner);
            mModulationSeekbarView.setSPenSeekBarChangeListener(mAdvancedSeekBarChangeListner);

            mBeautifyAdvanceCursiveSeekbar = mCursiveSeekbarView.getPenSeekbar();
            // Maximums by type: 2 gives 12, 3 gives 16, 6 gives 100, and 4 falls to the default of
            // 20.
            mBeautifyAdvanceCursiveSeekbar.setMax(getBeautifyAdvanceMaxValue(2));

            mBeautifyAdvanceSustenanceSeekbar = mSustenanceSeekbarView.getPenSeekbar();
            mBeautifyAdvanceSustenanceSeekbar.setMax(getBeautifyAdvanceMaxValue(3));

            mBeautifyAdvanceDummySeekbar = mDummySeekbarView.getPenSeekbar();
            mBeautifyAdvanceDummySeekbar.setMax(getBeautifyAdvanceMaxValue(4));

            mBeautifyAdvanceModulationSeekbar = mModulationSeekbarView.getPenSeekbar();
            mBeautifyAdvanceModulationSeekbar.setMax(getBeautifyAdvanceMaxValue(6));

            beautifyContainerSeekbarsLayout.addView(mCursiveSeekbarView);
            beautifyContainerSeekbarsLayout.addView(mSustenanceSeekbarView);
            beautifyContainerSeekbarsLayout.addView(mDummySeekbarView);
            beautifyContainerSeekbarsLayout.addView(mModulationSeekbarView);

            // The reset button is added after the four seekbars, so it is always the last child.
            beautifyContainerSeekbarsLayout.addView(beautifyAdvanceResetBtn());
            // The color fields stay null until this block has run.
            mCursiveSeekbarColor = mCursiveSeekbarView.getSeekBarColor();
            mSustenanceSeekbarColor = mSustenanceSeekbarView.getSeekBarColor();
            mDummySeekbarColor = mDummySeekbarView.getSeekBarColor();
            mModulationSeekbarColor = mModulationSeekbarView.getSeekBarColor();
        }
    }

    /**
     * Requires addBeautifyContainerSeekbarsLayout to have run whenever beautify is supported.
     */
    final void setBeautifyAdvanceSeekbarColor(int color) {
        if (mSupportBeautifyPen) {
            mCursiveSeekbarColor.setColor(color);
            mDummySeekbarColor.setColor(color);
            mSustenanceSeekbarColor.setColor(color);
            mModulationSeekbarColor.setColor(color);
        }
    }

    private Button beautifyAdvanceResetBtn() {

        mBeautifyAdvanceResetButton = new Button(this.mPenContext);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                mDrawableImg.getIntValueAppliedDensity(40.0f));

        buttonParams.topMargin = mDrawableImg.getIntValueAppliedDensity(5.0f);
        buttonParams.bottomMargin = mDrawableImg.getIntValueAppliedDensity(5.0f);
        mBeautifyAdvanceResetButton.setLayoutParams(buttonParams);
        // RippleDrawable needs API 21. Below that, only the image selector is loaded.
        if (mSdkVersion < 21) {
            mImageLoader.addViewBackgroundSelectableImageLoad(mBeautifyAdvanceResetButton, popupBtnBgNomalPath, popupBtnBgPressPath,
                    popupBtnBgFocusPath);
        } else {
            // The ripple uses black at alpha 64 of 255, with no content and no mask.
            mBeautifyAdvanceResetButton.setBackground(new RippleDrawable(mDrawableImg.getColorStateList(Color.argb(64, 0, 0, 0)), null, null));
            mImageLoader.addViewBackgroundSelectableImageLoad(mBeautifyAdvanceResetButton, popupBtnBgNomalPath, popupBtnBgPressPath, popupBtnBgFocusPath,
                    Color.argb(61, 0, 0, 0));
        }

        mBeautifyAdvanceResetButton.setTextColor(Color.BLACK);
        mBeautifyAdvanceResetButton.setGravity(Gravity.CENTER);
        // The size is already scaled by density, so it is given in raw pixels to avoid scaling it
        // twice.
        mBeautifyAdvanceResetButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDrawableImg.getIntValueAppliedDensity(14.0f));
        mBeautifyAdvanceResetButton.setText(mStringUtil.setString("string_reset"));
        return mBeautifyAdvanceResetButton;
    }

    private int getBeautifyAdvanceMaxValue(int beautifySeekbarType) {
        int max;
        switch (beautifySeekbarType) {
            case 3:
                max = 16;
                break;
            case 6:
                max = 100;
                break;
            case 2:
                max = 12;
                break;
            // Type 4 and any unlisted type get 20.
            default:
                max = 20;
                break;
        }
        return max;
    }
}
