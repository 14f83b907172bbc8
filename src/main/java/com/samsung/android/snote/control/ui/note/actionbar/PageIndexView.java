/*
 * Draws a vertical strip of coloured page-index tabs onto a canvas beside a note page, sized to
 * the current zoom, and shows a floating title label when a tab is hovered. showResizeIndexView
 * stores the PageIndexManager and, if the zoom is within getDispDocMaxZoom, calls
 * setIndexPosition. setIndexPosition works out the strip's start point with getDestX and getDestY.
 * It then walks every index, asks PageIndexViewInterface where that index's page lies relative to
 * the current one, and draws it with DrawIndexItem, which takes a drawable from getBackgroundResId
 * and scales it. Each returned rectangle is recorded back into the manager, and the current page's
 * title is drawn last with drawIdexTitle. The drawing methods read mPageIndexVieManager, so
 * showResizeIndexView must run before them.
 */
package com.samsung.android.snote.control.ui.note.actionbar;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.PageIndexManager;
import com.samsung.android.snote.control.core.note.PageIndexItem;

public class PageIndexView {
    /**
     * Used both as the halving divisor in position maths and, plus one, as the 3 px gap between
     * stacked tabs.
     */
    private static final int DIVIDE_PIXEL = 2;
    /**
     * Zoom factors: 80 and 56 are the divisors in getScaleValue, 177, 100 and 62 are maxima from
     * getDispDocMaxZoom, and 83 is the tablet landscape threshold in getDestY.
     */
    private static final float ZOOM_PERCENT_177 = 1.77777778f;
    private static final float ZOOM_PERCENT_100 = 1.0f;
    private static final float ZOOM_PERCENT_80 = 0.8f;
    private static final float ZOOM_PERCENT_62 = 0.625f;
    private static final float ZOOM_PERCENT_56 = 0.5625f;
    private static final float ZOOM_PERCENT_83 = 0.8333333f;
    /**
     * Tab heights in dp; DrawIndexItem converts them with convertDpToPx and multiplies by the zoom
     * scale.
     */
    private static final float CURRENT_SCALE_HEIGHT = 154.0f;
    private static final float CURRENT_SCALE_HEIGHT_TABLET = 186.0f;
    private static final float CURRENT_SCALE_LANDSCAPE_HEIGHT = 88.0f;
    private static final float LANDSCAPETEMPLATE_SCALE_HEIGHT = 21.0f;
    private static final float LANDSCAPETEMPLATE_SCALE_HEIGHT_TABLE = 34.0f;
    /**
     * Upper bound on the landscape scale returned by getScaleValue.
     */
    private static final float LIMIT_SCALE_LANDSCAPE = 1.25f;
    /**
     * Position 3 of each background array, the enlarged current-page drawable; the three status
     * values 0 to 2 below double as array positions.
     */
    private static final int CURRENT_PAGE_PORTRAIT = 3;
    private static final int CURRENT_PAGE = 0;
    private static final int BACK_PAGE = 1;
    private static final int PASS_PAGE = 2;

    /**
     * Inflated from a ViewStub on the first hover and reused afterwards; null until then.
     */
    private FrameLayout mAirViewLayout;
    private final boolean mIsLandscapeTemplateCurrentNote;
    private final Activity mActivity;
    /**
     * Cleared by onDestroy, while getDestY and setIndexPosition call it without a null check, so
     * drawing must not run after onDestroy.
     */
    private SMultiWindowActivity mMultiWindow;
    private final PageIndexViewInterface mIndexViewInterface;
    /**
     * Null until showResizeIndexView stores a non-empty manager.
     */
    private PageIndexManager mPageIndexVieManager = null;

    /**
     * Page index background bitmap
     * index 0 : front index bg
     * index 1 : back index bg
     * index 2 : dim index bg
     * index 3 : current page index bg
     */
    private final int[] mIndexBg01 = new int[] {
            R.drawable.snote_view_index_front_01,
            R.drawable.snote_view_index_back_01,
            R.drawable.snote_view_index_dim_01,
            R.drawable.snote_view_index_max_01
    };

    /**
     * Same four-slot layout as mIndexBg01; arrays 01 to 12 pair in order with
     * PageIndexManager.INDEXCOLOR[0] to [11].
     */
    private final int[] mIndexBg02 = new int[] {
            R.drawable.snote_view_index_front_02,
            R.drawable.snote_view_index_back_02,
            R.drawable.snote_view_index_dim_02,
            R.drawable.snote_view_index_max_02

    };

