/*
 * Stand-in for the AMap SDK's animation timer Scheduler2 (engine internals): stop() ends the run of the
 * animation it drives; nothing in this build starts one, so there is none to end.
 */
package com.amap.api.engine;

final class Scheduler2 {

    private static final Scheduler2 INSTANCE = new Scheduler2();

    static Scheduler2 getInstance() {
        return INSTANCE;
    }

    void stop() {
    }
}
