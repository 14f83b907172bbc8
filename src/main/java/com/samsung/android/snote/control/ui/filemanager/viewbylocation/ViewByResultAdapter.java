/*
 * Feeds an expandable list where each group is a FileGroup: a header followed by its pages laid
 * out as grid rows of thumbnails, getColumnCount wide. getChildView binds the rows and gives each
 * frame the shared touch, click and checked-change listeners plus an ItemViewHolder, so the
 * listener classes can find the page and update selectedItems. The list is addressed by flattened
 * positions, where each group adds one header slot and then ceil(pages / columns) row slots. The
 * views, animateItemAt and the four key-navigation methods all recompute these counts from groups.
 * The navigation methods return {flat position, group, column or -1 for the header, expected
 * position}.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileGroup;
import com.samsung.android.snote.control.core.filemanager.FileItem;
import com.samsung.android.snote.control.core.filemanager.ThumbnailLoader;
import com.samsung.android.snote.control.core.init.PageIndexManager;
import com.samsung.android.snote.control.ui.filemanager.views.FileListView;
import com.samsung.android.snote.view.filemanager.timeline.SectionLabelProvider;

import java.util.ArrayList;

public final class ViewByResultAdapter extends BaseExpandableListAdapter implements SectionLabelProvider
{
    private final LayoutInflater inflater;
    /**
     * These accessibility strings are static, so every instance shares them, and each constructor
     * call overwrites them with its own context's resources.
     */
    private static String listLabel = null;
    private static String expandHint = null;
    private static String collapseHint = null;
    /**
     * Must be assigned before the list asks for counts or views, since every counting and binding
     * method reads it directly.
     */
    public ArrayList<FileGroup> groups;
    final Context context;
    /**
     * Switches the frames between the tap-to-open click listener and the tap-to-select touch
     * listener, and decides whether checkboxes or overlays are shown.
     */
    private boolean selectionMode = false;
    /**
     * Selects the wider column counts in getColumnCount; every row count and flattened position
     * depends on it, so a change needs the whole list rebound.
     */
    boolean wideMode;
    /**
     * Receives the folder, file name and page index of a tapped page from ClickAnimationRunnable.
     */
    FileListView fileOpener;
    /**
     * True only while getChildView sets checkboxes itself, so CheckChangeListener leaves
     * selectedItems alone during binding.
     */
    boolean suppressCheckEvents = false;
    /**
     * Selected pages keyed by FileItem id. The check and long-click listeners write to it, and
     * binding reads it to restore each checkbox on a recycled row.
     */
    final SparseArray<FileItem> selectedItems = new SparseArray<FileItem>();
    /**
     * Press animations loaded by ItemTouchListener on each ACTION_DOWN and shared by every frame.
     */
    Animation pressInAnimation;
    Animation pressOutAnimation;
    /**
     * Set by a long press and cleared by the next click, which it swallows.
     */
    boolean justLongClicked = false;
    /**
     * When this is non-null in selection mode, binding clears each frame's long-click listener.
     */
    private SelectionListener selectionListener = null;
    /**
     * Holds the image display options used for every thumbnail, built from the grid item width and
     * height.
     */
    final private ThumbnailLoader thumbnailSize;
    /**
     * When false, group names "0" and "1" are shown as the localized today and yesterday strings.
     */
    boolean useRelativeDates = false;
    
    private ItemActionListener pendingState = null;
    
    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChild(int, int)
     */
    @Override
    public final Object getChild(final int groupPosition, final int childPosition)
    {
        return this.groups.get(groupPosition).pages.get(childPosition);
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildId(int, int)
     */
    @Override
    public final long getChildId(final int groupPosition, final int childPosition)
    {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getChildView(final int groupPosition, final int childPosition,
                                   final boolean isLastChild, final View convertView, final ViewGroup parent)
    {
        // The column count (3, 4, 5 or 7) decides how many frames get filled. thumbnailsPerRow is
        // the most the device shows in any mode, so a row inflated once has enough frames for
        // either width mode.
        final int noOfColumns = this.getColumnCount();
        final boolean isTablet = this.context.getResources().getBoolean(R.bool.tablet_config);
        final int thumbnailsPerRow = isTablet ? 7 : 5;
        View row = null;
        ThumbnailGridHolder holder;
        if (convertView == null)
        {
            holder = new ThumbnailGridHolder();
            row = this.inflater.inflate(R.layout.filemanager_viewby_result_child, null);
            // Frames are inflated only for a new row, and each frame's sub-views are cached in the
            // holder arrays at that column's index.
            for (int i = 0; i < thumbnailsPerRow; i++)
            {
                holder.frames[i] = (FrameLayout)this.inflater.inflate(R.layout.filemanager_viewby_result_child_item, null);
                ((LinearLayout)row).addView(holder.frames[i]);
                holder.thumbnails[i] = (ImageView)holder.frames[i].findViewById(R.id.imageview_viewby_result_row_thumbnail);
                holder.icons[i] = (ImageView)holder.frames[i].findViewById(R.id.imageview_viewby_result_row_thumbnail_shadow);
                holder.badges[i] = (ImageView)holder.frames[i].findViewById(R.id.imageview_viewby_result_row_thumbnail_index);
                holder.labels[i] = (TextView)holder.frames[i].findViewById(R.id.textview_viewby_result_row_date);
                holder.checkBoxes[i] = (CheckBox)holder.frames[i].findViewById(R.id.check_viewby_result_row_date);
                holder.overlays[i] = (ImageView)holder.frames[i].findViewById(R.id.imageView_item_viewby_picker_selector_focus);
            }
            
            row.setTag(holder);
        }
        else
        {
            row  = convertView;
            holder = (ThumbnailGridHolder)row.getTag();
        }
        
        // A recycled row may come from a wider mode or a fuller row, so every frame is first reset
        // to hidden with no click listener, and only this row's pages are shown again.
        for (int i = 0; i < thumbnailsPerRow; i++)
        {
            holder.frames[i].setOnClickListener(null);
            holder.frames[i].setVisibility(View.GONE);
            holder.thumbnails[i].setVisibility(View.GONE);
            holder.icons[i].setVisibility(View.GONE);
            holder.badges[i].setVisibility(View.GONE);
            holder.labels[i].setVisibility(View.GONE);
            holder.checkBoxes[i].setVisibility(View.GONE);
            holder.overlays[i].setVisibility(View.GONE);
        }

        final int margin = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_viewby_gridview_horizontal_spacing);
        FileItem item;
        
        // Fills up to noOfColumns frames starting at page childPosition * noOfColumns, so the last
        // row of a group stops early. For example, with 7 pages in 3 columns, row 2 starts at page
        // 6, shows one frame, and breaks at index 7.
        for (int i = 0; i < noOfColumns; i++)
        {
            final int index = childPosition * noOfColumns + i;
            if (index >= this.groups.get(groupPosition).pages.size())
            {
                break;
            }

            holder.frames[i].setVisibility(View.VISIBLE);
            holder.thumbnails[i].setVisibility(View.VISIBLE);
            holder.icons[i].setVisibility(View.VISIBLE);
            holder.labels[i].setVisibility(View.VISIBLE);

            if (this.selectionMode)
            {
            	// With the selection GUI flag on, the checkbox stays hidden and the overlay shows
            	// its state; otherwise the checkbox itself is shown. The state read here is the
            	// one left from the previous binding and is brought up to date from selectedItems
            	// further down.
            	if(this.context.getResources().getBoolean(R.bool.support_selection_mode_using_selection_gui))
            	{
            		holder.checkBoxes[i].setVisibility(View.GONE);
            		if(holder.checkBoxes[i].isChecked())
            		{
            			holder.overlays[i].setVisibility(View.VISIBLE);
            		}
            		else
            		{
            			holder.overlays[i].setVisibility(View.GONE);
            		}
            	}
            	else
            	{
            		holder.checkBoxes[i].setVisibility(View.VISIBLE);
            	}
            }

            // Only frames after the first get the left margin, so the spacing sits between
            // thumbnails and not before the first one.
            if (i != 0)
            {
                ((LinearLayout.LayoutParams)holder.frames[i].getLayoutParams()).setMargins(margin, 0, 0, 0);
            }

            item = this.groups.get(groupPosition).pages.get(index);
            // The label is the file name between the last slash and the last dot, so
            // "/notes/plan.x" gives "plan".
            int lower = item.path.lastIndexOf("/")+1;
            int higher = item.path.lastIndexOf(".");
            final String label = item.path.substring(lower, higher);

            final com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
            // Loads the thumbnail from the local file through the shared image loader, using the
            // options built in the constructor.
            imageLoader.displayImage("file://" + item.thumbnailPath,  holder.thumbnails[i], this.thumbnailSize.thumbnailOptions);
            holder.labels[i].setText(label);
            // Clears any view animation left on the recycled frame.
            holder.frames[i].setAnimation(null);

            // In selection mode a tap goes through the touch listener, which toggles the checkbox,
            // and the click listener is removed; otherwise the click listener opens the page.
            if (this.selectionMode)
            {
                holder.frames[i].setOnTouchListener(this.touchListener);
                holder.frames[i].setOnClickListener(null);
                if(this.selectionListener != null)
				{
					holder.frames[i].setOnLongClickListener(null);
				}
            }
            else
            {
                holder.frames[i].setOnTouchListener(null);
                holder.frames[i].setOnClickListener(this.clickListener);                
            }
            // Resets the scale instantly, since a recycled frame may still be at the 0.9 press
            // scale.
            holder.frames[i].animate().scaleX(1.0f).scaleY(1.0f).setDuration(0);

            // The touch, click and long-click listeners read this tag: position is the group,
            // viewType the page index within it, and checkBox and thumbnail are the controls to
            // toggle.
            final ItemViewHolder itemHolder = new ItemViewHolder();
            itemHolder.checkBox = holder.checkBoxes[i];
            itemHolder.thumbnail = holder.overlays[i];
            itemHolder.position = groupPosition;
            itemHolder.viewType = index;
            holder.frames[i].setTag(itemHolder);
            
            // Restores the checkbox from selectedItems. The suppress flag stops
            // CheckChangeListener from treating the change as a user action, which would edit the
            // selection and invalidate the menu in the middle of binding.
            if (this.selectionMode)
            {
                if (this.selectedItems.get(item.id) != null)
                {
                    if (!holder.checkBoxes[i].isChecked())
                    {
                        this.suppressCheckEvents = true; // suppress events
                        holder.checkBoxes[i].setChecked(true);
                        if(this.context.getResources().getBoolean(R.bool.support_selection_mode_using_selection_gui))
                        {
                        	holder.overlays[i].setVisibility(View.VISIBLE);
                        }
                        this.suppressCheckEvents = false;
                    }
                }
                else
                {
                    if (holder.checkBoxes[i].isChecked())
                    {
                        this.suppressCheckEvents = true; // suppress events
                        holder.checkBoxes[i].setChecked(false);
                        if(this.context.getResources().getBoolean(R.bool.support_selection_mode_using_selection_gui))
                        {
                        	holder.overlays[i].setVisibility(View.GONE);
                        }
                        this.suppressCheckEvents = false;
                    }
                }
                
                // The checkbox tag is the FileItem itself, which CheckChangeListener reads to get
                // the id.
                holder.checkBoxes[i].setTag(item);
                holder.checkBoxes[i].setOnCheckedChangeListener(this.checkChangeListener);
            }

            // Animates a thumbnail left at the 0.9 press scale back to full size.
            if (Float.compare(holder.thumbnails[i].getScaleX(), 0.9f) == 0)
            {
                holder.thumbnails[i].animate().scaleX(1.0f).scaleY(1.0f);
            }
            
            // A page with a colour name shows that colour's badge; without one, the badge is made
            // invisible but still takes its space.
            if (item.colorName != null)
            {
                final String colorName = item.colorName;
                if (colorName != null)
                {
                    holder.badges[i].setVisibility(View.VISIBLE);
                    holder.badges[i].setImageResource(PageIndexManager.getColorResource(colorName));
                }
                else
                {
                    holder.badges[i].setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                holder.badges[i].setVisibility(View.INVISIBLE);
            }
        }
        
        // Top padding goes only on a group's first row, and on tablets the last row of every group
        // except the final one drops its bottom padding. lastRow is the last row index: 6 pages in
        // 3 columns give 2 full rows and lastRow 1, while 7 pages give lastRow 2.
        final int leftPadding = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_viewby_gridview_padding_left);
        final int rightPadding = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_viewby_gridview_padding_right);
        final int topPadding = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_viewby_gridview_padding_top);
        final int bottomPadding = context.getResources().getDimensionPixelSize(R.dimen.filemanager_viewby_gridview_vertical_spacing);
        final int noOfScrollRow = this.groups.get(groupPosition).pages.size() / noOfColumns;
        final int mod = this.groups.get(groupPosition).pages.size() % noOfColumns  ;
        final int lastGroupPos = this.groups.size() - 1;
        final int lastRow = mod == 0 ? noOfScrollRow - 1 : noOfScrollRow;
        
        row.setPadding(leftPadding,
                       childPosition > 0 ? 0 : topPadding,
                       rightPadding,
                       isTablet && (groupPosition < lastGroupPos) && (childPosition >= lastRow) ? 0 : bottomPadding);
        // Stores this row's flattened position under the layout id as a tag key. Each earlier
        // group adds its row count plus one header slot, and this row sits childPosition + 1 past
        // its own header. For example, with 3 columns and earlier groups of 4 and 6 pages, the
        // earlier slots total 3 + 3 = 6, so row 0 of the third group is at 7.
        int totalElements = 0;

        final int noOfColums = this.getColumnCount();

        for (int i = 0; i < groupPosition; ++i)
        {
            final int remainder = this.groups.get(i).pages.size() % noOfColums; 
            final int sum;
            if (remainder == 0)
            {
                sum = (this.groups.get(i).pages.size() / noOfColums);
            }
            else
            {
                sum = (this.groups.get(i).pages.size() / noOfColums) + 1;
            }
            
            totalElements += (sum + 1);
        }
        
        final int otherRows = totalElements + childPosition + 1;
        row.setTag(R.layout.filemanager_viewby_result_child, new Integer(otherRows));

        return row;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
     */
    @Override
    public final int getChildrenCount(final int groupPosition)
    {
        // The row count is the page count divided by the columns, rounded up: 7 pages in 3 columns
        // give 3 rows, and an empty group gives none.
        final int noOfColumns = this.getColumnCount();
        int rowCount = (this.groups.get(groupPosition).pages.size() / noOfColumns);
        final int modulo = this.groups.get(groupPosition).pages.size() % noOfColumns;
        
        if (modulo > 0)
        {
            rowCount++;
        }
        return rowCount;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroup(int)
     */
    @Override
    public final Object getGroup(int groupPosition)
    {
        return this.groups.get(groupPosition);
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupCount()
     */
    @Override
    public final int getGroupCount()
    {
        return this.groups.size();
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupId(int)
     */
    @Override
    public final long getGroupId(final int groupPosition)
    {
        return groupPosition;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getGroupView(final int groupPosition, final boolean isExpanded,
                                   final View convertView, final ViewGroup parent)
    {
        // The header label is the group name, or today or yesterday in place of "0" and "1" unless
        // relative dates are on, followed by the page count, as in "name (7)".
        String filePath = ((FileGroup)this.getGroup(groupPosition)).filePath;
        int noOfItems = ((FileGroup)this.getGroup(groupPosition)).pages.size();
        if (this.useRelativeDates == false)
        {
            if ("0".equals(filePath.toString()))
                filePath = this.context.getResources().getString(R.string.string_today);
            else if("1".equals(filePath.toString()))
                filePath = this.context.getResources().getString(R.string.string_yesterday);
        }
        final String label = filePath + " (" + String.format("%d", noOfItems) + ")";
        FileItemHolder holder;
        View cell = null;

        if (convertView == null)
        {
            holder = new FileItemHolder();
            cell = this.inflater.inflate(R.layout.filemanager_viewby_result_group, parent, false);
            holder.icon = (ImageView)cell.findViewById(R.id.imageview_viewby_result_group_indicator);
            holder.title = (TextView)cell.findViewById(R.id.textview_viewby_result_group_name);
            cell.setTag(holder);
        }
        else
        {
            cell = convertView;
            holder = (FileItemHolder)cell.getTag();
        }
        // The title view is looked up again on every bind, even when an existing holder is reused.
        holder.title = (TextView)cell.findViewById(R.id.textview_viewby_result_group_name);
        
        cell.setSoundEffectsEnabled(true);
        holder.title.setTypeface(null, Typeface.NORMAL);
        holder.title.setText(label);
        
        // The indicator icon and the spoken description follow the expanded state: an expanded
        // group announces the collapse hint, and a collapsed group the expand hint.
        if (isExpanded == true)
        {
            holder.icon.setImageResource(R.drawable.list_expander_close_tint);
            cell.setContentDescription(
                label + ", " + ViewByResultAdapter.listLabel + ", " + ViewByResultAdapter.collapseHint);
        }
        else
        {
            holder.icon.setImageResource(R.drawable.list_expander_open_tint);
            cell.setContentDescription(
                label + ", " + ViewByResultAdapter.listLabel + ", " + ViewByResultAdapter.expandHint);
        }

        // Stores the header's flattened position, which is the sum of each earlier group's row
        // count plus one, under the same tag key used for child rows.
        int totalElements = 0;
        final int noOfColums = this.getColumnCount(); 

        for (int i = 0; i < groupPosition; ++i)
        {
            final int remainder = this.groups.get(i).pages.size() % noOfColums;
            final int sum;
            if (remainder == 0)
            {
                sum = (this.groups.get(i).pages.size() / noOfColums);
            }
            else
            {
                sum = (this.groups.get(i).pages.size() / noOfColums) + 1;
            }
            totalElements += (sum + 1); // plus 1 for one scroll row
        }

        cell.setTag(R.layout.filemanager_viewby_result_child, new Integer(totalElements));

        return cell;        
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#hasStableIds()
     */
    @Override
    public final boolean hasStableIds()
    {
        return false;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
     */
    @Override
    public final boolean isChildSelectable(final int groupPosition, final int childPosition)
    {
        // The list itself never selects children; taps are handled by the listeners set on each
        // frame instead.
        return false;
    }
    
    /**
     * Sizes the thumbnail options from the grid item dimensions, and reloads the shared static
     * accessibility strings from this context.
     */
    public ViewByResultAdapter(final Context context)
    {
        this.context = context;
        this.thumbnailSize = new ThumbnailLoader(this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_viewby_gridview_item_width),
                                           this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_viewby_gridview_item_height));
        this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewByResultAdapter.listLabel = context.getString(R.string.string_expandable_list);
        ViewByResultAdapter.expandHint = context.getString(R.string.string_double_tap_to_expand_list);
        ViewByResultAdapter.collapseHint = context.getString(R.string.string_double_tap_to_collapse_list);
    }

    
    /**
     * Returns 7 for a wide tablet, 4 for a tablet, 5 for a wide phone and 3 for a phone. Every row
     * and position calculation in the class calls this afresh, so a change in wideMode or the
     * tablet flag needs a full rebind.
     */
    public final int getColumnCount()
    {
        final boolean isTablet = this.context.getResources().getBoolean(R.bool.tablet_config);
        int noOfColums;
        if (isTablet)
        {
            if (this.wideMode)
            {
                noOfColums = 7;
            }
            else
            {
                noOfColums = 4;
            }
        }
        else
        {
            if (this.wideMode)
            {
                noOfColums = 5;
            }
            else
            {
                noOfColums = 3;
            }
        }
        
        return noOfColums;
    }

    /**
     * These listeners are created in field initializers, which run before the constructor body.
     * Each one only keeps this adapter and is shared by every frame.
     */
    private CompoundButton.OnCheckedChangeListener checkChangeListener = new CheckChangeListener(this);
    
    private View.OnClickListener clickListener = new ItemClickListener(this);
    
    View.OnLongClickListener longClickListener = new ItemLongClickListener(this);
    
    private View.OnTouchListener touchListener = new ItemTouchListener(this);

    /**
     * Builds the same "name (count)" label as the group header, treating position as a group
     * index.
     */
    @Override
    public final String getSectionLabel(int position)
    {
        String filePath = ((FileGroup)this.getGroup(position)).filePath;
        int noOfItems = ((FileGroup)this.getGroup(position)).pages.size();
        if (this.useRelativeDates == false)
        {
            if ("0".equals(filePath.toString()))
                filePath = this.context.getResources().getString(R.string.string_today);
            else if("1".equals(filePath.toString()))
                filePath = this.context.getResources().getString(R.string.string_yesterday);
        }
        return filePath + " (" + String.format("%d", noOfItems) + ")";
    }
    
    /**
     * Converts a flattened row position and a column back into a page index within the group, then
     * plays the 0.9 press scale with FileItemClickTask as its end action. For example, with 3
     * columns and one earlier group of 4 pages, the offset is 3; pos 5 is then row 1, so column 2
     * maps to page 5.
     */
    public final void animateItemAt(View view, int pos, int groupPos, int childPos)
    {
        int totalElements = 0;
        int offset;
        int noOfColums = getColumnCount();
        for (int i = 0; i < groupPos; ++i)
        {
            int remainder = groups.get(i).pages.size() % noOfColums;
            int sum;
            if (remainder == 0)
            {
                sum = (groups.get(i).pages.size() / noOfColums);
            }
            else
            {
                sum = (groups.get(i).pages.size() / noOfColums) + 1;
            }
            
            totalElements += (sum + 1);
        }
        
        offset = totalElements;
        int row = (pos - offset - 1); // row within the group, skipping the group's scroll row
        
        final int i = row * noOfColums + childPos;
        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(150).withEndAction(new FileItemClickTask(this, groupPos, i, view));
    }
    

    /**
     * Moves focus one step down. Each step moves expectedPosition by one while the flat position
     * may jump over rows, and when there is nowhere to go the input comes back unchanged.
     */
    public final int[] nextPosition(int originalFlattenPosition, int originalGroupPosition, boolean isGroup, int originalChildPosition, int expectedPosition)
    {
        int thumbnailsPerRow = getColumnCount();
        FileGroup fileGroup = groups.get(originalGroupPosition);
        int totalElements = 0;
        for (int i = 0; i < originalGroupPosition; ++i)
        {
            int remainder = groups.get(i).pages.size() % thumbnailsPerRow;
            int sum;
            if (remainder == 0)
            {
                sum = (groups.get(i).pages.size() / thumbnailsPerRow);
            }
            else
            {
                sum = (groups.get(i).pages.size() / thumbnailsPerRow) + 1;
            }
            totalElements += (sum + 1); // plus 1 for one scroll row
        }
        // lastChildPos is the group's row count, so totalElements + lastChildPos is the flat
        // position of the group's last row.
        int remainder = fileGroup.pages.size() % thumbnailsPerRow;
        int lastChildPos;
        if (remainder == 0)
        {
            lastChildPos = (fileGroup.pages.size() / thumbnailsPerRow);
        }
        else
        {
            lastChildPos = (fileGroup.pages.size() / thumbnailsPerRow) + 1;
        }
        
        int[] result = null;
        
        // From a header with isGroup set, focus enters the group's first row at column 0;
        // otherwise it skips the group's rows and goes to the next header.
        if (originalChildPosition == -1)
        {
            if (isGroup)
            {
                result = new int[] { originalFlattenPosition + 1, originalGroupPosition, 0, expectedPosition + 1 };
            }
            else
            {
                if (originalGroupPosition < getGroupCount() - 1)
                {
                    result = new int[] { originalFlattenPosition + lastChildPos + 1, originalGroupPosition + 1, -1, expectedPosition + 1 };
                }
                else
                {
                    result = new int[] { originalFlattenPosition, originalGroupPosition, originalChildPosition, expectedPosition };
                }
            }
        }
        else
        {
            // From the last row, focus moves to the next group's header, or stays where it is in
            // the last group.
            if (originalFlattenPosition == totalElements + lastChildPos)
            {
                if (originalGroupPosition < getGroupCount() - 1)
                {
                    result = new int[] { originalFlattenPosition + 1, originalGroupPosition + 1, -1, expectedPosition + 1 };
                }
                else
                {
                    result = new int[] { originalFlattenPosition, originalGroupPosition, originalChildPosition, expectedPosition };
                }
            }
            else if ((originalFlattenPosition - totalElements) * thumbnailsPerRow + originalChildPosition < fileGroup.pages.size())
            {
                // Focus keeps its column if the next row has a page there and falls back to column
                // 0 if not. (flat - totalElements) is the next row's index: with 7 pages in 3
                // columns, column 2 on row 1 checks 2 * 3 + 2 = 8, which is past the 7 pages, so
                // focus goes to column 0 of row 2.
                result = new int[] { originalFlattenPosition + 1, originalGroupPosition, originalChildPosition, expectedPosition + 1 };
            }
            else
            {
                result = new int[] { originalFlattenPosition + 1, originalGroupPosition, 0, expectedPosition + 1 };
            }
        }

        return result;
    }

    
    
    /**
     * Moves focus one step up, using the same array layout as nextPosition. From a header with
     * isGroup set, it lands on the previous group's last row; otherwise it jumps back over that
     * group's rows to its header. From the first header it returns {-1, 0, -1, 0}.
     */
    public final int[] previousPosition(final int originalFlattenPosition, final int originalGroupPosition, final boolean isGroup, final int originalChildPosition, final int expectedPosition)
    {
        final int thumbnailsPerRow = getColumnCount();
        int totalElements = 0;
        for (int i = 0; i < originalGroupPosition; ++i)
        {
            final int remainder = groups.get(i).pages.size() % thumbnailsPerRow;
            final int sum;
            if (remainder == 0)
            {
                sum = groups.get(i).pages.size() / thumbnailsPerRow;
            }
            else
            {
                sum = (groups.get(i).pages.size() / thumbnailsPerRow) + 1;
            }
            
            totalElements += (sum + 1); // plus 1 for one scroll row
        }
        
        int[] result = null;
        
        if (originalChildPosition == -1)
        {
            // go to previous group
            if (originalGroupPosition > 0)
            {
                if (isGroup)
                {
                    // previous group
                    final int groupSize = groups.get(originalGroupPosition - 1).pages.size();
                    // (groupSize - 1) % columns is the column of the last page: 7 pages in 3
                    // columns give column 0.
                    final int modulo = (groupSize - 1) % thumbnailsPerRow;
                    result = new int[] { originalFlattenPosition - 1, originalGroupPosition - 1, modulo, expectedPosition - 1 };
                }
                else
                {
                    // go to scrollRow of previous group
                    final int groupSize = groups.get(originalGroupPosition - 1).pages.size();
                    int remainder = groupSize % thumbnailsPerRow;
                    int sum;
                    if (remainder == 0)
                    {
                        sum = (groupSize / thumbnailsPerRow);
                    }
                    else
                    {
                        sum = (groupSize / thumbnailsPerRow) + 1;
                    }
                    // The previous header is sum rows plus one slot back: 4 pages in 3 columns
                    // give sum 2, so flat position 3 goes to 0.
                    result = new int[] { originalFlattenPosition - sum - 1, originalGroupPosition - 1, -1, expectedPosition - 1 };
                }
            }
            else
            {
                // top. cannot continue any more
                result = new int[] { -1, 0, -1, 0 };
            }
        }
        else
        {
            // A first row goes up to its own header; any other row goes to the row above in the
            // same column, which is always a full row.
            if (originalFlattenPosition == totalElements + 1)
            {
                // scroll row of current group
                result = new int[] { originalFlattenPosition - 1, originalGroupPosition, -1, expectedPosition - 1 };
            }
            else
            {
                result = new int[] { originalFlattenPosition - 1, originalGroupPosition, originalChildPosition, expectedPosition - 1 };
            }
        }
        
        return result;
    }
    
    /**
     * Moves focus one step right, reading each row left to right and wrapping to the next row.
     * Headers behave as they do in nextPosition.
     */
    public final int[] nextColumnPosition(final int originalFlattenPosition, final int originalGroupPosition, final boolean isGroup, final int originalChildPosition, final int expectedPosition)
    {
        final int thumbnailsPerRow = getColumnCount();
        final FileGroup fileGroup = groups.get(originalGroupPosition);
        int totalElements = 0;
        for (int i = 0; i < originalGroupPosition; ++i)
        {
            final int remainder = groups.get(i).pages.size() % thumbnailsPerRow;
            final int sum;
            if (remainder == 0)
            {
                sum = groups.get(i).pages.size() / thumbnailsPerRow;
            }
            else
            {
                sum = (groups.get(i).pages.size() / thumbnailsPerRow) + 1;
            }
            
            totalElements += (sum + 1); // plus 1 for one scroll row
        }

        final int remainder = fileGroup.pages.size() % thumbnailsPerRow;
        final int lastChildPos;
        if (remainder == 0)
        {
            lastChildPos = fileGroup.pages.size() / thumbnailsPerRow;
        }
        else
        {
            lastChildPos = (fileGroup.pages.size() / thumbnailsPerRow) + 1;
        }
        
        int[] result = null;
        
        if (originalChildPosition == -1)
        {
            if (isGroup)
            {
                result = new int[] { originalFlattenPosition + 1, originalGroupPosition, 0, expectedPosition + 1 };
            }
            else
            {
                if (originalGroupPosition < getGroupCount() - 1)
                {
                    result = new int[] { originalFlattenPosition + lastChildPos + 1, originalGroupPosition + 1, -1, expectedPosition + 1 };
                }
                else
                {
                    result = new int[] { originalFlattenPosition, originalGroupPosition, originalChildPosition, expectedPosition };
                }
            }
        }
        else
        {
            // On the last row, the column of the last page, (size - 1) % columns, ends the group,
            // and from there focus moves to the next header or stays put in the last group. Any
            // other row's last column wraps to column 0 of the next row.
            if (originalFlattenPosition == totalElements + lastChildPos)
            {
                // last row of the group
                if (originalChildPosition == (fileGroup.pages.size() - 1) % thumbnailsPerRow)
                {
                    // it is a last child
                    if (originalGroupPosition < getGroupCount() - 1)
                    {
                        result = new int[] { originalFlattenPosition + 1, originalGroupPosition + 1, -1, expectedPosition + 1 };
                    }
                    else
                    {
                        result = new int[] { originalFlattenPosition, originalGroupPosition, originalChildPosition, expectedPosition };
                    }
                }
                else
                {
                    result = new int[] { originalFlattenPosition, originalGroupPosition, originalChildPosition + 1, expectedPosition };
                }
            }
            else if (originalChildPosition == thumbnailsPerRow - 1)
            {
                // the last column of a row, go to next row
                result = new int[] { originalFlattenPosition + 1, originalGroupPosition, 0, expectedPosition + 1 };
            }
            else
            {
                // Any other column moves one step right on the same row.
                result = new int[] { originalFlattenPosition, originalGroupPosition, originalChildPosition + 1, expectedPosition };
            }
        }

        return result;
    }

    /**
     * Moves focus one step left. Headers behave as they do in previousPosition, and totalElements
     * is computed only for rows.
     */
    public final int[] previousColumnPosition(final int originalFlattenPosition, final int originalGroupPosition, final boolean isGroup, final int originalChildPosition, final int expectedPosition)
    {
        final int thumbnailsPerRow = getColumnCount();
        int[] result = null;

        if (originalChildPosition == -1)
        {
            if (originalGroupPosition > 0)
            {
                if (isGroup)
                {
                    // compute previous group
                    final int groupSize = groups.get(originalGroupPosition - 1).pages.size();
                    final int modulo = (groupSize - 1) % thumbnailsPerRow;
                    result = new int[] { originalFlattenPosition - 1, originalGroupPosition - 1, modulo, expectedPosition - 1 };
                }
                else
                {
                    // compute scroll row of previous group
                    final int groupSize = groups.get(originalGroupPosition - 1).pages.size();
                    final int remainder = groupSize % thumbnailsPerRow;
                    final int sum;
                    if (remainder == 0)
                    {
                        sum = (groupSize / thumbnailsPerRow);
                    }
                    else
                    {
                        sum = (groupSize / thumbnailsPerRow) + 1;
                    }
                    
                    result = new int[] { originalFlattenPosition - sum - 1, originalGroupPosition - 1, -1, expectedPosition - 1 };
                }
            }
            else
            {
                // top. cannot continue any more
                result = new int[] { -1, 0, -1, 0 };
            }
        }
        else
        {
            int totalElements = 0;
            for (int i = 0; i < originalGroupPosition; ++i)
            {
                final int remainder = groups.get(i).pages.size() % thumbnailsPerRow;
                final int sum;
                if (remainder == 0)
                {
                    sum = groups.get(i).pages.size() / thumbnailsPerRow;
                }
                else
                {
                    sum = (groups.get(i).pages.size() / thumbnailsPerRow) + 1;
                }
                
                totalElements += (sum + 1); // plus 1 for one scroll row
            }
            
            // Column 0 of the first row goes up to the header, while column 0 of a later row wraps
            // to the last column of the row above, which is always full.
            if (originalChildPosition == 0)
            {
                if (originalFlattenPosition == totalElements + 1)
                {
                    // scroll row of current group
                    result = new int[] { originalFlattenPosition - 1, originalGroupPosition, -1, expectedPosition - 1 };
                }
                else
                {
                    result = new int[] { originalFlattenPosition - 1, originalGroupPosition, thumbnailsPerRow - 1, expectedPosition - 1 };
                }
            }
            else
            {
                result = new int[] { originalFlattenPosition, originalGroupPosition, originalChildPosition - 1, expectedPosition };
            }
        }

        return result;
    }
}
