package com.samsung.android.snote.control.ui.note.pageoption;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * The background picker of the background settings screen. In selection mode the chosen
 * backgrounds are marked for deletion; the title counts them.
 */
public class BackgroundSelectFragment extends Fragment {
	/** The backgrounds to choose from, with the ones marked in selection mode. */
	public static class BackgroundAdapter extends BaseAdapter {
		public final ArrayList<String> items = new ArrayList<String>();
		public final ArrayList<Integer> selectedItems = new ArrayList<Integer>();

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			android.widget.TextView view = convertView instanceof android.widget.TextView
					? (android.widget.TextView) convertView : new android.widget.TextView(parent.getContext());
			view.setText(items.get(position));
			view.setActivated(selectedItems.contains(position));
			return view;
		}
	}

	public boolean selectionMode;
	public final BackgroundAdapter adapter = new BackgroundAdapter();

	public void exitSelectionMode() {
		selectionMode = false;
		adapter.selectedItems.clear();
		adapter.notifyDataSetChanged();
	}

	/** Drops marks that no longer name a background. */
	public void refreshItems() {
		for (int i = adapter.selectedItems.size() - 1; i >= 0; i--) {
			if (adapter.selectedItems.get(i) >= adapter.items.size()) {
				adapter.selectedItems.remove(i);
			}
		}
	}

	public void updateSelectionTitle() {
		if (getActivity() != null) {
			getActivity().setTitle(selectionMode ? String.valueOf(adapter.selectedItems.size()) : null);
		}
	}
}
