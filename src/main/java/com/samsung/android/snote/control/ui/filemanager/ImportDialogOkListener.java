/*
 * On OK in the import attention dialog, saves the checkbox state under
 * "filemanager_import_snb_show_again" in the private "filemanager_preference" store and then
 * starts the cloud import. A saved true makes FileActionListener skip the dialog on later imports.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

final class ImportDialogOkListener implements DialogInterface.OnClickListener
{
    final FileActionHandler owner;
    final CheckBox cb;

    ImportDialogOkListener(FileActionHandler handler, CheckBox cb)
    {
        this.owner = handler;
        this.cb = cb;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        boolean checked = cb.isChecked();
        SharedPreferences sp = owner.fragmentManager.getSharedPreferences("filemanager_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putBoolean("filemanager_import_snb_show_again", checked);
        // commit writes synchronously, so the preference is stored before the import starts.
        editor.commit();

        owner.importFromSCloud();
    }
}
