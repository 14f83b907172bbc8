/*
 * Turns group listeners typed on this class into platform ones. Once a gravity or paddings have
 * been set, onLayout places the group indicator itself.
 */
package com.sec.android.touchwiz.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * Stand-in for the device's TouchWiz expandable list (com.sec.android.touchwiz.widget), which no
 * registry serves. Group clicks, expands and collapses come from the platform list and reach the
 * listeners with this list as their source.
 */
public class TwExpandableListView extends TwAbsListView {
    private boolean expandAnimationEnabled = true;

    public interface OnGroupClickListener {
        boolean onGroupClick(TwExpandableListView parent, View v, int groupPosition, long id);
    }

    public interface OnGroupExpandListener {
        void onGroupExpand(int groupPosition);
    }

    public interface OnGroupCollapseListener {
        void onGroupCollapse(int groupPosition);
    }

    public TwExpandableListView(Context context) {
        super(context);
    }

    public TwExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnGroupClickListener(final OnGroupClickListener listener) {
        super.setOnGroupClickListener(listener == null ? null
                : (ExpandableListView parent, View v, int groupPosition, long id) ->
                        listener.onGroupClick(TwExpandableListView.this, v, groupPosition, id));
    }

    public void setOnGroupExpandListener(final OnGroupExpandListener listener) {
        super.setOnGroupExpandListener(listener == null ? null : listener::onGroupExpand);
    }

    public void setOnGroupCollapseListener(final OnGroupCollapseListener listener) {
        super.setOnGroupCollapseListener(listener == null ? null : listener::onGroupCollapse);
    }

    public void setExpandableListAnimationEnabled(boolean enabled) {
        this.expandAnimationEnabled = enabled;
    }

    private Drawable groupIndicator;
    private int indicatorGravity = Gravity.LEFT;
    private int indicatorPaddingLeft;
    private int indicatorPaddingRight;
    private int groupIndicatorRotationAngle;
    private boolean hoverHighlightDisabled;
    private boolean indicatorPlaced;

    @Override
    public void setGroupIndicator(Drawable groupIndicator) {
        this.groupIndicator = groupIndicator;
        super.setGroupIndicator(groupIndicator);
        requestLayout();
    }

    /** Gravity.LEFT or Gravity.RIGHT: the edge of the group row that the indicator sits on. */
    public void setIndicatorGravity(int gravity) {
        this.indicatorGravity = gravity;
        this.indicatorPlaced = true;
        requestLayout();
    }

    /** Space between the indicator and the row's left and right edges. */
    public void setIndicatorPaddings(int left, int right) {
        this.indicatorPaddingLeft = left;
        this.indicatorPaddingRight = right;
        this.indicatorPlaced = true;
        requestLayout();
    }

    /** The expanded indicator's rotation; the stand-in keeps it, the indicator's states draw both. */
    public void setGroupIndicatorRotationAngle(int angle) {
        this.groupIndicatorRotationAngle = angle;
    }

    public void setAlwaysDisableHoverHighlight(boolean disable) {
        this.hoverHighlightDisabled = disable;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!indicatorPlaced) {
            return;
        }
        int width = groupIndicator == null ? 0 : Math.max(0, groupIndicator.getIntrinsicWidth());
        // Bounds are measured from the view's left edge. With gravity RIGHT, a 40-pixel-wide view,
        // right padding 4 and a 10-pixel indicator, the bounds run from 26 to 36.
        if ((indicatorGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
            setIndicatorBounds(r - l - indicatorPaddingRight - width, r - l - indicatorPaddingRight);
        } else {
            setIndicatorBounds(indicatorPaddingLeft, indicatorPaddingLeft + width);
        }
    }
}
