/*
 * Deletes the page whose index is stored as a String tag on the clicked view and tells the
 * adapter's listener, if any. It then selects the page before it, or page 0 when the first page
 * was deleted, and redraws the list.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.view.View;

final class PreviousPageClickListener implements View.OnClickListener
{

    final PageViewAdapter adapter;

    PreviousPageClickListener(PageViewAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v)
    {
        // The tag must be a decimal String: another type fails the cast, and non-numeric text
        // throws NumberFormatException.
        final int pageIndex = Integer.valueOf((String)v.getTag());
        adapter.pageSource.deletePage(pageIndex);

        if (adapter.listener != null)
        {
            adapter.listener.onChanged();
        }
            
        if(pageIndex > 0)
        {
            adapter.setSelectedPage(pageIndex - 1, adapter.holders.get(pageIndex - 1).getItemView());
        }
        else
        {
            adapter.setSelectedPage(0, adapter.holders.get(0).getItemView());
        }

        adapter.notifyDataSetChanged();
    }

}
