/*
 * Stand-in for the device maker's framework interface of the same name: moves files into a
 * secure container. This machine has no containers (see android.os.PersonaManager).
 */
package android.content;

import android.os.RemoteException;

public interface IRCPInterface {
    int moveFile(int srcUserId, String srcPath, int destUserId, String destPath) throws RemoteException;

    String getErrorMessage(int errorCode) throws RemoteException;
}
