package com.samsung.android.sdk.pen.plugin.interfaces;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.List;

/**
 * A recognition plug-in: takes objects and hands back the objects it recognised them as.
 */
public interface SpenRecognitionInterface extends SpenPluginInterface, SpenNativeHandleInterface {
    interface ResultListener {
        void onResult(List<SpenObjectBase> input, List<SpenObjectBase> output);
    }

    void request(List<SpenObjectBase> input);

    void setResultListener(ResultListener listener);
}
