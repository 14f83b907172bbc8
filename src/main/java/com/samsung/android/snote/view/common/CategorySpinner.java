/*
 * Lays out its children in one horizontal row with a fixed start, vertically centred gravity.
 * Children are measured from last to first and placed left to right, in reverse order for
 * right-to-left layouts. onMeasure stores the full row width in totalWidth, and onLayout uses it
 * to place the row. Height is either the tallest child or the largest baseline plus the largest
 * descent, depending on the height mode and on whether every child fills the parent. Each measure
 * pass also reads the show_button_background system setting and applies a button background when
 * it is 1.
 */
package com.samsung.android.snote.view.common;

import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.samsung.android.snote.R;

public class CategorySpinner extends LinearLayout
{
    /**
     * Per vertical gravity slot, the largest child baseline and the largest height below a
     * baseline; -1 means no child in that slot reported a baseline.
     */
    private int[] maxBaselines;
    private int[] maxDescents;
    /**
     * Row width including padding, set by onMeasure and read by onLayout.
     */
    private int totalWidth;
    private int gravity;
    
    public CategorySpinner(final Context context, final AttributeSet set) {
        super(context, set);
        this.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
    }
    
    private static int nextLocationOffset() {
        return 0;
    }
    
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        this.totalWidth = 0;
        int maxHeight = 0;
        final int childCount = this.getChildCount();
        final int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        // The arrays are allocated once and reset to -1 on every pass.
        if (this.maxBaselines == null || this.maxDescents == null) {
            this.maxBaselines = new int[4];
            this.maxDescents = new int[4];
        }
        final int[] maxBaselines = this.maxBaselines;
        final int[] maxDescents = this.maxDescents;
        maxBaselines[3] = -1;
        maxBaselines[2] = -1;
        maxBaselines[1] = -1;
        maxBaselines[0] = -1;
        maxDescents[3] = -1;
        maxDescents[2] = -1;
        maxDescents[1] = -1;
        maxDescents[0] = -1;
        // 1073741824 is MeasureSpec.EXACTLY.
        final boolean isExactly = widthMode == 1073741824;
        int allFillParent = 1;
        int alternativeMaxHeight = 0;
        int childState = 0;
        float totalWeight = 0.0f;
        for (int i = childCount - 1; i >= 0; --i) {
            final View child = this.getChildAt(i);
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)child.getLayoutParams();
            totalWeight += layoutParams.weight;
            // The width already used is passed only while every child seen so far has zero weight;
            // once any weight appears, 0 is passed.
            this.measureChildWithMargins(child, widthMeasureSpec, (totalWeight == 0.0f) ? this.totalWidth : 0, heightMeasureSpec, 0);
            final int measuredWidth = child.getMeasuredWidth();
            if (isExactly) {
                this.totalWidth += measuredWidth + layoutParams.leftMargin + layoutParams.rightMargin + 0;
            }
            else {
                // Keeps the larger of the old total and the total plus this child, which equals
                // the plain sum whenever the width and margins are non-negative.
                this.totalWidth = Math.max(this.totalWidth, measuredWidth + this.totalWidth + layoutParams.leftMargin + layoutParams.rightMargin + 0);
            }
            final int childHeight = child.getMeasuredHeight() + (layoutParams.topMargin + layoutParams.bottomMargin);
            childState = View.combineMeasuredStates(childState, child.getMeasuredState());
            final int baseline = child.getBaseline();
            if (baseline != -1) {
                int childGravity = layoutParams.gravity;
                // A negative gravity is the layout params default, so the layout's own gravity is
                // used.
                if (childGravity < 0) {
                    childGravity = this.gravity;
                }
                // Vertical gravity bits map to slots 0 to 3: CENTER_VERTICAL 0x10 shifts to 1,
                // loses its low bit to 0 and gives slot 0; TOP 0x30 gives 3, 2, slot 1; BOTTOM
                // 0x50 gives 5, 4, slot 2; FILL_VERTICAL 0x70 gives 7, 6, slot 3.
                final int index = ((childGravity & 0x70) >> 4 & 0xFFFFFFFE) >> 1;
                maxBaselines[index] = Math.max(maxBaselines[index], baseline);
                maxDescents[index] = Math.max(maxDescents[index], childHeight - baseline);
            }
            maxHeight = Math.max(maxHeight, childHeight);
            // Stays 1 only while every child's height is MATCH_PARENT (-1); with no children it
            // remains 1.
            allFillParent = ((allFillParent != 0 && layoutParams.height == -1) ? 1 : 0);
            alternativeMaxHeight = Math.max(alternativeMaxHeight, childHeight);
        }
        // Combines the largest baseline and the largest descent across all slots, even when they
        // come from different children, and never drops below the tallest child.
        final int baselineHeight = (maxBaselines[1] == -1 && maxBaselines[0] == -1 && maxBaselines[2] == -1 && maxBaselines[3] == -1) ? maxHeight
                : Math.max(maxHeight,
                Math.max(maxBaselines[3], Math.max(maxBaselines[0], Math.max(maxBaselines[1], maxBaselines[2])))
                + Math.max(maxDescents[3], Math.max(maxDescents[0], Math.max(maxDescents[1], maxDescents[2]))));
        this.totalWidth += this.getPaddingLeft() + this.getPaddingRight();
        final int widthSizeAndState = resolveSizeAndState(Math.max(this.totalWidth, this.getSuggestedMinimumWidth()), widthMeasureSpec, 0);
        final int fallbackHeight = Math.max(alternativeMaxHeight, 0);
        // Only the top byte of childState is ORed into the width result, and shifting by 16 puts
        // the height state bits in place for resolveSizeAndState. The tallest child sets the
        // height unless every child fills the parent or the height is exact, in which case the
        // baseline height is used.
        this.setMeasuredDimension(~0xffffff & childState | widthSizeAndState,
                resolveSizeAndState(Math.max(((allFillParent == 0 && heightMode != 1073741824) ? fallbackHeight : baselineHeight)
                + (this.getPaddingTop() + this.getPaddingBottom()), this.getSuggestedMinimumHeight()), heightMeasureSpec, childState << 16));
        if (Settings.System.getInt(this.getContext().getContentResolver(), "show_button_background", 0) == 1) {
            this.setBackgroundResource(R.drawable.btn_bg_for_show_button_background);
        }
    }
    
    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        // 1 is View.LAYOUT_DIRECTION_RTL.
        final boolean isRtl = this.getLayoutDirection() == 1;
        final int paddingTop = this.getPaddingTop();
        this.getPaddingBottom();
        final int childSpace = bottom - top - paddingTop - this.getPaddingBottom();
        final int childCount = this.getChildCount();
        int childLeft = 0;
        // 8388613 is Gravity.END, which pushes the row to the right edge: in a 300-pixel view with
        // 10 pixels of padding on each side and children 100 wide, totalWidth is 120 and childLeft
        // is 10 + 300 - 120 = 190, so the row ends at 290. Any other horizontal gravity starts at
        // the left padding.
        switch (Gravity.getAbsoluteGravity(this.gravity & 0x800007, this.getLayoutDirection())) {
            case 8388613: {
                childLeft = this.getPaddingLeft() + right - left - this.totalWidth;
                break;
            }
            default: {
                childLeft = this.getPaddingLeft();
                break;
            }
        }
        int start = 0;
        int dir = 1;
        // Right-to-left walks the children from last to first while x still grows left to right,
        // so the visual order is reversed.
        if (isRtl) {
            start = childCount - 1;
            dir = -1;
        }
        int i = 0;
        int childX = childLeft;
        while (i < childCount) {
            final View child = this.getChildAt(start + dir * i);
            final int measuredWidth = child.getMeasuredWidth();
            final int measuredHeight = child.getMeasuredHeight();
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)child.getLayoutParams();
            // The value named topMargin is the child's top edge: the child is centred in the space
            // between paddings, then moved by its top margin minus its bottom margin. With 48
            // pixels of space and a child 20 high, it starts 14 pixels below the top padding
            // before margins.
            final int topMargin = (childSpace - measuredHeight) / 2 + paddingTop + layoutParams.topMargin - layoutParams.bottomMargin;
            final int childStart = childX + layoutParams.leftMargin;
            child.layout(childStart, topMargin, childStart + measuredWidth, topMargin + measuredHeight);
            childX = childStart + (measuredWidth + layoutParams.rightMargin + 0);
            ++i;
        }
    }
}
