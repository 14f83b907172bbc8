package com.samsung.android.snote.control.core.sync.snbdownload.task;

import com.samsung.android.snote.control.core.sync.snbdownload.client.account.AppConfig;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.info.PushInfo;

import java.util.ArrayList;

/**
 * Runs the listing sync once the relay has stored the account's keys: the stored token, device
 * and user go into AppConfig, then the current downloader fetches the cloud listing.
 */
public final class TaskManager {
	private static TaskManager instance = null;

	public static synchronized TaskManager getInstance() {
		if (instance == null) {
			instance = new TaskManager();
		}
		return instance;
	}

	private TaskManager() {
	}

	public void execute() {
		CloudDownloader downloader = CloudDownloader.getInstance();
		if (downloader == null || downloader.stopped) {
			return;
		}
		PushInfo pushInfo = new PushInfo();
		pushInfo.load(downloader.context);
		ArrayList<String> values = new ArrayList<String>();
		values.add(pushInfo.accessToken);
		values.add(pushInfo.registrationId);
		values.add(pushInfo.userId);
		values.add(AppConfig.getInstance().serviceId);
		AppConfig.getInstance().setValues(values);
		downloader.syncAll();
	}
}
