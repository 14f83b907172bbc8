/*
 * Page tap handler that acts only in NORMAL mode. It finishes the host activity with RESULT_OK and
 * passes the tapped PAGE_INDEX, NOTE_CHANGED and any copied voice file paths; taps in other modes
 * are ignored.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.app.Activity;
import android.content.Intent;

final class PageSelectedListener
    implements PageClickListener
{
    final PageListFragment editPage;

    PageSelectedListener(PageListFragment pagelistfragment)
    {
        editPage = pagelistfragment;
    }

    @Override
    public final void onPageClick(int i)
    {
        switch(editPage.editMode)
        {
        default:
            break;

        case NORMAL:
            Intent intent = (new Intent()).putExtra("PAGE_INDEX", i);
            // The voice path extra is left out when the list is null or empty.
            if(editPage.copiedVoiceFiles != null && !editPage.copiedVoiceFiles.isEmpty())
                intent.putStringArrayListExtra("EDITPAGE_VOICEFILEPATH", editPage.copiedVoiceFiles);
            intent.putExtra("NOTE_CHANGED", editPage.noteChanged);
            editPage.hostActivity.setResult(Activity.RESULT_OK, intent);
            editPage.hostActivity.finish();
            break;
        }
    }
}
