/*
 * View holder that caches the image, selector, focus overlay and title views of one cover grid
 * item.
 */
package com.samsung.android.snote.control.ui.filemanager.editcover;

import android.widget.ImageView;
import android.widget.TextView;

final class EditCoverHolder
{
    ImageView image;
    ImageView selector;
    ImageView selectorFocus;
    TextView title;
}
