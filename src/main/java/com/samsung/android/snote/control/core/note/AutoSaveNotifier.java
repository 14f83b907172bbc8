/*
 * Runnable that shows a short toast with the current time, formatted to match the device's 12- or
 * 24-hour setting.
 */
package com.samsung.android.snote.control.core.note;

import android.annotation.SuppressLint;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.samsung.android.snote.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class AutoSaveNotifier implements Runnable {
    final NoteAutoSaveService service;

    AutoSaveNotifier(NoteAutoSaveService noteAutoSaveService) {
        this.service = noteAutoSaveService;
    }

    @Override
    @SuppressLint({"SimpleDateFormat"})
    public final void run() {
        Date date = new Date(System.currentTimeMillis());
        // In 24-hour mode the pattern is HH:mm:ss. Otherwise the system short time format decides
        // where the AM/PM marker goes. If the first whitespace-separated token of the formatted
        // time contains a colon (e.g. "3:45 PM" gives "3:45"), the marker follows the time. If
        // not, the marker comes first.
        SimpleDateFormat simpleDateFormat = DateFormat.is24HourFormat(this.service.getApplicationContext()) ? new SimpleDateFormat("HH:mm:ss", Locale.getDefault()) : DateFormat.getTimeFormat(this.service.getApplicationContext()).format(date).split("\\s+")[0].contains(":") ? new SimpleDateFormat("hh:mm:ss a", Locale.getDefault()) : new SimpleDateFormat("a hh:mm:ss", Locale.getDefault());
        Toast.makeText(this.service.getApplicationContext(), this.service.getApplicationContext().getString(R.string.string_auto_saved, new Object[]{simpleDateFormat.format(date)}), Toast.LENGTH_SHORT).show();
    }
}
