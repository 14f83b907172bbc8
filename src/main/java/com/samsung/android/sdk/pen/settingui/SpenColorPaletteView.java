/*
 * Shows a two-row, seven-column grid of color chips taken from one of four 14-entry color tables,
 * and reports a picked chip to an OnColorChangedListener. Touch and D-pad input turn into a chip
 * index (0 to 13) in mSeletedItem, which onDraw uses to place the selection box; index 12 is a
 * custom slot and index 13 is a color-picker button. setNextColorTable and setBackColorTable
 * switch mColorTable among the rows of mColorTableSet, while setColor and setColorPickerColor
 * write the custom color into slot 12 of every table. The constructor must run initView before the
 * first layout, because onSizeChanged and onDraw use the drawables and sizes that initView loads.
 */
package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

@SuppressLint("ViewConstructor")
class SpenColorPaletteView extends View {
    /**
     * Slot 12 of each table is the custom color slot. It starts as the USER_COLOR sentinel and is
     * overwritten by setColor and setColorPickerColor.
     */
    private static final int CUSTOM_COLOR_IDX = 12;
    private static final int COLOR_ROW_NUM = 2;
    private static final int COLOR_COLUMN_NUM = 7;
    /**
     * 7 × 2 = 14, which matches the length of every color table, so grid indices run from 0 to 13.
     * COLOR_NUM_MAX - 1 (13) is the picker-button slot.
     */
    private static final int COLOR_NUM_MAX = (COLOR_COLUMN_NUM * COLOR_ROW_NUM);
    /**
     * Sentinel stored in slot 13 of every table. onDrawColorSet compares against it to draw the
     * picker icon instead of a filled chip.
     */
    private static final int SPOID_ICON = -android.R.raw.nodomain;
    private static final int WINDOW_BORDER_WIDTH = 0;
    protected static final int DEFAULT_COLOR = 0xFF000000;
    /**
     * Static, so every palette view shares it. setColor sets it to true when the color goes into
     * the custom slot, and to false when the color matches an entry in the current table.
     */
    protected static boolean IS_COLOR_GRADATION_SELECT = false;
    /**
     * Sentinel stored in slot 12 until a custom color replaces it. getColor also returns it when
     * nothing is selected.
     */
    private static final int USER_COLOR = -16777218;
    /**
     * Static but reassigned by each instance in initView, so the last view constructed sets the
     * value for all of them.
     */
    private static int ITEM_BORDER_WIDTH = 1;
    SPenImageUtil mDrawimage;
    private Rect mCanvasRect; // canvas size
    private int mItemW;
    private int mItemH;
    private int mItemOffsetLeft;
    private int mItemOffsetTop;
    private Rect mItemRect; // item size
    /**
     * Index of the chip under the selection box: 0 to 13, or -1 when no box is drawn (focus lost
     * or no matching color).
     */
    private int mSeletedItem = 0;
    private Rect mSelectRect; // selected item size

    private Paint mBorderPaint;
    private Paint mColorPaint;

    private BitmapDrawable mDrSeleteBox;
    private BitmapDrawable mDrColorShadow;
    private BitmapDrawable mDrUserColor;
    private BitmapDrawable mDrSpoid;

    /**
     * While true, the custom slot draws the mDrUserColor image. The first tap on slot 12 clears
     * it, and from then on the slot draws its stored color like any other chip.
     */
    boolean isRainbow = true;

    /**
     * Remembers the last selected index so onFocusChanged can restore it after focus loss has set
     * mSeletedItem to -1.
     */
    private int mcurrentFocus = 0;

    /**
     * One-based index of the table in use (1 to 4), so mColorTableSet row currentTableIndex - 1 is
     * shown.
     */
    private int currentTableIndex = 1;

    private final SPenTextUtil mStringUtil;
    /**
     * Resource keys for the spoken descriptions of mColorTable, in chip order. initColorName
     * resolves each key through mStringUtil.
     */
    private static final String mColorTableStringName[] = {
            "string_color_royal_blue",
            "string_color_indigo",
            "string_color_permanent_violet",
            "string_color_pitch_black",
            "string_color_grey",
            "string_color_viridian",
            "string_color_sap_green",
            "string_color_vandyke_brown",
            "string_color_yellow_ochre",
            "string_color_burnt_umber",
            "string_color_lilac",
            "string_color_burgundy",
            "string_color_palette",
            "string_color_picker_tts"
    };

