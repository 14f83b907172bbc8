/*
 * A singleton that briefly raises CPU performance through two DVFSHelper objects, one given a CPU
 * frequency option and one a CPU core-count option. getInstance builds it once, and doBooster
 * acquires both helpers with the same 2000 argument.
 */
package com.samsung.android.snote.control.core.common;

import android.content.Context;
import android.os.DVFSHelper;

/**
 * Booster.
 */
public class Booster {
    private static Booster sBooster;
    private final DVFSHelper  mCpuHelper;
    private final DVFSHelper mCpuCoreNumHelper;

    /**
     * Booster constructor.
     * @param context Context
     */
    private Booster(Context context) {
        // Each helper takes the first entry of its supported table as its extra option; when the
        // table is null the option is not added.
        mCpuHelper = new DVFSHelper(context, 12);
        int[] supportedCpuFreqTable = mCpuHelper.getSupportedCPUFrequency();
        if (supportedCpuFreqTable != null) {
            mCpuHelper.addExtraOption("CPU", supportedCpuFreqTable[0]);
        }

        mCpuCoreNumHelper = new DVFSHelper(context, 14);
        int[] supportedCpuCoreNum = mCpuCoreNumHelper.getSupportedCPUCoreNum();
        if (supportedCpuCoreNum != null) {
            mCpuCoreNumHelper.addExtraOption("CORE_NUM", supportedCpuCoreNum[0]);
        }
    }

    /**
     * getInstance.
     * @param context Context
     * @return Booster
     */
    public static Booster getInstance(Context context) {
        // Later calls ignore their context and return the instance built from the first one.
        if (sBooster == null) {
            sBooster = new Booster(context);
        }
        return sBooster;
    }

    /**
     * Booster on.
     */
    public void doBooster() {
        mCpuHelper.acquire(2000);
        mCpuCoreNumHelper.acquire(2000);
    }
}
