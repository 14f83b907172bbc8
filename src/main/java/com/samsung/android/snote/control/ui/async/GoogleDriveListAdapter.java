/*
 * Shows a list of Google Drive files, one row per file, with its name, its modified date, an icon
 * picked from the MIME type or the title suffix and, in mode 1, a selection control.
 * `checkedStates` holds one flag per item position and is shared by the view binding and the two
 * listeners. `onCheckedChanged` writes the flag for the row's position, and `onClick` reads it to
 * report the check to `listener`. `notifyDataSetChanged` resizes the flag array when the item
 * count changes, which clears every check.
 */
package com.samsung.android.snote.control.ui.async;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.api.services.drive.model.File;
import com.samsung.android.snote.R;
import com.samsung.android.snote.library.logging.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class GoogleDriveListAdapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Listener for the item check event.
     */
    ItemCheckListener listener;
    /**
     * Used for the layout inflater, the date format and the selection-mode boolean resources.
     */
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Only the value 1 turns on per-row selection in `getView`; any other value hides the
     * checkbox.
     */
    private final int mode;
    private boolean selectable = true;
    /**
     * The caller's list is kept by reference, so later changes to it show up through `getCount`
     * and `getView`.
     */
    ArrayList<File> items = null;
    /**
     * Indexed by list position and sized to the item count. `getView` and `onCheckedChanged` index
     * it directly, so it must match `items.size()`, which `notifyDataSetChanged` restores.
     */
    boolean[] checkedStates;
    
    /**
     * Compares the MIME type with the Drive folder type; `getMimeType()` is dereferenced, so a
     * null type throws here.
     */
    private static boolean isFolder(File file) {
        return file.getMimeType().equals("application/vnd.google-apps.folder");
    }

    /**
     * The flag array is sized to the list at construction, so every item starts unchecked.
     */
    public GoogleDriveListAdapter(Context context, int mode, ArrayList<File> fileList) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mode = mode;
        this.items = fileList;
        this.checkedStates = new boolean[this.items.size()];
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position itself is the row id, so ids are not stable when items move.
        return i;
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup parent) {
        ImageView fileCheckedBgImage;
        View view = convertView;
        File item = items.get(i);
        ListItemHolder holder;
        // Standard view-holder reuse: a new row is inflated once and its child views are cached in
        // the tag, and recycled rows fetch them back.
        if (view == null) {
            holder = new ListItemHolder();
            view = inflater.inflate(R.layout.google_drive_list_view_row, null);
            holder.subtitle = (TextView) view.findViewById(R.id.textViewListViewItemName);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkBoxListViewItemChecked);
            holder.icon = (ImageView) view.findViewById(R.id.imageview_cover_listview);
            holder.title = (TextView) view.findViewById(R.id.textViewListViewItemDate);
            
            view.setTag(holder);
        } else {
            holder = (ListItemHolder) view.getTag();
        }
        // Every bound field below must be reset for each row, because a recycled view still holds
        // the previous row's values.
        holder.subtitle.setTag(i);
        holder.subtitle.setText(item.getTitle());
        SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateFormat(context);
        DateFormat.getTimeFormat(context);
        // The value is taken as epoch milliseconds; the optional shift, in minutes, is added on
        // top. For a shift of 540 that adds 540 × 60000 = 32,400,000 ms before formatting.
        long modifiedDateLong = item.getModifiedDate().getValue();
        Integer timezoneShift = item.getModifiedDate().getTimeZoneShift();
        String timezoneID = "GMT";
        TimeZone timezone = TimeZone.getTimeZone(timezoneID);
        Calendar calendar = new GregorianCalendar(timezone);
        // The time zone shift is given in minutes.
        if (timezoneShift != null) {
            modifiedDateLong += timezoneShift.longValue() * 60000L;
        }
        calendar.setTimeInMillis(modifiedDateLong);
        final Date date = calendar.getTime();
        String modifieddate = dateFormat.format(date);
        holder.title.setText(modifieddate);
        // 0 is the value of `View.VISIBLE`, so these calls make the view visible.
        int defaultWidthDimeId = 0;
        holder.icon.setVisibility(defaultWidthDimeId);
        // Cleared first so a recycled row keeps no old icon when neither a MIME type nor a suffix
        // matches below.
        holder.icon.setImageDrawable(null);
        if (isFolder(item)) {
            holder.icon.setImageResource(R.drawable.export_icon_folder);
        } else if (item.getMimeType().equals("application/spd")) {
            holder.icon.setImageResource(R.drawable.export_icon_spd);
        } else if (item.getMimeType().equals("application/file")) {
            holder.icon.setImageResource(R.drawable.export_icon_snb);
        } else if (item.getTitle() != null) {
            String title = item.getTitle();
            int ml = title.length();
            // Checks the last three characters case-insensitively. "trip.SPD" (length 8) gives
            // substring(5, 8) = "SPD", which matches. A title of exactly three characters fails
            // `ml > 3`.
            if (ml > 3 && title.substring(ml - 3, ml).equalsIgnoreCase("spd")) {
                holder.icon.setImageResource(R.drawable.export_icon_spd);
            } else if (ml > 3 && title.substring(ml - 3, ml).equalsIgnoreCase("snb")) {
                holder.icon.setImageResource(R.drawable.export_icon_snb);
            }
        }
        if (this.mode == 1) {
            fileCheckedBgImage = (ImageView) view.findViewById(R.id.filemanager_selection_bg);
            // When both resources are true, selection is shown as a highlighted background instead
            // of the checkbox. The checkbox still gets its tag, its listeners and its checked
            // state below, so the flags keep working.
            if (this.context.getResources().getBoolean(R.bool.support_selection_mode) && this.context.getResources().getBoolean(R.bool.support_selection_mode_using_selection_gui)) {
                holder.checkBox.setVisibility(View.GONE);
                if (this.checkedStates[i]) {
                    fileCheckedBgImage.setVisibility(defaultWidthDimeId);
                } else {
                    fileCheckedBgImage.setVisibility(View.GONE);
                }
            } else {
                holder.checkBox.setVisibility(defaultWidthDimeId);
            }
            holder.checkBox.setTag(i);
            // Listeners are set before `setChecked`, so `onCheckedChanged` fires with this row's
            // new tag and only writes back the flag that was just read.
            holder.checkBox.setOnClickListener(this);
            holder.checkBox.setOnCheckedChangeListener(this);
            if (this.checkedStates[i]) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // Folder rows lose their checkbox when `selectable` is false, whatever the mode.
        if (!this.selectable && isFolder(item)) {
            holder.checkBox.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public final void notifyDataSetChanged() {
        // Only a size change rebuilds the array, and then every check is lost. If items are
        // replaced but the count stays the same, the old flags stay on their positions.
        if (getCount() != this.checkedStates.length) {
            Logger.debug("GoogleDriveViewAdapter", "mItemList Size : " + this.items.size() + " mIsItemChecked Size : " + this.checkedStates.length);
            this.checkedStates = new boolean[this.items.size()];
        }
        super.notifyDataSetChanged();
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (button.getId()) {
            case R.id.checkBoxListViewItemChecked:{
                // The tag is the position set in `getView`, so the write lands on the row the
                // checkbox currently shows.
                int position = (Integer) button.getTag();
                if (isChecked) {
                    this.checkedStates[position] = true;
                } else {
                    this.checkedStates[position] = false;
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            // A click on a `CompoundButton` toggles it, firing `onCheckedChanged`, before the
            // click listener runs. So the flag read here already holds the new state.
            case R.id.checkBoxListViewItemChecked:{
                if (listener != null) {
                    int tag = (Integer) v.getTag();
                    listener.onItemChecked(tag, this.checkedStates[tag]);
                } else {
                    return;
                }
                return;
            }
            default:
                return;
        }
    }
}
