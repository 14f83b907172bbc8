package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;

/**
 * What a text box control tells its host while its text is edited.
 */
public interface SpenControlTextBox$ActionListener {
    void onSettingTextInfoChanged(SpenSettingTextInfo textInfo);

    boolean onSelectionChanged(int start, int end);

    void onFocusChanged(boolean focused);

    void onMoreButtonDown(SpenObjectTextBox textBox);
}
