package com.samsung.android.snote.control.ui.filemanager.editcover;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Cached views of one cover-type cell. Which of them show depends on the kind of position.
 */
final class SelectCoverTypeHolder {
    LinearLayout customLayout;
    LinearLayout titleLayout;
    ImageView background;
    ImageView image;
    ImageView selector;
    ImageView selectorFocus;
    TextView title;
    TextView transparentTitle;
}
