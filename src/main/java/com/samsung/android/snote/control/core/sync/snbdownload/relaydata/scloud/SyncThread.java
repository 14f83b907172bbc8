/*
 * Runs the task manager on a new thread that gets its own Looper first, then loops to process
 * queued messages.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.relaydata.scloud;

import android.os.Looper;

import com.samsung.android.snote.control.core.sync.snbdownload.task.TaskManager;

/**
 * Looper 스레드에서 태스크 매니저를 실행한다
 */
final class SyncThread extends Thread {
	final ClientService service;

	SyncThread(ClientService service) {
		this.service = service;
	}

	public final void run() {
		// Must precede execute so any Handler created inside it attaches to this thread's Looper.
		Looper.prepare();
		TaskManager.getInstance().execute();
		Looper.loop();
	}
}
