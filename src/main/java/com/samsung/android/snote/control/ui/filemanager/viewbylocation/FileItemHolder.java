/*
 * Keeps one item's icon view and title view together.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.widget.ImageView;
import android.widget.TextView;

public final class FileItemHolder {
    ImageView icon;
    TextView title;
}
