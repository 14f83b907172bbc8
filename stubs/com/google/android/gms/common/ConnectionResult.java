/*
 * Stand-in for Google Play services' ConnectionResult (Play services are not served by the registry
 * here): only the status codes that the app compares against.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
    }
}
