/*
 * Stand-in for the clipboard service of the maker's phones (a framework API that no registry serves).
 * This host has no such service: ClipboardExManager keeps the clipped items in this process.
 */
package android.sec.clipboard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.sec.clipboard.data.ClipboardData;

/** Callback through which the clipboard hands a chosen item to the app. */
public interface IClipboardDataPasteEvent extends IInterface {

    void onClipboardDataPaste(ClipboardData data) throws RemoteException;

    abstract class Stub extends Binder implements IClipboardDataPasteEvent {
        public IBinder asBinder() {
            return this;
        }
    }
}
