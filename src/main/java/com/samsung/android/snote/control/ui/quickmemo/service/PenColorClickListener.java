package com.samsung.android.snote.control.ui.quickmemo.service;

import android.content.SharedPreferences;
import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

/**
 * Applies one of seven preset pen colors, updating the pen settings and the saved preference.
 */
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
        // An id that matches no button gives color 0.
        int color = 0;

        if (colorId == service.penColorButton0.getId())
            color = service.penColor0;
        else if (colorId == service.penColorButton1.getId())
            color = service.penColor1;
        else if (colorId == service.penColorButton2.getId())
            color = service.penColor2;
        else if (colorId == service.penColorButton3.getId())
            color = service.penColor3;
        else if (colorId == service.penColorButton4.getId())
            color = service.penColor4;
        else if (colorId == service.penColorButton5.getId())
            color = service.penColor5;
        else if (colorId == service.penColorButton6.getId())
            color = service.penColor6;
        // The pen button is recolored even when no pen setting info is returned; the saved
        // preference and the selection marks change only when it is returned.
        service.penButton.setColor(color);
        SpenSettingPenInfo spensettingpeninfo = service.PageAdapter.getPenSettingInfo();
        if (spensettingpeninfo != null)
        {
            spensettingpeninfo.color = color;
            service.PageAdapter.setPenSettingInfo(spensettingpeninfo);
            SharedPreferences.Editor editor = service.prefs.edit();
            editor.putInt("pencolor", color);
            editor.commit();
            service.penColorButton0.setSelected(colorId == service.penColorButton0.getId());
            service.penColorButton1.setSelected(colorId == service.penColorButton1.getId());
            service.penColorButton2.setSelected(colorId == service.penColorButton2.getId());
            service.penColorButton3.setSelected(colorId == service.penColorButton3.getId());
            service.penColorButton4.setSelected(colorId == service.penColorButton4.getId());
            service.penColorButton5.setSelected(colorId == service.penColorButton5.getId());
            service.penColorButton6.setSelected(colorId == service.penColorButton6.getId());
            QuickMemo_Service.access$14800(service, false);
        }
    }

    final QuickMemo_Service service;
}
