/*
 * Empty interface that declares no methods.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

public interface SelectionListener {
}
