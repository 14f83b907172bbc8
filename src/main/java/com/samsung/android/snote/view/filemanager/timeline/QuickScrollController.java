/*
 * Draws and drives a fast-scroll thumb with a text popup for the timeline list. Per-group child
 * counts and expanded flags, filled by the list view and recalculateGroups, feed layoutScrollbar.
 * It builds a pixel offset for every flat item and the scrollable range. Scroll callbacks then map
 * the list's current pixel offset to a thumb position in moveThumbTo, and updateLabel picks the
 * group under the thumb for the popup text. Touches on the thumb strip start a drag whose moves
 * are turned back into list pixels for scrollListBy, and the hide handler later sets idle so the
 * list view stops drawing the thumb.
 */
package com.samsung.android.snote.view.filemanager.timeline;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileGroup;
import com.samsung.android.snote.control.ui.filemanager.viewbylocation.ViewByResultAdapter;
import com.sec.android.touchwiz.widget.TwAbsListView;

import java.util.ArrayList;

public final class QuickScrollController implements TimeLineScrollCallback {
    
    /**
     * Message code the hide handler acts on; handling it marks the controller idle, which keeps
     * draw from showing the thumb.
     */
    static final int LABEL_HIDE = 200;
    private boolean dragging;
    private Context context;
    /**
     * Pixel sizes for 1, 2 and 3 dp, plus the touch-zone edge. These are static, so each new
     * controller rewrites them for all instances from its own context's density.
     */
    static int dpUnit;
    private static int gapPx;
    private static int marginPx;
    private static int scrollAreaLeft;
    private int viewWidth;
    private int viewHeight;
    private int thumbWidth;
    private int thumbHeight;
    private int popupHandlerWidth;
    private int popupHandlerHeight;
    private int popupWidth;
    private int popupHeight;
    private Rect labelBounds;
    /**
     * Scroll range in list pixels: total content height minus view height. maxOffset equals it
     * because minOffset is 0. A value of zero or below means the content fits, and scrollable
     * stays false.
     */
    private float scrollRange;
    private float maxOffset;
    float minOffset;
    /**
     * clampedOffset is rawOffset held within minOffset to maxOffset. lastOffset keeps the raw
     * offset from the latest thumb move, so a drag can compute how far to scroll.
     */
    float clampedOffset;
    float rawOffset;
    float lastOffset;
    private float thumbRatio;
    /**
     * thumbTravel is how far the thumb can move in pixels: view height minus popup height and
     * trackPadding. thumbRatio is the clamped offset as a fraction of maxOffset.
     */
    private float thumbTravel;
    private float trackHeight;
    private int itemHeight;
    private int totalHeight;
    private int groupHeight;
    private int thumbMarginLeft;
    int trackPadding;
    TextPaint labelPaint;
    private int labelMaxWidth;
    private int labelX2;
    int labelX;
    int labelY;
    private int handlerMarginTop;
    private int handlerMarginLeft;
    private int handleLeft;
    private float labelTextSize;
    private int popupMarginTop;
    private int popupMarginLeft;
    Drawable thumbDrawable;
    Drawable popupHandlerDrawable;
    Drawable popupDrawable;
    boolean idle;
    int groupCount;
    int itemCount;
    /**
     * Children counted per group, zero for a group whose expanded flag is false; updateLabel walks
     * it to map a flat position to a group.
     */
    int[] childCounts;
    float thumbOffset;
    float thumbMinOffset;
    int childTotal;
    TwAbsListView.OnScrollListener externalScrollListener;
    /**
     * Expanded state per group as this controller tracks it, indexed by group position.
     */
    boolean[] expandedFlags;
    boolean initialized;
    /**
     * Top pixel offset of each flat item, indexed by the list's flat position: a group row
     * followed by its visible child rows.
     */
    private int[] groupOffsets;
    TimeLineExpandableListView listView;
    boolean enabled;
    boolean scrollable;
    ExpandableListAdapter adapter;
    String labelText;
    Handler hideHandler;
    
