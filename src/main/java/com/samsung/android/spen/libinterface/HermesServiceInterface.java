package com.samsung.android.spen.libinterface;

import android.graphics.Rect;

/**
 * Shows and dismisses the platform's look-up panel for a text entry.
 */
public interface HermesServiceInterface {
    void showHermes(String lookupEntry, Rect sourceBounds);

    void dismissHermes();
}
