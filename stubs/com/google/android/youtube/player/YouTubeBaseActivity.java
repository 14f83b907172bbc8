/*
 * Stand-in for the video player library's base activity of the same name. The player library is
 * served by no registry; its base activity only hosts player views, so this one is a plain Activity.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
