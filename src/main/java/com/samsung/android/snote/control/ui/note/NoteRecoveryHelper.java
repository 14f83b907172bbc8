/*
 * Records a note's recovery state. It writes the page index, canvas mode and recovery flags into
 * both the activity's intent and the saved-state bundle, and saves the page if the note changed or
 * is new. For new notes it also writes a temporary copy of the document. The updated intent is set
 * back on the activity at the end.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.core.note.SaveMode;
import com.samsung.android.snote.control.core.note.settings.CanvasHelper;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;

import java.io.File;
import java.io.IOException;

final class NoteRecoveryHelper {
    static void recover(NoteHost host, Bundle outState, SaveMode saveMode) {
        NoteHelper note = host.getNoteModel();

        // Skipped when there is no note or the note was already auto-saved.
        if(note != null && !note.autoSaved) {
            try {
                boolean isFirst = note.newlyCreated;
                boolean changed = note.isNoteChanged();
                Intent intent = host.getActivity().getIntent();
                intent.putExtra("isFirst", isFirst);
                // The file name, and later RecoveryChangeState, go only into the intent and never
                // into outState.
                intent.putExtra("name", note.noteFileName);
                intent.putExtra("startWithNewPage", false);
                intent.putExtra("RecoveryPageIndex", note.getCurrentPageIndex());
                CanvasHelper canvasHelper = host.getActionMode();
                // Canvas mode is flagged only when a helper exists and is not in view mode;
                // otherwise no key is written.
                if(canvasHelper != null && canvasHelper.canvasMode != CanvasMode.CANVAS_MODE_VIEW) {
                    intent.putExtra("RecoveryCanvasMode", true);
                }

                intent.putExtra("RecoveryMode", true);
                if(outState != null) {
                    outState.putBoolean("isFirst", isFirst);
                    outState.putBoolean("startWithNewPage", false);
                    outState.putInt("RecoveryPageIndex", note.getCurrentPageIndex());
                    if(canvasHelper != null && canvasHelper.canvasMode != CanvasMode.CANVAS_MODE_VIEW) {
                        outState.putBoolean("RecoveryCanvasMode", true);
                    }

                    outState.putBoolean("RecoveryMode", true);
                }

                // A note that is unchanged and not new is recorded without saving its page.
                if(changed || isFirst) {
                    note.updateCurrentThumbnail();
                    note.savePage();
                    if(changed) {
                        intent.putExtra("RecoveryChangeState", true);
                    }

                    // The temporary copy is written only for a note still marked newly created,
                    // and only when it is first or the save mode is emergency.
                    if((isFirst || saveMode == SaveMode.EMERGENCY_MODE) && note.newlyCreated) {
                        File cacheDir = note.context2.getExternalCacheDir();
                        if(cacheDir != null && cacheDir.exists()) {
                            String tempPath = cacheDir.getAbsolutePath() + File.separator + "Temp" + ".tmp";
                            File tempFile = new File(tempPath);
                            // Any old temp file is deleted and an empty one is created before the
                            // document is saved to the temp location.
                            if(tempFile.exists()) {
                                tempFile.delete();
                            }

                            try {
                                tempFile.createNewFile();
                            }
                            catch(IOException e) {
                                e.printStackTrace();
                            }

                            try {
                                note.noteDoc.setAppName("Snote3G");
                                note.noteDoc.save("spen-temp://tmp");
                            }
                            catch(IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                host.getActivity().setIntent(intent);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
}