    /**
     * Resource keys parallel to mColorTableSet: row i names the chips of color set i.
     */
    private static final String mColorTableSetStringName[][] = {
            {
                    "string_color_royal_blue",
                    "string_color_indigo",
                    "string_color_permanent_violet",
                    "string_color_pitch_black",
                    "string_color_grey",
                    "string_color_viridian",
                    "string_color_sap_green",
                    "string_color_vandyke_brown",
                    "string_color_yellow_ochre",
                    "string_color_burnt_umber",
                    "string_color_lilac",
                    "string_color_burgundy",
                    "string_color_palette",
                    "string_color_picker_tts"
            },
            {
                    "string_color_white",
                    "string_color_yellow",
                    "string_color_coral",
                    "string_color_tomato",
                    "string_color_hot_pink",
                    "string_color_plum",
                    "string_color_blue_violet",
                    "string_color_forest_green",
                    "string_color_sky_blue",
                    "string_color_peacock_blue",
                    "string_color_dark_grey",
                    "string_color_black",
                    "string_color_palette",
                    "string_color_picker_tts"
            },
            {
                    "string_color_peach_puff",
                    "string_color_light_salmon",
                    "string_color_dark_salmon",
                    "string_color_light_pink",
                    "string_color_magenta",
                    "string_color_crimson",
                    "string_color_red",
                    "string_color_maroon",
                    "string_color_purple",
                    "string_color_medium_orchid",
                    "string_color_dim_grey",
                    "string_color_saddle_brown",
                    "string_color_palette",
                    "string_color_picker_tts"
            },
            {
                    "string_color_gold",
                    "string_color_orange",
                    "string_color_chartreuse",
                    "string_color_lime_green",
                    "string_color_sea_green",
                    "string_color_green",
                    "string_color_olive_drab",
                    "string_color_dark_cyan",
                    "string_color_teal",
                    "string_color_steel_blue",
                    "string_color_blue",
                    "string_color_dark_blue",
                    "string_color_palette",
                    "string_color_picker_tts"
            }
    };

    /**
     * Starts as its own array with the same values as mColorTableSet[0]. After setNextColorTable
     * or setBackColorTable it becomes the same array object as one row of mColorTableSet, so
     * writes through either name change both.
     */
    private int[] mColorTable = {
            Color.rgb(0x03, 0x38, 0xd0),//           "string_color_royal_blue",
            Color.rgb(0x00, 0x4c, 0x71),//           "string_color_indigo",
            Color.rgb(0x28, 0x10, 0x67),//          "string_color_permanent_violet",
            Color.rgb(0x0a, 0x09, 0x0f),//           "string_color_pitch_black",
            Color.rgb(0x54, 0x54, 0x54),//           "string_color_grey",
            Color.rgb(0x15, 0x5d, 0x3a),//           "string_color_viridian",
            Color.rgb(0x45, 0x62, 0x16),//            "string_color_sap_green",
            Color.rgb(0x62, 0x36, 0x17),//            "string_color_vandyke_brown",
            Color.rgb(0xe5, 0x8a, 0x17),//           "string_color_yellow_ochre",
            Color.rgb(0xa5, 0x3b, 0x11),//          "string_color_burnt_umber",
            Color.rgb(0xa9, 0x36, 0x4d),//          "string_color_lilac",
            Color.rgb(0x7e, 0x0e, 0x41),//          "string_color_burgundy",
            USER_COLOR,//           "string_color_palette",
            SPOID_ICON//           "string_color_picker_tts"
    };

    /**
     * Four 14-entry tables, each with twelve fixed colors followed by the USER_COLOR and
     * SPOID_ICON sentinels, so slots 12 and 13 behave the same in every set.
     */
    private int[][] mColorTableSet = {
            {
                    // Mode_A
                    Color.rgb(0x03, 0x38, 0xd0),//           "string_color_royal_blue",
                    Color.rgb(0x00, 0x4c, 0x71),//           "string_color_indigo",
                    Color.rgb(0x28, 0x10, 0x67),//          "string_color_permanent_violet",
                    Color.rgb(0x0a, 0x09, 0x0f),//           "string_color_pitch_black",
                    Color.rgb(0x54, 0x54, 0x54),//           "string_color_grey",
                    Color.rgb(0x15, 0x5d, 0x3a),//           "string_color_viridian",
                    Color.rgb(0x45, 0x62, 0x16),//            "string_color_sap_green",
                    Color.rgb(0x62, 0x36, 0x17),//            "string_color_vandyke_brown",
                    Color.rgb(0xe5, 0x8a, 0x17),//           "string_color_yellow_ochre",
                    Color.rgb(0xa5, 0x3b, 0x11),//          "string_color_burnt_umber",
                    Color.rgb(0xa9, 0x36, 0x4d),//          "string_color_lilac",
                    Color.rgb(0x7e, 0x0e, 0x41),//         "string_color_burgundy",
                    USER_COLOR,//           "string_color_palette",
                    SPOID_ICON//           "string_color_picker_tts"
            },
            {
                    //Mode_B BASIC
                    0xFFFFFFFF,//            white
                    0xFFFDFF2D,//            yellow
                    0xFFFF835D,//            coral
                    0xFFFF3B5B,//            tomato
                    0xFFFF49C9,//            hotPink
                    0xFFCA85FF,//            plum
                    0xFF7A37DE,//            blue violet
                    0xFF01942e,//            forestGreen
                    0xFF38a8ff,//            skyBLue
                    0xFF3367fd,//            peacock Blue
                    0xFFA6A5A5,//           Dark Grey
                    0xFF000000,//           black
                    USER_COLOR,//            "string_color_palette",
                    SPOID_ICON//            "string_color_picker_tts"
            },
            {
                    //Mode_PASTELS1
                    0xFFffcdc1, //Peach Puff
                    0xFFf9a48f, //Light Salmon
                    0xfff57e60, //Dark Salmon
                    0xffff95a5, //Light Pink
                    0xfff54d67, //Pale Violet Red
                    0xffed1a3b, //Crimson
                    0xffbc0421, //Red
                    0xff8b007c, //Medium Violet Red
                    0xffbc045b, //Purple
                    0xff8c537a, //Medium Orchid
                    0xff594254, //Dim Gray
                    0xff66300A, //Saddle Brown
                    USER_COLOR, //"string_color_palette",
                    SPOID_ICON  //wheel tts
            },
            {
                    //Mode_PASTELS2
                    0xFFFCE33C, //Gold
                    0xFFFAC74B, //Orange
                    0xFFCBE36C, //Green Yellow
                    0xFF5BDD38, //Lime Green
                    0xFF41A526, //Sea Green
                    0xFF0E8019, //Green
                    0xFF667F2A, //Olive Drab
                    0xFF0E8064, //Teal
                    0xFF139B69, //Dark Cyan
                    0xFF055975, //Steel blue
                    0xFF114b9d, //Blue
                    0xFF0A296C, //Dark Blue
                    USER_COLOR,  //button
                    SPOID_ICON  //wheel tts
            }
    };

