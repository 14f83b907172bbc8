/*
 * Declares no methods; DropdownPopup holds a value of this type in its callback field.
 */
package com.samsung.android.snote.view.object.panel.property;

public interface PopupCallback {
}
