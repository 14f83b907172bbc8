package com.samsung.android.snote.control.core.sync.snotedownload.relaydata.common;

import com.samsung.android.snote.control.core.sync.snotedownload.relaydata.scloud.StatusReceiver;
import com.samsung.android.snote.control.core.sync.snotedownload.relaydata.server.CarrierInfo;

/** What the relay requests of a running ClientService share; ClientService clears it on destroy. */
public final class RelayStaticHolder {
    public static CarrierInfo carrierInfo;
    public static StatusReceiver statusReceiver;
    public static String accessToken;

    private RelayStaticHolder() {
    }
}
