/* Stand-in for the loader of the device maker's camera feature table (com.samsung.android.camera.feature.CameraFeatureLoader), which no registry serves: there is no model file to load here, so CameraFeature keeps its defaults. */
package com.samsung.android.camera.feature;

import android.content.Context;

public final class CameraFeatureLoader {
    private CameraFeatureLoader() {
    }

    public static void load(Context context) {
    }
}
