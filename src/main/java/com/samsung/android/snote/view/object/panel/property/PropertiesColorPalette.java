/*
 * A color and width picker for object properties that reports each choice to a
 * ColorPaletteInterface supplied by the host. The constructor inflates the layout and builds a
 * GridPaletteAdapter over three pages of twelve preset colors, plus a custom cell and an
 * eyedropper cell. setUp must run next: it supplies the callback, the starting color, the width
 * range and the mode, and only then attaches the listeners. Grid taps, touches on the image
 * palette, eyedropper results and the fill checkbox all go through changeColor or changeNoColor.
 * The seek bar and the plus and minus buttons go through changeProgress. Both paths refresh the
 * preview and, when asked, forward the value to the interface, but they do nothing until setUpMode
 * clears isInitialize.
 */
package com.samsung.android.snote.view.object.panel.property;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.object.ObjectUtil;

/**
 * The panel is its own click listener for the two width step buttons and the two page buttons,
 * which are dispatched by view id in onClick.
 */
public class PropertiesColorPalette extends FrameLayout implements View.OnClickListener {
    private Context mContext;
    private LinearLayout mProgressLayout, mColorPaletteBackground;
    private LinearLayout mCheckBoxLayout;
    private CheckBox mCheckBox;
    private GridView mGridPalette;
    private GridPaletteAdapter mGridPaletteAdapter;
    private ImageView mImagePalette;
    Bitmap mImagePaletteBitmap;
    private ImageButton mProgressWidthMinusButton, mProgressWidthPlusButton;
    private ImageButton mGridPaletteLeftButton, mGridPaletteRightButton;
    private Drawable progressDrawable;
    SeekBar mSeekBar;
    private TextView mTextWidth;
    private ImageView mPreviewImageView;
    private FrameLayout mImagePaletteLayout;
    private ImageView mImagePaletteSelect;
    /**
     * Right after setUp, mCurrentProgress is an offset from mMinProgress, but once changeProgress
     * has run it is absolute (min plus the seek position). mCaculProgress is the seek range, max
     * minus min, and stays -1 until a range is supplied.
     */
    private int mCurrentColor, mCurrentProgress, mMinProgress = -1, mMaxProgress = -1, mCaculProgress = -1;
    /**
     * While true, changeColor and changeProgress return without effect, so adapter binds during
     * inflation cannot reach mInterface, which is null before setUp.
     */
    private boolean isInitialize = true;
    boolean pendingPlus, pendingMinus;
    /**
     * The row index is the page and the column index is the grid position. COLOR_PALETTE_NAME must
     * keep exactly the same shape, because getView indexes both tables with the same page and
     * position.
     */
    private static final int[][] COLOR_PALETTE_LIST = {
            {
                R.color.colorlist_fce33c, R.color.colorlist_fac74b, R.color.colorlist_cbe36c,
                R.color.colorlist_5bdd38, R.color.colorlist_41a526, R.color.colorlist_0e8019,
                R.color.colorlist_667f2a, R.color.colorlist_0e8064, R.color.colorlist_0b9b69,
                R.color.colorlist_055975, R.color.colorlist_114b9d, R.color.colorlist_0a296c
            }, {
                R.color.colorlist_ffffff, R.color.colorlist_fdff2d, R.color.colorlist_ff835d,
                R.color.colorlist_ff3b5b, R.color.colorlist_ff49c9, R.color.colorlist_ca85ff,
                R.color.colorlist_7a37de, R.color.colorlist_01942e, R.color.colorlist_38a8ff,
                R.color.colorlist_3367fd, R.color.colorlist_a6a5a5, R.color.colorlist_000000
            }, {
                R.color.colorlist_ffcdc1, R.color.colorlist_f9a48f, R.color.colorlist_f57e60,
                R.color.colorlist_ff95a5, R.color.colorlist_f54d67, R.color.colorlist_ed1a3b,
                R.color.colorlist_bc0421, R.color.colorlist_bc045b, R.color.colorlist_8b007b,
                R.color.colorlist_8c537a, R.color.colorlist_594254, R.color.colorlist_663010
            }
    };
    private static final int[][] COLOR_PALETTE_NAME = {
        {
            R.string.string_gold, R.string.string_orange, R.string.string_greenyellow,
            R.string.string_lime_green, R.string.string_seegreen, R.string.string_green,
            R.string.string_olivedrab, R.string.string_darkcyan, R.string.string_teal,
            R.string.string_steelblue, R.string.string_blue, R.string.string_darkblue
        }, {
            R.string.string_white, R.string.string_yellow, R.string.string_coral,
            R.string.string_tomato, R.string.string_hotpink, R.string.string_plum,
            R.string.string_blueviolet, R.string.string_forestgreen, R.string.string_dodgerblue,
            R.string.string_royalblue, R.string.string_darkgray, R.string.string_black
        }, {
            R.string.string_peachpuff, R.string.string_lightsalmon, R.string.string_darksalmon,
            R.string.string_lightpink, R.string.string_palevioletred, R.string.string_crimson,
            R.string.string_red, R.string.string_mediumvioletred, R.string.string_purple,
            R.string.string_mediumorchid, R.string.string_dimgray, R.string.string_saddlebrown
        }
    };
    /**
     * The grid cell whose selector overlay is showing; changeColor hides the previous one before
     * showing the new one.
     */
    private View mSeletedView;
    ColorPaletteInterface mInterface;
    /**
     * Position of the last chosen cell, or -1 before any choice. A value equal to the page length
     * means the custom cell, which matters when pages change.
     */
    private int mGridSelectPostion = -1;
    /**
     * Holds the color that was in effect when the no-color box was checked, so that unchecking it
     * can restore that color.
     */
    private int mSaveColor = 0;
    private GradientDrawable mPreviewDrawable;
    /**
     * A value of -1 means the preview bar height is the width value itself; any other value is
     * passed to ObjectUtil to convert the width.
     */
    private float mPtConstant;
    private COLOR_PALETTE_MODE mCurrentPaletteMode;

