/*
 * Stand-in for a listener of the device maker's context (sensor hub) service, which no registry
 * serves.
 */
package com.samsung.android.hardware.context;

public interface SemContextListener {

    void onSemContextChanged(SemContextEvent event);
}
