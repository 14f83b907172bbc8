/*
 * Supplies the rows of the page option list, each showing an OptionListItem's label and icon in an
 * inflated row layout, with the view holder reused through the row view's tag. Once the hosting
 * activity is set, two labels can be drawn greyed out. One is the edit-index entry, when index
 * editing and index display are both on. The other is the edit-tags entry, when the tag info is
 * null or lies under neither the shared nor the private note data directory.
 */
package com.samsung.android.snote.control.ui.note.actionbar;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.util.ArrayList;

public final class OptionListAdapter extends BaseAdapter {
	public Activity activity;
    public LayoutInflater inflater;

    public ArrayList<OptionListItem> items;
    public OptionRowHolder holder;
    private final int selectedIndex;
    private boolean indexEditable;
    private boolean disabled;
    private boolean showIndex;
    private String tags;

    public OptionListAdapter(LayoutInflater layoutInflater, String tagInfo) {
        this.showIndex = true;
        this.indexEditable = false;
        this.activity = null;
        this.selectedIndex = -1;
        this.tags = null;
        this.inflater = layoutInflater;
		this.items = new ArrayList<OptionListItem>();
        this.tags = tagInfo;
	}

	public final int getCount() {
        // Returns -1 rather than 0 when the list is null; getItem treats any count of zero or less
        // as empty and returns null.
        return this.items == null ? -1 : this.items.size();
	}

	public final Object getItem(int i) {
		return this.getCount() <= 0 ? null : this.items.get(i);
	}

	public final long getItemId(int i) {
		return i;
	}

	/**
	 * A recycled view brings its holder back through its tag; the holder field always points at
	 * the row currently being bound.
	 */
	public final View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
            view = this.inflater.inflate(R.layout.note_option_list_row, null);
            this.holder = new OptionRowHolder(view);
			view.setTag(this.holder);
		} else {
            this.holder = (OptionRowHolder) view.getTag();
		}
        String str = this.items.get(i).label;
		int i2 = R.color.color_black;
        // Reset for each row, because the flag is a shared field and would otherwise carry the
        // previous row's state.
        this.disabled = false;
		// The activity is not set in the constructor but by the popup, so while it stays null rows
		// keep their inflated text and icon.
		if (this.activity != null) {
            if (str.equals(this.activity.getString(R.string.string_edit_index)) && this.indexEditable && this.showIndex) {
                this.disabled = true;
				i2 = R.color.note_option_list_item_disabled;
			}
            // For example, null tag info or a path outside both data directories greys the
            // edit-tags row, while a path containing either directory leaves it enabled.
            if (str.equals(this.activity.getString(R.string.string_edit_tags_no_abb)) && (this.tags == null
                    || !this.tags.contains(CommonUtils.snoteDataDir) && !this.tags.contains(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext())))) {
                this.disabled = true;
				i2 = R.color.note_option_list_item_disabled;
			}
            if (this.disabled) {
				SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
				// The color span runs from 0 to the label's length, so the whole title is drawn in
				// the disabled color.
				spannableStringBuilder.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(i2)), 0, str.length(), 0x21);
                this.holder.getTitleView().setText(spannableStringBuilder);
			} else {
                this.holder.getTitleView().setText(str);
			}
            OptionRowHolder optionRowHolder = this.holder;
            // The icon view is looked up once per holder and then cached, like the title view in
            // getTitleView.
            if (optionRowHolder.iconView == null) {
                optionRowHolder.iconView = (ImageView) optionRowHolder.rootView.findViewById(R.id.note_option_list_row_icon);
            }
            optionRowHolder.iconView.setImageResource(this.items.get(i).iconId);
		}
		return view;
	}
}
