/*
 * Stand-in for the clipboard service of the maker's phones (a framework API that no registry serves).
 * This host has no such service: ClipboardExManager keeps the clipped items in this process.
 */
package android.sec.clipboard.data.list;

import android.content.ClipData;
import android.sec.clipboard.data.ClipboardData;

public class ClipboardDataHTMLFragment extends ClipboardData {
    private CharSequence mHtml;
    private String mText;

    public ClipboardDataHTMLFragment() {
        super(4);
    }

    public boolean SetHTMLFragment(CharSequence html, String text) {
        mHtml = html;
        mText = text;
        return html != null;
    }

    public CharSequence GetHTMLFragment() {
        return mHtml;
    }

    public String getText() {
        return mText;
    }

    @Override
    public ClipData getClipData() {
        return mHtml == null ? null : ClipData.newHtmlText(null, mText == null ? "" : mText, mHtml.toString());
    }
}
