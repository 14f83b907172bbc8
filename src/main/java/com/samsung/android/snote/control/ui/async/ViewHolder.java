package com.samsung.android.snote.control.ui.async;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one Drive list row, kept in the row's tag by GoogleDriveViewAdapter.
 */
final class ViewHolder {
	TextView textViewItemName;
	CheckBox checkBoxItemChecked;
	ImageView imageViewCover;
	TextView textViewItemDate;
}
