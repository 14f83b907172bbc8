/*
 * Toggles the guide checkbox on each click and stores its new state under "isChecked" in the
 * service's preferences, so the stored value matches the box after every click.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.content.SharedPreferences;
import android.view.View;

final class CheckToggleListener
implements View.OnClickListener
{
    final QuickMemo_Service service;

    CheckToggleListener(QuickMemo_Service paramQuickMemo_Service)
    {
        this.service = paramQuickMemo_Service;
    }

    public final void onClick(View v)
    {
        SharedPreferences.Editor editor = service.prefs.edit();
        if (service.guideCheckbox.isChecked()) {
            service.guideCheckbox.setChecked(false);
            editor.putBoolean("isChecked", false);
        } else {
            service.guideCheckbox.setChecked(true);
            editor.putBoolean("isChecked", true);
        }
        // commit writes synchronously before onClick returns; the checkbox has already changed by
        // then either way.
        editor.commit();
    }
}
