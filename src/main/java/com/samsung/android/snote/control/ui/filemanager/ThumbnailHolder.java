/*
 * Caches the child views of one thumbnail cell, so that ThumbnailAdapter can rebind a recycled
 * cell without calling findViewById again.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.widget.FrameLayout;
import android.widget.ImageView;

final class ThumbnailHolder {
    public ImageView blankView;
    public ImageView folderLockView;
    public ImageView folderSelectionView;
    public FrameLayout flipperLayout;
    public ImageView imageView;
    public FrameLayout noteLayout;
    public ImageView pageIndexView;
    public ImageView selectionPressView;
    public ImageView shadowView;
}
