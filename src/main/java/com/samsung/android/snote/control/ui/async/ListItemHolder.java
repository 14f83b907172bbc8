/*
 * Plain holder for the four views of one list row: icon, title, subtitle and check box.
 */
package com.samsung.android.snote.control.ui.async;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class ListItemHolder {
	ImageView icon;
	TextView title;
	TextView subtitle;
	CheckBox checkBox;
}
