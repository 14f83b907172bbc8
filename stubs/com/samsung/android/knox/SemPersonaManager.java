/* Stand-in for the device maker's work-container manager (com.samsung.android.knox.SemPersonaManager), which no registry serves: the platform here has no container, so an app has no container info. */
package com.samsung.android.knox;

import android.content.Context;
import android.os.Bundle;

public final class SemPersonaManager {
    private SemPersonaManager() {
    }

    public static Bundle getKnoxInfoForApp(Context context) {
        return null;
    }
}
