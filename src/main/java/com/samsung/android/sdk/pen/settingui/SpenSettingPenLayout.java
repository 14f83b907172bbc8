/*
 * Builds a floating pen settings panel over a canvas layout: title bar, pen and preset tabs,
 * pen-type buttons, stroke preview, size, alpha and beautify seek bars, color palette, preset
 * grid, and a draggable bottom bar that sets the body height. The constructor builds every view
 * through initView and wires them in setListener, with pens from SpenPenPluginManager and saved
 * state from SpenSharedPreferencesManager. Selecting a pen copies the plugin's size, color and
 * advanced setting into mSettingInfo, refreshes the bars and preview, resizes the body through
 * drawExpendImage and setExpandBarPosition, and pushes mSettingInfo to the canvas view.
 * setViewMode picks the visible sections, and close releases everything.
 */
package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.sdk.pen.pen.SpenPenInfo;
import com.samsung.android.sdk.pen.plugin.framework.SpenPluginManager;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;
import com.samsung.android.snote.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The class has no (Context, AttributeSet) constructor, so it can't be inflated from XML. Only the
 * two constructors below build it, and the lint check that asks for the XML form is silenced.
 */
@SuppressLint({ "ViewConstructor" })
public class SpenSettingPenLayout extends LinearLayout {
    // The RelativeLayout holding the pen-type buttons plus, as its last child, the transparent
    // touch overlay. initView, setPenList and removePen read it again from
    // mPenTypeHorizontalScrollView after each rebuild, so it always points at the current row.
    RelativeLayout localPenTypeViewGroup;
    View mTitleLayout;
    ViewGroup mPenTypeLayout;
    // Offsets of this panel from the canvas layout's window position. onVisibilityChanged measures
    // them once, on the first visible show, and getMovableRect adds them to the canvas layout's
    // screen position to get the top-left corner of the area the panel may occupy.
    int mTopMargin;
    int mLeftMargin;
    int mXDelta;
    int mYDelta;
    // Tool-type actions written back to the canvas with setToolTypeAction whenever the color
    // picker's spuit panel is hidden by setViewMode, setVisibility or onWindowVisibilityChanged.
    // The canvas therefore returns to these actions each time the spuit closes.
    int mPreCanvasPenAction;
    int mPreCanvasMouseAction;
    int mPreCanvasFingerAction;
    ImageView mBottomExtendBg;
    ImageView mIndicator;
    ImageView mRightIndicator;
    // View mode numbers accepted by setViewMode. 9 is out of sequence, and the protected 10 and 11
    // are treated as 0 there. mViewMode holds the current mode, and other methods test the raw
    // values 1, 4, 5, 6 and 8 rather than these names.
    public static final int VIEW_MODE_NORMAL = 0;
    public static final int VIEW_MODE_MINIMUM = 1;
    public static final int VIEW_MODE_EXTENSION = 2;
    public static final int VIEW_MODE_EXTENSION_WITHOUT_PRESET = 3;
    public static final int VIEW_MODE_EXTENSION_WITHOUT_PRESET_NO_RESIZE = 9;
    public static final int VIEW_MODE_TYPE = 4;
    public static final int VIEW_MODE_SIZE = 5;
    public static final int VIEW_MODE_COLOR = 6;
    public static final int VIEW_MODE_PRESET = 7;
    public static final int VIEW_MODE_TITLE = 8;
    protected static final int VIEW_MODE_QUICK_TOOL_ADD_PRESET = 10;
    protected static final int VIEW_MODE_QUICK_TOOL_CHANGE_PRESET = 11;
    // Transparent button laid over every pen-type button so that touch and hover for the whole row
    // arrive in one place. It is added as the last child of the pen-type layout, which is why
    // every loop that collects pen buttons stops one short of getChildCount.
    @SuppressLint({ "InlinedApi" })
    private ImageButton penTouchView;
    // Prefix for every drawable name below. The static final names are joined with it when the
    // class is initialized, so later changes to it (close sets it to null) reach only
    // addBeautifyStyleBtnsLayout, which reads it at call time and skips the prefix when it is
    // null.
    private static String mDefaultPath = "";
    private static final String titleLeftPath = mDefaultPath + "snote_popup_title_left";
    private static final String titleCenterPath = mDefaultPath + "snote_popup_title_center";
    private static final String titleRightPath = mDefaultPath + "snote_popup_title_right";
    private static final String rightIndicatorPath = mDefaultPath + "snote_popup_title_bended";

    private static final String exitPath = SpenSettingPenLayout.mDefaultPath + "snote_popup_close";
    private static final String presetAddPath = SpenSettingPenLayout.mDefaultPath + "snote_popup_add";
    private static final String exitfocusPath = SpenSettingPenLayout.mDefaultPath + "snote_popup_close_focus";
    private static final String exitPressPath = SpenSettingPenLayout.mDefaultPath + "snote_popup_close_press";
    private static final String presetAddFocusPath = mDefaultPath + "snote_popup_add_focus";
    private static final String presetAddPressPath = mDefaultPath + "snote_popup_add_press";
    private static final String linePath = mDefaultPath + "snote_popup_divider";
    private static final String lineDivider = SpenSettingPenLayout.mDefaultPath + "snote_popup_line";
    private static final String lightBodyLeftPath = mDefaultPath + "snote_popup_bg_left";
    private static final String lightBodyRightPath = mDefaultPath + "snote_popup_bg_right";
    private static final String grayBodyLeftPath = mDefaultPath + "snote_popup_bg02_left";
    private static final String grayBodyRightPath = mDefaultPath + "snote_popup_bg02_right";
    private static final String tabLinePath = mDefaultPath + "snote_sub_tab_bg";
    private static final String tabLineSelectPath = mDefaultPath + "snote_sub_tab_selected";
    private static final String tabLineSelectedFocusPath = mDefaultPath + "snote_sub_tab_selected_focus";
    private static final String tabLineUnselectedFocusPath = mDefaultPath + "snote_sub_tab_bg_focus";
    private static final String tabBorderLinePath = mDefaultPath + "snote_sub_tab_line";
    private static final String leftBgPath = mDefaultPath + "snote_popup_arrow_left_normal";
    private static final String leftBgPressPath = mDefaultPath + "snote_popup_arrow_left_press";
    private static final String leftBgFocusPath = mDefaultPath + "snote_popup_arrow_left_focus";
    private static final String leftBgDimPath = mDefaultPath + "snote_popup_arrow_left_dim";
    private static final String rightBgPath = mDefaultPath + "snote_popup_arrow_right_normal";
    private static final String rightBgPressPath = mDefaultPath + "snote_popup_arrow_right_press";
    private static final String rightBgFocusPath = mDefaultPath + "snote_popup_arrow_right_focus";
    private static final String rightBgDimPath = mDefaultPath + "snote_popup_arrow_right_dim";
    private static final String progressAlphaPath = mDefaultPath + "progress_bg_alpha";
    private static final String previewAlphaPath = mDefaultPath + "snote_popup_pensetting_preview_alpha";
    private static final String switchCheckFalseBgPath = mDefaultPath + "beautify_switch_off";
    private static final String switchCheckTrueBgPath = mDefaultPath + "beautify_switch_on";
    private static final String switchThumbPath = mDefaultPath + "beautify_switch_thumb";
    private static final String popupBtnBgNomalPath = SpenSettingPenLayout.mDefaultPath + "snote_popup_btn_normal";
    private static final String popupBtnBgFocusPath = SpenSettingPenLayout.mDefaultPath + "snote_popup_btn_focus";
    private static final String popupBtnBgPressPath = SpenSettingPenLayout.mDefaultPath + "snote_popup_btn_press";
    // Package-visible backgrounds for the bottom bar. setViewMode uses the plain pair for every
    // mode except 7, the preset tab, which gets the preset pair, and bottomLayout starts with the
    // plain pair.
    static final String bottomExpandPath = SpenSettingPenLayout.mDefaultPath + "snote_popup_bg_expand";
    static final String bottomExpandPressPath = SpenSettingPenLayout.mDefaultPath + "snote_popup_bg_expand_press";
    static final String bottomExpandPresetPath = mDefaultPath + "snote_popup_bg_expand_preset";
    static final String bottomExpandPresetPressPath = mDefaultPath + "snote_popup_bg_expand_preset_press";
    private static final String bottomHandlePath = SpenSettingPenLayout.mDefaultPath + "snote_popup_handler";
    // Images for the three style buttons in addMontblancStyleBtnsLayout. Index 0 gets the left
    // set. Index 2 uses the montblancBtnRight constants, which hold the center image names, and
    // index 1 uses the montblancBtnCenter constants, which hold the right image names.
    private static final String montblancBtnLeftNormal = SpenSettingPenLayout.mDefaultPath + "pensetting_btn_left_normal";
    private static final String montblancBtnLeftPressed = SpenSettingPenLayout.mDefaultPath + "pensetting_btn_left_press";
    private static final String montblancBtnLeftFocused = SpenSettingPenLayout.mDefaultPath + "pensetting_btn_left_focus";
    private static final String montblancBtnCenterNormal = SpenSettingPenLayout.mDefaultPath + "pensetting_btn_right_normal";
    private static final String montblancBtnCenterPressed = SpenSettingPenLayout.mDefaultPath + "pensetting_btn_right_press";
    private static final String montblancBtnCenterFocused = SpenSettingPenLayout.mDefaultPath + "pensetting_btn_right_focus";
    private static final String montblancBtnRightNormal = SpenSettingPenLayout.mDefaultPath + "pensetting_btn_center_normal";
    private static final String montblancBtnRightPressed = SpenSettingPenLayout.mDefaultPath + "pensetting_btn_center_press";
    private static final String montblancBtnRightFocused = SpenSettingPenLayout.mDefaultPath + "pensetting_btn_center_focus";
    // Normal, pressed and dimmed images of the advanced setting button built in
    // advancedSettingButton. The pressed image is passed twice, so it also serves the state after
    // pressed in the list that setDrawableSelectImg builds.
    private static final String mImagePath_snote_add = mDefaultPath + "snote_add";
    private static final String mImagePath_snote_add_press = mDefaultPath + "snote_add_press";
    private static final String mImagePath_snote_add_dim = mDefaultPath + "snote_add_dim";
    // Arabic-Indic digits 0-9
    private static char[] arabicChars = { '\u0660', '\u0661', '\u0662', '\u0663', '\u0664', '\u0665', '\u0666',
            '\u0667', '\u0668', '\u0669' };
    private static final String TAG = "settingui-settingPen";
    // Each seek bar comes as a triple: the SPenSeekBarView, its SeekBar, and the GradientDrawable
    // track taken from the view. The track is recolored to the pen color on every selection, or
    // set to color 0, which is fully transparent, when the palette is hidden for the magic pen,
    // the preset tab or beautify style 5.
    GradientDrawable mPenSizeSeekbarColor;
    SeekBar mPenSizeSeekbar;
    SPenSeekBarView mPenSizeSeekbarView;
    GradientDrawable mPenAlphaSeekbarColor;
    SeekBar mPenAlphaSeekbar;
    SPenSeekBarView mPenAlphaSeekbarView;
    // The four beautify bars (cursive, sustenance, dummy, modulation) are built only by
    // addBeautifyContainerSeekbarsLayout. These fields stay null until
    // setBeautifyOptionEnabled(true) runs with the Beautify plugin installed, so code that touches
    // them is guarded by mSupportBeautifyPen or a null check.
    private GradientDrawable mCursiveSeekbarColor;
    SeekBar mBeautifyAdvanceCursiveSeekbar;
    SPenSeekBarView mCursiveSeekbarView;
    private GradientDrawable mSustenanceSeekbarColor;
    SeekBar mBeautifyAdvanceSustenanceSeekbar;
    SPenSeekBarView mSustenanceSeekbarView;
    private GradientDrawable mDummySeekbarColor;
    SeekBar mBeautifyAdvanceDummySeekbar;
    SPenSeekBarView mDummySeekbarView;
    private GradientDrawable mModulationSeekbarColor;
    SeekBar mBeautifyAdvanceModulationSeekbar;
    SPenSeekBarView mModulationSeekbarView;
    ImageButton mPaletteLeftButton;
    ImageButton mPaletteRightButton;
    SpenColorPaletteView mColorPaletteView;
    SpenColorGradationView mColorGradationView;
    SpenColorGrayScalseView mColorGrayScalseView;
    SpenPenPreview mPenPreview;
    TextView mPenButton;
    TextView mPresetButton;
    RelativeLayout mPenAlphaPreview;
    private TextView mTitleView;

    // Title and separator sizes in dp, before scaling. EXIT_BUTTON_WIDTH is not final: the
    // constructor lowers it to 36 on API 21 and up, and because it is static the change is shared
    // by every instance, including ones built earlier.
    private static final int EXIT_BUTTON_HEIGHT = 36;
    private static int EXIT_BUTTON_WIDTH = 38;
    private static final int LINE_BUTTON_WIDTH = 1;
    private static final int LINE_BUTTON_HEIGHT = 19;
    private static final int LINE_BUTTON_TOP_MARGIN = 9;
    private static final int LINE_BUTTON_BOTTOM_MARGIN = 8;
    private static final int SCROLL_ANIM_DELAY_FAST = 5;
    private static final int SCROLL_ANIM_DELAY_NORMAL = 8;
    private static final int GRAY_SCALE_HEIGHT = 13;
    private static final int GRADATION_HEIGHT = 47;
    private static final int GRAY_PICKER_HEIGHT = 68;
    private static final int TYPE_SELECTOR_LAYOUT_HEIGHT = 30;
    private static final int TITLE_LAYOUT_HEIGHT = 41;
    // minHeightNormal is fixed in initView at 172dp plus 2 pixels. minHeight is the current lower
    // bound on the panel height that setPosition and checkPosition use to keep the panel inside
    // the canvas, and setViewMode raises it for modes 5 and 6. Both are static, so every instance
    // shares them.
    private static int minHeightNormal = 0;
    static int minHeight = 0;
    private static final int BODY_LAYOUT_HEIGHT = 289;
    private static final int BODY_LAYOUT_HEIGHT_WITH_ALPHA = 339;
    private static final int BODY_LAYOUT_HEIGHT_PRESET = 252;
    private static final int BODY_LAYOUT_HEIGHT_BEAUTIFY_RAINBOW = 501;
    private static final int BODY_LAYOUT_HEIGHT_CHINESE = 328;
    private static final int BODY_LAYOUT_HEIGHT_MAGIC_PEN = 206;
    private static final int BODY_LAYOUT_HEIGHT_BEAUTIFY_PEN = 619;
    // Same value as the bar height that setMagicPenMode treats as a request for the default 206dp
    // body, and as the start value of currenMagicPenHeight.
    private static final int MAX_HEIGHT_FLAG = 99999;
    private View mPenLayout;
    private RelativeLayout mBodyLayout;
    private View mBodyBg;
    private View mTablineLayout;
    private View mPresetTypeLayout;
    private LinearLayout mTypeSelectorLayout;
    private TextView mPresetTextView;
    private View mPickerView;
    private View mPaletteView;
    View mPaletteBg;
    private RelativeLayout palateLayoutTransparent;
    LinearLayout mPresetLayout;
    private SpenScrollView mPresetScrollView;
    private ImageView mBottomHandle;
    View mBottomLayout;
    boolean mAdvancedSettingShow;
    private View mAdvancedSettingButton;
    private View mBeautifyStyleBtnsLayout;
    private LinearLayout beautifyContainerLayout;
    private LinearLayout beautifyContainerSeekbarsLayout;
    private LinearLayout montblancContainerLayout;
    private View mGrayScaleView;
    private View mBeautifyAdvanceSettingLayout;
    private Button mBeautifyAdvanceResetButton;
    private View mBeautifyEnableLayout;//Pen list scroll

    // The switch that makes penSelection use the Beautify plugin in place of ChineseBrush when the
    // ChineseBrush button is chosen. drawExpendImage keeps its checked state in line with the
    // current pen name, and setBeautifyOptionEnabled(false) unchecks it.
    private Switch mBeautifyEnableSwitchView = null;
    private TextView mBeautifyEnableTextView;
    // The alpha seek bar runs 0 to 99. An alpha byte a maps to round(a / 255 * 99), so 255 gives
    // 99 and 128 gives 50; the reverse mapping happens in the alpha change listener.
    private static final int PEN_ALPHA_MAX = 99;
    private static final int TOTAL_LAYOUT_WIDTH = 247;
    private static final int SEEKBAR_LAYOUT_HEIGHT = 50;
    private static final int BOTTOM_LAYOUT_HEIGHT = 26;
    private static final int PICKER_LAYOUT_HEIGHT = 140;
    View mPreviewLayout;
    private View mColorPickerCurrentColor;
    private View mColorPickerColorImage;
    private View mColorPickerSettingExitButton;
    SpenColorPickerLayout mColorPickerSetting;
    View mColorSelectPickerLayout;
    View mPenSeekbarLayout;

    // Plugin entries in plugin-manager order, indexed by getPenPluginIndexByPenName. mPenNameIndex
    // points into this list, while pen-type views are indexed separately by getPenNameIndex, so
    // the two kinds of index are not interchangeable once some pens are hidden or removed.
    ArrayList<SpenPenPluginInfo> mPenPluginInfoList;
    SpenPenPluginManager mPenPluginManager;
    private SpenSharedPreferencesManager mPenSharedPreferencesManager;
    // Fully qualified plugin names. The methods compare against the same strings written as
    // literals, so these constants and the literals have to change together.
    private static final String HIGHLIGHT_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.Marker";
    private static final String BRUSH_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.Brush";
    private static final String MAGIC_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.MagicPen";
    private static final String CHINESE_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.ChineseBrush";
    private static final String FOUNTAIN_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.FountainPen";
    private static final String OBLIQUE_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.ObliquePen";
    private static final String FOUNTAIN_MONTBLANC_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen";
    private static final String OBLIQUE_MONTBLANC_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen";
    private static final String BEAUTIFY_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.Beautify";
    // Plugin count read once by initPenPlugin. close loops over this many plugin entries to unload
    // them, and setInfo loops over this many pen buttons, bounded by the button count, to clear
    // their selection.
    private int mPenPluginCount;
    // Pen-type row nesting: penTypeLayout sits inside mPenTypeHorizontalScrollView, a
    // RelativeLayout despite its name, which sits inside the real HorizontalScrollView
    // mPenTypeHorizontalScrollView2, which sits with the stroke preview inside
    // mPenTypeHorizontalScrollView3.
    private ViewGroup mPenTypeHorizontalScrollView;
    private ViewGroup mPenTypeHorizontalScrollView3;
    HorizontalScrollView mPenTypeHorizontalScrollView2;
    SpenScrollView mScrollView;
    // Timer behind playScrollAnimation. Each call replaces it, and setVisibility cancels it. Ticks
    // compare their own timer with this field and stop acting once a newer timer has taken its
    // place.
    Timer mScrollTimer;
    private View mPenButtonLayout;
    // mPresetInfoList holds every stored preset; mPresetListAdapter.mList holds the subset shown,
    // after presets of pens that are not offered are filtered out. isRemovePreset marks that the
    // two lists differ, which decides which list updatePresetAdapter takes its index from.
    List<SpenPenPresetInfo> mPresetInfoList;
    SpenPenPresetListAdapter mPresetListAdapter;
    SpenPresetGridView mPresetGridView;
    View mMontblancStyleBtnsLayout;
    ArrayList<Button> mMontblancStyleBtnViews;
    ArrayList<ImageButton> mBeautifyStyleBtnViews;
    private View mExitButton;
    private View mLine2Button;
    private View mPresetAddButton;
    // Saved per-pen name, size, color, curve flag and advanced setting. penSelection reads it only
    // the first time a plugin is used; setPenInfoList can replace it with a list from the app.
    private List<SpenSettingPenInfo> mPenDataList;
    private ArrayList<ImageButton> mPenImages;
    // Fixed view id given to the add-preset button in titleLayout; the code there sets the literal
    // 12070905, the same value.
    private static final int IB_PEN_ADD_ID = 12070905;
    private static final int MAX_PARAMETER_INDEX = 10;
    // Positions in the ten-field advanced setting string. Field 0 is the style id, and fields 2,
    // 3, 4 and 6 feed the cursive, sustenance, dummy and modulation bars. The SPenSeekBarView type
    // passed for each beautify bar is the same number as its field index.
    private static final int BEAUTIFY_PARAMETER_STYLEID = 0;
    private static final int BEAUTIFY_PARAMETER_SUSTENANCE = 3;
    protected static final int BEAUTIFY_PARAMETER_CURSIVE = 2;
    private static final int BEAUTIFY_PARAMETER_DUMMY = 4;
    private static final int BEAUTIFY_PARAMETER_MODULATION = 6;
    private static final int BEAUTIFY_PARAMETER_SLANT = 9;
    // Style id values found in field 0. getBeautifyStyleBtnIndex maps them to button positions: 11
    // to 0, 12 to 1, 5 to 2, 6 to 3, 1 to 4 and 3 to 5, and any other value to 0.
    private static final int BEAUTIFY_RUNNING_HAND_S_INDEX = 5;
    private static final int BEAUTIFY_MAX_STYLEID_COUNT = 6;
    private static final int BEAUTIFY_STYLEID_RUNNING_HAND_S = 1;
    private static final int BEAUTIFY_STYLEID_HUAI = 12;
    private static final int BEAUTIFY_STYLEID_CURSIVE_LM = 11;
    private static final int BEAUTIFY_STYLEID_HUI = 6;
    private static final int BEAUTIFY_STYLEID_HUANG = 5;
    private static final int BEAUTIFY_STYLEID_WANG = 3;
    private static final int BEAUTIFY_ENABLE_BUTTON_HEIGHT = 39;
    private static final int BEAUTIFY_RESET_BUTTON_HEIGHT = 40;
    // Upper bounds of the beautify bars, used both as SeekBar maximums and as clamps in
    // updateBeautifySeekBars: cursive 12, sustenance 16, dummy 20 and modulation 100.
    private static final int BEAUTIFY_ADVANCE_DEFAULT_MAX_VALUE = 20;
    private static final int BEAUTIFY_ADVANCE_CURSIVE_MAX_VALUE = 12;
    private static final int BEAUTIFY_ADVANCE_SUSTENANCE_MAX_VALUE = 16;
    private static final int BEAUTIFY_ADVANCE_MODULATION_MAX_VALUE = 100;
    private static final int BEAUTIFY_ADVANCE_DUMMY_MAX_VALUE = 20;                             
    // One row per style button, in button order. Column 0 is the style id and the whole row is the
    // ten-field setting for that style. resetBeautifyAdvanceDataAndUpdateSeekBarUi reads a row
    // from here. mCurrentBeautifyAdvanceSettingValues starts with the same numbers (0x46 is 70)
    // and is the copy that gets edited.
    private static final int[][] BEAUTIFY_ADVANCE_DEFAULT_SETTING_VALUES =
        {
            {11, 2, 5, 8, 1, 15, 0x46, 11, 0, 1},
            {12, 2, 5, 1, 1, 18, 0x46, 13, 0, 1},
            {5, 2, 2, 2, 1, 18, 0x46, 5, 0, 1},
            {6, 2, 3, 3, 1, 12, 0x46, 6, 0, 1},
            {1, 2, 2, 8, 1, 15, 0x46, 3, 0, 1},
            {3, 1, 3, 5, 1, 12, 0x46, 1, 0, 1},
        };
    // Set when the configuration changes while the panel is hidden, after it has been shown once.
    // The next visible show then recomputes the position. It is toggled rather than set, so two
    // changes while hidden, such as rotating away and back, cancel out.
    boolean mNeedRecalculateRotate = false;
    // True until the panel first becomes visible. setViewMode accepts calls only while this is
    // true or while the panel is visible.
    private boolean mIsFirstShown = true;
    protected SpenSettingViewInterface mCanvasView = null;
    private static final int VIENNA_SCREEN_WIDTH = 1600;
    private static final int TAB_S2_SCREEN_WIDTH = 1536;
    private static final int MAX_MONTBLANC_INDEX = 3;
    private static final int LL_VERSION_CODE = 21;
    // Static, so once removePen drops the Marker or MagicPen button the flag holds for every
    // instance. While either is set, setViewMode skips its pen-row scroll, and setCanvasView drops
    // Marker presets while the Marker flag is set.
    private static boolean isHighlightPenRemoved = false;
    private static boolean isMagicPenRemoved = false;
    protected static boolean mIsSwichTab = false;
    // Preset limit shared by all instances. setMaxPresetItem keeps it within 1 to 36, and
    // presetDisplay shows the limit message once the stored list has reached it.
    static int mMaximumPresetNumber = 9;
    static boolean isRemovePreset = false;
    static final int mSdkVersion = android.os.Build.VERSION.SDK_INT;
    // Size ratio passed to the constructor, clamped there to the range 0.85 to 2.0 and handed to
    // the image, palette, color picker, preset and seek bar helpers.
    protected float mScale = 1.0f; //Canvas

    // Alpha byte (0 to 255) of the current pen color, kept for pens whose plugin reports attribute
    // 1. penSelection raises 0 to 1. setInfo sets the alpha bar from it even for other pens, so
    // there it keeps the previous value.
    int mPenAlpha = 0xFF;
    // Reference length for pen size conversion: the shorter side of the display when a canvas view
    // is set, otherwise 1440. A size s in setting units becomes s * mCanvasSize / 360 pixels, so
    // at 1440 one unit is 4 pixels.
    int mCanvasSize = 1440;
    GestureDetector      mGestureDetector                      = null;
    // Together these let one requestLayout be skipped. While requestLayoutDisable is set, the next
    // request is dropped unless mNeedNotifyDataSetChanged asks for it, and in both cases
    // requestLayoutDisable is cleared afterwards.
    boolean requestLayoutDisable = false;
    boolean mNeedNotifyDataSetChanged = false;
    private boolean mEnablePresetSave = true;
    boolean mBgTransparent = false;
    // mOnsizeChange is set only by onSizeChanged right before it calls setExpandBarPosition.
    // setExpandBarPosition then skips its top-margin clamp and clears the flag.
    boolean              mExpandFlag                           = false;
    private boolean      mOnsizeChange                         = false;
    // Top margin last applied by setPosition or rotatePosition. setExpandBarPosition subtracts it
    // so the body does not run below the canvas when the panel has been moved down.
    int                  mCurrentTopMargin                     = 0;
    boolean              mMoveSettingLayout                    = false;
    // The pen-type buttons in row order, that is the pen-type layout's children without the
    // trailing touch overlay. A position in this list is what getPenNameIndex returns and what
    // removePen takes.
    ArrayList<View>      mPenTypeView                          = new ArrayList<View> ();
    // Index into mPenPluginInfoList of the selected pen's plugin, set by penSelection and setInfo
    // and used by every method that reads or writes the plugin.
    int mPenNameIndex = 0;

    SpenSettingPenLayout.PresetListener mPresetListener                       = null;
    SpenSettingPenLayout.ActionListener mActionListener                       = null;
    SpenSettingPenLayout.SeekBarChangeListener mSeekBarChangeListener  = null;    
    private SpenSettingPenLayout.ViewListener mVisibilityListener  = null;

    int                  mViewMode                             = 0;
    // Current body height in pixels, not counting the 26dp bottom bar. It starts at -2; a negative
    // value makes setExpandBarPosition use the full height for the current tab and pen.
    int mBodyLayoutHeight = -2;
    // Height last reported to onSizeChanged while visible. drawExpendImage checks it before
    // growing the body for the alpha bar.
    private int                  mWindowHeight                         = 0;
    int mPreviousSelectedPresetIndex = -1;
    // True until onVisibilityChanged measures mLeftMargin and mTopMargin on the first visible
    // show; onConfigurationChanged also resets mCurrentTopMargin while it is still true.
    boolean              mNeedCalculateMargin                  = true;
    boolean              mFirstLongPress                       = true;
    // mIsRotated is set by onConfigurationChanged and cleared on the next visible show.
    // mIsRotated2 makes onSizeChanged run once more with the movable height in place of the
    // reported one.
    boolean              mIsRotated                            = false;
    boolean              mIsRotated2                           = false;
    // Same object as mColorPaletteView once PaletteView has run: colorPaletteView() stores the new
    // view here and returns it to be kept in mColorPaletteView.
    SpenColorPaletteView colorPaletteView                      = null;    
    // Last bottom-bar position used while the magic pen was selected; onVisibilityChanged and
    // setViewMode restore it. Its start value 0x1869f equals 99999, which setMagicPenMode treats
    // as the default 206dp, so the first magic-pen show gets the default.
    int                  currenMagicPenHeight                  = 0x1869f;
    private boolean      previousPenMagicSelected              = false;
    // isMagicPenEnable is set by setMagicPenMode and cleared when another pen is chosen. While it
    // is set the palette stays hidden and setExpandBarPosition can cap the body at 206dp.
    boolean              isMagicPenEnable                      = false;
    boolean              isPresetClicked                       = false;
    // Whether setExpandBarPosition last clamped the body to its full height for the current tab
    // and pen. penSelectIndex uses it to apply the 339dp height again when leaving the magic pen.
    boolean              mIsMaxHeight                          = false;
    private RelativeLayout penTypeLayout = null;

    // Hands the setting string that a pen's advanced setting panel reports on to the canvas.
    final SpenPenInterface.ChangeListener mAdvancedSettingListener = new SpenSettingPenLayout$1(this);

    // Selected beautify style button, 0 to 5. It picks the row of
    // mCurrentBeautifyAdvanceSettingValues that edits go to, and style 5 hides the palette and
    // makes every bar track transparent.
    int                  mCurrentBeautifyStyle                 = 0;
    // Set through setBeautifyOptionEnabled. Every beautify view also needs the Beautify plugin to
    // be installed before it shows.
    boolean mSupportBeautifyPen = false;

    // Pixel gap above the title buttons and text, lowered by the constructor for densities of 1.5
    // and below. It must be settled before initView, because the title views read it once when
    // they are built.
    private int EXIT_BUTTON_TOP_MARGIN = 21;
    private final int EXIT_BUTTON_RIGHT_MARGIN = 5;
    // Pixel width reserved at the right of the panel for the bent indicator. The constructor sets
    // it to 0 below density 1.5, so the panel is then exactly 247dp wide.
    private int RIGHT_INDICATOR_WIDTH = 19;
    private final SpenPenPresetListAdapter.OnClickPresetItemListener mOnClickPresetItemListener;
    private final SpenColorPaletteView.OnColorChangedListener mOnColorChangedListener;
    private final SpenColorGrayScalseView.onColorGrayScaleChangedListener mGrayColorChangedListener;
    private final SpenColorGradationView.onColorChangedListener mColorPickerColorChangeListener;
    Handler handler;
    private final SPenSeekBarView.SPenSeekBarChangeListner mPenAlphaChangeListner;
    // Plugin size range in setting units for the selected pen. The size seek bar runs from 0 to
    // (max - min) * 10, one step per 0.1 unit; for a range of 1 to 20 that is 190 steps.
    float mMinPensize;
    float mMaxPensize;
    private final SPenSeekBarView.SPenSeekBarChangeListner mPenSizeChangeListner;
    private final View.OnTouchListener mPenTypeTouchListener;
    private final View.OnKeyListener mPenTypeKeyListener;
    private final View.OnHoverListener mPenTypeHoverListener;
    private final View.OnClickListener mPaletteNextButtonListener;
    private final View.OnClickListener mPaletteBackButtonListener;
    private final View.OnClickListener mPenTypeListner;
    private final View.OnClickListener mColorPickerCurrentColorListener;
    private final View.OnClickListener mExitButtonListener;
    private final View.OnTouchListener mOnConsumedTouchListener;
    private final View.OnHoverListener mOnConsumedHoverListener;
    private final View.OnTouchListener mOnTouchListener;
    private final View.OnClickListener mAdvancedSettingButtonListner;
    private final View.OnClickListener mPreSetAddButtonListner;
    private final View.OnClickListener mTabSelectListener;
    View.OnHoverListener mExpendBarHoverListener;
    View.OnTouchListener mExpendBarListener;
    private final GestureDetector.OnGestureListener mGestureListener;
    private final CompoundButton.OnCheckedChangeListener mBeautifyEnablecheckedChangeListener;
    private final View.OnClickListener mBeautifyStyleBtnsListener;
    private final View.OnClickListener mBeautifyAdvanceResetButtonListener;
    // Pen name remembered when loadPreferences finds no button for it yet, so setPenList can
    // select it once the row is rebuilt. setPenList clears it after use.
    private String mStartUpPreferencePenName;
    // Chooses, on the next visible show after a rotation, between a proportional move
    // (rotatePosition) and re-applying the last setPosition coordinates. setPosition clears it,
    // and hiding the panel sets it again.
    boolean mNeedRotateWhenSetPosition;
    private final Handler handlerRotate;
    private final Runnable runnableRotate;
    // The x and y last passed to setPosition, before clamping, so they can be applied again after
    // a rotation.
    final int[] mLastSetPosition;
    // Names of the pens currently offered, in display order. Beautify is never in it, and Brush
    // only when setPenList includes it; penSelectIndex and setInfo check it before allowing Brush.
    private final ArrayList<String> mPenList;
    private boolean mPenButtonExisted;
    // Set when setPenImage receives replacement images. setVisibility applies the stored images
    // after the first image load and then clears it.
    private boolean isPenImageChanged;
    private final View.OnTouchListener horizontalScrollViewTouchListener;
    SPenSeekBarView.SPenSeekBarChangeListner mAdvancedSeekBarChangeListner;
    // Fourteen transparent cells, 2 rows by 7 columns, laid over the palette in
    // paletteTransparent; cell (i, j) is element i * 7 + j.
    final View[] arrImageView;
    // dp subtracted from the color area and from body heights in minimum mode: 113 in view mode 1,
    // otherwise 0.
    int deltaOfMiniMode;
    boolean isMinimumMode;
    // dp subtracted from body heights while the gradation and gray-scale rows are not shown:
    // setExpandBarPosition makes it 68 until isFirstTime or minimum mode is set, and 0 after.
    private int deltaOfFirstTime;
    // True once the full color picker (gradation plus gray scale) is shown. View modes 3 and 9 set
    // it, and so do penSelection and setInfo when gradation is selected in the palette.
    boolean isFirstTime;
    // Set while penSelection or setInfo runs. updateCanvasSettingView and
    // updateBeautifySettingData skip writing to the canvas while it is set, so the canvas gets a
    // single write at the end of the selection.
    boolean mEnableSetCanvasInfo;
    // Count of pen buttons, 7 until setPenList runs. It sizes the pen row in setPenList and
    // removePen and bounds the scroll conditions in penSelection.
    int mNumberOfPenExist;
    private boolean mFirstTimeSetBeautify;
    // When set, getPenPresetInfoList draws every preset preview again, not only those never drawn.
    // initView clears it and setVisibility sets it after loading images.
    boolean mNeedtoDrawPresetItem;
    // Handler of the thread that built the view. playScrollAnimation posts its timer ticks through
    // it, so scrolling runs on that thread and mCount is only touched there.
    final Handler mHandler;

