/*
 * Callback contract a file action screen reports to: the requested operation with its template
 * source, new name and target folder, plus intent results, selection changes and dismissal.
 */
package com.samsung.android.snote.control.ui.filemanager.views;

import android.content.Intent;

import com.samsung.android.snote.control.core.calendar.TemplateSource;

public interface FileActionCallback {

    public String getLabel();

    public void onIntentResult(Intent intent, int requestCode);

    public void onCancelRequested();

    public void onOperationRequested(TemplateSource templateSource, String newName, String folder);

    public void onSelectionChanged(boolean hasSelection);
    public void onDismiss();

}
