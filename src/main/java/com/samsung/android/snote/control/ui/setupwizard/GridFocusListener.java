/*
 * When the portrait grid gains focus, passes the vertical position of its currently selected child
 * view to the fragment's scrollHelper.setMode. Losing focus, or having no selected view, does
 * nothing.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.view.View;

final class GridFocusListener implements View.OnFocusChangeListener
{
    @Override
    public final void onFocusChange(View v, boolean hasFocus)
    {
        if(hasFocus)
        {
            View firstChild = fragment.portraitGrid.getSelectedView();
            if(firstChild != null)
                fragment.scrollHelper.setMode((int)firstChild.getY());
        }
    }
    
    final TemplateSelectorFragment fragment;
    
    GridFocusListener(TemplateSelectorFragment f0)
    {
        fragment = f0;
    }
}