    int mCount;
    View.OnLayoutChangeListener mLayoutChangeListener;
    private final SpenScrollView.scrollChangedListener mScrollViewListner;
    private final int[][] mCurrentBeautifyAdvanceSettingValues;
    // True once setPenList is given a MontblancFountainPen or MontblancCalligraphyPen name. While
    // it is false, setInfo turns those names into FountainPen.
    boolean isMontblancMode;
    int mCurrentMontblancStyle;
    private final View.OnClickListener mMontblancStyleBtnsListener;
    // Replacement pen images from setPenImage waiting for the first image load; setVisibility
    // matches them to buttons by tag, and close releases them.
    ArrayList<SpenSettingPenLayout.PenDrawable> mPenImageStoreList;

    // Passed to the palette view when it is built and again whenever setColorPickerEnable is
    // called.
    boolean mIsColorPickerEnabled;
    private boolean mIsExtendedPresetMode;
    SPenImageUtil mDrawableImg;
    final SPenTextUtil mStringUtil;

    // Views are registered with it while the layout is built. setVisibility calls loadImage when
    // mLoaded is false, and setPenImage checks mLoaded to decide whether a drawable can be set at
    // once or must wait.
    SpenImageLoader mImageLoader;
    Context mPenContext;

    // Canvas container the panel floats over. Its layout changes reach mLayoutChangeListener, and
    // its screen position and size bound the area the panel may move in.
    RelativeLayout mCanvasLayout;
    private final SpenPluginManager mPluginManager;

    // The next request is dropped only while requestLayoutDisable is set and no data-set change is
    // pending; the flag is cleared either way. setViewMode saves the flag, clears it while it
    // rebuilds the layout so every change lays out, and restores it afterwards.
    @Override
    public void requestLayout() {
        if(!requestLayoutDisable ||  mNeedNotifyDataSetChanged) {
            mNeedNotifyDataSetChanged = false;
            super.requestLayout();
        }
        requestLayoutDisable = false;
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        Handler mHandler = new Handler();
        // Posted at the front of the queue so the magic pen's alpha is reapplied before other
        // pending messages. This local Handler shadows the mHandler field and binds to the calling
        // thread's looper.
        mHandler.postAtFrontOfQueue(new SpenSettingPenLayout$34(this));
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Handler mHandler = new Handler();
        // As in onScreenStateChanged, the alpha is reapplied ahead of other queued messages.
        mHandler.postAtFrontOfQueue(new SpenSettingPenLayout$35(this));
    }    	

