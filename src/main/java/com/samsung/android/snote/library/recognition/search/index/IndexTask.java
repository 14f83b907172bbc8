package com.samsung.android.snote.library.recognition.search.index;

import android.os.AsyncTask;

import com.samsung.android.snote.library.recognition.search.data.NoteIndexData;

/**
 * Base class for asynchronous indexing tasks.
 * 
 */
public abstract class IndexTask extends AsyncTask<NoteIndexData, Object, Object> {

	/** Indicates whether or not this internal task is running */
	protected boolean running;

	/**
	 * Returns current running state of this index task.
	 */
	public final boolean isRunning() {
		// Nothing shown here sets running; subclasses are expected to maintain it.
		return running;
	}

}
