/*
 * Registers one broadcast receiver on the note host's activity for every note action except the
 * debug one, and holds the state that receiver reads. It keeps the host and a counter for debug
 * dump files. registerReceivers must run before any broadcast arrives, since the receiver reads
 * noteHost from here.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Environment;

public final class NoteBroadcastManager {
    BroadcastReceiver receiver;
    NoteHost noteHost;
    /**
     * Built once when the class loads. The %d is filled with dumpCount, so successive dumps go to
     * files ending _0, _1 and so on.
     */
    final static String DUMP_FILE_FORMAT = Environment.getExternalStorageDirectory().getPath() + "/NoteViewDump_%d.txt";

    /**
     * Incremented after each debug dump, so no two dumps in a session share a file name.
     */
    int dumpCount;

    NoteBroadcastManager() {
    }

    public final void registerReceivers(NoteHost noteHost) {
        this.noteHost = noteHost;
        this.receiver = new NoteBroadcastReceiver(this);
        // One receiver instance is registered once per action, each with a filter for just that
        // action. ACTION_DEBUG is skipped here, so its branch in the receiver runs only if that
        // action arrives through another registration.
        int length = NoteAction.values().length;
        for (int i = 0; i < length; i++) {
            NoteAction noteAction = NoteAction.values()[i];
            if (noteAction != NoteAction.ACTION_DEBUG) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(noteAction.action);
                if (noteAction == NoteAction.ACTION_MEDIA_UNMOUNTED) {
                    // Only the unmount filter gets the "file" data scheme, so it matches unmount
                    // intents that carry a file URI.
                    intentFilter.addDataScheme("file");
                }
                noteHost.getActivity().registerReceiver(this.receiver, intentFilter);
            }
        }
    }
}
