/*
 * Shows groups of note pages as an expandable list in which each child row packs several
 * thumbnails side by side, so a group's itemList is split into rows whose width depends on the
 * tablet flag and the orientation. In normal mode a tap shrinks the cell and opens the note page
 * through MainHomeInterface. A long press, when a delete-tag listener is set and the
 * selection-mode flag is on, notifies that listener and pre-picks the item. In pick mode a touch
 * toggles the cell's checkbox, whose listener keeps mPickList keyed by item ID, and each rebind
 * restores checkbox state from that map. Callers should set the item list, the orientation and the
 * note interface before the list is shown.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.UniversalImageLoader;
import com.samsung.android.snote.control.core.filemanager.ViewBy;
import com.samsung.android.snote.control.core.filemanager.ViewBy.ViewByItem;
import com.samsung.android.snote.control.core.filemanager.ViewBy.ViewByItemInfo;

import java.util.ArrayList;
import java.util.HashMap;

class ViewbyExpandableAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    private ArrayList<ViewByItem> mViewByResultList;
    private final Context mContext;
    private final UniversalImageLoader mUImageLoader;
    /**
     * Holds only the indicator of the group header bound most recently; getGroupView reassigns it
     * on every call.
     */
    private ImageView mIndicator;
    private TextView mGroupName;
    private boolean mIsPick = false;
    /**
     * Set while getChildView changes a checkbox itself, so mCheckedChangeListner ignores that
     * change and does not touch mPickList.
     */
    private boolean isCheckChanged = false;
    /**
     * Picked items keyed by ViewByItemInfo.ID; a second item with the same ID is not added. It
     * outlives view recycling, so rows take their checked state from here and not from the reused
     * checkbox.
     */
    private final HashMap<Integer, ViewBy.ViewByItemInfo> mPickList = new HashMap<>();
    /**
     * Items per child row on a phone in portrait; getRowCount picks among these four constants.
     */
    private static final int ROW_ITEM_COUNT = 3;
    private static final int ROW_ITEM_COUNT_LAND = 5;
    private static final int ROW_ITEM_COUNT_TABLET = 4;
    /**
     * The largest per-row count, equal to the seven slots of each array in ViewbyRowHolder.
     */
    private static final int ROW_ITEM_COUNT_LAND_TABLET = 7;
    private MainHomeInterface mInterface;
    private boolean mIsLandscape;
    /**
     * Reloaded on every ACTION_DOWN; aniOut stays null until the first down, which is why
     * ACTION_CANCEL checks it.
     */
    private Animation aniIn;
    private Animation aniOut;

    private OnGotoDeleteTagListener mGotoDeleteTagListener = null;
    /**
     * Swallows one click when set; a long press consumes its own release, so no click follows it.
     */
    private boolean mIsLongClick = false;

    public interface OnGotoDeleteTagListener {
        void onGotoDeleteTag(ViewByItemInfo info);
    }

    /**
     * Tag put on each cell; index is the item's position in the group's itemList, not the child
     * row position.
     */
    public static class ViewbyCheckInfo {
        public CheckBox picker;
        private ImageView selectionfocus;
        public int groupPos;
        public int index;
    }

    /**
     * Views of one child row, sized for the largest row of any configuration.
     */
    public static class ViewbyRowHolder {
        public FrameLayout[] row = new FrameLayout[7];
        public ImageView thumbnail[] = new ImageView[7];
        public TextView date[] = new TextView[7];
        public CheckBox picker[] = new CheckBox[7];
        public ImageView selectionfocus[] = new ImageView[7];
    }

    /**
     * The Context must be an Activity, because the checkbox listener casts it to call
     * invalidateOptionsMenu.
     */
    public ViewbyExpandableAdapter(Context context) {
        mContext = context;
        mUImageLoader = new UniversalImageLoader(mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_viewby_gridview_item_width),
                mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_viewby_gridview_item_height));
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnGotoDeleteTagListener(OnGotoDeleteTagListener gotoDeleteTagListener) {
        mGotoDeleteTagListener = gotoDeleteTagListener;
    }

    /**
     * The list is kept by reference; changes to it show only after notifyDataSetChanged.
     */
    public void setViewByItemList(ArrayList<ViewByItem> list) {
        mViewByResultList = list;
    }

    public void setIsLandscape(boolean orientation) {
        mIsLandscape = orientation;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mViewByResultList.get(groupPosition).itemList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is just the row position, consistent with hasStableIds returning false.
        return childPosition;
    }

    CompoundButton.OnCheckedChangeListener mCheckedChangeListner = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checkbox changes made by getChildView while it resyncs a recycled row are skipped
            // here.
            if (!isCheckChanged) {
                final ViewByItemInfo item = (ViewByItemInfo) buttonView.getTag();
                if (item != null) {
                    if (isChecked) {
                        if (!mPickList.containsKey(item.ID)) {
                            mPickList.put(item.ID, item);
                        }
                    } else {
                        if (mPickList.containsKey(item.ID)) {
                            mPickList.remove(item.ID);
                        }
                    }
                }
                ((Activity) mContext).invalidateOptionsMenu();
            }
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // onLongClick returns true, so the view performs no click on release; this flag, if
            // set, drops one click.
            if (mIsLongClick) {
                mIsLongClick = false;
                return;
            }
            if (view != null) {
                final ViewbyCheckInfo tag = (ViewbyCheckInfo) view.getTag();
                if (tag != null) {
                    // Shrinks the cell to 0.9 over 150 ms, then opens the note. The tag is read
                    // again in the end action because the cell may have been rebound meanwhile.
                    view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(150).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            ViewbyCheckInfo tag = (ViewbyCheckInfo) view.getTag();
                            ViewByItemInfo item = mViewByResultList.get(tag.groupPos).itemList.get(tag.index);
                            // Splits the path at its last slash, e.g. "/x/y/memo.ext" gives path
                            // "/x/y/" and name "memo.ext".
                            int top = item.path.lastIndexOf("/");
                            MainHomeNoteInfo noteInfo = new MainHomeNoteInfo();
                            noteInfo.path = item.path.substring(0, top + 1);
                            noteInfo.name = item.path.substring(top + 1, item.path.length());
                            noteInfo.pageIndex = item.pageIndex;
                            // mInterface must be set through setNoteStartInterface before any tap,
                            // or this call fails.
                            mInterface.startNoteActivity(noteInfo);
                        }
                    });
                }
            }
        }
    };

    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            ViewbyCheckInfo tag = (ViewbyCheckInfo) view.getTag();
            if (tag != null) {
                ViewByItemInfo item = mViewByResultList.get(tag.groupPos).itemList.get(tag.index);
                // The listener is non-null here, because getChildView attaches longClickListener
                // only when mGotoDeleteTagListener is set.
                mGotoDeleteTagListener.onGotoDeleteTag(item);
                // Adds the pressed item to the picks and rebinds every row, so the cell appears
                // checked once rows are drawn in pick mode.
                mPickList.put(item.ID, item);
                notifyDataSetChanged();
            }
            return true;
        }
    };

    View.OnTouchListener mAnimationTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Loaded fresh with fillAfter, so the pressed state holds until aniOut replaces
                // it.
                aniIn = AnimationUtils.loadAnimation(mContext, R.anim.note_editpage_click_in);
                aniOut = AnimationUtils.loadAnimation(mContext, R.anim.note_editpage_click_out);
                aniIn.setFillAfter(true);
                aniOut.setFillAfter(true);

                if (v != null) {
                    v.startAnimation(aniIn);
                }
                break;

            case MotionEvent.ACTION_UP: {
                ViewbyCheckInfo tag = null;
                if (v != null) {
                    tag = (ViewbyCheckInfo) v.getTag();
                }
                if (tag != null) {
                    // Flipping the checkbox here fires mCheckedChangeListner with isCheckChanged
                    // false, which updates mPickList and the menu.
                    if (tag.picker.isChecked()) {
                        tag.picker.setChecked(false);
                        if (mContext.getResources().getBoolean(R.bool.support_selection_mode)) {
                            tag.selectionfocus.setVisibility(View.GONE);
                        }
                    } else {
                        tag.picker.setChecked(true);
                        if (mContext.getResources().getBoolean(R.bool.support_selection_mode)) {
                            tag.selectionfocus.setVisibility(View.VISIBLE);
                        }
                    }
                    if(v != null){
                        v.playSoundEffect(SoundEffectConstants.CLICK);
                    }
                }

                if (v != null) {
                    v.startAnimation(aniOut);
                }
            }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (v != null && aniOut != null)
                    v.startAnimation(aniOut);
                break;
            }
            // Returns false, so the touch is not consumed here.
            return false;
        }
    };

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View childRowView = convertView;
        // rowNum is how many cells are filled now; maxRowNum is how many exist, so a row inflated
        // in one orientation can be reused in the other.
        final int rowNum = getRowCount();
        final int maxRowNum = getMaxRowCount();

        final ViewbyRowHolder row;
        if (childRowView == null) {
            row = new ViewbyRowHolder();
            childRowView = inflater.inflate(R.layout.filemanager_viewby_result_child, null);
            for (int i = 0; i < maxRowNum; i++) {
                row.row[i] = (FrameLayout) inflater.inflate(R.layout.filemanager_viewby_result_child_item, null);
                ((LinearLayout) childRowView).addView(row.row[i]);

                row.thumbnail[i] = (ImageView) row.row[i].findViewById(R.id.imageview_viewby_result_row_thumbnail);
                row.date[i] = (TextView) row.row[i].findViewById(R.id.textview_viewby_result_row_date);
                row.picker[i] = (CheckBox) row.row[i].findViewById(R.id.check_viewby_result_row_date);
                row.selectionfocus[i] = (ImageView) row.row[i].findViewById(R.id.imageView_item_viewby_picker_selector_focus);
            }
            childRowView.setTag(row);
        } else {
            row = (ViewbyRowHolder) childRowView.getTag();
        }
        // Hides every cell first, so a short last row or a narrower orientation leaves no stale
        // cells visible.
        for (int i = 0; i < maxRowNum; i++) {
            row.thumbnail[i].setVisibility(View.GONE);
            row.date[i].setVisibility(View.GONE);
            row.picker[i].setVisibility(View.GONE);
            row.selectionfocus[i].setVisibility(View.GONE);
        }
        int hSpacing = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_viewby_gridview_horizontal_spacing);
        for (int i = 0; i < rowNum; i++) {
            // Flat item index: with rowNum 3 and childPosition 2 the cells map to items 6, 7 and
            // 8; if the group holds 7 items, only item 6 is shown and the loop stops at 7.
            final int index = (childPosition * rowNum + i);
            if (index >= mViewByResultList.get(groupPosition).itemList.size()) {
                break;
            }
            row.thumbnail[i].setVisibility(View.VISIBLE);
            row.date[i].setVisibility(View.VISIBLE);
            if (isPickMode()) {
                // With the selection-mode flag the checkbox stays hidden and only the focus
                // overlay marks the pick; this first pass follows the reused checkbox and is
                // corrected from mPickList below.
                if (mContext.getResources().getBoolean(R.bool.support_selection_mode)) {
                    row.picker[i].setVisibility(View.GONE);
                    if (row.picker[i].isChecked())
                        row.selectionfocus[i].setVisibility(View.VISIBLE);
                    else
                        row.selectionfocus[i].setVisibility(View.GONE);
                } else {
                    row.picker[i].setVisibility(View.VISIBLE);
                }
            }
            // Every cell but the first gets a left gap of hSpacing.
            if (i != 0) {
                LinearLayout.LayoutParams itemParam = (LinearLayout.LayoutParams) row.row[i].getLayoutParams();
                itemParam.setMargins(hSpacing, 0, 0, 0);
            }
            final ViewByItemInfo item = mViewByResultList.get(groupPosition).itemList.get(index);
            // Takes the text between the last slash and the last dot, e.g. "/x/y/memo.ext" gives
            // "memo", used as label and content description.
            int start = item.path.lastIndexOf("/") + 1;
            int last = item.path.lastIndexOf(".");
            String name = item.path.substring(start, last);
            
            mUImageLoader.getImageLoaderInstance().displayImage("file://" + item.thumbnailPath, row.thumbnail[i], mUImageLoader.getDisOptions());
            row.date[i].setText(name);
            // Clears an animation left on the cell by the touch listener's fillAfter.
            row.row[i].setAnimation(null);

            // Listeners are swapped by mode: pick mode uses only the touch toggle, normal mode
            // uses the click, and the long press only with the selection-mode flag.
            if (isPickMode()) {
                row.row[i].setOnTouchListener(mAnimationTouchListener);
                row.row[i].setOnClickListener(null);
                if (mGotoDeleteTagListener != null) {
                    row.row[i].setOnLongClickListener(null);
                }
            } else {
                row.row[i].setOnTouchListener(null);
                row.row[i].setOnClickListener(clickListener);
                if (mGotoDeleteTagListener != null) {
                    if (mContext.getResources().getBoolean(R.bool.support_selection_mode))
                        row.row[i].setOnLongClickListener(longClickListener);
                    else
                        row.row[i].setOnLongClickListener(null);
                }
            }
            // Undoes at once the 0.9 scale the click animation may have left on a reused cell.
            row.row[i].animate().scaleX(1.0f).scaleY(1.0f).setDuration(0);

            ViewbyCheckInfo arg = new ViewbyCheckInfo();
            arg.picker = row.picker[i];
            arg.selectionfocus = row.selectionfocus[i];
            arg.groupPos = groupPosition;
            arg.index = index;
            row.row[i].setTag(arg);

            // Brings the checkbox in line with mPickList. isCheckChanged is raised around each
            // setChecked because a recycled checkbox already carries mCheckedChangeListner and
            // would otherwise add or remove the item again.
            if (isPickMode()) {
                if (mPickList != null && mPickList.containsKey(item.ID)) {
                    if (!row.picker[i].isChecked()) {
                        isCheckChanged = true;
                        row.picker[i].setChecked(true);
                        if (mContext.getResources().getBoolean(R.bool.support_selection_mode)) {
                            row.selectionfocus[i].setVisibility(View.VISIBLE);
                        }
                        isCheckChanged = false;
                    }
                } else {
                    if (row.picker[i].isChecked()) {
                        isCheckChanged = true;
                        row.picker[i].setChecked(false);
                        if (mContext.getResources().getBoolean(R.bool.support_selection_mode)) {
                            row.selectionfocus[i].setVisibility(View.GONE);
                        }
                        isCheckChanged = false;
                    }
                }
                // The item is stored on the checkbox so the listener knows which entry to add or
                // remove.
                row.picker[i].setTag(item);
                row.picker[i].setOnCheckedChangeListener(mCheckedChangeListner);
            }

            row.thumbnail[i].setContentDescription(name);
            // Restores a thumbnail left shrunk at exactly 0.9 by an earlier press.
            if(Float.compare(row.thumbnail[i].getScaleX(), 0.9f) == 0){
                row.thumbnail[i].animate().scaleX(1.0f).scaleY(1.0f);
            }
        }

        int paddingLeft = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_viewby_gridview_padding_left);
        int paddingRight = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_viewby_gridview_padding_right);
        int paddingTop = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_viewby_gridview_padding_top);
        int paddingBottom = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_viewby_gridview_vertical_spacing);
        // Index of the group's last child row: 7 items with rowNum 3 gives 7/3 = 2 with remainder
        // 1, so row 2; 6 items gives 2 with remainder 0, lowered to row 1.
        int numOfLastItemInGroup = mViewByResultList.get(groupPosition).itemList.size() / rowNum;
        int remain = mViewByResultList.get(groupPosition).itemList.size() % rowNum;
        int groupSize = mViewByResultList.size() - 1;
        if (remain == 0) {
            numOfLastItemInGroup = numOfLastItemInGroup - 1;
        }
        // Only a group's first row gets top padding.
        if(childPosition > 0){
            paddingTop = 0;
        }
        
        // On tablets the last row of every group but the final one gets no bottom spacing.
        if(mContext.getResources().getBoolean(R.bool.tablet_config)){
            if(groupPosition < groupSize && childPosition >= numOfLastItemInGroup){
                paddingBottom = 0;
            }
        }
            
        childRowView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        return childRowView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Rounds up: 7 items at 3 per row give 2 full rows plus 1 for the remainder, so 3; an
        // empty group gives 0.
        int item = getRowCount();
        int listSize = mViewByResultList.get(groupPosition).itemList.size() / item;
        int remain = mViewByResultList.get(groupPosition).itemList.size() % item;
        if (remain > 0)
            listSize += 1;

        return listSize;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mViewByResultList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mViewByResultList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View groupLayout = convertView;

        // The header reads the group name followed by its item count in parentheses.
        String group = ((ViewByItem) getGroup(groupPosition)).itemName;
        int groupItemNum = ((ViewByItem) getGroup(groupPosition)).itemList.size();
        String groupName = group + " (" + groupItemNum + ")";
        if (groupLayout == null) {
            groupLayout = inflater.inflate(R.layout.filemanager_viewby_result_group, parent, false);
        }
        mGroupName = (TextView) groupLayout.findViewById(R.id.textview_viewby_result_group_name);
        if (mContext.getResources().getBoolean(R.bool.tablet_config)) {
            mGroupName.setTypeface(null, Typeface.BOLD);
        } else {
            mGroupName.setTypeface(null, Typeface.NORMAL);
        }
        mGroupName.setText(groupName);

        mIndicator = (ImageView) groupLayout.findViewById(R.id.imageview_viewby_result_group_indicator);

        // An expanded group shows the close drawable, a collapsed one the open drawable.
        if (isExpanded) {
            mIndicator.setImageResource(R.drawable.snote_expander_close);
        } else {
            mIndicator.setImageResource(R.drawable.snote_expander_open);
        }
        if (!mContext.getResources().getBoolean(R.bool.tablet_config))
            groupLayout.setBackgroundResource(R.drawable.filemanager_viewby_listview_selector);
        return groupLayout;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable as a whole; each cell handles its own touches.
        return false;
    }

    /**
     * Returns the adapter's own map, so changes made by callers affect which rows show as checked.
     */
    public HashMap<Integer, ViewByItemInfo> getPickList() {
        return mPickList;
    }

    public int getPickCount() {
        return mPickList.size();
    }

    private boolean isPickMode() {
        return mIsPick;
    }

    /**
     * Does not refresh views; visible rows show the cleared state at their next rebind.
     */
    public void clearPickList() {
        mPickList.clear();
    }

    /**
     * Takes effect on the next rebind, where getChildView swaps the listeners and checkbox
     * visibility.
     */
    public void setPick(boolean pick) {
        mIsPick = pick;
    }

    public void setNoteStartInterface(MainHomeInterface mainInterface) {
        mInterface = mainInterface;
    }

    /**
     * Cells per row: 4 or 7 on tablets and 3 or 5 on phones, for portrait and landscape.
     */
    private int getRowCount() {
        int rowNum;
        if (mContext.getResources().getBoolean(R.bool.tablet_config)) {
            if (mIsLandscape) {
                rowNum = ROW_ITEM_COUNT_LAND_TABLET;
            } else {
                rowNum = ROW_ITEM_COUNT_TABLET;
            }
        } else {
            if (mIsLandscape) {
                rowNum = ROW_ITEM_COUNT_LAND;
            } else {
                rowNum = ROW_ITEM_COUNT;
            }
        }
        return rowNum;
    }

    /**
     * Cells inflated per row, equal to the larger of the two counts for the device type, so a row
     * serves both orientations.
     */
    private int getMaxRowCount() {
        int rowNum;
        if (mContext.getResources().getBoolean(R.bool.tablet_config)) {
            rowNum = 7;
        } else {
            rowNum = 5;
        }
        return rowNum;
    }

}
