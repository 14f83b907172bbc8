package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;

/**
 * Told of the text box being edited: its text setting, its selection, its focus and its more
 * button.
 */
public interface SpenTextChangeListener {
    void onChanged(SpenSettingTextInfo textInfo, int type);

    boolean onSelectionChanged(int start, int end);

    void onMoreButtonDown(SpenObjectTextBox textBox);

    void onFocusChanged(boolean gained);
}
