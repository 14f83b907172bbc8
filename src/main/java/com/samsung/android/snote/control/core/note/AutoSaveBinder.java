/*
 * Binder that gives clients binding to the auto-save service a direct reference to it through a
 * public field.
 */
package com.samsung.android.snote.control.core.note;

import android.os.Binder;

public final class AutoSaveBinder extends Binder {
    public final NoteAutoSaveService service;

    public AutoSaveBinder(NoteAutoSaveService noteAutoSaveService) {
        this.service = noteAutoSaveService;
    }
}
