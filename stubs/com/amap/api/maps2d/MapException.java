/*
 * Stand-in for the AMap map SDK's exception: a request of the map failed.
 */
package com.amap.api.maps2d;

public class MapException extends Exception {
    public MapException(String message) {
        super(message);
    }
}
