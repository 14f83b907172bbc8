package com.samsung.android.snote.control.core.sync.snotedownload.relaydata.scloud;

import com.samsung.android.snote.control.core.sync.snotedownload.relaydata.common.RelayStaticHolder;

/**
 * Runs once the download sync has been handed on: it reports result 1 to the service's receiver,
 * which stops the service.
 */
final class DragListener extends Thread {
    final ClientService service;

    DragListener(ClientService service) {
        this.service = service;
    }

    @Override
    public void run() {
        StatusReceiver receiver = RelayStaticHolder.statusReceiver;
        if (receiver != null) {
            receiver.send(1, null);
        } else {
            this.service.stopSelf();
        }
    }
}
