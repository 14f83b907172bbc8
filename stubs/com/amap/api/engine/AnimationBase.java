/*
 * Stand-in for the AMap SDK's animation base (engine internals): one animation of the given index that
 * steps every interval milliseconds while running, and finishes once.
 */
package com.amap.api.engine;

abstract class AnimationBase {

    final int index;
    final int interval;
    protected boolean running = true;

    AnimationBase(int index, int interval) {
        this.index = index;
        this.interval = interval;
    }

    protected abstract void onStep();

    protected abstract void onFinish();
}