    /**
     * The literal text here is replaced in the constructor by initColorName, which builds "<color
     * name> <tap to apply>" from mColorTableStringName.
     */
    public String mColorContentDescritionTable[] = { // for TTS
            "White, Tap to apply",
            "Yellow, Tap to apply",
            "Coral, Tap to apply",
            "Tomato, Tap to apply",
            "Hotpink, Tap to apply",
            "Plum, Tap to apply",
            "Blueviolet, Tap to apply",
            "Forestgreen, Tap to apply",
            "Dodgeblue, Tap to apply",
            "Royalblue, Tap to apply",
            "Darkgray, Tap to apply",
            "Black, Tap to apply",
            "Custom colour palette, Tap to apply",
            "Spuit, Button"

    };
    /**
     * initColorName overwrites every entry with localized text built from
     * mColorTableSetStringName, so only the array shape (4 × 14) matters.
     */
    public String mColorContentDescritionTableSet[][] = {
            {
                    "White, Tap to apply",
                    "Yellow, Tap to apply",
                    "Coral, Tap to apply",
                    "Tomato, Tap to apply",
                    "Hotpink, Tap to apply",
                    "Plum, Tap to apply",
                    "Blueviolet, Tap to apply",
                    "Forestgreen, Tap to apply",
                    "Dodgeblue, Tap to apply",
                    "Royalblue, Tap to apply",
                    "Darkgray, Tap to apply",
                    "Black, Tap to apply",
                    "Custom colour palette, Tap to apply",
                    "Spuit, Button"
            },
            {
                    "Peachpuff, Tap to apply",
                    "Lightsalmon, Tap to apply",
                    "Darksalmon, Tap to apply",
                    "linghtpink, Tap to apply",
                    "Palevioletred, Tap to apply",
                    "Crimson, Tap to apply",
                    "Red, Tap to apply",
                    "Mediumvioletred, Tap to apply",
                    "Purple, Tap to apply",
                    "MediumOrchid, Tap to apply",
                    "Dimgray, Tap to apply",
                    "Saddlebrown, Tap to apply",
                    "Custom colour palette, Tap to apply",
                    "Spuit, Button"
            },
            {
                    "Gold, Tap to apply",
                    "Orange, Tap to apply",
                    "Greenyellow, Tap to apply",
                    "Limegreen, Tap to apply",
                    "Seegreen, Tap to apply",
                    "Green, Tap to apply",
                    "OliverDrab, Tap to apply",
                    "Teal, Tap to apply",
                    "DarkCyan, Tap to apply",
                    "Steelblue, Tap to apply",
                    "Blue, Tap to apply",
                    "Darkblue, Tap to apply",
                    "Custom colour palette, Tap to apply",
                    "Spuit, Button"
            },
            {
                    "White, Tap to apply",
                    "Yellow, Tap to apply",
                    "Coral, Tap to apply",
                    "Tomato, Tap to apply",
                    "Hotpink, Tap to apply",
                    "Plum, Tap to apply",
                    "Blueviolet, Tap to apply",
                    "Forestgreen, Tap to apply",
                    "Dodgeblue, Tap to apply",
                    "Royalblue, Tap to apply",
                    "Darkgray, Tap to apply",
                    "Black, Tap to apply",
                    "Custom colour palette, Tap to apply",
                    "Spuit, Button"
            }
    };

    /**
     * Null until setInitialValue registers one, and cleared by close. Both touch and key handlers
     * check it before calling.
     */
    private OnColorChangedListener mColorChangeListener = null;

    /**
     * When false, a tap on slot 13 neither plays a click nor changes the selection, and
     * setColorPickerEnable shows the dimmed icon.
     */
    private boolean mIsColorPickerEnable = true;

    private String mCustom_imagepath = "";

    /**
     * @param context        The context of application
     * @param CustomResImage The asset path of resource
     */
    public SpenColorPaletteView(final Context context, String CustomResImage, float resolutionScale) {

        // mStringUtil must exist before initColorName, and mDrawimage before initView, since both
        // helpers use them immediately.
        super(context);
        mStringUtil = new SPenTextUtil(context);
        mCustom_imagepath = CustomResImage;
        mDrawimage = new SPenImageUtil(context, mCustom_imagepath, resolutionScale);
        initColorName();
        initView();
    }

