/*
 * Stand-in for the device maker's recent-media list for the hover "air button" popup. The popup
 * itself is a device feature this machine lacks; the adapter keeps the options it was given.
 */
package com.samsung.android.sdk.look.airbutton;

import android.os.Bundle;
import android.view.View;

public class SlookAirButtonRecentMediaAdapter {
    private final Bundle mOption;

    public SlookAirButtonRecentMediaAdapter(View view, Bundle option) {
        mOption = option;
    }
}
