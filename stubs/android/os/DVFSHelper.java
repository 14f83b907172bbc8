/*
 * Stand-in for the device's CPU/GPU frequency booster (a framework class of the maker's phones).
 * This host has no frequency tables: the supported lists are null, so callers add no option, and
 * acquire/release hold nothing.
 */
package android.os;

import android.content.Context;

public class DVFSHelper {

    public DVFSHelper(Context context, int type) {
    }

    public DVFSHelper(Context context, String packageName, int type, long timeout) {
    }

    public int[] getSupportedCPUFrequency() {
        return null;
    }

    public int[] getSupportedCPUFrequencyForSSRM() {
        return null;
    }

    public int[] getSupportedCPUCoreNum() {
        return null;
    }

    public int[] getSupportedGPUFrequency() {
        return null;
    }

    public void addExtraOption(String name, int value) {
    }

    public void acquire() {
    }

    public void acquire(int timeoutMillis) {
    }

    public void release() {
    }
}
