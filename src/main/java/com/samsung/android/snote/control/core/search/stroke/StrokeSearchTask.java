/*
 * Builds handwriting-search index entries for notes on a background thread. The constructor fixes
 * the task type and either one path or an array of paths. doInBackground then re-indexes selected
 * pages of the single note when an index list is passed, or else every page of each note in the
 * array. getNoteData flattens each page's strokes into an IndexingData record, and pages with no
 * strokes are removed from the index through StrokeSearch.delete. Notes are opened by loadNote,
 * and the shared flag mbOpenedNotedoc decides whether the task may close a document afterwards.
 */
package com.samsung.android.snote.control.core.search.stroke;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.AsyncTask;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.search.stroke.data.IndexingData;

import java.io.IOException;
import java.util.ArrayList;

public class StrokeSearchTask extends AsyncTask<ArrayList<Integer>, Void, Void> {

	public static final int TASK_TYPE_EDITED_PAGE = 0;
	public static final int TASK_TYPE_ONE_NOTE = 1;
	public static final int TASK_TYPE_REINDEXING = 2;
	private final int mTaskType;
	private String mPath;
	private String[] mPathArray;
	/**
	 * Becomes true when loadNote borrows the note already open in Note instead of opening its own;
	 * such a document is never closed here, and the flag is reset each time loadNote is called.
	 */
	private boolean mbOpenedNotedoc = false;

	public StrokeSearchTask(String path, int taskType) {
		Log.d(this, "StrokeSearchTask() create");
		mPath = path;
		mTaskType = taskType;
	}

	public StrokeSearchTask(String[] pathArray, int taskType) {
		Log.d(this, "StrokeSearchTask() create");
		mPathArray = pathArray;
		mTaskType = taskType;
	}

	/**
	 * Only the first vararg is read. With TASK_TYPE_EDITED_PAGE and no list, the task indexes
	 * whole notes instead of selected pages.
	 */
	@Override
	protected Void doInBackground(ArrayList<Integer>... params) {
		Log.d(this, "doInBackground() start " + System.currentTimeMillis() + "ms");

		Context context = SNote.getInstance().getApplicationContext();
		Log.i(this, "doInBackground() task type: " + mTaskType);
		if (mTaskType == TASK_TYPE_EDITED_PAGE) {
			if (params.length != 0) {
				ArrayList<Integer> indexList = params[0];
				indexingEditedPages(context, indexList);
			} else {
				indexingOneNote(context);
			}
		} else if (mTaskType == TASK_TYPE_ONE_NOTE) {
			indexingOneNote(context);
		}

		Log.d(this, "doInBackground() done " + System.currentTimeMillis() + "ms");
		return null;
	}

