/*
 * Supplies a pointer icon when the frame's own resolution returns none, by finding the visible
 * leaf view under the pointer and asking it directly. findViewAt walks the hierarchy depth-first
 * in screen coordinates, checking later children first, and isPointInside tests a view's on-screen
 * bounds. Both write to the shared location array, so its contents change with every hit test.
 */
package com.samsung.android.snote.view.common;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BaseFrameLayout extends FrameLayout {

    /**
     * Scratch buffer for getLocationOnScreen, overwritten by every hit test.
     */
    private int[] location = new int[2];

    public BaseFrameLayout(Context context) {
        super(context);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public PointerIcon onResolvePointerIcon(MotionEvent event, int pointerIndex) {
        PointerIcon pointerIcon = super.onResolvePointerIcon(event, pointerIndex);
        // Only on API N and later, and only when the default resolution found no icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && pointerIcon == null) {
            getLocationOnScreen(location);
            int x = (int) event.getX(pointerIndex) + location[0];
            int y = (int) event.getY(pointerIndex) + location[1];
            View targetView = findViewAt(this, x, y);
            if (targetView != null) {
                View targetView_ = targetView;
                int[] childLocation = new int[2];
                targetView_.getLocationOnScreen(childLocation);
                // Recomputed because findViewAt overwrote location while testing views.
                getLocationOnScreen(location);
                View view = targetView_;
                MotionEvent motionEvent = event;
                // Shifting by this frame's origin minus the target's turns coordinates relative to
                // the frame into ones relative to the target: with the frame at (0,100), the
                // target at (50,160) and the pointer at (60,70), the event becomes (10,10).
                motionEvent.offsetLocation((float) (location[0] - childLocation[0]), (float) (location[1] - childLocation[1]));
                targetView = view;
                pointerIcon = targetView.onResolvePointerIcon(event, pointerIndex);
                // The reverse shift hands the event back to the caller unchanged.
                motionEvent.offsetLocation((float) (childLocation[0] - location[0]), (float) (childLocation[1] - location[1]));
            }
        }
        return pointerIcon;
    }

    /**
     * Only non-group views are returned. A group is searched only when the point is inside it and
     * it is visible, and its children are tried from last to first, so the view drawn on top wins.
     */
    private View findViewAt(View view, int x, int y) {
        View targetView = null;
        if (view instanceof ViewGroup) {
            if (isPointInside(view, x, y) && ((ViewGroup) view).getVisibility() == VISIBLE) {
                for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                    targetView = findViewAt(((ViewGroup) view).getChildAt(i), x, y);
                    if (targetView != null) {
                        return targetView;
                    }
                }
            }
        } else if (view != null && view.getVisibility() == VISIBLE && isPointInside(view, x, y)) {
            return view;
        }
        return targetView;
    }

    private boolean isPointInside(View view, int x, int y) {
        view.getLocationOnScreen(location);
        // Edges are inclusive, so a point on the right or bottom edge counts as inside.
        return (location[0] <= x && x <= location[0] + view.getWidth()) &&
                (location[1] <= y && y <= location[1] + view.getHeight());
    }
}
