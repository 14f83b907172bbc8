package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Lint's ViewConstructor check flags custom views that lack the constructors XML inflation needs.
 * With it suppressed, create this layout in code rather than from a layout file.
 */
@SuppressLint({ "ViewConstructor" })
public class SpenSettingPenLayout extends LinearLayout {
    RelativeLayout localPenTypeViewGroup;
    View mTitleLayout;
    ViewGroup mPenTypeLayout;
    int mTopMargin;
    int mLeftMargin;
    int mXDelta;
    int mYDelta;
    int mPreCanvasPenAction;
    int mPreCanvasMouseAction;
    int mPreCanvasFingerAction;
    ImageView mBottomExtendBg;
    ImageView mIndicator;
    ImageView mRightIndicator;
    // The numbers are identifiers, not positions in declaration order.
    // VIEW_MODE_EXTENSION_WITHOUT_PRESET_NO_RESIZE is 9 and the quick-tool modes are 10 and 11, so
    // a new mode needs a value not already taken.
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
    // This suppression applies only to the declaration of penTouchView, not to the rest of the
    // class.
    @SuppressLint({ "InlinedApi" })
    private ImageButton penTouchView;
    // Static fields are initialized in textual order, so this must stay above every path constant
    // built from it. Moved below them, it would still be null when they are built, and each name
    // would gain a "null" prefix.
    private static String mDefaultPath = "";
    // Each path constant is concatenated once, when the class initializes. Assigning mDefaultPath
    // afterwards does not change any of them.
    private static final String titleLeftPath = mDefaultPath + "snote_popup_title_left";
    private static final String titleCenterPath = mDefaultPath + "snote_popup_title_center";
    private static final String titleRightPath = mDefaultPath + "snote_popup_title_right";
    private static final String rightIndicatorPath = mDefaultPath + "snote_popup_title_bended";
    private static final String exitPath = mDefaultPath + "snote_popup_close";
    private static final String presetAddPath = mDefaultPath + "snote_popup_add";
    private static final String exitfocusPath = mDefaultPath + "snote_popup_close_focus";
    private static final String exitPressPath = mDefaultPath + "snote_popup_close_press";
    private static final String presetAddFocusPath = mDefaultPath + "snote_popup_add_focus";
    private static final String presetAddPressPath = mDefaultPath + "snote_popup_add_press";
    private static final String linePath = mDefaultPath + "snote_popup_divider";
    private static final String lineDivider = mDefaultPath + "snote_popup_line";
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
    private static final String popupBtnBgNomalPath = mDefaultPath + "snote_popup_btn_normal";
    private static final String popupBtnBgFocusPath = mDefaultPath + "snote_popup_btn_focus";
    private static final String popupBtnBgPressPath = mDefaultPath + "snote_popup_btn_press";
    static final String bottomExpandPath = mDefaultPath + "snote_popup_bg_expand";
    static final String bottomExpandPressPath = mDefaultPath + "snote_popup_bg_expand_press";
    static final String bottomExpandPresetPath = mDefaultPath + "snote_popup_bg_expand_preset";
    static final String bottomExpandPresetPressPath = mDefaultPath + "snote_popup_bg_expand_preset_press";
    private static final String bottomHandlePath = mDefaultPath + "snote_popup_handler";
    private static final String montblancBtnLeftNormal = mDefaultPath + "pensetting_btn_left_normal";
    private static final String montblancBtnLeftPressed = mDefaultPath + "pensetting_btn_left_press";
    private static final String montblancBtnLeftFocused = mDefaultPath + "pensetting_btn_left_focus";
    private static final String montblancBtnCenterNormal = mDefaultPath + "pensetting_btn_right_normal";
    private static final String montblancBtnCenterPressed = mDefaultPath + "pensetting_btn_right_press";
    private static final String montblancBtnCenterFocused = mDefaultPath + "pensetting_btn_right_focus";
    private static final String montblancBtnRightNormal = mDefaultPath + "pensetting_btn_center_normal";
    private static final String montblancBtnRightPressed = mDefaultPath + "pensetting_btn_center_press";
    private static final String montblancBtnRightFocused = mDefaultPath + "pensetting_btn_center_focus";
    private static final String mImagePath_snote_add = mDefaultPath + "snote_add";
    private static final String mImagePath_snote_add_press = mDefaultPath + "snote_add_press";
    private static final String mImagePath_snote_add_dim = mDefaultPath + "snote_add_dim";
    // Arabic-Indic digits 0-9
    private static char[] arabicChars = { '\u0660', '\u0661', '\u0662', '\u0663', '\u0664', '\u0665', '\u0666',
            '\u0667', '\u0668', '\u0669' };
    private static final String TAG = "settingui-settingPen";
    GradientDrawable mPenSizeSeekbarColor;
    SeekBar mPenSizeSeekbar;
    SPenSeekBarView mPenSizeSeekbarView;
    GradientDrawable mPenAlphaSeekbarColor;
    SeekBar mPenAlphaSeekbar;
    SPenSeekBarView mPenAlphaSeekbarView;
    private GradientDrawable mCursiveSeekbarColor;
    private SeekBar mBeautifyAdvanceCursiveSeekbar;
    SPenSeekBarView mCursiveSeekbarView;
    private GradientDrawable mSustenanceSeekbarColor;
    private SeekBar mBeautifyAdvanceSustenanceSeekbar;
    SPenSeekBarView mSustenanceSeekbarView;
    private GradientDrawable mDummySeekbarColor;
    private SeekBar mBeautifyAdvanceDummySeekbar;
    SPenSeekBarView mDummySeekbarView;
    private GradientDrawable mModulationSeekbarColor;
    private SeekBar mBeautifyAdvanceModulationSeekbar;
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

