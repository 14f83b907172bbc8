/*
 * Applies the pen color picked from the seven color buttons. It maps the clicked view's id to one
 * of the service's color fields and shows that color on the pen color button. It then writes the
 * color into the canvas pen settings, stores it in preferences under pencolor, and marks only the
 * clicked button as selected before closing the color picker.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.content.SharedPreferences;
import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

final class PenColorClickListener implements android.view.View.OnClickListener
{
    PenColorClickListener(QuickMemo_Service service)
    {
        this.service = service;
    }

    @Override
    public final void onClick(View view)
    {
        int colorId = view.getId();
        // An id matching none of the seven buttons leaves color at 0, and that value is still
        // applied to the pen color button.
        int color = 0;

        if (colorId == service.pen1Btn.getId())
            color = service.colorBlue;
        else if (colorId == service.pen2Btn.getId())
            color = service.colorPurple;
        else if (colorId == service.pen3Btn.getId())
            color = service.colorBlack;
        else if (colorId == service.pen4Btn.getId())
            color = service.colorTeal;
        else if (colorId == service.pen5Btn.getId())
            color = service.colorBrown;
        else if (colorId == service.pen6Btn.getId())
            color = service.colorOrange;
        else if (colorId == service.pen7Btn.getId())
            color = service.colorRed;
        service.penColorBtn.setColor(color);
        SpenSettingPenInfo spensettingpeninfo = service.surfaceView.getPenSettingInfo();
        // When the canvas returns no pen settings, the color appears only on the button;
        // preferences, selection states and the picker stay as they were.
        if (spensettingpeninfo != null)
        {
            spensettingpeninfo.color = color;
            service.surfaceView.setPenSettingInfo(spensettingpeninfo);
            SharedPreferences.Editor editor = service.prefs.edit();
            editor.putInt("pencolor", color);
            // commit writes synchronously, so the saved color is stored before the selection
            // states change.
            editor.commit();
            // Each button is selected only if its id equals the clicked one, so picking pen 3
            // deselects pens 1, 2 and 4 to 7.
            service.pen1Btn.setSelected(colorId == service.pen1Btn.getId());
            service.pen2Btn.setSelected(colorId == service.pen2Btn.getId());
            service.pen3Btn.setSelected(colorId == service.pen3Btn.getId());
            service.pen4Btn.setSelected(colorId == service.pen4Btn.getId());
            service.pen5Btn.setSelected(colorId == service.pen5Btn.getId());
            service.pen6Btn.setSelected(colorId == service.pen6Btn.getId());
            service.pen7Btn.setSelected(colorId == service.pen7Btn.getId());
            service.showColorSelect(false);
        }
    }

    final QuickMemo_Service service;
}
