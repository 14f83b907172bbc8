/*
 * Stand-in for the PEN.UP SDK's artwork upload. The PEN.UP service is not rebuilt: an upload is
 * answered, on the caller's thread, that the service cannot be reached.
 */
package com.samsung.android.penup;

import android.net.Uri;

import com.samsung.android.penup.model.Artwork;

public final class ArtworkUploader {
    private ArtworkUploader() {
    }

    public static void upload(String appId, Artwork artwork, Uri file, ResponseListener listener) {
        listener.onResponse(new Response(false, CollectionApi.UNREACHABLE), artwork);
    }
}
