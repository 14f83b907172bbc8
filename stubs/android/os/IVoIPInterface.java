/*
 * Stand-in for the VoIP call service interface of the maker's phones (a framework binder API that
 * no registry serves). This host runs no such service, so asInterface of a missing binder is null
 * and a call through a binder of another process is refused.
 */
package android.os;

public interface IVoIPInterface extends IInterface {

    boolean isVoIPIdle() throws RemoteException;

    abstract class Stub extends Binder implements IVoIPInterface {
        public static IVoIPInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("android.os.IVoIPInterface");
            if (local instanceof IVoIPInterface) {
                return (IVoIPInterface) local;
            }
            throw new UnsupportedOperationException("no VoIP service on this host");
        }

        public IBinder asBinder() {
            return this;
        }
    }
}
