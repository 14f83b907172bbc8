/*
 * Stand-in for the clipboard service of the maker's phones (a framework API that no registry serves).
 * This host has no such service: ClipboardExManager keeps the clipped items in this process.
 */
package android.sec.clipboard;

import android.content.Context;
import android.os.RemoteException;
import android.sec.clipboard.data.ClipboardData;
import android.sec.clipboard.data.list.ClipboardDataText;

import java.util.ArrayList;

public class ClipboardExManager {
    /** Format that stands for any kind of item. */
    public static final int FORMAT_ALL = 1;
    private final ArrayList<ClipboardData> mItems = new ArrayList<ClipboardData>();

    public synchronized boolean setData(Context context, ClipboardData data) {
        if (data == null) {
            return false;
        }
        mItems.add(0, data);
        return true;
    }

    /** The newest item of the format (any format for 1), or null. */
    public synchronized ClipboardData getData(Context context, int format) {
        for (ClipboardData data : mItems) {
            if (format == FORMAT_ALL || data.GetFomat() == format) {
                return data;
            }
        }
        return null;
    }

    /** Hands the newest item of the format to the callback, as a user's pick would. */
    public boolean getData(Context context, int format, IClipboardDataPasteEvent event) {
        ClipboardData data = getData(context, format);
        if (data == null || event == null) {
            return false;
        }
        try {
            event.onClipboardDataPaste(data);
        } catch (RemoteException e) {
            return false;
        }
        return true;
    }

    public synchronized boolean hasDataOf(int format) {
        for (ClipboardData data : mItems) {
            if (format == FORMAT_ALL || data.GetFomat() == format) {
                return true;
            }
        }
        return false;
    }

    /** The clipped texts, newest first. */
    public synchronized ArrayList<CharSequence> getClipedStrings(int start, int count) {
        ArrayList<CharSequence> texts = new ArrayList<CharSequence>();
        for (ClipboardData data : mItems) {
            if (data instanceof ClipboardDataText && ((ClipboardDataText) data).GetText() != null) {
                texts.add(((ClipboardDataText) data).GetText().toString());
            }
        }
        return texts;
    }

    public void dismissUIDataDialog() {
    }

    /** Whether the clipboard's item picker is open; this host has none. */
    public boolean isShowing() {
        return false;
    }
}
