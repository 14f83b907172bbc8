/*
 * Returns the current time in milliseconds minus an offset read once from the system setting
 * TIME_DIFFERENCE and then cached; -1 marks the offset as not yet loaded, and a missing setting
 * counts as 0.
 */
package com.samsung.android.snote.model.provider.utils;

import android.content.Context;
import android.provider.Settings;

public class Time {

    private static long mtimeDifference = -1;

    public static long getCurrentTime(Context context) {
        Long correctedTime;
        correctedTime = System.currentTimeMillis();

        if (mtimeDifference == -1) {
            try {
                mtimeDifference = Settings.System.getLong(context.getContentResolver(), "TIME_DIFFERENCE");
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                mtimeDifference = 0;
            }
        }
        correctedTime -= mtimeDifference;

        return correctedTime;
    }
}
