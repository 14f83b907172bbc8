/*
 * Stand-in for the PEN.UP SDK's collection requests. The PEN.UP service is not rebuilt: every
 * request is answered, on the caller's thread, that the service cannot be reached.
 */
package com.samsung.android.penup;

import com.samsung.android.penup.model.Collection;

import java.util.Collections;

public final class CollectionApi {
    static final String UNREACHABLE = "PEN.UP service not reachable";

    private CollectionApi() {
    }

    public static void getCollections(String userId, int limit, String pageToken, ListCallback<Collection> callback) {
        callback.onCollectionsLoaded(new ApiResponse(false, UNREACHABLE), Collections.<Collection>emptyList(), null);
    }

    public static void createCollection(String name, PostCallback callback) {
        callback.onCollectionCreated(new ApiResponse(false, UNREACHABLE), new Collection(name));
    }
}
