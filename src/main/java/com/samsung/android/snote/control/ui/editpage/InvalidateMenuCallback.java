/*
 * Page change listener that rebuilds the host activity's options menu on every change, so the menu
 * follows the current page state.
 */
package com.samsung.android.snote.control.ui.editpage;

final class InvalidateMenuCallback
    implements OnPageChangedListener
{
    final PageListFragment editPage;

    InvalidateMenuCallback(PageListFragment pagelistfragment)
    {
        editPage = pagelistfragment;
    }

    @Override
    public final void onChanged()
    {
        editPage.getActivity().invalidateOptionsMenu();
    }
}