    private final int[] mIndexBg03 = new int[] {
            R.drawable.snote_view_index_front_03,
            R.drawable.snote_view_index_back_03,
            R.drawable.snote_view_index_dim_03,
            R.drawable.snote_view_index_max_03

    };

    private final int[] mIndexBg04 = new int[] {
            R.drawable.snote_view_index_front_04,
            R.drawable.snote_view_index_back_04,
            R.drawable.snote_view_index_dim_04,
            R.drawable.snote_view_index_max_04

    };

    private final int[] mIndexBg05 = new int[] {
            R.drawable.snote_view_index_front_05,
            R.drawable.snote_view_index_back_05,
            R.drawable.snote_view_index_dim_05,
            R.drawable.snote_view_index_max_05

    };

    private final int[] mIndexBg06 = new int[] {
            R.drawable.snote_view_index_front_06,
            R.drawable.snote_view_index_back_06,
            R.drawable.snote_view_index_dim_06,
            R.drawable.snote_view_index_max_06

    };

    private final int[] mIndexBg07 = new int[] {
            R.drawable.snote_view_index_front_07,
            R.drawable.snote_view_index_back_07,
            R.drawable.snote_view_index_dim_07,
            R.drawable.snote_view_index_max_07

    };

    private final int[] mIndexBg08 = new int[] {
            R.drawable.snote_view_index_front_08,
            R.drawable.snote_view_index_back_08,
            R.drawable.snote_view_index_dim_08,
            R.drawable.snote_view_index_max_08

    };

    private final int[] mIndexBg09 = new int[] {
            R.drawable.snote_view_index_front_09,
            R.drawable.snote_view_index_back_09,
            R.drawable.snote_view_index_dim_09,
            R.drawable.snote_view_index_max_09

    };

    private final int[] mIndexBg10 = new int[] {
            R.drawable.snote_view_index_front_10,
            R.drawable.snote_view_index_back_10,
            R.drawable.snote_view_index_dim_10,
            R.drawable.snote_view_index_max_10
    };

    private final int[] mIndexBg11 = new int[] {
            R.drawable.snote_view_index_front_11,
            R.drawable.snote_view_index_back_11,
            R.drawable.snote_view_index_dim_11,
            R.drawable.snote_view_index_max_11,
    };

    private final int[] mIndexBg12 = new int[] {
            R.drawable.snote_view_index_front_12,
            R.drawable.snote_view_index_back_12,
            R.drawable.snote_view_index_dim_12,
            R.drawable.snote_view_index_max_12
    };

    /**
     * Compared exactly against width times height, so an HD panel matches in either orientation.
     */
    private static final int HD_DEVICE = 1280 * 720;
    /**
     * Value from getIndexPosition that makes setIndexPosition stop drawing at once.
     */
    public static final int INDEX_DISP_ERROR = -600;

    public PageIndexView(Activity activity, PageIndexViewInterface indexInterface,
            boolean isLandscapeTemplateCurrentNote) {
        this.mActivity = activity;
        this.mIndexViewInterface = indexInterface;
        this.mIsLandscapeTemplateCurrentNote = isLandscapeTemplateCurrentNote;
        this.mMultiWindow = new SMultiWindowActivity(this.mActivity);
    }

