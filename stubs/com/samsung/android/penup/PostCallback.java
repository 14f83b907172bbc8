/*
 * Stand-in for the PEN.UP SDK's create callback.
 */
package com.samsung.android.penup;

import com.samsung.android.penup.model.ApiItem;

public interface PostCallback {
    void onCollectionCreated(ApiResponse response, ApiItem item);
}
