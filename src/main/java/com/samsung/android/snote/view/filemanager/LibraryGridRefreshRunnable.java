package com.samsung.android.snote.view.filemanager;

final class LibraryGridRefreshRunnable implements Runnable
{
	final LibraryGridView libraryGridView;
	
	LibraryGridRefreshRunnable(LibraryGridView gridView)
	{
		this.libraryGridView = gridView;
	}

	@Override
	public final void run()
	{
		// While a shown grid is dragging, it scrolls toward the edge the item is held at, and keeps
		// posting itself as long as a scroll was started.
		if (this.libraryGridView.isShown() && this.libraryGridView.getDragging()) {
			if (this.libraryGridView.scrollWhileDragging()) {
				this.libraryGridView.postRefresh();
			}
		}
	}
}
