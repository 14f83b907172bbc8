/*
 * Process-wide list of open note helpers, keyed by each helper's fullNotePath and reached through
 * the static instance field, which this class never assigns. While instance is null, the static
 * methods return null or false, or do nothing. Lookup scans the Vector in order and returns the
 * first helper whose path matches. Closing a note destroys its helper before removing it. Each
 * lookup or check dumps the list to the verbose log when debugging is enabled.
 */
package com.samsung.android.snote.control.core.note;

import com.samsung.android.snote.library.log.DebugSettings;
import com.samsung.android.snote.library.log.Logger;

import java.util.Iterator;
import java.util.Vector;

public final class NoteRegistry {
    public static NoteRegistry instance;
    public final Vector<NoteHelper> noteList = new Vector<>();

    public static NoteHelper getNote(String str) {
        return instance == null ? null : instance.findNote(str);
    }

    public static void closeNote(String notePath) {
        if (instance != null) {
            NoteRegistry instance = NoteRegistry.instance;
            NoteHelper find = instance.findNote(notePath);
            if (find != null) {
                // destruct runs while the helper is still listed; removal follows.
                find.destruct();
                instance.noteList.remove(find);
            }
        }
    }

    public static boolean hasNotes() {
        if (instance != null) {
            NoteRegistry instance = NoteRegistry.instance;
            instance.logNotes(null);
            if (instance.noteList.size() != 0) {
                return true;
            }
        }
        return false;
    }

    private NoteHelper findNote(String notePath) {
        NoteHelper note = null;
        // A null path returns null without scanning; calling equals on the argument tolerates
        // helpers whose fullNotePath is null.
        if (notePath != null) {
            Iterator it = this.noteList.iterator();
            while (it.hasNext()) {
                NoteHelper target = (NoteHelper) it.next();
                if (notePath.equals(target.fullNotePath)) {
                    note = target;
                    break;
                }
            }
        }
        logNotes(null);
        return note;
    }

    private void logNotes(NoteHelper noteHelper) {
        // Logs each helper's index and path, only when debug settings are enabled.
        if (DebugSettings.isEnabled()) {
            Iterator it = this.noteList.iterator();
            int count = 0;
            while (it.hasNext()) {
                Logger.v("Note", "showNoteHelperInstance - [" + count + "] " + ((NoteHelper) it.next()).fullNotePath);
                count++;
            }
        }
    }
}
