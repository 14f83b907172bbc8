/*
 * Feeds a list view with Google Drive File entries, one row per item showing title, modified date
 * and a type icon. A boolean array parallel to the item list holds each row's checkbox state and
 * is rebuilt whenever the list is replaced, so earlier checks are lost. In sync mode 1 rows show
 * checkboxes: toggles write into that array, and clicks pass the position and new state to the
 * registered listener. Rows are reused through a ViewHolder kept in each row's tag.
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
import com.samsung.android.snote.control.core.common.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

//adapter listing Google Drive files and folders
public class GoogleDriveViewAdapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
	private static final String									TAG = "GoogleDriveViewAdapter";
	private final Context mContext;
	private final LayoutInflater mLayoutInflater;
	private ArrayList<File> mItemList = null;
	/**
	 * Indexed by list position and kept the same length as mItemList; getView, onClick and
	 * onCheckedChanged index it directly.
	 */
	private boolean[] mIsItemChecked;
	private final int mSyncMode;
	private OnAdapterCheckBoxClickListener mListener;

	/**
	 * When false, getView hides the checkbox on folder rows even in sync mode 1.
	 */
	private boolean mIsFolderViewMode = true;

	public GoogleDriveViewAdapter(final Context context, final int syncMode, ArrayList<File> file, String rootId)
	{
		mContext = context;
		mLayoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mSyncMode = syncMode;
		mItemList = file;
		mIsItemChecked = new boolean[mItemList.size()];
	}

	public void updateListItems(ArrayList<File> file, String rootId)
	{
		mItemList = file;
		// A fresh array clears every check, even for items present in both lists.
		mIsItemChecked = new boolean[mItemList.size()];
		notifyDataSetChanged();
	}

	public boolean isFolder(File file)
	{
		// Drive marks folders by this MIME type; a File without a MIME type would throw here.
		return file.getMimeType().equals("application/vnd.google-apps.folder");
	}

	interface OnAdapterCheckBoxClickListener
	{
		void onClickCheckBox(int position, boolean isChecked);
	}

	public void setOnAdapterCheckBoxClickListener(OnAdapterCheckBoxClickListener listener)
	{
		mListener = listener;
	}

	public void setAllCheckbox(boolean isChecked)
	{
		for(int i = 0 ; i < mIsItemChecked.length; i++)
			setCheckbox(i, isChecked);
	}

	public void setCheckbox(int position, boolean isChecked)
	{
		mIsItemChecked[position] = isChecked;
	}

	public boolean[] getCheckbox()
	{
		// Hands out the live array, so changes the caller makes show up in later rows.
		return mIsItemChecked;
	}


	public int getCount()
	{
		return mItemList.size();

	}

	public Object getItem(final int position)
	{
		return mItemList.get(position);
	}

	public long getItemId(final int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{

		ViewHolder holder;
		final File item = mItemList.get(position);

		if (convertView == null)
		{
			holder = new ViewHolder();

			convertView = mLayoutInflater.inflate(R.layout.google_drive_list_view_row, null);
			setListViewHolder(holder, convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}


		// The row position is stored on the name view as well as on the checkbox, so either can
		// map back to an item.
		holder.textViewItemName.setTag(position);
		displayListViewItem(convertView, holder, item, position);
		if (mSyncMode == 1)
		{
			holder.checkBoxItemChecked.setVisibility(View.VISIBLE);
			// The tag is set before setChecked below, so the change callback fired by setChecked
			// on a reused row writes to this row's position, not the old one.
			holder.checkBoxItemChecked.setTag(position);
			holder.checkBoxItemChecked.setOnClickListener(this);
			holder.checkBoxItemChecked.setOnCheckedChangeListener(this);

			// Because of the tag order above, the callback from setChecked here only writes back
			// the value it reads, so the array stays consistent.
			if (mIsItemChecked[position])
			{
				holder.checkBoxItemChecked.setChecked(true);
			}
			else
			{
				holder.checkBoxItemChecked.setChecked(false);
			}
		}
		else
		{
			holder.checkBoxItemChecked.setVisibility(View.GONE);
		}

		// Runs after the sync-mode branch, so it overrides the VISIBLE set there for folders.
		if(!mIsFolderViewMode)
		{
			if(isFolder(item))
				holder.checkBoxItemChecked.setVisibility(View.GONE);
		}

		return convertView;
	}

	private void setListViewHolder(ViewHolder holder, View row)
	{
		holder.textViewItemName = (TextView) row.findViewById(R.id.textViewListViewItemName);
		holder.checkBoxItemChecked = (CheckBox) row.findViewById(R.id.checkBoxListViewItemChecked);
		holder.imageViewCover = (ImageView)row.findViewById(R.id.imageview_cover_listview);
		holder.textViewItemDate = (TextView) row.findViewById(R.id.textViewListViewItemDate);
	}

	private void displayListViewItem(View row, ViewHolder holder, File item, int position)
	{
		// set name and modify date and track cover path
		holder.textViewItemName.setText(item.getTitle());
		SimpleDateFormat sdf_date = (SimpleDateFormat) DateFormat.getDateFormat(mContext);
		SimpleDateFormat sdf_time = (SimpleDateFormat) DateFormat.getTimeFormat(mContext);
		// getValue is milliseconds since the epoch; the time zone shift is in minutes, e.g. a
		// shift of 540 adds 540 × 60 × 1000 = 32,400,000 ms.
		long localTime = item.getModifiedDate().getValue();
		Integer tzShift = item.getModifiedDate().getTimeZoneShift();
		final TimeZone GMT = TimeZone.getTimeZone("GMT");
		Calendar dateTime = new GregorianCalendar(GMT);
		if (tzShift != null) {
			localTime += tzShift * 60 * 1000L;
		}
		dateTime.setTimeInMillis(localTime);
        // Formats with the device's date and time patterns, giving text such as date then ", "
        // then time.
        final String dateText = sdf_date.format(dateTime.getTime());
        final String timeText = sdf_time.format(dateTime.getTime());
        holder.textViewItemDate.setText(dateText+", "+timeText);

        // Made visible each time, because a reused row may come from an item that had no matching
        // icon branch.
        holder.imageViewCover.setVisibility(View.VISIBLE);
        holder.imageViewCover.setImageDrawable(null);
		if(isFolder(item)){
			holder.imageViewCover.setImageResource(R.drawable.export_icon_folder);
		} else if(item.getMimeType().equals("application/spd")){
			holder.imageViewCover.setImageResource(R.drawable.export_icon_spd);
		} else if(item.getMimeType().equals("application/file")){
			holder.imageViewCover.setImageResource(R.drawable.export_icon_snb);
		} else {
			//for when the mime type not supported
			if(item.getTitle() != null){
				String filename = item.getTitle();
				int len = filename.length();
				// Falls back to the last three characters of the title, so "a.spd" gets the spd
				// icon; a title of exactly three characters is skipped, and no dot is required
				// before the suffix.
				if(len > 3){
					String extension = filename.substring(len - 3 , len);
					if(extension.equalsIgnoreCase("spd")){
						holder.imageViewCover.setImageResource(R.drawable.export_icon_spd);
					} else if(extension.equalsIgnoreCase("snb")){
						holder.imageViewCover.setImageResource(R.drawable.export_icon_snb);
					}
				}
			}
		}

	}

	/**
	 * Builds a new, unrecycled row with name, date and icon only; its checkbox is left as the
	 * layout defines it and gets no listeners.
	 */
	public View getListViewThumbnail(final int pos)
	{
		final ViewHolder holder = new ViewHolder();
		final View row = mLayoutInflater.inflate(R.layout.google_drive_list_view_row, null);

		setListViewHolder(holder, row);
		final File item = mItemList.get(pos);

		displayListViewItem(row, holder, item, pos);

		return row;
	}

	public void setCheckboxViewEnable(boolean bLockedFile, boolean bFolder)
	{
		// Takes effect on the next getView, when folder rows lose their checkbox if bFolder is
		// false.
		mIsFolderViewMode = bFolder;
	}

	@Override
	public void notifyDataSetChanged() {
		// Guards against callers that replace the list contents without updateListItems; a size
		// mismatch resets all checks to avoid out-of-range positions.
		if (getCount() != mIsItemChecked.length) {
			Log.d(TAG, "mItemList Size : " + mItemList.size() + " mIsItemChecked Size : " + mIsItemChecked.length);
			mIsItemChecked = new boolean[mItemList.size()];
		}
		super.notifyDataSetChanged();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		int id = buttonView.getId();
		switch (id)
		{
			case R.id.checkBoxListViewItemChecked :
			{
				// The position comes from the tag set in getView, so it always matches the row
				// currently bound to this checkbox.
				int position = (Integer) buttonView.getTag();
				if (isChecked)
				{
					mIsItemChecked[position] = true;
				}
				else
				{
					mIsItemChecked[position] = false;
				}
				break;
			}
			default :
				break;
		}
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
			case R.id.checkBoxListViewItemChecked :
				if (mListener != null)
				{
					// A CheckBox toggles itself, firing onCheckedChanged, before its click
					// listener runs, so mIsItemChecked[pos] already holds the new state here.
					int pos = (Integer) v.getTag();
					mListener.onClickCheckBox(pos, mIsItemChecked[pos]);
				}
				break;
			default :
				break;
		}
	}
}
