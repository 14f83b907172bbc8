/*
 * Copies existing note index data in the background through SearchIndexDb, one copy per key and
 * value pair.
 */
package com.samsung.android.snote.control.core.recognition.search;

import android.content.Context;
import android.os.AsyncTask;

import com.samsung.android.snote.library.recognition.search.index.SearchIndexDb;

import java.util.ArrayList;

final class StrokeIndexTask extends AsyncTask {

    ArrayList<String> keys;
    ArrayList<String> values;
    Context context;
    
    public StrokeIndexTask(Context context, ArrayList<String> keys, ArrayList<String> values) {
        this.context = context;
        this.keys = keys;
        this.values = values;
    }

	@Override
	protected final Object doInBackground(Object[] arg0) {
		// Keys and values are paired by position, so values must hold at least as many items as
		// keys. The task has no result and returns null.
		int length = this.keys.size();

        for (int i = 0; i < length; ++i) {
        	SearchIndexDb.copyNoteIndex(context, keys.get(i), values.get(i));
        }
		
		return null;
	}
	

}