    private void initColorName() {
        // Each description is the resolved color name, a space, then the resolved "tap to apply"
        // text.
        Log.d("SPenColorPaletteView", "initColorName");

        for (int i = 0; i < mColorContentDescritionTable.length; i++) {
            mColorContentDescritionTable[i] = mStringUtil.setString(mColorTableStringName[i]) + " " + mStringUtil.setString("string_color_tap_to_apply");
        }
        for (int i = 0; i < mColorContentDescritionTableSet.length; i++) {
            // The inner bound is the flat table's length (14), which equals the width of every row
            // in the set tables.
            for (int j = 0; j < mColorContentDescritionTable.length; j++) {
                mColorContentDescritionTableSet[i][j] = mStringUtil.setString(mColorTableSetStringName[i][j]) + " " + mStringUtil.setString("string_color_tap_to_apply");
            }
        }
    }

    /**
     * @hide
     * Switches the first and the twelfth color of the first color set between the Montblanc and the default colors.
     *
     * @param enable
     */
    protected void setMontblancColorPalette(boolean enable) {
        // Only slots 0 and 11 of the first set change. The flat mColorTable is also rewritten when
        // the first set is showing (currentTableIndex == 1).
        if (enable) {
            if (currentTableIndex == 1) {
                mColorTable[0] = Color.rgb(0x1d, 0x2a, 0x44);
                mColorTable[11] = Color.rgb(0x63, 0x2e, 0x47);
            }
            mColorTableSet[0][0] = Color.rgb(0x1d, 0x2a, 0x44);
            mColorTableSet[0][11] = Color.rgb(0x63, 0x2e, 0x47);
        } else {
            if (currentTableIndex == 1) {
                mColorTable[0] = Color.rgb(0x03, 0x38, 0xd0);
                mColorTable[11] = Color.rgb(0x7e, 0x0e, 0x41);
                // Spoken descriptions are rebuilt only on the disable path. Enabling changes the
                // chip colors but leaves their descriptions as they were.
                mColorContentDescritionTable[0] = mStringUtil.setString(mColorTableStringName[0]) + " " + mStringUtil.setString("string_color_tap_to_apply");
                mColorContentDescritionTable[11] = mStringUtil.setString(mColorTableStringName[11]) + " " + mStringUtil.setString("string_color_tap_to_apply");
            }
            mColorTableSet[0][0] = Color.rgb(0x03, 0x38, 0xd0);
            mColorTableSet[0][11] = Color.rgb(0x7e, 0x0e, 0x41);

            mColorContentDescritionTableSet[0][0] = mStringUtil.setString(mColorTableStringName[0]) + " " + mStringUtil.setString("string_color_tap_to_apply");
            mColorContentDescritionTableSet[0][11] = mStringUtil.setString(mColorTableStringName[11]) + " " + mStringUtil.setString("string_color_tap_to_apply");
        }
        invalidate();
    }

    /**
     * Enables or disable the color picker.
     *
     * @param flag
     */
    protected void setColorPickerEnable(boolean flag) {
        // The flag is stored even after close, but the icon is reloaded only while mDrawimage is
        // still set.
        mIsColorPickerEnable = flag;
        if (mDrawimage != null) {
            if (mIsColorPickerEnable) {
                mDrSpoid = (BitmapDrawable) mDrawimage.setDrawableImg("snote_color_spoid_normal", 26, 26);
            } else {
                mDrSpoid = (BitmapDrawable) mDrawimage.setDrawableImg("snote_color_spoid_dim", 26, 26);
            }
            invalidate();
        }

    }

    /**
     * Setting mCanvasRect to null makes onDrawColorSet and drawSeleteBox skip all drawing on later
     * draws. The recycled bitmaps are then never touched, apart from the spoid icon, whose draw
     * also checks isRecycled.
     */
    protected void close() {
        mCanvasRect = null;
        mItemRect = null;
        mSelectRect = null;

        mBorderPaint = null;
        mColorPaint = null;

        mColorChangeListener = null;
        mCustom_imagepath = null;

        mDrawimage = null;

        if (mDrSeleteBox != null) {
            Bitmap deleteBitmap = mDrSeleteBox.getBitmap();
            if (deleteBitmap != null) {
                deleteBitmap.recycle();
            }
            mDrSeleteBox = null;
        }
        if (mDrColorShadow != null) {
            Bitmap deleteBitmap = mDrColorShadow.getBitmap();
            if (deleteBitmap != null) {
                deleteBitmap.recycle();
            }
            mDrColorShadow = null;
        }
        if (mDrUserColor != null) {
            Bitmap deleteBitmap = mDrUserColor.getBitmap();
            if (deleteBitmap != null) {
                deleteBitmap.recycle();
            }
            mDrUserColor = null;
        }
        if (mDrSpoid != null) {
            Bitmap deleteBitmap = mDrSpoid.getBitmap();
            if (deleteBitmap != null) {
                deleteBitmap.recycle();
            }
            mDrSpoid = null;
        }
    }

