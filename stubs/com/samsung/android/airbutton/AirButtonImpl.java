/*
 * Stand-in for the device maker's hover "air button" popup of the same name. The pen-hover popup
 * is a device feature this machine lacks; the button keeps its settings and its listener and shows
 * nothing.
 */
package com.samsung.android.airbutton;

import android.view.View;

public class AirButtonImpl {
    public interface OnItemSelectedListener {
        void onItemSelected(View view, int itemIndex, Object data);
    }

    private final View mParent;
    private OnItemSelectedListener mListener;
    private int mDirection;
    private int mGravity;
    private int mX;
    private int mY;

    public AirButtonImpl(View parent, Object adapter, int type) {
        mParent = parent;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setDirection(int direction) {
        mDirection = direction;
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    public void setPosition(int x, int y) {
        mX = x;
        mY = y;
    }

    public void hide() {
    }
}
