/*
 * Stand-in for the AMap map SDK's UiSettings under its plain name: the settings stand-in s.
 */
package com.amap.api.maps2d;

public final class UiSettings extends s {

    UiSettings() {
    }
}
