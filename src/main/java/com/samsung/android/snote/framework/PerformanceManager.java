package com.samsung.android.snote.framework;

import android.content.Context;
import android.os.DVFSHelper;

/**
 * Asks the device's frequency booster (DVFSHelper) for a faster CPU for a short time, as a memo
 * that must appear at once needs.
 */
public final class PerformanceManager {
    public static final int TYPE_CPU = 12;

    private final DVFSHelper helper;

    private PerformanceManager(Context context, int type) {
        helper = new DVFSHelper(context, type);
    }

    public static PerformanceManager getInstance(Context context, int type) {
        return new PerformanceManager(context, type);
    }

    public int[] getSupportedTable(int type) {
        return helper.getSupportedCPUFrequency();
    }

    public int[] getSupportedCoreTable() {
        return helper.getSupportedCPUCoreNum();
    }

    public void setTarget(String name, int value) {
        helper.addExtraOption(name, value);
    }

    public void setCpuFrequency(int frequency) {
        helper.addExtraOption("CPU", frequency);
    }

    public void acquire(int timeoutMillis) {
        helper.acquire(timeoutMillis);
    }
}