    /**
     * FILL shows the no-color checkbox and hides the width controls. FONT hides the width
     * controls, the preview and the checkbox. FRAME and LINE show the width controls.
     */
    public enum COLOR_PALETTE_MODE {
        MODE_FRAME,
        MODE_LINE,
        MODE_FILL,
        MODE_FONT
    }

    public PropertiesColorPalette(Context context) {
        super(context);
        init(context);
    }

    public PropertiesColorPalette(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PropertiesColorPalette(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The adapter is created before setUpView because setUpView attaches it to the grid view.
        mGridPaletteAdapter = new GridPaletteAdapter(mContext, COLOR_PALETTE_LIST, COLOR_PALETTE_NAME);
        setUpView();
    }

    // The grid ends with two extra cells: the custom (image palette) color and the spuit
    AdapterView.OnItemClickListener mGridItemClickListner = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // On the first tap the custom cell only reveals the image palette. Later taps, while
            // the palette is visible, apply the stored custom color, which falls back to white
            // when the -1 sentinel says none was picked yet.
            if (position == COLOR_PALETTE_LIST[0].length) {
                if (mImagePaletteLayout.getVisibility() == View.VISIBLE) {
                    if (mGridPaletteAdapter.getImagePaletteColor() == -1) {
                        mGridPaletteAdapter.setImagePaletteColor(getResources().getColor(android.R.color.white));
                    }
                    changeColor(mGridPaletteAdapter.getImagePaletteColor(), true,
                            mGridPaletteAdapter.getImagePaletteColorView(), position);
                } else {
                    mImagePaletteLayout.setVisibility(View.VISIBLE);
                }
            } else if (position == COLOR_PALETTE_LIST[0].length + 1) {
                showSpuitDialog();
            } else {
                // The adapter's current page picks the row and the tapped position picks the
                // column; for example, page 1 position 3 applies COLOR_PALETTE_LIST[1][3].
                changeColor(getResources().getColor(COLOR_PALETTE_LIST[mGridPaletteAdapter.getColorPage()][position]), true, view, position);
            }
        }
    };
    /**
     * On down, the host auto-scrolls and scrolling is disabled so the drag stays on the palette.
     * Every event samples the pixel under the finger and moves the marker. Only ACTION_UP passes
     * true, so the canvas gets one update per drag, on release, and scrolling is enabled again.
     */
    private final OnTouchListener mImagePaletteTouchListner = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mInterface.autoScroll();
                    mInterface.disableScroll(true);
                    // The drawing cache taken in setUpView can be null if the view had no size
                    // yet, so it is captured lazily on the first touch that needs it.
                    if (mImagePaletteBitmap == null) {
                        v.buildDrawingCache();
                        mImagePaletteBitmap = v.getDrawingCache();
                    }
                    setImagePalletSelect(mImagePaletteBitmap, (int)event.getX(), (int)event.getY(), false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mImagePaletteBitmap == null) {
                        v.buildDrawingCache();
                        mImagePaletteBitmap = v.getDrawingCache();
                    }
                    setImagePalletSelect(mImagePaletteBitmap, (int)event.getX(), (int)event.getY(), false);
                    break;
                case MotionEvent.ACTION_UP:
                    if (mImagePaletteBitmap == null) {
                        v.buildDrawingCache();
                        mImagePaletteBitmap = v.getDrawingCache();
                    }
                    setImagePalletSelect(mImagePaletteBitmap, (int)event.getX(), (int)event.getY(), true);
                    mInterface.disableScroll(false);
                        if (mImagePaletteBitmap != null && mImagePaletteBitmap.isRecycled()) {
                        mImagePaletteBitmap.recycle();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mInterface.disableScroll(false);
                    break;
                }
                return true;
            }
        };
    /**
     * While the user drags, only the preview, label and buttons follow the thumb. Releasing the
     * thumb sends the final value to the host.
     */
    private final SeekBar.OnSeekBarChangeListener mSeekbarListner = new SeekBar.OnSeekBarChangeListener() {
        int progress = 0;
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                progress = seekBar.getProgress();
                changeProgress(progress, true);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean isTouch) {
                this.progress = progress;
            if (isTouch) {
                changeProgress(progress, false);
            } else {
                // Programmatic changes, such as those from the plus and minus buttons, arrive with
                // isTouch false and are pushed to the host at once, one step per press.
                changeProgress(progress, true);
            }
            }
        };
    // Consumes touch events whose event time lies more than one second in the past
    private final OnTouchListener mOnTouchListner = new OnTouchListener() {
        // Attached only in MODE_LINE. Returning true swallows the event before the view handles
        // it; returning false lets normal handling go on.
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            long now = System.nanoTime();
            if (now - event.getEventTimeNanos() > 1000000000L) {
                return true;
            }
            return false;
        }
    };

    private void showSpuitDialog() {
        mInterface.createColorPicker();
    }

    /**
     * Passing -1 for min, max and ptConstant means no width range and no pt conversion, so the raw
     * progress is used.
     */
    public void setUp(ColorPaletteInterface paletteInterface, int color, int progress, COLOR_PALETTE_MODE mode) {
        setUp(paletteInterface, color, progress, -1, -1, -1, mode);
    }

    /**
     * Must run after construction and before any interaction, because listeners are registered at
     * its end and every callback uses mInterface. The incoming progress becomes a seek offset:
     * progress 12 with min 2 and max 20 gives range 18 and offset 10, and progress 25 would clamp
     * to 18.
     */
    public void setUp(ColorPaletteInterface paletteInterface, int color, float progress, float minProgress, float maxProgress, float ptConstant, COLOR_PALETTE_MODE mode) {
        mInterface = paletteInterface;
        mCurrentColor = color;
        mCurrentProgress = (int)progress;
        mCurrentPaletteMode = mode;
        mMinProgress = (int)minProgress;
        mMaxProgress = (int)maxProgress;
        // If either bound is -1, both are set to 0, so min plus the seek position equals the raw
        // progress. mCaculProgress then keeps its earlier value, which is -1 on a first call.
        if (mMaxProgress != -1 && mMinProgress != -1) {
            mCaculProgress = mMaxProgress - mMinProgress;
            mCurrentProgress -= mMinProgress;
            if (mCurrentProgress < 0) {
                mCurrentProgress = 0;
            } else if (mCurrentProgress > mCaculProgress) {
                mCurrentProgress = mCaculProgress;
            }
        } else {
            mMinProgress = 0;
            mMaxProgress = 0;
        }
        mPtConstant = ptConstant;
        // Fill mode is the only one with a no-color checkbox. In any other mode a zero color is
        // replaced with the black resource and reported to the host right away.
        if (mCurrentColor == 0 && mCurrentPaletteMode != COLOR_PALETTE_MODE.MODE_FILL) {
            mCurrentColor = mContext.getResources().getColor(
                    R.color.colorlist_000000);
            mInterface.changeColor(mCurrentColor);
        }
        // Passing true marks the adapter for initialization, so the next bind finds the cell that
        // matches this color and selects it.
        mGridPaletteAdapter.setCurrentColor(mCurrentColor, true);
        // Layer 1 of the seek bar's progress drawable is tinted with SRC_IN so the filled track
        // shows the current color.
        progressDrawable = ((LayerDrawable)mSeekBar.getProgressDrawable()).getDrawable(1);
        progressDrawable.setColorFilter(mCurrentColor,  PorterDuff.Mode.SRC_IN);
        ((LayerDrawable)mSeekBar.getProgressDrawable()).setDrawableByLayerId(1, progressDrawable);
        // setUpMode clears isInitialize and sets the seek maximum before setUpListner attaches the
        // listeners.
        setUpMode();
        setUpListner();
    }

    /**
     * The host calls this with the eyedropper result after createColorPicker. The color is stored
     * in the custom cell and applied with a canvas update, using the custom cell's position.
     */
    public void setSpuitColor(int color) {
        mGridPaletteAdapter.setImagePaletteColor(color);
        changeColor(color, true, mGridPaletteAdapter.getImagePaletteColorView(), COLOR_PALETTE_LIST[0].length);
    }

    private void setUpView() {
        LayoutInflater li = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the children, so the findViewById calls below
        // search this panel.
        View v = li.inflate(R.layout.insert_object_property_colorpalette, this);
        if(v != null) {
            mProgressLayout = (LinearLayout)findViewById(R.id.color_palette_progress_layout);
            mPreviewImageView = (ImageView)findViewById(R.id.color_palette_preview);
            mImagePaletteLayout = (FrameLayout)findViewById(R.id.color_palette_image_layout);
            mProgressWidthMinusButton = (ImageButton)findViewById(R.id.color_palette_progress_minus_btn);
            mProgressWidthPlusButton = (ImageButton)findViewById(R.id.color_palette_progres_plus_btn);
            mGridPaletteLeftButton = (ImageButton)findViewById(R.id.color_palette_grid_left_btn);
            mGridPaletteRightButton = (ImageButton)findViewById(R.id.color_palette_grid_right_btn);
            mTextWidth = (TextView)findViewById(R.id.color_palette_progress_text);
            mSeekBar = (SeekBar)findViewById(R.id.color_palette_progress_bar);
            mGridPalette = (GridView)findViewById(R.id.color_palette_grid_view);
            mImagePalette = (ImageView)findViewById(R.id.color_palette_image_view);
            mImagePalette.buildDrawingCache();
            mImagePaletteBitmap = mImagePalette.getDrawingCache();
            mImagePaletteSelect = (ImageView)findViewById(R.id.color_palette_image_select);
            mColorPaletteBackground = (LinearLayout)findViewById(R.id.color_palette_backgorund);
            mGridPalette.setAdapter(mGridPaletteAdapter);
            mCheckBoxLayout = (LinearLayout)findViewById(R.id.color_palette_checkbox_layout);
            mCheckBox = (CheckBox)findViewById(R.id.color_palette_checkbox);
            // Adds the checkbox gap dimension to the existing left padding and keeps the other
            // three sides.
            mCheckBox.setPadding(mCheckBox.getPaddingLeft() + mContext.getResources().getDimensionPixelSize(R.dimen.insert_object_property_arrange_checkbox_gap), mCheckBox.getPaddingTop(), mCheckBox.getPaddingRight(), mCheckBox.getPaddingBottom());
        }
    }

    private void setUpListner() {
        mGridPalette.setOnItemClickListener(mGridItemClickListner);
        mImagePalette.setOnTouchListener(mImagePaletteTouchListner);
        mSeekBar.setOnSeekBarChangeListener(mSeekbarListner);
        // Only line mode gets the stale-touch filter on its width controls, and only fill mode
        // gets the no-color checkbox handler.
        if (mCurrentPaletteMode == COLOR_PALETTE_MODE.MODE_LINE) {
            mSeekBar.setOnTouchListener(mOnTouchListner);
            mProgressWidthPlusButton.setOnTouchListener(mOnTouchListner);
            mProgressWidthMinusButton.setOnTouchListener(mOnTouchListner);
        } else if (mCurrentPaletteMode == COLOR_PALETTE_MODE.MODE_FILL) {
            mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    changeNoColor(mCheckBox.isChecked(), true);
                }
            });
        }
        mProgressWidthPlusButton.setOnClickListener(this);
        mProgressWidthMinusButton.setOnClickListener(this);
        mGridPaletteLeftButton.setOnClickListener(this);
        mGridPaletteRightButton.setOnClickListener(this);
    }

    /**
     * Stops at 0. setProgress fires the seek listener with isTouch false, so the new value reaches
     * the host.
     */
    void progressDown() {
        int tempProgress = mSeekBar.getProgress();
        if (tempProgress > 0) {
            mSeekBar.setProgress(tempProgress - 1);
        }
    }

    /**
     * The upper bound is the range when one was given, otherwise 100, which is the SeekBar's
     * default maximum.
     */
    void progressUp() {
        int tempProgress = mSeekBar.getProgress();
        if (mCaculProgress != -1) {
            if (tempProgress < mCaculProgress) {
                mSeekBar.setProgress(tempProgress + 1);
            }
        } else {
            if (tempProgress < 100) {
                mSeekBar.setProgress(tempProgress + 1);
            }
        }
    }

    /**
     * Shows or hides the sections for the mode. Setting the unchanged layout params back requests
     * a new layout. isInitialize is cleared before the seek bar is positioned, so changeProgress
     * takes effect, and it is called with false so the initial display is not sent to the host.
     */
    private void setUpMode() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mColorPaletteBackground.getLayoutParams();
        if (mCurrentPaletteMode == COLOR_PALETTE_MODE.MODE_FILL) {
            mProgressLayout.setVisibility(View.GONE);
            mCheckBoxLayout.setVisibility(View.VISIBLE);
        } else if (mCurrentPaletteMode == COLOR_PALETTE_MODE.MODE_FONT) {
            mProgressLayout.setVisibility(View.GONE);
            mPreviewImageView.setVisibility(View.GONE);
            mCheckBoxLayout.setVisibility(View.GONE);
        } else if (mCurrentPaletteMode == COLOR_PALETTE_MODE.MODE_FRAME) {
            mProgressLayout.setVisibility(View.VISIBLE);
            mCheckBoxLayout.setVisibility(View.GONE);
        } else if (mCurrentPaletteMode == COLOR_PALETTE_MODE.MODE_LINE) {
            mProgressLayout.setVisibility(View.VISIBLE);
            mCheckBoxLayout.setVisibility(View.GONE);
        }
        mColorPaletteBackground.setLayoutParams(lp);
        isInitialize = false;
        // Without a range the seek bar keeps whatever maximum it already has.
        if (mCaculProgress != -1) {
            mSeekBar.setMax(mCaculProgress);
        }
        mSeekBar.setProgress(mCurrentProgress);
        changeProgress(mCurrentProgress, false);
    }

    /**
     * Returns false and does nothing before initialization. Any real pick unchecks fill mode's
     * no-color box, moves the selector overlay from the old cell to the new one, retints the seek
     * track, refreshes the preview, and notifies the host only when isUpdateCanvas is set.
     * mSeletedView is updated last so the old overlay can be hidden first.
     */
    boolean changeColor(int color, boolean isUpdateCanvas, View selectColorView, int position) {
        if (isInitialize) {
            return false;
        }
        if (mCurrentPaletteMode == COLOR_PALETTE_MODE.MODE_FILL && mCheckBox.isChecked()) {
            mCheckBox.setChecked(false);
        }
        mGridSelectPostion = position;
        mCurrentColor = color;
        mGridPaletteAdapter.setCurrentColor(mCurrentColor, false);
        if (mSeletedView != null) {
            ((ImageView) mSeletedView.findViewById(R.id.colorPalette_color_item_selecter)).setVisibility(View.INVISIBLE);
        }
        if (selectColorView != null) {
            ((ImageView) selectColorView.findViewById(R.id.colorPalette_color_item_selecter)).setVisibility(View.VISIBLE);
        }
        // isShown is false in fill and font modes, where the width layout is GONE, so the tint is
        // skipped there.
        if (mSeekBar != null && mSeekBar.isShown()) {
            progressDrawable = ((LayerDrawable)mSeekBar.getProgressDrawable()).getDrawable(1);
            progressDrawable.setColorFilter(mCurrentColor,  PorterDuff.Mode.SRC_IN);
            ((LayerDrawable)mSeekBar.getProgressDrawable()).setDrawableByLayerId(1, progressDrawable);
        }
        changePreview();
        if (isUpdateCanvas) {
            mInterface.changeColor(color);
        }
        mSeletedView = selectColorView;
        return true;
    }
    /**
     * Checking hides the selector, saves the current color and switches to the transparent
     * resource. Unchecking restores the saved color, and reselects the cell only if the displayed
     * page is the one where that color was chosen. For example, pick on page 0, check, go to page
     * 1, uncheck: the color comes back but no cell is highlighted. The box is set at the end so
     * calls from the adapter keep it in sync.
     */
    void changeNoColor(boolean isCheck, boolean isUpdate) {
        if (isCheck) {
            if (mSeletedView != null) {
                ((ImageView) mSeletedView.findViewById(R.id.colorPalette_color_item_selecter)).setVisibility(View.INVISIBLE);
            }
            mSaveColor = mCurrentColor;
            mCurrentColor = getResources().getColor(R.color.color_transparent);
            changePreview();
            if (isUpdate) {
                mInterface.changeColor(mCurrentColor);
            }
        } else {
            mCurrentColor = mSaveColor;
            if (mGridPaletteAdapter.isCurrentColorPage()) {
                changeColor(mCurrentColor, isUpdate, mSeletedView, mGridSelectPostion);
            } else {
                changePreview();
                if (isUpdate) {
                    mInterface.changeColor(mCurrentColor);
                }
            }
        }
        mCheckBox.setChecked(isCheck);
    }
    /**
     * Converts the seek position back to an absolute value; min 2 with seek 10 gives 12, which is
     * stored, shown and, when asked, sent to the host.
     */
    void changeProgress(int progress, boolean isCanvasUpdate) {
        if (!isInitialize) {
            mCurrentProgress = mMinProgress + progress;
            changePreview();
            changeProgressText(progress);
            buttonUpdate(progress);
            if (isCanvasUpdate) {
                mInterface.changeProgress(mCurrentProgress);
            }
        }
    }

    /**
     * Disables minus at 0 and plus at the seek bar's maximum, so the step buttons cannot go past
     * either end.
     */
    private void buttonUpdate(int progress) {
        if (progress == 0) {
                mProgressWidthMinusButton.setEnabled(false);
                mProgressWidthPlusButton.setEnabled(true);
        } else if (progress == mSeekBar.getMax()) {
                mProgressWidthMinusButton.setEnabled(true);
                mProgressWidthPlusButton.setEnabled(false);
        } else {
                mProgressWidthMinusButton.setEnabled(true);
                mProgressWidthPlusButton.setEnabled(true);
        }
    }

    /**
     * The label shows the absolute value, min plus the seek position. Its left margin is the
     * usable track (seek width minus two thumb sizes plus the offset) scaled by progress over max.
     * For example, width 300, thumb 20 and offset 10 at progress 5 of 10 give 270 * 5 / 10 = 135
     * px. Multiplying before the integer division keeps the fraction from being lost.
     */
    private void changeProgressText(int progress) {
        int seekWidth = mContext.getResources().getDimensionPixelSize(R.dimen.insert_object_property_colorPalette_progress_bar_width);
        int thumWidth = mContext.getResources().getDimensionPixelSize(R.dimen.insert_object_property_colorPalette_progress_bar_height);
        int thumOffset = mContext.getResources().getDimensionPixelSize(R.dimen.insert_object_property_colorPalette_progress_bar_thumboffset);
            mTextWidth.setText(Integer.toString(mMinProgress + progress));
        LinearLayout.LayoutParams textWidthParam = (LinearLayout.LayoutParams) mTextWidth.getLayoutParams();
        // Keep the value label positioned above the seek bar thumb
        textWidthParam.leftMargin = ((seekWidth - thumWidth * 2) + thumOffset) *progress / mSeekBar.getMax();
            mTextWidth.setLayoutParams(textWidthParam);
            
    }
    /**
     * Fill mode shows an 80 by 80 swatch. Frame and line modes show a 300 wide bar whose height
     * follows the width value. Font mode shows no preview.
     */
    private void changePreview() {
        if (mCurrentPaletteMode == COLOR_PALETTE_MODE.MODE_FILL) {
            mPreviewDrawable = new GradientDrawable();
            mPreviewDrawable.setColor(mCurrentColor);
            mPreviewDrawable.setSize(80, 80);
            mPreviewImageView.setImageDrawable(mPreviewDrawable);
        } else if (mCurrentPaletteMode != COLOR_PALETTE_MODE.MODE_FONT) {
            mPreviewDrawable = new GradientDrawable();
            mPreviewDrawable.setColor(mCurrentColor);
            if (mPtConstant == -1) {
                mPreviewDrawable.setSize(300, mCurrentProgress);
            } else {
                int size = (int)ObjectUtil.changeToSdkLineSize(mContext, mCurrentProgress, mPtConstant);
                // A nonzero width that converts to 0 px is raised to 1 so the preview bar stays
                // visible.
                if(size == 0 && mCurrentProgress != 0) {
                    size = 1;
                }
                mPreviewDrawable.setSize(300, size);
            }
            mPreviewImageView.setImageDrawable(mPreviewDrawable);
        }
    }

    @Override
    public void onClick(View v) {
        // The page buttons pass the last selected position so the adapter can keep the custom
        // cell's page in step.
        switch (v.getId()) {
        case R.id.color_palette_progress_minus_btn:
            progressDown();
            break;
        case R.id.color_palette_progres_plus_btn:
            progressUp();
            break;
        case R.id.color_palette_grid_left_btn:
            mGridPaletteAdapter.setColorPageLeft(mGridSelectPostion);
            checkGridviewPaletteButton();
            break;
        case R.id.color_palette_grid_right_btn:
            mGridPaletteAdapter.setColorPageRight(mGridSelectPostion);
            checkGridviewPaletteButton();
            break;
        }
    }

    /**
     * Three pages give indices 0 to 2: left is disabled on page 0 and right on page 2. The
     * selector overlay shows only when the displayed page holds the current color, and it is left
     * alone while fill mode's no-color box is checked.
     */
    private void checkGridviewPaletteButton() {
        int currentPageCount = mGridPaletteAdapter.getColorPage();
        if (currentPageCount <= 0) {
            mGridPaletteLeftButton.setEnabled(false);
        } else {
            mGridPaletteLeftButton.setEnabled(true);
        }
        if (currentPageCount >= 2) {
            mGridPaletteRightButton.setEnabled(false);
        } else {
            mGridPaletteRightButton.setEnabled(true);
        }
        if (!(mCurrentPaletteMode == COLOR_PALETTE_MODE.MODE_FILL && mCheckBox.isChecked())) {
            if (mGridPaletteAdapter.isCurrentColorPage()) {
                if (mSeletedView != null) {
                    ((ImageView) mSeletedView.findViewById(R.id.colorPalette_color_item_selecter)).setVisibility(View.VISIBLE);
                }
            } else {
                if (mSeletedView != null) {
                    ((ImageView) mSeletedView.findViewById(R.id.colorPalette_color_item_selecter)).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Only alpha decides this; any color with alpha 0 counts as transparent whatever its RGB.
     */
    boolean isTransparent(int color) {
        int alpha = Color.alpha(color);
        if (alpha == 0) {
            return true;
        }
        return false;
    }

    /**
     * Clamps the point into [1, width-1] and [1, height-1] so getPixel stays inside the bitmap; on
     * a 200 px wide bitmap, x of -5 becomes 1 and x of 250 becomes 199. The marker is centered on
     * the sampled point, and the color goes to the custom cell.
     */
    void setImagePalletSelect(Bitmap imageMap, int x, int y, boolean isUpdate) {
        if (x < 1) {x = 1;}
        if (x >= imageMap.getWidth()) {x = imageMap.getWidth() - 1;}
        if (y < 1) {y = 1;}
        if (y >= imageMap.getHeight()) {y = imageMap.getHeight()- 1;}
        int selectColor = imageMap.getPixel(x, y);
        mImagePaletteSelect.setX(x - mImagePaletteSelect.getWidth() / 2);
        mImagePaletteSelect.setY(y - mImagePaletteSelect.getHeight() / 2);
        mGridPaletteAdapter.setImagePaletteColor(selectColor);
        changeColor(selectColor, isUpdate, mGridPaletteAdapter.getImagePaletteColorView(), COLOR_PALETTE_LIST[0].length);
    }

    /**
     * Always shows the page mColorPage and tracks the current color and the page it belongs to.
     * When isInitialize is set, the first bind that matches the current color selects that cell
     * and then clears the flag. mLastColorView keeps the custom cell's view for later updates.
     */
    class GridPaletteAdapter extends BaseAdapter {
        private final Context mContext;
        private final LayoutInflater mLayoutInflater;
        private View mLastColorView;
        private int mImagePaletteColor, mCurrentColor, mCurrentColorPage;
        /**
         * Starts on the middle of the three pages.
         */
        int mColorPage = 1;
        int[][] mColorList, mColorNameList;
        boolean isInitialize = false, isUpdate = false;

        public GridPaletteAdapter(Context context, int[][] colorList, int[][] colorNameList) {
            this.mContext = context;
            this.mImagePaletteColor = -1;
            this.mColorList = colorList;
            this.mColorNameList = colorNameList;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Twelve presets plus the custom cell and the eyedropper cell give 14 cells on every
            // page.
            return mColorList[0].length + 2;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are reused when offered; a new row is inflated with no parent.
                convertView = mLayoutInflater.inflate(R.layout.insert_object_property_colorpalette_color_item, null);
            }
            ImageView colorImageView = (ImageView) convertView.findViewById(R.id.colorPalette_color_item);
            if (position == mColorList[0].length) {
                // setImagePaletteColor and getImagePaletteColorView use this view, so the custom
                // cell must have been bound before they are called.
                mLastColorView = convertView;
                ImageView v = (ImageView)mLastColorView.findViewById(R.id.colorPalette_color_item);
                v.setContentDescription(mContext.getString(R.string.string_custom));
                // When the current color is a preset, the custom cell just shows its stored color
                // or the default box. isPreloadColor also records the preset's real page, and when
                // that page changed a rebind lets the earlier preset cells be checked against it.
                int previousColorPage = mCurrentColorPage;
                if (isPreloadColor(mCurrentColor)) {
                    if (mImagePaletteColor == -1) {
                        v.setBackgroundResource(R.drawable.snote_colorbox_mini);
                    } else {
                        v.setBackgroundColor(mImagePaletteColor);
                    }
                    if (mCurrentColorPage != previousColorPage) {
                        notifyDataSetChanged();
                    }
                } else {
                // A non-preset starting color is handled once: a transparent one checks the
                // no-color box without a host update, and any other color becomes the custom color
                // and selects this cell.
                if (isInitialize && mImagePaletteColor == -1) {
                    if (isTransparent(mCurrentColor)) {
                        changeNoColor(true, false);
                        v.setBackgroundResource(R.drawable.snote_colorbox_mini);
                    } else {
                        setImagePaletteColor(mCurrentColor);
                    changeColor(mCurrentColor, isUpdate, convertView, position);
                    }
                    isInitialize = isUpdate = false;
                } else if (mImagePaletteColor == -1) {
                    v.setBackgroundResource(R.drawable.snote_colorbox_mini);
                } else {
                    v.setBackgroundColor(mImagePaletteColor);
                }
                }
            } else if (position == mColorList[0].length + 1) {
                colorImageView.setImageResource(R.drawable.selector_insert_object_property_spoid);
                colorImageView.setContentDescription(mContext.getString(R.string.string_spuit));
            } else {
                colorImageView.setBackgroundColor(getResources().getColor(mColorList[mColorPage][position]));
                colorImageView.setContentDescription(mContext.getString(mColorNameList[mColorPage][position]));
                // During initialization, a preset cell is selected only when its color and the
                // displayed page both match the recorded current color and page.
                if (isInitialize &&  mCurrentColor ==  getResources().getColor(mColorList[mColorPage][position]) && mCurrentColorPage == mColorPage) {
                    changeColor(mCurrentColor, isUpdate, convertView, position);
                    isInitialize = isUpdate = false;
                }
            }
            return convertView;
        }

        /**
         * Scans all three pages, with 3 fixed to match the table. The first match wins for
         * duplicates and, as a side effect, records the color and its page.
         */
        private boolean isPreloadColor(int color) {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < mColorList[0].length; j++) {
                    if (color == getResources().getColor(mColorList[i][j])) {
                        mCurrentColor = color;
                        mCurrentColorPage = i;
                        return true;
                    }
                }
            }
            return false;
        }
        public void setImagePaletteColor(int color) {
            mImagePaletteColor =  color;
            mLastColorView.findViewById(R.id.colorPalette_color_item).setBackgroundColor(mImagePaletteColor);
        }

        public View getImagePaletteColorView() {
            return mLastColorView;
        }

        public int getImagePaletteColor() {
            return mImagePaletteColor;
        }

        /**
         * There is no bound check here; checkGridviewPaletteButton disables the button at the
         * edge. The custom cell appears on every page, so when it is the selection its page
         * follows: with custom selected on page 1, going left sets the current page to 0 and the
         * selector stays visible.
         */
        public void setColorPageLeft(int position) {
                mColorPage --;
            if (position == mColorList[0].length) {
                mCurrentColorPage = mColorPage;
            }
                notifyDataSetChanged();
        }

        public void setColorPageRight(int position) {
                mColorPage ++;
            if (position == mColorList[0].length) {
                mCurrentColorPage = mColorPage;
            }
                notifyDataSetChanged();
        }

        public int getColorPage() {
            return mColorPage;
        }

        public boolean isCurrentColorPage() {
            return (mColorPage == mCurrentColorPage);
        }

        /**
         * Records the displayed page as the color's page, which isPreloadColor may correct later.
         * Only a true flag triggers the rebind that makes the initial selection.
         */
        public void setCurrentColor(int color, boolean setInitialize) {
            mCurrentColor = color;
            mCurrentColorPage = mColorPage;
            if (setInitialize) {
                isInitialize = setInitialize;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * changeColor receives an ARGB int, which is transparent for no color, and changeProgress
     * receives the absolute width. createColorPicker starts the eyedropper, whose result comes
     * back through setSpuitColor. autoScroll and disableScroll bracket a drag on the image
     * palette.
     */
    public interface ColorPaletteInterface {
        public void changeColor(int color);
        public void changeProgress(int progress);
        public void createColorPicker();
        public void autoScroll();
        public void disableScroll(boolean checkScroll);
    }

    /** Sets the palette up for a PaletteController host, with no width range. */
    public void setup(PaletteController controller, int color, int progress, PropertyMode mode) {
        setUp(new ControllerInterface(controller), color, progress, COLOR_PALETTE_MODE.valueOf(mode.name()));
    }

    /** Sets the palette up for a PaletteController host with a width range from min to max. */
    public void bind(PaletteController controller, int color, float progress, float minProgress, float maxProgress, float ptConstant, PropertyMode mode) {
        setUp(new ControllerInterface(controller), color, progress, minProgress, maxProgress, ptConstant, COLOR_PALETTE_MODE.valueOf(mode.name()));
    }

    public int getCurrentColor() {
        return mCurrentColor;
    }

    /**
     * Hands the palette's callbacks to a PaletteController: a colour and a width to its selected
     * colour and alpha, the eyedropper to the end of its preview, which opens the colour picker,
     * and the image palette drag to its scroll and touch handling.
     */
    private static final class ControllerInterface implements ColorPaletteInterface {
        private final PaletteController controller;

        ControllerInterface(PaletteController controller) {
            this.controller = controller;
        }

        public void changeColor(int color) {
            controller.setSelectedColor(color);
        }

        public void changeProgress(int progress) {
            controller.setAlpha(progress);
        }

        public void createColorPicker() {
            controller.endPreview();
        }

        public void autoScroll() {
            controller.beginPreview();
        }

        public void disableScroll(boolean checkScroll) {
            controller.setTouching(checkScroll);
        }
    }
}
