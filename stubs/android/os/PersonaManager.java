/*
 * Stand-in for the container (work profile) manager of the maker's phones. This host runs no
 * container: the info bundles are empty, so the app is taken as running outside one.
 */
package android.os;

import android.content.Context;

public class PersonaManager {

    public static Bundle getKnoxInfo() {
        return new Bundle();
    }

    public static Bundle getKnoxInfoForApp(Context context) {
        return new Bundle();
    }
}