    /**
     * Moves forward with wrap-around. Idx 4 gives 5, which wraps to 1 and shows mColorTableSet[0].
     * Idx 2 gives 3 and shows mColorTableSet[2]. An index outside 1..4 is stored but leaves
     * mColorTable unchanged.
     */
    protected void setNextColorTable(int Idx) {
        currentTableIndex = Idx + 1;

        if (currentTableIndex == 5) {
            currentTableIndex = 1;
        }
        if (currentTableIndex > 0 && currentTableIndex < 5) {
            mColorTable = mColorTableSet[currentTableIndex - 1];
        }

        invalidate();
        // Rebuilds the canvas, item and selection rectangles from the current dimensions. Only the
        // old size arguments come from the real view; the method body reads getWidth and getHeight
        // through getLeft/getRight and does not use w or h beyond super.
        onSizeChanged(194, 55, getWidth(), getHeight());
    }

    /**
     * Moves backward with wrap-around. Idx 1 gives 0, which wraps to 4 and shows
     * mColorTableSet[3]. Idx 3 gives 2 and shows mColorTableSet[1].
     */
    protected void setBackColorTable(int Idx) {
        currentTableIndex = Idx - 1;

        if (currentTableIndex == 0) {
            currentTableIndex = 4;
        }
        if (currentTableIndex > 0 && currentTableIndex < 5) {
            mColorTable = mColorTableSet[currentTableIndex - 1];
        }

        invalidate();
    }

    protected int getCurrentTableIndex() {
        return currentTableIndex;
    }

    // Initialize View
    private void initView() {
        // Chip size is 25 units and the grid step is 28 across by 30 down, each scaled by
        // getIntValueAppliedDensity. At a scale of 1 this leaves a 3-pixel gap between columns and
        // 5 pixels between rows.
        mItemW = mDrawimage.getIntValueAppliedDensity(25.0f);
        mItemH = mDrawimage.getIntValueAppliedDensity(25.0f);
        mItemOffsetLeft = mDrawimage.getIntValueAppliedDensity(28.0f);
        mItemOffsetTop = mDrawimage.getIntValueAppliedDensity(30.0f);
        ITEM_BORDER_WIDTH = mDrawimage.getIntValueAppliedDensity(1.0f) * 1;
        mBorderPaint = new Paint();
        mBorderPaint.setColor(Color.BLACK);
        mBorderPaint.setStrokeWidth(WINDOW_BORDER_WIDTH);
        mBorderPaint.setStyle(Paint.Style.STROKE);

        mColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The select box, shadow and custom-color images must be loaded here, because
        // onSizeChanged calls setBounds on mDrColorShadow during the first layout.
        mDrSeleteBox = (BitmapDrawable) mDrawimage.setDrawableImg("snote_colorchip_select_box", 25, 25);
        mDrColorShadow = (BitmapDrawable) mDrawimage.setDrawableImg("snote_colorchip_shadow", 25, 25);
        mDrUserColor = (BitmapDrawable) mDrawimage.setDrawableImg("snote_colorbox_mini", 25, 25);

        // Chooses the normal or dimmed picker icon the same way setColorPickerEnable does.
        if (mIsColorPickerEnable) {
            mDrSpoid = (BitmapDrawable) mDrawimage.setDrawableImg("snote_color_spoid_normal", 26, 26);
        } else {
            mDrSpoid = (BitmapDrawable) mDrawimage.setDrawableImg("snote_color_spoid_dim", 26, 26);
        }

    }

    /**
     * Sets the listener to receive notification of color changes.
     *
     * @param colorChanged
     * @param color
     */
    public void setInitialValue(OnColorChangedListener colorChanged, int color) {
        // reg. listener
        mColorChangeListener = colorChanged;
        // default setting
        setSelectBoxPos(color);
    }

