/*
 * Stand-in for the administrator restriction policy of the maker's phones: with no administrator
 * on this host, camera, microphone and clipboard are allowed.
 */
package android.app.enterprise;

public class RestrictionPolicy {

    public boolean isCameraEnabled(boolean showMsg) {
        return true;
    }

    public boolean isMicrophoneEnabled(boolean showMsg) {
        return true;
    }

    public boolean isClipboardAllowed(boolean showMsg) {
        return true;
    }
}
