/*
 * Builds in code a panel with a title row (indicator, centered text, close button) and a body
 * holding two equal lasso and rectangle buttons. The chosen type lives in mSettingInfo: a button
 * press writes it and pushes it to the canvas view, while setCanvasView and setInfo only pull a
 * type in and refresh the buttons. Touches on the title drag the panel: the down event records raw
 * coordinates and starting margins, moves place the panel through SpenSettingPanelPlacement, and
 * the up event reports a move. close releases drawables and drops the canvas and listener
 * references.
 */
package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;

/**
 * The selection setting panel: chooses whether the selection tool draws a free lasso or a
 * rectangle. The choice goes to the canvas at once. The panel is dragged by its title.
 */
@SuppressLint({ "ViewConstructor" })
public class SpenSettingSelectionLayout extends LinearLayout {
    /**
     * Told when the panel is dragged to a new place.
     */
    public interface ActionListener {
        void onMoved();
    }

    /**
     * Told when the panel itself is shown or hidden.
     */
    public interface ViewListener {
        void onVisibilityChanged(int visibility);
    }

    public static final int VIEW_MODE_NORMAL = 0;
    public static final int VIEW_MODE_TITLE = 1;
    // Selection types of SpenSettingSelectionInfo.type.
    private static final int SELECTION_TYPE_LASSO = 0;
    private static final int SELECTION_TYPE_RECTANGLE = 1;
    // These sizes are unscaled units, turned into pixels by getIntValueAppliedDensity with the
    // clamped scale.
    private static final int TOTAL_LAYOUT_WIDTH = 247;
    private static final int TITLE_LAYOUT_HEIGHT = 41;
    private static final int BUTTON_HEIGHT = 48;
    private static final String titleCenterPath = "snote_popup_title_center";
    private static final String bodyPath = "snote_popup_bg_left";
    private static final String exitPath = "snote_popup_close";
    private static final String exitPressPath = "snote_popup_close_press";
    private static final String exitFocusPath = "snote_popup_close_focus";
    private static final String indicatorPath = "snote_popup_title_bended";
    private static final String buttonPath = "snote_popup_btn_normal";
    private static final String buttonPressPath = "snote_popup_btn_press";
    private static final String buttonFocusPath = "snote_popup_btn_focus";

    private final Context mContext;
    private final RelativeLayout mCanvasLayout;
    private final SPenImageUtil mDrawableImg;
    private final SPenTextUtil mStringUtil;
    private SpenSettingViewInterface mCanvasView;
    // Only its type field is read or written by the panel.
    private SpenSettingSelectionInfo mSettingInfo = new SpenSettingSelectionInfo();
    private ActionListener mActionListener;
    private ViewListener mVisibilityListener;
    private int mViewMode = VIEW_MODE_NORMAL;
    private View mTitleLayout;
    private ImageView mIndicator;
    private View mBodyLayout;
    private Button mLassoButton;
    private Button mRectangleButton;
    // Drag state captured on touch-down and read by later move and up events.
    private float mDownX;
    private float mDownY;
    private int mDownLeft;
    private int mDownTop;

    public SpenSettingSelectionLayout(Context context, String customImagePath, RelativeLayout relativeLayout) {
        this(context, customImagePath, relativeLayout, 1.0f);
    }

