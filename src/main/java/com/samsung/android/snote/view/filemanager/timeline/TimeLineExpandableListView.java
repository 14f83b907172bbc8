/*
 * An expandable list view that can draw a quick-scroll thumb and label over itself. Each
 * constructor installs a group-click forwarder and creates a QuickScrollController;
 * setQuickScrollEnable then hooks the controller's scroll and group-click listeners into the list.
 * Touch events go to the controller first, each measure pass re-lays the scrollbar, and draw
 * paints the thumb, handle, popup and label over the list. The remaining public methods keep the
 * controller's per-group counts and expanded flags in step with the adapter. Quick scroll must be
 * enabled before setAdapter for those counts and flags to be filled.
 */
package com.samsung.android.snote.view.filemanager.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;

import com.sec.android.touchwiz.widget.TwAbsListView;
import com.sec.android.touchwiz.widget.TwExpandableListView;

public class TimeLineExpandableListView extends TwExpandableListView {
    /**
     * Listener a caller passed to setOnGroupClickListener; GroupClickForwarder reads it on each
     * group click.
     */
    public TwExpandableListView.OnGroupClickListener userGroupClickListener;
    ExpandableListAdapter adapter;
    private QuickScrollController quickScroll;
    private boolean quickScrollEnabled;

    public TimeLineExpandableListView(Context context) {
        super(context);
        this.quickScrollEnabled = false;
        this.setupGroupClickListener();
        this.createController();
    }
    
