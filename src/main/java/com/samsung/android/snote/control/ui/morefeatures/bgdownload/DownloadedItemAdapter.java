/*
 * Grid adapter for the downloaded-images screen, one instance per Orientation, reading its rows
 * from lists held by BgDownloadedActivity. Each getView inflates an orientation-specific layout,
 * shows or hides the delete checkbox by deleteMode, starts a ThumbnailLoadTask for the thumbnail
 * and shows the file size in KB. The constructor writes choice mode on both activity grids and
 * three accessibility strings onto the activity, so those grids and the activity's context must
 * exist before an adapter is built.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.calendar.Orientation;
import com.samsung.android.snote.control.ui.settings.CheckableFrameLayout;

import java.io.File;

/**
 * Grid adapter for one orientation. It reads the filtered or the full item list from the activity,
 * depending on removeMode.
 */
final class DownloadedItemAdapter extends BaseAdapter {
    private final Context context;
    final Orientation ORIENT;
    final BgDownloadedActivity activity;

    DownloadedItemAdapter(BgDownloadedActivity bgDownloadedActivity, Context context, Orientation orientation, byte b) {
        this(bgDownloadedActivity, context, orientation);
    }

    DownloadedItemAdapter(BgDownloadedActivity bgDownloadedActivity, Context context, Orientation orientation) {
        this.activity = bgDownloadedActivity;
        this.context = context;
        this.ORIENT = orientation;
        // Both grids follow deleteMode, so building either adapter resets the choice mode of both.
        this.activity.portraitGrid.setChoiceMode(this.activity.deleteMode ? 2 : 0);
        this.activity.landscapeGrid.setChoiceMode(this.activity.deleteMode ? 2 : 0);
        // Each adapter construction rewrites these strings with the same values.
        this.activity.detailOne = this.activity.context.getString(R.string.string_expandable_list);
        this.activity.detailTwo = this.activity.context.getString(R.string.string_double_tap_to_expand_list);
        this.activity.detailThree = this.activity.context.getString(R.string.string_double_tap_to_collapse_list);
    }

    @Override
    public final int getCount() {
        // getCount and getView must pick the same list by removeMode and ORIENT, or get(position)
        // in getView can run past the list's end.
        if (!this.activity.removeMode) {
            return this.ORIENT == Orientation.PORTRAIT ? this.activity.portraitItems.size() : this.activity.landscapeItems.size();
        } else if (this.ORIENT == Orientation.PORTRAIT) {
            return this.activity.keptPortrait.size();
        } else {
            return this.activity.keptLandscape.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        // The row object is just its position; getView looks up the DownloadedItem itself, and ids
        // are positions, so they shift when lists change.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DownloadedItem item;
        View convertView2 = convertView;
        // Inflates only when no view is recycled; the layout depends on ORIENT.
        if (convertView2 == null) {
            if (this.ORIENT == Orientation.PORTRAIT) {
                convertView2 = LayoutInflater.from(this.context).inflate(R.layout.template_item_delete, parent, false);
            } else {
                convertView2 = LayoutInflater.from(this.context).inflate(R.layout.template_item_delete_land, parent, false);
            }
        }
        if (this.activity.removeMode) {
            if (this.ORIENT == Orientation.PORTRAIT) {
                item = this.activity.keptPortrait.get(position);
            } else {
                item = this.activity.keptLandscape.get(position);
            }
        } else if (this.ORIENT == Orientation.PORTRAIT) {
            item = this.activity.portraitItems.get(position);
        } else {
            item = this.activity.landscapeItems.get(position);
        }
        ImageView thumbView = (ImageView) convertView2.findViewById(R.id.thumbnail);
        CheckBox deleteChk = (CheckBox) convertView2.findViewById(R.id.delete_checkbox);
        // Leaving delete mode clears a checked state left on a recycled row; the root is cast to
        // CheckableFrameLayout, so both layouts need it as root.
        if (!this.activity.deleteMode && ((CheckableFrameLayout) convertView2).isChecked()) {
            ((CheckableFrameLayout) convertView2).setChecked(false);
        }
        if (this.activity.deleteMode) {
            deleteChk.setVisibility(View.VISIBLE);
        } else {
            deleteChk.setVisibility(View.GONE);
        }
        // A new task runs on each bind, but the bitmap is cached on the item, so later binds of
        // the same item skip decoding.
        ThumbnailLoadTask thumbTask = new ThumbnailLoadTask(this.activity, (byte) 0);
        thumbTask.item = item;
        thumbTask.imageView = thumbView;
        thumbTask.execute(new Boolean[0]);
        TextView size = (TextView) convertView2.findViewById(R.id.size);
        size.setClickable(false);
        // Bytes divided by 1024 with integer division: 2560 bytes shows 2; a missing file has
        // length 0 and shows 0.
        size.setText(String.format("%d", Long.valueOf(new File(item.filePath).length() / 1024)) + this.context.getString(R.string.string_kb));
        return convertView2;
    }

    @Override
    public final void notifyDataSetChanged() {
        // Column counts are re-read from resources on each refresh, so a configuration change
        // takes effect on the next notify.
        this.activity.portraitGrid.setNumColumns(this.activity.context.getResources().getInteger(R.integer.BgDownloaded_Portrait_GridView_NumColumn));
        this.activity.landscapeGrid.setNumColumns(this.activity.context.getResources().getInteger(R.integer.BgDownloaded_Landscape_GridView_NumColumn));
        super.notifyDataSetChanged();
    }
}