	/**
	 * Reads mPath and handles only pages whose zero-based position is in indexList. For example,
	 * five pages and the list [1, 3] process pages 1 and 3, and positions outside the page range
	 * never match. Pages with strokes go one by one to StrokeSearch.handleData; pages without
	 * strokes are deleted from the index by path and page id.
	 */
	private void indexingEditedPages(Context context, ArrayList<Integer> indexList) {
		Log.d(this, "indexingEditedPages() start " + System.currentTimeMillis() + "ms");
		SpenNoteDoc noteDoc = loadNote(context, mPath);

		if (noteDoc == null) {
			return;
		}

		int pageCnt = noteDoc.getPageCount();
		ArrayList<IndexingData> dataList = new ArrayList<IndexingData>();
		String language = getCurrentLangauge(context);

		for (int i = 0; i < pageCnt; i++) {
			if (indexList.contains(i)) {
				IndexingData data = getNoteData(context, noteDoc.getPage(i), noteDoc.getId(), mPath, language);
				if (data != null) {
					dataList.add(data);
				} else {
					StrokeSearch.delete(context, mPath, noteDoc.getPage(i).getId());
				}
			}
		}
		int arrLength = dataList.size();
		if (arrLength > 0) {
			IndexingData[] arr = new IndexingData[arrLength];

			for (int j = 0; j < arrLength; j++) {
				arr[j] = dataList.get(j);
				StrokeSearch.handleData(context, arr[j]);
			}
		}

		// The document is closed only if this task opened it, because a borrowed document stays in
		// use by Note.
		if (noteDoc != null && !mbOpenedNotedoc) {
			try {
				noteDoc.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Log.d(this, "indexingEditedPages() done " + System.currentTimeMillis() + "ms");
	}

	/**
	 * Walks mPathArray and gathers records from every page of every note, inserting them with
	 * StrokeSearch.insert only after the last file. A note that fails to load ends the method at
	 * once, so that run inserts nothing.
	 */
	private void indexingOneNote(Context context) {
		Log.d(this, "indexingOneNote() start " + System.currentTimeMillis() + "ms");
		ArrayList<IndexingData> dataList = new ArrayList<IndexingData>();

		for (String filepath : mPathArray) {
			SpenNoteDoc noteDoc = loadNote(context, filepath);

			if (noteDoc == null) {
				return;
			}

			int pageCnt = noteDoc.getPageCount();
			if (pageCnt > 0) {
				String language = getCurrentLangauge(context);

				for (int j = 0; j < pageCnt; j++) {
					IndexingData data = getNoteData(context, noteDoc.getPage(j), noteDoc.getId(), filepath, language);
					if (data != null) {
						dataList.add(data);
					} else {
						StrokeSearch.delete(context, filepath, noteDoc.getPage(j).getId());
					}
				}
			}

			if (noteDoc != null && !mbOpenedNotedoc) {
				try {
					noteDoc.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		int arrLength = dataList.size();
		if (arrLength > 0) {
			IndexingData[] arr = new IndexingData[arrLength];
			for (int i = 0; i < arrLength; i++) {
				arr[i] = dataList.get(i);
				StrokeSearch.insert(context, arr[i]);
			}
		}
		Log.d(this, "indexingOneNote() done " + System.currentTimeMillis() + "ms");
	}

	/**
	 * Each stroke's points become parallel x and y arrays; for example, a stroke with three points
	 * adds two float arrays of length three. Returns null when the stroke list is null or empty,
	 * which callers treat as a cue to delete the page's index entry.
	 */
	private IndexingData getNoteData(Context context, SpenPageDoc pageDoc, String noteId, String filepath, String language) {
		StrokeManager strManager = new StrokeManager(context);
		IndexingData data = new IndexingData();
		data.filePath = filepath;
		data.noteId = noteId;
		data.pageId = pageDoc.getId();
		data.language = language;
		data.strokeInfo = new IndexingData.StrokeInfo();

		ArrayList<SpenObjectBase> list = null;
		list = strManager.getStrokeList(pageDoc, true);
		if (list != null && list.size() > 0) {

			for (SpenObjectBase obj : list) {
				// The cast relies on getStrokeList returning stroke objects only.
				SpenObjectStroke spenObjectStroke = (SpenObjectStroke) obj;
				PointF[] points = spenObjectStroke.getPoints();

				float[] xPoints = new float[points.length];
				float[] yPoints = new float[points.length];

				for (int k = 0; k < points.length; k++) {
					xPoints[k] = points[k].x;
					yPoints[k] = points[k].y;
				}

				data.strokeInfo.add(xPoints, yPoints);
			}
		} else {
			data = null;
		}

		return data;
	}

	/**
	 * Opens the note with the screen width and 0 as constructor arguments. If that throws, it
	 * falls back to the current note of an initialized Note and marks the document as borrowed.
	 * Returns null when both ways fail.
	 */
	private SpenNoteDoc loadNote(Context context, String path) {
		SpenNoteDoc noteDoc = null;
		mbOpenedNotedoc = false;
		try {
			Point displaySize = Common.getScreenSize(context);
			noteDoc = new SpenNoteDoc(context, path, displaySize.x, 0);
		} catch (Exception e) {
			e.printStackTrace();
			Note note = new Note();
			if (note != null && note.isInitialized()) {
				noteDoc = note.getCurrentNoteDoc();
				mbOpenedNotedoc = true;
			}
		}
		return noteDoc;
	}

	private String getCurrentLangauge(Context context) {
		// fall back to an available language
		String curLang = Common.getHandwritingLanguage(context);
		// Null and empty both count as no language set.
		if (curLang == null || curLang.isEmpty()) {
			curLang = StrokeSearch.getAvailableLanguage();
		}
		return curLang;
	}
}
