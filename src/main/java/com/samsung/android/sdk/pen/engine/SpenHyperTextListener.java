package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.document.SpenObjectTextBox;

/**
 * Told when a hypertext (a link, number or address) in a text box is tapped.
 */
public interface SpenHyperTextListener {
    void onSelected(String hyperText, int hyperTextType, SpenObjectTextBox textBox);
}
