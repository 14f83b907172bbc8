/*
 * Message handler that drives the page list fragment by message code. Its cases refresh the list
 * and edit UI, run stored page picker callbacks, and finish the activity after a multitask or a
 * note deletion. Others start copies or moves of the checked pages, show a PasswordDialog when the
 * target note's favorite flag is set, or save the note as a new file. It reads and writes the
 * fragment's mode, task and session fields directly, shared with the callbacks it creates.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.snote.control.core.editpage.EditPageHelper;
import com.samsung.android.snote.control.core.note.SaveMode;
import com.samsung.android.snote.control.ui.dialog.PasswordDialog;
import com.samsung.android.snote.library.appinfo.PackageUtils;
import com.samsung.android.snote.library.recognition.search.index.SearchIndexDb;

final class EditPageHandler extends Handler
{
    final PageListFragment editPage;

    EditPageHandler(PageListFragment pagelistfragment)
    {
        // The no-argument Handler constructor binds to the constructing thread's Looper and throws
        // if that thread has none.
        super();
        editPage = pagelistfragment;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if(message == null)
            return;
        switch(message.what)
        {
        case 1002:
            // Codes 1002 and 1006 mark the note changed only when a callback was stored; a null
            // callback leaves noteChanged alone.
            if(editPage.pagePickerCallback != null)
            {
                editPage.pagePickerCallback.run();
                editPage.noteChanged = true;
            }
            break;

        case 1004:
            editPage.refreshAdapter();
            break;

        case 1005:
            editPage.updateEditUi();
            break;

        case 1006:
            if(editPage.pagePicker != null)
            {
                editPage.pagePicker.run();
                editPage.noteChanged = true;
            }
            break;

        case 1007:
        {
            // Code 1007 clears the session's storage and save paths and sets MULTI_TASK_FINISH;
            // back navigation happens only when not paused, otherwise just the mode changes.
            EditPageHelper editpagehelper = editPage.noteSession;
            editpagehelper.storagePath = null;
            editpagehelper.saveFilePath = null;
            editPage.editMode = EditMode.MULTI_TASK_FINISH;
            if(!editPage.paused)
                editPage.hostActivity.onBackPressed();
            break;
        }

        case 1008:
        {
            // Code 1008 repeats the note-deletion path of DeleteNoteDialogListener, without the
            // widget update.
            if(PackageUtils.canRecognize(editPage.context))
            {
                SearchIndexDb.deleteNote(editPage.context, editPage.noteSession.note.fullNotePath);
            }
            Intent intent = new Intent();
            intent.putExtra("NOTE_DELETED", true);
            editPage.hostActivity.setResult(Activity.RESULT_OK, intent);
            editPage.hostActivity.finish();
            break;
        }

        case 1010:
            // Code 1010 refuses to move every page out of the note and shows a warning; a copy, or
            // a partial move, goes on to the transfer.
            if(editPage.checkedPositions.size() == editPage.gridAdapter.getCount() && editPage.editMode == EditMode.MOVE_CREATENOTE)
            {
                editPage.showMinimumPageWarning();
                break;
            }
            editPage.startPageTransfer();
            break;

        case 1011:
        {
            // Code 1011: a transfer task that is still running blocks a new copy.
            if(editPage.voiceCallback != null && editPage.voiceCallback.running)
                break;
            editPage.editMode = EditMode.COPY_UPDATENOTE;
            editPage.gridAdapter.setEditMode(editPage.editMode);
            // When the target path equals the current note's path, the pages are pasted after the
            // last page (page count minus one) instead of transferred; a paste that is still
            // running blocks another.
            if(editPage.noteSession.saveFilePath != null && editPage.noteSession.getCurrentNoteFullPath() != null && editPage.noteSession.saveFilePath.compareTo(editPage.noteSession.getCurrentNoteFullPath()) == 0)
            {
                if(editPage.pageEditState != null && editPage.pageEditState.running)
                    break;
                editPage.pageEditState = new MultiPastePageTask(editPage, editPage.context, editPage.noteSession.note.getPageCount() - 1, true, editPage.noteSession, editPage.checkedPositions, editPage.handler);
                editPage.pageEditState.execute(new String[0]);
                break;
            }
            // A target with favorite set goes through PasswordDialog, and CopyNoteCallback builds
            // the task from its result.
            if(editPage.noteListFragment.selectedNote.favorite)
            {
                PasswordDialog passworddialog = new PasswordDialog(editPage.context, editPage.noteListFragment.selectedNote.path, editPage.noteListFragment.selectedNote.name, 0);
                passworddialog.callback = new CopyNoteCallback(this);
                passworddialog.show();
                break;
            }
            // Without a password the task gets null as its last argument.
            editPage.voiceCallback = new OtherNoteTransferTask(editPage, editPage.context, editPage.editMode, editPage.checkedPositions, editPage.noteSession, editPage.handler, null);
            if(!editPage.promptVoiceCopy(editPage.voiceCallback))
                editPage.voiceCallback.execute(new String[0]);
            break;
        }

        case 1012:
            editPage.startPageTransfer();
            break;

        case 1013:
        {
            // Code 1013 sets MOVE_UPDATENOTE before any check, so the mode stays set even when the
            // all-pages warning stops the move; unlike 1011, the full-selection test comes before
            // the running-task test.
            editPage.editMode = EditMode.MOVE_UPDATENOTE;
            editPage.gridAdapter.setEditMode(editPage.editMode);
            if(editPage.checkedPositions.size() == editPage.gridAdapter.getCount())
            {
                editPage.showMinimumPageWarning();
                break;
            }
            if(editPage.voiceCallback != null && editPage.voiceCallback.running)
                break;
            if(editPage.noteListFragment.selectedNote.favorite)
            {
                PasswordDialog passworddialog1 = new PasswordDialog(editPage.context, editPage.noteListFragment.selectedNote.path, editPage.noteListFragment.selectedNote.name, 0);
                passworddialog1.callback = new MoveNoteCallback(this);
                passworddialog1.show();
                break;
            }
            editPage.voiceCallback = new OtherNoteTransferTask(editPage, editPage.context, editPage.editMode, editPage.checkedPositions, editPage.noteSession, editPage.handler, null);
            if(!editPage.promptVoiceCopy(editPage.voiceCallback))
                editPage.voiceCallback.execute(new String[0]);
            break;
        }

        case 7003:
        {
            // Code 7003 carries the target path in obj; a null path returns the grid to EDIT mode.
            String s1 = (String)message.obj;
            if(s1 == null)
            {
                editPage.editMode = EditMode.EDIT;
                editPage.gridAdapter.setEditMode(editPage.editMode);
                break;
            }
            // The current page is saved only when the target differs from the note's path; the
            // note is then pointed at the target and copied there.
            if(!editPage.noteSession.note.fullNotePath.equals(s1))
                editPage.noteSession.note.savePage();
            editPage.noteSession.note.setFilePath(s1);
            editPage.noteSession.note.saveNoteCopy(s1, SaveMode.SAVE_MODE_NONE);
            CopyCompleteListener copycompletelistener = new CopyCompleteListener(this);
            // A voice recorder stop broadcast goes out before saveAs, which is given
            // CopyCompleteListener as its callback.
            Intent intent1 = new Intent("com.samsung.android.snote.note.voicerecorder.stop");
            if(editPage.context != null)
                editPage.context.sendBroadcast(intent1);
            editPage.saveAs(copycompletelistener);
            break;
        }

        default:
            break;
        }
    }
}
