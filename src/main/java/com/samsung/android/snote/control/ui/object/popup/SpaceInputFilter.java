/*
 * Input filter for the voice tag name that keeps spaces out. Multi-character input has its spaces
 * turned into underscores and a single typed space is dropped, with a toast in both cases. Any
 * other input is returned unchanged.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.samsung.android.snote.R;

import java.util.regex.Pattern;

final class SpaceInputFilter implements InputFilter {
		final ObjectPopupMenu owner;
		SpaceInputFilter(ObjectPopupMenu owner) {
			this.owner = owner;
		}
        @Override
        public final CharSequence filter(CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend) {
            // Pasted or composed text of two or more characters has every space replaced, e.g. "my
            // tag" becomes "my_tag", instead of being rejected.
            if (source.toString().length() >= 2 && source.toString().contains(" ")) {
                source = source.toString().replace(" ", "_");
                Toast.makeText(this.owner.activity.getApplicationContext(), R.string.string_voice_tag_is_not_avaliable_in_space, Toast.LENGTH_SHORT).show();
            } else if (Pattern.compile(" ").matcher(source).matches()) {
                Toast.makeText(this.owner.activity.getApplicationContext(), R.string.string_voice_tag_is_not_avaliable_in_space, Toast.LENGTH_SHORT).show();
                source = "";
            }
            // The whole source is returned, not just its start..end range.
            return source;
        }
    }
