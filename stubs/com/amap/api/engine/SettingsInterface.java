/*
 * Stand-in for the AMap SDK's map settings interface (engine internals): which controls and layers the
 * map shows, and which gestures it takes.
 */
package com.amap.api.engine;

interface SettingsInterface {
    void setCompassVisible(boolean visible);

    void setLabelsVisible(boolean visible);

    void setIndoorVisible(boolean visible);

    void setTrafficVisible(boolean visible);

    void setScrollEnabled(boolean enabled);

    void setZoomEnabled(boolean enabled);

    void setGesturesEnabled(boolean enabled);

    void setLogoPosition(int position);

    boolean isCompassVisible();

    boolean isTrafficVisible();

    boolean isScrollEnabled();

    boolean isZoomEnabled();
}
