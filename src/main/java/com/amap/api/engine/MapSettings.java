/*
 * Holds the map's UI and gesture settings and passes the layer toggles on to a LayoutAdapter. The
 * compass, labels, indoor and traffic setters store their flag and post a message to
 * SettingsHandler, which reads the stored flag later on its thread and forwards it. The scroll and
 * zoom flags are only stored and read back. The logo position goes to the adapter at once.
 */
package com.amap.api.engine;

import android.os.Handler;

final class MapSettings implements SettingsInterface {

    boolean compassEnabled;
    boolean trafficEnabled;
    private boolean zoomEnabled;
    boolean labelsEnabled;
    boolean indoorEnabled;
    private boolean scrollEnabled;
    /**
     * The handler is built with this settings object so it can read the flags when it runs. The
     * message code, 0 to 3, selects which flag it reads.
     */
    final Handler handler = new SettingsHandler(this);
    private int logoAlign;
    private int logoPosition;
    LayoutAdapter owner;

    MapSettings(LayoutAdapter layoutadapter) {
        // Defaults: compass and traffic off; scroll, zoom, labels and indoor on.
        compassEnabled = false;
        trafficEnabled = false;
        scrollEnabled = true;
        zoomEnabled = true;
        labelsEnabled = true;
        indoorEnabled = true;
        logoPosition = 0;
        logoAlign = 0;
        owner = layoutadapter;
    }

    @Override
    public final void setCompassVisible(boolean flag) {
        compassEnabled = flag;
        // The handler reads the field when the message runs, so several quick calls each deliver
        // the latest value rather than the value from their own call.
        handler.obtainMessage(1).sendToTarget();
    }

    @Override
    public final void setLabelsVisible(boolean flag) {
        labelsEnabled = flag;
        handler.obtainMessage(0).sendToTarget();
    }

    @Override
    public final void setIndoorVisible(boolean flag)
    {
        indoorEnabled = flag;
        handler.obtainMessage(2).sendToTarget();
    }

    @Override
    public final void setTrafficVisible(boolean flag)
    {
        trafficEnabled = flag;
        handler.obtainMessage(3).sendToTarget();
    }

    @Override
    public final void setScrollEnabled(boolean flag)
    {
        scrollEnabled = flag;
    }

    @Override
    public final void setZoomEnabled(boolean flag)
    {
        zoomEnabled = flag;
    }

    @Override
    public final void setGesturesEnabled(boolean flag)
    {
        // Sets both gesture flags at once. Later calls to the separate setters can make them
        // differ again.
        zoomEnabled = flag;
        scrollEnabled = flag;
    }

    @Override
    public final void setLogoPosition(int i)
    {
        logoPosition = i;
        owner.setLogoPosition(logoPosition);
    }


    @Override
    public final boolean isCompassVisible()
    {
        return compassEnabled;
    }

    @Override
    public final boolean isTrafficVisible()
    {
        return trafficEnabled;
    }

    @Override
    public final boolean isScrollEnabled()
    {
        return scrollEnabled;
    }

    @Override
    public final boolean isZoomEnabled()
    {
        return zoomEnabled;
    }

}
