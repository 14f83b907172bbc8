/*
 * Stand-in for the clipboard service of the maker's phones (a framework API that no registry serves).
 * This host has no such service: ClipboardExManager keeps the clipped items in this process.
 */
package android.sec.clipboard.data;

import android.content.ClipData;

/** One clipped item; GetFomat tells its kind (2 text, 3 bitmap, 4 HTML fragment, 5 list of URIs). */
public abstract class ClipboardData {
    private final int mFormat;

    protected ClipboardData(int format) {
        mFormat = format;
    }

    public int GetFomat() {
        return mFormat;
    }

    /** The item as a platform clip, or null when it has no text form. */
    public ClipData getClipData() {
        return null;
    }
}
