package com.samsung.android.snote.control.core.common;

/**
 * ITaskResponse
 */
public interface ITaskResponse {
    /**
     * onResponse.
     * @param result the result to be set.
     */
    public void onResponse(Object...result);
}
