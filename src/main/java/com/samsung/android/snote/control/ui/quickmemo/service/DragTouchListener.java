/*
 * Moves the floating memo window with the finger, and turns a touch that never became a drag into
 * a click on the mini size button. A down event records where the finger sits inside the window
 * and where the window started. Move events follow the finger, but only begin repositioning once
 * the window would shift by movePermissibleRange on either axis. An up event either replays a
 * click or clamps the window back onto the screen. The drag fields live on the service, so the
 * events must arrive in the order down, move, up.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.sec.android.app.minimode.MiniModeService;

final class DragTouchListener extends MiniModeService.TouchListener
{
    DragTouchListener(QuickMemo_Service service)
    {
        super(service);
        this.service = service;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        WindowManager.LayoutParams layoutparams = service.getAttributes();
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN)
        {
            service.isDragging = false;
            // Offset of the touch inside the window, so later moves keep the same point under the
            // finger: touching at rawX 300 on a window at x 250 gives an offset of 50.
            service.dragOffsetX = (int)motionevent.getRawX() - layoutparams.x;
            service.dragOffsetY = (int)motionevent.getRawY() - layoutparams.y;
            service.downX = layoutparams.x;
            service.downY = layoutparams.y;
            return true;
        }
        if (motionevent.getAction() == MotionEvent.ACTION_MOVE)
        {
            // The new origin is the raw position minus the stored offset, so raw 340 with offset
            // 50 gives x 290.
            layoutparams.x = (int)motionevent.getRawX() - service.dragOffsetX;
            layoutparams.y = (int)motionevent.getRawY() - service.dragOffsetY;
            // The window only starts moving once either offset reaches the threshold
            if (service.isDragging || (Math.abs(layoutparams.x - service.downX) >= QuickMemo_Service.movePermissibleRange || Math.abs(layoutparams.y - service.downY) >= QuickMemo_Service.movePermissibleRange))
            {
                // Once set, isDragging keeps the condition true, so later moves apply without the
                // threshold. With a range of 10 and a start at x 100, a move to 105 is ignored and
                // a move to 112 moves the window.
                service.isDragging = true;
                service.downX = layoutparams.x;
                service.downY = layoutparams.y;
                service.setAttributes(layoutparams);
            }
            return true;
        } else
        if (motionevent.getAction() == MotionEvent.ACTION_UP)
            if (!service.isDragging)
            {
                // A tap without dragging is forwarded to the button as a click
                long downTime = SystemClock.uptimeMillis();
                long eventTime = SystemClock.uptimeMillis();
                // Both synthetic events use action codes 0 and 1 (down and up) at coordinate 0,0
                // and share one timestamp, so the button receives a press followed by a release.
                MotionEvent downEvent = MotionEvent.obtain(downTime, eventTime, 0, 0.0F, 0.0F, 0);
                MotionEvent upEvent = MotionEvent.obtain(downTime, eventTime, 1, 0.0F, 0.0F, 0);
                service.changeSizeBtnMini.dispatchTouchEvent(downEvent);
                service.changeSizeBtnMini.dispatchTouchEvent(upEvent);
                return true;
            } else
            {
                QuickMemo_Service quickmemo_service = service;
                WindowManager.LayoutParams params = quickmemo_service.getAttributes();
                // After a drag the origin is clamped: negative values become 0, and the far edge
                // is capped at the screen size minus 136 horizontally and minus 156 vertically.
                if (params.x < 0)
                    params.x = 0;
                if (params.y < 0)
                    params.y = 0;
                // In landscape x is capped by screenHeight and y by screenWidth, the reverse of
                // portrait; in portrait with screenWidth 720, x 650 is capped at 584.
                if (quickmemo_service.getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                {
                    if (params.x > QuickMemo_Service.screenHeight - 136)
                        params.x = QuickMemo_Service.screenHeight - 136;
                    if (params.y > QuickMemo_Service.screenWidth - 156)
                        params.y = QuickMemo_Service.screenWidth - 156;
                } else
                {
                    if (params.x > QuickMemo_Service.screenWidth - 136)
                        params.x = QuickMemo_Service.screenWidth - 136;
                    if (params.y > QuickMemo_Service.screenHeight - 156)
                        params.y = QuickMemo_Service.screenHeight - 156;
                }
                quickmemo_service.setAttributes(params);
                // Returning false after the clamp leaves the up event unconsumed, as it does for
                // any other action below.
                return false;
            }
        return false;
    }

    final QuickMemo_Service service;
}