    private static final int EXIT_BUTTON_HEIGHT = 36;
    // Unlike EXIT_BUTTON_HEIGHT, this is not final. A write from any instance changes it for every
    // layout in the process.
    private static int EXIT_BUTTON_WIDTH = 38;
    private static final int LINE_BUTTON_WIDTH = 1;
    // With LINE_BUTTON_TOP_MARGIN and LINE_BUTTON_BOTTOM_MARGIN, the divider takes 9 + 19 + 8 =
    // 36, the same as EXIT_BUTTON_HEIGHT.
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
    // minHeightNormal and minHeight are static, so all instances share one value. The last write
    // wins.
    private static int minHeightNormal = 0;
    static int minHeight = 0;
    private static final int BODY_LAYOUT_HEIGHT = 289;
    // 339 is BODY_LAYOUT_HEIGHT (289) plus SEEKBAR_LAYOUT_HEIGHT (50). Changing either one leaves
    // this value out of step.
    private static final int BODY_LAYOUT_HEIGHT_WITH_ALPHA = 339;
    private static final int BODY_LAYOUT_HEIGHT_PRESET = 252;
    private static final int BODY_LAYOUT_HEIGHT_BEAUTIFY_RAINBOW = 501;
    private static final int BODY_LAYOUT_HEIGHT_CHINESE = 328;
    private static final int BODY_LAYOUT_HEIGHT_MAGIC_PEN = 206;
    private static final int BODY_LAYOUT_HEIGHT_BEAUTIFY_PEN = 619;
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
    private View mPaletteBg;
    private RelativeLayout palateLayoutTranparent;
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
    private View mBeautifyEnableLayout;
    private Switch mBeautifyEnableSwitchView;
    private TextView mBeautifyEnableTextView;
    // Every instance created from this class shares these limits. Each is a static final int, so
    // it is inlined wherever it is used in other compiled classes.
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
    ArrayList<SpenPenPluginInfo> mPenPluginInfoList;
    SpenPenPluginManager mPenPluginManager;
    private SpenSharedPreferencesManager mPenSharedPreferencesManager;
    // These strings are full class names, so they match only while the pen classes keep exactly
    // these package and class names.
    private static final String HIGHRIGHT_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.Marker";
    private static final String BRUSH_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.Brush";
    private static final String MAGIC_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.MagicPen";
    private static final String CHINESE_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.ChineseBrush";
    private static final String FOUNTAIN_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.FountainPen";
    private static final String OBLIQUE_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.ObliquePen";
    private static final String FOUNTAIN_MONTBLANC_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen";
    private static final String OBLIQUE_MONTBLANC_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen";
    private static final String BEAUTIFY_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.Beautify";
    private int mPenPluginCount;
    private ViewGroup mPenTypeHorizontalScrollView;
    private ViewGroup mPenTypeHorizontalScrollView3;
    HorizontalScrollView mPenTypeHorizontalScrollView2;
    SpenScrollView mScrollView;
    // A java.util.Timer runs its tasks on its own background thread. View changes made from those
    // tasks must be posted to the UI thread, and a cancelled Timer cannot schedule new tasks.
    Timer mScrollTimer;
    private View mPenButtonLayout;
    List<SpenPenPresetInfo> mPresetInfoList;
    SpenPenPresetListAdapter mPresetListAdapter;
    SpenPresetGridView mPresetGridView;
    View mMontblancStyleBtnsLayout;
    ArrayList<Button> mMontblancStyleBtnViews;
    ArrayList<ImageButton> mBeautifyStyleBtnViews;
    private View mExitButton;
    private View mLine2Button;
    private View mPresetAddButton;
    private List<SpenSettingPenInfo> mPenDataList;
    private ArrayList<ImageButton> mPenImages;
    // This is a fixed view ID. Another view in the same hierarchy with this ID would make
    // findViewById ambiguous, since it returns the first match.
    private static final int IB_PEN_ADD_ID = 12070905;
    private static final int MAX_PARAMETER_INDEX = 10;
    // Parameter indices are not contiguous: 0, 2, 3, 4, 6 and 9 are named here. All of them stay
    // below MAX_PARAMETER_INDEX (10).
    private static final int BEAUTIFY_PARAMETER_STYLEID = 0;
    private static final int BEAUTIFY_PARAMETER_SUSTENANCE = 3;
    protected static final int BEAUTIFY_PARAMETER_CURSIVE = 2;
    private static final int BEAUTIFY_PARAMETER_DUMMY = 4;
    private static final int BEAUTIFY_PARAMETER_MODULATION = 6;
    private static final int BEAUTIFY_PARAMETER_SLANT = 9;
    // This is a position, not a style ID. BEAUTIFY_STYLEID_RUNNING_HAND_S is 1, while its index is
    // 5, the last slot of a six-entry range 0..5.
    private static final int BEAUTIFY_RUNNING_HAND_S_INDEX = 5;
    // This equals the six style IDs named below (1, 3, 5, 6, 11, 12). It counts styles and is not
    // an upper bound: the largest ID is 12.
    private static final int BEAUTIFY_MAX_STYLEID_COUNT = 6;
    private static final int BEAUTIFY_STYLEID_RUNNING_HAND_S = 1;
    private static final int BEAUTIFY_STYLEID_HUAI = 12;
    private static final int BEAUTIFY_STYLEID_CURSIVE_LM = 11;
    private static final int BEAUTIFY_STYLEID_HUI = 6;
    private static final int BEAUTIFY_STYLEID_HUANG = 5;
    private static final int BEAUTIFY_STYLEID_WANG = 3;
    private static final int BEAUTIFY_ENABLE_BUTTON_HEIGHT = 39;
    private static final int BEAUTIFY_RESET_BUTTON_HEIGHT = 40;
    // Each advanced seekbar has its own ceiling: cursive 12, sustenance 16, dummy 20, modulation
    // 100. Any other control falls back to 20.
    private static final int BEAUTIFY_ADVANCE_DEFAULT_MAX_VALUE = 20;
    private static final int BEAUTIFY_ADVANCE_CURSIVE_MAX_VALUE = 12;
    private static final int BEAUTIFY_ADVANCE_SUSTENANCE_MAX_VALUE = 16;
    private static final int BEAUTIFY_ADVANCE_MODULATION_MAX_VALUE = 100;
    private static final int BEAUTIFY_ADVANCE_DUMMY_MAX_VALUE = 20;
    // As a blank static final, this is assigned exactly once during class initialization and the
    // reference cannot be replaced. The rows and elements are still writable, and every instance
    // sees the same arrays.
    private static final int[][] BEAUTIFY_ADVANCE_DEFAULT_SETTING_VALUES;
    boolean mNeedRecalculateRotate = false;
    private boolean mIsFirstShown = true;
    protected SpenSettingViewInterface mCanvasView = null;
    private static final int VIENNA_SCREEN_WIDTH = 1600;
    private static final int TAB_S2_SCREEN_WIDTH = 1536;
    private static final int MAX_MONTBLANC_INDEX = 3;
    private static final int LL_VERSION_CODE = 21;
    // These flags are static. Once one instance sets them, every other instance in the process
    // sees the change until it is reset.
    private static boolean isHighlightPenRemoved = false;
    private static boolean isMagicPenRemoved = false;
    // Protected and static, so subclasses and every instance read and write the same flag.
    protected static boolean mIsSwichTab = false;
    // This is shared by all instances and is not final, so a change from one layout applies to all
    // of them.
    static int mMaximumPresetNumber = 9;
    static boolean isRemovePreset = false;
    // SDK_INT is read once, at class initialization, and stays fixed for the life of the process.
    static final int mSdkVersion = Build.VERSION.SDK_INT;
}
