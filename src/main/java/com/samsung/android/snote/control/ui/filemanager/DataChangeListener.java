package com.samsung.android.snote.control.ui.filemanager;

/**
 * Listener for data changes
 * 
 */
public interface DataChangeListener {
	
	/** Method to call when data change happened*/
	void onDataChanged();
}