    /**
     * Recomputes chip geometry on every size change. mCanvasRect becomes non-null here, and the
     * drawing helpers require that before they draw anything.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int pl = getPaddingLeft();
        int pr = getPaddingRight();
        int pt = getPaddingTop();
        int pb = getPaddingBottom();

        mCanvasRect = new Rect(pl + getLeft(), pt + getTop(), getRight() - pr, getBottom() - pb);
        mItemW = mDrawimage.getIntValueAppliedDensity(25.0f);
        mItemH = mDrawimage.getIntValueAppliedDensity(25.0f);
        mItemOffsetLeft = mDrawimage.getIntValueAppliedDensity(28.0f);
        mItemOffsetTop = mDrawimage.getIntValueAppliedDensity(30.0f);

        mItemRect = new Rect(0, 0, mItemW, mItemH);
        // Builds a rectangle that is ITEM_BORDER_WIDTH larger on every side than a chip.
        // drawSeleteBox later resets it to the chip bounds with set(mItemRect).
        mSelectRect = new Rect(mItemRect.left - ITEM_BORDER_WIDTH, mItemRect.top - ITEM_BORDER_WIDTH,
                mItemRect.right + ITEM_BORDER_WIDTH, mItemRect.bottom + ITEM_BORDER_WIDTH);

        mDrColorShadow.setBounds(mItemRect);
    }


    /**
     * Moves the selection on the linear 0..13 index, so LEFT from 7 lands on 6 at the end of the
     * row above. A move that would leave 0..13 (UP from 3, or RIGHT from 13) falls through to
     * super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        Log.d("SpenColorPaletteView", "keycode = " + keyCode);

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if ((mSeletedItem - 1 >= 0) && (mSeletedItem - 1 < COLOR_NUM_MAX)) {
                    --mSeletedItem;
                    mcurrentFocus = mSeletedItem;
                    playSoundEffect(SoundEffectConstants.CLICK);
                    invalidate();
                    return result;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                // UP subtracts one row of 7. For example, 9 goes to 2, while 4 would give -3 and
                // is rejected.
                if ((mSeletedItem - COLOR_COLUMN_NUM >= 0) && (mSeletedItem - COLOR_COLUMN_NUM < COLOR_NUM_MAX)) {
                    mSeletedItem -= COLOR_COLUMN_NUM;
                    mcurrentFocus = mSeletedItem;
                    playSoundEffect(SoundEffectConstants.CLICK);
                    invalidate();
                    return result;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:

                if ((mSeletedItem + 1 >= 0) && (mSeletedItem + 1 < COLOR_NUM_MAX)) {
                    ++mSeletedItem;
                    mcurrentFocus = mSeletedItem;
                    playSoundEffect(SoundEffectConstants.CLICK);
                    invalidate();
                    return result;
                }
                break;
            // Confirms the current chip, including the custom slot or the picker sentinel, and
            // consumes the key even when no listener is set.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:

                if (mColorChangeListener != null) {
                    if (mSeletedItem >= 0 && mSeletedItem < mColorTable.length) {
                        mColorChangeListener.colorChanged(mColorTable[mSeletedItem], mSeletedItem);
                    }
                }
                playSoundEffect(SoundEffectConstants.CLICK);
                return result;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // DOWN adds 7. For example, 5 goes to 12, while 8 would give 15 and is rejected.
                if ((mSeletedItem + COLOR_COLUMN_NUM >= 0) && (mSeletedItem + COLOR_COLUMN_NUM < COLOR_NUM_MAX)) {
                    mSeletedItem += COLOR_COLUMN_NUM;
                    mcurrentFocus = mSeletedItem;
                    playSoundEffect(SoundEffectConstants.CLICK);
                    invalidate();
                    return result;
                }
                break;
            default:
                break;
        }

        // Keys this view does not handle go to View's default handling, so its return value
        // decides whether the event is consumed.
        result = super.onKeyDown(keyCode, event);
        return result;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getPaddingLeft() + 0, getPaddingTop() + 0);

        // adjust the view height to the number of color rows once
        if (mFirstExecuted) {
            ViewGroup.LayoutParams params;
            params = getLayoutParams();
            int vall = getWidth() / COLOR_COLUMN_NUM;
            float intt = (float) mColorTable.length / COLOR_COLUMN_NUM;
            params.height = ((int) intt + (intt > ((int) intt) ? 1 : 0)) * vall + getPaddingBottom() + 1;
            setLayoutParams(params); // the view height must be changed
            mFirstExecuted = false;


        }
        // onDrawColorSet declares IOException, so it is caught here and the selection box is still
        // drawn afterward.
        try {
            onDrawColorSet(canvas);
        } catch (IOException e) {
            e.printStackTrace();
        }


        // draw select box
        drawSeleteBox(canvas);
        canvas.restore();

    }


    /**
     * Set back to false after the first draw has resized the layout, so setLayoutParams is not
     * called on every frame.
     */
    private boolean mFirstExecuted = true;//for the adjust a height of this layout's size.

    /**
     * Walks the 14 table entries row by row, moving a chip rectangle right by mItemOffsetLeft per
     * column. At a scale of 1 the chips start at x = 0, 28, 56, up to 168, in rows at y = 0 and
     * 30.
     */
    private void onDrawColorSet(Canvas canvas) throws IOException {
        if (mCanvasRect != null) {
            if (mItemRect == null) {
                mItemRect = new Rect(0, 0, mItemW, mItemH);
            }
            Rect colorChipRect = new Rect(mItemRect);
            for (int colorRowIdx = 0; colorRowIdx < COLOR_ROW_NUM; colorRowIdx++) {
                for (int colorColIdx = 0; colorColIdx < COLOR_COLUMN_NUM; colorColIdx++) {
                    int color = mColorTable[(colorRowIdx * COLOR_COLUMN_NUM) + colorColIdx];
                    mColorPaint.setColor(color);

                    // The custom slot shows the rainbow image until it has been tapped. After that
                    // it draws its stored color with the shadow overlay.
                    if (color == USER_COLOR) {
                        if (isRainbow) {
                            mDrUserColor.setBounds(colorChipRect);
                            mDrUserColor.draw(canvas);

                        } else {
                            canvas.drawRect(colorChipRect, mColorPaint);
                            mDrColorShadow.setBounds(colorChipRect);
                            mDrColorShadow.draw(canvas);
                        }
                    } else if (color == SPOID_ICON) {
                        mDrSpoid.setBounds(colorChipRect);
                        // The picker icon is skipped if its bitmap is missing or already recycled.
                        if (mDrSpoid.getBitmap() != null && !mDrSpoid.getBitmap().isRecycled()) {
                            mDrSpoid.draw(canvas);
                        }
                    } else {
                        canvas.drawRect(colorChipRect, mColorPaint);

                        mDrColorShadow.setBounds(colorChipRect);
                        mDrColorShadow.draw(canvas);
                    }

                    colorChipRect.offset(mItemOffsetLeft, 0);
                }
                // Offsetting by -left returns x to 0 and moves down one row, regardless of how far
                // the row advanced.
                colorChipRect.offset(-colorChipRect.left, mItemOffsetTop);
            }
        }
    }

