/*
 * Applies a newly produced thumbnail file to a page. onEvent expects two params, the second an
 * Object[] of page index, PageViewHolder and File; any other shape is ignored. It clears the
 * holder's loaded flag. If the adapter still has a note with a thumbnail helper, it records the
 * file for that page and redraws the list; otherwise it deletes the file.
 */
package com.samsung.android.snote.control.ui.editpage;

import com.samsung.android.snote.control.core.init.EventCallback;

import java.io.File;

final class ThumbnailLoadCallback implements EventCallback
{
    final PageViewAdapter adapter;

    ThumbnailLoadCallback(PageViewAdapter adapter)
    {
        this.adapter = adapter;
    }
    
    @Override
    public final void onEvent(Object... params)
    {
        if (params.length == 2)
        {
            Object items[] = (Object[])params[1];
            if (items.length == 3)
            {
                int pageIndex = (Integer)items[0];
                PageViewHolder holder = (PageViewHolder)items[1];
                
                File file = (File)items[2];

                holder.loaded = false;

                if (adapter.note != null && adapter.note.getThumbnailHelper() != null)
                {
                    adapter.note.getThumbnailHelper().updatePageThumbnailFile(pageIndex, adapter.note.getPageDoc(pageIndex), file);

                    adapter.notifyDataSetChanged();
                }
                else 
                {
                    // No note or helper is there to take the file, so the file is removed rather
                    // than left on disk unreferenced.
                    if (file.exists()) file.delete();
                }
            }
        }
    }
}
