/*
 * Deletes the page named by the clicked view's String tag, but only when that index is below the
 * note's page count. It then notifies the adapter's listener, selects the preceding page and
 * redraws the list.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.view.View;

final class ThumbnailClickListener implements View.OnClickListener
{
    final PageViewAdapter adapter;

    ThumbnailClickListener(PageViewAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v)
    {
        final int pageIndex = Integer.valueOf((String)v.getTag()); 
        if (pageIndex < adapter.note.getPageCount())
        {
            adapter.pageSource.deletePage(pageIndex);

            if (adapter.listener != null)
                adapter.listener.onChanged();

            try{
                if (pageIndex > 0)
                    adapter.setSelectedPage(pageIndex - 1, adapter.holders.get(pageIndex % 12 - 1).getItemView());
                else
                    adapter.setSelectedPage(0, adapter.holders.get(0).getItemView());
            }catch(IndexOutOfBoundsException e){
                // Holder index pageIndex % 12 - 1 can fall outside the list: pageIndex 12 gives
                // -1, which throws. This branch then still selects pageIndex - 1 but passes holder
                // 0's view.
                adapter.setSelectedPage(pageIndex - 1, adapter.holders.get(0).getItemView());
                e.printStackTrace();
            }

            adapter.notifyDataSetChanged();
        }
    }
}