    /**
     * Loads the three drawables and their intrinsic sizes, sets up a white anti-aliased label
     * paint of 15 dp, and derives margins from dp units. layoutScrollbar must run before the thumb
     * is drawn, since it sets the drawables' bounds.
     */
    public QuickScrollController(final Context context, final TimeLineExpandableListView listView) {
        this.labelText = "";
        this.hideHandler = new ScrollHideHandler(this);
        this.context = context;
        this.listView = listView;
        this.idle = true;
        this.scrollable = false;
        this.initialized = false;
        final float density = context.getResources().getDisplayMetrics().density;
        (this.labelPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG)).setColor(-1);
        this.labelPaint.setTextSize((int)(15.0f * density));
        this.labelPaint.setShadowLayer(1.0f, 0.0f, 1.0f, -1);
        this.thumbDrawable = context.getResources().getDrawable(R.drawable.quick_time_scroll);
        this.thumbWidth = this.thumbDrawable.getIntrinsicWidth();
        this.thumbHeight = this.thumbDrawable.getIntrinsicHeight();
        this.popupHandlerDrawable = context.getResources().getDrawable(R.drawable.quick_time_popup_handler);
        this.popupHandlerWidth = this.popupHandlerDrawable.getIntrinsicWidth();
        this.popupHandlerHeight = this.popupHandlerDrawable.getIntrinsicHeight();
        this.popupDrawable = context.getResources().getDrawable(R.drawable.quick_time_popup_01);
        this.popupWidth = this.popupDrawable.getIntrinsicWidth();
        this.popupHeight = this.popupDrawable.getIntrinsicHeight();
        QuickScrollController.dpUnit = toPixels(context, 1);
        QuickScrollController.gapPx = toPixels(context, 2);
        QuickScrollController.marginPx = toPixels(context, 3);
        // trackPadding is 14 times the 3 dp margin; at density 2 that is 6 px times 14, or 84 px.
        this.trackPadding = QuickScrollController.marginPx * 14;
        this.thumbMarginLeft = QuickScrollController.dpUnit;
        this.popupMarginTop = QuickScrollController.marginPx * 4;
        this.popupMarginLeft = QuickScrollController.marginPx * 4;
        this.handlerMarginTop = QuickScrollController.marginPx * 4;
        this.handlerMarginLeft = QuickScrollController.marginPx * 4;
        this.labelTextSize = (float)toPixels(context, 13);
    }
    
    /**
     * Rebuilds childCounts, childTotal and itemCount from expandedFlags and the adapter. It also
     * resets idle and scrollable, so the thumb stays hidden until layoutScrollbar runs again. With
     * three groups of 2, 5 and 4 children and only the middle one expanded, childTotal is 5 and
     * itemCount is 8.
     */
    public final void recalculateGroups() {
        this.idle = true;
        this.scrollable = false;
        this.childCounts = new int[this.groupCount];
        this.childTotal = 0;
        for (int i = 0; i < this.groupCount; ++i) {
            if (this.expandedFlags[i]) {
                this.childTotal += this.adapter.getChildrenCount(i);
                this.childCounts[i] = this.adapter.getChildrenCount(i);
            }
            else {
                this.childCounts[i] = 0;
            }
        }
        this.itemCount = this.groupCount + this.childTotal;
    }
    
    /**
     * Recomputes geometry from the measured size: the touch zone, per-item offsets, scroll range
     * and thumb travel. It sets the drawables' bounds relative to a top of 0, then refreshes the
     * label. The adapter, groupCount and childCounts must be current.
     */
    public final void layoutScrollbar(final int viewWidth, final int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        // Left edge of the touch zone: a touch with x past it can grab the thumb. This runs before
        // the early return, so it updates even with no adapter or no groups.
        scrollAreaLeft = this.viewWidth - (this.popupHandlerWidth + this.handlerMarginLeft + this.thumbWidth + this.thumbMarginLeft);
        if (this.listView == null || this.listView.getAdapter() == null || this.groupCount <= 0) {
            return;
        }

        // Widest label allowed before updateLabel truncates it: the view width minus the group
        // row's left padding, twice its right padding and the indicator width.
        this.labelMaxWidth = this.viewWidth
                - (int) (context.getResources().getDimension(R.dimen.filemanager_viewby_group_padding_left) + 2
                * context.getResources().getDimension(R.dimen.filemanager_viewby_group_padding_right)
                + context.getResources().getDimension(R.dimen.filemanager_viewby_group_indicator_width));
        this.groupHeight = (int)context.getResources().getDimension(R.dimen.filemanager_viewby_group_height);
        // Starts with every group row. Child row heights are added below only for a
        // ViewByResultAdapter; otherwise groupOffsets stays all zero.
        this.totalHeight = this.groupHeight * this.groupCount;
        ArrayList<FileGroup> groups = null;
        int columns = 0;
        int topPadding = context.getResources().getDimensionPixelSize(R.dimen.filemanager_viewby_gridview_padding_top);
        int verticalSpace = context.getResources().getDimensionPixelSize(
                R.dimen.filemanager_viewby_gridview_vertical_spacing);
        if (this.adapter instanceof ViewByResultAdapter) {
            groups = (ArrayList) ((ViewByResultAdapter)this.adapter).groups;
            columns = ((ViewByResultAdapter)this.adapter).getColumnCount();
        }
        this.groupOffsets = new int[this.itemCount];
        int offset = 0;
        if (groups != null) {
            // itemIndex walks flat positions: each group takes one slot, then one slot for each
            // visible child row.
            for (int itemIndex = 0, i = 0; i < this.childCounts.length; ++i) {
                final int childCount = this.childCounts[i];
                final int[] groupOffsets = this.groupOffsets;
                final int groupItem = itemIndex++;
                groupOffsets[groupItem] = offset;
                offset += this.groupHeight;
                for (int j = 0; j < childCount; ++j) {
                    this.itemHeight = (int)(context.getResources().getDimension(R.dimen.filemanager_viewby_gridview_item_height) + context.getResources().getDimension(R.dimen.filemanager_viewby_gridview_date_height));
                    final int childIndex = j;
                    // Integer division gives the number of complete grid rows. With 7 pages in 3
                    // columns it is 2, so child row 2 is the partial last row.
                    final int fullRows = groups.get(i).pages.size() / columns;
                    final int lastGroup = groups.size() - 1;
                    int padding = topPadding;
                    int spacing = verticalSpace;
                    final boolean bBasicConfig = context.getResources().getBoolean(R.bool.tablet_config);
                    // Only the first child row of a group carries the grid's top padding.
                    if (childIndex > 0) {
                        padding = 0;
                    }
                    // On tablets, no spacing below the rows past the full ones, except in the last group
                    if (bBasicConfig && i < lastGroup && childIndex >= fullRows) {
                        spacing = 0;
                    }
                    this.itemHeight += padding;
                    this.itemHeight += spacing;
                    this.totalHeight += this.itemHeight;
                    this.groupOffsets[itemIndex++] = offset;
                    offset += this.itemHeight;
                }
            }
        }

        // Adds one divider between each pair of items, itemCount minus one in all.
        this.totalHeight += this.listView.getDividerHeight() * this.itemCount - this.listView.getDividerHeight();
        // With 3000 px of content in a 1000 px view, scrollRange and maxOffset become 2000.
        this.maxOffset = this.scrollRange = this.totalHeight - this.viewHeight;
        this.minOffset = 0.0f;
        this.maxOffset = this.scrollRange - this.minOffset;
        this.trackHeight = this.viewHeight;
        // thumbMinOffset is reset to 0 inside this expression. With a 1000 px view, a 100 px popup
        // and 84 px of padding, the thumb travels 816 px.
        this.thumbTravel = this.trackHeight - (this.thumbMinOffset = 0.0f) - (this.popupHeight + this.trackPadding);
        // Vertical bounds sit around y = 0, and draw translates the canvas by the thumb offset;
        // only the horizontal placement is fixed here.
        this.thumbDrawable.setBounds(this.viewWidth - this.thumbWidth, -this.trackPadding / 2,
                this.viewWidth + this.thumbMarginLeft, this.popupHeight + this.trackPadding / 2);
        this.handleLeft = this.viewWidth - this.popupHandlerWidth - this.thumbWidth;
        this.handleLeft = this.handleLeft - QuickScrollController.dpUnit * 100;
        this.popupHandlerDrawable.setBounds(this.viewWidth - this.popupHandlerWidth - this.thumbWidth
                - this.handlerMarginLeft, -this.handlerMarginTop / 2, this.viewWidth - this.thumbWidth,
                this.popupHandlerHeight + this.handlerMarginTop / 2);
        this.popupDrawable.setBounds(this.viewWidth - this.popupWidth - this.popupHandlerWidth - this.thumbWidth
                - this.popupMarginLeft * 2, -this.popupMarginTop / 2,
                this.viewWidth - this.popupHandlerWidth - this.thumbWidth + QuickScrollController.marginPx
                        - this.popupMarginLeft, this.popupHeight + this.popupMarginTop / 2);
        // Content that fits in the view, with maxOffset 0 or less, is marked not scrollable, and
        // draw then leaves out the thumb.
        this.scrollable = this.maxOffset > 0.0f;
        // Starts the label at group 0's text. updateLabel replaces it when it finds a row under
        // the thumb.
        if (this.adapter instanceof SectionLabelProvider) {
            this.labelText = ((SectionLabelProvider)this.adapter).getSectionLabel(0);
        }
        this.updateLabel();
    }
    
    /**
     * Used by the group expand and collapse refreshers to move the thumb to the list's current
     * scroll offset.
     */
    public final void syncThumbToList() {
        this.moveThumbTo(this.computeScrollOffset());
    }
    
    /**
     * Returns the pixel distance scrolled: the stored offset of the first visible flat item minus
     * the top of the first child view. If item 3 starts at 500 and its view top is -40, the result
     * is 540. It returns 0 when there is no child, no offset table yet, or a position past the
     * table.
     */
    private int computeScrollOffset() {
        int top = 0;
        final int firstVisibleItem = this.listView.getFirstVisiblePosition();
        final View v = this.listView.getChildAt(0);
        if (v != null && this.groupOffsets != null && firstVisibleItem < this.groupOffsets.length) {
            top = v.getTop();
            top = this.groupOffsets[firstVisibleItem] - top;
        }
        return top;
    }
    
    @Override
    public final void onTimeLineScrollStateChanged(final TwAbsListView listView, final int scrollState) {
        // States 1 and 2 clear idle so draw can show the thumb, and cancel any pending hide. Any
        // other state hides it after 1.5 s if scrollable, or at once if not.
        if (scrollState == 2 || scrollState == 1) {
            this.idle = false;
            this.hideHandler.removeMessages(LABEL_HIDE);
        }
        else if (this.scrollable) {
            this.hideHandler.sendEmptyMessageDelayed(LABEL_HIDE, 1500L);
        }
        else {
            this.hideHandler.sendEmptyMessageDelayed(LABEL_HIDE, 0L);
        }
        if (this.externalScrollListener != null) {
            this.externalScrollListener.onScrollStateChanged(listView, scrollState);
        }
    }
    
    @Override
    public final void onTimeLineScroll(final TwAbsListView listView, final int firstVisibleItem,
            final int visibleItemCount, final int totalItemCount) {
        this.moveThumbTo(this.computeScrollOffset());
        if (this.externalScrollListener != null) {
            this.externalScrollListener.onScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
    
    /**
     * Maps a list pixel offset to a thumb position: clamp to minOffset..maxOffset, divide by
     * maxOffset, then scale by thumbTravel. With maxOffset 2000, offset 500 and travel 816,
     * thumbRatio is 0.25 and thumbOffset is 204.
     */
    private void moveThumbTo(final float rawOffset) {
        this.rawOffset = rawOffset;
        this.clampedOffset = this.rawOffset;
        if (this.clampedOffset < this.minOffset) {
            this.clampedOffset = this.minOffset;
        }
        if (this.clampedOffset > this.maxOffset) {
            this.clampedOffset = this.maxOffset;
        }
        this.thumbRatio = this.clampedOffset / this.maxOffset;
        this.thumbOffset = this.thumbRatio * this.thumbTravel;
        if (this.thumbOffset < this.thumbMinOffset) {
            this.thumbOffset = this.thumbMinOffset;
        }
        if (this.thumbOffset > this.thumbTravel) {
            this.thumbOffset = this.thumbTravel;
        }
        this.updateLabel();
        // lastOffset keeps the unclamped offset, which the drag code subtracts from its target to
        // get the scroll step.
        this.lastOffset = this.rawOffset;
    }
    
    /**
     * Returns true when the event belongs to a thumb drag, so the list view skips its own
     * handling. A drag starts only on ACTION_DOWN inside the thumb's hit band while idle is false.
     * It lasts until ACTION_UP or ACTION_CANCEL.
     */
    public final boolean handleTouchEvent(final MotionEvent event) {
        boolean consumed = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The hit band needs x right of scrollAreaLeft. Its y range runs from half of
                // thumbHeight plus trackPadding above thumbOffset to the full amount below it.
                // With thumbOffset 200, thumbHeight 60 and trackPadding 84, that is y 128 to 344.
                if (!this.idle && event.getX() > QuickScrollController.scrollAreaLeft && event.getY() >= this.thumbOffset - (this.thumbHeight + this.trackPadding) / 2.0f
                        && event.getY() <= this.thumbOffset + this.thumbHeight + this.trackPadding) {
                    // Action 3 is ACTION_CANCEL. It stops the list's own scroll or press handling
                    // once the thumb takes the gesture. It is sent before dragging is set, so the
                    // cancel case below cannot end the drag that starts here.
                    final MotionEvent cancel = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                    this.listView.onTouchEvent(cancel);
                    cancel.recycle();
                    this.dragging = true;
                    this.hideHandler.removeMessages(LABEL_HIDE);
                    consumed = true;
                    break;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (this.dragging) {
                    this.dragging = false;
                    // Ending a drag schedules the hide 1.5 s later, the same delay as a scroll
                    // that stops while scrollable.
                    this.hideHandler.sendEmptyMessageDelayed(LABEL_HIDE, 1500L);
                    consumed = true;
                    break;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (this.dragging) {
                    // Centers the touch point on the thumb, clamps it to the travel, then scales
                    // it to list pixels. A touch at y 450 with a half-height of 72 gives 378; over
                    // 816 px of travel and a 2000 px range, that is about 926 px.
                    float y = event.getY() - (this.thumbHeight + this.trackPadding) / 2.0f;
                    if (y < this.thumbMinOffset) {
                        y = this.thumbMinOffset;
                    }
                    if (y > this.thumbTravel) {
                        y = this.thumbTravel;
                    }
                    y = y / this.thumbTravel * this.maxOffset;
                    if (y < this.minOffset) {
                        y = this.minOffset;
                    }
                    if (y > this.maxOffset) {
                        y = this.maxOffset;
                    }
                    // Scrolls by the difference from lastOffset; lastOffset is refreshed when the
                    // list reports the scroll and moveThumbTo runs.
                    final float distance = y - this.lastOffset;
                    this.listView.scrollListBy((int)distance);
                    consumed = true;
                    break;
                }
                break;
            }
        }
        return consumed;
    }
    
    /**
     * Finds the flat item at the thumb's vertical center, turns it into a group index and takes
     * labelText from the adapter. It then measures the text and truncates it with " ..." if it is
     * wider than labelMaxWidth. Last, it positions the popup and text and invalidates only the
     * thumb column.
     */
    void updateLabel() {
        final int viewPosition = (int) (this.thumbOffset + this.popupHeight / 2 + this.trackPadding / 2);
        final int lastClickedPosition = this.listView.pointToPosition(0, viewPosition);
        if (lastClickedPosition != -1) {
            int lastClickedGroup = -1;
            int index = 0;
            // Each group covers one row plus its counted children. With childCounts {2, 3},
            // positions 0 to 2 are group 0 and 3 to 6 are group 1: position 4 passes group 0's end
            // of 3 and falls before group 1's end of 7.
            for (int i = 0; i < this.groupCount; ++i) {
                ++index;
                index += this.childCounts[i];
                if (lastClickedPosition < index) {
                    lastClickedGroup = i;
                    break;
                }
            }
            if (this.adapter instanceof SectionLabelProvider && lastClickedGroup != -1) {
                this.labelText = ((SectionLabelProvider)this.adapter).getSectionLabel(lastClickedGroup);
            }
        }
        final TextPaint paint = this.labelPaint;
        final String str = this.labelText;
        this.labelBounds = new Rect();
        paint.getTextBounds(str, 0, str.length(), this.labelBounds);
        // Truncation leaves 25 dp of room for the ellipsis. labelMaxWidth stays 0 until
        // layoutScrollbar has run with groups, and a value of 0 skips the check.
        if (this.labelMaxWidth > 0 && this.labelBounds.width() > this.labelMaxWidth) {
            paint.setSubpixelText(true);
            final char[] chars = str.toCharArray();
            final int numchars = paint.breakText(chars, 0, chars.length, this.labelMaxWidth - QuickScrollController.dpUnit * 25, null);
            this.labelText = this.labelText.substring(0, numchars);
            this.labelText += " ...";
            paint.getTextBounds(this.labelText, 0, this.labelText.length(), this.labelBounds);
        }
        // labelX2 is the text's left edge, chosen so the text ends half a popup width left of the
        // handle; the popup's left bound then follows the text width.
        this.labelX2 = this.viewWidth - this.popupWidth / 2 - this.popupHandlerWidth - this.thumbWidth - this.labelBounds.width();
        this.popupDrawable.setBounds(this.labelX2 - this.popupMarginLeft * 2, -this.popupMarginTop / 2,
                this.viewWidth - this.popupHandlerWidth - this.thumbWidth + QuickScrollController.dpUnit - this.popupMarginLeft, this.popupHeight + this.popupMarginTop / 2);
        this.labelX = this.labelX2 + QuickScrollController.gapPx * 4;
        // labelY is the text baseline, centered vertically in the popup at the thumb's offset and
        // raised by 3 dp.
        this.labelY = (int)this.thumbOffset + (this.popupHeight + this.labelBounds.height()) / 2 - QuickScrollController.marginPx;
        final Rect rect = new Rect();
        // The dirty rect runs from the popup's left edge to the view's right edge, over the
        // thumb's height plus padding.
        rect.set(this.labelX2 - this.popupMarginLeft * 2, (int)this.thumbOffset - QuickScrollController.dpUnit,
                this.viewWidth, (int)(this.thumbOffset + this.popupHeight) + QuickScrollController.dpUnit + this.trackPadding);
        this.listView.invalidate(rect);
    }
    
    /**
     * Converts dp to whole pixels by truncation; without a context it returns the dp value
     * unchanged. At density 2.625, 13 dp gives 34 px.
     */
    private static int toPixels(final Context context, final int dp) {
        if (context != null) {
            return (int)(dp * context.getResources().getDisplayMetrics().density);
        }
        return dp;
    }
}
