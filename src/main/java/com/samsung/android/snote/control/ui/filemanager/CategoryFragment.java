/*
 * Loads one folder's notes and folders into a multiple-choice list. The folder's records are
 * cached in CategoryRegistry.cache by folder path, and a separate database query tells which of
 * those paths are notes. onCreate reads the path and mode from the arguments, onCreateView builds
 * the list and loads it, and refresh drops the cached records before loading again. The selection
 * lives in the shared CategoryRegistry.selectedPaths, so each load trims it to the paths still
 * listed. Every change of mode or selection redraws the check marks and then calls
 * notifyModeChanged.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.samsung.android.snote.control.core.filemanager.CategoryRegistry;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.control.ui.filemanager.views.FileItemInfo;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A category screen's list of the notes and folders in one folder. A tap opens a note; in selection
 * mode it picks the item instead. The picked paths are CategoryRegistry's, which hears of each
 * change of mode or selection.
 */
public final class CategoryFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Folder whose contents are listed; with no arguments it stays null, nothing is loaded and the
	 * list stays empty.
	 */
	private String path;
	/** The screen's notes mode, as its intent gives it. */
	private int mode;
	/**
	 * Starts false, so a new list opens notes on tap until setChecked(true) turns picking on.
	 */
	private boolean selectionMode;
	/**
	 * Records in list order: row i of the adapter and of the ListView is items.get(i), which
	 * onItemClick relies on.
	 */
	private final ArrayList<NoteMeta> items = new ArrayList<NoteMeta>();
	/** Paths of the items that are notes; the others are folders. */
	private final HashSet<String> notePaths = new HashSet<String>();
	private ListView listView;
	private ArrayAdapter<String> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			this.path = args.getString("path");
			// Mode 1 is used when the arguments carry none.
			this.mode = args.getInt("mode", 1);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.listView = new ListView(getActivity());
		this.adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_multiple_choice);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(this);
		load();
		return this.listView;
	}

	/** Reads the folder again from the note database. */
	void refresh() {
		// Dropping the cached records makes load query the database instead of reusing the list an
		// earlier load stored.
		CategoryRegistry.cache.remove(this.path);
		load();
	}

	/**
	 * Takes the records from the cache, or from the database on a miss, then runs the note query
	 * on every load, cache hit or not; a null result from either query just leaves that set empty.
	 */
	private void load() {
		this.items.clear();
		this.notePaths.clear();
		if (this.path != null && getActivity() != null) {
			ArrayList<NoteMeta> all = CategoryRegistry.cache.get(this.path);
			if (all == null) {
				all = DbManager.queryRecords(getActivity(), NoteSqlBuilder.buildSimpleSelection(1, new String[] { this.path }), null);
				if (all != null) {
					CategoryRegistry.cache.put(this.path, all);
				}
			}
			if (all != null) {
				this.items.addAll(all);
			}
			ArrayList<String> notes = DbManager.queryPaths(getActivity(), NoteSqlBuilder.buildSimpleSelection(21, new String[] { this.path }), null);
			if (notes != null) {
				this.notePaths.addAll(notes);
			}
		}
		// The selection is shared, so picks that are no longer in this folder are dropped; a
		// selection {a, b} over a folder that now holds only a becomes {a}. When nothing loaded,
		// this empties the selection.
		CategoryRegistry.selectedPaths.retainAll(paths());
		// Before onCreateView there is no adapter, so only the data is updated.
		if (this.adapter != null) {
			this.adapter.clear();
			for (NoteMeta item : this.items) {
				this.adapter.add(item.name);
			}
			showSelection();
		}
	}

	private HashSet<String> paths() {
		HashSet<String> paths = new HashSet<String>();
		for (NoteMeta item : this.items) {
			paths.add(item.path);
		}
		return paths;
	}

	private void showSelection() {
		if (this.listView == null) {
			return;
		}
		// The choice mode is set before rows are marked, since setItemChecked does nothing in
		// CHOICE_MODE_NONE.
		this.listView.setChoiceMode(this.selectionMode ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
		for (int i = 0; i < this.items.size(); i++) {
			// Outside selection mode every row is unchecked, whatever selectedPaths holds.
			this.listView.setItemChecked(i, this.selectionMode && CategoryRegistry.selectedPaths.contains(this.items.get(i).path));
		}
	}

	/**
	 * Every change of mode or selection goes through here, so the check marks are redrawn before
	 * the registry is told.
	 */
	private void changed() {
		showSelection();
		CategoryRegistry.notifyModeChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NoteMeta item = this.items.get(position);
		if (this.selectionMode) {
			// A tap toggles the pick: remove returns false when the path was not picked, and then
			// it is added.
			if (!CategoryRegistry.selectedPaths.remove(item.path)) {
				CategoryRegistry.selectedPaths.add(item.path);
			}
			changed();
		} else if (this.notePaths.contains(item.path)) {
			FileItemInfo info = new FileItemInfo();
			info.folderPath = item.parentId;
			info.fileName = item.name;
			NoteOpenTask task = new NoteOpenTask(getActivity(), getActivity());
			task.setFileInfo(info);
			// A file manager activity keeps the running task in its noteOpenTask field; other
			// hosts only run it.
			if (getActivity() instanceof BaseFileManagerActivity) {
				((BaseFileManagerActivity) getActivity()).noteOpenTask = task;
			}
			task.execute(new Void[0]);
		}
	}

	void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Returns the notes mode, not whether selection mode is on.
	 */
	int getState() {
		return this.mode;
	}

	/** Turns selection mode on or off; leaving it drops the picked items. */
	void setChecked(boolean checked) {
		this.selectionMode = checked;
		if (!checked) {
			CategoryRegistry.selectedPaths.clear();
		}
		changed();
	}

	void selectAll() {
		// Adding to the set keeps earlier picks and adds no duplicates.
		CategoryRegistry.selectedPaths.addAll(paths());
		changed();
	}

	void clearSelection() {
		CategoryRegistry.selectedPaths.clear();
		changed();
	}

	int getCount() {
		return this.items.size();
	}

	int getSelectedCount() {
		return CategoryRegistry.selectedPaths.size();
	}

	/**
	 * Counts the picks that the note query listed; getSelectedFolderCount takes the rest to be
	 * folders.
	 */
	int getSelectedNoteCount() {
		int count = 0;
		for (String selected : CategoryRegistry.selectedPaths) {
			if (this.notePaths.contains(selected)) {
				count++;
			}
		}
		return count;
	}

	int getSelectedFolderCount() {
		// With 5 picks, 3 of them notes, this gives 2.
		return getSelectedCount() - getSelectedNoteCount();
	}

	int getNoteCount() {
		return this.notePaths.size();
	}

	int getFolderCount() {
		// Any item that is not a note counts as a folder: 8 items and 5 note paths give 3.
		return this.items.size() - this.notePaths.size();
	}

	boolean isSelectionMode() {
		return this.selectionMode;
	}

	boolean isAllSelected() {
		// An empty folder is never all selected, even though 0 picked equals 0 items.
		return !this.items.isEmpty() && getSelectedCount() == this.items.size();
	}

	boolean hasSelection() {
		return getSelectedCount() > 0;
	}

	boolean isEmpty() {
		return this.items.isEmpty();
	}
}
