/*
 * Confirm handler for the multi-select voice memo dialog. It copies each checked voice file the
 * fragment does not already hold, up to the room left under a cap of 50. If the full selection
 * would pass that cap, it warns and reopens the dialog; otherwise it reports the copied count. In
 * voice mode it then writes the copied paths to the session and runs the pending task.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.content.DialogInterface;
import android.widget.Toast;

import com.samsung.android.snote.R;

final class CopyPagesDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final boolean checked[];
    final PageListFragment editPage;
    final OtherNoteTransferTask task;
    final boolean voiceMode;

    CopyPagesDialogListener(PageListFragment pagelistfragment, boolean flag, boolean aflag[], OtherNoteTransferTask othernotetransfertask)
    {
        editPage = pagelistfragment;
        voiceMode = flag;
        checked = aflag;
        task = othernotetransfertask;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Voice mode reads full paths, otherwise the plain file list; either is indexed in step
        // with voiceFilePaths.
        String as1[];
        if(voiceMode)
            as1 = editPage.noteSession.getVoiceFilePathList();
        else
            as1 = editPage.noteSession.getVoiceFileList();
        if(as1 == null)
            return;
        // Room left is 50 minus the used names, capped by the candidate count: with 47 used and 5
        // candidates, j is 3.
        int j = Math.min(50 - editPage.usedVoiceNames.size(), editPage.voiceFilePaths.length);
        int k = 0;
        for(int i1 = 0; i1 < editPage.voiceFilePaths.length; i1++)
        {
            // Unchecked, null or already-held entries are skipped and do not count toward k.
            if(checked[i1] && as1[i1] != null && !editPage.containsVoiceFile(as1[i1]))
            {
                if(voiceMode)
                    editPage.savedNames.add(as1[i1]);
                else
                    editPage.existingNames.add(as1[i1]);
                k++;
                editPage.copyVoiceFile(as1[i1], editPage.voiceFilePaths[i1], editPage.voiceDisplayNames[i1], 50);
                if(j == k)
                    break;
            }
        }
        // Counts every checked box, including ones skipped above, to test the whole selection
        // against the cap.
        boolean aflag[] = checked;
        int j1 = aflag.length;
        int k1 = 0;
        for(int l1 = 0; l1 < j1; l1++)
            if(aflag[l1])
                k1++;

        // Example: 4 checked with 48 memos already gives 52 > 50, so the toast shows k and the
        // dialog reopens without running the task.
        if(k1 + editPage.noteSession.getVoiceMemoCount() > 50)
        {
            Toast toast = Toast.makeText(editPage.context, editPage.context.getString(R.string.string_maximum_number_of_items_reached_for_only_first_pages_will_be_copied, new Object[] {
                Integer.valueOf(k)
            }), Toast.LENGTH_SHORT);
            toast.show();
            editPage.multiChoiceDialog.show();
            return;
        }
        int l;
        if(voiceMode)
            l = editPage.savedNames.size();
        else
            l = editPage.existingNames.size();
        // The name lists are not cleared here, so the count can include names added before this
        // click.
        if(l > 0)
        {
            String s = String.format(editPage.getResources().getQuantityString(R.plurals.voice_memo_copied, l), new Object[] {
                Integer.valueOf(l)
            });
            Toast toast1 = Toast.makeText(editPage.context, s, Toast.LENGTH_SHORT);
            toast1.show();
        }
        if(voiceMode)
        {
            editPage.noteSession.setVoiceFilePaths(editPage.copiedVoiceFiles);
            if(task != null)
                task.execute(new String[0]);
        }
    }
}
