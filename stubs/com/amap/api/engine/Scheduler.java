/*
 * Stand-in for the AMap SDK's animation timer Scheduler (engine internals): stop() ends the run of the
 * animation it drives; nothing in this build starts one, so there is none to end.
 */
package com.amap.api.engine;

final class Scheduler {

    private static final Scheduler INSTANCE = new Scheduler();

    static Scheduler getInstance() {
        return INSTANCE;
    }

    void stop() {
    }
}
