/*
 * Passes text-box control events to the app's text change listener; each callback does nothing
 * when no listener is set. Settings changes are sent with 0 as the second argument.
 */
package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;

class SpenInView$OnTextActionListener implements SpenControlTextBox$ActionListener {
    final SpenInView inView;

    SpenInView$OnTextActionListener(SpenInView inView) {
        this.inView = inView;
    }

    @Override
    public void onSettingTextInfoChanged(SpenSettingTextInfo textInfo) {
        if (this.inView.mTextChangeListener != null) {
            this.inView.mTextChangeListener.onChanged(textInfo, 0);
        }
    }

    @Override
    public boolean onSelectionChanged(int start, int end) {
        // With no listener, the selection change is accepted (true); otherwise the listener's
        // answer is returned.
        boolean result = true;
        if (this.inView.mTextChangeListener != null) {
            result = this.inView.mTextChangeListener.onSelectionChanged(start, end);
        }
        return result;
    }

    @Override
    public void onFocusChanged(boolean focused) {
        if (this.inView.mTextChangeListener != null) {
            this.inView.mTextChangeListener.onFocusChanged(focused);
        }
    }

    @Override
    public void onMoreButtonDown(SpenObjectTextBox textBox) {
        if (this.inView.mTextChangeListener != null) {
            this.inView.mTextChangeListener.onMoreButtonDown(textBox);
        }
    }
}
