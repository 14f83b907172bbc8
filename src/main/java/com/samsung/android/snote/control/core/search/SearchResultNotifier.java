/*
 * Hands search events to a Handler as messages with what 4, the event in arg1 and any result list
 * in obj. It also holds the state the NoteSearchTask instances share: the database, a cancel flag,
 * a running flag and the ids of tasks still to report.
 */
package com.samsung.android.snote.control.core.search;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.snote.control.core.filemanager.FileInfo;

import java.util.ArrayList;
import java.util.List;

public final class SearchResultNotifier
{
	private final Handler resultHandler;

	public SearchDatabase database;

	public boolean isDone;

	public boolean isRunning;

	public List<Integer> pendingTaskIds = new ArrayList<Integer>();

	public SearchResultNotifier(Context context, Handler handler)
	{
		resultHandler = handler;

		database = new SearchDatabase(context);

		isDone = false;
		isRunning = false;
	}

	public void sendResult(int event, List<FileInfo> results)
	{
		Message msg = Message.obtain();
		msg.what = 4;
		msg.arg1 = event;

		// Event 0 marks a search as running; events 10 and 2 mark it stopped; other events leave
		// isRunning as it is.
		switch (event)
		{
			case 0:
				isRunning = true;
				break;
			case 10:
				isRunning = false;
				break;
			case 2:
				isRunning = false;
				break;
		}

		if (results != null)
		{
			msg.obj = results;
		}

		resultHandler.sendMessage(msg);
	}
}
