/*
 * Receives the folder names, from the outermost to the tapped breadcrumb, each time a breadcrumb
 * is clicked.
 */
package com.samsung.android.snote.control.ui.async;

import java.util.List;

public interface FolderNaviListener {
	void onPathChanged(List<String> list);
}
