/*
 * Recomputes the selection state of the search results and pushes the selected count to the action
 * bar. The static methods work on the controller published by SearchActionBar, then post an empty
 * message to the most recently constructed handler. That handler's handleMessage updates the count
 * text and state from the controller's locked count, so a SearchActionBar must have been created
 * first.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.os.Handler;
import android.os.Message;

import com.samsung.android.snote.control.core.filemanager.FileInfo;

import java.util.Iterator;

public final class SearchHandler extends Handler
{
  private static SearchHandler instance;

  /**
   * The no-argument Handler binds to the constructing thread's looper, so messages are handled on
   * that thread.
   */
  public SearchHandler()
  {
    instance = this;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    SearchActionBar.updateSelectionCount(SearchActionBar.searchController.getLockedCount());
  }

  public static void refreshSelectionState()
  {
    SearchController localSearchController = SearchActionBar.searchController;
    int i = 0;
    // Counts the selected notes; for example, 3 of 3 checks the note group and 2 of 3 unchecks it.
    Iterator<FileInfo> localIterator1 = localSearchController.noteResults.iterator();
    while (localIterator1.hasNext())
    {
      FileInfo localFileInfo2 = localIterator1.next();
      if (localFileInfo2.selected)
        i++;
    }
    // A group is checked when every item in it is selected. An empty group counts as fully
    // selected.
    // 200 is the note group and 202 the memo group.
    localSearchController.resultsPanel.setCheckedState(i == localSearchController.noteResults.size(), 200);
    int k = 0;
    Iterator<FileInfo> localIterator2 = localSearchController.memoResults.iterator();
    while (localIterator2.hasNext())
    {
      FileInfo localFileInfo1 = localIterator2.next();
      if (localFileInfo1.selected)
        k++;
    }
    boolean bool = k == localSearchController.memoResults.size();
    localSearchController.resultsPanel.setCheckedState(bool, 202);
    instance.sendEmptyMessage(0);
  }

  /**
   * Sets or clears the selected flag on every item of one group, where 200 picks notes and any
   * other value picks memos. It then redraws all categories and queues a count refresh.
   */
  public static void setAllSelected(boolean paramBoolean, int paramInt)
  {
    SearchController localSearchController = SearchActionBar.searchController;
    if (paramInt == 200)
    {
      Iterator<FileInfo> localIterator2 = localSearchController.noteResults.iterator();
      while (localIterator2.hasNext())
      {
        FileInfo localFileInfo2 = localIterator2.next();
        localFileInfo2.selected = paramBoolean;
      }
    }
    else
    {
      Iterator<FileInfo> localIterator1 = localSearchController.memoResults.iterator();
      while (localIterator1.hasNext())
      {
        FileInfo localFileInfo1 = localIterator1.next();
        localFileInfo1.selected = paramBoolean;
      }
    }
    localSearchController.resultsPanel.refreshAllCategories();
    instance.sendEmptyMessage(0);
  }
}
