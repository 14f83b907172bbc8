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
		// Refreshes only while the grid is shown and refreshing is enabled; otherwise the run does
		// nothing.
		if ((LibraryGridView.isShownLocked(this.libraryGridView)) && (this.libraryGridView.refreshEnabled)) {
			this.libraryGridView.refresh();
		}
	}
}
