/*
 * Runs the professional audio setup off the calling thread and lets other threads block until it
 * reports completion. run() stores the result of ProAudioManager.initSapa in the shared active
 * flag, activates the processor on success, then calls the callback. awaitInit polls
 * ProAudioManager.ready under ProAudioManager.lock.
 */
package com.samsung.android.snote.control.core.audio;

import com.samsung.android.snote.library.log.Logger;

public final class InitThread extends Thread {
	private InitCallback callback = null;

	public InitThread(InitCallback initCallback) {
		this.callback = initCallback;
	}

	// Waits up to 8 seconds for the initialization to finish.
	public static void awaitInit() {
		try {
			// 80 polls with 100 ms sleeps between them; the loop leaves early once ready is seen
			// under the shared lock.
			for (int i = 0; i < 80; i++) {
				synchronized (ProAudioManager.lock) {
					if (ProAudioManager.ready)
						break;
				}
				Thread.sleep(100L);
			}
			if (!ProAudioManager.ready)
				Logger.d("SmpsProfesionalAudioManager", "No response while connecting to Professional Audio..");
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void run() {
		super.run();

		ProAudioManager.active = ProAudioManager.initSapa();
		if ((ProAudioManager.processor != null) && (ProAudioManager.active)) {
			ProAudioManager.processor.activate();
		}
		// The callback runs after a failed setup too, so its code can tear down and release
		// waiters in both cases.
		if (this.callback != null)
			this.callback.onReady();
	}
}
