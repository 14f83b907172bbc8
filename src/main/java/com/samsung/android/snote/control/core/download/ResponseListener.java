package com.samsung.android.snote.control.core.download;

/**
 * Interface to define response methods for content requests.
 */
public interface ResponseListener
{
    /**
     * Implement a method to handle the response from the server.
     *
     * @param resultCode
     * @param isLandscape
     * @param tag
     */
    void onResponse(int resultCode, boolean isLandscape, Object tag);
}
