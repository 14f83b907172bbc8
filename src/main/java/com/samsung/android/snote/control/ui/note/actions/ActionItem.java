/*
 * Base type for the dialog's menu entries; each subclass fixes a label resource and performs its
 * action in execute.
 */
package com.samsung.android.snote.control.ui.note.actions;

import android.app.Activity;

import com.samsung.android.snote.control.SNoteApp;

public abstract class ActionItem {
    private final int labelResId;

    ActionItem(int labelResId) {
        this.labelResId = labelResId;
    }

    @Override
    public String toString() {
        // ArrayAdapter shows each entry through toString, so this resolved string is its label in
        // the list.
        return SNoteApp.getInstance().getResources().getString(labelResId);
    }

    public abstract void execute(Activity activity, String data);
}
