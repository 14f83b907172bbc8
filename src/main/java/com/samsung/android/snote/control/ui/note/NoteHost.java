package com.samsung.android.snote.control.ui.note;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.control.core.common.SbeamHelper;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.core.note.settings.CanvasHelper;
import com.samsung.android.snote.control.ui.note.actions.NoteTouchListener;
import com.samsung.android.snote.control.ui.object.ClipboardHelper;
import com.samsung.android.snote.control.ui.object.popup.ObjectPopupMenu;

/**
 * What note components need from their host activity; several getters return types that differ
 * from their names, so go by the return type.
 */
public interface NoteHost {
    void setEditable(boolean flag);

    boolean isViewMode();

    boolean isTextMode();

    boolean isPenMode();

    NoteHelper getNoteModel();

    NoteActionBar getNoteView();

    CanvasHelper getActionMode();

    ObjectManager getPenSettings();

    ClipboardHelper getObjectManager();

    ObjectPopupMenu getObjectView();

    View getCanvasView();

    Handler getHandler();

    /**
     * Multi-window queries belong with getMultiWindowActivity below.
     */
    boolean isMultiWindow();

    DeleteConfirmListener getToolbarHelper();

    SbeamHelper getSettings();

    Activity getActivity();

    SMultiWindowActivity getMultiWindowActivity();

    NoteTouchListener getPagePanel();

    /** The host's load state; the title animation plays while loaded is false. */
    State getState();

    /** The helper that tags the note with its location; may be null. */
    NoteLocationHelper getLocationHelper();

    /** What the host reports about the note it holds. */
    final class State {
        /** True once the note has finished loading. */
        public boolean loaded;
    }
}
