/*
 * Stand-in for the device maker's framework class of the same name: one secure container user.
 * This machine has none (see android.os.PersonaManager).
 */
package android.content.pm;

public class PersonaInfo {
    public int id;
}
