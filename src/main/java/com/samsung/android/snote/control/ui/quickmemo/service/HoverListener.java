/*
 * Logs pen hover enter and exit over the memo view. On enter it also calls a static setIcon(int,
 * int) on PointerIcon through reflection, with the arguments 1 and -1.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.content.res.Resources;
import android.util.Log;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.View;

final class HoverListener implements android.view.View.OnHoverListener
{
    HoverListener(QuickMemo_Service service)
    {
        this.service = service;
    }

    @Override
    public final boolean onHover(View view, MotionEvent motionevent)
    {
        if (motionevent.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            // Reflection keeps the call from failing when the class loads; where the method is
            // absent, the ReflectiveOperationException is only printed and hover handling
            // continues.
            try {
                Log.d("QuickSNote", "QuickSNote_penhover_ACTION_HOVER_ENTER ");
                // The pen pointer icon call exists only on the maker's pen devices.
                PointerIcon.class.getMethod("setIcon", int.class, int.class).invoke(null, 1, -1);
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else if (motionevent.getAction() == MotionEvent.ACTION_HOVER_EXIT)
            Log.d("QuickSNote", "QuickSNote_penhover_ACTION_HOVER_EXIT ");
        // Every hover event is reported as consumed, whatever its action.
        return true;
    }

    final QuickMemo_Service service;
}
