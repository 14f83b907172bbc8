/*
 * Search view listener that starts a new search when a non-empty query is submitted, then hides
 * the keyboard.
 */
package com.samsung.android.snote.control.ui.object.youtubelist;

import android.widget.SearchView;

final class QuerySubmitListener implements SearchView.OnQueryTextListener
{
    final YoutubeList activity;

    QuerySubmitListener(YoutubeList paramYoutubeList)
    {
        this.activity = paramYoutubeList;
    }

    public final boolean onQueryTextChange(String paramString)
    {
        return false;
    }

    public final boolean onQueryTextSubmit(String paramString)
    {
        if (paramString.length() > 0)
        {
            this.activity.startSearch(paramString);
            this.activity.mInputMethodManager.hideSoftInputFromWindow(this.activity.mGridView.getWindowToken(), 0);
        }
        // Returning false lets the SearchView also run its default submit handling; empty queries
        // are ignored.
        return false;
    }
}
