/*
 * Turns the outcome of a page conversion into the selecting activity's result, then finishes the
 * activity. Request type 1 wraps the output paths as file URIs itself. Request type 0 handles
 * convert types 14, 10 and 19: it builds URIs with FileConverter and asks MediaRefresher to rescan
 * the export location of the first output. A result code of 0 sets RESULT_OK with the URIs and a
 * note name. The other codes show a toast and set RESULT_CANCELED.
 */
package com.samsung.android.snote.control.ui.filemanager.fromotherapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.fileconverter.FileConverter;
import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

final class ConvertResultListener implements EventCallback {
    final FromOtherAppSelectPageActivity activity;

    ConvertResultListener(FromOtherAppSelectPageActivity fromotherappselectpageactivity) {
        activity = fromotherappselectpageactivity;
    }

    // args: request type, output paths, result code, convert type
    @Override
    public final void onEvent(Object... args) {
        ArrayList paths;
        Integer resultCode;
        Integer requestType;
        Integer convertType;
        Intent intent;
        // The casts assume at least four arguments in these positions. A shorter array, or a null
        // request type, throws before any result is set.
        paths = (ArrayList) args[1];
        resultCode = (Integer) args[2];
        requestType = (Integer) args[0];
        convertType = (Integer) args[3];
        if (requestType.intValue() == 1) {
            // Failures also receive this empty intent, so a canceled result still carries an
            // Intent.
            intent = new Intent();
            if (resultCode.intValue() == 0) {
                ArrayList uris = new ArrayList();
                // Null paths leave the URI list empty, so success still returns RESULT_OK with no
                // thumbnails. Otherwise two paths become two file URIs in the same order.
                if (paths != null) {
                    for (Iterator iterator = paths.iterator();
                         iterator.hasNext();
                         uris.add(Uri.fromFile(new File((String) iterator.next())))) ;
                }
                // On success, the caller of the activity receives the activity's note name and the
                // URI list under "thumbnail".
                intent.putExtra("noteName", activity.noteName);
                intent.putParcelableArrayListExtra("thumbnail", uris);
                activity.setResult(Activity.RESULT_OK, intent);
            } else if (106 == resultCode.intValue()) {
                // Code 106 shows the string_no_page message; every other nonzero code falls to
                // string_failed below.
                Toast.makeText(activity.context, R.string.string_no_page, Toast.LENGTH_SHORT).show();
                activity.setResult(Activity.RESULT_CANCELED, intent);
            } else {
                Toast.makeText(activity.context, R.string.string_failed, Toast.LENGTH_SHORT).show();
                activity.setResult(Activity.RESULT_CANCELED, intent);
            }
        } else if (requestType.intValue() == 0) {
            // Convert types 14 and 10 get identical handling. Any other request or convert type
            // sets no result here, but the activity still finishes below.
            if (convertType.intValue() == 14) {
                Intent intent1 = new Intent();
                if (resultCode.intValue() == 0) {
                    ArrayList uris = FileConverter.toUris(paths);
                    intent1.putExtra("noteName", activity.noteName);
                    intent1.putParcelableArrayListExtra("thumbnail", uris);
                    activity.setResult(Activity.RESULT_OK, intent1);
                    // The media rescan runs only for a nonempty path list, and it uses the export
                    // path derived from the first output alone.
                    if (paths != null && paths.size() > 0) {
                        MediaRefresher.refreshMedia(activity.context,
                                CommonUtils.getExportPath((String) paths.get(0)));
                    }

                } else if (106 == resultCode.intValue()) {
                    Toast.makeText(activity.context, R.string.string_no_page, Toast.LENGTH_SHORT).show();
                    activity.setResult(Activity.RESULT_CANCELED, intent1);
                } else {
                    Toast.makeText(activity.context, R.string.string_failed, Toast.LENGTH_SHORT).show();
                    activity.setResult(Activity.RESULT_CANCELED, intent1);
                }
            } else if (convertType.intValue() == 10) {
                Intent intent2 = new Intent();
                if (resultCode.intValue() == 0) {
                    ArrayList uris = FileConverter.toUris(paths);
                    intent2.putExtra("noteName", activity.noteName);
                    intent2.putParcelableArrayListExtra("thumbnail", uris);
                    activity.setResult(Activity.RESULT_OK, intent2);
                    if (paths != null && paths.size() > 0) {
                        MediaRefresher.refreshMedia(activity.context,
                                CommonUtils.getExportPath((String) paths.get(0)));
                    }

                } else if (106 == resultCode.intValue()) {
                    Toast.makeText(activity.context, R.string.string_no_page, Toast.LENGTH_SHORT).show();
                    activity.setResult(Activity.RESULT_CANCELED, intent2);
                } else {
                    Toast.makeText(activity.context, R.string.string_failed, Toast.LENGTH_SHORT).show();
                    activity.setResult(Activity.RESULT_CANCELED, intent2);
                }
            } else if (convertType.intValue() == 19) {
                Intent intent3 = new Intent();
                if (resultCode.intValue() == 0) {
                    if (paths != null && paths.size() > 0) {
                        ArrayList uris = FileConverter.toUris(paths);
                        // For this type, the first output path itself is sent as noteName, and the
                        // URIs go under "txt" instead of "thumbnail".
                        intent3.putExtra("noteName", (String) paths.get(0));
                        intent3.putParcelableArrayListExtra("txt", uris);
                        activity.setResult(Activity.RESULT_OK, intent3);
                        MediaRefresher.refreshMedia(activity.context,
                                CommonUtils.getExportPath((String) paths.get(0)));
                    }
                } else if (107 == resultCode.intValue()) {
                    // In this branch, code 107 rather than 106 gets its own message.
                    Toast.makeText(activity.context,
                            R.string.string_there_is_no_text_on_the_selected_pages, Toast.LENGTH_SHORT).show();
                    activity.setResult(Activity.RESULT_CANCELED, intent3);
                } else {
                    Toast.makeText(activity.context, R.string.string_failed, Toast.LENGTH_SHORT).show();
                    activity.setResult(Activity.RESULT_CANCELED, intent3);
                }
            }
        }
        // Reached on every branch, so the activity closes with the result set above or with
        // whatever result was set before.
        activity.finish();
    }
}