    public TimeLineExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.quickScrollEnabled = false;
        this.setupGroupClickListener();
        this.createController();
    }
    
    /**
     * This constructor installs the forwarding group-click listener, so a listener passed to
     * setOnGroupClickListener is called through it.
     */
    public TimeLineExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.quickScrollEnabled = false;
        this.setupGroupClickListener();
        this.createController();
    }
    
    private void createController() {
        this.quickScroll = new QuickScrollController(getContext(), this);
    }
    
	/**
	 * Hides the list's own scrollbar and installs the controller's listeners. The group-click
	 * listener goes through this class's override, so it is stored in userGroupClickListener and
	 * is called by the forwarder.
	 */
	public void setQuickScrollEnable(boolean enable) {
        this.quickScrollEnabled = true;
        this.quickScroll.enabled = this.quickScrollEnabled;
        this.quickScroll.listView.setVerticalScrollBarEnabled(false);
        this.quickScroll.listView.setOnScrollListener(new TimeLineScrollListener(this.quickScroll));
        this.quickScroll.listView.setOnGroupClickListener(new GroupToggleListener(this.quickScroll));
    }
    
    /**
     * Both intercept and touch handling ask the controller first, so a thumb drag is taken from
     * child views and from the list's own scrolling.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.quickScrollEnabled && this.quickScroll.handleTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.quickScrollEnabled && this.quickScroll.handleTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-lays the scrollbar on every measure pass, using the new measured size.
        this.quickScroll.layoutScrollbar(this.getMeasuredWidth(), this.getMeasuredHeight());
    }
    
    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
        
        if (this.quickScrollEnabled) {
            QuickScrollController controller = this.quickScroll;
            // Fills the counts and marks every group expanded, using the adapter passed here. This
            // only happens when quick scroll was enabled before the call.
            if (!controller.initialized) {
                controller.adapter = adapter;
                controller.groupCount = controller.adapter.getGroupCount();
                int groupCount = controller.groupCount;
                controller.childCounts = new int[groupCount];
                controller.expandedFlags = new boolean[groupCount];
                
                controller.childTotal = 0;
                for (int i = 0; i < groupCount; i++) {
                    controller.expandedFlags[i] = true;
                    controller.childTotal += controller.adapter.getChildrenCount(i);
                    controller.childCounts[i] = controller.adapter.getChildrenCount(i);
                }
                controller.itemCount = groupCount + controller.childTotal;
            }
        }
    }
    
    /**
     * Once quick scroll is on, the base scroll listener is the TimeLineScrollListener. The
     * caller's listener is then kept on the controller and called from its scroll callbacks;
     * before that, it is set on the list directly.
     */
    public void setScrollListener(TwAbsListView.OnScrollListener listener) {
        if (this.quickScrollEnabled) {
            this.quickScroll.externalScrollListener = listener;
        } else {
            super.setOnScrollListener(listener);
        }
    }
    
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        
        if (this.quickScrollEnabled) {
            QuickScrollController controller = this.quickScroll;
            // The thumb shows only while quick scroll is on, the content is taller than the view,
            // and a scroll or drag has cleared idle.
            if (controller.enabled && controller.scrollable && !controller.idle) {
                // The drawables' vertical bounds are set around y = 0, so the canvas is shifted to
                // the thumb position. It is shifted back before the text is drawn, because labelY
                // already includes thumbOffset.
                canvas.translate(0, controller.thumbOffset + (controller.trackPadding / 2.0F));
                controller.thumbDrawable.draw(canvas);
                controller.popupHandlerDrawable.draw(canvas);
                controller.popupDrawable.draw(canvas);
                canvas.translate(0, -(controller.thumbOffset + (controller.trackPadding / 2.0F)));

                canvas.drawText(controller.labelText,
                        controller.labelX - (controller.trackPadding / 2.0F) + QuickScrollController.dpUnit,
                        controller.labelY + (controller.trackPadding / 2.0F), controller.labelPaint);
            }
        }
    }
    
    /**
     * Recounts from the current expanded flags and re-lays the scrollbar at the current measured
     * size.
     */
    public final void recalculateQuickScroll() {
        if (this.quickScrollEnabled) {
            this.quickScroll.recalculateGroups();
            this.quickScroll.layoutScrollbar(this.getMeasuredWidth(), this.getMeasuredHeight());
        }
    }
    
    /**
     * Re-reads group and child counts from the adapter and resets every group to expanded. Layout
     * is left to the next measure pass or to recalculateQuickScroll.
     */
    public final void refreshGroups() {
        if (this.quickScrollEnabled) {
            QuickScrollController controller = this.quickScroll;
            controller.idle = true;
            controller.scrollable = false;
            
            controller.groupCount = controller.adapter.getGroupCount();
            controller.childCounts = new int[controller.groupCount];
            controller.expandedFlags = new boolean[controller.groupCount];

            controller.childTotal = 0;
            for (int i = 0; i < controller.groupCount; i++) {
                controller.expandedFlags[i] = true;
                controller.childTotal += controller.adapter.getChildrenCount(i);
                controller.childCounts[i] = controller.adapter.getChildrenCount(i);
            }
            controller.itemCount = controller.groupCount + controller.childTotal;
        }
    }
    
    /**
     * Marks the given group ids collapsed in the controller's flags, using each id as a group
     * index. It stops at the first id that is not below the flag count, and it does not recount.
     * expandedFlags must already exist, which needs quick scroll enabled before setAdapter.
     */
    public final void collapseGroups(long[] groupIds) {
        QuickScrollController controller = this.quickScroll;
        for (long groupId : groupIds) {
            if (controller.expandedFlags.length <= groupId) {
                break;
            }
            controller.expandedFlags[(int) groupId] = false;
        }
    }
    
    /**
     * Sets every group expanded or collapsed, then recounts. When expanding, it also reinstalls
     * the scroll listener, sets the adapter again, applies the flags to the list and moves the
     * thumb back to the top.
     */
    public final void setGroupsExpanded(boolean expand) {
        if (this.quickScrollEnabled) {
            QuickScrollController controller = this.quickScroll;
            controller.scrollable = expand;
            
            int groupCount = controller.adapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                controller.expandedFlags[i] = expand;
            }
            controller.recalculateGroups();
            
            if (expand) {
                controller.listView.setOnScrollListener(new TimeLineScrollListener(controller));
                controller.listView.setAdapter(controller.adapter);
                
                int groupCount1 = controller.adapter.getGroupCount();
                for (int i = 0; i < groupCount1; i++) {
                    if (controller.expandedFlags[i]) {
                        controller.listView.expandGroup(i);
                    } else {
                        controller.listView.collapseGroup(i);
                    }
                }
                controller.rawOffset = 0;
                controller.lastOffset = 0;
                controller.clampedOffset = controller.minOffset;
                controller.thumbOffset = controller.thumbMinOffset;
                controller.updateLabel();
            } else {
                controller.updateLabel();
            }
            // Hides the thumb at once by marking the controller idle through the handler.
            controller.hideHandler.sendEmptyMessage(QuickScrollController.LABEL_HIDE);
        }
    }
    
    /**
     * Registers the forwarder through the base method, because this class's override only stores
     * the listener.
     */
    private void setupGroupClickListener() {
        super.setOnGroupClickListener(new GroupClickForwarder(this));
    }

    /**
     * Stores the listener instead of installing it, so the forwarder set in each constructor stays
     * on the base list.
     */
    @Override
    public void setOnGroupClickListener(TwExpandableListView.OnGroupClickListener onGroupClickListener) {
        this.userGroupClickListener = onGroupClickListener;
    }
}
