/*
 * Stand-in for the Baidu map SDK's BMapManager (the map service and its key check are not
 * rebuilt): holds the application and hands out the location manager.
 */
package com.baidu.mapapi;

import android.app.Application;

public class BMapManager {

    private final Application application;
    private MKLocationManager locationManager;

    public BMapManager(Application application) {
        this.application = application;
    }

    public boolean init(String key, MKGeneralListener listener) {
        return true;
    }

    public boolean start() {
        return true;
    }

    public boolean stop() {
        return true;
    }

    public void destroy() {
    }

    public MKLocationManager getLocationManager() {
        if (locationManager == null) {
            locationManager = new MKLocationManager(application);
        }
        return locationManager;
    }

    Application getApplication() {
        return application;
    }
}
