/*
 * Runs as the end action of the 0.9 press-down scale that ItemClickListener starts. It finds the
 * tapped page through the frame's ItemViewHolder, where position picks the group and viewType the
 * page inside it. Quick notes are scaled back to full size and then opened by OpenNoteRunnable.
 * Other pages are handed to the adapter's fileOpener as a folder, a file name and a page index.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.view.View;

import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.filemanager.FileGroup;
import com.samsung.android.snote.control.core.filemanager.FileItem;
import com.samsung.android.snote.control.ui.filemanager.views.FileItemInfo;

final class ClickAnimationRunnable implements Runnable
{
    final ItemClickListener clickListener;
    final View itemView;
    
    ClickAnimationRunnable(final ItemClickListener clickListener, final View itemView)
    {
        this.clickListener = clickListener;
        this.itemView = itemView;
    }
    
    @Override
    public final void run()
    {
        final ItemViewHolder holder = (ItemViewHolder)this.itemView.getTag();
        final FileGroup group = this.clickListener.adapter.groups.get(holder.position);
        final FileItem item = group.pages.get(holder.viewType);
        if (item != null)
        {
            final int slashIndex = item.path.lastIndexOf("/");
            if (CoverUtils.isQuickNote(SpenNoteFile.getAppName(item.path)))
            {
                this.itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).withEndAction(new OpenNoteRunnable(this, item));
            }
            else
            {
                final FileItemInfo info = new FileItemInfo();
                // Splits at the last slash and keeps the slash on the folder, so "/notes/a" gives
                // folder "/notes/" and name "a". With no slash the index is -1, so the folder is
                // empty and the name is the whole path.
                info.folderPath = item.path.substring(0, slashIndex + 1);
                info.fileName = item.path.substring(slashIndex + 1, item.path.length());
                info.pageIndex = item.pageIndex;
                info.fromList = true;
                this.clickListener.adapter.fileOpener.setOptions(info);
            }
        }
    }
};