    // Runs for this view and for its ancestors; the visibility listener is told only about this
    // view's own changes. The try block catches a NullPointerException from any field it reads,
    // all of which close sets to null.
    @Override
	protected void onVisibilityChanged(View changedView, int visibility)
	{
        try {
            Log.d("settingui-settingPen", "onVisibilityChanged: this= " + (changedView == this) + "  visibility= " + visibility);
            if (getParent() != null && getParent().getParent() != null) {
                Log.d("settingui-settingPen", "getParent(): " + ((View) getParent()).getVisibility() + "   getParent().getParent(): " + ((View) getParent().getParent()).getVisibility());
            }
            if (changedView == this && mVisibilityListener != null) {
                mVisibilityListener.onVisibilityChanged(visibility);
            }

            // Button id 1006 is the button penTypeLayout created at index 6, since ids are 1000
            // plus the index. When that button is selected, the magic-pen layout is restored at
            // its remembered height and the alpha strip is shown.
            if (!isMagicPenRemoved) {
                for(int i=0; i < mPenTypeView.size() ; i++)
                    if(mPenTypeView.get(i).isSelected() && mPenTypeView.get(i).getId() == 1006) {
						setMagicPenMode(currenMagicPenHeight);
						mPenAlphaPreview.setVisibility(View.VISIBLE);
                    }
            }

            if (changedView == this)
            {
                if (visibility == View.VISIBLE)
                {
                    mExitButton.setVisibility(View.VISIBLE);
                    // For the magic pen, the alpha bar view gets mPenAlpha as its alpha each time
                    // the panel shows.
                    if (mPenAlphaSeekbarView != null && mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen"))
                        mPenAlphaSeekbarView.setAlpha(mPenAlpha);

                    int[] xy = new int[2];
                    getLocationInWindow(xy);
                    if (mIsFirstShown)
                    {
                        mIsFirstShown = false;
                    }
                    // After a configuration change while hidden: recompute the bounds, then either
                    // move the panel proportionally or re-apply the last explicit setPosition, and
                    // record the new bounds as the baseline for the next rotation.
                    if (mNeedRecalculateRotate)
                    {
                        mMovableRect.set(getMovableRect());
                        if(mNeedRotateWhenSetPosition){
                            rotatePosition();
                        }else{
                            setPosition(mLastSetPosition[0], mLastSetPosition[1]);
                        }
                        mOldMovableRect.set(getMovableRect());
                        mNeedRecalculateRotate = false;
                    } else {
                        // First show only: the panel's offset from the canvas layout becomes the
                        // top-left inset of the movable area, so later shows keep that inset.
                        if (mNeedCalculateMargin) {
                            final int[] location = new int[2];
                            // Calculate left, top margin on the first launch
                            mCanvasLayout.getLocationInWindow(location);
                            mLeftMargin = xy[0] - location[0];
                            mTopMargin = xy[1] - location[1];
                            getRootView().getLocationOnScreen(location);
                            mNeedCalculateMargin = false;
                        }

                        mMovableRect.set(getMovableRect());

                        // If the panel's current window rectangle does not fit inside the movable
                        // area, checkPosition pulls it back in.
                        Rect rectWindowSetting = new Rect(xy[0], xy[1],xy[0]+this.getWidth(), xy[1]+this.getHeight());
                        if (!mMovableRect.contains(rectWindowSetting))
                            checkPosition();
                    }
                    mIsRotated = false;
                    
                    Log.d("settingui-settingPen", "onVisi-Change: mCurrentTopMargin" + mCurrentTopMargin);
                }
                else
                {
                    // Hidden: the next show after a rotation should move the panel proportionally,
                    // and no recalculation is left pending.
                    mExitButton.setVisibility(View.INVISIBLE);
                    mNeedRotateWhenSetPosition = true;
                    mNeedRecalculateRotate = false;
                }
            }
        } catch  (NullPointerException npe) {            
            npe.printStackTrace();
        }
		
		super.onVisibilityChanged(changedView, visibility);
	}    
    
    @Override
	protected void onConfigurationChanged(Configuration newConfig)
	{
        // Records whether the next show needs a new position and lets the color picker adjust for
        // rotation. The proportional move itself waits until the panel is visible, in
        // onVisibilityChanged, where the new bounds can be measured.
        Log.d("settingui-settingPen", "onConfig pen "+getVisibility());
        try {
            if (mNeedCalculateMargin && mCanvasLayout != null) {
                mCurrentTopMargin = 0;
            }
            mTempMovableRect.set(mOldMovableRect);

            if (getVisibility() == View.VISIBLE)
            {
                if(mOldMovableRect.equals(mMovableRect)) {
                    mOldMovableRect.set(mTempMovableRect);
                    Log.d("settingui-settingPen", "resote old moveable rect");
                }
            }
            else if(!mIsFirstShown)
            {
                // Toggled rather than set: two configuration changes while hidden, such as turning
                // away and back, leave nothing to redo.
                mNeedRecalculateRotate = !mNeedRecalculateRotate;

                if(mOldMovableRect.equals(mMovableRect)) {
                    mOldMovableRect.set(mTempMovableRect);
                    Log.d("settingui-settingPen", "resote old moveable rect");
                }
            }

            mIsRotated = true;

            if(mColorPickerSetting !=null)
                mColorPickerSetting.setRotation();

            super.onConfigurationChanged(newConfig);
        } catch  (NullPointerException npe) {
            npe.printStackTrace();
        }
	}

    public SpenSettingPenLayout(final Context context, final String resourcePath, final RelativeLayout window)
    {
        // The unscaled layout: a ratio of 1 lies inside the 0.85 to 2.0 clamp and is kept.
        this(context, resourcePath, window, 1.0f);
    }
    final DisplayMetrics localDisplayMetrics;
    SpenSettingPenInfo mSettingInfo;

    final Rect mMovableRect;
    final Rect mOldMovableRect;
    final int[] mOldLocation;
    private final Rect mTempMovableRect;

    // Listeners are created first because initView and setListener attach them to the views they
    // build. The ratio is clamped before the image helper is made, since every size below goes
    // through that helper. Plugins must be read before initView, which builds one button per
    // plugin.
    public SpenSettingPenLayout(Context context, String path, RelativeLayout canvasLayout, float ratio) {
        super(context);
        this.mOnClickPresetItemListener = new SpenSettingPenLayout$2(this);
        this.mOnColorChangedListener = new SpenSettingPenLayout$3(this);
        this.mGrayColorChangedListener = new SpenSettingPenLayout$4(this);
        this.mColorPickerColorChangeListener = new SpenSettingPenLayout$5(this);
        this.handler = new Handler();
        this.mPenAlphaChangeListner = new SpenSettingPenLayout$6(this);
        this.mMinPensize = 0.0f;
        this.mMaxPensize = 0.0f;
        this.mPenSizeChangeListner = new SpenSettingPenLayout$7(this);
        this.mPenTypeTouchListener = new SpenSettingPenLayout$8(this);
        this.mPenTypeKeyListener = new SpenSettingPenLayout$9(this);
        this.mPenTypeHoverListener = new SpenSettingPenLayout$10(this);
        this.mPaletteNextButtonListener = new SpenSettingPenLayout$11(this);
        this.mPaletteBackButtonListener = new SpenSettingPenLayout$12(this);
        this.mPenTypeListner = new SpenSettingPenLayout$13(this);
        this.mColorPickerCurrentColorListener = new SpenSettingPenLayout$14(this);
        this.mExitButtonListener = new SpenSettingPenLayout$15(this);
        this.mOnConsumedTouchListener = new SpenSettingPenLayout$16(this);
        this.mOnConsumedHoverListener = new SpenSettingPenLayout$17(this);
        this.mOnTouchListener = new SpenSettingPenLayout$18(this);
        this.mAdvancedSettingButtonListner = new SpenSettingPenLayout$19(this);
        this.mPreSetAddButtonListner = new SpenSettingPenLayout$20(this);
        this.mTabSelectListener = new SpenSettingPenLayout$21(this);
        this.mExpendBarHoverListener = new SpenSettingPenLayout$22(this);
        this.mExpendBarListener = new SpenSettingPenLayout$23(this);
        this.mGestureListener = new SpenSettingPenLayout$24(this);
        this.mBeautifyEnablecheckedChangeListener = new SpenSettingPenLayout$25(this);
        this.mBeautifyStyleBtnsListener = new SpenSettingPenLayout$26(this);
        this.mBeautifyAdvanceResetButtonListener = new SpenSettingPenLayout$27(this);
        this.mStartUpPreferencePenName = "";
        this.mNeedRotateWhenSetPosition = true;
        this.handlerRotate = new Handler();
        this.runnableRotate = new SpenSettingPenLayout$28(this);
        this.mLastSetPosition = new int[2];
        this.mPenList = new ArrayList<>();
        this.mPenButtonExisted = false;
        this.isPenImageChanged = false;
        this.horizontalScrollViewTouchListener = new SpenSettingPenLayout$29(this);
        this.mAdvancedSeekBarChangeListner = new SpenSettingPenLayout$30(this);
        this.arrImageView = new View[14];
        this.deltaOfMiniMode = 0;
        this.isMinimumMode = false;
        this.deltaOfFirstTime = 68;
        this.isFirstTime = false;
        this.mEnableSetCanvasInfo = false;
        this.mNumberOfPenExist = 7;
        this.mFirstTimeSetBeautify = true;
        this.mNeedtoDrawPresetItem = true;
        this.mHandler = new Handler();
        this.mCount = 0;
        this.mLayoutChangeListener = new SpenSettingPenLayout$31(this);
        this.mScrollViewListner = new SpenSettingPenLayout$32(this);
        // Default advanced beautify setting values
        this.mCurrentBeautifyAdvanceSettingValues = new int[][] {
                { 11, 2, 5, 8, 1, 15, 70, 11, 0, 1 },
                { 12, 2, 5, 1, 1, 18, 70, 13, 0, 1 },
                { 5, 2, 2, 2, 1, 18, 70, 5, 0, 1 },
                { 6, 2, 3, 3, 1, 12, 70, 6, 0, 1 },
                { 1, 2, 2, 8, 1, 15, 70, 3, 0, 1 },
                { 3, 1, 3, 5, 1, 12, 70, 1, 0, 1 } };
        this.isMontblancMode = false;
        this.mCurrentMontblancStyle = 0;
        this.mMontblancStyleBtnsListener = new SpenSettingPenLayout$33(this);
        this.mPenImageStoreList = new ArrayList<>();
        this.mIsColorPickerEnabled = true;
        this.mIsExtendedPresetMode = false;
        this.requestLayoutDisable = false;
        this.mEnablePresetSave = true;
        this.mBgTransparent = false;
        this.mScale = ratio;
        // Clamp the ratio to 0.85 to 2.0: 3.0 becomes 2.0, 0.5 becomes 0.85, and 1.0 is kept.
        this.mScale = (this.mScale < 2.0f) ? this.mScale : 2.0f;
        this.mScale = (this.mScale > 0.85f) ? this.mScale : 0.85f;
        this.mDrawableImg = new SPenImageUtil(context, path, this.mScale);
        this.mStringUtil = new SPenTextUtil(context);
        this.mImageLoader = new SpenImageLoader(this.mDrawableImg);
        this.mPenContext = context;
        this.mCanvasLayout = canvasLayout;
        // Layout changes of the canvas container reach mLayoutChangeListener from now on; close
        // removes it again.
        this.mCanvasLayout.addOnLayoutChangeListener(this.mLayoutChangeListener);
        this.mBodyLayoutHeight = -2;

        // Plugin lists come from the shared SpenPluginManager. Without it initPenPlugin is skipped
        // and mPenPluginManager stays null, which the rest of the setup needs.
        this.mPluginManager = SpenPluginManager.getInstance(context);
        if (this.mPluginManager != null) {
            initPenPlugin(context);
        }

        this.localDisplayMetrics = context.getResources().getDisplayMetrics();
        // Density buckets for the title button gap: below 1.3 it is 6 pixels, from 1.3 up to 1.5
        // it is 14, exactly 1.5 gives 16, and anything higher keeps 21.
        if (this.localDisplayMetrics.density < 1.3f) {
            EXIT_BUTTON_TOP_MARGIN = 6;
        } else if (this.localDisplayMetrics.density >= 1.3f && this.localDisplayMetrics.density < 1.5f) {
            EXIT_BUTTON_TOP_MARGIN = 14;
        } else if (this.localDisplayMetrics.density == 1.5f) {
            EXIT_BUTTON_TOP_MARGIN = 16;
        }

        // A static write, so it also changes the width for instances built before this one.
        if (mSdkVersion >= 21) {
            EXIT_BUTTON_WIDTH = 36;
        }
        if (this.localDisplayMetrics.density < 1.5f) {
            RIGHT_INDICATOR_WIDTH = 0;
        }
        // The beautify views start off; setBeautifyOptionEnabled(true) turns them on later.
        mSupportBeautifyPen = false;
        this.mSettingInfo = new SpenSettingPenInfo();
        // initView builds and attaches the whole view tree; setListener must follow it because it
        // only wires views that already exist.
        initView(path);
        setListener();

        // These rectangles are filled on the first visible show and by setPosition, not here.
        this.mMovableRect = new Rect();
        this.mOldMovableRect = new Rect();
        this.mOldLocation = new int[2];
        this.mTempMovableRect = new Rect();

        Log.d("settingui-settingPen",
                "language: " + Locale.getDefault().getLanguage() + "&"
                        + Locale.getDefault().getCountry());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    // Selects the preset that matches the current pen setting, if any.
    final void updatePresetAdapter() {
        // A preset matches only when name, size, color and advanced setting are all equal, and the
        // first match wins. When isRemovePreset is set the shown list is shorter than
        // mPresetInfoList, so the index must come from the adapter's own list. With no match the
        // selection stays -1.
        if (this.mPresetListAdapter != null && this.mPresetInfoList != null) {
            this.mPresetListAdapter.mCurrentSeleted = -1;
            this.mPreviousSelectedPresetIndex = -1;
            if (isRemovePreset) {
                for (int i = 0; i < this.mPresetListAdapter.mList.size(); i++) {
                    SpenPenPresetInfo info = this.mPresetListAdapter.mList.get(i);
                    if (info.getPenName().equals(this.mSettingInfo.name) && info.getPenSize() == this.mSettingInfo.size
                            && info.getColor() == this.mSettingInfo.color
                            && info.getAdvancedSetting().equals(this.mSettingInfo.advancedSetting)) {
                        this.mPreviousSelectedPresetIndex = this.mPresetListAdapter.mList.indexOf(info);
                        this.mPresetListAdapter.mCurrentSeleted = this.mPreviousSelectedPresetIndex;
                        this.mPresetGridView.smoothScrollToPosition(this.mPreviousSelectedPresetIndex);
                        break;
                    }
                }
            } else {
                for (SpenPenPresetInfo info : this.mPresetInfoList) {
                    if (info.getPenName().equals(this.mSettingInfo.name) && info.getPenSize() == this.mSettingInfo.size
                            && info.getColor() == this.mSettingInfo.color
                            && info.getAdvancedSetting().equals(this.mSettingInfo.advancedSetting)) {
                        this.mPreviousSelectedPresetIndex = this.mPresetInfoList.indexOf(info);
                        this.mPresetListAdapter.mCurrentSeleted = this.mPreviousSelectedPresetIndex;
                        this.mPresetGridView.smoothScrollToPosition(this.mPreviousSelectedPresetIndex);
                        break;
                    }
                }
            }
            // The notify has to reach requestLayout even while requestLayoutDisable is set, so
            // mNeedNotifyDataSetChanged is raised first.
            this.mNeedNotifyDataSetChanged = true;
            this.mPresetListAdapter.notifyDataSetChanged();
        }
    }

    // Converts the size seek bar progress into a pen size scaled to the canvas.
    final void updateCanvasSettingView(int progress) {
        // Canvas size is the shorter display side, with 0, 1520 and 1532 replaced by 1440, the
        // same rule as penSelection, setInfo and setCanvasView.
        if (this.mCanvasView != null) {
            if (this.localDisplayMetrics.widthPixels < this.localDisplayMetrics.heightPixels) {
                this.mCanvasSize = this.localDisplayMetrics.widthPixels;
            } else {
                this.mCanvasSize = this.localDisplayMetrics.heightPixels;
            }
            if (this.mCanvasSize == 0 || this.mCanvasSize == 1520 || this.mCanvasSize == 1532) {
                this.mCanvasSize = 1440;
            }
        } else {
            this.mCanvasSize = 1440;
        }
        // Example: min size 1, progress 20 and canvas 1440 give (2.0 + 1) * 1440 / 360 = 12
        // pixels. This undoes the progress formula used in penSelection, so a bar position and a
        // size always agree.
        this.mSettingInfo.size = (progress / 10.0f + this.mMinPensize) * this.mCanvasSize / 360.0f;
        this.mPenPluginInfoList.get(this.mPenNameIndex).getPenPluginObject().setSize(this.mSettingInfo.size);
        if (this.mCanvasView != null) {
            SpenSettingPenInfo penSettingInfo = this.mCanvasView.getPenSettingInfo();
            // Skipped while penSelection or setInfo runs (mEnableSetCanvasInfo), since those write
            // the whole setting to the canvas at the end.
            if (penSettingInfo != null && !this.mEnableSetCanvasInfo) {
                penSettingInfo.size = this.mSettingInfo.size;
                this.mCanvasView.setPenSettingInfo(penSettingInfo);
            }
        }
    }

    // Width is 247dp plus the right indicator gap. Layout direction 0 is left to right, so
    // right-to-left locales do not mirror the hand-placed margins; orientation 1 is vertical,
    // putting the title above the body.
    @TargetApi(17)
    private void totalLayout() {
        setLayoutParams(new LinearLayout.LayoutParams(this.mDrawableImg.getIntValueAppliedDensity(247.0f)
                + RIGHT_INDICATOR_WIDTH, LayoutParams.WRAP_CONTENT));
        if (mSdkVersion >= 17) {
            setLayoutDirection(0);
        }
        setOrientation(1);
        this.mTitleLayout = titleLayout();
        this.mBodyLayout = bodyLayout();
        addView(this.mTitleLayout);
        addView(this.mBodyLayout);
    }

    // Children are added in z-order: background, title text, the divider before API 21, then the
    // button strip on top. The exit button aligns to the right edge and the add-preset button sits
    // one button width to its left through its right margin.
    private ViewGroup titleLayout() {
        RelativeLayout titleLayout = new RelativeLayout(this.mPenContext);
        titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, this.mDrawableImg.getIntValueAppliedDensity(41.0f)));
        RelativeLayout buttonLayout = new RelativeLayout(this.mPenContext);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                this.mDrawableImg.getIntValueAppliedDensity(41.0f));
        buttonLayout.setLayoutParams(buttonLayoutParams);
        buttonLayout.setBackgroundColor(0);
        buttonLayoutParams.topMargin = EXIT_BUTTON_TOP_MARGIN;
        // Leaves room for the bent right indicator plus 5 pixels.
        buttonLayoutParams.rightMargin = RIGHT_INDICATOR_WIDTH + 5;
        if (mSdkVersion >= 21) {
            buttonLayout.setPadding(0, 0, this.mDrawableImg.getIntValueAppliedDensity(2.0f), 0);
        }
        this.mExitButton = exitButton();
        this.mLine2Button = lineButton2();
        this.mPresetAddButton = presetAddButton();
        titleLayout.addView(titleBg());
        titleLayout.addView(titleText());
        if (mSdkVersion < 21) {
            titleLayout.addView(this.mLine2Button);
        }
        buttonLayout.addView(this.mExitButton);
        buttonLayout.addView(this.mPresetAddButton);
        titleLayout.addView(buttonLayout);
        this.mPresetAddButton.setId(12070905);
        return titleLayout;
    }

    // The title background is split into a 123dp left image and a right image filling the rest of
    // 247dp. Both indicators start hidden; setIndicatorPosition shows one of them.
    private View titleBg() {
        RelativeLayout backgroundLayout = new RelativeLayout(this.mPenContext);
        backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView titleLeft = new ImageView(this.mPenContext);
        RelativeLayout.LayoutParams titleLeftParams = new RelativeLayout.LayoutParams(
                this.mDrawableImg.getIntValueAppliedDensity(123.0f), LayoutParams.MATCH_PARENT);
        titleLeftParams.alignWithParent = true;
        titleLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleLeftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleLeft.setLayoutParams(titleLeftParams);
        this.mIndicator = new ImageView(this.mPenContext);
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        this.mIndicator.setLayoutParams(indicatorParams);
        ImageView titleRight = new ImageView(this.mPenContext);
        RelativeLayout.LayoutParams titleRightParams = new RelativeLayout.LayoutParams(
                this.mDrawableImg.getIntValueAppliedDensity(247.0f)
                        - this.mDrawableImg.getIntValueAppliedDensity(123.0f), LayoutParams.MATCH_PARENT);
        titleRightParams.alignWithParent = true;
        titleRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleRightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleRightParams.rightMargin = RIGHT_INDICATOR_WIDTH;
        titleRight.setLayoutParams(titleRightParams);
        this.mRightIndicator = new ImageView(this.mPenContext);
        RelativeLayout.LayoutParams rightIndicatorParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightIndicatorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.mRightIndicator.setLayoutParams(rightIndicatorParams);
        this.mImageLoader.addViewSetBackgroundImageLoad(titleLeft, titleLeftPath);
        this.mImageLoader.addViewSetBackgroundImageLoad(this.mIndicator, titleCenterPath);
        this.mImageLoader.addViewSetBackgroundImageLoad(titleRight, titleRightPath);
        this.mImageLoader.addViewSetBackgroundImageLoad(this.mRightIndicator, rightIndicatorPath);
        backgroundLayout.addView(this.mIndicator);
        backgroundLayout.addView(this.mRightIndicator);
        backgroundLayout.addView(titleLeft);
        backgroundLayout.addView(titleRight);
        backgroundLayout.setOnHoverListener(this.mOnConsumedHoverListener);
        this.mIndicator.setVisibility(View.GONE);
        this.mRightIndicator.setVisibility(View.GONE);
        return backgroundLayout;
    }

    /*******************************
     * Layout
     ********************************/
    private View titleText() {
        // The width budget for this text is enforced later by findMinValue in initView, which
        // shrinks the size until the title fits.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, mDrawableImg.getIntValueAppliedDensity((float) 41));
        params.topMargin = EXIT_BUTTON_TOP_MARGIN;
        params.rightMargin = RIGHT_INDICATOR_WIDTH + 5;
        mTitleView = new TextView(mPenContext);
        mTitleView.setLayoutParams(params);

        // Density 2.0 with a shorter side of 1600 pixels gets a light system font at 14.2 and
        // off-white text; every other display uses 16 and white.
        if (localDisplayMetrics.density == 2.0F) {
            int mPxWidth = localDisplayMetrics.widthPixels < localDisplayMetrics.heightPixels ? localDisplayMetrics.widthPixels : localDisplayMetrics.heightPixels;
            if (mPxWidth == 1600) {

                Typeface font = null;
                // Typeface.createFromFile throws a RuntimeException when the file can't be read as
                // a font, so the default typeface stays in that case.
                try {
                    font = Typeface.createFromFile("/system/fonts/SECRobotoLight-Regular.ttf");
                    mTitleView.setTypeface(font);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                mTitleView.setTextColor(0xfff5f5f5);
                mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDrawableImg.getIntValueAppliedDensity((float) 14.2));
            } else {
                mTitleView.setTextColor(Color.WHITE);
                mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDrawableImg.getIntValueAppliedDensity((float) 16));
            }
        } else {
            mTitleView.setTextColor(Color.WHITE);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDrawableImg.getIntValueAppliedDensity((float) 16));
        }
        mTitleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mTitleView.setFocusable(true);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setText(mStringUtil.setString("string_pen_settings"));
        mTitleView.setContentDescription(mStringUtil.setString("string_pen_settings"));
        // Left padding is 10dp plus 9 pixels, matching the inset of the tab row below.
        mTitleView.setPadding(mDrawableImg.getIntValueAppliedDensity(10.0F) + 9, 0, 0, 0);

        return mTitleView;
    }

    // Add order is z-order: background, pen page, preset page, then the bottom bar on top. The
    // preset page starts hidden and setViewMode 7 shows it. The bottom bar's top margin, set by
    // setExpandBarPosition, decides the visible body height.
    private RelativeLayout bodyLayout() {
        RelativeLayout mBodyLayout = new RelativeLayout(mPenContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                mDrawableImg.getIntValueAppliedDensity(247.0F),
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mBodyLayout.setLayoutParams(params);
        mPenLayout = penLayout();
        mPresetLayout = presetLayout();
        mBodyBg = bodyBg();
        mBodyLayout.addView(mBodyBg);
        mBodyLayout.addView(mPenLayout);
        mBodyLayout.addView(mPresetLayout);
        mBottomLayout = bottomLayout();
        mBottomLayout.setContentDescription(mStringUtil.setString("string_drag_to_resize"));
        mBodyLayout.addView(mBottomLayout);
        mPresetLayout.setVisibility(View.GONE);

        return mBodyLayout;
    }

    // Two background halves like the title background. The container carries
    // mOnConsumedTouchListener and mOnConsumedHoverListener for presses and hovers on empty body
    // areas.
    private ViewGroup bodyBg() {
        RelativeLayout mBodyContainer = new RelativeLayout(mPenContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mBodyContainer.setLayoutParams(params);

        ImageView leftBackground = new ImageView(mPenContext);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                mDrawableImg.getIntValueAppliedDensity(123.0F),
                LayoutParams.MATCH_PARENT);
        leftParams.alignWithParent = true;
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        leftBackground.setLayoutParams(leftParams);
        ImageView rightBackground = new ImageView(mPenContext);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                mDrawableImg.getIntValueAppliedDensity(247.0F)
                        - mDrawableImg.getIntValueAppliedDensity(123.0F),
                LayoutParams.MATCH_PARENT);
        rightParams.alignWithParent = true;
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rightBackground.setLayoutParams(rightParams);


        mImageLoader.addViewSetBackgroundImageLoad(leftBackground, lightBodyLeftPath);
        mImageLoader.addViewSetBackgroundImageLoad(rightBackground, lightBodyRightPath);
        mBodyContainer.setOnTouchListener(mOnConsumedTouchListener);
        mBodyContainer.setOnHoverListener(mOnConsumedHoverListener);
        mBodyContainer.addView(leftBackground);
        mBodyContainer.addView(rightBackground);
        return mBodyContainer;
    }

    /*******************************
     * Public Methods
     ********************************/

    /**
     * Returns the area in which the pen setting view can be moved.
     */
    final Rect getMovableRect() {
        // Example: canvas at screen (0, 100), size 1080 by 1600, margins 0 and 20, gives left 0,
        // top 120, right 1080, bottom 1700. Without a canvas layout the rectangle stays empty.
        Rect movableRect = new Rect();
        int[] location = new int[2];
        if (mCanvasLayout != null) {
            mCanvasLayout.getLocationOnScreen(location);

            movableRect.left = location[0] + mLeftMargin;
            movableRect.top = location[1] + mTopMargin;

            movableRect.right = location[0] + mCanvasLayout.getWidth();
            movableRect.bottom = location[1] + mCanvasLayout.getHeight();
        }
        return movableRect;
    }

    /**
     * Closes the pen setting view. Call this method when you no longer use the pen setting view to release
     * any resources being used by it.
     */
    public void close() {
        // Order matters: preferences are saved while plugin and preset data still exist, then
        // plugins are unloaded and lists cleared, then drawables are unbound and views dropped. A
        // second call saves nothing, because savePreferences returns when mSettingInfo is null,
        // and then stops at the mDrawableImg check.
        String TAG="settingui-settingPen";
        Log.d(TAG, "PenLayout close");
        mBgTransparent = false;
        if (mEnablePresetSave) {
            savePreferences();
        }
        if (mDrawableImg == null) {
            return;
        }
        if (mPenPluginInfoList != null) {
            if (mSettingInfo != null && mPluginManager != null) {
                // mSettingInfo.name takes each plugin name in turn while that plugin is released;
                // the plugin's bitmap is cleared before unloadPlugin.
                for (int idx = 0; idx < mPenPluginCount; idx++) {
                    mSettingInfo.name = mPenPluginInfoList.get(idx).getPenName();
                    if (mPenPluginInfoList.get(idx).getPenPluginObject() != null) {
                        mPenPluginInfoList.get(idx).getPenPluginObject().setBitmap(null);
                        mPluginManager.unloadPlugin(mPenPluginInfoList.get(idx)
                                .getPenPluginObject());
                    }
                }
            }
        }
        if (mPenPluginInfoList != null) {
            for (SpenPenPluginInfo penPluginInfo : mPenPluginInfoList) {
                penPluginInfo.close();
            }
            mPenPluginInfoList.clear();
            mPenPluginInfoList = null;
        }
        if (mPenDataList != null) {
            mPenDataList.clear();
            mPenDataList = null;
        }

        if (mPresetInfoList != null) {
            for (int i = 0; i < mPresetInfoList.size(); i++) {
                mPresetInfoList.get(i).close();
            }
            mPresetInfoList.clear();
            mPresetInfoList = null;
        }
        if (mPresetListAdapter != null) {
            mPresetListAdapter.close();
            mPresetListAdapter = null;
        }
        mDrawableImg.unbindDrawables(mScrollView);
        mScrollView = null;
        if (mPenPreview != null) {
            mPenPreview.close();
            mDrawableImg.unbindDrawables(mPenPreview);
            mPenPreview = null;
        }
        mDrawableImg.unbindDrawables(mPenTypeLayout);
        mPenTypeLayout = null;
        mDrawableImg.unbindDrawables(mPenSizeSeekbar);
        mPenSizeSeekbar = null;
        if (mColorPaletteView != null) {
            mColorPaletteView.close();
            mDrawableImg.unbindDrawables(mColorPaletteView);
            mColorPaletteView = null;
        }
        if (mColorGradationView != null) {
            mColorGradationView.close();
            mDrawableImg.unbindDrawables(mColorGradationView);
            mColorGradationView = null;
        }
        if (mPenSizeSeekbarView != null) {
            mPenSizeSeekbarView.close();
            mDrawableImg.unbindDrawables(mPenSizeSeekbarView);
            mPenSizeSeekbarView = null;
        }
        if (mPenAlphaSeekbarView != null) {
            mPenAlphaSeekbarView.close();
            mDrawableImg.unbindDrawables(mPenAlphaSeekbarView);
            mPenAlphaSeekbarView = null;
        }
        if (mCursiveSeekbarView != null) {
            mCursiveSeekbarView.close();
            mDrawableImg.unbindDrawables(mCursiveSeekbarView);
            mCursiveSeekbarView = null;
        }
        if (mSustenanceSeekbarView != null) {
            mSustenanceSeekbarView.close();
            mDrawableImg.unbindDrawables(mSustenanceSeekbarView);
            mSustenanceSeekbarView = null;
        }
        if (mDummySeekbarView != null) {
            mDummySeekbarView.close();
            mDrawableImg.unbindDrawables(mDummySeekbarView);
            mDummySeekbarView = null;
        }
        if (mModulationSeekbarView != null) {
            mModulationSeekbarView.close();
            mDrawableImg.unbindDrawables(mModulationSeekbarView);
            mModulationSeekbarView = null;
        }
        mDrawableImg.unbindDrawables(mRightIndicator);
        mRightIndicator = null;
        mDrawableImg.unbindDrawables(mBottomLayout);
        mBottomLayout = null;
        mDrawableImg.unbindDrawables(mExitButton);
        mExitButton = null;
        mDrawableImg.unbindDrawables(mPreviewLayout);
        mPreviewLayout = null;
        mDrawableImg.unbindDrawables(mColorSelectPickerLayout);
        mColorSelectPickerLayout = null;
        mDrawableImg.unbindDrawables(mPenSeekbarLayout);
        mPenSeekbarLayout = null;
        mDrawableImg.unbindDrawables(mBeautifyEnableTextView);
        mBeautifyEnableTextView = null;
        mDrawableImg.unbindDrawables(mBeautifyEnableSwitchView);
        mBeautifyEnableSwitchView = null;
        mDrawableImg.unbindDrawables(mBeautifyEnableLayout);
        mBeautifyEnableLayout = null;
        if (mPenImageStoreList != null) {
            for (int i = 0; i < mPenImageStoreList.size(); i++) {
                mPenImageStoreList.get(i).close();
            }
            mPenImageStoreList.clear();
            mPenImageStoreList = null;
        }
        if (mPenImages != null) {
            for (int i = 0; i < mPenImages.size(); i++) {
                ImageButton mPenImage = mPenImages.get(i);
                mDrawableImg.unbindDrawables(mPenImage);
            }
            mPenImages.clear();
            mPenImages = null;
        }
        if (mBeautifyStyleBtnViews != null) {
            for (int i = 0; i < mBeautifyStyleBtnViews.size(); i++) {
                ImageButton mBeautifyStyleBtnViews = this.mBeautifyStyleBtnViews.get(i);
                mDrawableImg.unbindDrawables(mBeautifyStyleBtnViews);
            }
            mBeautifyStyleBtnViews.clear();
            mBeautifyStyleBtnViews = null;
        }
        mDrawableImg.unbindDrawables(mBeautifyStyleBtnsLayout);
        mBeautifyStyleBtnsLayout = null;
        mDrawableImg.unbindDrawables(mBeautifyAdvanceResetButton);
        mBeautifyAdvanceResetButton = null;
        mDrawableImg.unbindDrawables(mBeautifyAdvanceSettingLayout);
        mBeautifyAdvanceSettingLayout = null;
        mDrawableImg.unbindDrawables(mPresetGridView);
        mPresetGridView = null;
        mDrawableImg.unbindDrawables(mPresetTextView);
        mPresetTextView = null;
        mDrawableImg.unbindDrawables(mPresetLayout);
        mPresetLayout = null;
        mDrawableImg.unbindDrawables(mPresetAddButton);
        mPresetAddButton = null;
        mDrawableImg.unbindDrawables(mColorPickerColorImage);
        mColorPickerColorImage = null;
        mDrawableImg.unbindDrawables(mColorPickerCurrentColor);
        mColorPickerCurrentColor = null;
        mDrawableImg.unbindDrawables(mColorPickerSettingExitButton);
        mColorPickerSettingExitButton = null;
        mDrawableImg.unbindDrawables(mPenTypeHorizontalScrollView);
        mPenTypeHorizontalScrollView = null;
        mDrawableImg.unbindDrawables(mTitleLayout);
        mTitleLayout = null;
        mDrawableImg.unbindDrawables(mBodyBg);
        mBodyBg = null;
        mDrawableImg.unbindDrawables(mBodyLayout);
        mBodyLayout = null;
        mColorPickerSetting.close();
        mDrawableImg.unbindDrawables(mColorPickerSetting);
        mColorPickerSetting = null;
        if (mPenTypeView != null) {
            mPenTypeView.clear();
            mPenTypeView = null;
        }
        // mDefaultPath is static, so clearing it affects every instance;
        // addBeautifyStyleBtnsLayout then builds its image names without the prefix.
        mDefaultPath = null;
        mPenSizeSeekbarColor = null;
        mPenAlphaSeekbarColor = null;
        mCursiveSeekbarColor = null;
        mSustenanceSeekbarColor = null;
        mDummySeekbarColor = null;
        mModulationSeekbarColor = null;
        mGestureDetector = null;
        mPresetListener = null;
        mActionListener = null;
        mSeekBarChangeListener = null;
        mVisibilityListener = null;
        mSettingInfo = null;
        mPenContext = null;
        if (mCanvasLayout != null) {
            mCanvasLayout.removeOnLayoutChangeListener(mLayoutChangeListener);
        }
        mCanvasLayout = null;
        mCanvasView = null;
        mDrawableImg.unbindDrawables(this);
        mDrawableImg = null;
        mImageLoader.close();
        mImageLoader = null;
        // Shared resources of the settings UI are released last, after every view has been
        // unbound.
        SpenSettingResourceManager.close();
    }


    // Steps in order: read saved pens and presets, make the preset adapter, build the view tree,
    // fit the title text, collect pen buttons, select the pen tab, hide beautify views, set up the
    // palette and color picker, refresh presets, then hide the panel until the app shows it.
    private void initView(String name) {
        isMontblancMode = false;
        mNeedtoDrawPresetItem = false;
        minHeightNormal = mDrawableImg.getIntValueAppliedDensity(172.0F) + 2;
        minHeight = minHeightNormal;
        mPenSharedPreferencesManager = new SpenSharedPreferencesManager(mPenContext,
                mPenPluginInfoList, mScale);
        mPenDataList = mPenSharedPreferencesManager.getPenDataList();
        mPresetInfoList = mPenSharedPreferencesManager
                .getPresetData(mMaximumPresetNumber);
        // Missing saved data gives empty lists, so later code can iterate them without null
        // checks.
        if (mPresetInfoList == null) {
            mPresetInfoList = new ArrayList<SpenPenPresetInfo>();
        }
        if (mPenDataList == null) {
            mPenDataList = new ArrayList<SpenSettingPenInfo>();
        }
        mPresetListAdapter = new SpenPenPresetListAdapter(mPenContext, 0, mPresetInfoList, name,
                mPenPluginInfoList, mScale);
        mPresetListAdapter.setPenPlugin(mPenPluginManager);
        totalLayout();
        // Title text may use 247dp less two exit-button widths and 8: 247 - 76 - 8 = 163 before
        // API 21, or 167 when the width has been lowered to 36.
        findMinValue(mTitleView, mDrawableImg.getIntValueAppliedDensity((float)(247 - 2* EXIT_BUTTON_WIDTH - 8)), mTitleView.getTextSize());

        if (mPresetGridView != null) {
            mPresetGridView.setAdapter(mPresetListAdapter);
        }

        // Child 0 of the RelativeLayout wrapper is penTypeLayout.
        localPenTypeViewGroup = (RelativeLayout) mPenTypeHorizontalScrollView.getChildAt(0);

        // Stops one short of the child count to leave out the trailing touch overlay.
        for (int idx = 0; idx < localPenTypeViewGroup.getChildCount() - 1; idx++) {
            mPenTypeView.add(localPenTypeViewGroup.getChildAt(idx));
        }

        if ((mPenButton != null) && (mPresetButton != null)) {
            mPenButton.setOnClickListener(mTabSelectListener);
            mPresetButton.setOnClickListener(mTabSelectListener);
            mPenButton.setSelected(true);
            mPresetButton.setSelected(false);
        }
        showBeautifySettingViews(false);
        initColorSelecteView();
        ColorPickerSettingInit();
        mNeedNotifyDataSetChanged = true;
        mPresetListAdapter.notifyDataSetChanged();
        this.presetDisplay();
        isPenImageChanged = false;
        // Starts hidden; the first setVisibility(VISIBLE) loads the images.
        this.setVisibility(View.GONE);
    }

    // Chooses the pen to select at startup: the saved current pen; FountainPen when the saved pen
    // is Beautify but beautify is off; index 0 when no button has that name. The magic pen is not
    // selected on a transparent background, and the saved pen data is cleared after the selection.
    public void loadPreferences() {
        String penName;
        int penIdx;
        if (mPenSharedPreferencesManager == null || mPenPluginManager == null || mPenTypeView == null || mSettingInfo == null) {
            return;
        }
        penName = mPenSharedPreferencesManager.getCurrentPenName();
        if ((isBeautifyPen(penName) == true) && (mSupportBeautifyPen == false)) {
            penName = "com.samsung.android.sdk.pen.pen.preload.FountainPen";
        }
        penIdx = getPenNameIndex(penName);
        // No button for the saved name yet: keep the name so setPenList can select it later, and
        // drop the saved current-pen record.
        if (penIdx < 0) {
            mStartUpPreferencePenName = penName;
            mPenSharedPreferencesManager.removeCurrentPenData();
            penIdx = 0;
        }
        int magicIdx = getPenNameIndex("com.samsung.android.sdk.pen.pen.preload.MagicPen");
        // On a transparent background the magic pen falls back to the first button; otherwise
        // choosing it clears the removed flag so its layout is restored on show.
        if (mBgTransparent && (penIdx == magicIdx)) {
            penIdx = 0;
        }
        if (!mBgTransparent && (penIdx == magicIdx)) {
            isMagicPenRemoved = false;
        }
        Log.i("settingui-settingPen",
                "loadPreference: " + penName + " - index: " + penIdx + "-" + magicIdx);
        // penSelection selects the button, loads its plugin and pushes the setting to the canvas.
        penSelection(mPenTypeView.get(penIdx));
        mPenSharedPreferencesManager.clearSharedPenData();
    }

    // Stores, for each plugin that can be loaded, its name, size and color, plus the current pen
    // name and every preset renumbered from 0 in list order. Plugins that fail to load are
    // skipped, not saved with defaults.
    public void savePreferences() {

        if (mPenSharedPreferencesManager == null || mSettingInfo == null || mPenPluginInfoList == null
                || mPenPluginManager == null) {
            return;
        }

        ArrayList<SpenSettingPenInfo> arPenInfo = new ArrayList<SpenSettingPenInfo>();
        SpenSettingPenInfo penInfo;
        Iterator<SpenPenPluginInfo> iter = mPenPluginInfoList.iterator();
        for (int i = 0; i < mPenPluginInfoList.size() && iter.hasNext(); i++) {
            SpenPenPluginInfo pluginInfo = iter.next();

            if (pluginInfo.getPenPluginObject() == null) {
                // A plugin without an object is loaded first so its size and color can be read.
                mPenPluginManager.loadPenPlugin(mPenContext, pluginInfo.getPenName());
                if (pluginInfo.getPenPluginObject() == null) {
                    continue;
                }
            }
            penInfo = new SpenSettingPenInfo();
            penInfo.name = pluginInfo.getPenName();
            penInfo.size = pluginInfo.getPenPluginObject().getSize();
            penInfo.color = pluginInfo.getPenPluginObject().getColor();
            arPenInfo.add(penInfo);
        }
        if (mPenSharedPreferencesManager != null && mSettingInfo != null) {
            mPenSharedPreferencesManager.setPenDataList(arPenInfo);
            mPenSharedPreferencesManager.setCurrentPenName(mSettingInfo.name);
            if (mPresetInfoList != null) {
                for (int index = 0; index < mPresetInfoList.size(); index++) {
                    // Presets are renumbered to their list positions before saving, so a reload
                    // keeps the same order.
                    mPresetInfoList.get(index).setPresetIndex(index);
                }
                mPenSharedPreferencesManager.setPresetData(mPresetInfoList);
            }
        }

    }

    // Called from the constructor and again from setBeautifyOptionEnabled, so each view is
    // null-checked and listeners on existing views are simply set again. The alpha bar gets its 0
    // to 99 range here.
    private void setListener() {
        if (mTitleLayout != null) {
            mTitleLayout.setOnTouchListener(mOnTouchListener);
        }
        if (mExitButton != null) {
            mExitButton.setOnClickListener(mExitButtonListener);
        }
        if (mPenTypeView != null) {
            for (int i = 0; i < mPenTypeView.size(); i++) {
                if (mPenTypeView.get(i) != null) {
                    mPenTypeView.get(i).setOnClickListener(mPenTypeListner);
                }
            }
        }
        if (mPenSizeSeekbarView != null) {
            mPenSizeSeekbarView.setSPenSeekBarChangeListener(mPenSizeChangeListner);
        }
        if (mPenAlphaSeekbarView != null) {
            mPenAlphaSeekbarView.setSPenSeekBarChangeListener(mPenAlphaChangeListner);
            mPenAlphaSeekbar.setProgress(1);
            mPenAlphaSeekbar.setMax(99);
        }
        if (mPenAlphaSeekbar != null) {
            mPenAlphaSeekbar.setOnFocusChangeListener(new SpenSettingPenLayout$36(this));
        }
        if (mColorGradationView != null) {
            mColorGradationView.setColorPickerColorChangeListener(mColorPickerColorChangeListener);
        }
        if (mColorGrayScalseView != null) {
            mColorGrayScalseView.setColorGrayScaleColorChangeListener(mGrayColorChangedListener);
        }
        if (mBottomLayout != null) {
            mBottomLayout.setOnTouchListener(mExpendBarListener);
            mBottomLayout.setOnHoverListener(mExpendBarHoverListener);
        }
        if (mPaletteRightButton != null) {
            mPaletteRightButton.setOnClickListener(mPaletteNextButtonListener);
        }
        if (mPaletteLeftButton != null) {
            mPaletteLeftButton.setOnClickListener(mPaletteBackButtonListener);
        }
        if (mPresetAddButton != null) {
            mPresetAddButton.setOnClickListener(mPreSetAddButtonListner);
        }
        if (mAdvancedSettingButton != null) {
            mAdvancedSettingButton.setOnClickListener(mAdvancedSettingButtonListner);
        }
        if (mPresetListAdapter != null) {
            mPresetListAdapter.OnClickPresetItemListener(mOnClickPresetItemListener);
        }
        // A new GestureDetector is created on every call.
        mGestureDetector = new GestureDetector(mPenContext, mGestureListener);
        if (mBeautifyEnableSwitchView != null) {
            mBeautifyEnableSwitchView.setOnCheckedChangeListener(mBeautifyEnablecheckedChangeListener);
        }
        if (mBeautifyStyleBtnViews != null) {
            for (int i = 0; i < mBeautifyStyleBtnViews.size(); i++) {
                mBeautifyStyleBtnViews.get(i).setOnClickListener(mBeautifyStyleBtnsListener);
            }
        }
        if (mBeautifyAdvanceResetButton != null) {
            mBeautifyAdvanceResetButton.setOnClickListener(mBeautifyAdvanceResetButtonListener);
        }
        if (mScrollView != null) {
            mScrollView.setOnScrollChangedListener(mScrollViewListner);
        }
        mPenTypeHorizontalScrollView2.setOnTouchListener(horizontalScrollViewTouchListener);
    }

    // Builds the separate color picker over the canvas layout and routes its close button through
    // the same listener as the panel's exit button.
    private void ColorPickerSettingInit() {
        mColorPickerSetting = new SpenColorPickerLayout(mPenContext, mCanvasLayout, mScale, 0, 0);
        if (mColorPickerSetting != null) {
            mColorPickerSettingExitButton = mColorPickerSetting.mColorPickerdExitBtn;
            mColorPickerSettingExitButton.setOnClickListener(mExitButtonListener);
            mColorPickerColorImage = mColorPickerSetting.mColorPickerColorImage;
            mColorPickerCurrentColor = mColorPickerSetting.mColorPickerCurrentColor;
            mColorPickerCurrentColor.setOnClickListener(mColorPickerCurrentColorListener);
        }
    }

    private void initColorSelecteView() {
        if (mColorPaletteView != null) {
            mColorPaletteView.setInitialValue(mOnColorChangedListener, 0);
        }
    }

    // For tmpMode >= 0 the arrow is placed tmpMode pixels from the left. Once it would pass 247dp
    // less the arrow width less 9, the bent right indicator shows instead; at density 1 with 247dp
    // = 247 that is above 247 - 30 - 9 = 208. Above density 1.5 the arrow width is taken as 45
    // pixels.
    public void setIndicatorPosition(int tmpMode) {
        if (tmpMode < 0) {

            mIndicator.setVisibility(View.GONE);
            mRightIndicator.setVisibility(View.GONE);
            // -99 only hides the indicators; any other negative value marks the layout as being moved
            if (tmpMode != -99) {

                mMoveSettingLayout = true;
                return;
            } else {

                mMoveSettingLayout = false;
            }
        } else {

            mMoveSettingLayout = false;
            mIndicator.setVisibility(View.VISIBLE);


            // The arrow never sits closer than 9 pixels to the left edge.
            if (tmpMode < 9) {
                tmpMode = 9;
            }

            if (localDisplayMetrics.density <= 1.5) {

                if (tmpMode > (mDrawableImg.getIntValueAppliedDensity(247.0f) - mDrawableImg.getIntValueAppliedDensity(30.0f)) - 9) {
                    mIndicator.setVisibility(View.GONE);
                    mRightIndicator.setVisibility(View.VISIBLE);
                } else {
                    RelativeLayout.LayoutParams ip = new RelativeLayout.LayoutParams(mDrawableImg.getIntValueAppliedDensity(30.0f),
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    ip.setMargins(tmpMode, 0, 0, 0);
                    mIndicator.setLayoutParams(ip);
                    mRightIndicator.setVisibility(View.GONE);

                }

            } else {

                if (tmpMode > (mDrawableImg.getIntValueAppliedDensity(247.0f) - 45) - 9) {
                    mRightIndicator.setVisibility(View.VISIBLE);
                    mIndicator.setVisibility(View.GONE);

                } else {

                    RelativeLayout.LayoutParams ip = new RelativeLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    ip.setMargins(tmpMode, 0, 0, 0);
                    mIndicator.setLayoutParams(ip);
                    mRightIndicator.setVisibility(View.GONE);

                }
            }
        }

        mFirstLongPress = true;
    }

    public void setColorPickerPosition(int x, int y) {
        if (mColorPickerSetting != null) {
            mColorPickerSetting.movePosition(x, y);
        }

    }

    // Example: movable area 1080 by 1700, panel width 520, minHeight 400. x = 700 exceeds 560 and
    // becomes 558; y = 1500 exceeds 1300 and becomes 1300; negative values become 0. If the area
    // is no taller than minHeight, y is 0.
    public void setPosition(int x, int y) {

        mLastSetPosition[0] = x;
        mLastSetPosition[1] = y;
        mNeedRotateWhenSetPosition = false;
        // Only the latest call's delayed runnable stays queued: earlier ones are removed before
        // posting again, one second out.
        handlerRotate.removeCallbacks(runnableRotate);
        handlerRotate.postDelayed(runnableRotate, 1000);

        Log.i("settingui-settingPen", "set Position x,y : " + x + "," + y);
        ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();

        int penLayoutWidth = mDrawableImg.getIntValueAppliedDensity(247.0f) + RIGHT_INDICATOR_WIDTH;
        if (x > mMovableRect.width() - penLayoutWidth) {
            x = mMovableRect.width() - penLayoutWidth - 2;
        }

        if (x < 0) {
            x = 0;
        }

        if (y > mMovableRect.height() - minHeight && mMovableRect.height() > minHeight) {
            y = mMovableRect.height() - minHeight;
        }

        if (y < 0 || mMovableRect.height() <= minHeight) {
            y = 0;
        }

        lp.leftMargin = x;
        lp.topMargin = y;
        mCurrentTopMargin = y;
        setLayoutParams(lp);

        // The bounds and absolute location saved here are the baseline that rotatePosition and
        // checkPosition work from.
        mOldMovableRect.set(getMovableRect());
        mOldLocation[0] = x + mOldMovableRect.left;
        mOldLocation[1] = y + mOldMovableRect.top;

        // Re-applying the bottom bar's own top margin runs the height clamps again against the new
        // top margin.
        setExpandBarPosition(((RelativeLayout.LayoutParams) mBottomLayout.getLayoutParams()).topMargin);
    }

    // Measures the text with no limit and lowers the size one pixel per pass until the width fits
    // maxSize. Example: starting at 20, if the text fits only at 17, the passes at 20, 19 and 18
    // fail and the size ends at 17. The text must be set before the call.
    private void findMinValue(TextView textView, int maxSize, float value) {
        while (true) {
            textView.measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);
            if (textView.getMeasuredWidth() <= maxSize) {
                break;
            }

            value = value - 1;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
    }

    // Below API 21 the width keeps the image's 38:36 shape over the button height: with 41dp = 82
    // pixels and a 21-pixel gap, (82 - 21) * 38 / 36 = 64 in integer math. On API 21 and up the
    // width equals the height and a white ripple at alpha 41 backs the images.
    private View exitButton() {

        ImageButton imgButton = new ImageButton(mPenContext);

        RelativeLayout.LayoutParams ip;

        if (mSdkVersion < 21) {
            ip = new RelativeLayout.LayoutParams(
                    ((mDrawableImg.getIntValueAppliedDensity(41.0f) - EXIT_BUTTON_TOP_MARGIN) * 38) / 36,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            // The image loader gets the image size 38 (36 from API 21) by 36.
            mImageLoader.addViewBackgroundSelectableImageLoad(imgButton, exitPath, exitPressPath,
                    exitfocusPath, EXIT_BUTTON_WIDTH, 36);
        } else {
            ip = new RelativeLayout.LayoutParams(
                    mDrawableImg.getIntValueAppliedDensity(41.0f) - EXIT_BUTTON_TOP_MARGIN,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            imgButton.setBackground(new RippleDrawable(mDrawableImg.getColorStateList(
                    Color.argb(41, 255, 255, 255)), null, null));

            mImageLoader.addViewBackgroundSelectableImageLoad(imgButton, exitPath, exitPressPath,
                    exitfocusPath, EXIT_BUTTON_WIDTH, 36, Color.argb(41, 255, 255, 255));
        }

        ip.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgButton.setLayoutParams(ip);
        imgButton.setFocusable(true);
        imgButton.setContentDescription(mStringUtil.setString("string_close"));

        return imgButton;
    }

    // Same size as the exit button. Its right margin is one exit-button width plus 1dp (3dp on API
    // 21 and up), which puts it just left of the exit button in the same right-aligned strip.
    private View presetAddButton() {

        ImageButton imgButton = new ImageButton(mPenContext);

        RelativeLayout.LayoutParams ip;

        if (mSdkVersion < 21) {
            ip = new RelativeLayout.LayoutParams(
                    ((mDrawableImg.getIntValueAppliedDensity(41.0f) - EXIT_BUTTON_TOP_MARGIN) * 38) / 36,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            ip.rightMargin = (((mDrawableImg.getIntValueAppliedDensity(41.0f) - EXIT_BUTTON_TOP_MARGIN) * 38) / 36)
                    + mDrawableImg.getIntValueAppliedDensity(1.0f);
            mImageLoader.addViewBackgroundSelectableImageLoad(imgButton, presetAddPath,
                    presetAddPressPath, presetAddFocusPath, EXIT_BUTTON_WIDTH, 36);
        } else {
            ip = new RelativeLayout.LayoutParams(
                    mDrawableImg.getIntValueAppliedDensity(41.0f) - EXIT_BUTTON_TOP_MARGIN,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            ip.rightMargin = (((mDrawableImg.getIntValueAppliedDensity(41.0f) - EXIT_BUTTON_TOP_MARGIN) * 38) / 36)
                    + mDrawableImg.getIntValueAppliedDensity(3.0f);

            imgButton.setBackground(new RippleDrawable(mDrawableImg.getColorStateList(
                    Color.argb(41, 255, 255, 255)), null, null));
            mImageLoader.addViewBackgroundSelectableImageLoad(imgButton, presetAddPath,
                    presetAddPressPath, presetAddFocusPath, EXIT_BUTTON_WIDTH, 36,
                    Color.argb(41, 255, 255, 255));
        }


        ip.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgButton.setLayoutParams(ip);

        imgButton.setFocusable(true);
        imgButton.setContentDescription(mStringUtil.setString("string_add_preset"));
        return imgButton;

    }

    // Vertical divider, 1dp plus 1 pixel wide and 19dp tall, placed left of the exit button;
    // titleLayout adds it only below API 21.
    private View lineButton2() {

        ImageView imgButton = new ImageView(mPenContext);

        RelativeLayout.LayoutParams ip;
        ip = new RelativeLayout.LayoutParams(mDrawableImg.getIntValueAppliedDensity(1.0f) + 1,
                mDrawableImg.getIntValueAppliedDensity(19.0f));
        ip.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ip.topMargin = (mDrawableImg.getIntValueAppliedDensity(9.0f) + EXIT_BUTTON_TOP_MARGIN);
        ip.rightMargin = (5 + (((mDrawableImg.getIntValueAppliedDensity(41.0f) - EXIT_BUTTON_TOP_MARGIN) * 38) / 36) + RIGHT_INDICATOR_WIDTH);
        ip.bottomMargin = (mDrawableImg.getIntValueAppliedDensity(8.0f));

        imgButton.setLayoutParams(ip);
        mImageLoader.addViewSetBackgroundImageLoad(imgButton, linePath);

        return imgButton;
    }

    // Gray background halves, each 125.3dp wide, behind the palette. setViewMode 6 changes its
    // height and setExpandBarPosition sets it back to fill the parent.
    private ViewGroup paletteBg() {

        RelativeLayout bg = new RelativeLayout(mPenContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, 0, 0, 0);
        bg.setLayoutParams(lp);
        bg.setPadding(0, 0, 0, 0);

        ImageView bgLeft = new ImageView(mPenContext);
        RelativeLayout.LayoutParams paletteLayoutlp = new RelativeLayout.LayoutParams(
                mDrawableImg.getIntValueAppliedDensity(125.3f), RelativeLayout.LayoutParams.MATCH_PARENT);
        paletteLayoutlp.alignWithParent = true;
        paletteLayoutlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paletteLayoutlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        bgLeft.setLayoutParams(paletteLayoutlp);


        ImageView bgRight = new ImageView(mPenContext);
        paletteLayoutlp = new RelativeLayout.LayoutParams(mDrawableImg.getIntValueAppliedDensity(125.3f), RelativeLayout.LayoutParams.MATCH_PARENT);
        paletteLayoutlp.alignWithParent = true;
        paletteLayoutlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paletteLayoutlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        bgRight.setLayoutParams(paletteLayoutlp);

        mImageLoader.addViewSetBackgroundImageLoad(bgLeft, grayBodyLeftPath);
        mImageLoader.addViewSetBackgroundImageLoad(bgRight, grayBodyRightPath);

        bg.addView(bgLeft);
        bg.addView(bgRight);

        return bg;
    }

    // Tab row: pen tab, 1dp separator, preset tab. setViewMode 7 and 9 hide one tab and the
    // separator and widen the other.
    private LinearLayout typeSelectorlayout() {
        LinearLayout layout = new LinearLayout(mPenContext);
        layout.setLayoutParams(new LinearLayout.LayoutParams(mDrawableImg.getIntValueAppliedDensity(247.0f) - 10, mDrawableImg.getIntValueAppliedDensity(30.0f)));
        layout.setOrientation(LinearLayout.HORIZONTAL);

        mPenButtonLayout = penTypeButton();
        mTablineLayout = tabLine();
        mPresetTypeLayout = presetTypeButton() ;

        layout.addView(mPenButtonLayout);
        layout.addView(mTablineLayout);
        layout.addView(mPresetTypeLayout);

        return layout;
    }

    // Below density 1.5 both tabs get 12.4; density 2.0 with a 1600-pixel shorter side gives both
    // 12; elsewhere the tab passed in gets 13 and the other 12.
    final void setButtonFocus(View v) {
        if(localDisplayMetrics.density < 1.5) {
            mPenButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDrawableImg.getIntValueAppliedDensity(12.4f));
            mPresetButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDrawableImg.getIntValueAppliedDensity(12.4f));

        } else if( localDisplayMetrics.density == 2.0f &&
                ((localDisplayMetrics.widthPixels < localDisplayMetrics.heightPixels) ? localDisplayMetrics.widthPixels : localDisplayMetrics.heightPixels) == 1600) {
            mPenButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDrawableImg.getIntValueAppliedDensity(12));
            mPresetButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDrawableImg.getIntValueAppliedDensity(12));

        } else {
            if (v == mPenButton) {
                mPenButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDrawableImg.getIntValueAppliedDensity(13));
                mPresetButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDrawableImg.getIntValueAppliedDensity(12));

            } else {
                mPresetButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDrawableImg.getIntValueAppliedDensity(13));
                mPenButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDrawableImg.getIntValueAppliedDensity(12));
            }
        }
    }

    // Background choice by API: before 16 the older setBackgroundDrawable, from 21 a ripple over a
    // state image, otherwise setBackground with a state image. In the ColorStateList the first
    // matching row wins, so any pressed or selected state is blue and only the idle state is gray.
    @TargetApi(16)
    private View penTypeButton() {
        LinearLayout mLinearLayout = new LinearLayout(mPenContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                mDrawableImg.getIntValueAppliedDensity(125.0f) - 9,
                mDrawableImg.getIntValueAppliedDensity(30));
        layoutParams.setMargins(10, 0, 0, 0);
        mLinearLayout.setLayoutParams(layoutParams);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);

        mPenButton = new TextView(mPenContext);
        LinearLayout.LayoutParams penParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPenButton.setLayoutParams(penParam);
        if (mSdkVersion < 16) {
            mPenButton.setBackgroundDrawable(mDrawableImg.setDrawableSelectedFocusImg(tabLinePath,
                    tabLineSelectPath, tabLineSelectPath, tabLineSelectedFocusPath, tabLineUnselectedFocusPath));
        } else if (mSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            mPenButton.setBackground(new RippleDrawable(
                    mDrawableImg.getColorStateList(Color.argb(46, 0x00, 0x6d, 0xaa)),
                    mDrawableImg.setDrawableSelectedFocusImg(tabLinePath,null,tabLineSelectPath,
                            tabLineUnselectedFocusPath,tabLineSelectPath),
                    null));
        } else {
            mPenButton.setBackground(mDrawableImg.setDrawableSelectedFocusImg(tabLinePath, tabLineSelectPath,
                    tabLineSelectPath, tabLineSelectedFocusPath, tabLineUnselectedFocusPath));
        }
        mPenButton.setSingleLine(true);
        mPenButton.setEllipsize(TextUtils.TruncateAt.END);
        mPenButton.setGravity(Gravity.CENTER);

        mPenButton.setText(mStringUtil.setString("string_pen"));
        final String penSelected = mStringUtil.setString("string_pen_tab") + mStringUtil.setString("string_selected");
        mPenButton.setContentDescription(penSelected);
        final int[][] state = new int[][] {
                new int[] {-android.R.attr.state_pressed, -android.R.attr.state_selected}, // unselected
                new int[] {android.R.attr.state_pressed}, // pressed
                new int[] {android.R.attr.state_selected} // selected
        };
        final int[] color = new int[] {
                Color.rgb(160, 181, 193),
                Color.rgb(19, 116, 170),
                Color.rgb(19, 116, 170)
        };
        ColorStateList colorStateList = new ColorStateList(state, color);
        mPenButton.setTextColor(colorStateList);
        mPenButton.setClickable(true);
        mPenButton.setFocusable(true);
        mPenButton.setPadding(0, 0, 0, 0);
        // Up navigation moves to the view with id sp_pen_settingUI_type_layout_id.
        mPenButton.setNextFocusUpId(R.id.sp_pen_settingUI_type_layout_id);

        mLinearLayout.addView(mPenButton);
        return mLinearLayout;
    }

    private View tabLine() {
        LinearLayout mLinearLayout = new LinearLayout(mPenContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                mDrawableImg.getIntValueAppliedDensity(1.0f),
                mDrawableImg.getIntValueAppliedDensity(30));
        mLinearLayout.setLayoutParams(layoutParams);

        ImageView view = new ImageView(mPenContext);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(viewParams);
        mImageLoader.addViewSetBackgroundImageLoad(view, tabBorderLinePath);

        mLinearLayout.addView(view);
        return mLinearLayout;
    }

    // Mirrors penTypeButton with the 9-pixel margin on the right instead of 10 on the left, so the
    // two tabs frame the separator evenly.
    @TargetApi(16)
    private View presetTypeButton() {
        LinearLayout mLinearLayout = new LinearLayout(mPenContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                mDrawableImg.getIntValueAppliedDensity(125.0f) - 9,
                mDrawableImg.getIntValueAppliedDensity(30.0f));
        layoutParams.setMargins(0 , 0, 9, 0);
        mLinearLayout.setLayoutParams(layoutParams);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);

        mPresetButton = new TextView(mPenContext);
        LinearLayout.LayoutParams presetParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPresetButton.setLayoutParams(presetParam);
        if (mSdkVersion < 16) {
        	mPresetButton.setBackgroundDrawable(mDrawableImg.setDrawableSelectedFocusImg(tabLinePath,
                    tabLineSelectPath, tabLineSelectPath, tabLineSelectedFocusPath,tabLineUnselectedFocusPath));
        } else if (mSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            mPresetButton.setBackground(new RippleDrawable(
                    mDrawableImg.getColorStateList(Color.argb(46, 0x00, 0x6d, 0xaa)),
                    mDrawableImg.setDrawableSelectedFocusImg(tabLinePath,null,tabLineSelectPath,
                            tabLineUnselectedFocusPath,tabLineSelectPath),
                    null));
        } else {
            mPresetButton.setBackground(mDrawableImg.setDrawableSelectedFocusImg(tabLinePath,
                    tabLineSelectPath, tabLineSelectPath, tabLineSelectedFocusPath,tabLineUnselectedFocusPath));
        }
        mPresetButton.setSingleLine(true);
        mPresetButton.setEllipsize(TextUtils.TruncateAt.END);
        mPresetButton.setGravity(Gravity.CENTER);

        mPresetButton.setText(mStringUtil.setString("string_preset"));
        final String presetNotSelected = mStringUtil.setString("string_preset_tab") + mStringUtil.setString("string_not_selected");
        mPresetButton.setContentDescription(presetNotSelected);
    	final int[][] state = new int[][] {
    		    new int[] {-android.R.attr.state_pressed, -android.R.attr.state_selected}, // unselected
    		    new int[] {android.R.attr.state_pressed}, // pressed
                new int[] {android.R.attr.state_selected} // selected
    	};
    	final int[] color = new int[] {
    		     Color.rgb(160, 181, 193),
    	         Color.rgb(19, 116, 170),
                 Color.rgb(19, 116, 170)
    	};
        ColorStateList colorStateList = new ColorStateList(state, color);
        mPresetButton.setTextColor(colorStateList);
        mPresetButton.setClickable(true);
        mPresetButton.setFocusable(true);
        mPresetButton.setPadding(0, 0, 0, 0);
        mPresetButton.setNextFocusUpId(R.id.sp_pen_settingUI_type_layout_id);

        mLinearLayout.addView(mPresetButton);
        return mLinearLayout;
    }

    // The scroll view starts 30dp down, under the tab row, and holds the sections top to bottom:
    // pen types with preview, beautify switch, beautify styles, style buttons, seek bars and color
    // area.
    private ViewGroup penLayout() {
        mScrollView = new SpenScrollView(mPenContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, mDrawableImg.getIntValueAppliedDensity(30), 5, 0);
        mScrollView.setLayoutParams(layoutParams);
        mScrollView.setVerticalFadingEdgeEnabled(false);
        mScrollView.setFadingEdgeLength(0);
        mScrollView.setVerticalScrollBarEnabled(true);
        mScrollView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);

        SpenPalletView mSpenPalletView = new SpenPalletView(mPenContext);
        mSpenPalletView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        mSpenPalletView.setOrientation(LinearLayout.VERTICAL);
        // Negative side padding offsets the scroll view's 5-pixel side margins for the content.
        mSpenPalletView.setPadding(-5, 0, -5, 0);

        mPenTypeLayout = penTypeLayout();
        mColorSelectPickerLayout = colorPaletteGradationLayout();
        mBeautifyEnableLayout = beautifyEnableLayout();
        mBeautifyStyleBtnsLayout = beautifyStyleBtnsLayout();
        mPenSeekbarLayout = penSeekbarLayout();
        mTypeSelectorLayout = typeSelectorlayout();
        mMontblancStyleBtnsLayout = montblancStyleBtnsLayout();

        mSpenPalletView.addView(mPenTypeLayout);
        mSpenPalletView.addView(mBeautifyEnableLayout);
        mSpenPalletView.addView(mBeautifyStyleBtnsLayout);
        mSpenPalletView.addView(mMontblancStyleBtnsLayout);
        mSpenPalletView.addView(mPenSeekbarLayout);
        mSpenPalletView.addView(mColorSelectPickerLayout);

        mScrollView.addView(mSpenPalletView);

        RelativeLayout mContainerLayout = new RelativeLayout(mPenContext);
        RelativeLayout.LayoutParams  layoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.setMargins(0, 0, 0, -mDrawableImg.getIntValueAppliedDensity(6.0f));
        mContainerLayout.setLayoutParams(layoutParam);

        mContainerLayout.addView(mTypeSelectorLayout);
        mContainerLayout.addView(mScrollView);
        return mContainerLayout;
    }

    // Three-column grid inside a scroll view, with negative spacing so cell images overlap by 4dp.
    // The text view in its place holds the no-preset message and is shown by presetDisplay when
    // the grid is empty.
    private LinearLayout presetLayout() {
        LinearLayout mPresetLayout = new LinearLayout(mPenContext);
        mPresetLayout.setPadding(0, mDrawableImg.getIntValueAppliedDensity(30), 0,
                mDrawableImg.getIntValueAppliedDensity(20));

        mPresetGridView = new SpenPresetGridView(mPenContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.setMargins( mDrawableImg.getIntValueAppliedDensity(10.0f) - 5, 0,
                mDrawableImg.getIntValueAppliedDensity(1.0f) + 4, 0);

        mPresetGridView.setLayoutParams(layoutParams);
        mPresetGridView.setBackgroundColor(0);
        mPresetGridView.setCacheColorHint(0);
        mPresetGridView.setVerticalScrollBarEnabled(true);
        mPresetGridView.setHorizontalScrollBarEnabled(false);
        mPresetGridView.setVerticalSpacing(mDrawableImg.getIntValueAppliedDensity(-4.0f));
        mPresetGridView.setHorizontalSpacing(mDrawableImg.getIntValueAppliedDensity(-4.0f));
        mPresetGridView.setFocusable(false);
        mPresetGridView.setNumColumns(3);
        mPresetGridView.setPadding(0, mDrawableImg.getIntValueAppliedDensity(5.0f), 0, 0);
        mPresetGridView.setClipToPadding(false);

        mPresetTextView = new TextView(mPenContext);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(mDrawableImg.getIntValueAppliedDensity(247.0f),
                mDrawableImg.getIntValueAppliedDensity(209.0f));
        mPresetTextView.setLayoutParams(layoutParam);
        mPresetTextView.setTextColor(Color.rgb(94, 94, 94));
        mPresetTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mDrawableImg.getIntValueAppliedDensity(14.5f));
        mPresetTextView.setGravity(Gravity.CENTER);
        mPresetTextView.setText(mStringUtil.setString("string_no_preset"));
        mPresetTextView.setFocusable(false);
        mPresetTextView.setVisibility(View.GONE);
        mPresetTextView.setContentDescription(mStringUtil.setString("string_no_preset"));
        mPresetTextView.setPadding(mDrawableImg.getIntValueAppliedDensity(10.0f), 0, mDrawableImg.getIntValueAppliedDensity(10.0f), 0);

        mPresetScrollView = new SpenScrollView(mPenContext);
        LinearLayout.LayoutParams preParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        preParams.setMargins(5, 0, 5, 0);
        mPresetScrollView.setLayoutParams(preParams);
        mPresetScrollView.setVerticalFadingEdgeEnabled(false);
        mPresetScrollView.setFadingEdgeLength(0);
        mPresetScrollView.setVerticalScrollBarEnabled(true);
        mPresetScrollView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);

        FrameLayout preFrame = new FrameLayout(mPenContext);
        preFrame.addView(mPresetGridView);
        mPresetScrollView.addView(preFrame);

        mPresetLayout.addView(mPresetScrollView);
        mPresetLayout.addView(mPresetTextView);
        return mPresetLayout;
    }

    // A divider, a label and a switch. The thumb, track and minimum width are set only on API 16
    // and up, where Switch has those setters; the switch starts unchecked.
    @TargetApi(16)
    private View beautifyEnableLayout(){
        RelativeLayout mBeautifyEnableLayout = new RelativeLayout(mPenContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,mDrawableImg.getIntValueAppliedDensity(39));
        layoutParams.leftMargin = mDrawableImg.getIntValueAppliedDensity(6.5f);
        layoutParams.rightMargin = mDrawableImg.getIntValueAppliedDensity(5.5f);
        mBeautifyEnableLayout.setLayoutParams(layoutParams);

        ImageView line = new ImageView(mPenContext);
        RelativeLayout.LayoutParams lineParam = new
                RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,mDrawableImg.getIntValueAppliedDensity(1));
        lineParam.alignWithParent=true;
        lineParam.addRule(RelativeLayout.ALIGN_TOP);
        line.setLayoutParams(lineParam);
        mImageLoader.addViewSetBackgroundImageLoad(line,lineDivider);
        mBeautifyEnableLayout.addView(line);

        mBeautifyEnableTextView = new TextView(mPenContext);
        RelativeLayout.LayoutParams textParam= new
                        RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        textParam.alignWithParent=true;
        textParam.leftMargin = mDrawableImg.getIntValueAppliedDensity(13.5f);
        textParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textParam.addRule(RelativeLayout.CENTER_VERTICAL);
        mBeautifyEnableTextView.setLayoutParams(textParam);
        mBeautifyEnableTextView.setTextColor(Color.BLACK);
        mBeautifyEnableTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mDrawableImg.getIntValueAppliedDensity(15));
        mBeautifyEnableTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mBeautifyEnableTextView.setText(mStringUtil.setString("string_beutify"));
        mBeautifyEnableTextView.setFocusable(false);
        mBeautifyEnableTextView.setContentDescription(mStringUtil.setString("string_beutify"));
        mBeautifyEnableLayout.addView(mBeautifyEnableTextView);

        mBeautifyEnableSwitchView = new Switch(mPenContext);
        final int currentApiVersion = Build.VERSION.SDK_INT;
        RelativeLayout.LayoutParams switchParam= new
                RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,mDrawableImg.getIntValueAppliedDensity(25));
        switchParam.alignWithParent=true;
        switchParam.rightMargin = mDrawableImg.getIntValueAppliedDensity(8.5f);
        switchParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        switchParam.addRule(RelativeLayout.CENTER_VERTICAL);
        mBeautifyEnableSwitchView.setLayoutParams(switchParam);
        if (currentApiVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN){
            mBeautifyEnableSwitchView.setThumbDrawable(mDrawableImg.setDrawableImg(switchThumbPath, 24, 24));
            mBeautifyEnableSwitchView.setTrackDrawable(mDrawableImg.setDrawableCheckedImg(
                    switchCheckFalseBgPath, switchCheckTrueBgPath, 46, 25));
            mBeautifyEnableSwitchView.setSwitchMinWidth(mDrawableImg.getIntValueAppliedDensity(46));
            mBeautifyEnableSwitchView.setTextOn("");
            mBeautifyEnableSwitchView.setTextOff("");
        }
        mBeautifyEnableSwitchView.setChecked(false);
        mBeautifyEnableLayout.addView(mBeautifyEnableSwitchView);
        return mBeautifyEnableLayout;
    }

    // Shows or hides the style buttons and the advanced bars together; the switch row is handled
    // separately by showBeautifyEnableLayout.
    final void showBeautifySettingViews(boolean restore) {
        showBeautifyStyleBtnsLayout(restore);
        showAdvanceSettingLayout(restore);
    }

    // Visible only when asked and when beautify is supported and the Beautify plugin exists; every
    // other case hides it.
    final void showBeautifyEnableLayout(boolean restore){
        int visibility = (restore && mSupportBeautifyPen && hasBeautifyPen())?View.VISIBLE:View.GONE;
        if (mBeautifyEnableLayout!= null) {
            if(mBeautifyEnableLayout.getVisibility() != visibility) {
                mBeautifyEnableLayout.setVisibility(visibility);
            }
        }
    }

    final void showBeautifyStyleBtnsLayout(boolean restore) {
        int visibility = (restore && mSupportBeautifyPen && hasBeautifyPen())?View.VISIBLE:View.GONE;
        if (mBeautifyStyleBtnsLayout != null) {
            if(mBeautifyStyleBtnsLayout.getVisibility() != visibility) {
                mBeautifyStyleBtnsLayout.setVisibility(visibility);
            }
        }
    }

    private void showAdvanceSettingLayout(boolean restore) {
        int visibility = (restore && mSupportBeautifyPen && hasBeautifyPen())?View.VISIBLE:View.GONE;
        if (mBeautifyAdvanceSettingLayout != null) {
            if(mBeautifyAdvanceSettingLayout.getVisibility() != visibility) {
                mBeautifyAdvanceSettingLayout.setVisibility(visibility);
            }
        }
    }

    private boolean hasBeautifyPen() {
        return (0 <= mPenPluginManager.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.Beautify"));
    }

    // An empty 43dp row under a divider; the buttons are added later by
    // addBeautifyStyleBtnsLayout.
    private View beautifyStyleBtnsLayout() {

        LinearLayout.LayoutParams containerParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,mDrawableImg.getIntValueAppliedDensity(43));
        beautifyContainerLayout = new LinearLayout(mPenContext);
        beautifyContainerLayout.setLayoutParams(containerParam);
        beautifyContainerLayout.setPadding(mDrawableImg.getIntValueAppliedDensity(10.0f),mDrawableImg.getIntValueAppliedDensity(6.0f) , 0, mDrawableImg.getIntValueAppliedDensity(4.0f));

        ImageView line = new ImageView(mPenContext);
        RelativeLayout.LayoutParams lineParam = new
                RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,mDrawableImg.getIntValueAppliedDensity(1));
        lineParam.alignWithParent=true;
        lineParam.addRule(RelativeLayout.ALIGN_TOP);
        line.setLayoutParams(lineParam);
        lineParam.leftMargin =  mDrawableImg.getIntValueAppliedDensity(6);
        lineParam.rightMargin = mDrawableImg.getIntValueAppliedDensity(5);
        mImageLoader.addViewSetBackgroundImageLoad(line, lineDivider);

        RelativeLayout rl = new RelativeLayout(mPenContext);
        rl.setLayoutParams(containerParam);
        rl.addView(line);
        rl.addView(beautifyContainerLayout);
        return rl;
    }

    // Runs once: later calls see a non-empty list and return. Builds six buttons with images
    // chinabrush_mode_01 to _06 and their _press forms; the first starts selected. The button
    // order is the style index held in mCurrentBeautifyStyle.
    private void addBeautifyStyleBtnsLayout() {
        if (mBeautifyStyleBtnViews == null) {
            mBeautifyStyleBtnViews = new ArrayList<ImageButton>();
        }
        if (mBeautifyStyleBtnViews.size() > 0)
            return;
        final String ACTION_BEAUTIFY_MODE_PREFIX = "chinabrush_mode";
        final String ACTION_BEAUTIFY_MODE0 = ACTION_BEAUTIFY_MODE_PREFIX + "_0";
        for (int i = 0; i < 6; i++) {
            String beautifyImageNome = ACTION_BEAUTIFY_MODE0 + (i + 1);
            String beautifyImageNomalPress = ACTION_BEAUTIFY_MODE0 + (i + 1) + "_press";
            if (mDefaultPath != null) {
                beautifyImageNome = mDefaultPath + beautifyImageNome;
                beautifyImageNomalPress = mDefaultPath + beautifyImageNomalPress;
            }

            ImageButton beautifyBtn = new ImageButton(mPenContext);
            // 38 by 33dp, with padding around a 28 by 24 image.
            beautifyBtn.setLayoutParams(new LayoutParams(
                    mDrawableImg.getIntValueAppliedDensity(38),
                    mDrawableImg.getIntValueAppliedDensity(33)));
            beautifyBtn.setPadding(
                    mDrawableImg.getIntValueAppliedDensity(5),
                    mDrawableImg.getIntValueAppliedDensity(4),
                    mDrawableImg.getIntValueAppliedDensity(5),
                    mDrawableImg.getIntValueAppliedDensity(5));
            beautifyBtn.setImageDrawable(mDrawableImg.setDrawableSelectImg(
                    beautifyImageNome, beautifyImageNomalPress, beautifyImageNomalPress, 28, 24));
            if (mSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                Drawable drawable = new RippleDrawable(mDrawableImg.getColorStateList(
                        Color.argb(61, 0, 0, 0)), mDrawableImg.setDrawableSelectImg(
                        popupBtnBgNomalPath, null, popupBtnBgFocusPath, popupBtnBgPressPath), null);
                beautifyBtn.setBackground(drawable);
            } else {
                mImageLoader.addViewBackgroundSelectableImageLoad(beautifyBtn,
                        popupBtnBgNomalPath, popupBtnBgPressPath, popupBtnBgFocusPath,
                        mDrawableImg.getIntValueAppliedDensity(38),
                        mDrawableImg.getIntValueAppliedDensity(33));
            }
            if (i == 0) {
                beautifyBtn.setSelected(true);
            }
            beautifyContainerLayout.addView(beautifyBtn);
            mBeautifyStyleBtnViews.add(beautifyBtn);
        }
    }

    // Example: '12;2;5;1;1;18;70;13;0;1;' has style id 12 in field 0, which maps to button 1. A
    // string that does not split into ten fields reads as 0 and maps to button 0.
    private int getBeautifyStyleBtnIndex(String str) {
        final int BEAUTIFY_PARAM_STYLE = 0;
        int mode = getBeautifyAdvanceParamDataFromString(str, BEAUTIFY_PARAM_STYLE);
        int beautifyStyle = 0;
        // maps the beautify style parameter to its button position
        switch (mode) {
            case 1:
                beautifyStyle = 4;
                break;
            case 3:
                beautifyStyle = 5;
                break;
            case 5:
                beautifyStyle = 2;
                break;
            case 6:
                beautifyStyle = 3;
                break;
            case 12:
                beautifyStyle = 1;
                break;

        }
        return beautifyStyle;
    }
    // Stores the index and marks only that button selected.
    private void updateBeautifyStyleBtnFromString(String str) {
        int index = getBeautifyStyleBtnIndex(str);
        mCurrentBeautifyStyle = index;
        for (int i = 0; i < mBeautifyStyleBtnViews.size(); i++) {
            ImageButton btn = mBeautifyStyleBtnViews.get(i);
            if (index == i) {
                btn.setSelected(true);
            } else {
                btn.setSelected(false);
            }
        }
    }

    // Size bar first, alpha bar below, then the empty beautify container. The last constructor
    // argument picks the bar kind: 0 with the alpha track image for alpha, -1 for size.
    private View penSeekbarLayout() {
        LinearLayout seekbarLayout = new LinearLayout(mPenContext);
        seekbarLayout.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekbarLayout.setPadding(mDrawableImg.getIntValueAppliedDensity(2) + 9, 0,
                mDrawableImg.getIntValueAppliedDensity(2) + 9, 0);
        seekbarLayout.setOrientation(LinearLayout.VERTICAL);

        mPenAlphaSeekbarView = new SPenSeekBarView(mPenContext, mScale, mImageLoader, 0, progressAlphaPath);
        mPenAlphaSeekbarColor = mPenAlphaSeekbarView.getSeekBarColor();
        mPenAlphaSeekbar = mPenAlphaSeekbarView.getPenSeekbar();

        // The alpha bar's touch listener is set here; its change listener is set in setListener.
        mPenAlphaSeekbar.setOnTouchListener(new SpenSettingPenLayout$37(this));
        mPenSizeSeekbarView = new SPenSeekBarView(mPenContext, mScale, mImageLoader, -1);
        mPenSizeSeekbar = mPenSizeSeekbarView.getPenSeekbar();
        mPenSizeSeekbarColor = mPenSizeSeekbarView.getSeekBarColor();

        mBeautifyAdvanceSettingLayout = beautifyAdvanceSettingSeekbars();

        seekbarLayout.addView(mPenSizeSeekbarView);
        seekbarLayout.addView(mPenAlphaSeekbarView);

        seekbarLayout.addView(mBeautifyAdvanceSettingLayout);

        return seekbarLayout;

    }

    // A 75dp area with the stroke preview, a 10dp alpha strip at the bottom shown only for the
    // magic pen, and the advanced setting button that penSelection shows for pens with attribute 4
    // other than Beautify.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private View preview() {
        RelativeLayout preview = new RelativeLayout(mPenContext);
        preview.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                mDrawableImg.getIntValueAppliedDensity(75)));
        mPenPreview = new SpenPenPreview(mPenContext);
        mPenPreview.setPenPlugin(mPenPluginManager);
        RelativeLayout.LayoutParams pv_params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pv_params.setMargins(mDrawableImg.getIntValueAppliedDensity(-5.8f),
                mDrawableImg.getIntValueAppliedDensity(-1),
                mDrawableImg.getIntValueAppliedDensity(-3), 0);
        mPenPreview.setLayoutParams(pv_params);

        mPenAlphaPreview = new RelativeLayout(mPenContext);
        RelativeLayout.LayoutParams layoutParams_ALPHA = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, mDrawableImg.getIntValueAppliedDensity(10));
        mPenAlphaPreview.setLayoutParams(layoutParams_ALPHA);
        layoutParams_ALPHA.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams_ALPHA.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams_ALPHA.rightMargin = mDrawableImg.getIntValueAppliedDensity(3);
        layoutParams_ALPHA.leftMargin = mDrawableImg.getIntValueAppliedDensity(2);
        layoutParams_ALPHA.bottomMargin = mDrawableImg.getIntValueAppliedDensity(5);

        if (mSdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
            mPenAlphaPreview.setBackgroundDrawable(mDrawableImg
                    .setDrawableImg(previewAlphaPath));
        } else {
            mPenAlphaPreview.setBackground(mDrawableImg
                    .setDrawableImg(previewAlphaPath));
        }

        mPenAlphaPreview.setVisibility(View.GONE);

        preview.addView(mPenPreview);
        preview.addView(mPenAlphaPreview);

        mAdvancedSettingButton = advancedSettingButton();
        mAdvancedSettingButton.setVisibility(View.GONE);

        preview.addView(mAdvancedSettingButton);

        return preview;
    }

    private View advancedSettingButton() {
        ImageButton advancedSettingButton = new ImageButton(mPenContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        advancedSettingButton.setLayoutParams(params);
        advancedSettingButton.setFocusable(true);
        advancedSettingButton.setBackgroundDrawable(mDrawableImg.setDrawableSelectImg(mImagePath_snote_add, mImagePath_snote_add_press, mImagePath_snote_add_press, mImagePath_snote_add_dim));
        return advancedSettingButton;
    }

    // index is a position in the pen-type layout. Brush is ignored unless it is in mPenList. For
    // the magic pen the alpha strip and magic layout use the bar's current y; leaving the magic
    // pen keeps that y in currenMagicPenHeight for next time. An index past the end is caught and
    // only logged.
    final void penSelectIndex(int index) {
        try {
            if (index == getPenNameIndex("com.samsung.android.sdk.pen.pen.preload.Brush")) {
                if (!mPenList.contains("com.samsung.android.sdk.pen.pen.preload.Brush")) {
                    return;
                }
            }

            if (index == getPenNameIndex("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                mPenAlphaPreview.setVisibility(View.VISIBLE);
                setMagicPenMode(Math.round(mBottomLayout.getY()));
                previousPenMagicSelected = true;
                mPenAlphaSeekbarView.setAlpha(mPenAlpha);
            } else {
                mPenAlphaPreview.setVisibility(View.GONE);
                if (previousPenMagicSelected) {
                    currenMagicPenHeight = Math.round(mBottomLayout.getY());
                }
                isMagicPenEnable = false;
                mPenAlphaSeekbar.setAlpha(255);

                // The palette stays hidden in the view modes without a color area: 1, 4 and 5.
                if (mViewMode == 4 || mViewMode == 5 || mViewMode == 1) {
                    mColorSelectPickerLayout.setVisibility(View.GONE);
                } else {
                    mColorSelectPickerLayout.setVisibility(View.VISIBLE);
                }

                // A body clamped to full height is clamped again at 339dp, the height with the
                // alpha bar.
                if (mIsMaxHeight) {
                    setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(339));
                }

                previousPenMagicSelected = false;
            }

            // Marks only the button at that index selected and selects its pen; the body is then
            // re-sized to its current height.
            View preView = localPenTypeViewGroup.getChildAt(index);
            for (int i = 0; i < mPenTypeView.size(); i++) {
                if (preView == mPenTypeView.get(i)) {
                    mPenTypeView.get(i).setSelected(true);
                    penSelection(mPenTypeView.get(i));
                } else {
                    mPenTypeView.get(i).setSelected(false);
                }
            }
            setExpandBarPosition(mBodyLayoutHeight);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    // One 69dp button per plugin except Brush and the two style-button pens; Beautify gets a
    // hidden button. mPenList gets every name except Beautify and those three.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private ViewGroup penTypeLayout() {
        penTypeLayout = new RelativeLayout(mPenContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                mDrawableImg.getIntValueAppliedDensity(336), mDrawableImg.getIntValueAppliedDensity(75));
        penTypeLayout.setLayoutParams(params);

        mPenTypeHorizontalScrollView = new RelativeLayout(mPenContext);
        mPenTypeHorizontalScrollView.setLayoutParams(params);

        mPenImages = new ArrayList<ImageButton>();
        mPenTypeHorizontalScrollView.setPadding(
                mDrawableImg.getIntValueAppliedDensity(2.5f), 0, 0, 0);

        mPenPluginInfoList = mPenPluginManager.getPenPluginInfoList();
        int i = 0;
        for (SpenPenPluginInfo info : mPenPluginInfoList) {

            if (!info.getPenName().equals("com.samsung.android.sdk.pen.pen.preload.Beautify")
                    && !info.getPenName().equals("com.samsung.android.sdk.pen.pen.preload.Brush")
                    && !info.getPenName().equals(
                    "com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")
                    && !info.getPenName().equals(
                    "com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
                mPenList.add(info.getPenName());
            }

            if (info.getPenName().equals("com.samsung.android.sdk.pen.pen.preload.Brush")
                    || info.getPenName().equals(
                    "com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")
                    || info.getPenName()
                    .equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
                continue;
            } else {
                ImageButton mPenType = new ImageButton(mPenContext);
                String nonePressImage = info.getPluginInfo().iconImageUri;
                String pressImage = info.getPluginInfo().selectedIconImageUri;
                String hoverPressImage = info.getPluginInfo().focusedIconImageUri;
                // Plugin info carrying the strings iconImageUri, selectedIconImageURI or uriInfo
                // gets the brush images instead.
                if ("iconImageUri".equals(nonePressImage)) {
                    nonePressImage = "snote_popup_pensetting_brush";
                }
                if ("selectedIconImageURI".equals(pressImage)) {
                    pressImage = "snote_popup_pensetting_brush_select";
                }
                if ("uriInfo".equals(hoverPressImage)) {
                    hoverPressImage = "snote_popup_pensetting_brush_focus";
                }

                mImageLoader
                        .addViewBackgroundSelectableImageLoad(
                                mPenType, nonePressImage, pressImage,
                                hoverPressImage, 69, 69);
                penTypeLayout.setBackgroundColor(Color.TRANSPARENT);

                Object tag = info.getPenName();
                mPenType.setTag(tag);
                mPenType.setFocusable(true);

                // Ids start at 1000, so the button made at index i gets 1000 + i; RIGHT_OF below
                // uses the previous button's id.
                mPenType.setId(1000 + i);
                String canonicalClassName = info.getPluginInfo().canonicalClassName;
                if (canonicalClassName.equals("Brush")) {
                    mPenType.setContentDescription(mStringUtil.setString("string_brush"));
                } else if (canonicalClassName.equals("ChineseBrush")) {
                    mPenType.setContentDescription(mStringUtil.setString("string_chinese_brush"));
                } else if (canonicalClassName.equals("InkPen")) {
                    mPenType.setContentDescription(mStringUtil.setString("string_pen"));
                } else if (canonicalClassName.equals("Marker")) {
                    mPenType.setContentDescription(mStringUtil.setString("string_marker"));
                } else if (canonicalClassName.equals("Pencil")) {
                    mPenType.setContentDescription(mStringUtil.setString("string_pencil"));
                } else if (canonicalClassName.equals("MagicPen")) {
                    mPenType.setContentDescription(mStringUtil.setString("string_correction_pen"));
                } else if (canonicalClassName.equals("FountainPen")) {
                    mPenType.setContentDescription(mStringUtil.setString("string_fountain_pen"));
                } else if (canonicalClassName.equals("ObliquePen")) {
                    mPenType.setContentDescription(mStringUtil.setString("string_calligraphy_pen"));
                } else if (canonicalClassName.equals("MontblancFountainPen")) {
                    mPenType.setContentDescription(mStringUtil.setString("string_fountain_pen"));
                } else if (canonicalClassName.equals("MontblancCalligraphyPen")) {
                    mPenType.setContentDescription(mStringUtil.setString("string_calligraphy_pen"));
                }

                if (isBeautifyPen(info.getPenName())) {
                    mPenType.setVisibility(View.GONE);
                }

                RelativeLayout.LayoutParams iparams = new RelativeLayout.LayoutParams(
                        mDrawableImg.getIntValueAppliedDensity(69), mDrawableImg.getIntValueAppliedDensity(69));
                mPenType.setOnKeyListener(mPenTypeKeyListener);
                if (i > 0) {
                    iparams.addRule(RelativeLayout.RIGHT_OF, mPenType.getId() - 1);
                    // A -26dp margin overlaps each 69dp button with the one before, giving a 43dp
                    // step between buttons.
                    iparams.leftMargin = mDrawableImg.getIntValueAppliedDensity(-26);
                    penTypeLayout.addView(mPenType, iparams);
                } else {
                    iparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    iparams.leftMargin = mDrawableImg.getIntValueAppliedDensity(5.4f);
                    penTypeLayout.addView(mPenType, iparams);
                }


                mPenImages.add(mPenType);
                i++;
            }
        }

        // transparent overlay over the pen buttons that receives touch and hover events
        penTouchView = new ImageButton(mPenContext);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                mDrawableImg.getIntValueAppliedDensity(70));
        penTouchView.setFocusable(false);
        penTouchView.setBackgroundColor(Color.TRANSPARENT);
        penTouchView.setOnTouchListener(mPenTypeTouchListener);
        penTouchView.setOnHoverListener(mPenTypeHoverListener);
        penTouchView.setContentDescription("\u00A0");
        if (mSdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            penTouchView.setImportantForAccessibility(android.view.View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        penTypeLayout.addView(penTouchView, params2);

        mPenTypeHorizontalScrollView.addView(penTypeLayout);
        mPenTypeHorizontalScrollView2 = new HorizontalScrollView(mPenContext);
        mPenTypeHorizontalScrollView2
                .addView(mPenTypeHorizontalScrollView);
        mPenTypeHorizontalScrollView2.setFadingEdgeLength(0);
        mPenTypeHorizontalScrollView2.setHorizontalScrollBarEnabled(false);

        mPenTypeHorizontalScrollView3 = new RelativeLayout(mPenContext);
        RelativeLayout.LayoutParams mPenTypeHorizontalScrollViewLayoutParams = new RelativeLayout.LayoutParams(mDrawableImg.getIntValueAppliedDensity(247),
                mDrawableImg.getIntValueAppliedDensity(75));
        ((RelativeLayout) mPenTypeHorizontalScrollView3)
                .setLayoutParams(mPenTypeHorizontalScrollViewLayoutParams);
        ((RelativeLayout) mPenTypeHorizontalScrollView3).setPadding(
                mDrawableImg.getIntValueAppliedDensity(0.4f) + 9, 0,
                mDrawableImg.getIntValueAppliedDensity(0.4f) + 9, 0);

        // The preview is added before the scroll row, so the row draws over it.
        mPreviewLayout = preview();

        mPenTypeHorizontalScrollView3.addView(mPreviewLayout);
        mPenTypeHorizontalScrollView3.addView(mPenTypeHorizontalScrollView2);

        return mPenTypeHorizontalScrollView3;
    }

    // Returns a copy, so callers can't change the internal list.
    public ArrayList<String> getPenList() {
        ArrayList<String> buffer = new ArrayList<String>();
        for (int i = 0; i < mPenList.size(); i++) {
            buffer.add(mPenList.get(i));
        }
        return buffer;
    }

    // Position in mPenTypeView of the button whose tag equals penName, or -1 when there is none.
    final int getPenNameIndex(String penName) {
        int index = -1;
        for (int i = 0; i < mPenTypeView.size(); i++) {
            if ((mPenTypeView.get(i)).getTag().toString().equals(penName)) {
                index = i;
                break;
            }
        }
        return index;
    }

    @SuppressLint("InlinedApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setPenList (ArrayList<String> penList) {
        // Beautify in the list becomes ChineseBrush when ChineseBrush is missing, or is dropped
        // when both are present, and beautify support is turned on. The caller's list is edited in
        // place.
        if (penList == null) { throw new IllegalArgumentException("E_INVALID_ARG : parameter 'penList' is null."); }

        if (penList.size() > 0) {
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
            // Rebuild: clears the rows and adds buttons in the given order, reusing existing
            // buttons by tag and building new ones from plugin info; names without a plugin are
            // skipped.
            try {
                mPenList.clear();
                penTypeLayout.removeAllViews();
                mPenTypeHorizontalScrollView.removeAllViews();
                mPenTypeView.clear();
                isMontblancMode = false;
                int penPosition = 0;
                for (int i = 0; i < penList.size(); i++) {
                    mPenButtonExisted = false;
                    for (int j = 0; j < mPenImages.size(); j++) {
                        if (penList.get(i).equals(mPenImages.get(j).getTag().toString())) {
                            mPenButtonExisted = true;

                            if (!isMontblancMode && ("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen".equals(penList.get(i))
                                    || "com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen".equals(penList.get(i)))) {
                                setMontblancMode(true);
                            }
                            ImageButton penButton = mPenImages.get(j);
                            // The Beautify button is not added back and takes no position.
                            if (isBeautifyPen(mPenImages.get(j).getTag().toString())) {
                                penButton.setVisibility(View.GONE);
                            } else {
                                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(mDrawableImg.getIntValueAppliedDensity(69.0f),
                                        mDrawableImg.getIntValueAppliedDensity(69.0f));
                                penButton.setOnKeyListener(mPenTypeKeyListener);
                                if (penPosition > 0) {
                                    // Each button sits penPosition * 43dp from the left, the first
                                    // at 5.4dp, matching the 43dp step of the initial row.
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
                        // A negative index means the plugin is not installed, so that pen is skipped.
                        int pluginIndex = mPenPluginManager.getPenPluginIndexByPenName(penList.get(i));
                        if (pluginIndex < 0) {
                            continue;
                        }
                        SpenPenPluginInfo pluginInfo = mPenPluginInfoList.get(pluginIndex);
                        String normalPath = pluginInfo.getPluginInfo().iconImageUri;
                        String pressPath = pluginInfo.getPluginInfo().selectedIconImageUri;
                        String focusPath = pluginInfo.getPluginInfo().focusedIconImageUri;
                        StateListDrawable stateListDrawable = mDrawableImg.setDrawableSelectImg(normalPath, pressPath, focusPath, 69, 69);
                        if (mSdkVersion < 16) {
                            newButton.setBackgroundDrawable(stateListDrawable);
                        } else {
                            newButton.setBackground(stateListDrawable);
                        }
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

                        mPenImages.add(newButton);
                        mPenList.add(penList.get(i));
                        penPosition++;
                    }
                }

                RelativeLayout.LayoutParams optionalParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        mDrawableImg.getIntValueAppliedDensity(75.0f));
                // The touch overlay goes back in last, which the child-count loops below rely on.
                penTypeLayout.addView(penTouchView, optionalParams);
                mPenTypeHorizontalScrollView.addView(penTypeLayout);
                localPenTypeViewGroup = (RelativeLayout) mPenTypeHorizontalScrollView.getChildAt(0);

                // The last child is the touch view, which is not a pen button
                for (int i = 0; i < localPenTypeViewGroup.getChildCount() - 1; i++) {
                    mPenTypeView.add(localPenTypeViewGroup.getChildAt(i));
                }

                mNumberOfPenExist = mPenList.size();

                float scrollWidth;
                // Example: 7 pens give (7 - 1) * 43 + 69 = 327dp.
                scrollWidth = (mNumberOfPenExist - 1) * 43.0f + 69.0f;
                FrameLayout.LayoutParams ScrollViewParams = new FrameLayout.LayoutParams(mDrawableImg.getIntValueAppliedDensity(scrollWidth),
                        mDrawableImg.getIntValueAppliedDensity(75.0f));
                RelativeLayout.LayoutParams penTypeLayoutParams = new RelativeLayout.LayoutParams(mDrawableImg.getIntValueAppliedDensity(scrollWidth),
                        mDrawableImg.getIntValueAppliedDensity(75.0f));

                // Centered in its parent, so a short row sits in the middle.
                penTypeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                penTypeLayout.setLayoutParams(penTypeLayoutParams);
                mPenTypeHorizontalScrollView.setLayoutParams(ScrollViewParams);

                // Selects the start-up pen from loadPreferences if one is pending, else the
                // current pen; with no match the first button is chosen.
                if ("".equals(mStartUpPreferencePenName) && mSettingInfo != null) {
                    mStartUpPreferencePenName = mSettingInfo.name;
                }
                Log.d("settingui-settingPen", "setPenList - preference name: " + mStartUpPreferencePenName);
                boolean set = false;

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
                mStartUpPreferencePenName = "";

                // Only presets of pens now offered are shown; Beautify presets are also kept when
                // beautify is on and ChineseBrush is offered. Any other preset sets
                // isRemovePreset.
                if (mPresetListAdapter != null && mPresetInfoList != null) {
                    mPresetListAdapter.mList.clear();
                    for (int i = 0; i < mPresetInfoList.size(); i++) {
                        if (mPenList.contains(mPresetInfoList.get(i).getPenName())) {
                            mPresetListAdapter.mList.add(mPresetInfoList.get(i));
                        } else if ((mSupportBeautifyPen) && (mPenList.contains("com.samsung.android.sdk.pen.pen.preload.ChineseBrush"))
                                && ("com.samsung.android.sdk.pen.pen.preload.Beautify".equals(mPresetInfoList.get(i).getPenName()))) {
                            mPresetListAdapter.mList.add(mPresetInfoList.get(i));
                        } else {
                            isRemovePreset = true;
                        }
                    }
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

    // With all four drawables, builds a state list and sets it now if images are loaded, else
    // stores it for setVisibility; the large image goes to preset previews. If any drawable is
    // null the plugin's own icons return and the preset image resets.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setPenImage(String penName, Drawable altImageNormal, Drawable altImagePress, Drawable altImageFocus, Drawable altImageImagelarge) {
        if (penName == null) { return; }

        for (int i = 0; i < mPenImages.size(); i++) {
            if (mPenImages.get(i).getTag().toString().equals(penName)) {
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
                    // The normal image excludes pressed, selected and focused, so it matches only
                    // the idle state; the pressed image also serves the selected state.
                    if (altImageNormal != null) {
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
                break;
            }
        }

        // SpenSurfaceView canvases also get the normal image as this pen's tooltip, even when it
        // is null.
        if (mCanvasView != null && mCanvasView instanceof SpenSurfaceView) {
            ((SpenSurfaceView) mCanvasView).setPenTooltipImage(penName, altImageNormal);
        }
    }
    // Empty vertical container; the bars go in through addBeautifyContainerSeekbarsLayout.
    private View beautifyAdvanceSettingSeekbars() {
        beautifyContainerSeekbarsLayout = new LinearLayout(mPenContext);
        LinearLayout.LayoutParams mcontainerSeekbarsLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        beautifyContainerSeekbarsLayout.setLayoutParams(mcontainerSeekbarsLayoutParams);
        beautifyContainerSeekbarsLayout.setOrientation(LinearLayout.VERTICAL);
        return beautifyContainerSeekbarsLayout;
    }

    // Builds the four bars and the reset button once; a container that already has children is
    // left alone. Each bar's max comes from getBeautifyAdvanceMaxValue with the same field index
    // as its type.
    private void addBeautifyContainerSeekbarsLayout(){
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

            beautifyContainerSeekbarsLayout.addView(beautifyAdvanceResetBtn());
            mCursiveSeekbarColor = mCursiveSeekbarView.getSeekBarColor();
            mSustenanceSeekbarColor = mSustenanceSeekbarView.getSeekBarColor();
            mDummySeekbarColor = mDummySeekbarView.getSeekBarColor();
            mModulationSeekbarColor = mModulationSeekbarView.getSeekBarColor();
        }
    }

    // Relies on the bars existing whenever mSupportBeautifyPen is true; setBeautifyOptionEnabled
    // builds them before setting it.
    final void setBeautifyAdvanceSeekbarColor(int color) {
        if (mSupportBeautifyPen) {
            mCursiveSeekbarColor.setColor(color);
            mDummySeekbarColor.setColor(color);
            mSustenanceSeekbarColor.setColor(color);
            mModulationSeekbarColor.setColor(color);
        }
    }

    // Full width and 40dp tall. Below API 21 the image loader supplies the state images; from 21 a
    // ripple is set first and the loader adds images with a ripple color.
    private Button beautifyAdvanceResetBtn() {

        mBeautifyAdvanceResetButton = new Button(this.mPenContext);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                mDrawableImg.getIntValueAppliedDensity(40.0f));

        buttonParams.topMargin = mDrawableImg.getIntValueAppliedDensity(5.0f);
        buttonParams.bottomMargin = mDrawableImg.getIntValueAppliedDensity(5.0f);
        mBeautifyAdvanceResetButton.setLayoutParams(buttonParams);
        if (mSdkVersion < 21) {
            mImageLoader.addViewBackgroundSelectableImageLoad(mBeautifyAdvanceResetButton, popupBtnBgNomalPath, popupBtnBgPressPath,
                    popupBtnBgFocusPath);
        } else {
            mBeautifyAdvanceResetButton.setBackground(new RippleDrawable(mDrawableImg.getColorStateList(Color.argb(64, 0, 0, 0)), null, null));
            mImageLoader.addViewBackgroundSelectableImageLoad(mBeautifyAdvanceResetButton, popupBtnBgNomalPath, popupBtnBgPressPath, popupBtnBgFocusPath,
                    Color.argb(61, 0, 0, 0));
        }

        mBeautifyAdvanceResetButton.setTextColor(Color.BLACK);
        mBeautifyAdvanceResetButton.setGravity(Gravity.CENTER);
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
            default:
                max = 20;
                break;
        }
        return max;
    }

    final boolean isBeautifyPen(String strPenName) {
        return strPenName != null && "com.samsung.android.sdk.pen.pen.preload.Beautify".equals(strPenName);
    }

    final boolean isChinesePen(String strPenName) {
        return strPenName != null && "com.samsung.android.sdk.pen.pen.preload.ChineseBrush".equals(strPenName);
    }

    // Example: '11;2;5;8;1;15;70;11;0;1;' splits into ten fields, because split drops the trailing
    // empty string, so index 6 gives 70. Any other field count, or an empty string, gives 0; a
    // non-numeric field throws NumberFormatException.
    private int getBeautifyAdvanceParamDataFromString(String strInput, int index) {
        String[] strAdvancedSetting = strInput.split(";");
        int saveData = 0;
        if (!strInput.isEmpty() && strAdvancedSetting.length == 10) {
            saveData = Integer.parseInt(strAdvancedSetting[index]);
        }
        return saveData;
    }

    // Returns 0 for a null array or one that is not ten long.
    private int getBeautifyAdvanceParamDataFromArray(int[] arraySetting, int index) {
        if (arraySetting != null && arraySetting.length == 10) {
            return arraySetting[index];
        }
        return 0;
    }

    // Writes ten values each followed by ';', such as 11;2;5;8;1;15;70;11;0;1; which is the form
    // getBeautifyAdvanceParamDataFromString reads back.
    private String getBeautifyAdvanceArrayDataToString(int[] arraySetting) {
        StringBuffer strAdvancedSetting = new StringBuffer();
        for (int index = 0; index < 10; index++) {
            strAdvancedSetting.append(arraySetting[index]);
            strAdvancedSetting.append(';');
        }
        return strAdvancedSetting.toString();
    }

    // Only for Beautify or ChineseBrush, with beautify on and the plugin installed. A string of
    // ten fields is stored as the row of the style button its field 0 maps to, so later edits
    // start from these values.
    private void setBeautifyAdvanceStringToCurrentAdvanceData(String penName) {
        if (!mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.ObliquePen") && !mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.FountainPen") && (isBeautifyPen(mSettingInfo.name) || isChinesePen(mSettingInfo.name)) && mSupportBeautifyPen && hasBeautifyPen()) {
            int advancedBtnIndex = getBeautifyStyleBtnIndex(penName);
            String[] strAdvancedSetting = penName.split(";");
            if (strAdvancedSetting.length == 10) {
                mCurrentBeautifyStyle = advancedBtnIndex;
                if (!penName.isEmpty() || strAdvancedSetting.length == 10) {
                    for (int index = 0; index < 10; index++) {
                        mCurrentBeautifyAdvanceSettingValues[advancedBtnIndex][index] = Integer.parseInt(strAdvancedSetting[index]);
                    }
                }
            }
        }
    }

    // Advanced setting fields 2, 3, 4 and 6 drive the cursive, sustenance, dummy and modulation seekbars.
    private void updateBeautifySeekBarsFromString(String penName) {
        updateBeautifySeekBars(getBeautifyAdvanceParamDataFromString(penName, 2), getBeautifyAdvanceParamDataFromString(penName, 3), getBeautifyAdvanceParamDataFromString(penName, 4), getBeautifyAdvanceParamDataFromString(penName, 6));
    }

    private void updateBeautifySeekBarsFromArray(int[] settingData) {
        updateBeautifySeekBars(getBeautifyAdvanceParamDataFromArray(settingData, 2), getBeautifyAdvanceParamDataFromArray(settingData, 3), getBeautifyAdvanceParamDataFromArray(settingData, 4), getBeautifyAdvanceParamDataFromArray(settingData, 6));
    }

    // Clamps to each bar's range before setting progress: a cursive value of 15 becomes 12 and -3
    // becomes 0. Bars not built yet are skipped.
    private void updateBeautifySeekBars(int cursiveValue, int sustenanceValue, int dummyValue, int modulationValue) {
        if (12 < cursiveValue) {
            cursiveValue = 12;
        } else if (cursiveValue < 0) {
            cursiveValue = 0;
        }
        if (16 < sustenanceValue) {
            sustenanceValue = 16;
        } else if (sustenanceValue < 0) {
            sustenanceValue = 0;
        }
        if (20 < dummyValue) {
            dummyValue = 20;
        } else if (dummyValue < 0) {
            dummyValue = 0;
        }
        if (100 < modulationValue) {
            modulationValue = 100;
        } else if (modulationValue < 0) {
            modulationValue = 0;
        }
        if (this.mBeautifyAdvanceCursiveSeekbar != null) {
            this.mBeautifyAdvanceCursiveSeekbar.setProgress(cursiveValue);
        }
        if (this.mBeautifyAdvanceSustenanceSeekbar != null) {
            this.mBeautifyAdvanceSustenanceSeekbar.setProgress(sustenanceValue);
        }
        if (this.mBeautifyAdvanceDummySeekbar != null) {
            this.mBeautifyAdvanceDummySeekbar.setProgress(dummyValue);
        }
        if (this.mBeautifyAdvanceModulationSeekbar != null) {
            this.mBeautifyAdvanceModulationSeekbar.setProgress(modulationValue);
        }
    }

    // Moves the bars to the default row for the style without touching the stored current values,
    // then sets the body to 619dp with the full color picker or 572dp without.
    final void resetBeautifyAdvanceDataAndUpdateSeekBarUi(int styleIndex) {
        updateBeautifySeekBarsFromArray(BEAUTIFY_ADVANCE_DEFAULT_SETTING_VALUES[styleIndex]);
        int expanderBarPosition;
        if (!this.isFirstTime) {
            expanderBarPosition = this.mDrawableImg.getIntValueAppliedDensity(572.0f);
        } else {
            expanderBarPosition = this.mDrawableImg.getIntValueAppliedDensity(619.0f);
        }
        setExpandBarPosition(expanderBarPosition);
    }

    // Reads size, color and advanced setting back from the selected plugin into mSettingInfo and
    // the preview; the canvas gets them only when asked and not during a selection.
    final void updateBeautifySettingData(boolean updateCanvas) {
        if (this.mPenPluginInfoList.get(this.mPenNameIndex).getPenPluginObject() == null) {
            this.mPenPluginManager.loadPenPlugin(this.mPenContext, this.mSettingInfo.name);
            if (this.mPenPluginInfoList.get(this.mPenNameIndex).getPenPluginObject() == null) {
                return;
            }
        }
        this.mSettingInfo.size = this.mPenPluginInfoList.get(this.mPenNameIndex).getPenPluginObject().getSize();
        this.mSettingInfo.color = this.mPenPluginInfoList.get(this.mPenNameIndex).getPenPluginObject().getColor();
        if (this.mPenPluginInfoList.get(this.mPenNameIndex).getPenPluginObject().getPenAttribute(4)) {
            this.mSettingInfo.advancedSetting = this.mPenPluginInfoList.get(this.mPenNameIndex).getPenPluginObject().getAdvancedSetting();
        } else {
            this.mSettingInfo.advancedSetting = "";
        }
        this.mPenPreview.setStrokeAdvancedSetting(this.mSettingInfo.advancedSetting);
        this.mPenPreview.invalidate();
        if (this.mCanvasView != null && updateCanvas) {
            SpenSettingPenInfo penInfo = this.mCanvasView.getPenSettingInfo();
            if (penInfo != null && !this.mEnableSetCanvasInfo) {
                penInfo.name = this.mSettingInfo.name;
                penInfo.size = this.mSettingInfo.size;
                penInfo.color = this.mSettingInfo.color;
                penInfo.advancedSetting = this.mSettingInfo.advancedSetting;
                this.mCanvasView.setPenSettingInfo(penInfo);
            }
        }
    }

    // Example: style 0, axisId 2, value 7 changes row 0 to 11;2;7;8;1;15;70;11;0;1; and sends that
    // string to the plugin. Nothing happens unless the plugin is loaded and reports attribute 4.
    final void setBeautifyAdvancedDataToPlugin(int axisId, int newValue) {
        if (this.mPenPluginInfoList.get(this.mPenNameIndex).getPenPluginObject() != null && this.mPenPluginInfoList.get(this.mPenNameIndex).getPenPluginObject().getPenAttribute(4)) {
            this.mCurrentBeautifyAdvanceSettingValues[this.mCurrentBeautifyStyle][axisId] = newValue;
            String strAdvancedSetting = getBeautifyAdvanceArrayDataToString(this.mCurrentBeautifyAdvanceSettingValues[this.mCurrentBeautifyStyle]);
            this.mPenPluginInfoList.get(this.mPenNameIndex).getPenPluginObject().setAdvancedSetting(strAdvancedSetting);
        }
    }

    // Beautify style 5, the preset tab or the magic pen hide the palette and, with beautify on,
    // make all tracks transparent. For attribute-1 pens, color 0x80FF0000 gives alpha 128, alpha
    // bar progress round(128 / 255 * 99) = 50 and size track 0xFFFF0000.
    final void setColorSelectorViewForBeautifyPen() {
        if ((this.mCurrentBeautifyStyle == 5 && isBeautifyPen(this.mSettingInfo.name)) || this.mPresetButton.isSelected() || this.isMagicPenEnable) {
            this.mColorSelectPickerLayout.setVisibility(View.GONE);
            if (this.mSupportBeautifyPen) {
                this.mPenSizeSeekbarColor.setColor(0);
                this.mCursiveSeekbarColor.setColor(0);
                this.mSustenanceSeekbarColor.setColor(0);
                this.mDummySeekbarColor.setColor(0);
                this.mModulationSeekbarColor.setColor(0);
            }
        } else {
            if (this.mViewMode == 4 || this.mViewMode == 5 || this.mViewMode == 1) {
                this.mColorSelectPickerLayout.setVisibility(View.GONE);
            } else {
                this.mColorSelectPickerLayout.setVisibility(View.VISIBLE);
            }
            this.mColorPaletteView.setColor(this.mSettingInfo.color);
            if (this.mPenPluginInfoList.get(this.mPenNameIndex).getPenPluginObject() == null) {
                this.mPenPluginManager.loadPenPlugin(this.mPenContext, this.mSettingInfo.name);
                if (this.mPenPluginInfoList.get(this.mPenNameIndex).getPenPluginObject() == null) {
                    return;
                }
            }
            if (this.mPenPluginInfoList.get(this.mPenNameIndex).getPenPluginObject().getPenAttribute(1)) {
                this.mPenAlpha = (this.mSettingInfo.color >> 24) & 255;
                this.mPenAlphaSeekbar.setProgress(Math.round((((float) this.mPenAlpha) / 255.0f) * 99.0f));
                this.mPenAlphaSeekbarColor.setColor(this.mSettingInfo.color);
                // The size track always shows the color fully opaque.
                this.mPenSizeSeekbarColor.setColor((this.mSettingInfo.color & 16777215) | 0xFF000000);
            } else {
                this.mPenSizeSeekbarColor.setColor(this.mSettingInfo.color);
                setBeautifyAdvanceSeekbarColor(this.mSettingInfo.color);
            }
        }
    }

    // Example: size 12, canvas 1440, min 1, max 20 give progress round((12 * 360 / 1440 - 1) * 10)
    // = 20 and max round(19 * 10) = 190. Beautify style 5 leaves every track transparent and
    // returns before the palette color is set.
    final void beautifyUpdateSettingUI(boolean isPenChanged) {
        float minValue = this.mPenPluginInfoList.get(this.mPenNameIndex).getPenPluginObject().getMinSettingValue();
        float maxValue = this.mPenPluginInfoList.get(this.mPenNameIndex).getPenPluginObject().getMaxSettingValue();
        this.mMinPensize = minValue;
        this.mMaxPensize = maxValue;
        if (this.mCanvasView != null) {
            if (this.localDisplayMetrics.widthPixels < this.localDisplayMetrics.heightPixels) {
                this.mCanvasSize = this.localDisplayMetrics.widthPixels;
            } else {
                this.mCanvasSize = this.localDisplayMetrics.heightPixels;
            }
            if (this.mCanvasSize == 0 || this.mCanvasSize == 1520 || this.mCanvasSize == 1532) {
                this.mCanvasSize = 1440;
            }
        } else {
            this.mCanvasSize = 1440;
        }
        int progress = Math.round(((((this.mSettingInfo.size * 360.0f) / ((float) this.mCanvasSize)) - minValue) * 10.0f) / 1.0f);
        this.mPenSizeSeekbar.setMax(Math.round((maxValue - minValue) * 10.0f));
        this.mPenSizeSeekbar.setProgress(progress);
        if (isPenChanged) {
            updateBeautifySeekBarsFromString(this.mSettingInfo.advancedSetting);
        }
        this.mPenPreview.setPenType(this.mSettingInfo.name);
        this.mPenPreview.setStrokeSize(this.mSettingInfo.size);
        this.mPenPreview.setStrokeColor(this.mSettingInfo.color);
        this.mPenPreview.setStrokeAdvancedSetting(this.mSettingInfo.advancedSetting);
        this.mPenPreview.invalidate();
        if (this.mCurrentBeautifyStyle == 5) {
            this.mPenSizeSeekbarColor.setColor(0);
            this.mCursiveSeekbarColor.setColor(0);
            this.mSustenanceSeekbarColor.setColor(0);
            this.mDummySeekbarColor.setColor(0);
            this.mModulationSeekbarColor.setColor(0);
            return;
        }
        this.mColorPaletteView.setColor(this.mSettingInfo.color);
        this.mPenSizeSeekbarColor.setColor(this.mSettingInfo.color);
        this.mCursiveSeekbarColor.setColor(this.mSettingInfo.color);
        this.mSustenanceSeekbarColor.setColor(this.mSettingInfo.color);
        this.mDummySeekbarColor.setColor(this.mSettingInfo.color);
        this.mModulationSeekbarColor.setColor(this.mSettingInfo.color);
    }

    // Gradation strip, 47dp tall and 69dp from the top of the color area, hidden until a mode with
    // the full picker shows it.
    private ViewGroup PickerView() {
        RelativeLayout pickerLayout = new RelativeLayout(this.mPenContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, this.mDrawableImg.getIntValueAppliedDensity(47.0f));
        lp.leftMargin = this.mDrawableImg.getIntValueAppliedDensity(26.0f);
        lp.rightMargin = this.mDrawableImg.getIntValueAppliedDensity(27.0f);
        lp.topMargin = this.mDrawableImg.getIntValueAppliedDensity(69.0f);
        pickerLayout.setLayoutParams(lp);
        this.mColorGradationView = colorGradationView();
        pickerLayout.addView(this.mColorGradationView);
        this.mColorGradationView.setVisibility(View.GONE);
        return pickerLayout;
    }

    // Gray-scale strip, 13dp tall and 120dp from the top of the color area, hidden like the
    // gradation strip.
    private ViewGroup GrayScaleView() {
        RelativeLayout grayLayout = new RelativeLayout(this.mPenContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, this.mDrawableImg.getIntValueAppliedDensity(13.0f));
        lp.leftMargin = this.mDrawableImg.getIntValueAppliedDensity(26.0f);
        lp.rightMargin = this.mDrawableImg.getIntValueAppliedDensity(27.0f);
        lp.topMargin = this.mDrawableImg.getIntValueAppliedDensity(120.0f);
        grayLayout.setLayoutParams(lp);
        this.mColorGrayScalseView = colorGrayScaleView();
        grayLayout.addView(this.mColorGrayScalseView);
        this.mColorGrayScalseView.setVisibility(View.GONE);
        return grayLayout;
    }

    // Color area 140dp tall, stacked from bottom to top: gray background, palette with arrows,
    // gradation, gray scale.
    private ViewGroup colorPaletteGradationLayout() {
        RelativeLayout colorPalette = new RelativeLayout(this.mPenContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, this.mDrawableImg.getIntValueAppliedDensity(140.0f));
        colorPalette.setLayoutParams(lp);
        this.mPickerView = PickerView();
        this.mPaletteView = PaletteView();
        this.mPaletteBg = paletteBg();
        this.mGrayScaleView = GrayScaleView();
        colorPalette.addView(this.mPaletteBg);
        colorPalette.addView(this.mPaletteView);
        colorPalette.addView(this.mPickerView);
        colorPalette.addView(this.mGrayScaleView);
        return colorPalette;
    }

    // Arrow buttons at each side, 18 by 55dp, with a 3dp inset below density 1.5. From API 21 a
    // white ColorDrawable (-1) is the ripple mask, and the arrow states are drawn as the image
    // rather than the background.
    @TargetApi(16)
    private ViewGroup PaletteView() {
        RelativeLayout paletteLayoutParent = new RelativeLayout(this.mPenContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(this.mDrawableImg.getIntValueAppliedDensity(5.0f), this.mDrawableImg.getIntValueAppliedDensity(9.0f), this.mDrawableImg.getIntValueAppliedDensity(5.0f), 0);
        paletteLayoutParent.setLayoutParams(lp);
        this.mPaletteRightButton = new ImageButton(this.mPenContext);
        RelativeLayout.LayoutParams paletteBg = new RelativeLayout.LayoutParams(this.mDrawableImg.getIntValueAppliedDensity(18.0f), this.mDrawableImg.getIntValueAppliedDensity(55.0f));
        paletteBg.alignWithParent = true;
        paletteBg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paletteBg.addRule(RelativeLayout.CENTER_VERTICAL);
        if (this.localDisplayMetrics.density < 1.5f) {
            paletteBg.rightMargin = this.mDrawableImg.getIntValueAppliedDensity(3.0f);
        }
        this.mPaletteRightButton.setLayoutParams(paletteBg);
        this.mPaletteRightButton.setContentDescription(this.mStringUtil.setString("string_next"));
        if (mSdkVersion < 16) {
            this.mPaletteRightButton.setBackgroundDrawable(this.mDrawableImg.setDrawableDimImg(rightBgPath, rightBgPressPath, rightBgFocusPath, rightBgDimPath, 18, 55));
        } else if (mSdkVersion >= 21) {
            ColorDrawable colorDrawable = new ColorDrawable(-1);
            this.mPaletteRightButton.setBackground(new RippleDrawable(this.mDrawableImg.getColorStateList(Color.argb(45, 0, 0, 0)), null, colorDrawable));
            this.mPaletteRightButton.setImageDrawable(this.mDrawableImg.setDrawableSelectImg(rightBgPath, null, rightBgFocusPath, null, rightBgDimPath, 18, 55));
        } else {
            this.mPaletteRightButton.setBackground(this.mDrawableImg.setDrawableDimImg(rightBgPath, rightBgPressPath, rightBgFocusPath, rightBgDimPath, 18, 55));
        }
        this.mPaletteLeftButton = new ImageButton(this.mPenContext);
        paletteBg = new RelativeLayout.LayoutParams(this.mDrawableImg.getIntValueAppliedDensity(18.0f), this.mDrawableImg.getIntValueAppliedDensity(55.0f));
        paletteBg.alignWithParent = true;
        paletteBg.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paletteBg.addRule(RelativeLayout.CENTER_VERTICAL);
        if (this.localDisplayMetrics.density < 1.5f) {
            paletteBg.leftMargin = this.mDrawableImg.getIntValueAppliedDensity(3.0f);
        }
        this.mPaletteLeftButton.setLayoutParams(paletteBg);
        this.mPaletteLeftButton.setContentDescription(this.mStringUtil.setString("string_back"));
        if (mSdkVersion < 16) {
            this.mPaletteLeftButton.setBackgroundDrawable(this.mDrawableImg.setDrawableDimImg(leftBgPath, leftBgPressPath, leftBgFocusPath, leftBgDimPath, 18, 55));
        } else if (mSdkVersion >= 21) {
            paletteLayoutParent.setBackgroundColor(0);
            ColorDrawable colorDrawable = new ColorDrawable(-1);
            this.mPaletteLeftButton.setBackground(new RippleDrawable(this.mDrawableImg.getColorStateList(Color.argb(45, 0, 0, 0)), null, colorDrawable));
            this.mPaletteLeftButton.setImageDrawable(this.mDrawableImg.setDrawableSelectImg(leftBgPath, null, leftBgFocusPath, null, leftBgDimPath, 18, 55));
        } else {
            this.mPaletteLeftButton.setBackground(this.mDrawableImg.setDrawableDimImg(leftBgPath, leftBgPressPath, leftBgFocusPath, leftBgDimPath, 18, 55));
        }
        this.mColorPaletteView = colorPaletteView();
        paletteTransparent();
        paletteLayoutParent.addView(this.mPaletteLeftButton);
        paletteLayoutParent.addView(this.palateLayoutTransparent);
        paletteLayoutParent.addView(this.mPaletteRightButton);
        return paletteLayoutParent;
    }

    // Transparent focusable cells laid over the palette, one per color, for accessibility.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void paletteTransparent() {
        // Cell (i, j) is 25dp square, placed j * 28dp from the left and i * 30dp from the top, and
        // described with entry i * 7 + j of the palette's description table.
        palateLayoutTransparent = new RelativeLayout(mPenContext);
        RelativeLayout.LayoutParams palateLayoutTransparentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        palateLayoutTransparentParams.alignWithParent = true;
        palateLayoutTransparentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        palateLayoutTransparentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        palateLayoutTransparent.setLayoutParams(palateLayoutTransparentParams);
        palateLayoutTransparent.setBackgroundColor(Color.TRANSPARENT);
        palateLayoutTransparent.addView(mColorPaletteView);
        for (int i = 0; i < 2; i++)
            for (int j = 0; j < 7; j++) {
                RelativeLayout.LayoutParams colorInPalateParams = new RelativeLayout.LayoutParams(
                        mDrawableImg.getIntValueAppliedDensity(25f),
                        mDrawableImg.getIntValueAppliedDensity(25f));
                arrImageView[(i * 7 + j)] = new ImageView(mPenContext);
                colorInPalateParams.leftMargin = j * mDrawableImg.getIntValueAppliedDensity(28f);
                colorInPalateParams.topMargin = i * mDrawableImg.getIntValueAppliedDensity(30f);


                arrImageView[i * 7 + j].setLayoutParams(colorInPalateParams);
                arrImageView[(i * 7 + j)].setContentDescription(mColorPaletteView.mColorContentDescritionTable[((i * 7) + j)]);
                arrImageView[(i * 7 + j)].setFocusable(true);
                palateLayoutTransparent.addView(arrImageView[(i * 7 + j)]);
            }

        if (mSdkVersion >= Build.VERSION_CODES.JELLY_BEAN)
            palateLayoutTransparent.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    // 194dp wide and centered; it takes focus and clicks but is hidden from accessibility.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private SpenColorPaletteView colorPaletteView() {
        colorPaletteView = new SpenColorPaletteView(mPenContext, mDrawableImg.mCustom_imagepath, mScale);
        colorPaletteView.setColorPickerEnable(mIsColorPickerEnabled);
        RelativeLayout.LayoutParams colorPaletteViewParams = new RelativeLayout.LayoutParams(
                mDrawableImg.getIntValueAppliedDensity(194f),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        colorPaletteViewParams.alignWithParent = true;
        colorPaletteViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        colorPaletteViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        colorPaletteView.setLayoutParams(colorPaletteViewParams);
        colorPaletteView.setClickable(true);
        colorPaletteView.setFocusable(true);
        if (mSdkVersion >= Build.VERSION_CODES.JELLY_BEAN)
            colorPaletteView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        return colorPaletteView;
    }

    private SpenColorGradationView colorGradationView() {
        SpenColorGradationView v = new SpenColorGradationView(mPenContext, mDrawableImg.mCustom_imagepath, mScale);
        RelativeLayout.LayoutParams colorPaletteViewParams = new RelativeLayout.LayoutParams(
                mDrawableImg.getIntValueAppliedDensity(194f), mDrawableImg.getIntValueAppliedDensity(47f));
        v.setLayoutParams(colorPaletteViewParams);
        v.setClickable(true);
        v.setContentDescription(mStringUtil.setString("string_gradation"));
        v.setPadding(0, 0, 0, 0);
        return v;
    }

    private SpenColorGrayScalseView colorGrayScaleView() {
        SpenColorGrayScalseView v = new SpenColorGrayScalseView(mPenContext, mDrawableImg.mCustom_imagepath, mScale);
        RelativeLayout.LayoutParams colorPaletteViewParams = new RelativeLayout.LayoutParams(
                mDrawableImg.getIntValueAppliedDensity(194f), mDrawableImg.getIntValueAppliedDensity(13f));
        v.setLayoutParams(colorPaletteViewParams);
        v.setClickable(true);
        v.setContentDescription(mStringUtil.setString("string_gradation"));
        v.setPadding(0, 0, 0, 0);
        return v;
    }

    // A 26dp bar starting 263dp down; setExpandBarPosition moves it through its top margin. The
    // handle image and a transparent button of the same size sit centered at the bottom, with a
    // margin of 16, 9 or 5 pixels for densities above 1.5, from 1.3, and below 1.3.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private View bottomLayout() {
        RelativeLayout bottomLayout = new RelativeLayout(mPenContext);
        RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, mDrawableImg.getIntValueAppliedDensity(26f));
        bottomLayoutParams.setMargins(0, mDrawableImg.getIntValueAppliedDensity(263f), 0, 0);
        bottomLayout.setBackgroundColor(Color.TRANSPARENT);
        bottomLayout.setLayoutParams(bottomLayoutParams);

        mBottomExtendBg = new ImageView(mPenContext);
        mBottomExtendBg.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, mDrawableImg.getIntValueAppliedDensity(26f)));
        if (mSdkVersion < Build.VERSION_CODES.JELLY_BEAN)
            mBottomExtendBg.setBackgroundDrawable(mDrawableImg.setDrawableSelectImg(bottomExpandPath,
                    bottomExpandPressPath, bottomExpandPressPath));
        else if (mSdkVersion >= Build.VERSION_CODES.LOLLIPOP)
            mBottomExtendBg.setBackground(new RippleDrawable(mDrawableImg.getColorStateList(Color.argb(41, 0, 0, 0)),
                    mDrawableImg.setDrawableImg(bottomExpandPath), null));
        else mBottomExtendBg.setBackground(mDrawableImg.setDrawableSelectImg(bottomExpandPath,
                bottomExpandPressPath, bottomExpandPressPath));


        mBottomHandle = new ImageView(mPenContext);
        RelativeLayout.LayoutParams bottomHandleParams;
        if (localDisplayMetrics.density > 1.5)
            bottomHandleParams = new RelativeLayout.LayoutParams(
                    mDrawableImg.getIntValueAppliedDensity(22f), mDrawableImg.getIntValueAppliedDensity(20f) - 19);
        else
            bottomHandleParams = new RelativeLayout.LayoutParams(
                    mDrawableImg.getIntValueAppliedDensity(22f), mDrawableImg.getIntValueAppliedDensity(20f) - 5);
        bottomHandleParams.alignWithParent = true;
        bottomHandleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottomHandleParams.addRule(RelativeLayout.ALIGN_BOTTOM);

        if (localDisplayMetrics.density > 1.5) bottomHandleParams.bottomMargin = 16;
        else if (localDisplayMetrics.density >= 1.3) {
            bottomHandleParams.bottomMargin = 9;
        } else bottomHandleParams.bottomMargin = 5;
        mBottomHandle.setLayoutParams(bottomHandleParams);
        mBottomHandle.setImageDrawable(mDrawableImg.setDrawableImg(bottomHandlePath
                , 22, 16));

        // Transparent button over the handle that carries its accessibility description.
        ImageButton b = new ImageButton(mPenContext);
        RelativeLayout.LayoutParams transparentLayoutParams;
        if (localDisplayMetrics.density > 1.5)
            transparentLayoutParams = new RelativeLayout.LayoutParams(
                    mDrawableImg.getIntValueAppliedDensity(22f), mDrawableImg.getIntValueAppliedDensity(20f) - 19);
        else transparentLayoutParams = new RelativeLayout.LayoutParams(
                mDrawableImg.getIntValueAppliedDensity(22f), mDrawableImg.getIntValueAppliedDensity(20f) - 5);
        transparentLayoutParams.alignWithParent = true;
        transparentLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        transparentLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM);
        if (localDisplayMetrics.density > 1.5) transparentLayoutParams.bottomMargin = 16;
        else if (localDisplayMetrics.density >= 1.3) {
            transparentLayoutParams.bottomMargin = 9;
        } else transparentLayoutParams.bottomMargin = 5;
        b.setLayoutParams(transparentLayoutParams);
        b.setBackgroundColor(Color.TRANSPARENT);
        b.setClickable(false);
        b.setContentDescription(mStringUtil.setString("string_drag_to_resize"));

        bottomLayout.addView(mBottomExtendBg);
        bottomLayout.addView(mBottomHandle);
        bottomLayout.addView(b);
        bottomLayout.setOnHoverListener(mOnConsumedHoverListener);
        return bottomLayout;
    }

    // Applies per-pen layout unless the preset tab is showing. Beautify or ChineseBrush with
    // beautify on shows the switch and, for Beautify, styles and bars; attribute-1 pens show the
    // alpha bar and grow the body; other pens hide those, and the style-button pens show their
    // buttons in place of the size bar.
    final void drawExpendImage(String mPluginName) {
        if (mPenPluginManager == null || mPenPluginInfoList == null) {
            return;
        }
        // Loads the plugin named in mSettingInfo if this entry has no object yet; the entry itself
        // comes from the argument.
        int index = mPenPluginManager.getPenPluginIndexByPenName(mPluginName);
        if (index != -1) {
            if (mPenPluginInfoList.get(index).getPenPluginObject() == null) {
                mPenPluginManager.loadPenPlugin(mPenContext, mSettingInfo.name);
                if (mPenPluginInfoList.get(index).getPenPluginObject() == null) {
                    return;
                }
            }

            // While the preset tab is selected, no pen layout changes are made.
            if (mPresetButton.isSelected()) {
                return;
            }

            setColorSelectorViewForBeautifyPen();

            // Style buttons are hidden and the size bar shown first; the style-button branch below
            // swaps them.
            mMontblancStyleBtnsLayout.setVisibility(View.GONE);
            mPenSizeSeekbarView.setVisibility(View.VISIBLE);

            if (mPenPluginInfoList.get(index).getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                mPenAlphaPreview.setVisibility(View.VISIBLE);
                setMagicPenMode(Math.round(mBottomLayout.getY()));
                previousPenMagicSelected = true;
                mPenAlphaSeekbarView.setAlpha(mPenAlpha);
            } else {
                mPenAlphaPreview.setVisibility(View.GONE);
                isMagicPenEnable = false;
                mPenAlphaSeekbarView.setAlpha(255);
                if (mViewMode == 4 || mViewMode == 5
                        || mViewMode == 1) {
                    mColorSelectPickerLayout.setVisibility(View.GONE);
                } else {
                    mColorSelectPickerLayout.setVisibility(View.VISIBLE);
                }
            }

            if ((isBeautifyPen(mSettingInfo.name) || isChinesePen(mSettingInfo.name)) && mSupportBeautifyPen && hasBeautifyPen()) {
                boolean isBeautifyPen = isBeautifyPen(mSettingInfo.name);

                // The switch shows whether the current plugin is Beautify.
                if (mBeautifyEnableSwitchView.isChecked() != isBeautifyPen) {
                    mBeautifyEnableSwitchView.setChecked(isBeautifyPen);
                }

                // The switch row shows only on the pen tab and outside view modes 4 and 6.
                if (mPenButton.isSelected() && (mViewMode != 4 && mViewMode != 6)) {

                    showBeautifyEnableLayout(true);
                }

                if (mBeautifyStyleBtnsLayout.getVisibility() != View.VISIBLE && (mViewMode != 4 && mViewMode != 6)) {
                    if (isBeautifyPen) {
                        showBeautifyStyleBtnsLayout(mPenButton.isSelected());
                    }
                    showAdvanceSettingLayout(isBeautifyPen);
                }

                if (isBeautifyPen) {
                    updateBeautifyStyleBtnFromString(mSettingInfo.advancedSetting);
                    updateBeautifySeekBarsFromString(mSettingInfo.advancedSetting);
                }
                if (mPenAlphaSeekbarView.getVisibility() == View.VISIBLE) {
                    mPenAlphaSeekbarView.setVisibility(View.GONE);
                }

                if (isBeautifyPen) {
                    // Body height: 572 or 619dp for Beautify, 281 or 328dp for ChineseBrush, the
                    // larger value once the full color picker is on; both pairs differ by 47dp.
                    if (!isFirstTime)
                        setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(572f));
                    else
                        setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(619 ));
                } else {
                    if (!isFirstTime)
                        setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(281f));
                    else
                        setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(328 ));
                }
            } else if (mPenPluginInfoList.get(index).getPenPluginObject().getPenAttribute(1)) {

                showBeautifyEnableLayout(false);
                showBeautifySettingViews(false);

                if (mPenAlphaSeekbarView.getVisibility() != View.VISIBLE) {
                    mPenAlphaSeekbarView.setVisibility(View.VISIBLE);
                    // Alpha bar just appeared: an unset body gets 339dp. A body at least its full
                    // height without alpha grows by 50dp when the window has room, and in every
                    // such case the call with 1500 comes last, which setExpandBarPosition clamps
                    // to the full height.
                    if (mBodyLayoutHeight <= 0) {
                        setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(339f));
                        return;
                    } else if (mBodyLayoutHeight >= mDrawableImg.getIntValueAppliedDensity(289 - deltaOfMiniMode - deltaOfFirstTime)) {
                        if (mWindowHeight > (mBodyLayoutHeight + mDrawableImg.getIntValueAppliedDensity(117f)))
                            setExpandBarPosition(mBodyLayoutHeight + mDrawableImg.getIntValueAppliedDensity(50f));
                        else {
                            if (mViewMode == 8) setExpandBarPosition(1500);
                        }
                        setExpandBarPosition(1500);
                    }
                    return;
                }
                setExpandBarPosition(mBodyLayoutHeight);
            } else {
                if (isMontblancMode) {
                    if (mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")) {
                        mPenSizeSeekbarView.setVisibility(View.GONE);
                        mMontblancStyleBtnsLayout.setVisibility(View.VISIBLE);
                    } else if (mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
                        mPenSizeSeekbarView.setVisibility(View.GONE);
                        mMontblancStyleBtnsLayout.setVisibility(View.VISIBLE);
                    }
                    // Button labels depend on which of the two style-button pens is current.
                    for (int b = 0; b < mMontblancStyleBtnViews.size(); b++) {
                        setText(mMontblancStyleBtnViews.get(b), b);
                    }

                    // If the alpha bar or beautify switch was showing, hide them and resize: 289dp
                    // when unset, otherwise the current height.
                    if ((mPenAlphaSeekbarView.getVisibility() != View.GONE) || (mBeautifyEnableLayout.getVisibility() != View.GONE)) {
                        mPenAlphaSeekbarView.setVisibility(View.GONE);
                        showBeautifyEnableLayout(false);
                        showBeautifySettingViews(false);
                        if (mBodyLayoutHeight <= 0) {
                            setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(289f));
                            return;
                        } else {
                            setExpandBarPosition(mBodyLayoutHeight);
                            return;
                        }
                    } else {
                        showBeautifyEnableLayout(false);
                        showBeautifySettingViews(false);
                        mPenAlphaSeekbarView.setVisibility(View.GONE);
                    }
                } else if ((mPenAlphaSeekbarView.getVisibility() == View.GONE) && (mBeautifyEnableLayout.getVisibility() == View.GONE)) {
                    // Nothing was showing: just make sure the beautify views stay off.
                    showBeautifyEnableLayout(false);
                    showBeautifySettingViews(false);
                    mPenAlphaSeekbarView.setVisibility(View.GONE);
                } else {
                    // Alpha bar or switch was visible: hide them; an unset body gets 289dp.
                    mPenAlphaSeekbarView.setVisibility(View.GONE);
                    showBeautifyEnableLayout(false);
                    showBeautifySettingViews(false);
                    if (mBodyLayoutHeight <= 0) {
                        setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(289f));
                        return;
                    }
                }
                setExpandBarPosition(mBodyLayoutHeight);
            }
        }

    }

    // When the grid has no items the message fills the body below the 30dp tab row: the limit
    // message formatted with mMaximumPresetNumber if the stored list is full, else the no-preset
    // text.
    final void presetDisplay() {
        if (mPresetGridView == null || mPresetTextView == null || mPresetInfoList == null) {
            return;
        }

        if (mPresetGridView.getCount() <= 0) {
            LinearLayout.LayoutParams params = (LayoutParams) mPresetTextView.getLayoutParams();
            params.width = mDrawableImg.getIntValueAppliedDensity(247f);
            params.height = mBodyLayoutHeight - mDrawableImg.getIntValueAppliedDensity(30f);
            mPresetTextView.setLayoutParams(params);
            mPresetScrollView.setVisibility(View.GONE);
            if (mPresetInfoList.size() >= mMaximumPresetNumber) {
                String preset_max_message = mStringUtil.setString("string_reached_maximum_preset");
                if (preset_max_message != null) {
                    preset_max_message = String.format(preset_max_message, mMaximumPresetNumber);

                    mPresetTextView.setText(preset_max_message);
                }
            } else {
                mPresetTextView.setText(mStringUtil.setString("string_no_preset"));
            }
            mPresetTextView.setVisibility(View.VISIBLE);
        } else {
            mPresetScrollView.setVisibility(View.VISIBLE);
            mPresetTextView.setVisibility(View.GONE);
        }
    }

    // May differ from the value passed to setViewMode: 10, 11 and unknown modes are stored as 0.
    public int getViewMode() {
        return mViewMode;
    }
    
    /**
     * Set SpenSettingPenLayout current view mode.
     * <p>
     * Only applied while the layout is visible or not yet shown.
     * 
     * @param viewMode View mode to set.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setViewMode(int viewMode) {
        // Ignored, with a log line, once the panel has been shown and is hidden now. The common
        // part resets tab texts, the spuit, the tab selection, minimum-mode deltas and scroll
        // margins; each mode then sets visibilities and body height, after which the pen row
        // scrolls, the bottom-bar image is set and checkPosition runs.
        if (mIsFirstShown || getVisibility() == VISIBLE) {
            
            String touchTypeDescription;
            String touchTypeDescription2;

            // The tab-selected text is formatted with the tab number and the total: 1 of 2 and 2
            // of 2.
            touchTypeDescription = String.format(mStringUtil.setString("string_pen") + " " + mStringUtil.setString("string_tab_selected_tts"),
                    Integer.valueOf(1),
                    Integer.valueOf(2));
            touchTypeDescription2 = String.format(mStringUtil.setString("string_preset") + " " + mStringUtil.setString("string_tab_selected_tts"),
                    Integer.valueOf(2),
                    Integer.valueOf(2));
            
            mPenButton.setContentDescription(touchTypeDescription);
            mPresetButton.setContentDescription(touchTypeDescription2);
            
            mViewMode = viewMode;
            
            // The flag is turned off while the mode is applied, so each change lays out, and
            // restored after the switch.
            final boolean requestLayoutDisable = this.requestLayoutDisable;
            this.requestLayoutDisable = false;
            
            if (mColorPickerSetting.mSpuitSettings.isShown()) {
                
                mColorPickerSetting.hide();
                if (mCanvasView != null) {
                    // restore the tool actions saved before the spuit was shown
                    mCanvasView.setToolTypeAction(2,
                            mPreCanvasPenAction);
                    mCanvasView.setToolTypeAction(1,
                            mPreCanvasFingerAction);
                    mCanvasView.setToolTypeAction(3,
                            mPreCanvasMouseAction);
                }
            }
            
            // Every mode starts from the pen tab; mode 7 flips it.
            mPenButton.setSelected(true);
            mPresetButton.setSelected(false);
            isPresetClicked = false;
            
            // Mode 1 shrinks the color area by 113dp: 140 - 113 = 27dp, set by the line after this
            // block.
            if (mViewMode == 1) {
                deltaOfMiniMode = 113;
                final LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        mDrawableImg.getIntValueAppliedDensity(90));
                
                mColorSelectPickerLayout.setLayoutParams(mLayoutParams);
                isMinimumMode = true;
            } else {
                deltaOfMiniMode = 0;
                isMinimumMode = false;
            }
            
            final LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, 
                    mDrawableImg.getIntValueAppliedDensity(140 - deltaOfMiniMode));
            
            mColorSelectPickerLayout.setLayoutParams(mLayoutParams);
            
            // Scrolling is on by default; modes 4, 5 and 6 turn it off.
            mScrollView.setScrollingEnabled(true);
            final RelativeLayout.LayoutParams mScrollParam = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mScrollParam.setMargins(5,
                    mDrawableImg.getIntValueAppliedDensity(30), 5,
                    mDrawableImg.getIntValueAppliedDensity(26)); // title 30 padding 26
            
            mScrollView.setLayoutParams(mScrollParam);
            
            mTitleView.setText(mStringUtil.setString("string_pen_settings"));
            
            // Undo a previous mode 7, which hid the pen tab and disabled the preset tab.
            if (!mPresetButton.isEnabled()) {
                mPenButtonLayout.setVisibility(View.VISIBLE);
                mPresetButton.setEnabled(true);
                
                final LinearLayout.LayoutParams mLayoutParams2 = new LinearLayout.LayoutParams(
                        mDrawableImg.getIntValueAppliedDensity(125) - 9,
                        mDrawableImg.getIntValueAppliedDensity(30));
                
                mLayoutParams2.setMargins(0, 0, 9, 0);
                mPresetTypeLayout.setLayoutParams(mLayoutParams2);
                
                mTablineLayout.setVisibility(View.VISIBLE);
            } // if(!mPresetButton.isEnabled())
            
            // modes 10 and 11 are laid out as mode 0
            if (mViewMode == 10
                    || mViewMode == 11) {
                mViewMode = 0;
            }
            
            switch (mViewMode) {
                // Full pen page. A body taller than the canvas is cut to canvas height less 67dp
                // (26 bar + 41 title). Otherwise the bar goes to 330dp, less 68 without the full
                // picker, plus 46 with the alpha bar: 330 - 68 + 46 = 308dp, still capped at
                // canvas height less 67.
                case 0: {
                    
                    if (!mPenButton.isEnabled()) {
                        mPenButton.setEnabled(true);
                        final LinearLayout.LayoutParams mLayoutParams2 = new LinearLayout.LayoutParams(
                                mDrawableImg.getIntValueAppliedDensity(125) - 9,
                                mDrawableImg.getIntValueAppliedDensity(30));
                        
                        mLayoutParams2.setMargins(10, 0, 0, 0);
                        mPenButtonLayout.setLayoutParams(mLayoutParams2);
                        
                        mTablineLayout.setVisibility(View.VISIBLE);
                    }
                    
                    mBodyLayout.setVisibility(View.VISIBLE);
                    mTypeSelectorLayout.setVisibility(View.VISIBLE);
                    mPreviewLayout.setVisibility(View.VISIBLE);
                    mPenTypeLayout.setVisibility(View.VISIBLE);
                    mPenSeekbarLayout.setVisibility(View.VISIBLE);
                    mColorSelectPickerLayout.setVisibility(View.VISIBLE);
                    mColorPaletteView.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mPresetLayout.setVisibility(View.GONE);
                    mPresetAddButton.setVisibility(View.VISIBLE);
                    mPresetButton.setVisibility(View.VISIBLE);
                    
                    mTablineLayout.setVisibility(View.VISIBLE);
                    
                    drawExpendImage(mSettingInfo.name);
                    
                    if (mCanvasLayout.getHeight() > 0 && mBodyLayoutHeight > mCanvasLayout.getHeight()) {
                        setExpandBarPosition(mCanvasLayout.getHeight()
                                - mDrawableImg.getIntValueAppliedDensity(26)
                                - mDrawableImg.getIntValueAppliedDensity(41));
                    } else {
                        int mExpandImgBtnY = mDrawableImg.getIntValueAppliedDensity(330);
                        
                        if (!isFirstTime) {
                            LinearLayout.LayoutParams mLayoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                    mDrawableImg.getIntValueAppliedDensity(72));
                            
                            mColorSelectPickerLayout.setLayoutParams(mLayoutParams2);
                            mExpandImgBtnY -= mDrawableImg.getIntValueAppliedDensity(68);
                        } else {
                            mColorGradationView.setVisibility(View.VISIBLE);
                            mColorGrayScalseView.setVisibility(View.VISIBLE);
                        }
                        
                        if (mPenAlphaSeekbarView.getVisibility() == View.VISIBLE) {
                            mExpandImgBtnY += mDrawableImg.getIntValueAppliedDensity(46);
                        }
                        
                        if (mCanvasLayout.getHeight() > 0 && mExpandImgBtnY > mCanvasLayout.getHeight()) {
                            setExpandBarPosition(mCanvasLayout.getHeight()
                                    - mDrawableImg.getIntValueAppliedDensity(67));
                        } else {
                            setExpandBarPosition(mExpandImgBtnY);
                        }
                    }
                    
                    minHeight = minHeightNormal;
                }
                    break;
                // Minimum page without color area; the bar goes to 205dp with the alpha bar or
                // 155dp without.
                case 1: {
                    if (!mPenButton.isEnabled()) {
                        mPenButton.setEnabled(true);
                        final LinearLayout.LayoutParams mLayoutParams2 = new LinearLayout.LayoutParams(
                                mDrawableImg.getIntValueAppliedDensity(125) - 9,
                                mDrawableImg.getIntValueAppliedDensity(30));
                        
                        mLayoutParams2.setMargins(10, 0, 0, 0);
                        mPenButtonLayout.setLayoutParams(mLayoutParams2);
                        
                        mTablineLayout.setVisibility(View.VISIBLE);
                    }
                    
                    mBodyLayout.setVisibility(View.VISIBLE);
                    mTypeSelectorLayout.setVisibility(View.VISIBLE);
                    mPreviewLayout.setVisibility(View.VISIBLE);
                    mPenTypeLayout.setVisibility(View.VISIBLE);
                    mPenSeekbarLayout.setVisibility(View.VISIBLE);
                    mColorSelectPickerLayout.setVisibility(View.GONE);
                    mColorPaletteView.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mPresetLayout.setVisibility(View.GONE);
                    mPresetAddButton.setVisibility(View.VISIBLE);
                    mPresetButton.setVisibility(View.VISIBLE);
                    
                    drawExpendImage(mSettingInfo.name);
                    
                    if (mPenAlphaSeekbarView.getVisibility() == View.VISIBLE) {
                        setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(205));
                    } else {
                        setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(155));
                    }
                    minHeight = minHeightNormal;
                    
                }
                    break;
                // Same layout and height rule as mode 0.
                case 2: {
                    
                    if (!mPenButton.isEnabled()) {
                        mPenButton.setEnabled(true);
                        final LinearLayout.LayoutParams mLayoutParams2 = new LinearLayout.LayoutParams(
                                mDrawableImg.getIntValueAppliedDensity(125) - 9,
                                mDrawableImg.getIntValueAppliedDensity(30));
                        
                        mLayoutParams2.setMargins(10, 0, 0, 0);
                        mPenButtonLayout.setLayoutParams(mLayoutParams2);
                        
                        mTablineLayout.setVisibility(View.VISIBLE);
                    }
                    
                    mBodyLayout.setVisibility(View.VISIBLE);
                    mTypeSelectorLayout.setVisibility(View.VISIBLE);
                    mPreviewLayout.setVisibility(View.VISIBLE);
                    mPenTypeLayout.setVisibility(View.VISIBLE);
                    mPenSeekbarLayout.setVisibility(View.VISIBLE);
                    mColorSelectPickerLayout.setVisibility(View.VISIBLE);
                    mColorPaletteView.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mPresetLayout.setVisibility(View.GONE);
                    mPresetAddButton.setVisibility(View.VISIBLE);
                    mPresetButton.setVisibility(View.VISIBLE);
                    
                    drawExpendImage(mSettingInfo.name);
                    
                    if (mCanvasLayout.getHeight() > 0 && mBodyLayoutHeight > mCanvasLayout.getHeight()) {
                        setExpandBarPosition(mCanvasLayout.getHeight()
                                - mDrawableImg.getIntValueAppliedDensity(26)
                                - mDrawableImg.getIntValueAppliedDensity(41));
                    } else {
                        int mExpandImgBtnY = mDrawableImg.getIntValueAppliedDensity(330);
                        
                        if (!isFirstTime) {
                            LinearLayout.LayoutParams mLayoutParams2 = new LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    mDrawableImg.getIntValueAppliedDensity(72));
                            
                            mColorSelectPickerLayout.setLayoutParams(mLayoutParams2);
                            mExpandImgBtnY -= mDrawableImg.getIntValueAppliedDensity(68);
                        } else {
                            mColorGradationView.setVisibility(View.VISIBLE);
                            mColorGrayScalseView.setVisibility(View.VISIBLE);
                        }
                        
                        if (mPenAlphaSeekbarView.getVisibility() == View.VISIBLE) {
                            mExpandImgBtnY += mDrawableImg.getIntValueAppliedDensity(46);
                        }
                        
                        if (mCanvasLayout.getHeight() > 0 && mExpandImgBtnY > mCanvasLayout.getHeight()) {
                            setExpandBarPosition(mCanvasLayout.getHeight()
                                    - mDrawableImg.getIntValueAppliedDensity(67));
                        } else {
                            setExpandBarPosition(mExpandImgBtnY);
                        }
                    }
                    
                    minHeight = minHeightNormal;
                    
                }
                    break;
                // Like mode 0 with the full color picker forced on and the preset tab and add
                // button hidden; isFirstTime is set first, so the 68dp reduction never applies.
                case 3: {
                    
                    isFirstTime = true;
                    deltaOfFirstTime = 0;
                    
                    mBodyLayout.setVisibility(View.VISIBLE);
                    mTypeSelectorLayout.setVisibility(View.VISIBLE);
                    mPreviewLayout.setVisibility(View.VISIBLE);
                    mPenTypeLayout.setVisibility(View.VISIBLE);
                    mPenSeekbarLayout.setVisibility(View.VISIBLE);
                    mColorSelectPickerLayout.setVisibility(View.VISIBLE);
                    mColorPaletteView.setVisibility(View.VISIBLE);
                    mColorGradationView.setVisibility(View.VISIBLE);
                    mColorGrayScalseView.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mPresetLayout.setVisibility(View.GONE);
                    mPresetAddButton.setVisibility(View.GONE);
                    mPresetButton.setVisibility(View.GONE);
                    
                    drawExpendImage(mSettingInfo.name);
                    
                    if (mCanvasLayout.getHeight() > 0 && mBodyLayoutHeight > mCanvasLayout.getHeight()) {
                        setExpandBarPosition(mCanvasLayout.getHeight()
                                - mDrawableImg.getIntValueAppliedDensity(26)
                                - mDrawableImg.getIntValueAppliedDensity(41));
                    } else {
                        int mExpandImgBtnY = mDrawableImg.getIntValueAppliedDensity(330);
                        
                        if (!isFirstTime) {
                            LinearLayout.LayoutParams mLayoutParams2 = new LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    mDrawableImg.getIntValueAppliedDensity(72));
                            
                            mColorSelectPickerLayout.setLayoutParams(mLayoutParams2);
                            mExpandImgBtnY -= mDrawableImg.getIntValueAppliedDensity(68);
                        } else {
                            mColorGradationView.setVisibility(View.VISIBLE);
                            mColorGrayScalseView.setVisibility(View.VISIBLE);
                        }
                        
                        if (mPenAlphaSeekbarView.getVisibility() == View.VISIBLE) {
                            mExpandImgBtnY += mDrawableImg.getIntValueAppliedDensity(46);
                        }
                        
                        if (mCanvasLayout.getHeight() > 0 && mExpandImgBtnY > mCanvasLayout.getHeight()) {
                            setExpandBarPosition(mCanvasLayout.getHeight()
                                    - mDrawableImg.getIntValueAppliedDensity(67));
                        } else {
                            setExpandBarPosition(mExpandImgBtnY);
                        }
                    }
                    
                    minHeight = minHeightNormal;
                    
                }
                    break;
                // Pen types only: seek bars and color area hidden, scrolling off;
                // setExpandBarPosition fixes the body at 105dp in this mode.
                case 4: {
                    
                    mBodyLayout.setVisibility(View.VISIBLE);
                    mTypeSelectorLayout.setVisibility(View.VISIBLE);
                    mPreviewLayout.setVisibility(View.VISIBLE);
                    mPenTypeLayout.setVisibility(View.VISIBLE);
                    mPenSeekbarLayout.setVisibility(View.GONE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mPresetLayout.setVisibility(View.GONE);
                    mPresetAddButton.setVisibility(View.GONE);
                    mPresetButton.setVisibility(View.GONE);
                    mPenButton.setVisibility(View.VISIBLE);
                    
                    drawExpendImage(mSettingInfo.name);
                    
                    mColorSelectPickerLayout.setVisibility(View.GONE);
                    
                    minHeight = minHeightNormal;
                    
                    mScrollView.setScrollingEnabled(false);
                    showBeautifyEnableLayout(false);
                    showBeautifyStyleBtnsLayout(false);
                }
                    break;
                // Size bars only. The bar goes to 130dp with the alpha bar (minHeight 197dp + 2)
                // or 80dp without (147dp + 2), and setExpandBarPosition forces the same heights.
                case 5: {
                    
                    mBodyLayout.setVisibility(View.VISIBLE);
                    mTypeSelectorLayout.setVisibility(View.VISIBLE);
                    mPreviewLayout.setVisibility(View.GONE);
                    mPenTypeLayout.setVisibility(View.GONE);
                    mPenSeekbarLayout.setVisibility(View.VISIBLE);
                    mColorSelectPickerLayout.setVisibility(View.GONE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mPresetLayout.setVisibility(View.GONE);
                    mPresetAddButton.setVisibility(View.GONE);
                    mPresetButton.setVisibility(View.GONE);
                    mPenButton.setVisibility(View.VISIBLE);
                    
                    drawExpendImage(mSettingInfo.name);
                    
                    if (mPenAlphaSeekbarView.getVisibility() == View.VISIBLE) {
                        setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(130));
                        minHeight = mDrawableImg.getIntValueAppliedDensity(197) + 2;
                    } else {
                        setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(80));
                        minHeight = mDrawableImg.getIntValueAppliedDensity(147) + 2;
                    }
                    
                    mScrollView.setScrollingEnabled(false);
                    showBeautifyEnableLayout(false);
                    showBeautifyStyleBtnsLayout(false);
                }
                    break;
                // Color only, with the full picker. The body asks for 166dp and
                // setExpandBarPosition forces 164dp; the palette background is 166dp and minHeight
                // 231dp + 2.
                case 6: {
                    mBodyLayout.setVisibility(View.VISIBLE);
                    mTypeSelectorLayout.setVisibility(View.VISIBLE);
                    mPreviewLayout.setVisibility(View.GONE);
                    mPenTypeLayout.setVisibility(View.GONE);
                    mPenSeekbarLayout.setVisibility(View.GONE);
                    mColorGradationView.setVisibility(View.VISIBLE);
                    mColorGrayScalseView.setVisibility(View.VISIBLE);
                    mColorPaletteView.setVisibility(View.VISIBLE);
                    mColorSelectPickerLayout.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mPresetLayout.setVisibility(View.GONE);
                    mPresetAddButton.setVisibility(View.GONE);
                    mPresetButton.setVisibility(View.GONE);
                    
                    drawExpendImage(mSettingInfo.name);
                    
                    setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(166));
                    
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPaletteBg.getLayoutParams();
                    layoutParams.height =  mDrawableImg.getIntValueAppliedDensity(166);
                    mPaletteBg.setLayoutParams(layoutParams);

                    minHeight = mDrawableImg.getIntValueAppliedDensity(231) + 2;
                    
                    mScrollView.setScrollingEnabled(false);
                    showBeautifyEnableLayout(false);
                    showBeautifyStyleBtnsLayout(false);
                }
                    break;
                
                case 7: {
                    // preset tab
                    mPenButton.setContentDescription(touchTypeDescription);
                    mPresetButton.setContentDescription(touchTypeDescription2);

                    // The preset tab takes the whole row: pen tab and separator hidden, preset tab
                    // widened to 247dp and disabled; updatePresetAdapter then selects the preset
                    // matching the pen.
                    mPenButton.setSelected(false);
                    mPresetButton.setSelected(true);
                    isPresetClicked = true;
                    
                    mBodyLayout.setVisibility(View.VISIBLE);
                    mTypeSelectorLayout.setVisibility(View.VISIBLE);
                    mPenButtonLayout.setVisibility(View.GONE);
                    
                    mTablineLayout.setVisibility(View.GONE);
                    
                    final LinearLayout.LayoutParams mLayoutParams2 = new LinearLayout.LayoutParams(
                            mDrawableImg.getIntValueAppliedDensity(247),
                            mDrawableImg.getIntValueAppliedDensity(30));
                    
                    mLayoutParams2.setMargins(10, 0,
                            mDrawableImg.getIntValueAppliedDensity(5), 0);
                    mPresetTypeLayout.setLayoutParams(mLayoutParams2);
 
                    mPresetButton.setEnabled(false);
                    
                    mPreviewLayout.setVisibility(View.GONE);
                    mPenTypeLayout.setVisibility(View.GONE);
                    mPenSeekbarLayout.setVisibility(View.GONE);
                    mColorSelectPickerLayout.setVisibility(View.GONE);
                    mColorPaletteView.setVisibility(View.GONE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mPresetLayout.setVisibility(View.VISIBLE);
                    mPresetAddButton.setVisibility(View.GONE);
                    mPresetButton.setVisibility(View.VISIBLE);
                    
                    drawExpendImage(mSettingInfo.name);
                    
                    if (mCanvasLayout.getHeight() > 0 && mBodyLayoutHeight > mCanvasLayout.getHeight()) {
                        setExpandBarPosition(mCanvasLayout.getHeight()
                                - mDrawableImg.getIntValueAppliedDensity(26)
                                - mDrawableImg.getIntValueAppliedDensity(41));
                    } else {
                        setExpandBarPosition(mBodyLayoutHeight);
                    }
                    
                    minHeight = minHeightNormal;
                    mColorSelectPickerLayout.setVisibility(View.GONE);
                    showBeautifyEnableLayout(false);
                    showBeautifyStyleBtnsLayout(false);
                    
                    updatePresetAdapter();
                    
                }
                    break;
                
                // Mode 8 changes only the common settings above; 10 and 11 were already turned
                // into 0.
                case 8:
                case 10:
                case 11:
                    break;
                
                // Like mode 3 but without the bottom bar, so the body can't be resized, and with
                // the pen tab stretched to 240dp and disabled.
                case 9: {
                    isFirstTime = true;
                    deltaOfFirstTime = 0;
                    
                    mBodyLayout.setVisibility(View.VISIBLE);
                    mTypeSelectorLayout.setVisibility(View.VISIBLE);
                    mPreviewLayout.setVisibility(View.VISIBLE);
                    mPenTypeLayout.setVisibility(View.VISIBLE);
                    mPenSeekbarLayout.setVisibility(View.VISIBLE);
                    mColorSelectPickerLayout.setVisibility(View.VISIBLE);
                    mColorPaletteView.setVisibility(View.VISIBLE);
                    mColorGradationView.setVisibility(View.VISIBLE);
                    mColorGrayScalseView.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.GONE);
                    mPresetLayout.setVisibility(View.GONE);
                    mPresetAddButton.setVisibility(View.GONE);
                    
                    mTablineLayout.setVisibility(View.GONE);
                    mPresetButton.setVisibility(View.GONE);
                    final LinearLayout.LayoutParams mLayoutParams2 = new LinearLayout.LayoutParams(
                            mDrawableImg.getIntValueAppliedDensity(240),
                            mDrawableImg.getIntValueAppliedDensity(30));
                    
                    mLayoutParams2.setMargins(
                            mDrawableImg.getIntValueAppliedDensity(5), 0,
                            mDrawableImg.getIntValueAppliedDensity(5), 0);
                    mPenButtonLayout.setLayoutParams(mLayoutParams2);
                    
                    mPenButton.setEnabled(false);
                    
                    drawExpendImage(mSettingInfo.name);
                    
                    if (mCanvasLayout.getHeight() > 0 && mBodyLayoutHeight > mCanvasLayout.getHeight()) {
                        setExpandBarPosition(mCanvasLayout.getHeight()
                                - mDrawableImg.getIntValueAppliedDensity(26)
                                - mDrawableImg.getIntValueAppliedDensity(41));
                    } else {
                        int mExpandImgBtnY = mDrawableImg.getIntValueAppliedDensity(330);
                        
                        if (!isFirstTime) {
                            LinearLayout.LayoutParams mLayoutParams3 = new LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    mDrawableImg.getIntValueAppliedDensity(72));
                            
                            mColorSelectPickerLayout.setLayoutParams(mLayoutParams3);
                            mExpandImgBtnY -= mDrawableImg.getIntValueAppliedDensity(68);
                        } else {
                            mColorGradationView.setVisibility(View.VISIBLE);
                            mColorGrayScalseView.setVisibility(View.VISIBLE);
                        }
                        
                        if (mPenAlphaSeekbarView.getVisibility() == View.VISIBLE) {
                            mExpandImgBtnY += mDrawableImg.getIntValueAppliedDensity(46); 
                        }
                        if (mCanvasLayout.getHeight() > 0 && mExpandImgBtnY > mCanvasLayout.getHeight()) {
                            setExpandBarPosition(mCanvasLayout.getHeight()
                                    - mDrawableImg.getIntValueAppliedDensity(67));
                        } else {
                            setExpandBarPosition(mExpandImgBtnY);
                        }
                    }
                    
                    minHeight = minHeightNormal;
                }
                    break;
                // Any other number is stored as 0 and laid out as mode 0.
                default: {
                    
                    mViewMode = 0;                
                    if (!mPenButton.isEnabled()) {
                    mPenButton.setEnabled(true);
                    final LinearLayout.LayoutParams mLayoutParams2 = new LinearLayout.LayoutParams(
                            mDrawableImg.getIntValueAppliedDensity(125) - 9,
                            mDrawableImg.getIntValueAppliedDensity(30));
                    
                    mLayoutParams2.setMargins(10, 0, 0, 0);
                    mPenButtonLayout.setLayoutParams(mLayoutParams2);
                    
                    mTablineLayout.setVisibility(View.VISIBLE);
                    }
                    
                    mBodyLayout.setVisibility(View.VISIBLE);
                    mTypeSelectorLayout.setVisibility(View.VISIBLE);
                    mPreviewLayout.setVisibility(View.VISIBLE);
                    mPenTypeLayout.setVisibility(View.VISIBLE);
                    mPenSeekbarLayout.setVisibility(View.VISIBLE);
                    mColorSelectPickerLayout.setVisibility(View.VISIBLE);
                    mColorPaletteView.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mPresetLayout.setVisibility(View.GONE);
                    mPresetAddButton.setVisibility(View.VISIBLE);
                    mPresetButton.setVisibility(View.VISIBLE);
                    mTablineLayout.setVisibility(View.VISIBLE);
                    
                    drawExpendImage(mSettingInfo.name);
                    
                    if (mCanvasLayout.getHeight() > 0 && mBodyLayoutHeight > mCanvasLayout.getHeight()) {
                        setExpandBarPosition(mCanvasLayout.getHeight()
                                - mDrawableImg.getIntValueAppliedDensity(26)
                                - mDrawableImg.getIntValueAppliedDensity(41));
                    } else {
                        int mExpandImgBtnY = mDrawableImg.getIntValueAppliedDensity(330);
                        
                        if (!isFirstTime) {
                            LinearLayout.LayoutParams mLayoutParams3 = new LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    mDrawableImg.getIntValueAppliedDensity(72));
                            
                            mColorSelectPickerLayout.setLayoutParams(mLayoutParams3);
                            mExpandImgBtnY -= mDrawableImg.getIntValueAppliedDensity(68);
                        } else {
                            mColorGradationView.setVisibility(View.VISIBLE);
                            mColorGrayScalseView.setVisibility(View.VISIBLE);
                        }
                        
                        if (mPenAlphaSeekbarView.getVisibility() == View.VISIBLE) {
                            mExpandImgBtnY += mDrawableImg.getIntValueAppliedDensity(46);
                        }
                        
                        if (mCanvasLayout.getHeight() > 0 && mExpandImgBtnY > mCanvasLayout.getHeight()) {
                            setExpandBarPosition(mCanvasLayout.getHeight()
                                    - mDrawableImg.getIntValueAppliedDensity(67));
                        } else {
                            setExpandBarPosition(mExpandImgBtnY);
                        }
                    }
                    
                    minHeight = minHeightNormal;
                }
                    break;
            } // End switch
              // End update of layout
            this.requestLayoutDisable = requestLayoutDisable;
            
            mCount = 0;
            
            int i = 0;
            // i ends as the selected pen's position, or the pen count if none is selected.
            for (i = 0; i < mPenTypeView.size(); i++) {
                if (mPenTypeView.get(i).isSelected()) {
                    break;
                }
            }
            // Pens 0 to 4 jump the row to 55dp and start an animation from there; 5, 6 and 7 start
            // animations with targets of 66, 98 and 132dp. Skipped once the Marker or MagicPen
            // button has been removed.
            if (isHighlightPenRemoved == false && isMagicPenRemoved == false){
            if(mPenTypeHorizontalScrollView2!=null&&mPenTypeHorizontalScrollView2!=null){
            if (i < 5) {
                mPenTypeHorizontalScrollView2.setVisibility(View.INVISIBLE);
                mPenTypeHorizontalScrollView2.scrollTo(mDrawableImg.getIntValueAppliedDensity(55), 0);
                mPenTypeHorizontalScrollView2.setVisibility(View.VISIBLE);
                
                playScrollAnimation(5, mDrawableImg.getIntValueAppliedDensity(55), 0);
                
            } else if (i == 7) {
                playScrollAnimation(8, mPenTypeHorizontalScrollView2.getScrollX(), mDrawableImg.getIntValueAppliedDensity(132));
            } else if (i == 6) {
                playScrollAnimation(8, mPenTypeHorizontalScrollView2.getScrollX(), mDrawableImg.getIntValueAppliedDensity(98));
            } else if (i == 5) {
                playScrollAnimation(8, mPenTypeHorizontalScrollView2.getScrollX(), mDrawableImg.getIntValueAppliedDensity(66));
            } // End scrollX Position
            }
            }
            // Uses the remembered magic-pen bar position, or 206dp while it still holds the start
            // value 99999.
            if (isMagicPenEnable == true) {
                setMagicPenMode(currenMagicPenHeight);
            } // End isMagicPenEnable
            
            if (viewMode != 7) {
                if (mSdkVersion < 16) {
                    mBottomExtendBg.setBackgroundDrawable(mDrawableImg.setDrawableSelectImg(
                            bottomExpandPath, bottomExpandPressPath,
                            bottomExpandPressPath));
                } else {
                    
                    if (mSdkVersion >= 21) {
                        // On API 21 and up a ripple of black at alpha 0x29 (41 of 255, about 16%)
                        // is laid over the tab's expand image.
                        mBottomExtendBg.setBackground(new RippleDrawable(mDrawableImg.getColorStateList(Color.argb(
                                0x29, 0x00, 0x00, 0x00)), mDrawableImg
                                .setDrawableImg(bottomExpandPath), null));
                    } else {
                        mBottomExtendBg.setBackground(mDrawableImg.setDrawableSelectImg(
                                        bottomExpandPath, bottomExpandPressPath,
                                        bottomExpandPressPath));
                    }
                }
            } else {
                if (mSdkVersion < 16) {
                    mBottomExtendBg.setBackgroundDrawable(mDrawableImg.setDrawableSelectImg(
                            bottomExpandPresetPath, bottomExpandPresetPressPath,
                            bottomExpandPresetPressPath));
                } else {
                    if (mSdkVersion >= 21) {
                        mBottomExtendBg.setBackground(new RippleDrawable(mDrawableImg.getColorStateList(Color.argb(
                                0x29, 0x00, 0x00, 0x00)), mDrawableImg
                                .setDrawableImg(bottomExpandPresetPath), null));
                    } else {
                        
                        mBottomExtendBg.setBackground(mDrawableImg.setDrawableSelectImg(
                                        bottomExpandPresetPath, bottomExpandPresetPressPath,
                                        bottomExpandPresetPressPath));
                    }
                }
            }
                
            // The height may have changed, so the panel is pulled back inside the movable area.
            checkPosition();
            
        } else {
            Log.d("settingui-settingPen", "SetViewMode failed, please setVisibility before calling this API!");
        }
    }  //Pen setting info of selected pen

    /**
     * Pen Selection
     *
     * @param event PenSelect event
     */
    void penSelection(View event) {
        // For the matching button: resolve and load the plugin, take saved data on first use or
        // the plugin's values, clamp and quantize the size, then update bars, palette, preview and
        // picker. Afterwards the gradation cursors, style buttons, selected state and per-pen
        // layout are updated, and the canvas gets one write.
        if (mSettingInfo == null) {
            return;
        }
        mEnableSetCanvasInfo = true;
        for (int i = 0; i < mPenTypeView.size(); i++) {
            if (mPenTypeView.size() > i && mPenTypeView.get(i) != null
                    && mPenTypeView.size() > i && event.equals(mPenTypeView.get(i))) {
                String penName;
                penName = mPenTypeView.get(i).getTag().toString();
                mPenNameIndex = mPenPluginManager.getPenPluginIndexByPenName(penName);
                // With the switch on, the ChineseBrush button stands for the Beautify plugin.
                if (penName.equals("com.samsung.android.sdk.pen.pen.preload.ChineseBrush") && mBeautifyEnableSwitchView.isChecked()) {
                    mPenNameIndex = mPenPluginManager.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.Beautify");
                }
                // The name comes from the plugin, so it may be Beautify though the button is
                // ChineseBrush.
                mSettingInfo.name = mPenPluginInfoList.get(mPenNameIndex).getPenName();

                //The plugin is not loaded
                if (mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject() == null) {
                    mPenPluginManager.loadPenPlugin(mPenContext, mSettingInfo.name);
                    if (mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject() == null) {
                        // A plugin that can't be loaded makes the loop move to the next view.
                        continue;
                    }
                }

                // First use of a plugin: take saved data for this name if any, else the plugin's
                // own values; later uses always read the plugin.
                if (mPenDataList != null && mPenPluginInfoList.get(mPenNameIndex).isLoaded() == false
                        && mPenPluginInfoList.get(mPenNameIndex).getPenName().equals("") == false) {
                    boolean loadSetting = false;
                    for (int j = 0; j < mPenDataList.size(); j++) {
                        if (mSettingInfo.name.equals(mPenDataList.get(j).name)) {
                            mSettingInfo.color = mPenDataList.get(j).color;
                            mSettingInfo.isCurvable = mPenDataList.get(j).isCurvable;
                            mSettingInfo.size = mPenDataList.get(j).size;
                            mSettingInfo.advancedSetting = mPenDataList.get(j).advancedSetting;
                            loadSetting = true;
                            break;
                        }
                    }
                    if (loadSetting == false) {
                        mSettingInfo.color = mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getColor();
                        mSettingInfo.size = mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getSize();
                        if (mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getPenAttribute(4)) {
                            mSettingInfo.advancedSetting = mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getAdvancedSetting();
                        } else {
                            mSettingInfo.advancedSetting = "";
                        }
                    }
                } else {
                    mSettingInfo.color = mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getColor();
                    mSettingInfo.size = mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getSize();
                    if (mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getPenAttribute(4)) {
                        mSettingInfo.advancedSetting = mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getAdvancedSetting();
                    } else {
                        mSettingInfo.advancedSetting = "";
                    }
                }
                // Marks the plugin as used, so later selections read its live values.
                if (mPenPluginInfoList.get(mPenNameIndex).isLoaded() == false) {
                    mPenPluginInfoList.get(mPenNameIndex).setLoaded(true);
                }
                if (mCanvasView != null) {
                    if (localDisplayMetrics.widthPixels < localDisplayMetrics.heightPixels) {
                        mCanvasSize = localDisplayMetrics.widthPixels;
                    } else {
                        mCanvasSize = localDisplayMetrics.heightPixels;
                    }
                    Log.i("settingui-settingPen", "canvas size: " + mCanvasSize);

                    if (mCanvasSize == 0 || mCanvasSize == 1520 || mCanvasSize == 1532) {
                        mCanvasSize = 1440;
                    }
                } else {
                    mCanvasSize = 1440;
                }
                float MinSize = mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getMinSettingValue();
                float MaxSize = mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getMaxSettingValue();
                mMinPensize = MinSize;
                mMaxPensize = MaxSize;
                // Size clamp in pixels: with canvas 1440, max 60 and min 1, a size above
                // round(1440 * 60 / 360) = 240 becomes 240 and one below 4 becomes 4; the plugin
                // gets the clamped value.
                if (Math.round(mCanvasSize * MaxSize / 360.0) < Math.round(mSettingInfo.size)) {
                    mSettingInfo.size = Math.round(mCanvasSize * MaxSize / 360.0);
                    mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().setSize(mSettingInfo.size);
                }
                if (Math.round(mCanvasSize * MinSize / 360.0) > Math.round(mSettingInfo.size)) {
                    mSettingInfo.size = Math.round(mCanvasSize * MinSize / 360.0);
                    mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().setSize(mSettingInfo.size);
                }
                mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().setColor(mSettingInfo.color);
                // For pens with attribute 4 the advanced string goes to the plugin and into the
                // current beautify row.
                if (mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getPenAttribute(4)) {
                    mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().setAdvancedSetting(mSettingInfo.advancedSetting);
                    setBeautifyAdvanceStringToCurrentAdvanceData(mSettingInfo.advancedSetting);
                }

                // Quantize to the bar's 0.1-unit steps: at canvas 1440 a size of 12.3 gives
                // progress round((12.3 * 0.25 - 1) * 10) = round(20.75) = 21, and the stored size
                // becomes (2.1 + 1) * 4 = 12.4.
                int sizeProgress = Math.round(((mSettingInfo.size * 360.0f) / mCanvasSize - MinSize) * 10.0f);
                float sizeConvertToRaw = ((sizeProgress / 10.0f) + MinSize) * mCanvasSize / 360.0f;

                mPenSizeSeekbar.setMax(Math.round((MaxSize - MinSize) * 10.0f));
                mPenSizeSeekbar.setProgress(sizeProgress);
                mSettingInfo.size = sizeConvertToRaw;
                if (mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getPenAttribute(1)) {
                    mPenAlpha = (mSettingInfo.color >> 24) & 0x000000FF;
                    // Alpha 0 is raised to 1 before the bar and the magic-pen strip are set.
                    if (mPenAlpha == 0) {
                        mPenAlpha = 1;
                    }
                    if (mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                        // The strip's alpha is the bar progress over 100, so alpha 255 gives
                        // progress 99 and 0.99.
                        mPenAlphaPreview.setAlpha((float) (Math.round(mPenAlpha / 255.0f * 99.0f) / 100.0));
                    }
                    mPenAlphaSeekbar.setProgress(Math.round(mPenAlpha / 255.0f * 99.0f));
                    mPenAlphaSeekbarColor.setColor(mSettingInfo.color);
                    mPenSizeSeekbarColor.setColor(mSettingInfo.color & 0x00FFFFFF | 0xFF000000);
                } else {
                    mPenSizeSeekbarColor.setColor(mSettingInfo.color);
                    setBeautifyAdvanceSeekbarColor(mSettingInfo.color);
                }
                mPenSizeSeekbarColor.setAlpha(0xFF);

                // The palette's alternate color set is on only for MontblancFountainPen.
                if (mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")) {
                    mColorPaletteView.setMontblancColorPalette(true);
                } else {
                    mColorPaletteView.setMontblancColorPalette(false);
                }
                mColorPaletteView.setColor(mSettingInfo.color);
                mPenPreview.setPenType(mSettingInfo.name);
                mPenPreview.setStrokeSize(mSettingInfo.size);
                mPenPreview.setStrokeColor(mSettingInfo.color);
                mPenPreview.setStrokeAdvancedSetting(mSettingInfo.advancedSetting);
                mPenPreview.invalidate();
                mColorPickerSetting.setColorPickerColor(mSettingInfo.color);

                // The advanced button shows for pens with attribute 4 other than Beautify, which
                // has its own bars.
                if (!isBeautifyPen(mSettingInfo.name) && mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getPenAttribute(4)) {
                    mAdvancedSettingButton.setVisibility(VISIBLE);
                } else {
                    mAdvancedSettingButton.setVisibility(GONE);

                }
                // These calls pass the row's current scroll as offset and a target as beta to
                // playScrollAnimation; View.GONE, whose value is 8, is the timer interval in
                // milliseconds. The conditions depend on the pen's position and how far the row is
                // scrolled.
                if (i < 2) {
                    playScrollAnimation(View.GONE, mPenTypeHorizontalScrollView2.getScrollX(), 0);
                } else if (i == 4 && mPenTypeHorizontalScrollView2.getScrollX() <= mDrawableImg.getIntValueAppliedDensity(5.0f)) {
                    playScrollAnimation(View.GONE, mPenTypeHorizontalScrollView2.getScrollX(), mDrawableImg.getIntValueAppliedDensity(88.0f));
                } else if (i == 2 && mPenTypeHorizontalScrollView2.getScrollX() >= mDrawableImg.getIntValueAppliedDensity(66.0f)) {
                    playScrollAnimation(View.GONE, mPenTypeHorizontalScrollView2.getScrollX(), 0);
                } else if (i == 3 && mPenTypeHorizontalScrollView2.getScrollX() >= mDrawableImg.getIntValueAppliedDensity(83.0f)) {
                    playScrollAnimation(View.GONE, mPenTypeHorizontalScrollView2.getScrollX(), 0);
                } else if (i > 4 && i < (mNumberOfPenExist - 2)) {
                    if (mPenTypeHorizontalScrollView2.getScrollX() > mDrawableImg.getIntValueAppliedDensity(43.0f * (mNumberOfPenExist - 5) - 5.0f)) {
                        playScrollAnimation(View.GONE, mPenTypeHorizontalScrollView2.getScrollX(), mPenTypeHorizontalScrollView2.getScrollX() - mDrawableImg.getIntValueAppliedDensity(88.0f));
                    } else {
                        playScrollAnimation(View.GONE, mPenTypeHorizontalScrollView2.getScrollX(), mPenTypeHorizontalScrollView2.getScrollX() + mDrawableImg.getIntValueAppliedDensity(88.0f));
                    }

                }
            }
        }
        //Changes the size of the Color palette view depending on whether the Color grading style is Full or Minimum
        if (SpenColorPaletteView.IS_COLOR_GRADATION_SELECT) {
            if (!isFirstTime && !isMinimumMode) {
                isFirstTime = true;
                mColorGradationView.setVisibility(VISIBLE);
                mColorGrayScalseView.setVisibility(VISIBLE);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mDrawableImg.getIntValueAppliedDensity(140.0f));
                mColorSelectPickerLayout.setLayoutParams(params);
                if (isBeautifyPen(mSettingInfo.name)) {
                    setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(619.0f));
                } else {
                    setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(328.0f));
                }
            }

            // The second argument is 20 divided by 1dp in pixels; the gradation cursor hides while
            // the gray-scale cursor is in use.
            mColorGrayScalseView.selectColorForGrayScale(mSettingInfo.color, 20.0f / mDrawableImg.getIntValueAppliedDensity(1.0f));
            if (mColorGrayScalseView.getGrayCursoVisibility() == false) {
                mColorGradationView.selectColorForGradiation(mSettingInfo.color, 20.0f / mDrawableImg.getIntValueAppliedDensity(1.0f));
            } else {
                mColorGradationView.setGradientCursorRectVisibility(false);
            }
        }

        // Style-button pens snap their size to a button.
        if (mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen") || mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
            setMontBlancStyleButtonSelected(mSettingInfo.size);
        }

        //Marks the selected pen in the pen type list
        for (int index = 0; index < mPenTypeView.size(); index++) {
            if (mPenTypeView.get(index).equals(event)) {
                // A Beautify selection marks the ChineseBrush button, since Beautify has no
                // visible button.
                if ("com.samsung.android.sdk.pen.pen.preload.Beautify".equals(event.getTag())) {
                    int tempIndex = getPenNameIndex("com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
                    if (tempIndex >= 0 && tempIndex < mPenTypeView.size()) {
                        mPenTypeView.get(tempIndex).setSelected(true);
                    }
                } else {
                    event.setSelected(true);
                }
                Log.d("settingui-settingPen", "penSelection -selected pen: " + event.getTag());
            } else {
                mPenTypeView.get(index).setSelected(false);
            }
        }

        //Draws the expand image for the selected pen
        drawExpendImage(mSettingInfo.name);

        //Changes dynamically the penSettingInfo data and the spenview settings
        if (mCanvasView != null && mEnableSetCanvasInfo) {
            mCanvasView.setPenSettingInfo(mSettingInfo);
        }
        mEnableSetCanvasInfo = false;
    }

    /**
     * Magic pen mode
     **/

    final void setMagicPenMode(int barHeight) {
        // Hides the color area, shows the alpha bar and makes both tracks transparent (color 0)
        // before placing the bar.
        isMagicPenEnable = true;
        mColorSelectPickerLayout.setVisibility(GONE);
        mPenAlphaSeekbarView.setVisibility(VISIBLE);
        mPenSizeSeekbarColor.setColor(0x00000000);
        mPenAlphaSeekbarColor.setColor(0x00000000);
        // 99999 requests the default bar position
        if (barHeight == 99999) {
            setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(206.0f));
        } else {
            setExpandBarPosition(barHeight);
        }
    }

    // Registers for background changes on every call; canvas size is computed only for the first
    // canvas. Presets this canvas can't show are dropped from the shown list: Marker ones after
    // the Marker button was removed, all Brush ones, and Beautify ones when beautify is off. Then
    // presets refresh, preferences load and the canvas gets the setting.
    public void setCanvasView(SpenSettingViewInterface canvasView) {
        if (canvasView != null) {
            canvasView.setBackgroundColorChangeListener(this, new SpenSettingPenLayout$38(this));
            if (mCanvasView == null) {
                mCanvasView = canvasView;
                if (mCanvasView != null) {
                    if (localDisplayMetrics.widthPixels < localDisplayMetrics.heightPixels) {
                        mCanvasSize = localDisplayMetrics.widthPixels;
                    } else {
                        mCanvasSize = localDisplayMetrics.heightPixels;
                    }
                    if ((mCanvasSize == 0) || (mCanvasSize == 1520) || (mCanvasSize == 1532)) {
                        mCanvasSize = 1440;
                    }
                } else {
                    mCanvasSize = 1440;
                }
            } else {
                mCanvasView = canvasView;
            }

            if (mPresetInfoList != null) {
                // removeCnt turns a position in mPresetInfoList into the position in the shown
                // list after earlier removals: the third Marker preset, at 5, is removed at 5 - 2
                // = 3.
                int removeCnt = 0;
                for (int i = 0; i < mPresetInfoList.size(); i++) {
                    if (isHighlightPenRemoved && mPresetInfoList.get(i).getPenName().equals("com.samsung.android.sdk.pen.pen.preload.Marker")) {
                        synchronized (this) {
                            mPresetListAdapter.mList.remove(i - removeCnt);
                            removeCnt++;
                        }
                    }
                }
            }
            if (mPresetListAdapter != null) {
                int i = 0;
                // The index only advances when nothing was removed, because a removal shifts the
                // next entry into the same place.
                while (i < mPresetListAdapter.mList.size()) {
                    if (mPresetListAdapter.mList.get(i).getPenName().equals("com.samsung.android.sdk.pen.pen.preload.Brush")) {
                        mPresetListAdapter.mList.remove(i);
                        isRemovePreset = true;
                        continue;
                    }
                    i++;
                }
            }
            if (!mSupportBeautifyPen && (mPresetListAdapter != null)) {
                int i = 0;
                while (i < mPresetListAdapter.mList.size()) {
                    if (mPresetListAdapter.mList.get(i).getPenName().equals("com.samsung.android.sdk.pen.pen.preload.Beautify")) {
                        mPresetListAdapter.mList.remove(i);
                        isRemovePreset = true;
                        continue;
                    }
                    i++;
                }
            }
            if (mPresetListAdapter != null) {
                mPresetListAdapter.mCurrentSeleted = -1;
                mNeedNotifyDataSetChanged = true;
                mPresetListAdapter.notifyDataSetChanged();
            }

            presetDisplay();
            // loadPreferences selects the saved pen, which pushes it to the canvas through
            // penSelection.
            loadPreferences();

            // The canvas gets the current setting again even if no pen was selected.
            if ((mCanvasView != null) && (mSettingInfo != null)) {
                mCanvasView.setPenSettingInfo(mSettingInfo);
            }
        }
    }

    public SpenSettingPenInfo getInfo() {
        return mSettingInfo;
    }

    // Clamps the requested body height (pixels, negative meaning full) to the full height for the
    // tab and pen and then marks mIsMaxHeight. Full heights in dp: preset 252, magic pen 206,
    // alpha pens 339, others 289, Beautify 619 (501 for style 5), ChineseBrush 328, less the
    // deltas. Then canvas fit, a 105dp floor, and fixed heights for modes 4 to 6.
    final void setExpandBarPosition(int bodyHeight) {
        // 68dp less while the gradation and gray-scale rows are hidden, except in minimum mode.
        if (isFirstTime || isMinimumMode) {
            deltaOfFirstTime = 0;
        } else {
            deltaOfFirstTime = 68;
        }
        // For the two style-button pens the rule depends on isFirstTime alone, so minimum mode
        // still subtracts 68.
        if (isMontblancMode) {
            if (mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")
                    || mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
                if (!isFirstTime) {
                    deltaOfFirstTime = 68;
                } else {
                    deltaOfFirstTime = 0;
                }
            }
        }

        Log.d("Mira", "deltaOfMiniMode= " + deltaOfMiniMode);
        Log.d("Mira", "isMinimumMode = " + isMinimumMode);

        LayoutParams layoutParams;
        RelativeLayout.LayoutParams layoutParams2;
        if (mPresetButton.isSelected()) {
            if (bodyHeight < 0) {
                bodyHeight = mDrawableImg.getIntValueAppliedDensity(252 - deltaOfMiniMode);
            }
            if (bodyHeight >= mDrawableImg.getIntValueAppliedDensity(252 - deltaOfMiniMode)) {
                bodyHeight = mDrawableImg.getIntValueAppliedDensity(252 - deltaOfMiniMode);
                layoutParams2 = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                mBodyBg.setLayoutParams(layoutParams2);
                layoutParams2 = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                layoutParams2.setMargins(0, mDrawableImg.getIntValueAppliedDensity(252 - deltaOfMiniMode), 0, 0);
                mBottomLayout.setLayoutParams(layoutParams2);
                mIsMaxHeight = true;
            } else {
                mIsMaxHeight = false;
            }

        } else {
            if (isMagicPenEnable) {
                if (bodyHeight >= mDrawableImg.getIntValueAppliedDensity(206)) {
                    bodyHeight = mDrawableImg.getIntValueAppliedDensity(206);
                    layoutParams2 = new RelativeLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    mBodyBg.setLayoutParams(layoutParams2);
                    layoutParams2 = new RelativeLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    layoutParams2.setMargins(0, mDrawableImg.getIntValueAppliedDensity(339), 0, 0);
                    mBottomLayout.setLayoutParams(layoutParams2);
                    mIsMaxHeight = true;
                } else {
                    mIsMaxHeight = false;
                }
            }
            setColorSelectorViewForBeautifyPen();
            if (!((isBeautifyPen(mSettingInfo.name) || isChinesePen(mSettingInfo.name))
                    && mSupportBeautifyPen && hasBeautifyPen())) {
                if (mPenAlphaSeekbarView.getVisibility() == View.VISIBLE) {
                    if (bodyHeight < 0) {
                        bodyHeight = mDrawableImg.getIntValueAppliedDensity(339 - deltaOfMiniMode - deltaOfFirstTime);
                    }
                    if (bodyHeight >= mDrawableImg.getIntValueAppliedDensity(339 - deltaOfMiniMode - deltaOfFirstTime)) {
                        bodyHeight = mDrawableImg.getIntValueAppliedDensity(339 - deltaOfMiniMode - deltaOfFirstTime);
                        layoutParams2 = new RelativeLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                        mBodyBg.setLayoutParams(layoutParams2);
                        layoutParams2 = new RelativeLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                        layoutParams2.setMargins(0, mDrawableImg.getIntValueAppliedDensity(339 - deltaOfMiniMode - deltaOfFirstTime), 0, 0);
                        mBottomLayout.setLayoutParams(layoutParams2);
                        mIsMaxHeight = true;
                    } else if (!isMagicPenEnable) {
                        mIsMaxHeight = false;
                    }

                } else {
                    if (bodyHeight < 0) {
                        bodyHeight = mDrawableImg.getIntValueAppliedDensity(289 - deltaOfMiniMode - deltaOfFirstTime);
                    }
                    if (bodyHeight >= mDrawableImg.getIntValueAppliedDensity(289 - deltaOfMiniMode - deltaOfFirstTime)) {
                        bodyHeight = mDrawableImg.getIntValueAppliedDensity(289 - deltaOfMiniMode - deltaOfFirstTime);
                        layoutParams2 = new RelativeLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                        mBodyBg.setLayoutParams(layoutParams2);
                        layoutParams2 = new RelativeLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                        layoutParams2.setMargins(0, mDrawableImg.getIntValueAppliedDensity(289 - deltaOfMiniMode - deltaOfFirstTime), 0, 0);
                        mBottomLayout.setLayoutParams(layoutParams2);
                        mIsMaxHeight = true;
                    } else {
                        mIsMaxHeight = false;
                    }
                }
            } else {
                if (isBeautifyPen(mSettingInfo.name)) {
                    if (mCurrentBeautifyStyle == 5) {
                        if (bodyHeight < 0) {
                            bodyHeight = mDrawableImg.getIntValueAppliedDensity(501);
                        }
                        if (bodyHeight >= mDrawableImg.getIntValueAppliedDensity(501)) {
                            bodyHeight = mDrawableImg.getIntValueAppliedDensity(501);
                            layoutParams2 = new RelativeLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT);
                            mBodyBg.setLayoutParams(layoutParams2);
                            layoutParams2 = new RelativeLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT);
                            layoutParams2.setMargins(0, mDrawableImg.getIntValueAppliedDensity(501), 0, 0);
                            mBottomLayout.setLayoutParams(layoutParams2);
                            mIsMaxHeight = true;
                        } else {
                            mIsMaxHeight = false;
                        }
                    } else {
                        if (bodyHeight < 0) {
                            bodyHeight = mDrawableImg.getIntValueAppliedDensity(619 - deltaOfMiniMode - deltaOfFirstTime);
                        }
                        if (bodyHeight >= mDrawableImg.getIntValueAppliedDensity(619 - deltaOfMiniMode - deltaOfFirstTime)) {
                            bodyHeight = mDrawableImg.getIntValueAppliedDensity(619 - deltaOfMiniMode - deltaOfFirstTime);
                            layoutParams2 = new RelativeLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT);
                            mBodyBg.setLayoutParams(layoutParams2);
                            layoutParams2 = new RelativeLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT);
                            layoutParams2.setMargins(0, mDrawableImg.getIntValueAppliedDensity(619 - deltaOfMiniMode - deltaOfFirstTime), 0, 0);
                            mBottomLayout.setLayoutParams(layoutParams2);
                            mIsMaxHeight = true;
                        } else {
                            mIsMaxHeight = false;
                        }
                    }
                } else {
                    if (bodyHeight < 0) {
                        bodyHeight = mDrawableImg.getIntValueAppliedDensity(328 - deltaOfMiniMode - deltaOfFirstTime);
                    }
                    if (bodyHeight >= mDrawableImg.getIntValueAppliedDensity(328 - deltaOfMiniMode - deltaOfFirstTime)) {
                        bodyHeight = mDrawableImg.getIntValueAppliedDensity(328 - deltaOfMiniMode - deltaOfFirstTime);
                        layoutParams2 = new RelativeLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                        mBodyBg.setLayoutParams(layoutParams2);
                        layoutParams2 = new RelativeLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                        layoutParams2.setMargins(0, mDrawableImg.getIntValueAppliedDensity(328 - deltaOfMiniMode - deltaOfFirstTime), 0, 0);
                        mBottomLayout.setLayoutParams(layoutParams2);
                        mIsMaxHeight = true;
                    } else {
                        mIsMaxHeight = false;
                    }
                }
            }
        }
        // Keep the body plus 67dp inside the movable area: a 1200-pixel area with 67dp = 134 caps
        // the body at 1066. When the panel has been moved down its top margin is subtracted too,
        // unless the call came from onSizeChanged.
        if (mMovableRect.height() > 0) {
            if (bodyHeight >= (mMovableRect.height() - mDrawableImg.getIntValueAppliedDensity(67))) {
                bodyHeight = mMovableRect.height() - mDrawableImg.getIntValueAppliedDensity(67);
            }
        }
        if (mMovableRect.height() > 0) {
            if (bodyHeight >= (mMovableRect.height() - mCurrentTopMargin - mDrawableImg.getIntValueAppliedDensity(67))) {
                if ((mCurrentTopMargin != 0) && !mOnsizeChange) {
                    bodyHeight = mMovableRect.height() - mCurrentTopMargin - mDrawableImg.getIntValueAppliedDensity(67);
                }
            }
        }
        if (bodyHeight < mDrawableImg.getIntValueAppliedDensity(105)) {
            bodyHeight = mDrawableImg.getIntValueAppliedDensity(105);
        }

        if (mViewMode == 5) {
            if (mPenAlphaSeekbarView.getVisibility() == View.VISIBLE) {
                bodyHeight = mDrawableImg.getIntValueAppliedDensity(130);
            } else bodyHeight = mDrawableImg.getIntValueAppliedDensity(80);

        }
        if (mViewMode == 6) {
            bodyHeight = mDrawableImg.getIntValueAppliedDensity(164);
        }

        if (mViewMode == 4) {
            bodyHeight = mDrawableImg.getIntValueAppliedDensity(105);
        }

        // Adds one pixel at full height below density 1.5 or when mCanvasSize is 1536.
        if (mIsMaxHeight && ((localDisplayMetrics.density < 1.5) || (mCanvasSize == 1536))) {
            mBodyLayoutHeight = bodyHeight + 1;
        } else {
            mBodyLayoutHeight = bodyHeight;
        }

        layoutParams = (LayoutParams) mBodyLayout.getLayoutParams();
        // Body layout and background are the body height plus the 26dp bar.
        layoutParams.height = mBodyLayoutHeight + mDrawableImg.getIntValueAppliedDensity(26);
        mBodyLayout.setLayoutParams(layoutParams);

        layoutParams2 = (RelativeLayout.LayoutParams) mBodyBg.getLayoutParams();
        layoutParams2.height = mBodyLayoutHeight + mDrawableImg.getIntValueAppliedDensity(26);
        mBodyBg.setLayoutParams(layoutParams2);
        if ((mViewMode != 6)) {
            layoutParams2 = (RelativeLayout.LayoutParams) mPaletteBg.getLayoutParams();
            layoutParams2.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            if (layoutParams2.height >= 0) {
                mPaletteBg.setLayoutParams(layoutParams2);
            }
        }

        layoutParams2 = (RelativeLayout.LayoutParams) mBottomLayout.getLayoutParams();
        layoutParams2.setMargins(0, mBodyLayoutHeight, 0, 0);
        mBottomLayout.setLayoutParams(layoutParams2);

        // An empty preset tab resizes its message to the new height.
        if ((mPresetGridView.getCount() <= 0) && mPresetButton.isSelected()) {
            layoutParams = (LayoutParams) mPresetTextView.getLayoutParams();
            layoutParams.width = mDrawableImg.getIntValueAppliedDensity(247);
            layoutParams.height = mBodyLayoutHeight - mDrawableImg.getIntValueAppliedDensity(30);
            mPresetTextView.setLayoutParams(layoutParams);
            mPresetScrollView.setVisibility(View.GONE);
            mPresetTextView.setVisibility(View.VISIBLE);
        }

        mOnsizeChange = false;
    }

    // Keeps the panel at the same relative place in the new area. Example: old area 1000 wide,
    // panel 300 wide at 100, gap right 600: hRatio 100 / 700 = 0.143; in a 1600-wide area the left
    // margin is round(0.143 * 1300) = 186. Ratios above 0.99 snap to 1 and negatives to 0.
    final void rotatePosition() {
        float hRatio, vRatio;
        Log.v("settingui-settingPen", "==== SettingPen ====");
        Log.i("settingui-settingPen", "old  = " + mOldMovableRect.left + ", " + mOldMovableRect.top + ", " + mOldMovableRect.right + ", " + mOldMovableRect.bottom);
        Log.e("settingui-settingPen", "new  = " + mMovableRect.left + ", " + mMovableRect.top + ", " + mMovableRect.right + ", " + mMovableRect.bottom);

        Rect vRect = new Rect();
        vRect.left = mOldLocation[0];
        vRect.top = mOldLocation[1];
        vRect.right = vRect.left + getWidth();
        vRect.bottom = vRect.top + getHeight();

        Log.d("settingui-settingPen", "view = " + vRect.left + ", " + vRect.top + ", " + vRect.right + ", " + vRect.bottom);

        float left = vRect.left - mOldMovableRect.left;
        float right = mOldMovableRect.right - vRect.right;
        float top = vRect.top - mOldMovableRect.top;
        float bottom = mOldMovableRect.bottom - vRect.bottom;

        hRatio = left / (left + right);
        vRatio = top / (top + bottom);

        Log.w("settingui-settingPen", "left :" + left + ", right :" + right);
        Log.w("settingui-settingPen", "top :" + top + ", bottom :" + bottom);
        Log.v("settingui-settingPen", "hRatio = " + hRatio + ", vRatio = " + vRatio);

        if (hRatio > 0.99f) hRatio = 1.f;
        else if (hRatio < 0.0f) hRatio = 0.f;

        if (vRatio > 0.99f) vRatio = 1.f;
        else if (vRatio < 0.0f) vRatio = 0.f;

        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        if (vRect.width() < mMovableRect.width()) {
            params.leftMargin = Math.round(hRatio * (mMovableRect.width() - vRect.width()));
        } else {
            params.leftMargin = 0;
        }
        if (vRect.height() < mMovableRect.height()) {
            params.topMargin = Math.round(vRatio * (mMovableRect.height() - vRect.height()));
        } else {
            params.topMargin = 0;
        }
        mCurrentTopMargin = params.topMargin;

        mOldLocation[0] = params.leftMargin + mMovableRect.left;
        mOldLocation[1] = params.topMargin + mMovableRect.top;

        Log.e("settingui-settingPen", "lMargin = " + params.leftMargin + ", tMargin = " + params.topMargin);
        setLayoutParams(params);
    }

    // Uses the absolute location saved by setPosition or rotatePosition, not the live position.
    // Margins are zeroed when it lies left of or above the area, and pulled in so 247dp plus the
    // indicator gap fits to the right and minHeight fits below, never below 0; the new location is
    // saved for the next call.
    final void checkPosition() {
        int[] location = new int[2];
        int height = mDrawableImg.getIntValueAppliedDensity(247);
        int realWidth = RIGHT_INDICATOR_WIDTH + height;

        location[0] = mOldLocation[0];
        location[1] = mOldLocation[1];

        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();

        if (location[0] < mMovableRect.left) {
            params.leftMargin = 0;
        }
        if (location[1] < mMovableRect.top) {
            params.topMargin = 0;
        }

        //make sure the view doesn't go beyond the screen
        if ((mMovableRect.right - location[0]) < realWidth) {
            params.leftMargin = mMovableRect.width() - realWidth;
            if (params.leftMargin < 0) {
                params.leftMargin = 0;
            }
        }
        if ((mMovableRect.bottom - location[1]) < minHeight) {
            params.topMargin = mMovableRect.height() - minHeight;
            if (params.topMargin < 0) {
                params.topMargin = 0;
            }
        }

        mOldLocation[0] = params.leftMargin + mMovableRect.left;
        mOldLocation[1] = params.topMargin + mMovableRect.top;

        setLayoutParams(params);
    }

    // Wraps the shared plugin manager and caches the count and info list; penTypeLayout reads the
    // list again.
    private void initPenPlugin(Context context) {
        mPenPluginManager = new SpenPenPluginManager(mPluginManager);
        mPenPluginCount = mPenPluginManager.getPenCount();
        mPenPluginInfoList = mPenPluginManager.getPenPluginInfoList();
    }

	// Applies a setting from the app. Alpha 0 becomes black: alpha 1 for Marker and MagicPen,
	// opaque for others. Brush when not offered, and the style-button pens outside that mode,
	// become FountainPen; unknown names throw. Size is clamped and quantized as in penSelection
	// and the canvas written once. The caller's object can be changed in place.
	public void setInfo(SpenSettingPenInfo settingInfo) {
		if (settingInfo == null || settingInfo.name == null) {
			throw new IllegalArgumentException("E_INVALID_ARG : parameter 'settingInfo' is null.");
		}
		// 20 over one density unit is the second argument for the gradation cursor lookups below,
		// as in penSelection.
		final float fontSize = 20;
		mEnableSetCanvasInfo = true;
		if (((settingInfo.color >> 24) & 0xff) == 0) {

			if ("com.samsung.android.sdk.pen.pen.preload.Marker".equals(settingInfo.name)
					|| "com.samsung.android.sdk.pen.pen.preload.MagicPen".equals(settingInfo.name)) {
				settingInfo.color = Color.argb(1, 0, 0, 0);
			} else {
				settingInfo.color = Color.rgb(0, 0, 0);
			}
		}

		int index = mPenPluginManager.getPenPluginIndexByPenName(settingInfo.name);

		if (index == mPenPluginManager
				.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.Brush") && !mPenList.contains("com.samsung.android.sdk.pen.pen.preload.Brush")) {
			index = mPenPluginManager.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.FountainPen");
			if (mPenPluginInfoList!= null)
				settingInfo.name = mPenPluginInfoList.get(index).getPenName();
		}

		if (!isMontblancMode && ("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen".equals(settingInfo.name) ||
				"com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen".equals(settingInfo.name))){
			index = mPenPluginManager.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.FountainPen");
			if (mPenPluginInfoList!= null)
				settingInfo.name = mPenPluginInfoList.get(index).getPenName();
		}

		if (index < 0 || mSettingInfo == null || mPenPluginInfoList == null) {
			throw new IllegalArgumentException("E_INVALID_ARG : parameter 'SettingPenInfo.name' is incorrect.");
		}
		mSettingInfo.color = settingInfo.color;
		mSettingInfo.isCurvable = settingInfo.isCurvable;
		mSettingInfo.name = settingInfo.name;
		mSettingInfo.size = settingInfo.size;
		mSettingInfo.advancedSetting = settingInfo.advancedSetting;
		Log.d("settingui-settingPen", "setInfo: name:" + settingInfo.name + " color:" + settingInfo.color + " size:"
				+ settingInfo.size);

		mPenNameIndex = index;
		if (mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject() == null) {
			mPenPluginManager.loadPenPlugin(mPenContext, settingInfo.name);
			if (mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject() == null) {
				return;
			}
		}

		float minSize = mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getMinSettingValue();
		float maxSize = mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getMaxSettingValue();
		mMinPensize = minSize;
		mMaxPensize = maxSize;
		long minSizePx;
		long maxSizePx;
		if (mCanvasView != null) {
			if (localDisplayMetrics.widthPixels < localDisplayMetrics.heightPixels) {
				mCanvasSize = localDisplayMetrics.widthPixels;
			} else {
				mCanvasSize = localDisplayMetrics.heightPixels;
			}
			if (mCanvasSize == 0 || mCanvasSize == 1520 || mCanvasSize == 1532)
				mCanvasSize = 1440;
		} else {
			// when mCanvasSize is not changed by mCanvasView, set the value with
			// default value.
			mCanvasSize = 1440;
		}

		minSizePx = Math.round(mCanvasSize * minSize / 360d);
		maxSizePx = Math.round(mCanvasSize * maxSize / 360d);

		// With canvas 1440 and max 60, any size rounding above 240 becomes 240. The checks compare
		// rounded values, so 240.4 passes unchanged.
		if (maxSizePx < Math.round(mSettingInfo.size)) {
			mSettingInfo.size = Math.round(mCanvasSize * maxSize / 360d);
		}
		if (minSizePx > Math.round(mSettingInfo.size)) {
			mSettingInfo.size = Math.round(mCanvasSize * minSize / 360d);
		}

		mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().setSize(mSettingInfo.size);
		mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().setColor(mSettingInfo.color);

		if (mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getPenAttribute(1)) {
			mPenAlpha = (settingInfo.color >> 24) & 0xFF;
		}

		if(mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getPenAttribute(4)){
			mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().setAdvancedSetting(mSettingInfo.advancedSetting);
			setBeautifyAdvanceStringToCurrentAdvanceData(mSettingInfo.advancedSetting);
		}

		if (!mPenPluginInfoList.get(mPenNameIndex).isLoaded()) {
			mPenPluginInfoList.get(mPenNameIndex).setLoaded(true);
		}

		// Clears selection on as many buttons as there are plugins, bounded by the button count.
		for (index = 0; index < mPenPluginCount; index++) {
			if (mPenTypeView.size() > index && mPenTypeView.get(index) != null)
				mPenTypeView.get(index).setSelected(false);
		}

		int selectIndex = getPenNameIndex(mSettingInfo.name);

		// Beautify marks the ChineseBrush button; with no match the first button is marked.
		if (isBeautifyPen(mSettingInfo.name)) {
			String fontName = "com.samsung.android.sdk.pen.pen.preload.ChineseBrush";
			selectIndex = getPenNameIndex(fontName);
		}

		if (selectIndex < mPenTypeView.size() && selectIndex >= 0) {
			mPenTypeView.get(selectIndex).setSelected(true);
		} else {
			if (mPenTypeView.size() > 0) {
				mPenTypeView.get(0).setSelected(true);
			}
		}

		// Same quantization as penSelection.
		int seekBarValue = Math.round((mSettingInfo.size * 360f / mCanvasSize - minSize) * 10);
		float penSize = (seekBarValue / 10f + minSize) * mCanvasSize / 360f;

		mPenSizeSeekbar.setMax(Math.round((maxSize - minSize) * 10));
		mPenSizeSeekbar.setProgress(seekBarValue);
		mSettingInfo.size = penSize;
		mPenSizeSeekbarColor.setColor((mSettingInfo.color & 0x00FFFFFF) | 0xFF000000);
		mPenSizeSeekbarColor.setAlpha(255);
		// mPenAlpha is left unchanged for pens without attribute 1, so the bar shows the previous
		// value.
		mPenAlphaSeekbar.setProgress(Math.round((mPenAlpha / 255f) * 99));
		mPenAlphaSeekbarColor.setColor(mSettingInfo.color);
		mColorPaletteView.setColor(settingInfo.color);

		if (SpenColorPaletteView.IS_COLOR_GRADATION_SELECT) {
			if (!isFirstTime && !isMinimumMode) {
				isFirstTime = true;
				mColorGradationView.setVisibility(View.VISIBLE);
				mColorGrayScalseView.setVisibility(View.VISIBLE);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, mDrawableImg.getIntValueAppliedDensity(140));
				mColorSelectPickerLayout.setLayoutParams(params);

				if (isBeautifyPen(mSettingInfo.name)) {
					setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(619));
				} else {
					setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(328));
				}
			}

			mColorGrayScalseView.selectColorForGrayScale(mSettingInfo.color, (fontSize
					/ mDrawableImg.getIntValueAppliedDensity(1)));

			if (!mColorGrayScalseView.getGrayCursoVisibility()) {
				mColorGradationView.selectColorForGradiation(mSettingInfo.color, (fontSize
						/ mDrawableImg.getIntValueAppliedDensity(1)));
			} else {
				mColorGradationView.setGradientCursorRectVisibility(false);
			}
		}

		if (isMontblancMode &&
				(mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen") ||
				mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen"))){
			setMontBlancStyleButtonSelected(mSettingInfo.size);
		}

		setBeautifyAdvanceSeekbarColor(mSettingInfo.color);

		mPenPreview.setPenType(mSettingInfo.name);

		mPenPreview.setStrokeSize(mSettingInfo.size);
        mPenPreview.setStrokeColor(mSettingInfo.color);
		mPenPreview.setStrokeAdvancedSetting(mSettingInfo.advancedSetting);
		mPenPreview.invalidate();

		mColorPickerSetting.setColorPickerColor(mSettingInfo.color);

		// settingInfo is non-null here, checked at the top.
		if (mCanvasView != null && settingInfo != null) {
			mCanvasView.setPenSettingInfo(mSettingInfo);
		}
		drawExpendImage(mSettingInfo.name);
		mEnableSetCanvasInfo = false;
	}

	// Replaces the saved per-pen data that penSelection reads on a plugin's first use; the list is
	// kept as passed, not copied, and null is ignored.
	public void setPenInfoList(List<SpenSettingPenInfo> infoList) {
		if (infoList != null) {
			mPenDataList = infoList;
			for (int i = 0; i < mPenDataList.size(); i++) {

				Log.i("settingui-settingPen", "Pendata --- name: " + mPenDataList.get(i).name + ", color: "
						+ mPenDataList.get(i).color + ", size: " + mPenDataList.get(i).size);
			}
		}
	}

	// location is a button position. Marks Marker or MagicPen as removed, drops that pen's presets
	// from both lists, resizes the row, removes the view and selects the first pen if the current
	// one was removed. A location at or past mNumberOfPenExist returns early.
	public void removePen(int location) {
		if (location >= 0 && mPenTypeView != null) {
			if (mPenTypeView.size() > location) {
				String penName = mPenTypeView.get(location).getTag().toString();
				if ("com.samsung.android.sdk.pen.pen.preload.MagicPen".equals(penName)) {
					isMagicPenRemoved = true;
				}
				if ("com.samsung.android.sdk.pen.pen.preload.Marker".equals(penName)) {
					isHighlightPenRemoved = true;
				}
				if (mPenTypeHorizontalScrollView != null) {
					if (location < mNumberOfPenExist) {
						mNumberOfPenExist--;
					} else {
						return;
					}

					// Both lists lose every preset of that pen; the index only moves on when
					// nothing was removed.
					if (location >= 0 && location < mPenTypeView.size() && mPresetListAdapter != null
							&& mPresetInfoList != null) {
						for (int i = 0; i < mPresetListAdapter.mList.size();) {
							if (mPresetListAdapter.mList.get(i).getPenName()
									.equals(mPenTypeView.get(location).getTag().toString())) {

								mPresetListAdapter.mList.remove(i);
								isRemovePreset = true;
							} else {
								i++;
							}
						}
						for (int i = 0; i < mPresetInfoList.size();) {

							if (mPresetInfoList.get(i).getPenName()
									.equals(mPenTypeView.get(location).getTag().toString())) {
								mPresetInfoList.remove(i);
								isRemovePreset = true;
							} else {
								i++;
							}

						}

					}

					// Row width is 48.5dp per remaining pen when more than four remain; six pens
					// give 291dp.
					if (mNumberOfPenExist > 4) {

						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
								mDrawableImg.getIntValueAppliedDensity(mNumberOfPenExist * 48.5f), mDrawableImg.getIntValueAppliedDensity(75));

						android.widget.RelativeLayout.LayoutParams penlayoutparams = new RelativeLayout.LayoutParams(
								mDrawableImg.getIntValueAppliedDensity(mNumberOfPenExist * 48.5f), mDrawableImg.getIntValueAppliedDensity(75));
						penlayoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
						penTypeLayout.setLayoutParams(penlayoutparams);

						mPenTypeHorizontalScrollView.setLayoutParams(params);

					}

					localPenTypeViewGroup = (RelativeLayout) mPenTypeHorizontalScrollView.getChildAt(0);

					// With four or fewer pens the row is shifted 18dp right instead.
					if (mNumberOfPenExist <= 4) {
						localPenTypeViewGroup.setPadding(mDrawableImg.getIntValueAppliedDensity(18), 0, 0, 0);

					}

					// For a later position, the button before it takes the removed button's id.
					int id = localPenTypeViewGroup.getChildAt(location).getId();

					// Removing the first button: the next one is anchored to the left edge first.
					if (location == 0) {
						RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
								mDrawableImg.getIntValueAppliedDensity(69), mDrawableImg.getIntValueAppliedDensity(69));
						View temp = localPenTypeViewGroup.getChildAt(location + 1);
						relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						temp.setLayoutParams(relParams);
						localPenTypeViewGroup.removeViewAt(location);

					} else {
						localPenTypeViewGroup.removeViewAt(location);
						localPenTypeViewGroup.getChildAt(location - 1).setId(id);
					}
					mPenTypeView.remove(location);
					mPenList.remove(penName);

					// Only if another button remains besides the touch overlay.
					if (mSettingInfo != null && penName.equals(mSettingInfo.name) && localPenTypeViewGroup.getChildCount()>1) {
						penSelection(localPenTypeViewGroup.getChildAt(0));
					}
				}
				if (mPresetListAdapter != null) {
					mNeedNotifyDataSetChanged = true;
					mPresetListAdapter.notifyDataSetChanged();
				}

			}
		}

	}

	// No effect without the Beautify plugin. Enabling builds the style buttons and bars once; the
	// first time also reloads images already loaded and calls setListener to wire the new views.
	// Disabling unchecks the switch. A current Beautify or ChineseBrush pen gets its layout
	// redrawn.
	public void setBeautifyOptionEnabled(boolean enabled) {
		if (hasBeautifyPen()) {
			if (enabled) {
				addBeautifyStyleBtnsLayout();
				addBeautifyContainerSeekbarsLayout();
				if (mFirstTimeSetBeautify) {
					mFirstTimeSetBeautify = false;
					if (mImageLoader.mLoaded) {
						mImageLoader.mLoaded = false;
						mImageLoader.loadImage();
					}
					setListener();
				}
			}
			mSupportBeautifyPen = enabled;
			if (!enabled && mBeautifyEnableSwitchView != null) {
				mBeautifyEnableSwitchView.setChecked(false);
			}
			if (isChinesePen(mSettingInfo.name) || isBeautifyPen(mSettingInfo.name))
				drawExpendImage(mSettingInfo.name);
		}
	}

	// Turning saving off clears the preset selection; close then skips savePreferences.
	public void setPresetSaveEnabled(boolean enabled) {

		mEnablePresetSave = enabled;
		if (!enabled) {
			if (mPresetListAdapter != null) {
				mPresetListAdapter.mCurrentSeleted = -1;
				mNeedNotifyDataSetChanged = true;
				mPresetListAdapter.notifyDataSetChanged();
			}

			presetDisplay();
		}
	}

	// Null listeners are ignored, so these setters can't clear a listener; close drops them.
	public void setPresetListener(PresetListener presetListener) {
		if (presetListener != null) {
			mPresetListener = presetListener;
		}

	}

	public void setActionListener(ActionListener actionListener) {
		if (actionListener != null) {
			mActionListener = actionListener;
		}

	}

	public void setSeekBarChangeListener(SeekBarChangeListener seekBarListener) {
		if (seekBarListener != null) {
			mSeekBarChangeListener = seekBarListener;
		}

	}

	public void setVisibilityChangedListener(ViewListener visibilityListener) {
		if (visibilityListener != null) {
			mVisibilityListener = visibilityListener;
		}
	}

	// Showing loads images on the first show and applies pen images stored by setPenImage. Every
	// call cancels a running scroll animation, closes an open spuit panel, resets tab text sizes
	// and the preset flag. The visibility itself is applied inside the check for the color picker
	// and its spuit settings, and a NullPointerException is only logged.
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setVisibility(int visibility) {
		Log.d("settingui-settingPen", "setVisibility: visibility= " + visibility);
		try {
			if (visibility == View.VISIBLE) {
				// Images load once; the stored pen images are applied by tag after loadImage.
				if (!mImageLoader.mLoaded) {
					mImageLoader.loadImage();
					if (isPenImageChanged) {
						for (int i = 0; i < mPenImages.size(); i++) {
							for (int j = 0; j < mPenImageStoreList.size(); j++) {
								if (mPenImages.get(i).getTag().equals(mPenImageStoreList.get(j).getName())) {

									if (mSdkVersion < 16) {
										mPenImages.get(i).setBackgroundDrawable(
												mPenImageStoreList.get(j).getImageDrawable());
									} else {
										mPenImages.get(i).setBackground(mPenImageStoreList.get(j).getImageDrawable());
									}
								}
							}
						}
						isPenImageChanged = false;
					}
					mNeedtoDrawPresetItem = true;
				}
			}
			// A scroll animation never survives a visibility change.
			if (mScrollTimer != null) {
				mScrollTimer.cancel();
				mScrollTimer = null;
			}

			if (mColorPickerSetting != null && mColorPickerSetting.mSpuitSettings != null) {
				if (mColorPickerSetting.mSpuitSettings.isShown()) {
					mColorPickerSetting.hide();
					if (mCanvasView != null) {
						// restore the tool type actions saved for pen (2), finger (1) and mouse (3)
						mCanvasView.setToolTypeAction(2, mPreCanvasPenAction);
						mCanvasView.setToolTypeAction(1, mPreCanvasFingerAction);
						mCanvasView.setToolTypeAction(3, mPreCanvasMouseAction);
					}

					if (mColorPaletteView != null && mSettingInfo != null) {
						mColorPaletteView.setSelectBoxPos(mSettingInfo.color);

						mColorPaletteView.invalidate();
					}

				}
				setButtonFocus(mPenButton);
				isPresetClicked = false;
				super.setVisibility(visibility);

			}
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		}

	}

	// Returns a new list of the shown presets after drawing previews for each item not yet drawn,
	// or for all of them when mNeedtoDrawPresetItem is set; drawn items are flagged. The items
	// themselves are shared.
	public List<SpenPenPresetInfo> getPenPresetInfoList() {
		Log.d("settingui-settingPen", "-getPenPresetList-");
		ArrayList<SpenPenPresetInfo> presetInfoList = new ArrayList<SpenPenPresetInfo>();
		if (mPresetListAdapter.mList != null) {
			for (int i = 0; i < mPresetListAdapter.mList.size(); i++) {
				SpenPenPresetInfo presetItem = mPresetListAdapter.mList.get(i);

				if (mNeedtoDrawPresetItem || !presetItem.getFlag()) {
					mPresetListAdapter.presetPreview(presetItem);
					presetItem.setFlag(true);
				}
				presetInfoList.add(presetItem);
			}
		} else {
			return presetInfoList;
		}
		return presetInfoList;
	}

    // Timer with a 10ms delay and the given period; each tick posts to mHandler. Tick n uses step
    // n * u^(n-1), u being 1dp in pixels; while the step is below offset it scrolls the preset
    // scroll view to SpenPenHistoryManager.mScrollPositionY, calls onScroll and adds step - beta.
    // At u = 2 the steps are 1, 4, 12, 32.
    final void playScrollAnimation(int interval, final float offset, final float beta) {
        if (mScrollTimer != null) {
            mScrollTimer.cancel();
        }

        final float ALPHA_BETA = mDrawableImg.getIntValueAppliedDensity(1.0f);

        final Timer timer = new Timer();
        mScrollTimer = timer;
        mCount = 0;
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Ticks of a cancelled timer can still be queued; they stop here once a
                        // newer timer has taken over.
                        if (mScrollTimer != timer) {
                            return;
                        }
                        // mCount is only touched on the UI thread. It is reset to 0 before each
                        // new schedule.
                        mCount++;

                        if (mCount * Math.pow(ALPHA_BETA, mCount - 1) < offset) {
                            mPresetScrollView.scrollTo(0, SpenPenHistoryManager.mScrollPositionY);
                            SpenSettingPenLayout.this.onScroll(null);
                            SpenPenHistoryManager.mScrollPositionY += mCount * Math.pow(ALPHA_BETA, mCount - 1) - beta;
                        } else {
                            // The step reached offset, so the timer stops itself.
                            timer.cancel();
                        }
                    }
                });
            }
        }, 10, interval);
    }

    // Any change of window visibility closes an open spuit panel and restores the canvas tool
    // actions, as setVisibility does.
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        try {
            if (mColorPickerSetting == null || mColorPickerSetting.mSpuitSettings == null) {
                return;
            }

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

    // Empty hook called on each tick of playScrollAnimation; subclasses can override it.
    protected void onScroll(MotionEvent motionEvent) {
    }

    // Only while visible. If the body plus bar and title (26 + 41dp) is taller than the new
    // height, the body shrinks to h - 67dp with the top-margin clamp skipped. A posted check then
    // compares the body with the movable height less the status bar and 5dp, and if taller hides
    // the color picker and fixes the body at its current size.
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        try {
            if (getVisibility() == View.VISIBLE) {
                // After a rotation the size is run again with the movable height in place of h,
                // then layout is requested.
                if (mIsRotated2) {
                    mIsRotated2 = false;
                    onSizeChanged(w, mMovableRect.height(), oldw, oldh);
                    requestLayout();
                } else {
                    mWindowHeight = h;

                    if (!mExpandFlag
                            && (mBodyLayoutHeight
                            + mDrawableImg.getIntValueAppliedDensity(26)
                            + mDrawableImg.getIntValueAppliedDensity(41)) > h) {

                        mOnsizeChange = true;
                        setExpandBarPosition(h - mDrawableImg.getIntValueAppliedDensity(67));
                    }

                    requestLayoutDisable = false;
                    // Posted so the check runs after onSizeChanged has returned.
                    new Handler().post(new Runnable() {
                        public void run() {
                            int topPadding = DisplayUtil.getStatusBarHeight(SpenSettingPenLayout.this.mPenContext);

                            // Catching exception when canvas size is very small.
                            try {
                                // Example: movable height 1600, status bar 50 and 10dp = 20 give a
                                // cap of 1600 - 50 - 10 = 1540.
                                int maxheight = (mMovableRect.height() - topPadding)
                                        - SpenSettingPenLayout.this.mDrawableImg.getIntValueAppliedDensity(10) / 2;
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

                                    SpenSettingPenLayout.this.mBodyLayout.setLayoutParams(new LayoutParams(
                                            SpenSettingPenLayout.this.mBodyLayout.getWidth(),
                                            SpenSettingPenLayout.this.mBodyLayout.getHeight()));
                                    SpenSettingPenLayout.this.mPenLayout.setLayoutParams(new LayoutParams(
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

    // Replaces each digit with arabicChars[digit], so '2015' becomes four Arabic-Indic digits;
    // other characters are copied unchanged.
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

    // Enabling builds the three style buttons once, wires their listener and, for a current
    // style-button pen, selects the button for its size. Disabling only clears the flag.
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

    // A 50dp row under a divider; buttons are added by addMontblancStyleBtnsLayout.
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
        montblancLayout.setLayoutParams(montblancContainerParams);
        montblancLayout.addView(mLineView);
        montblancLayout.addView(montblancContainerLayout);

        return montblancLayout;
    }

    // Runs once. Three 73 by 30dp buttons with left, middle and right images by index, the first
    // selected; labels come from setText.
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

            if (i == 0) {
                btn.setSelected(true);
            }

            montblancContainerLayout.addView(btn);
            mMontblancStyleBtnViews.add(btn);
        }
    }

    // MontblancFountainPen gets the labels EF, F, M; any other current pen gets B, BB, Cal.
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

    // Sets the size for the button: the fountain pen gets 8, 12 or 16 for buttons 0, 1, 2; the
    // calligraphy pen gets 20, 28, then 49. Needs a setting, a canvas and a preview; other
    // buttons' selection is not cleared here.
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

        mMontblancStyleBtnViews.get(styleIndex).setSelected(true);
    }

    // Snaps a size to the nearest button. Fountain: 13 gives round(1.25) = 1 and size 12.
    // Calligraphy: 28 gives exactly 1 and keeps 28; any size with (size - 20) / 8 above 1, such as
    // 30, gives 2 and 49. An index past the last button selects the last one.
    private void setMontBlancStyleButtonSelected(float size) {
        int index = 0;
        if (mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")) {
            index = Math.round(((size - 8.0f) / 4.0f));

            mCurrentMontblancStyle = index;
            mSettingInfo.size = 8.0f + index * 4.0f;
        } else if (mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
            index = Math.round(((size - 20.0f) / 8.0f));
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
        Log.d("settingui-settingPen", "tbn selected: " + index + " - size: " + size);
        mMontblancStyleBtnViews.get(index).setSelected(true);
    }

    public void setColorPickerEnable(boolean isColorPickerEnable) {
        this.mIsColorPickerEnabled = isColorPickerEnable;
        if (mColorPaletteView != null) {
            mColorPaletteView.setColorPickerEnable(mIsColorPickerEnabled);
        }

    }

    // No effect when the mode is unchanged. Otherwise the current presets are renumbered and
    // saved, the mode switched in the preferences manager and the preset list reloaded for the new
    // mode; the shown list is rebuilt, leaving out Beautify presets when beautify is off.
    public void setExtendedPresetEnable(boolean isExtendedPresetEnable) {
        Log.d("settingui-settingPen", "public API: -setExtendedPresetEnable-");
        if (this.mIsExtendedPresetMode == isExtendedPresetEnable) {
            return;
        }
        if (this.mIsExtendedPresetMode != isExtendedPresetEnable && mPenSharedPreferencesManager != null
                && mPresetInfoList != null) {
            for (int i = 0; i < mPresetInfoList.size(); i++) {
                mPresetInfoList.get(i).setPresetIndex(i);
            }
            mPenSharedPreferencesManager.setPresetData(mPresetInfoList);
            this.mIsExtendedPresetMode = isExtendedPresetEnable;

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
            if (!mSupportBeautifyPen && mPresetInfoList.get(i).getPenName()
                    .equals("com.samsung.android.sdk.pen.pen.preload.Beautify")) {
                isRemovePreset = true;
            } else {
                mPresetListAdapter.mList.add(mPresetInfoList.get(i));
            }
        }

        mNeedNotifyDataSetChanged = true;
        mPresetListAdapter.notifyDataSetChanged();
        if (mPresetListAdapter.mList.size() == 0) {
            mPresetTextView.setText(mStringUtil.setString("string_no_preset"));
            mPresetScrollView.setVisibility(View.GONE);
            mPresetTextView.setVisibility(View.VISIBLE);
        } else {
            mPresetScrollView.setVisibility(View.VISIBLE);
            mPresetTextView.setVisibility(View.GONE);
        }
    }

    // Clamps to 1 to 36 (0 becomes 1, 50 becomes 36), reloads presets under the new limit, saves
    // them back and shows them all.
    public void setMaxPresetItem(int presetItem) {
        presetItem = presetItem > 0 ? presetItem : 1;
        presetItem = presetItem > 36 ? 36 : presetItem;
        mMaximumPresetNumber = presetItem;
        mPresetInfoList.clear();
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

    /**
     * Told when a preset is added, deleted or selected in the preset list.
     */
    public interface PresetListener extends SpenSettingPenLayout2$PresetListener {
    }

    /**
     * Told when the layout is moved or resized.
     */
    public interface ActionListener extends SpenSettingPenLayout2$ActionListener {
    }

    /**
     * Told when the pen size seek bar changes.
     */
    public interface SeekBarChangeListener {
        void onProgressChanged();
    }

    /**
     * Told when the layout itself is shown or hidden.
     */
    public interface ViewListener {
        void onVisibilityChanged(int visibility);
    }

    /**
     * A pen button image set by setPenImage before the images are loaded, kept until the pen
     * buttons are drawn.
     */
    static class PenDrawable {
        private Drawable mImageDrawable;
        private String mName;

        PenDrawable(Drawable imageDrawable, String name) {
            mImageDrawable = imageDrawable;
            mName = name;
        }

        Drawable getImageDrawable() {
            return mImageDrawable;
        }

        String getName() {
            return mName;
        }

        void close() {
            mImageDrawable = null;
            mName = null;
        }
    }
}
