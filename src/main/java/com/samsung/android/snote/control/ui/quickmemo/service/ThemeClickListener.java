/*
 * Picks one of seven memo themes. The clicked button's id maps to themeId 0 to 6, only the
 * matching button is marked selected, and message 1 is posted to uiHandler2 to carry out the theme
 * change.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.view.View;

final class ThemeClickListener implements android.view.View.OnClickListener
{
    ThemeClickListener(QuickMemo_Service service)
    {
        this.service = service;
    }

    @Override
    public final void onClick(View view)
    {
        int theme = view.getId();

        service.changeThemeLayout.setVisibility(View.VISIBLE);
        // An unknown id leaves the previous themeId in place, yet every theme button is still
        // deselected below.
        if (theme == service.theme1Btn.getId())
            service.themeId = 0;
        else if (theme == service.theme2Btn.getId())
            service.themeId = 1;
        else if (theme == service.theme3Btn.getId())
            service.themeId = 2;
        else if (theme == service.theme4Btn.getId())
            service.themeId = 3;
        else if (theme == service.theme5Btn.getId())
            service.themeId = 4;
        else if (theme == service.theme6Btn.getId())
            service.themeId = 5;
        else if (theme == service.theme7Btn.getId())
            service.themeId = 6;
        service.theme1Btn.setSelected(theme == service.theme1Btn.getId());
        service.theme2Btn.setSelected(theme == service.theme2Btn.getId());
        service.theme3Btn.setSelected(theme == service.theme3Btn.getId());
        service.theme4Btn.setSelected(theme == service.theme4Btn.getId());
        service.theme5Btn.setSelected(theme == service.theme5Btn.getId());
        service.theme6Btn.setSelected(theme == service.theme6Btn.getId());
        service.theme7Btn.setSelected(theme == service.theme7Btn.getId());
        // A zero delay still queues the message instead of handling it inside this click.
        service.uiHandler2.sendEmptyMessageDelayed(1, 0L);
    }

    final QuickMemo_Service service;
}
