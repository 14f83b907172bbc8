/*
 * Receives the file type chosen in a selection dialog and starts the matching conversion, page
 * export, share or Drive sync. It works on the given files, the selected pages and the optional
 * password. Most branches report back through the menu's shared convertCallback. Type 1 instead
 * runs a page image task, and type 12 asks for confirmation first. Any type not listed here is
 * ignored.
 */
package com.samsung.android.snote.control.ui.note;

import android.app.AlertDialog;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.ui.convert.ExportImageTask;
import com.samsung.android.snote.control.ui.convert.PdfExporter;
import com.samsung.android.snote.control.ui.dialog.FileTypeCallback;

import java.util.ArrayList;

final class NoteOptionMenuListener implements FileTypeCallback
{
    final NoteOptionMenu menu;
    NoteOptionMenuListener(NoteOptionMenu menu)
    {
        this.menu = menu;
    }
    
    @Override
    public final void onFileTypeSelected(int type, ArrayList<String> fileList, ArrayList<Integer> selection, String password)
    {
        // Types 0 and 4 show the loading dialog first, then pass the files, selection and password
        // to the menu's document converter.
        if (0 == type)
        {
            menu.showLoadingDialog();
            menu.documentConverter.startAltConversion(0, fileList, selection, null, menu.convertCallback, password);
        } else if (1 == type)
        {
            // The note's open control is closed before its pages are saved as images in share mode
            // 1, without page-number boxes; fileList and password are not used here.
            menu.note.getBaseHelper().closeControl();
            new PageExportTask(menu, 1, selection, false).execute();
        } else if (2 == type)
        {
            // Types 2 and 11 use the same PDF exporter and differ only in the first argument, 0 or
            // 1.
            new PdfExporter(menu.mActivity, 0, fileList, selection, password, null, menu.convertCallback)
                    .convertNext();
        } else if (3 == type)
        {
            // Type 3 is handed to the menu whole, with the same files, selection and password.
            menu.convertPages(fileList, selection, password);
        } else if (4 == type)
        {
            menu.showLoadingDialog();
            menu.documentConverter.startImageConversion(0, fileList, selection, null, menu.convertCallback,
                    password);
        } else if (10 == type)
        {
            // Type 10 exports images through ExportImageTask with first argument 1, not through
            // the in-note page task of type 1.
            new ExportImageTask(menu.mActivity, 1, fileList, selection, password, null, menu.convertCallback)
                    .startExport();
        } else if (11 == type)
        {
            new PdfExporter(menu.mActivity, 1, fileList, selection, password, null, menu.convertCallback)
                    .convertNext();
        } else if (12 == type)
        {
            // Type 12 only asks for confirmation. OK starts Drive sync of the whole note file and
            // Cancel does nothing, so fileList, selection and password are not used.
            new AlertDialog.Builder(menu.mActivity)
                    .setTitle(R.string.string_select_type)
                    .setMessage(
                            R.string.string_all_pages_of_s_note_files_will_be_selected)
                    .setPositiveButton(R.string.string_ok,
                            new GoogleDriveSyncClickListener(menu))
                    .setNegativeButton(R.string.string_cancel,
                            new EmptyClickListener(menu)).show();
        }
    }
}
