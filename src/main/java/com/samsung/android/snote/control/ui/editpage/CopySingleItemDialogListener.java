/*
 * Confirm handler for the voice memo copy prompt. It refuses with a toast when the note already
 * holds 50 memos, and opens the multi-choice dialog when there are several candidates. Otherwise
 * it copies the single candidate if the fragment does not already hold it, reports the count and,
 * in voice mode, runs the pending transfer task.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.content.DialogInterface;
import android.widget.Toast;

import com.samsung.android.snote.R;

final class CopySingleItemDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final PageListFragment editPage;
    final OtherNoteTransferTask task;
    final boolean voiceMode;

    CopySingleItemDialogListener(PageListFragment pagelistfragment, boolean flag, OtherNoteTransferTask othernotetransfertask)
    {
        editPage = pagelistfragment;
        voiceMode = flag;
        task = othernotetransfertask;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // At 50 or more nothing is copied and the task is not started.
        if(editPage.noteSession.getVoiceMemoCount() >= 50)
        {
            Toast toast1 = Toast.makeText(editPage.context, editPage.context.getString(R.string.string_maximum_number_of_items, new Object[] {
                Integer.valueOf(50)
            }), Toast.LENGTH_SHORT);
            toast1.show();
        } else
        if(editPage.voiceFilePaths.length > 1)
            editPage.multiChoiceDialog.show();
        else
        {
            String as[];
            // Voice mode reads full paths, otherwise the plain file list; index 0 matches
            // voiceFilePaths[0].
            if(voiceMode)
                as = editPage.noteSession.getVoiceFilePathList();
            else
                as = editPage.noteSession.getVoiceFileList();
            // Guards against a null list, a null first entry or a file already held; in voice mode
            // the task below still runs even when the copy is skipped.
            if(as != null && as[0] != null && !editPage.containsVoiceFile(as[0]))
            {
                if(voiceMode)
                    editPage.savedNames.add(as[0]);
                else
                    editPage.existingNames.add(as[0]);
                String s = as[0];
                String s1 = editPage.voiceFilePaths[0];
                String s2 = editPage.voiceDisplayNames[0];
                editPage.copyVoiceFile(s, s1, s2, 50);
                int j;
                // In voice mode the session gets the updated copied-path list before the count is
                // read from savedNames.
                if(voiceMode)
                {
                    editPage.noteSession.setVoiceFilePaths(editPage.copiedVoiceFiles);
                    j = editPage.savedNames.size();
                } else
                {
                    j = editPage.existingNames.size();
                }
                // The count is the size of the whole name list, not just this copy, so it can be
                // larger than one.
                if(j > 0)
                {
                    String s3 = String.format(editPage.getResources().getQuantityString(R.plurals.voice_memo_copied, j), new Object[] {
                        Integer.valueOf(j)
                    });
                    Toast toast = Toast.makeText(editPage.context, s3, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
            if(voiceMode && task != null)
                task.execute(new String[0]);
        }
    }
}
