/*
 * Expandable list of file categories that animates its rows when content or expansion changes.
 * After setPreviousItems, the next layoutChildren pass compares each visible cover and group row
 * with the recorded ItemLocation list by path or title, and slides or fades it from its old window
 * position. When pendingAnimation is set, that pass then runs animateGroupToggle, which on
 * collapse slides rows and the sticky header and footer, and on expand paints the rows above and
 * below the group into bitmap snapshot views added to the parent. Static helpers, cancelAnimations
 * and listener classes share the snapshot, sticky and overScrolled fields.
 */
package com.samsung.android.snote.view.filemanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.easing.animation.interpolator.EaseInterpolator;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.ui.filemanager.CategoryViewHolder;
import com.samsung.android.snote.control.ui.filemanager.FileCategoryAdapter;
import com.samsung.android.snote.library.utils.DimenUtils;

import java.util.ArrayList;

public class CategoryExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * view to capture screen image from the containing layout
     */
    LinearLayout upperSnapshot;

    /**
     * view to capture screen image from the containing layout
     */
    LinearLayout lowerSnapshot;

    /**
     * Used for resources and for building snapshot views; layoutChildren casts it to Activity to
     * read display metrics, so it must be an Activity whenever an unmatched item gets animated.
     */
    final Context context;

    /**
     * Set by setPreviousItems and cleared by the first layoutChildren pass that consumes it, so
     * the item animation runs once per list of previous items.
     */
    private boolean pendingLayout = false;

    /**
     * Set from outside to request animateGroupToggle at the end of the next layoutChildren, after
     * the children hold their new positions.
     */
    public boolean pendingAnimation = false;

    /**
     * Selects the collapse branch of animateGroupToggle; false runs the expand branch.
     */
    public boolean collapsing = false;

    /**
     * Typed adapter kept by setAdapter, used for per-group child counts.
     */
    FileCategoryAdapter adapter;

    /**
     * Group position being toggled, matched against the groupPosition value in row tags.
     */
    public int expandedGroup = 0;

    /**
     * Starting translation of the lower snapshot when expanding.
     */
    public int expandedOffset = 0;


    /**
     * previous items
     */
    private ArrayList<ItemLocation> previousItems;

    /**
     * Y of the last ACTION_DOWN; move events closer to it than touchSlop pixels are consumed
     * without reaching the list until touchMoved is set.
     */
    private int touchDownY = 0;

    private boolean touchMoved = false;

    /**
     * Loaded from the scroll_touch_slop dimension in the constructors.
     */
    private int touchSlop = 0;

    /**
     * Overlay header animated during toggles; its layout params are cast to
     * RelativeLayout.LayoutParams, so it must sit in a RelativeLayout.
     */
    public LinearLayout stickyHeader;

    public LinearLayout stickyFooter;

    /**
     * Subtracted from row window positions to get the footer and header translation targets when
     * collapsing.
     */
    public int footerOffset;

    /**
     * Window Y of the toggled group row before the toggle; compared with the row's location after
     * layout to tell how far it moved.
     */
    public int groupWindowY;

    /**
     * Used only for the lower snapshot top margin when the group row moved down.
     */
    public int contentHeight;

    /**
     * Set by onOverScrolled, read when scrolling goes idle, and reset by clearOverScrolled.
     */
    boolean overScrolled = false;

    /**
     * Distance to scroll so that the expanded group and its items fit into the parent
     */
    static int getExpandScrollDistance(CategoryExpandableListView view, int position) {
        // position is a flat list position, so the first visible position is subtracted to index
        // the visible children.
        int groupHeight = view.getChildAt(position - view.getFirstVisiblePosition()).getMeasuredHeight();
        // Each child row counts as spacing plus cover height plus divider, and the group row's
        // height is added once.
        int expandedHeight = view.adapter.getChildrenCount(view.expandedGroup) * (view.context.getResources()
                .getDimensionPixelSize(R.dimen.filemanager_categories_horizontal_spacing)
                + view.context.getResources().getDimensionPixelSize(R.dimen.filemanager_defaultcover_layout_height)
                + view.getDividerHeight()) + groupHeight;
        int[] parentLocation = {0, 0};
        ((View) view.getParent()).getLocationInWindow(parentLocation);
        int parentTop = parentLocation[1];
        int parentHeight = ((View) view.getParent()).getMeasuredHeight();
        int parentBottom = parentTop + parentHeight;
        // groupWindowY must already hold the group row's window Y; the row's current location is
        // not read here.
        int groupY = view.groupWindowY;
        int expandedBottom = groupY + expandedHeight;
        // Fits below the parent bottom: no scroll. Fits in the parent: scroll by the overflow.
        // Otherwise bring the group to the parent top. E.g. parentTop 100, parentHeight 1000,
        // groupY 800: expandedHeight 500 gives 1300 - 1100 = 200; expandedHeight 1200 gives 800 -
        // 100 = 700.
        return expandedBottom <= parentBottom ? 0
                : expandedHeight <= parentHeight ? expandedBottom - parentBottom : groupY - parentTop;
    }

    /**
     * Static entry point to the private removeSnapshot, which recycles the snapshot bitmaps and
     * detaches the view.
     */
    static void releaseSnapshot(CategoryExpandableListView view, LinearLayout snapshot) {
        view.removeSnapshot(snapshot);
    }

    /**
     * Resets overScrolled and returns false in every case.
     */
    static boolean clearOverScrolled(CategoryExpandableListView view, boolean value) {
        view.overScrolled = false;
        return false;
    }

    public boolean getIsOverScrolled() {
        return overScrolled;
    }

    /**
     * Unlike the attribute constructor, this one does not register the view as its own scroll
     * listener, so onScrollStateChanged is not called for lists built this way.
     */
    public CategoryExpandableListView(Context context) {
        super(context);
        this.context = context;
        touchSlop = DimenUtils.getDimensionPixelSize(R.dimen.scroll_touch_slop);
    }

    public CategoryExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Listens to its own scrolling so onScrollStateChanged can react when an overscroll comes
        // to rest.
        super.setOnScrollListener(this);
        this.context = context;
        touchSlop = DimenUtils.getDimensionPixelSize(R.dimen.scroll_touch_slop);
    }

    /**
     * populate the list with the previous items
     *
     * @param previousItems
     *            the previous items of the list
     */
    public final void setPreviousItems(ArrayList<ItemLocation> previousItems) {
        // Defers the animation to the next layoutChildren, when the children hold their new
        // positions; the list is read at that time through this reference.
        pendingLayout = true;
        this.previousItems = previousItems;
    }

    /**
     * method to animate items
     */
    @Override
    protected void layoutChildren() {
        // Layout runs first so the window locations read below are the new ones, compared against
        // the recorded old ones.
        super.layoutChildren();
        if (pendingLayout) {
            pendingLayout = false;
            int childCount = getChildCount();
            int[] location = {0, 0};
            /* record last visible group */
            int lastGroup = 0;
            boolean lastGroupComplete = false;
            // Finds which group ends the visible area; items of that group or later that were not
            // in the previous list count as new.
            View lastVisibleChild = getChildAt(childCount - 1);
            if (lastVisibleChild != null) {
                if (lastVisibleChild instanceof RelativeLayout) {
                    int position;
                    // A RelativeLayout child is a grid row; its holder keeps one title per column,
                    // whose Bundle tags carry groupPosition, position and path.
                    CategoryViewHolder viewHolder = (CategoryViewHolder) lastVisibleChild.getTag();
                    Bundle tag = (Bundle) viewHolder.titles[0].getTag();
                    lastGroup = tag.getInt("groupPosition");
                    position = tag.getInt("position");
                    // Compares with the children count of lastGroup.
                    if(position / FileCategoryAdapter.columnCount + 1 == adapter.getChildrenCount(lastGroup)) {
                        lastGroupComplete = true;
                    }

                } else {
                    // Any other child is a group row whose own tag is the Bundle.
                    lastGroup = ((Bundle) lastVisibleChild.getTag()).getInt("groupPosition");
                }
            }

            /* loop through the children */
            for (int i = 0; i < childCount; i++) {
                if (getChildAt(i) instanceof RelativeLayout) { // For categorized
                    // items
                    CategoryViewHolder viewHolder = (CategoryViewHolder) getChildAt(i).getTag();
                    for (int j = 0; j < FileCategoryAdapter.columnCount; j++) {
                        Bundle tag = (Bundle) viewHolder.titles[j].getTag();
                        String exportPath = tag.getString("path");
                        // Columns whose tag has no path are skipped.
                        if (exportPath != null) {
                            Animation animation = null;

                            ItemLocation currentItem = new ItemLocation();
                            currentItem.position = tag.getInt("position");
                            currentItem.groupPosition = tag.getInt("groupPosition");
                            // location is shared across iterations, so it is reset before each
                            // read.
                            location[0] = 0;
                            location[1] = 0;
                            viewHolder.covers[j].getLocationInWindow(location);
                            currentItem.x = location[0];
                            currentItem.y = location[1];
                            currentItem.path = exportPath;

                            boolean found = false;
                            /* search the item from previous list */
                            for (ItemLocation previousItem : previousItems) {
                                // Items are matched by path and the first match wins. An unchanged
                                // window position gives no animation; otherwise the cover starts
                                // at its old offset and slides to zero. E.g. old y 400, new y 250
                                // starts it 150 px lower.
                                if (currentItem.path.equals(previousItem.path)) {
                                    if (previousItem.x == currentItem.x && previousItem.y == currentItem.y) {
                                        animation = null;
                                    } else {
                                        animation = new TranslateAnimation(previousItem.x - currentItem.x, 0,
                                                previousItem.y - currentItem.y, 0);
                                    }
                                    found = true;
                                    break;
                                }
                            }

                            if (!found) {
                                // Unmatched item: the screen height comes from the Activity's
                                // default display.
                                DisplayMetrics metrics = new DisplayMetrics();
                                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

                                // True when the item's group is past the last visible group, or is
                                // that group while its final row is not visible; the cover then
                                // rises from the screen bottom, otherwise it drops in from above
                                // so its top starts at minus its height.
                                if (currentItem.groupPosition >= lastGroup
                                        && (currentItem.groupPosition != lastGroup || !lastGroupComplete)) {
                                    /* new item added */
                                    animation = new TranslateAnimation(0, 0, metrics.heightPixels - currentItem.y, 0);
                                } else {
                                    /* existing item removed */
                                    animation = new TranslateAnimation(0, 0, -viewHolder.covers[j].getHeight()
                                            - currentItem.y, 0);
                                }
                            }

                            if (animation != null) {
                                animation.setInterpolator(new EaseInterpolator());
                                animation.setDuration(470);
                                // Same 470 ms eased timing as group rows; only item covers get
                                // ItemAnimationListener.
                                animation.setAnimationListener(new ItemAnimationListener(this));
                                viewHolder.covers[j].startAnimation(animation);
                            }
                        }
                    }
                } else { // For grouped items
                    // Only the Y coordinate is used for group rows; location[0] keeps whatever was
                    // read last.
                    ItemLocation currentItem = new ItemLocation();
                    location[1] = 0;
                    View view = getChildAt(i);
                    view.getLocationInWindow(location);
                    currentItem.y = location[1];
                    Bundle tag = (Bundle) view.getTag();
                    currentItem.groupPosition = tag.getInt("groupPosition");
                    currentItem.title = tag.getString("title");

                    boolean found = false;
                    /* search the item from previous list */
                    for (ItemLocation previousItem : previousItems) {
                        // Group rows are matched by title; a changed Y slides the row from its old
                        // offset, and an unmatched title fades in over 470 ms.
                        if (currentItem.title.equals(previousItem.title)) {
                            Animation animation = null;
                            if (previousItem.y != currentItem.y) {
                                animation = new TranslateAnimation(0, 0, previousItem.y - currentItem.y, 0);
                                animation.setInterpolator(new EaseInterpolator());
                                animation.setDuration(470);
                                view.startAnimation(animation);
                            }
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        AlphaAnimation animation = new AlphaAnimation(0, 1);
                        animation.setDuration(470);
                        animation.setInterpolator(new EaseInterpolator());
                        view.startAnimation(animation);
                    }
                }
            }
        }
        // Checked on every layout pass, independent of pendingLayout, and run once per request
        // because the flag is cleared first.
        if (pendingAnimation) {
            pendingAnimation = false;
            animateGroupToggle();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        int touchY = (int) ev.getY();
        boolean result;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = touchY;
                touchMoved = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Once the finger has moved touchSlop pixels from the down point, touchMoved stays
                // true for the rest of the gesture. E.g. slop 20, down at 100: a move to 110 is
                // consumed, a move to 125 passes, and a later move back to 105 still passes.
                if (touchMoved || Math.abs(touchY - touchDownY) >= touchSlop) {
                    touchMoved = true;
                } else {
                    // Consumed without calling super, so the list never sees these small moves and
                    // does not scroll.
                    return true;
                }
                break;
            // Down, up and other actions always reach super.
            default:
                break;
        }

        result = super.dispatchTouchEvent(ev);
        return result;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Marks the overscroll so onScrollStateChanged can schedule its end handling once
        // scrolling stops.
        overScrolled = true;
    }

    /**
     * Cancel running animations and remove the snapshot views
     */
    public final void cancelAnimations() {
        // Each view's running property animation is cancelled before it is detached; the fields
        // keep their references afterwards.
        if (lowerSnapshot != null) {
            lowerSnapshot.animate().cancel();
            removeSnapshot(lowerSnapshot);
        }
        if (stickyHeader != null) {
            this.stickyHeader.animate().cancel();
            removeSnapshot(this.stickyHeader);
        }
        if (stickyFooter != null) {
            this.stickyFooter.animate().cancel();
            removeSnapshot(this.stickyFooter);
        }
        if (upperSnapshot != null) {
            this.upperSnapshot.animate().cancel();
            removeSnapshot(this.upperSnapshot);
        }
        // Also stops the list's own translation animation started during an expand.
        this.animate().cancel();
    }

    private void removeSnapshot(LinearLayout snapshot) {
        BitmapDrawable previousDrawable;
        Bitmap previousBitmap;
        int childrenLower = snapshot.getChildCount();
        for (int k = 0; k < childrenLower; k++) {
            // Only ImageView children are treated as snapshot images; their drawable is cast to
            // BitmapDrawable and its bitmap recycled before the views are removed.
            if (snapshot.getChildAt(k) instanceof ImageView) {
                previousDrawable = (BitmapDrawable) ((ImageView) snapshot.getChildAt(k))
                        .getDrawable();
                previousBitmap = previousDrawable.getBitmap();
                previousBitmap.recycle();
            }
        }
        // The snapshot is removed from the list's parent, which must be a ViewGroup holding it.
        snapshot.removeAllViews();
        ((ViewGroup) getParent()).removeView(snapshot);

    }

    /**
     * Method to animate group toggle
     */
    private void animateGroupToggle() {

        /* Stop scrolling when animation is being performed */
        this.setEnabled(false);

        // Shared buffer for window locations, reset or overwritten before each read.
        int[] location = {0, 0};

        // Collapse: first find where the toggled group sits among the visible rows.
        if (collapsing) {
            int collapsedGroup = -1;
            int firstVisiblePosition = this.getFirstVisiblePosition();
            int lastVisiblePosition = this.getLastVisiblePosition();
            int collapsedOffset = 0;
            int i = firstVisiblePosition;
            while (i <= lastVisiblePosition) {
                if (getChildAt(i - firstVisiblePosition) instanceof LinearLayout) {
                    if (((Bundle) getChildAt(i - firstVisiblePosition).getTag()).getInt("groupPosition") == expandedGroup) {
                        // The collapsed group's header is visible; collapsedOffset is how far it
                        // now sits from groupWindowY.
                        collapsedGroup = i;
                        location[1] = 0;
                        getChildAt(i - firstVisiblePosition).getLocationInWindow(location);
                        collapsedOffset = location[1] - this.groupWindowY;
                        break;
                    }
                } else if (getChildAt(i - firstVisiblePosition) instanceof RelativeLayout) {
                    // A grid row of the group came first, so its header is above the visible area;
                    // the offset becomes minus the row height minus groupWindowY.
                    if (((Bundle) ((CategoryViewHolder) getChildAt(i - firstVisiblePosition).getTag()).titles[0]
                            .getTag()).getInt("groupPosition") == expandedGroup) {
                        collapsedOffset = -getChildAt(i - firstVisiblePosition).getMeasuredHeight() - this.groupWindowY;
                        collapsedGroup = -1;
                        break;
                    }
                }
                i++;
            }

            // Neither the header nor a row of the group is visible: the list is re-enabled, every
            // parent child after the first is removed, and nothing animates.
            if (collapsedGroup == -1 && collapsedOffset == 0) {
                this.setEnabled(true);
                ViewGroup parent = (ViewGroup) this.getParent();
                while (parent.getChildCount() > 1) {
                    parent.removeViewAt(1);
                }
                return;
            }

            // The indicator turns from 180 to 360 degrees about its centre;
            // CollapseAnimationListener gets the collapsed group's list position and is started
            // only when the indicator exists.
            if (collapsedGroup != -1) {
                /* if indicator exists rotate it */
                View indicator = this.getChildAt(collapsedGroup - firstVisiblePosition).findViewById(
                        R.id.categories_view_group_indicator);

                Animation indicatorAnimation = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                indicatorAnimation.setInterpolator(new BounceInterpolator());
                indicatorAnimation.setDuration(330);
                indicatorAnimation.setAnimationListener(new CollapseAnimationListener(this, collapsedGroup));
                if (indicator != null) {
                    indicator.clearAnimation();
                    indicator.startAnimation(indicatorAnimation);
                }
            }

            // Rows after the collapsed header, or from the first visible row when the header is
            // above, are scanned up to the next group header.
            int startPosition = (collapsedGroup + 1 > firstVisiblePosition) ? collapsedGroup + 1
                    : firstVisiblePosition;
            int actualHeaderPosition = 0;
            for (int j = startPosition; j <= lastVisiblePosition; j++) {
                // The next group header gives the footer target: its window Y minus footerOffset.
                if (getChildAt(j - firstVisiblePosition) instanceof LinearLayout) {
                    location[1] = 0;
                    this.getChildAt(j - firstVisiblePosition).getLocationInWindow(location);
                    actualHeaderPosition = location[1] - footerOffset;
                    break;
                } else if (collapsedOffset != 0) {
                    View view = getChildAt(j - firstVisiblePosition);
                    Animation animation = new TranslateAnimation(0, 0, -collapsedOffset, 0);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.setDuration(670);
                    view.clearAnimation();
                    view.startAnimation(animation);
                }
            }

            /* Perform sticky footer animation */
            if (actualHeaderPosition == 0) {
                /* If grid is shown for the expanded group */
                location[1] = 0;
                // No following header was found, or its result was exactly 0: the target becomes
                // the bottom of the last visible row minus footerOffset.
                getChildAt(lastVisiblePosition - firstVisiblePosition).getLocationInWindow(location);
                actualHeaderPosition = location[1]
                        + getChildAt(lastVisiblePosition - firstVisiblePosition).getMeasuredHeight() - footerOffset;
            }

            if (stickyFooter != null) {
                stickyFooter.animate().translationY(actualHeaderPosition).setDuration(670)
                        .setInterpolator(new DecelerateInterpolator());
            }

            /* Show the header dividers before the animation starts */
            this.stickyHeader.setShowDividers(3);

            // The header stops three divider heights above the footer target; e.g. target 900 with
            // 2 px dividers gives 894. CollapseEndListener receives the end of this animation.
            int headerPositionY = actualHeaderPosition - getDividerHeight() * 3;
            this.stickyHeader.animate().translationY(headerPositionY).setDuration(670)
                    .setInterpolator(new DecelerateInterpolator()).setListener(new CollapseEndListener(this));

            return;
        }

        /* Y location of the expanded group row */
        int listViewY = 0;

        // Expand: rows above the group go into upperSnapshot, the next group's rows and all later
        // ones into lowerSnapshot, each as a bitmap copy of its drawing cache.
        lowerSnapshot = new LinearLayout(context);
        upperSnapshot = new LinearLayout(context);

        View view = null;
        boolean contentLower = true;
        boolean firstItemPassed = false;


        /* Capture screen for animation */
        Bitmap snap = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The toggled group's row ends upper capture, is in neither snapshot, and its window Y
            // becomes listViewY.
            if ((child.getTag() instanceof Bundle) && ((Bundle) child.getTag()).getInt("groupPosition") == expandedGroup) {

                child.getLocationInWindow(location);
                listViewY = location[1];

                contentLower = false;
                view = child;
            }
            if (contentLower) {
                /* Upper content */
                ImageView image1 = new ImageView(this.context);
                child.setDrawingCacheEnabled(true);
                child.buildDrawingCache();
                // createBitmap copies the cache so the image outlives disabling the drawing cache;
                // removeSnapshot recycles these copies.
                snap = Bitmap.createBitmap(child.getDrawingCache());
                image1.setImageBitmap(snap);
                image1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        child.getMeasuredHeight()));
                upperSnapshot.addView(image1);
                child.setDrawingCacheEnabled(false);
            }
            // Lower capture starts at the row of group expandedGroup + 1 and then takes every
            // later child.
            if (firstItemPassed
                    || ((child instanceof LinearLayout)
                            && ((Bundle) child.getTag()).getInt("groupPosition") == expandedGroup + 1)) {

                // Only that first row's window location is stored, and location keeps it for the
                // margin math below; if no such row is visible, location still holds the expanded
                // group row's location.
                if (!firstItemPassed) {
                    /* Location of the first group below the expanded group */
                    child.getLocationInWindow(location);
                }
                firstItemPassed = true;
                /* Lower content */
                ImageView image = new ImageView(this.context);

                child.setDrawingCacheEnabled(true);
                child.buildDrawingCache();
                snap = Bitmap.createBitmap(child.getDrawingCache());
                image.setImageBitmap(snap);
                image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        child.getMeasuredHeight()));
                lowerSnapshot.addView(image);
                child.setDrawingCacheEnabled(false);
            }
        }

        /* Manage sticky header position */
        int[] listviewlocation = {0, 0};
        getLocationInWindow(listviewlocation);
        RelativeLayout.LayoutParams headerLayoutParams = ((RelativeLayout.LayoutParams) stickyHeader.getLayoutParams());

        // When the group row has not moved below groupWindowY, the sticky header is placed
        // relative to the list top: at the next group's row, or at the bottom of the expanded
        // group row when there is none.
        if (groupWindowY >= listViewY) {
            if (firstItemPassed) {
                headerLayoutParams.topMargin = location[1] - listviewlocation[1];
            } else {
                headerLayoutParams.topMargin = location[1] - listviewlocation[1] + view.getMeasuredHeight();
            }
            stickyHeader.invalidate();
        }

        /* Upper snapshot */
        this.upperSnapshot.setOrientation(LinearLayout.VERTICAL);
        this.upperSnapshot.setBackgroundColor(context.getResources().getColor(
                R.color.filemanager_main_background_color));
        this.upperSnapshot.setDividerDrawable(this.getDivider());
        this.upperSnapshot.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE + LinearLayout.SHOW_DIVIDER_END);

        ((ViewGroup) this.getParent()).addView(upperSnapshot);

        ((RelativeLayout.LayoutParams) this.upperSnapshot.getLayoutParams()).topMargin = this.getChildAt(0).getTop();

        /* Lower snapshot */
        this.lowerSnapshot.setOrientation(LinearLayout.VERTICAL);
        this.lowerSnapshot.setBackgroundColor(context.getResources().getColor(R.color.filemanager_main_background_color));
        this.lowerSnapshot.setDividerDrawable(this.getDivider());
        this.lowerSnapshot.setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING + LinearLayout.SHOW_DIVIDER_MIDDLE);

        ((ViewGroup) this.getParent()).addView(lowerSnapshot);

        int lowerSnapshotTranslationY = 0;

        // With lower content, the lower snapshot starts displaced by expandedOffset + groupWindowY
        // - listViewY and animates to 0, its top margin. E.g. expandedOffset 600 with an unmoved
        // row starts it 600 px lower. If the row moved down, the margin makes the start position
        // equal contentHeight.
        if (this.lowerSnapshot.getChildCount() > 0) {
            RelativeLayout.LayoutParams upperLayoutParams = (RelativeLayout.LayoutParams) lowerSnapshot
                    .getLayoutParams();
            upperLayoutParams.height = LayoutParams.MATCH_PARENT;

            if (groupWindowY < listViewY) {
                upperLayoutParams.topMargin = contentHeight - expandedOffset - groupWindowY + listViewY;
            } else if (firstItemPassed) {
                upperLayoutParams.topMargin = location[1] - listviewlocation[1];
            } else {
                upperLayoutParams.topMargin = location[1] - listviewlocation[1] + view.getMeasuredHeight();
            }

            this.lowerSnapshot.setLayoutParams(upperLayoutParams);

            this.lowerSnapshot.setTranslationY(expandedOffset + groupWindowY - listViewY);

        } else {
            // Without lower content it takes the sticky header's LayoutParams object itself, so
            // both views share one set of margins.
            this.lowerSnapshot.setLayoutParams(headerLayoutParams);
            this.lowerSnapshot.setTranslationY(expandedOffset);

            /* Animate lower snapshot to overlay the upper snapshot */
            if (groupWindowY < listViewY) {
                // The target becomes the distance the group row moved down instead of 0.
                lowerSnapshotTranslationY += listViewY - groupWindowY;
            }
        }
        // The list's divider is cleared during the animation and handed to ExpandEndListener along
        // with this view.
        final Drawable divider = this.getDivider();
        this.setDivider(null);

        lowerSnapshot.animate().translationY(lowerSnapshotTranslationY).setDuration(670)
                .setInterpolator(new DecelerateInterpolator()).setListener(new ExpandEndListener(this, divider));


        /* if indicator exists rotate it */
        View indicator = view.findViewById(R.id.categories_view_group_indicator);

        // All overlap handling below is nested in this check, so it only runs when the group row
        // contains the indicator view.
        if (indicator != null) {
            int centerX = indicator.getWidth() / 2;
            int centerY = indicator.getHeight() / 2;
            // Rotates about the centre in pixels, from 180 back to 0 degrees.
            Animation indicatorAnimation = new RotateAnimation(180, 0, centerX, centerY);
            indicatorAnimation.setInterpolator(new BounceInterpolator());
            indicatorAnimation.setDuration(330);

            /* Animate components if group is overlapping with sticky header */
            if (groupWindowY < listViewY) {
                // Group row moved down: every other child is hidden, the list and upper snapshot
                // start shifted up by that distance and slide back to 0, and the sticky header
                // moves down by it. E.g. groupWindowY 200, listViewY 350: both start at -150.
                int childCount = this.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    view = getChildAt(i);
                    if (!((view.getTag() instanceof Bundle) && ((Bundle) view.getTag()).getInt("groupPosition") == expandedGroup)) {
                        view.setVisibility(View.INVISIBLE);
                    }
                }
                this.setTranslationY(groupWindowY - listViewY);
                this.animate().translationY(0).setDuration(670).setInterpolator(new DecelerateInterpolator())
                        .setListener(new OverscrollEndListener(this));

                this.upperSnapshot.setTranslationY(groupWindowY - listViewY);
                this.upperSnapshot.animate().translationY(0).setDuration(670)
                        .setInterpolator(new DecelerateInterpolator());

                this.stickyHeader.animate().translationY((listViewY - groupWindowY)).setDuration(670)
                        .setInterpolator(new DecelerateInterpolator());
            }

            indicator.startAnimation(indicatorAnimation);
        }
    }

    /**
     * An overload, not an override of the base setAdapter, so a call through the base signature
     * leaves adapter unset.
     */
    public void setAdapter(FileCategoryAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // After an overscroll, once scrolling goes idle, ScrollEndRunnable is posted 300 ms later
        // on a Handler for the calling thread; the flag is not cleared here.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && overScrolled) {
            Handler handler = new Handler();
            handler.postDelayed(new ScrollEndRunnable(this), 300);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
