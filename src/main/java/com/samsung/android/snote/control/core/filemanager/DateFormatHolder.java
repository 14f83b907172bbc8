/*
 * Gives each thread its own date formatter for the owner's context, because java.text.DateFormat
 * instances are not thread-safe.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.text.format.DateFormat;

final class DateFormatHolder extends ThreadLocal {
    final FileGroupLoader owner;

    DateFormatHolder(FileGroupLoader fileGroupLoader) {
        this.owner = fileGroupLoader;
    }

    @Override
    protected final Object initialValue() {
        return DateFormat.getDateFormat(this.owner.context);
    }
}
