package com.samsung.android.snote.control.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.samsung.android.snote.control.core.note.NoteRegistry;

/**
 * Waits in the background until the note manager has finished its current work, then carries out
 * the widget's request on the main thread: a camera request is started for its picture (request
 * code 40, read by WidgetActivity.onActivityResult), any other request opens the note editor.
 */
final class WidgetIntentTask extends AsyncTask<Void, Void, Void> {
	private final Context context;
	private final WidgetActivity activity;
	private final Intent intent;

	WidgetIntentTask(Context context, WidgetActivity activity, Intent intent) {
		this.context = context;
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	protected Void doInBackground(Void... params) {
		while (NoteRegistry.hasNotes() && !isCancelled()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (this.activity.isFinishing()) {
			return;
		}
		if (MediaStore.ACTION_IMAGE_CAPTURE.equals(this.intent.getAction())) {
			this.activity.startActivityForResult(this.intent, 40);
		} else {
			this.activity.launchNoteEditor(this.context, this.intent);
		}
	}
}
