/*
 * Stand-in for the device administration service of the maker's phones. No administrator policy is
 * installed on this host, so the restriction policy allows everything.
 */
package android.app.enterprise;

public class EnterpriseDeviceManager {

    private final RestrictionPolicy restrictionPolicy = new RestrictionPolicy();

    public RestrictionPolicy getRestrictionPolicy() {
        return restrictionPolicy;
    }
}
