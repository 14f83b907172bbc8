/*
 * Drives the search-history list. It shows either the list or an empty-text view, forwards taps on
 * history items and touches to a handler as message codes, and requeries history after entries are
 * deleted. The adapter, list, empty-text and searchMode fields are not set in the constructor, so
 * they must be assigned before the methods that use them run. AdapterChangeObserver calls
 * updateFooter after each data change, keeping one of two footer views under the list.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.search.SearchHistory;

public final class SearchHistoryController implements View.OnTouchListener, AdapterView.OnItemClickListener, HistoryChangeListener {
    SearchHistoryAdapter historyAdapter;
    ListView listView;
    TextView emptyText;
    Context context;
    ViewStatus searchMode;
    Resources resources;
    private Handler handler;
    /**
     * These flags record which footer is attached, so footers are swapped only when the row count
     * crosses the threshold. At most one of them is true.
     */
    private boolean isFullFooter = false;
    private boolean isShortFooter = false;

    public SearchHistoryController(Context context, Handler handler) {
        this.context = context;
        this.resources = context.getResources();
        this.handler = handler;
    }

    /**
     * With show true, the list appears only when the adapter has rows; otherwise the empty text
     * takes its place. With show false, both views are hidden.
     */
    public final void updateVisibility(boolean show) {
        if (show) {
            if (this.historyAdapter.getCount() > 0) {
                this.listView.setVisibility(View.VISIBLE);
                this.emptyText.setVisibility(View.GONE);
            } else {
                this.listView.setVisibility(View.GONE);
                this.emptyText.setVisibility(View.VISIBLE);
            }
        } else {
            this.listView.setVisibility(View.GONE);
            this.emptyText.setVisibility(View.GONE);
        }
    }

    final void updateListMargin() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.listView.getLayoutParams();
        // The list must sit in a FrameLayout, or this cast fails. Its top margin is the sum of two
        // dimension resources.
        layoutParams.topMargin = this.resources.getDimensionPixelSize(R.dimen.search_history_layout_margin_top) + this.resources.getDimensionPixelSize(R.dimen.search_result_margin_top);
        this.listView.setLayoutParams(layoutParams);
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Clicks are ignored unless searchMode is in state 103. The keyword is read from cursor
        // column 1 and sent as the obj of message 1004.
        if (this.searchMode.state == 103) {
            Cursor cursor = (Cursor) this.historyAdapter.getItem(i);
            if (cursor != null) {
                String string = cursor.getString(1);
                Message message = new Message();
                message.what = 1004;
                message.obj = string;
                this.handler.sendMessage(message);
            }
        }
    }

    @Override
    public final void onHistoryChanged() {
        if (this.historyAdapter != null) {
            Cursor recentSearchHistory = SearchHistory.getRecentSearchHistory();
            // A null cursor leaves the current one in place. changeCursor closes the cursor it
            // replaces.
            if (recentSearchHistory != null) {
                this.historyAdapter.changeCursor(recentSearchHistory);
                this.historyAdapter.notifyDataSetChanged();
            }
        }
    }

    // Swaps between the two footer views depending on how many rows the list holds
    final void updateFooter(View view, View view2) {
        // Counts come from the ListView and so include attached footers. With 12 rows and the
        // short footer attached, message 1006 is posted, view is added and view2 is removed. A
        // later 13-row change only reposts 1006.
        if (this.listView.getCount() == 1 || this.historyAdapter.getCount() == 0) {
            this.handler.sendEmptyMessage(1007);
        } else if (this.listView.getCount() >= 11) {
            this.handler.sendEmptyMessage(1006);
            if (!this.isFullFooter) {
                this.isFullFooter = true;
                this.isShortFooter = false;
                this.listView.addFooterView(view);
                this.listView.removeFooterView(view2);
            }
        } else if (this.listView.getCount() < 11 && !this.isShortFooter) {
            this.isShortFooter = true;
            this.isFullFooter = false;
            this.listView.addFooterView(view2);
            this.listView.removeFooterView(view);
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false lets the touch continue to the view's normal handling after message 1008
        // is posted.
        this.handler.sendEmptyMessage(1008);
        return false;
    }
}
