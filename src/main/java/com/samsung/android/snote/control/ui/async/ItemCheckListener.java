package com.samsung.android.snote.control.ui.async;

/**
 * Callback that reports check-state changes by list position.
 */
interface ItemCheckListener {

	/**
	 * This callback is invoked when an item is checked or unchecked.
	 *
	 * @param itemIndex
	 *            index of the checked (or unchecked) item
	 * @param itemChecked
	 *            true if the item is checked, false if it is unchecked
	 */
	void onItemChecked(int itemIndex, boolean itemChecked);

}
