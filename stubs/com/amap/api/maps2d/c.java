/*
 * Stand-in for the AMap map SDK's camera-change listener: told the new camera position after each
 * camera move.
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

public interface c {
    void a(CameraPosition position);
}
