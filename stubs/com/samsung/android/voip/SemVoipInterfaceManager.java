/* Stand-in for the device maker's VoIP call service (com.samsung.android.voip.SemVoipInterfaceManager), which no registry serves: the platform here has no such service, so no VoIP call is ever under way. */
package com.samsung.android.voip;

public class SemVoipInterfaceManager {
    public boolean isVoipIdle() {
        return true;
    }
}
