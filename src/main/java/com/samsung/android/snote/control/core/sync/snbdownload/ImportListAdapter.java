package com.samsung.android.snote.control.core.sync.snbdownload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.samsung.android.snote.R;

import java.util.ArrayList;

/**
 * Rows of the import list: name, date and a check box whose tag is the row's item, so the click
 * listener can find what it toggles.
 */
public final class ImportListAdapter extends ArrayAdapter<DownloadItem2> {
	private final int resource;
	private final View.OnClickListener checkListener;
	/** When false, folders show no check box and are only opened. */
	private final boolean folderCheckable;

	public ImportListAdapter(Context context, int resource, ArrayList<DownloadItem2> items,
			View.OnClickListener checkListener, boolean folderCheckable) {
		super(context, resource, items);
		this.resource = resource;
		this.checkListener = checkListener;
		this.folderCheckable = folderCheckable;
	}

	/** When false, rows show no check box (a list only browsed); true unless the owner turns it off. */
	public boolean selectionMode = true;
	/** The list offers notes to import rather than recycle-bin entries. */
	public boolean importMode;

	public ImportListAdapter(Context context, int resource, ArrayList<DownloadItem2> items,
			View.OnClickListener checkListener, boolean folderCheckable, boolean importMode) {
		this(context, resource, items, checkListener, folderCheckable);
		this.importMode = importMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		DownloadItem2 node = getItem(position);
		DownloadItem item = node.item;

		((TextView) view.findViewById(R.id.firstLine)).setText(item.name);
		((TextView) view.findViewById(R.id.secondLine)).setText(item.displayDate);

		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
		checkBox.setTag(node);
		checkBox.setChecked(item.checked);
		checkBox.setOnClickListener(checkListener);
		checkBox.setVisibility(selectionMode && (!item.folder || folderCheckable) ? View.VISIBLE : View.GONE);
		return view;
	}
}
