package com.samsung.android.snote.control.ui.quickmemo.service;

import android.view.View;

/**
 * Selects a background theme from one of seven buttons, numbered 0 to 6.
 */
final class ThemeClickListener implements android.view.View.OnClickListener
{
    ThemeClickListener(QuickMemo_Service service)
    {
        this.service = service;
    }

    @Override
    public final void onClick(View view)
    {
        // An id that matches no button leaves selectedTheme unchanged, but every button is then
        // shown as not selected.
        int theme = view.getId();

        service.themeLayout.setVisibility(View.VISIBLE);
        if (theme == service.themeButton0.getId())
            service.selectedTheme = 0;
        else if (theme == service.themeButton1.getId())
            service.selectedTheme = 1;
        else if (theme == service.themeButton2.getId())
            service.selectedTheme = 2;
        else if (theme == service.themeButton3.getId())
            service.selectedTheme = 3;
        else if (theme == service.themeButton4.getId())
            service.selectedTheme = 4;
        else if (theme == service.themeButton5.getId())
            service.selectedTheme = 5;
        else if (theme == service.themeButton6.getId())
            service.selectedTheme = 6;
        service.themeButton0.setSelected(theme == service.themeButton0.getId());
        service.themeButton1.setSelected(theme == service.themeButton1.getId());
        service.themeButton2.setSelected(theme == service.themeButton2.getId());
        service.themeButton3.setSelected(theme == service.themeButton3.getId());
        service.themeButton4.setSelected(theme == service.themeButton4.getId());
        service.themeButton5.setSelected(theme == service.themeButton5.getId());
        service.themeButton6.setSelected(theme == service.themeButton6.getId());
        // The theme is applied through ThemeHandler message 1 on the next loop pass instead of
        // inside the click.
        service.refreshHandler.sendEmptyMessageDelayed(1, 0L);
    }

    final QuickMemo_Service service;
}
