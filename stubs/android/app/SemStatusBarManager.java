/* Stand-in for the device maker's status bar manager (android.app.SemStatusBarManager), which no registry serves: the camera library disables alert sounds through it; the platform here has no such service, so getSystemService never returns one and disable does nothing. */
package android.app;

public class SemStatusBarManager {
    public void disable(int what) {
    }
}
