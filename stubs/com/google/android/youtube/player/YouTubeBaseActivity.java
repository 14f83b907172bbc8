/*
 * Stand-in for the YouTube Android player API (a client library that no package registry serves).
 * The YouTube service app is absent on this host, so the service reports itself missing and a
 * player view fails its initialisation with SERVICE_MISSING, as the library does on such a device.
 */
package com.google.android.youtube.player;

import android.app.Activity;

/** Base activity of screens that hold player views. */
public class YouTubeBaseActivity extends Activity {
}
