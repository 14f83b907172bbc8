package com.samsung.android.snote.control.ui.filemanager;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.snote.view.filemanager.ShadowImageView;

/**
 * Child views of a LibraryViewAdapter2 grid or list row, looked up once per row view and read
 * again when the row is reused; a row fills only the fields its layout has.
 */
final class GridViewHolder
{
    CheckBox checkBox;
    LinearLayout rowLayout;
    FrameLayout itemArea;
    TextView itemName;
    TextView date;
    TextView folderName;
    TextView folderItemCount;
    TextView folderCount;
    TextView subFolderCount;
    TextView noteCount;
    TextView coverTitle;
    TextView listCoverTitle;
    TextView transparentCoverTitle;
    ImageView coverImage;
    ImageView coverBackground;
    ImageView coverCustomImage;
    ImageView coverLockIcon;
    ImageView selectorFocus;
    ImageView folderImage;
    ImageView subFolderIcon;
    ImageView folderInfoIcon;
    ImageView folderInfoDivider;
    ImageView folderPersonalIcon;
    ImageView personalIcon;
    ImageView lockIcon;
    ImageView favoriteIcon;
    ImageView tagIcon;
    ImageView recordIcon;
    ImageView divider;
    ImageView changeOrderHandle;
    LinearLayout changeOrderLayout;
    HorizontalScrollView coverScrollView;
    ShadowImageView leftShadow;
    ShadowImageView rightShadow;
}
