/*
 * Stand-in for the device maker's enterprise (device management) restriction policy, which no
 * registry serves. No enterprise policy is installed on a plain device, so nothing is restricted.
 */
package android.sec.enterprise;

public class RestrictionPolicy {

	/** Whether the policy lets apps use the microphone; showMsg asks the policy to explain a refusal. */
	public boolean isMicrophoneEnabled(boolean showMsg) {
		return true;
	}

	/** Whether the policy lets apps use the clipboard; showMsg asks the policy to explain a refusal. */
	public boolean isClipboardAllowed(boolean showMsg) {
		return true;
	}
}
