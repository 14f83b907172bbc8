package com.sec.android.touchwiz.widget;

import android.content.Context;
import android.util.AttributeSet;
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
}
