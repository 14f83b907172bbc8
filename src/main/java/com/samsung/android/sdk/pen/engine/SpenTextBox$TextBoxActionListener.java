/*
 * Callbacks a host registers so the text box can report object and visibility changes, focus,
 * selection, setting changes, limit overruns and undo, and ask for scrolling or coordinate info.
 * In the shown gesture code, onMoreButtonDown fires when a cue button is tapped.
 */
package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;

public abstract interface SpenTextBox$TextBoxActionListener {
    public abstract void onExceedLimit();

    public abstract void onFocusChanged(boolean hasFocus);

    public abstract void onMoreButtonDown(SpenObjectTextBox objectText);

    public abstract void onObjectChanged(SpenObjectTextBox objectText);

    public abstract void onRequestCoordinateInfo(SpenControlBase$CoordinateInfo coordinateInfo);

    public abstract void onRequestScroll(float x, float y);

    public abstract boolean onSelectionChanged(int start, int end);

    public abstract void onSettingTextInfoChanged(SpenSettingTextInfo settingTextInfo);

    public abstract void onUndo();

    public abstract void onVisibleUpdated(SpenObjectTextBox objectText, boolean visible);
}
