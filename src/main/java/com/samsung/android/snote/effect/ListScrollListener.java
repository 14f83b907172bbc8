package com.samsung.android.snote.effect;

import android.widget.AbsListView;

/** Scroll callbacks of a list that shows the list effects. */
public interface ListScrollListener extends AbsListView.OnScrollListener {
}
