/*
 * Stand-in for the maker's mobile SDK package interface (outside code that no registry serves):
 * what every SDK package, such as the professional audio one, answers about itself and how it is
 * set up.
 */
package com.samsung.android.sdk;

import android.content.Context;

public interface SsdkInterface {
    int getVersionCode();

    String getVersionName();

    void initialize(Context context) throws SsdkUnsupportedException;

    boolean isFeatureEnabled(int type);
}
