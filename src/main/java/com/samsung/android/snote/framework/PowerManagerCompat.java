package com.samsung.android.snote.framework;

import android.os.PowerManager;

import com.samsung.android.snote.control.ui.util.DeviceExtras;

/**
 * PowerManager's goToSleep and wakeUp, which only system apps may call: they are called by name,
 * and nothing happens where the device refuses them.
 */
public final class PowerManagerCompat {
    private PowerManagerCompat() {
    }

    public static void goToSleep(PowerManager powerManager, long time) {
        DeviceExtras.call(powerManager, "goToSleep", new Class<?>[] {long.class}, time);
    }

    public static void wakeUp(PowerManager powerManager, long time, int flags) {
        if (DeviceExtras.call(powerManager, "wakeUp", new Class<?>[] {long.class}, time) == null) {
            PowerManager.WakeLock lock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | flags, "snote:wakeUp");
            lock.acquire(1000);
        }
    }
}
