package com.samsung.android.snote.control.ui.filemanager.views;

import android.net.Uri;
import android.view.View;

import java.util.ArrayList;

/**
 * What a screen hands to {@link FileListView#setOptions} and NoteOpenTask to open or create one
 * note: the folder (ending with a separator) and file name, how to open it and where from.
 */
public class FileItemInfo {
    /** Folder of the note, ending with a separator. */
    public String folderPath;
    /** File name with its extension. */
    public String fileName;
    public Uri uri;
    /** A new note is to be made from the template. */
    public boolean first;
    public boolean locked;
    public boolean favorite;
    public boolean defaultTemplate;
    public String templateName;
    public boolean startWithNewPage;
    public boolean searchTagMode;
    public boolean fromTimeTag;
    public String searchResultType;
    public String searchKeyword;
    public boolean convertedNote;
    public ArrayList<String> quickNotePaths;
    /** -1 opens the note at its last page. */
    public int pageIndex = -1;
    /** -1 starts the note screen without waiting for a result. */
    public int requestCode = -1;
    /** The view the open animation started from; scaled back when the open is cancelled. */
    public View thumbView;
    public String timeStamp;
    public boolean isSendMode;
    public boolean isAppFilterMode;
    public String appFilterType;
    public String sendMimeType;
    public boolean isAudioPending;
    /** Set by the view-by-location lists: the note's title, opened from a list, as the selected item. */
    public String title;
    public boolean fromList;
    public boolean selected;
}
