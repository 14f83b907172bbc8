/*
 * Stand-in for the PEN.UP SDK's answer to a request: whether it succeeded, and why not.
 */
package com.samsung.android.penup;

public class ApiResponse {
    public final boolean success;
    public final String errorMessage;

    public ApiResponse(boolean success, String errorMessage) {
        this.success = success;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return success;
    }
}
