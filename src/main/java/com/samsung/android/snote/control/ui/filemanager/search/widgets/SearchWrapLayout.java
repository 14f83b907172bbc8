/*
 * Flows visible children into rows from the start edge, wrapping when the next child would exceed
 * the available width. onMeasure groups the children into stored WrapLayoutRow objects. onLayout
 * then repeats the wrap test over the same children and steps down by the stored row heights, so a
 * layout must follow a measure.
 */
package com.samsung.android.snote.control.ui.filemanager.search.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.snote.SNoteStyleables;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SearchWrapLayout extends ViewGroup {
    final int horizontalSpacing;
    private List<WrapLayoutRow> rows = Collections.emptyList();
    private final int verticalSpacing;

    public SearchWrapLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, SNoteStyleables.SearchWrapLayout);
        // Styleable index 0 is the horizontal spacing and index 1 the vertical spacing, each 5 px
        // when unset.
        this.horizontalSpacing = attributes.getDimensionPixelSize(0, 5);
        this.verticalSpacing = attributes.getDimensionPixelSize(1, 5);
        attributes.recycle();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec) - getHorizontalPadding();
        int availableHeight = MeasureSpec.getSize(heightMeasureSpec) - getVerticalPadding();
        List measuredRows = new ArrayList();
        // The first row exists before the loop, so having no children still yields one empty row
        // of height 0.
        WrapLayoutRow row = new WrapLayoutRow(this, availableWidth, widthMode);
        measuredRows.add(row);
        for (View view : getLayoutChildren()) {
            LayoutParams layoutParams = view.getLayoutParams();
            view.measure(makeChildMeasureSpec(layoutParams.width, availableWidth, widthMode), makeChildMeasureSpec(layoutParams.height, availableHeight, heightMode));
            int measuredWidth = view.getMeasuredWidth();
            int measuredHeight = view.getMeasuredHeight();
            // Start a new row when the child no longer fits into the current one
            boolean startNewRow = widthMode != 0 && row.getWidthWithItem(measuredWidth) > row.maxWidth;
            if (startNewRow) {
                row = new WrapLayoutRow(this, availableWidth, widthMode);
                measuredRows.add(row);
            }
            row.usedWidth = row.getWidthWithItem(measuredWidth);
            row.height = Math.max(row.height, measuredHeight);
        }
        int contentWidth = 0;
        int contentHeight = 0;
        // Height sums the row heights plus spacing between rows only; for example, rows of 20 and
        // 30 with spacing 5 give 55 before padding. Width is the widest row.
        for (int index = 0; index < measuredRows.size(); index++) {
            WrapLayoutRow currentRow = (WrapLayoutRow) measuredRows.get(index);
            contentHeight += currentRow.height;
            if (index < measuredRows.size() - 1) {
                contentHeight += this.verticalSpacing;
            }
            contentWidth = Math.max(contentWidth, currentRow.usedWidth);
        }
        contentWidth = getHorizontalPadding() + contentWidth;
        contentHeight += getVerticalPadding();
        // 1073741824 is MeasureSpec.EXACTLY: an exact spec keeps the given size, and any other
        // mode reports the content size.
        setMeasuredDimension(widthMode == 1073741824 ? MeasureSpec.getSize(widthMeasureSpec) : contentWidth, heightMode == 1073741824 ? MeasureSpec.getSize(heightMeasureSpec) : contentHeight);
        this.rows = Collections.unmodifiableList(measuredRows);
    }

    private static int makeChildMeasureSpec(int childSize, int availableSize, int parentMode) {
        // MATCH_PARENT (-1) gets exactly the available size, and WRAP_CONTENT (-2) gets AT_MOST
        // it, or UNSPECIFIED under an unspecified parent. A fixed size is used exactly.
        return childSize == -1 ? MeasureSpec.makeMeasureSpec(availableSize, 1073741824) : childSize == -2 ? MeasureSpec.makeMeasureSpec(availableSize, parentMode != 0 ? Integer.MIN_VALUE : 0) : MeasureSpec.makeMeasureSpec(childSize, 1073741824);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int rightEdge = getMeasuredWidth() - getPaddingEnd();
        int paddingStart = getPaddingStart();
        int paddingTop = getPaddingTop();
        Iterator it = this.rows.iterator();
        // The iterator advances with each wrap, so row.height is the height of the row being left.
        WrapLayoutRow row = (WrapLayoutRow) it.next();
        for (View view : getLayoutChildren()) {
            int childWidth = view.getMeasuredWidth();
            int childHeight = view.getMeasuredHeight();
            // The cursor already includes the spacing after the previous child, so this mirrors
            // the measure-time check.
            if (childWidth + paddingStart > rightEdge) {
                paddingTop += this.verticalSpacing + row.height;
                paddingStart = getPaddingStart();
                if (it.hasNext()) {
                    row = (WrapLayoutRow) it.next();
                }
            }
            // Mirror the horizontal position for right-to-left layouts
            if (CommonUtils.isRtlLayout(getContext())) {
                view.layout((getMeasuredWidth() - (childWidth + paddingStart)) - 0, paddingTop, (getMeasuredWidth() - paddingStart) - 0, paddingTop + childHeight);
                paddingStart += (childWidth + 0) + this.horizontalSpacing;
            } else {
                view.layout(paddingStart + 0, paddingTop, (paddingStart + childWidth) + 0, paddingTop + childHeight);
                paddingStart += (childWidth + 0) + this.horizontalSpacing;
            }
        }
    }

    /**
     * A fresh list of non-GONE children in child order, which gives both passes the same sequence.
     */
    public List<View> getLayoutChildren() {
        List<View> children = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt.getVisibility() != View.GONE) {
                children.add(childAt);
            }
        }
        return children;
    }

    protected int getHorizontalPadding() {
        return getPaddingLeft() + getPaddingRight();
    }

    protected int getVerticalPadding() {
        return getPaddingTop() + getPaddingBottom();
    }
}
