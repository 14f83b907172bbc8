/*
 * Stand-in for the PEN.UP SDK's upload listener.
 */
package com.samsung.android.penup;

import com.samsung.android.penup.model.Resource;

public interface ResponseListener {
    void onResponse(Response response, Resource resource);
}
