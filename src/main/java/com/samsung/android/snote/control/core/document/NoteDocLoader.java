package com.samsung.android.snote.control.core.document;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.snote.control.core.common.Common;

/**
 * Opens a note file at the screen width, locked with password or not locked (null).
 */
public final class NoteDocLoader {
    public static SpenNoteDoc load(Context context, String path, String password, boolean ignoreUnsavedData) throws Exception {
        return new SpenNoteDoc(context, path, password, Common.SCREEN_WIDTH, 0, ignoreUnsavedData);
    }
}
