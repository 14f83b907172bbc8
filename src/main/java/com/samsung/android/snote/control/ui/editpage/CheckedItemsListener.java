/*
 * Records each tick or untick from a multi-choice dialog into the caller's boolean array at the
 * item's position, so later handlers can read which items were chosen.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.content.DialogInterface;

final class CheckedItemsListener
    implements android.content.DialogInterface.OnMultiChoiceClickListener
{
    final boolean checked[];
    final PageListFragment editPage;

    CheckedItemsListener(PageListFragment pagelistfragment, boolean aflag[])
    {
        editPage = pagelistfragment;
        checked = aflag;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i, boolean flag)
    {
        checked[i] = flag;
    }
}
