/*
 * Stand-in for the PEN.UP SDK's answer to an upload.
 */
package com.samsung.android.penup;

public class Response extends ApiResponse {
    public Response(boolean success, String errorMessage) {
        super(success, errorMessage);
    }
}
