/*
 * Runs after a save-as of the note. It refreshes the checked positions and the options menu,
 * clears the action bar background and titles the bar Move or Copy from the current mode. It then
 * opens the note list, or records pending request 2001 if the fragment is paused.
 */
package com.samsung.android.snote.control.ui.editpage;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.init.EventCallback;

final class CopyCompleteListener
    implements EventCallback
{
    final EditPageHandler owner;

    CopyCompleteListener(EditPageHandler editpagehandler)
    {
        owner = editpagehandler;
    }

    @Override
    public final void onEvent(Object... aobj)
    {
        owner.editPage.collectCheckedPositions();
        owner.editPage.hostActivity.invalidateOptionsMenu();
        owner.editPage.actionBar.setBackgroundDrawable(null);
        if(owner.editPage.editMode == EditMode.MOVE_CREATENOTE)
            owner.editPage.actionBar.setTitle(owner.editPage.getResources().getString(R.string.string_move));
        else
            owner.editPage.actionBar.setTitle(owner.editPage.getResources().getString(R.string.string_copy));
        // While paused, showing the list is deferred by recording a pending request instead.
        if(!owner.editPage.paused)
            owner.editPage.showNoteListFragment();
        else
            owner.editPage.setPendingRequest(2001);
    }
}