    /**
     * Picks the colour's array by string equality with INDEXCOLOR entries, falling back to
     * mIndexBg01 when nothing matches. Only a null colour clamps the position: anything outside 0
     * to 2 becomes 1. For example, a null colour with position 3 yields the back drawable, not the
     * max one. Non-null colours index the array directly.
     */
    private int getBackgroundResId(String color, int position) {

        int resId;

        if (color == null) {
            if (2 < position || 0 > position) {
                position = 1;
            }
            resId = this.mIndexBg01[position];
        } else if (color.equals(PageIndexManager.INDEXCOLOR[0])) {
            resId = this.mIndexBg01[position];
        } else if (color.equals(PageIndexManager.INDEXCOLOR[1])) {
            resId = this.mIndexBg02[position];
        } else if (color.equals(PageIndexManager.INDEXCOLOR[2])) {
            resId = this.mIndexBg03[position];
        } else if (color.equals(PageIndexManager.INDEXCOLOR[3])) {
            resId = this.mIndexBg04[position];
        } else if (color.equals(PageIndexManager.INDEXCOLOR[4])) {
            resId = this.mIndexBg05[position];
        } else if (color.equals(PageIndexManager.INDEXCOLOR[5])) {
            resId = this.mIndexBg06[position];
        } else if (color.equals(PageIndexManager.INDEXCOLOR[6])) {
            resId = this.mIndexBg07[position];
        } else if (color.equals(PageIndexManager.INDEXCOLOR[7])) {
            resId = this.mIndexBg08[position];
        } else if (color.equals(PageIndexManager.INDEXCOLOR[8])) {
            resId = this.mIndexBg09[position];
        } else if (color.equals(PageIndexManager.INDEXCOLOR[9])) {
            resId = this.mIndexBg10[position];
        } else if (color.equals(PageIndexManager.INDEXCOLOR[10])) {
            resId = this.mIndexBg11[position];
        } else if (color.equals(PageIndexManager.INDEXCOLOR[11])) {
            resId = this.mIndexBg12[position];
        } else {
            resId = this.mIndexBg01[position];
        }

        return resId;
    }

    /**
     * Drops the multi-window helper reference.
     */
    public void onDestroy() {
        if (this.mMultiWindow != null) {
            this.mMultiWindow = null;
        }
    }

