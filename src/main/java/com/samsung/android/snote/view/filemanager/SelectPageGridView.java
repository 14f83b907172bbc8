/*
 * Grid of selectable pages that registers itself as its own scroll and long-click listener, and
 * installs touch and key listeners built on it. A scroll listener supplied by a caller does not
 * replace the internal one. It is stored instead, and only scroll-state changes are forwarded to
 * it. A scroll-state change or a long click fades out the highlighted child if its thumbnail is
 * enabled, then clears the highlight. Each adapter that is set gets a new SelectPageDataObserver.
 */
package com.samsung.android.snote.view.filemanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.samsung.android.snote.R;

public class SelectPageGridView extends GridView implements AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener
{
	private AbsListView.OnScrollListener externalScrollListener;
	private final View.OnTouchListener touchListener = new SelectPageTouchListener(this);
	private final View.OnKeyListener keyListener = new SelectPageKeyListener(this);
	Animation fadeInAnimation;
	Animation fadeOutAnimation;
	View highlightedView;
	View pendingView;
	final Context context;
	private SelectPageDataObserver dataObserver;

	static boolean isChildThumbnailEnabled(SelectPageGridView gridView, View child) {
		return isThumbnailEnabled(child);
	}

	// Makes every child visible again and stops its animation
	static void showAllChildren(SelectPageGridView gridView) {
		int childCount = gridView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = gridView.getChildAt(i);
			child.setVisibility(View.VISIBLE);
			child.clearAnimation();
		}
	}
	
	public SelectPageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// The super call is needed because this class's own override stores the listener instead
		// of installing it.
		super.setOnScrollListener(this);
		setOnItemLongClickListener(this);
		setOnTouchListener(this.touchListener);
		setOnKeyListener(this.keyListener);
	}

	static boolean isThumbnailEnabled(View view) {
		View thumbnail = view.findViewById(R.id.thumbnail);
		if (thumbnail != null) {
			return thumbnail.isEnabled();
		}
		// A child with no view of id thumbnail counts as disabled.
		return false;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter is ignored, so the previous adapter and its observer stay in place.
		if (adapter != null) {
			// The observer of the previous adapter is unregistered before a new one is added.
			if (dataObserver != null) {
				getAdapter().unregisterDataSetObserver(dataObserver);
			}
			super.setAdapter(adapter);
			adapter.registerDataSetObserver(dataObserver = new SelectPageDataObserver(this));
		}
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		this.externalScrollListener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (this.highlightedView != null) {
			if (isThumbnailEnabled(this.highlightedView)) {
				this.highlightedView.startAnimation(this.fadeOutAnimation);
			}
			// The highlight is dropped even when no fade-out was started.
			this.highlightedView = null;
		}
		if (this.externalScrollListener != null)
			this.externalScrollListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (this.highlightedView != null) {
			if (isThumbnailEnabled(this.highlightedView)) {
				this.highlightedView.startAnimation(this.fadeOutAnimation);
			}
			this.highlightedView = null;
		}
		// Returning false reports the long click as not consumed.
		return false;
	}
}
