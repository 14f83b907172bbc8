/*
 * Handles the outcome of a conversion or export. It hides the loading dialog, then branches on
 * convert mode and type. In mode 0, success shares the produced files under the same type code.
 * Failure shows a toast, or a notice dialog for two known codes. In mode 1, the result code and
 * files go to the file converter to display. Arguments arrive by position: mode, result list,
 * result code, type.
 */
package com.samsung.android.snote.control.ui.note;

import android.app.AlertDialog;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.util.ArrayList;

final class NoteOptionResultCallback implements EventCallback
{
    final NoteOptionMenu menu;
    NoteOptionResultCallback(NoteOptionMenu menu)
    {
        this.menu = menu;
    }

    @Override
    public final void onEvent(Object... args)
    {
        // Arguments are cast by position, so a missing or wrongly typed one throws. A null mode,
        // type or code also throws when it is unboxed in the int comparisons below.
        Integer convertMode = (Integer) args[0];
        ArrayList resultList = (ArrayList) args[1];
        Integer resultCode = (Integer) args[2];
        Integer convertType = (Integer) args[3];

        // Hidden before any branch, so the dialog closes even for combinations that do nothing
        // else, such as mode 0 with type 15.
        menu.hideLoadingDialog();

        if (convertMode == 0)
        {
            // Types 10 and 11 share on result code 0; every other code is shown as a plain failure
            // toast.
            if (convertType == 10)
            {
                if (resultCode == 0)
                {
                    new com.samsung.android.snote.control.ui.convert.ShareHelper(menu.mActivity)
                            .share(10, resultList);
                } else
                {
                    Toast.makeText(menu.mActivity, R.string.string_failed, Toast.LENGTH_SHORT).show();
                }
            } else if (convertType == 11)
            {
                if (resultCode == 0)
                {
                    new com.samsung.android.snote.control.ui.convert.ShareHelper(menu.mActivity)
                            .share(11, resultList);
                } else
                {
                    Toast.makeText(menu.mActivity, R.string.string_failed, Toast.LENGTH_SHORT).show();
                }
            } else if (convertType == 12)
            {
                if (resultCode == 0)
                {
                    new com.samsung.android.snote.control.ui.convert.ShareHelper(menu.mActivity)
                            .share(12, resultList);
                } else if (107 == resultCode)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(menu.mActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    builder.setTitle(R.string.string_attention);
                    builder.setMessage(R.string.string_there_is_no_text_on_the_selected_pages);
                    builder.setPositiveButton(android.R.string.ok, new NoTextDialogListener(menu));
                    builder.show();
                } else
                {
                    Toast.makeText(menu.mActivity, R.string.string_failed, Toast.LENGTH_SHORT).show();
                }
            } else if (convertType == 13)
            {
                if (resultCode == 0)
                {
                    new com.samsung.android.snote.control.ui.convert.ShareHelper(menu.mActivity)
                            .share(13, resultList);
                } else if (109 == resultCode)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(menu.mActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    builder.setTitle(R.string.string_unable_to_share_files);
                    builder.setMessage(R.string.string_unable_to_share_inserted_video_file_together_for_file_size);
                    builder.setPositiveButton(android.R.string.ok, new DismissClickListener(menu));
                    builder.show();
                } else
                {
                    Toast.makeText(menu.mActivity, R.string.string_failed, Toast.LENGTH_SHORT).show();
                }
            } else if (convertType == 14)
            {
                if (resultCode == 0)
                {
                    new com.samsung.android.snote.control.ui.convert.ShareHelper(menu.mActivity)
                            .share(14, resultList);
                    // After a type 14 share, MediaRefresher is called with the export folder of
                    // the first file; an empty or null list skips it.
                    if (resultList != null && resultList.size() > 0)
                    {
                        MediaRefresher.refreshMedia(menu.mActivity, CommonUtils.getExportPath((String) resultList.get(0)));
                    }
                } else
                {
                    Toast.makeText(menu.mActivity, R.string.string_failed, Toast.LENGTH_SHORT).show();
                }

            }
        } else if (convertMode == 1)
        {
            // Mode 1 shows the export result instead of sharing. Only type 10 refreshes media
            // first, and other types in this mode do nothing beyond hiding the dialog.
            if (convertType == 10)
            {
                if (resultList != null && resultList.size() > 0)
                {
                    MediaRefresher.refreshMedia(menu.mActivity, CommonUtils.getExportPath((String) resultList.get(0)));
                }
                if (resultList != null)
                    menu.fileConverter.showExportResult(resultCode, resultList);
                else
                    menu.fileConverter.showExportResult(resultCode, null);
            } else if (convertType == 11)
            {
                if (resultList != null)
                    menu.fileConverter.showExportResult(resultCode, resultList);
                else
                    menu.fileConverter.showExportResult(resultCode, null);
            }

        }
    }

}
