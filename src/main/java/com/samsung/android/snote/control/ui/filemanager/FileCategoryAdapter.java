/*
 * Adapts category titles and per-category note paths to an expandable list that shows each
 * category's notes as a grid, with columnCount covers to a row. Rows are worked out from positions
 * alone: row r of group g covers note positions r*columnCount up to (r+1)*columnCount - 1 of
 * paths.get(g). Views are built in code on first use and rebound on reuse. The group indicator's
 * rotation follows the expanded state, and each cover shows the note's stored thumbnail or a
 * default background. The lists passed in are stored as given and read again at each bind.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Notes grouped by category for CategoryExpandableListView. A group row is a LinearLayout tagged
 * with a Bundle of its "groupPosition" and "title", holding the title and the group indicator; a
 * child row is a RelativeLayout grid row of columnCount covers, tagged with its CategoryViewHolder.
 */
public class FileCategoryAdapter extends BaseExpandableListAdapter {
    /** Covers per grid row. */
    public static int columnCount = 3;

    private final Context context;
    /**
     * Group titles by group position; their count is the group count.
     */
    private final ArrayList<String> titles;
    /**
     * One list of note paths per group, in the same order as titles; an empty list gives a group
     * with no rows.
     */
    private final ArrayList<ArrayList<String>> paths;

    /** titles.get(g) names group g and paths.get(g) holds the note paths shown in it. */
    public FileCategoryAdapter(Context context, ArrayList<String> titles, ArrayList<ArrayList<String>> paths) {
        this.context = context;
        this.titles = titles;
        this.paths = paths;
    }

    @Override
    public int getGroupCount() {
        return titles.size();
    }

    /** Grid rows of the group: its notes divided into rows of columnCount, the last row partly filled. */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Ceiling division: 7 notes over 3 columns give (7 + 2) / 3 = 3 rows holding 3, 3 and 1
        // notes, and 0 notes give 0 rows.
        return (paths.get(groupPosition).size() + columnCount - 1) / columnCount;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return titles.get(groupPosition);
    }

    /** The note paths of the row. */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ArrayList<String> notes = paths.get(groupPosition);
        int start = childPosition * columnCount;
        // Row 2 of 7 notes starts at 6 and ends at min(9, 7) = 7, so one path is returned; the new
        // list copies that range, so changing it leaves the group as it was.
        return new ArrayList<String>(notes.subList(start, Math.min(start + columnCount, notes.size())));
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are bare positions, in line with hasStableIds returning false, so the same row
        // number in two groups has the same id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A reused row was built below, so its title is child 0 and its indicator is found by id.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView title = new TextView(context);
            // Zero width with weight 1 lets the title take all the space left beside the
            // indicator.
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            ImageView indicator = new ImageView(context);
            indicator.setId(R.id.categories_view_group_indicator);
            indicator.setImageResource(R.drawable.expander_close);
            row.addView(indicator);
        }
        String title = titles.get(groupPosition);
        ((TextView) row.getChildAt(0)).setText(title);
        // An expanded group's indicator is turned over; the list's rotate animations run between
        // the two states.
        row.findViewById(R.id.categories_view_group_indicator).setRotation(isExpanded ? 180 : 0);
        // A fresh tag on each bind, since a reused row still carries the tag of the group it
        // showed before.
        Bundle tag = new Bundle();
        tag.putInt("groupPosition", groupPosition);
        tag.putString("title", title);
        row.setTag(tag);
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        // A reused row gets its holder back from its tag; a new row is built with one cell per
        // column.
        RelativeLayout row = (RelativeLayout) convertView;
        CategoryViewHolder holder;
        if (row == null) {
            row = new RelativeLayout(context);
            holder = new CategoryViewHolder(columnCount);
            LinearLayout cells = new LinearLayout(context);
            cells.setOrientation(LinearLayout.HORIZONTAL);
            // Half the spacing on each side of a cell gives the full spacing between neighbouring
            // covers.
            int spacing = context.getResources().getDimensionPixelSize(R.dimen.filemanager_categories_horizontal_spacing);
            int coverHeight = context.getResources().getDimensionPixelSize(R.dimen.filemanager_defaultcover_layout_height);
            for (int i = 0; i < columnCount; i++) {
                LinearLayout cell = new LinearLayout(context);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setPadding(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
                holder.covers[i] = new ImageView(context);
                holder.covers[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
                cell.addView(holder.covers[i], new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, coverHeight));
                holder.titles[i] = new TextView(context);
                holder.titles[i].setSingleLine(true);
                cell.addView(holder.titles[i]);
                // Zero width with equal weights splits the row evenly across the columns.
                cells.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            row.addView(cells, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setTag(holder);
        } else {
            holder = (CategoryViewHolder) row.getTag();
        }
        ArrayList<String> notes = paths.get(groupPosition);
        // The holder's arrays were sized by columnCount when the row was built, and this loop
        // indexes them by the current columnCount.
        for (int i = 0; i < columnCount; i++) {
            int position = childPosition * columnCount + i;
            // Cells past the group's last note get a null path; with 7 notes, row 2 has a note
            // only at position 6, so its cells for 7 and 8 are empty.
            String path = position < notes.size() ? notes.get(position) : null;
            Bundle tag = new Bundle();
            tag.putString("path", path);
            tag.putInt("position", position);
            tag.putInt("groupPosition", groupPosition);
            holder.titles[i].setTag(tag);
            // Only the cover and title are hidden, and the cell keeps its share of the row, so a
            // partly filled row keeps its covers in their columns.
            int visibility = path != null ? View.VISIBLE : View.INVISIBLE;
            holder.covers[i].setVisibility(visibility);
            holder.titles[i].setVisibility(visibility);
            // An empty cell keeps the text and image it showed before, hidden.
            if (path == null) {
                continue;
            }
            String name = new File(path).getName();
            int dot = name.lastIndexOf('.');
            // The name is cut at its last dot, so "Trip.note" shows "Trip"; a name whose only dot
            // comes first, such as ".memo", stays whole.
            holder.titles[i].setText(dot > 0 ? name.substring(0, dot) : name);
            // The note's cover thumbnail when one is stored, else the plain thumbnail background.
            String coverPath = ThumbDbManager.getThumbnailFilePath(context, path, -1);
            // No stored path and a file that fails to decode both give null here, and both fall
            // back to the default background.
            Bitmap cover = coverPath != null ? BitmapFactory.decodeFile(coverPath) : null;
            if (cover != null) {
                holder.covers[i].setImageBitmap(cover);
            } else {
                holder.covers[i].setImageResource(R.drawable.bg_thumbnail_00);
            }
        }
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every grid row can be selected, whether or not all of its cells hold a note.
        return true;
    }
}
