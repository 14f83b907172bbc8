/*
 * Stand-in for the clipboard service of the maker's phones (a framework API that no registry serves).
 * This host has no such service: ClipboardExManager keeps the clipped items in this process.
 */
package android.sec.clipboard.data.list;

import android.net.Uri;
import android.sec.clipboard.data.ClipboardData;

import java.util.ArrayList;

public class ClipboardDataMultipleUri extends ClipboardData {
    private final ArrayList<Uri> mUris = new ArrayList<Uri>();

    public ClipboardDataMultipleUri() {
        super(5);
    }

    public boolean SetMultipleUri(ArrayList<Uri> uris) {
        mUris.clear();
        if (uris != null) {
            mUris.addAll(uris);
        }
        return !mUris.isEmpty();
    }

    public ArrayList<Uri> GetMultipleUri() {
        return mUris;
    }
}
