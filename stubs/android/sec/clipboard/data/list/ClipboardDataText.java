/*
 * Stand-in for the clipboard service of the maker's phones (a framework API that no registry serves).
 * This host has no such service: ClipboardExManager keeps the clipped items in this process.
 */
package android.sec.clipboard.data.list;

import android.content.ClipData;
import android.sec.clipboard.data.ClipboardData;

public class ClipboardDataText extends ClipboardData {
    private CharSequence mText;

    public ClipboardDataText() {
        super(2);
    }

    public boolean SetText(CharSequence text) {
        mText = text;
        return text != null;
    }

    public CharSequence GetText() {
        return mText;
    }

    @Override
    public ClipData getClipData() {
        return mText == null ? null : ClipData.newPlainText(null, mText);
    }
}