    public void hideHoverIndexView() {

        if (this.mAirViewLayout != null) {
            this.mAirViewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lazily inflates the hover layout and sets the item's title. It then places the layout
     * centred vertically on the tab plus a dimension offset. On tablets the layout's right edge
     * goes at the tab's centre X plus an offset. On phones its left edge goes one text width left
     * of the tab's left edge. The widths come from the last layout pass, before the new text is
     * measured.
     */
    public void showHoverIndexView(int index, int idx, PageIndexItem getItem) {

        // inflate replaces the stub in the hierarchy, so the null check on mAirViewLayout keeps
        // inflation to the first call.
        if (this.mAirViewLayout == null && this.mActivity != null) {
            ViewStub AirViewStub = (ViewStub)this.mActivity.findViewById(R.id.viewpage_index_airview_layout);
            this.mAirViewLayout = (FrameLayout)AirViewStub.inflate();
        }
        if (this.mAirViewLayout == null) {
            return;
        }
        TextView airviewIndexText = (TextView)this.mAirViewLayout.findViewById(R.id.textView_airview_event);

        if (airviewIndexText == null || this.mActivity == null) {
            return;
        }

        airviewIndexText.setText(getItem.getPageIndexTitle());
        int titleTextWidth = airviewIndexText.getWidth();
        int xPosOffset = (int)this.mActivity.getResources().getDimension(R.dimen.snote_index_layout_hover_x);
        int yPosOffset = (int)this.mActivity.getResources().getDimension(R.dimen.snote_index_layout_hover_y);

        int pointX;
        int pointY;

        if (isTablet()) {
            pointX = getItem.getRectIndexArea().centerX() - this.mAirViewLayout.getWidth() + xPosOffset;
            pointY = getItem.getRectIndexArea().centerY() - this.mAirViewLayout.getHeight() / DIVIDE_PIXEL + yPosOffset;
        } else {
            pointX = getItem.getRectIndexArea().left - titleTextWidth;
            pointY = getItem.getRectIndexArea().centerY() - this.mAirViewLayout.getHeight() / DIVIDE_PIXEL + yPosOffset;
        }

        this.mAirViewLayout.setX(pointX);
        this.mAirViewLayout.setY(pointY);
        this.mAirViewLayout.bringToFront();
        this.mAirViewLayout.setVisibility(View.VISIBLE);

        return;
    }

    /**
     * Compares raw pixel sizes, unlike isLandScapeScreen, which reads the configuration; a square
     * display counts as not portrait.
     */
    private boolean isPortrait() {
        DisplayMetrics metrics = new DisplayMetrics();
        this.mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels < metrics.heightPixels;
    }

    /**
     * Normalises zoom to a scale factor. Portrait: 0.8 gives 1.0 and 0.4 gives 0.5. Landscape:
     * 0.5625 gives 1.0, while 0.9 gives 1.6, which is capped to 1.25.
     */
    private float getScaleValue(float currentZoomPercent) {

        float ret;

        if (isPortrait()) {
            ret = currentZoomPercent / ZOOM_PERCENT_80;
        } else {
            ret = currentZoomPercent / ZOOM_PERCENT_56;
            if (ret > LIMIT_SCALE_LANDSCAPE) {
                ret = LIMIT_SCALE_LANDSCAPE;
            }
        }
        return ret;
    }

    /**
     * At density 2.0, 154 dp becomes 308 px.
     */
    public float convertDpToPx(float dp) {
        return dp * this.mActivity.getResources().getDisplayMetrics().density;
    }


    /**
     * Draws the page title in white, 23 px on HD-area displays and 35 px otherwise, rotated 90
     * degrees so it runs down the tab. The pivot is shifted by the text's vertical centre, which
     * is negative because bounds sit above the baseline. The text is centred horizontally on cx
     * before rotation. The rotation stays on the canvas, and setIndexPosition calls this only
     * after all tabs are drawn.
     */
    public void drawIdexTitle(int pageIdx, Canvas canvas, int cx, int cy) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect textRect = new Rect();

        String text = this.mPageIndexVieManager.getPageIndexTitles(pageIdx);
        if (text != null) {
            paint.getTextBounds(text, 0, text.length(), textRect);
            // This translate pair cancels out and leaves the canvas where it was.
            canvas.translate(cx, cy);
            paint.setStyle(Paint.Style.FILL);
            canvas.translate(-cx, -cy);

            if (getHdDevice())
                paint.setTextSize(23.0f);
            else
                paint.setTextSize(35.0f);

            paint.setColor(Color.WHITE);
            canvas.rotate(90, cx, cy + textRect.exactCenterY());
            canvas.drawText(text, cx - (int)(paint.measureText(text) / 2.0f), cy, paint);
        }
    }
    /**
     * Chooses the drawable for the status, decodes it, and rescales only its height for the cases
     * below, keeping the native width. It draws the result at (destX, destY) and returns the
     * covered rectangle. Any exception while choosing falls back to the default back drawable.
     * Example: a phone in portrait at zoom 0.8 with density 2 gives scale 1.0, so the current tab
     * is 154 × 2 × 1.0 = 308 px tall.
     */
    public Rect DrawIndexItem(int pageIdx, int IndexStatus, Canvas canvas,
            float destX, float destY, float currentZoomPercent, float maxZoomPercent) {

        Bitmap ResizeBg = null;
        Bitmap tempBitmap = null;
        Rect IndexRect = new Rect();

        float scale_percent = getScaleValue(currentZoomPercent);

        int ResourceId;

        try {
            if (isTablet()) {

                if (IndexStatus == CURRENT_PAGE) {
                    ResourceId = getBackgroundResId(this.mPageIndexVieManager
                            .getPageIndexColors(pageIdx), CURRENT_PAGE_PORTRAIT);
                } else {
                    ResourceId = getBackgroundResId(this.mPageIndexVieManager
                            .getPageIndexColors(pageIdx), IndexStatus);
                }
            } else {
                // True only for the current page of a note that is not a landscape template;
                // otherwise the status picks slot 0 to 2 directly.
                boolean iscurrentPageOrLandscape = (IndexStatus == CURRENT_PAGE && !this.mIsLandscapeTemplateCurrentNote);

                if (iscurrentPageOrLandscape) {
                    ResourceId = getBackgroundResId(this.mPageIndexVieManager
                            .getPageIndexColors(pageIdx), CURRENT_PAGE_PORTRAIT);
                } else {
                    ResourceId = getBackgroundResId(this.mPageIndexVieManager
                            .getPageIndexColors(pageIdx), IndexStatus);
                }
            }
        } catch (Exception e) {
            ResourceId = this.mIndexBg01[BACK_PAGE];
        }

        if (IndexStatus == CURRENT_PAGE) {
            tempBitmap = BitmapFactory.decodeResource(this.mActivity.getResources(), ResourceId);

            // A landscape-template current tab is scaled only on a tablet in non-landscape
            // orientation; otherwise it keeps the decoded size.
            if (this.mIsLandscapeTemplateCurrentNote) {
                if (isTablet() && !isLandScapeScreen()) {
                    float height = convertDpToPx(CURRENT_SCALE_HEIGHT_TABLET);
                    scale_percent = height * scale_percent;
                    ResizeBg = Bitmap.createScaledBitmap(tempBitmap, tempBitmap.getWidth(), (int)(scale_percent), true);
                    canvas.drawBitmap(ResizeBg, destX, destY, null);
                } else {
                    ResizeBg = tempBitmap;
                    canvas.drawBitmap(tempBitmap, destX, destY, null);
                }
            } else if (isPortrait()) {
                float height;
                if (isTablet()) {
                    height = convertDpToPx(CURRENT_SCALE_HEIGHT_TABLET);
                    scale_percent = height * scale_percent;
                } else {
                    height = convertDpToPx(CURRENT_SCALE_HEIGHT);
                    scale_percent = height * scale_percent;
                }
                ResizeBg = Bitmap.createScaledBitmap(tempBitmap, tempBitmap.getWidth(), (int) (scale_percent), true);
                canvas.drawBitmap(ResizeBg, destX, destY, null);
            } else {
                float height;
                if (isTablet()) {
                    height = convertDpToPx(CURRENT_SCALE_HEIGHT_TABLET);
                    scale_percent = height * scale_percent;
                } else {
                    height = convertDpToPx(CURRENT_SCALE_LANDSCAPE_HEIGHT);
                    scale_percent = height * scale_percent;
                }
                ResizeBg = Bitmap.createScaledBitmap(tempBitmap, tempBitmap.getWidth(), (int) (scale_percent), true);
                canvas.drawBitmap(ResizeBg, destX, destY, null);
            }
        } else if (this.mIsLandscapeTemplateCurrentNote && isPortrait()) {
            tempBitmap = BitmapFactory.decodeResource(this.mActivity.getResources(), ResourceId);
            float height ;
            if (isTablet()) {
                height = convertDpToPx(LANDSCAPETEMPLATE_SCALE_HEIGHT_TABLE);
                scale_percent = height * scale_percent;
            } else {
                height = convertDpToPx(LANDSCAPETEMPLATE_SCALE_HEIGHT);
                scale_percent = height * scale_percent;
            }
            ResizeBg = Bitmap.createScaledBitmap(tempBitmap, tempBitmap.getWidth(), (int) (scale_percent), true);
            canvas.drawBitmap(ResizeBg, destX, destY, null);
        } else {
            tempBitmap = BitmapFactory.decodeResource(this.mActivity.getResources(), ResourceId);
            canvas.drawBitmap(tempBitmap, destX, destY, null);
            ResizeBg = tempBitmap;
        }

        // The rectangle must be built before the bitmaps are recycled, since it reads their sizes;
        // float positions are truncated.
        int indexAreaWidth = (int)destX + ResizeBg.getWidth();
        int indexAreaHeight = (int)destY + ResizeBg.getHeight();
        IndexRect.set((int)destX, (int)destY, indexAreaWidth, indexAreaHeight);

        if (tempBitmap != null && !tempBitmap.isRecycled()) {
            tempBitmap.recycle();
        }

        // createScaledBitmap can hand back the source bitmap, so isRecycled guards the second
        // recycle.
        if (ResizeBg != null && !ResizeBg.isRecycled()) {
            ResizeBg.recycle();
        }

        return IndexRect;
    }

    /**
     * Returns the top of the first tab for one of four layouts. Default portrait example: padding
     * 10, viewHeight 1000, pageHeight 1200 and ratio 0.5 give 10 + (1000 − 600) / 2 = 210.
     */
    private float getDestY(float currentZoomPercent, float maxZoomPercent,
            float viewHeight, float pageHeight) {

        float startPosY;
        float ratio = currentZoomPercent / maxZoomPercent;

        int currentPageFloatingPaddingTop = (int) this.mActivity.getResources().getDimension(
                R.dimen.snote_index_layout_portrait_offset_top);
        int currentPageMarginTopInPortrait = (int) this.mActivity.getResources().getDimension(
                R.dimen.snote_index_layout_portrait_margin_top);
        int currentPageMarginTopInLandscape = (int) this.mActivity.getResources().getDimension(
                R.dimen.snote_index_layout_landscape_margin_top);

        if (this.mIsLandscapeTemplateCurrentNote) {
            if (isLandScapeScreen()) {
                // In multi-window the landscape margin scales by current zoom over 1.0 instead of
                // over the maximum.
                float zoomPercent = mMultiWindow.isMultiWindow() ? ZOOM_PERCENT_100 : maxZoomPercent;
                startPosY = (viewHeight / DIVIDE_PIXEL) - (currentPageMarginTopInLandscape * (currentZoomPercent / zoomPercent));
            } else {
                startPosY = (viewHeight / DIVIDE_PIXEL) - (currentPageMarginTopInPortrait * ratio);
            }
        }  else if (isLandScapeScreen()) {

            // Tablet landscape below 0.8333 zoom moves the strip down by half of the view's
            // shrink. Zoom 0.5 gives ratio 0.6, so a 1000 px view adds 200 to the padding.
            boolean isUnder83Percent = isTablet() && currentZoomPercent < ZOOM_PERCENT_83;

            if (isUnder83Percent) {
                float zoomRatio = currentZoomPercent / ZOOM_PERCENT_83;
                startPosY = currentPageFloatingPaddingTop + ((viewHeight - (zoomRatio * viewHeight)) / DIVIDE_PIXEL);
            } else {
                startPosY = currentPageFloatingPaddingTop;
            }
        } else if (mMultiWindow.isMultiWindow()) {
            float marginTop = currentPageMarginTopInPortrait * (currentZoomPercent / maxZoomPercent);
            startPosY = currentPageFloatingPaddingTop + (currentPageMarginTopInPortrait - marginTop)
                    / (currentZoomPercent * DIVIDE_PIXEL);
        } else {
            startPosY = currentPageFloatingPaddingTop + (viewHeight - (ratio * pageHeight)) / DIVIDE_PIXEL;
        }

        return startPosY;
    }

    /**
     * Returns the strip's left edge, measured from the view's right side. On tablets the maximum
     * zoom is replaced by the fit-width ratio. Example: viewWidth 1000, max 1.0, current 0.6 and
     * padding 20 give marginDis 400, then 400 / 2 + 20 = 220, so the result is 780. At maximum
     * zoom the result is viewWidth minus the padding.
     */
    private float getDestX(float currentZoomPercent, float maxZoomPercent,
            float viewWidth, float pageWidth) {
        int currentPageFloatingPaddingRight = (int) this.mActivity.getResources().getDimension(
                R.dimen.snote_index_layout_margin_zoom_left);

        if (isTablet()) {
            maxZoomPercent = viewWidth / pageWidth;
        }

        float marginDis = viewWidth * (maxZoomPercent - currentZoomPercent);
        return viewWidth - (int)(marginDis / (DIVIDE_PIXEL * maxZoomPercent) + currentPageFloatingPaddingRight);
    }

    /**
     * Draws every tab top to bottom and records each rectangle in the manager. It returns without
     * drawing when the zoom exceeds the maximum.
     */
    public void setIndexPosition(float currentZoomPercent, float maxZoomPercent, float viewWidth,
            float viewHeight, Canvas canvas, float pageHeight, float pageWidth) {
        float destY;
        float destX;
        Rect rect = null;

        Rect FontArea = null;
        int pageTitleIdx = 0;
        int IndexStatus = 0;

        if (currentZoomPercent > maxZoomPercent) {
                return;
        }

        // In multi-window landscape the maximum is scaled by the window's share of the full
        // display width.
        if (this.mMultiWindow.isMultiWindow() && isLandScapeScreen()) {
            maxZoomPercent = (viewWidth * maxZoomPercent) / getFullScreenWidth();
        }

        destX = getDestX(currentZoomPercent, maxZoomPercent, viewWidth, pageWidth);
        destY = getDestY(currentZoomPercent, maxZoomPercent, viewHeight, pageHeight);

        // Old rectangles are cleared so that only tabs drawn this pass are recorded.
        this.mPageIndexVieManager.clearPageIndexDraw();

        for (int i = 0; i < this.mPageIndexVieManager.getPageIndexCount(); i++) {

            // An entry missing colour, title or id ends the whole pass. Tabs already drawn remain,
            // and no title is drawn.
            if (this.mPageIndexVieManager.getPageIndexColors(i) == null ||
                    this.mPageIndexVieManager.getPageIndexTitles(i) == null ||
                    this.mPageIndexVieManager.getPageIndexIds(i) == null) {
                return;
            }

            int myPosition = this.mIndexViewInterface.getIndexPosition(this.mPageIndexVieManager.getPageIndexIds(i));

            if (myPosition == INDEX_DISP_ERROR) {
                return;
            }
            // Position 0 is the current page, a positive position is a back page and a negative
            // one is a passed page.
            if (myPosition >= 0) {
                if (myPosition == 0) {
                    IndexStatus = CURRENT_PAGE;
                } else {
                    IndexStatus = BACK_PAGE;
                }
            } else {
                IndexStatus = PASS_PAGE;
            }

            switch (IndexStatus) {/* 0 - 2 */
                case CURRENT_PAGE:
                case BACK_PAGE:
                case PASS_PAGE:
                    rect = DrawIndexItem(i, IndexStatus, canvas, destX, destY, currentZoomPercent, maxZoomPercent);
                    if (IndexStatus == CURRENT_PAGE) {
                        FontArea = rect;
                        pageTitleIdx = i;
                    }
                    break;
                default:
                    break;
            }

            // Each following tab starts 3 px below the previous tab's bottom.
            destY = rect.bottom + DIVIDE_PIXEL + 1;

            this.mPageIndexVieManager.setPageIndexDraw(i, rect);
        }

        // Phones skip the title for landscape-template notes; tablets always draw it.
        if (FontArea != null) {
            if (isTablet()) {
                drawIdexTitle(pageTitleIdx, canvas, FontArea.centerX(), FontArea.centerY());
            } else if (!this.mIsLandscapeTemplateCurrentNote) {
                drawIdexTitle(pageTitleIdx, canvas, FontArea.centerX(), FontArea.centerY());
            }
        }
    }

    /**
     * Maximum zoom at which the strip is shown. Phones use the interface ratio for
     * landscape-template notes, otherwise 1.0 in portrait and 1.777… in landscape. Tablets use
     * 0.625 or 1.0 for landscape templates, otherwise the interface ratio.
     */
    public float getDispDocMaxZoom() {
        float max_zoom_scale;
        if (!isTablet()) {
            if (this.mIsLandscapeTemplateCurrentNote) {
                max_zoom_scale = this.mIndexViewInterface.getRatio();
            } else if (isPortrait()) {
                max_zoom_scale = ZOOM_PERCENT_100;
            } else {
                max_zoom_scale = ZOOM_PERCENT_177;
            }
        } else if (this.mIsLandscapeTemplateCurrentNote) {
            if (isPortrait()) {
                max_zoom_scale = ZOOM_PERCENT_62;
            } else {
                max_zoom_scale = ZOOM_PERCENT_100;
            }
        } else {
            max_zoom_scale = this.mIndexViewInterface.getRatio();
        }
        return max_zoom_scale;
    }

    /**
     * An empty manager draws nothing and is not stored. getDispDocMaxZoom is evaluated twice with
     * the same inputs.
     */
    public void showResizeIndexView(float currentZoomPercent, float viewWidth,
            float viewHeight, float pageHeight, float pageWidth,
            Canvas canvas, PageIndexManager PageIndexManger) {

        if (PageIndexManger.getPageIndexCount() > 0) {
            this.mPageIndexVieManager = PageIndexManger;
            if (currentZoomPercent <= getDispDocMaxZoom()) {
                setIndexPosition(currentZoomPercent, getDispDocMaxZoom(), viewWidth, viewHeight,
                        canvas, pageHeight, pageWidth);
            }
        }
    }

    /**
     * Read from a boolean resource, so it follows the resource qualifiers for the current
     * configuration.
     */
    private boolean isTablet() {
        return this.mActivity.getResources().getBoolean(R.bool.tablet_config);
    }

    private boolean isLandScapeScreen() {
        return this.mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Full display width, used by setIndexPosition to rescale the maximum zoom in multi-window
     * landscape.
     */
    private int getFullScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        this.mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    private boolean getHdDevice() {
        DisplayMetrics metrics = new DisplayMetrics();
        this.mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (metrics.widthPixels * metrics.heightPixels == HD_DEVICE) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isLandScapeTemplate() {
        return this.mIsLandscapeTemplateCurrentNote;
    }

    /**
     * Callback into the host: getRatio feeds getDispDocMaxZoom, and getIndexPosition classifies
     * each index relative to the current page or returns INDEX_DISP_ERROR.
     */
    public interface PageIndexViewInterface {
        float getRatio();
        int getIndexPosition(String pageIndexId);
        void moveIndexPage(String pageIndexId);
    }
}
