/*
 * Stand-in for a listener of the device maker's older context (sensor hub) service, which no
 * registry serves.
 */
package android.hardware.scontext;

public interface SContextListener {

    void onSContextChanged(SContextEvent event);
}
