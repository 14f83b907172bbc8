/*
 * Applies the codes that MapSettings posts to the settings' LayoutAdapter: 0 for labels, 1 for
 * compass, 2 for indoor and 3 for traffic. The flag is read when the message is handled, not when
 * it was sent. Other codes and null messages are ignored.
 */
package com.amap.api.engine;

import android.os.Handler;
import android.os.Message;

final class SettingsHandler extends Handler {
    final MapSettings owner;

    SettingsHandler(MapSettings settings) {
        owner = settings;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message != null) {
            switch (message.what) {
                case 0:
                    owner.owner.setLabelsVisible(owner.labelsEnabled);
                    break;
                case 1:
                    owner.owner.setCompassVisible(owner.compassEnabled);
                    break;
                case 2:
                    owner.owner.setIndoorVisible(owner.indoorEnabled);
                    break;
                case 3:
                    owner.owner.setTrafficVisible(owner.trafficEnabled);
                    break;
                default:
                    break;
            }
        }
    }
}
