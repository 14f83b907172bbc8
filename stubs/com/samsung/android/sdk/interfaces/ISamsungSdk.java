/*
 * Stand-in for the Samsung mobile SDK's package interface (outside code that no registry serves): the
 * version and set-up calls that an SDK package such as the image filter answers.
 */
package com.samsung.android.sdk.interfaces;

import android.content.Context;

public interface ISamsungSdk {
    int getVersionLevel();

    String getVersion();

    String getVersionCodename();

    void initialize(Context context);

    void requestUpdate();
}
