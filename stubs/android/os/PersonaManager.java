/*
 * Stand-in for the container (work profile) manager of the maker's phones. This host runs no
 * container: the info bundles are empty, so the app is taken as running outside one.
 */
package android.os;

import android.content.Context;
import android.content.IRCPInterface;
import android.content.pm.PersonaInfo;

import java.util.ArrayList;
import java.util.List;

public class PersonaManager {

    public static Bundle getKnoxInfo() {
        return new Bundle();
    }

    public static Bundle getKnoxInfoForApp(Context context) {
        return new Bundle();
    }

    /** No container runs here, so there are no container users. */
    public List<PersonaInfo> getPersonas() {
        return new ArrayList<PersonaInfo>();
    }

    /** No container runs here to move files into, so there is no relay interface. */
    public IRCPInterface getRCPInterface() {
        return null;
    }
}
