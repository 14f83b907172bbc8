/*
 * Stand-in for the device maker's container agent class of the same name, which no registry
 * serves. This machine has no secure container to relay files to: the relay is never available,
 * and a request or cancel has nothing to reach.
 */
package com.sec.knox.containeragent;

import android.content.Context;
import android.content.ServiceConnection;

import java.util.ArrayList;

public class ContainerInstallerManager {
    private final Context context;
    private ServiceConnection connection;

    public ContainerInstallerManager(Context context, ServiceConnection connection) {
        this.context = context;
        this.connection = connection;
    }

    public boolean isKNOXFileRelayAvailable() {
        return false;
    }

    public void KNOXFileRelayRequest(ArrayList<String> files, String senderPackage) {
    }

    public void KNOXFileRelayCancel(ArrayList<String> files, String senderPackage) {
    }

    public void unbindContainerManager() {
        this.connection = null;
    }
}