    public SpenSettingSelectionLayout(Context context, String customImagePath, RelativeLayout relativeLayout,
            float ratio) {
        super(context);
        mContext = context;
        mCanvasLayout = relativeLayout;
        // The same scale clamp as the pen setting panel.
        float scale = Math.max(0.85f, Math.min(2.0f, ratio));
        mDrawableImg = new SPenImageUtil(context, customImagePath, scale);
        mStringUtil = new SPenTextUtil(context);
        initView();
        // The panel starts hidden; no visibility listener is set yet, so nothing is reported.
        setVisibility(View.GONE);
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(mDrawableImg.getIntValueAppliedDensity(TOTAL_LAYOUT_WIDTH),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        RelativeLayout title = new RelativeLayout(mContext);
        title.setBackground(mDrawableImg.setDrawableImg(titleCenterPath));
        mIndicator = new ImageView(mContext);
        mIndicator.setImageDrawable(mDrawableImg.setDrawableImg(indicatorPath));
        // Stays hidden until setIndicatorPosition is given a position.
        mIndicator.setVisibility(View.GONE);
        // Added before the text and close button, so those draw above it in the RelativeLayout.
        title.addView(mIndicator, new RelativeLayout.LayoutParams(mDrawableImg.getIntValueAppliedDensity(19),
                mDrawableImg.getIntValueAppliedDensity(TITLE_LAYOUT_HEIGHT)));
        TextView titleText = new TextView(mContext);
        titleText.setText(mStringUtil.setString("string_selection_mode"));
        titleText.setTextColor(Color.BLACK);
        titleText.setGravity(Gravity.CENTER);
        // The size is set in pixels, so the scaled value 17 is used as is.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDrawableImg.getIntValueAppliedDensity(17));
        title.addView(titleText, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageButton exit = new ImageButton(mContext);
        exit.setBackground(mDrawableImg.setDrawableSelectImg(exitPath, exitPressPath, exitFocusPath));
        exit.setContentDescription(mStringUtil.setString("string_close"));
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only hides the panel; references stay bound, and the hide is reported
                // through onVisibilityChanged.
                setVisibility(View.GONE);
            }
        });
        RelativeLayout.LayoutParams exitParams = new RelativeLayout.LayoutParams(
                mDrawableImg.getIntValueAppliedDensity(38), mDrawableImg.getIntValueAppliedDensity(36));
        exitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        exitParams.addRule(RelativeLayout.CENTER_VERTICAL);
        title.addView(exit, exitParams);
        // Consuming the down event keeps the move and up events coming to this listener.
        title.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return moveByTitle(event);
            }
        });
        mTitleLayout = title;
        addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mDrawableImg.getIntValueAppliedDensity(TITLE_LAYOUT_HEIGHT)));

        LinearLayout body = new LinearLayout(mContext);
        body.setOrientation(LinearLayout.HORIZONTAL);
        body.setBackground(mDrawableImg.setDrawableImg(bodyPath));
        int padding = mDrawableImg.getIntValueAppliedDensity(8);
        body.setPadding(padding, padding, padding, padding);
        mLassoButton = typeButton("string_lasso", SELECTION_TYPE_LASSO);
        mRectangleButton = typeButton("string_rectangle", SELECTION_TYPE_RECTANGLE);
        // Zero width with weight 1 splits the body width evenly; the second button gets its own
        // copy of the params.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0,
                mDrawableImg.getIntValueAppliedDensity(BUTTON_HEIGHT), 1.0f);
        body.addView(mLassoButton, buttonParams);
        body.addView(mRectangleButton, new LinearLayout.LayoutParams(buttonParams));
        mBodyLayout = body;
        addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Highlights whatever type the new info object starts with.
        updateTypeButtons();
    }

    private Button typeButton(String textName, final int type) {
        Button button = new Button(mContext);
        button.setText(mStringUtil.setString(textName));
        button.setTextColor(Color.BLACK);
        button.setBackground(mDrawableImg.setDrawableSelectImg(buttonPath, buttonPressPath, buttonFocusPath,
                buttonPressPath));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType(type);
            }
        });
        return button;
    }

    /**
     * Takes the chosen selection type and hands it to the canvas.
     */
    private void selectType(int type) {
        // The local type and highlight change even when no canvas is set.
        mSettingInfo.type = type;
        updateTypeButtons();
        if (mCanvasView != null) {
            // The canvas's current info is reused so only its type changes and its other fields
            // keep their values; a null info is replaced by a new object.
            SpenSettingSelectionInfo info = mCanvasView.getSelectionSettingInfo();
            if (info == null) {
                info = new SpenSettingSelectionInfo();
            }
            info.type = type;
            mCanvasView.setSelectionSettingInfo(info);
        }
    }

    private void updateTypeButtons() {
        mLassoButton.setSelected(mSettingInfo.type == SELECTION_TYPE_LASSO);
        mRectangleButton.setSelected(mSettingInfo.type == SELECTION_TYPE_RECTANGLE);
    }

    private boolean moveByTitle(MotionEvent event) {
        // Dragging needs margin-based params, as inside a RelativeLayout; otherwise the touch is
        // not consumed and the panel stays put.
        if (!(getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return false;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Raw screen coordinates are used because the panel moves under the finger, which
            // would shift view-relative coordinates.
            mDownX = event.getRawX();
            mDownY = event.getRawY();
            mDownLeft = params.leftMargin;
            mDownTop = params.topMargin;
            return true;
        case MotionEvent.ACTION_MOVE:
            // The new place is the starting margin plus the finger's travel; down at raw x 100
            // with left margin 40, then a move to 130, asks for x 70.
            setPosition(mDownLeft + Math.round(event.getRawX() - mDownX), mDownTop + Math.round(event.getRawY() - mDownY));
            return true;
        case MotionEvent.ACTION_UP:
            // The current margins are compared with those at touch-down, so a tap that moves
            // nothing does not report.
            if (mActionListener != null && (params.leftMargin != mDownLeft || params.topMargin != mDownTop)) {
                mActionListener.onMoved();
            }
            return true;
        default:
            // Other actions, such as cancel, are not consumed and leave the recorded start in
            // place.
            return false;
        }
    }

    /**
     * Places the panel at x, y inside the canvas, keeping it whole on screen.
     */
    public void setPosition(int x, int y) {
        SpenSettingPanelPlacement.place(this, mCanvasLayout, x, y);
    }

    /**
     * Points the title's indicator at x, the position of the toolbar button that opened the
     * panel; a negative x hides it.
     */
    public void setIndicatorPosition(int x) {
        SpenSettingPanelPlacement.placeIndicator(mIndicator, x);
    }

    public void setCanvasView(SpenSettingViewInterface canvasView) {
        mCanvasView = canvasView;
        // A canvas with info overwrites the local type, so a choice made earlier with no canvas is
        // replaced; a null canvas or null info leaves the local type.
        if (mCanvasView != null && mCanvasView.getSelectionSettingInfo() != null) {
            mSettingInfo.type = mCanvasView.getSelectionSettingInfo().type;
            updateTypeButtons();
        }
    }

    public void setInfo(SpenSettingSelectionInfo settingInfo) {
        // A null info is ignored and the current type stays.
        if (settingInfo == null) {
            return;
        }
        // Only the type is copied, and it is not pushed to the canvas.
        mSettingInfo.type = settingInfo.type;
        updateTypeButtons();
    }

    public SpenSettingSelectionInfo getInfo() {
        // A new object is returned, so changes by the caller do not reach the panel.
        SpenSettingSelectionInfo info = new SpenSettingSelectionInfo();
        info.type = mSettingInfo.type;
        return info;
    }

    /**
     * In the title mode only the title shows.
     */
    public void setViewMode(int viewMode) {
        mViewMode = viewMode;
        // The raw mode is stored, and any value other than VIEW_MODE_TITLE shows the body.
        mBodyLayout.setVisibility(viewMode == VIEW_MODE_TITLE ? View.GONE : View.VISIBLE);
    }

    public int getViewMode() {
        return mViewMode;
    }

    public void setActionListener(ActionListener listener) {
        mActionListener = listener;
    }

    public void setVisibilityChangedListener(ViewListener listener) {
        mVisibilityListener = listener;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This callback also runs when an ancestor's visibility changes, so only changes of the
        // panel itself are reported.
        if (changedView == this && mVisibilityListener != null) {
            mVisibilityListener.onVisibilityChanged(visibility);
        }
    }

    public void close() {
        // Releases the drawables of both sections and drops the canvas and listener references;
        // the views stay in the panel.
        mDrawableImg.unbindDrawables(mTitleLayout);
        mDrawableImg.unbindDrawables(mBodyLayout);
        mCanvasView = null;
        mActionListener = null;
        mVisibilityListener = null;
    }
}
