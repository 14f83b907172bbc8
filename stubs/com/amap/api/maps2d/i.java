/*
 * Stand-in for the AMap map SDK's marker-click listener; it returns true when it has handled the
 * click.
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.j;

public interface i {
    boolean a(j marker);
}
