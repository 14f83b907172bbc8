/*
 * Callback DropdownPopup calls with the tapped row's position before it closes.
 */
package com.samsung.android.snote.view.object.panel.property;

public interface ItemSelectListener {
    public void onItemSelected(int position);
}
