/*
 * Contract for the file manager screen's controller: title and path labels, sort mode, search,
 * activity launches, and a selection mode whose items are selected, counted, deleted or moved.
 */
package com.samsung.android.snote.control.ui.filemanager.views;

import android.content.Intent;

import com.samsung.android.snote.control.core.common.MainHomeActivityType;

import java.util.ArrayList;

public interface FileManagerController {
	
	public void setTitle(String title);

	public boolean isSelectionMode();	// checking if selection mode or not

	public MainHomeActivityType getItemSelection();
	public String getCurrentFileName();

	public void refreshList();
	
	public String getTitle();
	/**
	 * Positions are list indices boxed as Integer, the same ints that selectItem takes.
	 */
	public ArrayList<Integer> getSelectedPositions();
	/**
	 * Takes the current and new names, unlike deleteSelected and moveSelected, which act on the
	 * selection.
	 */
	public void renameItem(String itemName, String newItemName);
	public void deleteSelected();
	public void moveSelected();
	public boolean hasSelection();

	public void selectItem(int position);
	public void setSelectAll(boolean selectAll);
	public void clearSelection();
	public void exitSelectionMode();

	public int getSelectedCount();

	public void startSearch();
	public int getSortMode();
	public String getCurrentPathLabel();
	public void onActivityLaunch(Intent intent, int requestCode);
	public String getCurrentPath();
	
	public void showSortMenu();
	public void showDeleteDialog();
}
