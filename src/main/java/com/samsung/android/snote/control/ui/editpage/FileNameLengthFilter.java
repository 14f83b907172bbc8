/*
 * Length filter for file-name input, capped at the maximum passed to the constructor. filter
 * defers entirely to the standard length filter, and the fragment reference is only stored.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.text.InputFilter;
import android.text.Spanned;

final class FileNameLengthFilter extends InputFilter.LengthFilter
{
    final PageListFragment editPage;

    FileNameLengthFilter(PageListFragment pageList, int max)
    {
        super(max);
        this.editPage = pageList;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned spanned, int dstart, int dend)
    {
        return super.filter(source, start, end, spanned, dstart, dend);
    }
}
