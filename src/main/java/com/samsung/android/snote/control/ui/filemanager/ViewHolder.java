/*
 * Holds references to a list or grid row's child views so they are looked up once per row view and
 * can be read again when the row is reused. The fields are package-private and there are no
 * methods, so code in the same package assigns and reads them directly. A single holder type
 * covers note, folder, cover and folder-info rows, so any given row fills only the fields its
 * layout has.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.snote.view.filemanager.ShadowView;
import com.samsung.android.snote.view.filemanager.ThumbnailViewFlipper;

/**
 * cache views that are showed in the screen
 * 
 */
public class ViewHolder
{
    CheckBox checkBoxItemChecked;

    LinearLayout layoutListView;

    TextView textViewItemTitle;
    TextView textViewItemDate;

    TextView textViewItemName;

    TextView textViewNoteItemName;

    ImageView imageViewHaveRecord;
    ImageView imageViewSync;
    ImageView imageViewPreSync;
    ImageView imageViewChangeOrder;
    LinearLayout layoutChangeOrder;
    ImageView imageViewLock;

    ImageView imageViewHaveTag;

    TextView textViewNoteCount;
    TextView textViewSubFolderCount;

    ImageView imageViewFolder;
    ImageView imageViewSelectedBg;

    /**
     * The thumbnail flipper and the two shadow views are drawn around the item's preview image.
     */
    ThumbnailViewFlipper mViewFlipper;
    ShadowView mShadowViewUp;
    ShadowView mShdowViewUnder;

    TextView textViewFolderInfoFolderCount;
    TextView textViewFolderInfoNoteCount;
    ImageView ImageViewFolderInfoFolder;
    View imageViewFolderInfoDivider;
    
    ImageView imageViewHaveFolder;
    ImageView imageViewIsPersonal;
    ImageView folderselectionfocus;
    
    ImageView imageViewSetFavorite;
    
    FrameLayout LibraryFullTextHoverLayout;
	ImageView imageViewCoverCustomImage;
    ImageView imageViewSnbCoverCustomImage;
    ImageView imageViewFolderIsPersonal;
    
    ImageView imageViewCoverBg;
    
    TextView textViewFolderName;
				
    ImageView imageViewCover;
    ImageView selectionfocus;
}