    /**
     * Converts the linear index to column and row. Index 9 gives column 2 and row 1, so at a scale
     * of 1 the box moves by (56, 30). Index -1 draws nothing.
     */
    private void drawSeleteBox(Canvas canvas) {
        if (mSeletedItem != -1 && mCanvasRect != null) {
            int colIdx = mSeletedItem % COLOR_COLUMN_NUM;
            int rowIdx = mSeletedItem / COLOR_COLUMN_NUM;

            if (mItemRect == null) {
                mItemRect = new Rect(0, 0, mItemW, mItemH);
            }
            if (mSelectRect == null) {
                mSelectRect = new Rect(mItemRect.left - ITEM_BORDER_WIDTH, mItemRect.top - ITEM_BORDER_WIDTH,
                        mItemRect.right + ITEM_BORDER_WIDTH, mItemRect.bottom + ITEM_BORDER_WIDTH);
            }
            // This set discards the border-expanded size, so the box bounds always equal one
            // chip's bounds before the offset.
            mSelectRect.set(mItemRect);
            mSelectRect.offset(colIdx * mItemOffsetLeft, rowIdx * mItemOffsetTop);

            mDrSeleteBox.setBounds(mSelectRect);
            mDrSeleteBox.draw(canvas);
        }
    }

    /**
     * Always returns true, so the view consumes the whole gesture. Only ACTION_DOWN picks a chip
     * and notifies the listener; other actions keep the existing selection and just redraw.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int seletedItem = mSeletedItem;
        switch (event.getAction()) {       // was button pressed(selection box must appear) ?
            case MotionEvent.ACTION_DOWN: {
                seletedItem = getColorIdx(event.getX(), event.getY());
                // A click sounds for every chip except the picker button, which sounds only while
                // the picker is enabled.
                if (seletedItem < COLOR_NUM_MAX - 1 || mIsColorPickerEnable) {
                    playSoundEffect(SoundEffectConstants.CLICK);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL: {
                break;
            }
        }
        // A down on the custom slot selects it and turns off the rainbow image, but unlike other
        // chips it does not update mcurrentFocus.
        if (seletedItem == CUSTOM_COLOR_IDX) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mSeletedItem = seletedItem;
                if (isRainbow) {
                    isRainbow = false;
                }
            }
        } else if (seletedItem != COLOR_NUM_MAX - 1 || mIsColorPickerEnable) {
            mSeletedItem = seletedItem;
            mcurrentFocus = mSeletedItem;
        }

        if (mColorChangeListener != null) {
            if (mSeletedItem >= 0 && mSeletedItem < mColorTable.length) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        mColorChangeListener.colorChanged(mColorTable[mSeletedItem], mSeletedItem);
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_CANCEL: {
                        break;
                    }
                }
            }
        }
        invalidate();    // request view draw

        return true;
    }

    /**
     * Maps a touch point to a grid index. Column n ends at 25n + 3(n - 1) units and row n ends
     * before 25n, and points past the last column or row clamp to it. At a scale of 1, (60, 10)
     * gives column 3 and row 1, which is index 2, and (40, 30) gives index 8.
     */
    private int getColorIdx(float x, float y) {
        if (mCanvasRect != null) {
            if (mItemRect == null) {
                int mItem_y = mDrawimage.getIntValueAppliedDensity(25.0f);
                mItemRect = new Rect(0, 0, mItemW, mItem_y);
            }
            int xIdx = 1;
            for (; xIdx <= COLOR_COLUMN_NUM; xIdx++) {

                if (x <= mItemRect.width() * xIdx + (xIdx - 1) * mDrawimage.getIntValueAppliedDensity(3.0f)) {
                    break;
                }
            }
            int yIdx = 1;
            for (; yIdx <= COLOR_ROW_NUM; yIdx++) {
                if (y < mItemRect.height() * yIdx) {
                    break;
                }
            }
            if (xIdx > COLOR_COLUMN_NUM) {
                xIdx = COLOR_COLUMN_NUM;
            }
            if (yIdx > COLOR_ROW_NUM) {
                yIdx = COLOR_ROW_NUM;
            }
            return (yIdx - 1) * (COLOR_COLUMN_NUM) + (xIdx - 1);
        }
        // Before the first layout there is no canvas rectangle, so every touch maps to chip 0.
        return 0;
    }

