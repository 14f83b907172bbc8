/*
 * Stand-in for the AMap map SDK's map task: work run once a camera move is done.
 */
package com.amap.api.maps2d;

public interface MapTask {
    void run();
}
