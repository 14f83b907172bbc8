/*
 * Stand-in for the PEN.UP SDK's listing callback: one page of items and the token of the next.
 */
package com.samsung.android.penup;

import java.util.List;

public interface ListCallback<T> {
    void onCollectionsLoaded(ApiResponse response, List<T> items, String nextPageToken);
}
