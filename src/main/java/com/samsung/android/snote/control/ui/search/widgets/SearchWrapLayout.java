/*
 * Flows its non-GONE children into wrapped rows, placed left to right or mirrored for
 * right-to-left locales, with a horizontal gap between children and a vertical gap between rows.
 * onMeasure measures each child and opens a new FilterRow whenever a child would overflow the
 * available width. It sums the row heights, reports that height to the registered listener and
 * caches the rows. onLayout then walks the same children, repeats its own wrap test and uses the
 * cached row heights to move down. Added children fade in, and removeView starts a fade-out that
 * hands the child to a listener instead of removing it at once.
 */
package com.samsung.android.snote.control.ui.search.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SearchWrapLayout extends ViewGroup {
    /**
     * Gap in pixels between rows; horizontalSpacing is the gap between neighbouring children in a
     * row.
     */
    private final int verticalSpacing;
    final int horizontalSpacing;
    /**
     * Replaced on every onMeasure. onLayout takes its first element, so it depends on a measure
     * pass having stored at least one row.
     */
    private List<FilterRow> rows = Collections.emptyList(); // rows cache

    private HeightChangedListener heightChangedListener;

    public SearchWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchWrapLayout);

        // Reads attribute index 1 of the SearchWrapLayout styleable, 5 px when unset; because the
        // field is final, the spacing is fixed for the view's lifetime.
        this.verticalSpacing = a.getDimensionPixelSize(1, 5);

        this.horizontalSpacing = a.getDimensionPixelSize(0,
                5);

        a.recycle();
    }

    public void setOnHeightChangedListener(HeightChangedListener heightChangedListener) {
        this.heightChangedListener = heightChangedListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The space for children excludes this view's padding; under UNSPECIFIED the given size
        // may be 0, which makes these negative.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getHorizontalPadding();
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec) - getVerticalPadding();

        List<FilterRow> rowsList = new ArrayList<FilterRow>(); // Container
        FilterRow currentRow = new FilterRow(this, sizeWidth, widthMode);
        // A first row exists before any child is seen, so with no visible children the list still
        // holds one row.
        rowsList.add(currentRow);

        /**
         * Measure each child, and keep track of the total grid dimensions while doing so.
         */
        for (View child : getLayoutChildren()) {
            final LayoutParams lp = child.getLayoutParams();
            child.measure(makeChildMeasureSpec(lp.width, sizeWidth, widthMode),
                    makeChildMeasureSpec(lp.height, sizeHeight, heightMode));
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Wrapping is skipped when the width is UNSPECIFIED, so all children then share one
            // row; otherwise a child moves to a fresh row when adding it would take the row past
            // maxWidth.
            boolean whenWrapLine = currentRow.widthMode != MeasureSpec.UNSPECIFIED &&
                    currentRow.getWidthWith(childWidth) > currentRow.maxWidth;
            if (whenWrapLine) {
                // Create new Row object, to move current views to another line.
                currentRow = new FilterRow(this, sizeWidth, widthMode);
                rowsList.add(currentRow);
            }

            // Extend the current row by the child and grow its height to the tallest child.
            currentRow.width = currentRow.getWidthWith(childWidth);
            currentRow.height = Math.max(currentRow.height, childHeight);
        }

        // Content height is the sum of row heights, with verticalSpacing only between rows: rows
        // of 40, 40 and 30 with spacing 5 give 40 + 5 + 40 + 5 + 30 = 120. max is the widest row.
        int max = 0, measuredheight = 0;
        for (int i = 0; i < rowsList.size(); i++) {
            FilterRow fr = rowsList.get(i);
            measuredheight += fr.height;
            if (i < rowsList.size() - 1) {
                measuredheight += verticalSpacing;
            }

            max = Math.max(max, fr.width);
        }

        // category area taller than its main height
        if (measuredheight > getContext().getResources().getDimension(R.dimen.search_filter_categories_main_height)) {
            // Either branch passes the same value, the summed row height without padding and
            // before any EXACTLY override, so the listener is notified on every measure pass.
            if (heightChangedListener != null) {
                heightChangedListener.onHeightChanged(measuredheight);
            }
        } else if (heightChangedListener != null) {
            heightChangedListener.onHeightChanged(measuredheight);
        }
        final int measuredWidth;

        // An EXACTLY width is used as given, padding included; otherwise the widest row plus
        // horizontal padding is reported, even under AT_MOST.
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            measuredWidth = getHorizontalPadding() + max;
        }

        /**
         * Measured dimensions only reflect child area, and we need to include padding. If we were handed an exact
         * size, we should use that.
         */
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredheight = MeasureSpec.getSize(heightMeasureSpec);

        } else {
            measuredheight = getVerticalPadding() + measuredheight;
        }

        setMeasuredDimension(measuredWidth, measuredheight);
        // Stored read-only for onLayout, which takes the row heights from it.
        rows = Collections.unmodifiableList(rowsList); // Freeze it
    }

    /**
     * parentSize already has this view's padding taken off, so MATCH_PARENT children get the inner
     * width or height.
     */
    private static int makeChildMeasureSpec(int lpSize, int parentSize, int parentMode) {
        if (lpSize == LayoutParams.MATCH_PARENT) {
            /**
             * Child wants to be our size. So be it.
             */
            return MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.EXACTLY);
        } else if (lpSize == LayoutParams.WRAP_CONTENT) {
            /**
             * Child wants to wrap content. Use AT_MOST to communicate available space if we know our own size, or
             * UNSPECIFIED if the theoretical available space is unknown.
             */
            return MeasureSpec.makeMeasureSpec(parentSize, parentMode == MeasureSpec.UNSPECIFIED ?
                    MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
        } else {
            /**
             * Child wants a specific size... let him have it
             */
            return MeasureSpec.makeMeasureSpec(lpSize, MeasureSpec.EXACTLY);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        final int max = getMeasuredWidth();
        final int paddingRight = getPaddingRight();

        int x = getPaddingStart();
        int y = getPaddingTop();

        Iterator<FilterRow> rowsIterator = rows.iterator();
        FilterRow currentRow = rowsIterator.next(); // first row


        for (View child : getLayoutChildren()) {
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Wrapping is tested again here against the measured width minus the right padding,
            // not against FilterRow: with a width of 400, right padding 10 and x at 300, a 100 px
            // child gives 400 > 390 and starts a new row.
            boolean whenNeedToWrapLine = (x + childWidth > max - paddingRight);
            if (whenNeedToWrapLine) {

                x = getPaddingStart();
                // The drop uses the cached height of the row just finished; if layout wraps more
                // often than measure did, the iterator stays on the last row and its height is
                // reused.
                y += currentRow.height + verticalSpacing;

                if (rowsIterator.hasNext()) {
                    currentRow = rowsIterator.next();
                }
            }

            if (DeviceUtils.isRtl(getContext())) { // RTL case
                // x is the offset from the start edge, mirrored from the right: with a width of
                // 400, right padding 10, x at 20 and a 100 px child, the child spans 270 to 370.
                child.layout(max - paddingRight - ((x) + childWidth), y, max - paddingRight - x, y + childHeight);
                x += childWidth + horizontalSpacing;
            } else { // LTR case
                child.layout(x, y, x + childWidth, y + childHeight);
                x += childWidth + horizontalSpacing;
            }

        }
    }


    // Children that are not GONE
    public List<View> getLayoutChildren() {
        // GONE children are skipped, while INVISIBLE ones keep their space; onMeasure and onLayout
        // both use this list, so they see the same children in the same order.
        List<View> results = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                results.add(child);
            }
        }
        return results;
    }

    @Override
    public void addView(View child) {
        // The child is attached first, so the fade-in starts on a view already in the hierarchy.
        super.addView(child);
        if (child != null && getContext() != null) {
            Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.search_selected_filter_fade_in);
            if (fadeInAnimation != null) {
                fadeInAnimation.setAnimationListener(new FadeInAnimationListener(this));
                child.startAnimation(fadeInAnimation);
            }
        }
    }

    @Override
    public void removeView(View child) {
        // super.removeView is not called here; the child stays attached while it fades and is
        // handed, with this layout twice, to FadeOutAnimationListener.
        if (child != null && getContext() != null) {
            Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.search_selected_filter_fade_out);
            if (fadeOutAnimation != null) {
                fadeOutAnimation.setAnimationListener(new FadeOutAnimationListener(this, this, child));
                child.startAnimation(fadeOutAnimation);
            }
        }
    }

    // Removes the child right away, without the fade-out animation
    void removeViewWithoutAnimation(View child) {
        // Calls ViewGroup.removeView directly, bypassing the animated override above.
        super.removeView(child);
    }

    protected int getVerticalPadding() {
        return getPaddingTop() + getPaddingBottom();
    }

    protected int getHorizontalPadding() {
        return getPaddingLeft() + getPaddingRight();
    }

}