    /**
     * Move the selection box to the position of the specified color
     *
     * @param color
     */
    public void setSelectBoxPos(int color) {
        // Searches the current table from the end, so a color that appears twice selects the
        // higher index. A color with no match sets -1 and hides the box.
        int setColor;

        // black is mapped to the default color
        if (color == 0xff000000) {
            setColor = DEFAULT_COLOR;
        } else {
            setColor = color;
        }

        // Forces the alpha byte to 0xFF, so 0x00FF0000 is matched as 0xFFFF0000.
        setColor |= (0xff << 24); // force full opacity

        // verify position of the color added to the palette
        int exnum = mColorTable.length - 1;
        int index;
        for (index = exnum; index >= 0; index--) {
            if (setColor == mColorTable[index]) {
                mSeletedItem = index;
                break;
            }
        }
        if (index < 0) {
            mSeletedItem = -1;
        } else {
            mcurrentFocus = mSeletedItem;
        }

        invalidate();
    }

    /**
     * @hide
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // Losing focus hides the box by setting -1. Regaining focus restores the index saved in
        // mcurrentFocus by the last key, touch or lookup.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            mSeletedItem = mcurrentFocus;
            invalidate();
        } else {
            mSeletedItem = -1;
            invalidate();
        }
    }

    /**
     * Returns the selected table entry, which can be the SPOID_ICON sentinel when the picker
     * button is selected. Returns USER_COLOR when there is no selection.
     */
    public int getColor() {
        if (mSeletedItem >= 0 && mSeletedItem < mColorTable.length) {
            return mColorTable[mSeletedItem];
        }

        return USER_COLOR;
    }

    /**
     * Sets the selected color as default.
     *
     * @param color
     */
    public void setColor(int color) {
        int checkColor;

        // checkColor forces full opacity for matching, while nTransparentTable keeps only the
        // caller's alpha byte to decide which branch to take.
        checkColor = color | (0xff << 24);

        int nTransparentTable = (color & (0xff << 24));

        int index;

        // The reserved alpha 0xFE always stores the color, made opaque, into slot 12 of the flat
        // table and of all four sets.
        if (nTransparentTable == 0xfe000000) {
            // select the custom colour for the reserved alpha value.
            mSeletedItem = CUSTOM_COLOR_IDX;
            mColorTable[CUSTOM_COLOR_IDX] = checkColor;
            for (int i = 0; i < mColorTableSet.length; i++) {
                mColorTableSet[i][CUSTOM_COLOR_IDX] = checkColor;
            }

            IS_COLOR_GRADATION_SELECT = true;
        } else {
            // select the default colour.
            int exnum = mColorTable.length - 1;
            // First tries the current table, from index 13 down, against the opaque color.
            for (index = exnum; index >= 0; index--) {
                if (checkColor == mColorTable[index]) {
                    mSeletedItem = index;
                    IS_COLOR_GRADATION_SELECT = false;
                    break;
                }
            }

            if (index < 0) {
                // if match any color from gradation table.
                exnum = mColorTableSet[0].length - 1;
                int tblIndex;
                for (tblIndex = exnum - 1; tblIndex >= 0; tblIndex--) {
                    if (checkColor == mColorTableSet[0][tblIndex] ||
                            checkColor == mColorTableSet[1][tblIndex] ||
                            checkColor == mColorTableSet[2][tblIndex] ||
                            checkColor == mColorTableSet[3][tblIndex]) {
                        mSeletedItem = -1;

                        break;
                    }
                }
                // nor, match any color from gradationtable, insert custom table.
                if (tblIndex < 0) {
                    mSeletedItem = CUSTOM_COLOR_IDX;
                    mColorTable[CUSTOM_COLOR_IDX] = checkColor;
                    for (int i = 0; i < mColorTableSet.length; i++) {
                        mColorTableSet[i][CUSTOM_COLOR_IDX] = checkColor;
                    }

                    IS_COLOR_GRADATION_SELECT = true;
                }
            }
        }

        invalidate();
    }

    /**
     * Set the color to custom posistion.
     *
     * @param SetColor
     */
    public void setColorPickerColor(int SetColor) {

        // Only a fully transparent color gets its alpha forced to 0xFF. Any other alpha is stored
        // unchanged.
        if ((SetColor & (0xff << 24)) == 0) {
            SetColor |= (0xff << 24);
        }

        mSeletedItem = CUSTOM_COLOR_IDX;
        mColorTable[CUSTOM_COLOR_IDX] = SetColor;
        // Slot 12 is written in every set, so the custom color stays the same after switching
        // tables.
        for (int i = 0; i < mColorTableSet.length; i++) {
            mColorTableSet[i][CUSTOM_COLOR_IDX] = SetColor;
        }


        invalidate();
    }

    /**
     * Set the interrupted event color to custom position.
     */
    public void setColorPickerMode() {
        // Changes only the index. The stored custom color is unchanged, and no redraw is requested
        // here.
        mSeletedItem = CUSTOM_COLOR_IDX;
    }

    /**
     * Implemented by the owner of the palette. It is called on ACTION_DOWN and on D-pad center or
     * Enter, with the table value at the selected index and that index.
     */
    interface OnColorChangedListener {
        /**
         * Called when the color is changed
         *
         * @param color new color
         * @param colorIdx Color index in color set
         */
        public void colorChanged(int color, int colorIdx);
    }

}
