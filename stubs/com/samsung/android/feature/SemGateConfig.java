/* Stand-in for the device maker's test-gate switch (com.samsung.android.feature.SemGateConfig), which no registry serves: the gate logs are on only on the maker's test builds, never here. */
package com.samsung.android.feature;

public final class SemGateConfig {
    private SemGateConfig() {
    }

    public static boolean isGateEnabled() {
        return false;
    }
}
