/*
 * Stand-in for the clipboard service of the maker's phones (a framework API that no registry serves).
 * This host has no such service: ClipboardExManager keeps the clipped items in this process.
 */
package android.sec.clipboard.data.list;

import android.sec.clipboard.data.ClipboardData;

public class ClipboardDataBitmap extends ClipboardData {
    private String mBitmapPath;
    private String mExtraDataPath;

    public ClipboardDataBitmap() {
        super(3);
    }

    public boolean SetBitmapPath(String path) {
        mBitmapPath = path;
        return path != null;
    }

    public String GetBitmapPath() {
        return mBitmapPath;
    }

    public void SetExtraDataPath(String path) {
        mExtraDataPath = path;
    }

    public boolean HasExtraData() {
        return mExtraDataPath != null;
    }

    public String GetExtraDataPath() {
        return mExtraDataPath;
    }
}
