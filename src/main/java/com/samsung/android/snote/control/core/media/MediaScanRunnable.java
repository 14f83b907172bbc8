/*
 * Starts a new MagazineShareThread on each run; MediaRefresher posts it one second after a
 * refresh.
 */
package com.samsung.android.snote.control.core.media;

import com.samsung.android.snote.control.core.magazine.MagazineShareThread;

final class MediaScanRunnable implements Runnable
{
	@Override
	public final void run()
	{
		new MagazineShareThread().start();
	}
}
