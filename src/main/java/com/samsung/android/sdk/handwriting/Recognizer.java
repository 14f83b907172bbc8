package com.samsung.android.sdk.handwriting;

import android.content.Context;

/**
 * Entry point of the handwriting SDK: initialized once with the app's context, it tells the
 * recognizers which engines they may use. The framework engines (SDL) are the platform's own
 * handwriting classes, present only where the device's framework carries them; the SDK engines are
 * the native libraries that the SDK loads itself.
 */
public class Recognizer {

    private static final String FRAMEWORK_CLASS = "com.samsung.android.handwriting.text.SemTextRecognizer";

    private Context mContext = null;

    public void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        mContext = context;
    }

    public boolean isInitialized() {
        return mContext != null;
    }

    public Context getContext() {
        return mContext;
    }

    /** True where the device's framework (the boot class path) holds the platform's handwriting recognizers. */
    public boolean isSDLAvailable() {
        try {
            Class.forName(FRAMEWORK_CLASS, false, Object.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** True once initialized: the SDK's own engines are loaded from the app by HwrLibraryLoader. */
    public boolean isSDKAvailable() {
        return isInitialized();
    }
}
