/*
 * Adds the note file path and the note and page ids to a stroke collection; IndexationClient uses
 * the path and page id to find the page's row. clear resets them together with the points, and
 * clone builds a separate copy.
 */
package com.samsung.android.snote.control.core.search.stroke.data;

import com.samsung.android.snote.control.core.common.Log;

import java.util.ArrayList;

public class StrokesSNote extends Strokes {
    private String note_path;
    private String note_id;
    private String page_id;

    public void clear() {
        super.clear();
        note_path = null;
        note_id = null;
        page_id = null;
    }

    public void setNoteInfo(String notepath, String noteid, String pageid) {
        note_path = notepath;
        note_id = noteid;
        page_id = pageid;
    }

    public String getNotePath() {
        return note_path;
    }

    public String getNoteId() {
        return note_id;
    }

    public String getPageId() {
        return page_id;
    }

    public String toString() {
        Log.i(this, "authority:", authority);
        Log.i(this, "note path:", note_path);
        Log.i(this, "note uuid:", note_id);
        Log.i(this, "page uuid:", page_id);
        Log.i(this, "stroke count:", mPointListX.size());
        Log.i(this, "indexing langauge:", language);
        return "authority:" + authority + ", note path:" + note_path + ", note uuid:" + note_id
                + ", page uuid:" + page_id + ", stroke count:" + mPointListX.size()
                + ", indexing langauge:" + language;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        StrokesSNote clone = null;
        clone = new StrokesSNote();
        Log.d(this, "clone() " + note_path + "," + note_id + "," + page_id + "," + language + "," + authority);
        // These clones are shallow: the copy gets new lists that hold the same float arrays, so
        // editing a stroke array changes both objects.
        clone.mPointListX = ((ArrayList<float[]>) mPointListX.clone());
        clone.mPointListY = ((ArrayList<float[]>) mPointListY.clone());
        // Strings are immutable, so the references are shared; null fields stay null. The
        // optimized, symbol and reserved data are not carried over to the copy.
        clone.note_path = note_path;
        clone.note_id = note_id;
        clone.page_id = page_id;
        clone.language = language;
        clone.authority = authority;
        return clone;
    }

}
