package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;

import java.util.HashMap;

/**
 * The docking tool of tablets: a bar docked at the side of the canvas with one button for each
 * tool (pen, eraser, text, selection) and one to clear the page. A tap on a tool button asks the
 * listener for that tool's popup (modes 1 to 4); the owner then hands over the tool's current
 * info and switches the popup with setPopupMode, which marks the button of that mode.
 */
@SuppressLint({ "ViewConstructor" })
public class SpenSettingDockingLayout extends LinearLayout {
    /**
     * Told when a tool's popup is asked for and when the clear button is tapped.
     */
    public interface Listener {
        void onPopup(int mode);

        void onClearAll();
    }

    private static final int MODE_PEN = 1;
    private static final int MODE_ERASER = 2;
    private static final int MODE_TEXT = 3;
    private static final int MODE_SELECTION = 4;
    private static final String[] TOOL_NAMES = { "Pen", "Eraser", "Text", "Selection" };

    private final RelativeLayout mCanvasLayout;
    private final Button[] mToolButtons = new Button[TOOL_NAMES.length];
    private Listener mListener;
    private SpenSurfaceView mSpenView;
    private SpenSettingPenInfo mPenInfo;
    private SpenSettingRemoverInfo mEraserInfo;
    private SpenSettingTextInfo mTextInfo;
    private SpenSettingSelectionInfo mSelectionInfo;
    private int mPopupMode = 0;

    public SpenSettingDockingLayout(Context context, HashMap<String, Integer> resourcesInt,
            HashMap<String, String> resourcesString, String customImagePath, RelativeLayout canvasLayout) {
        super(context);
        mCanvasLayout = canvasLayout;
        setOrientation(VERTICAL);
        for (int i = 0; i < TOOL_NAMES.length; i++) {
            final int mode = i + 1;
            Button button = new Button(context);
            button.setText(TOOL_NAMES[i]);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onPopup(mode);
                    }
                }
            });
            mToolButtons[i] = button;
            addView(button);
        }
        Button clearAll = new Button(context);
        clearAll.setText("Clear all");
        clearAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClearAll();
                }
            }
        });
        addView(clearAll);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setSpenView(SpenSurfaceView spenView) {
        mSpenView = spenView;
    }

    public void setPenInfo(SpenSettingPenInfo info) {
        mPenInfo = info;
    }

    public void setEraserInfo(SpenSettingRemoverInfo info) {
        mEraserInfo = info;
    }

    public void setTextInfo(SpenSettingTextInfo info) {
        mTextInfo = info;
    }

    public void setSelectionInfo(SpenSettingSelectionInfo info) {
        mSelectionInfo = info;
    }

    /**
     * Marks the button of the given mode as the current tool; any other value clears the mark.
     */
    public void setPopupMode(int mode) {
        mPopupMode = (mode >= MODE_PEN && mode <= MODE_SELECTION) ? mode : 0;
        for (int i = 0; i < mToolButtons.length; i++) {
            mToolButtons[i].setSelected(i + 1 == mPopupMode);
        }
    }

    /**
     * Docks the bar at the given point of the canvas layout; an x past the layout's right edge
     * keeps the bar inside it.
     */
    public void setPosition(int x, int y) {
        int left = x;
        if (mCanvasLayout != null && mCanvasLayout.getWidth() > 0) {
            left = Math.min(x, mCanvasLayout.getWidth() - getWidth());
        }
        setX(Math.max(0, left));
        setY(y);
    }
}
