/*
 * Renders each font name in the font dropdown as a single-line row drawn in its own typeface. The
 * row at the font panel's shared selected position is shown in the primary dark color, and every
 * other row is black. A row view gets its fixed height, padding and text size once when it is
 * first built and is then reused, with its text, color and typeface set again on every call.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;

import java.util.List;

final class FontDropdownAdapter extends ArrayAdapter<String> {
	final FontPropertyPanel owner;

	FontDropdownAdapter(FontPropertyPanel fontPropertyPanel, Context context, int resource, List objects) {
		// The resource argument is ignored; the dropdown item layout is always used.
		super(context, R.layout.insert_object_property_dropdown_item, objects);
		this.owner = fontPropertyPanel;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) owner.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.insert_object_property_dropdown_item, null);
			view.setId(R.layout.insert_object_property_dropdown_item);

			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					owner.context.getResources().getDimensionPixelSize(
							R.dimen.insert_object_property_dropbox_item_height));
			view.setLayoutParams(params);

			view.setPadding(owner.context.getResources().getDimensionPixelSize(
					R.dimen.insert_object_property_popup_padding_left), 0, 0, 0);

			((TextView) view).setSingleLine();
			((TextView) view).setGravity(Gravity.LEFT | Gravity.CENTER);
			// The color chosen here is set again in the block below for every row, so this branch
			// has no lasting effect.
			if (FontPropertyPanel.selectedPosition == position) {
				((TextView) view).setTextColor(owner.context.getResources().getColor(R.color.color_colorPrimaryDark));
			} else {
				((TextView) view).setTextColor(owner.context.getResources().getColor(R.color.color_black));
			}
			((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX,
					owner.context.getResources().getDimension(R.dimen.insert_object_property_dropbox_text_size));
		}

		// This block runs for new and recycled views alike. A recycled row that was highlighted
		// therefore turns back to black once the selection moves, and the typeface is picked by
		// row position.
		if (view instanceof TextView) {
			((TextView) view).setText(owner.fontNames.get(position));
			if (FontPropertyPanel.selectedPosition == position) {
				((TextView) view).setTextColor(owner.context.getResources().getColor(R.color.color_colorPrimaryDark));
			} else {
				((TextView) view).setTextColor(owner.context.getResources().getColor(R.color.color_black));
			}
			((TextView) view).setTypeface(ImageUtil.getFontTypeface(position));
		}

		return view;
	}
}
