/*
 * Runnable that calls refresh on its RecentCoverManager's refresher. RecentDeleteAnimatorListener
 * posts it with a 300 ms delay.
 */
package com.samsung.android.snote.control.ui.filemanager;

final class RefreshRunnable4 implements Runnable
{
	final RecentCoverManager owner;
	
	RefreshRunnable4(RecentCoverManager recentcovermanager)
	{
		this.owner = recentcovermanager;
	}
	
	public final void run() 
	{
		this.owner.refresher.refresh();
	}
}
