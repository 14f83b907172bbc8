/*
 * A dialog button listener that opens the quick memo list in a new task and then finishes the note
 * activity. It ignores `which`, so any button does the same thing.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class QuickMemoClickListener implements DialogInterface.OnClickListener {
    final NoteActionBar note;
    final Context context;

    QuickMemoClickListener(NoteActionBar actionBar, Context context) {
        this.note = actionBar;
        this.context = context;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ComponentName componentName = new ComponentName("com.sec.android.quickmemo", "com.sec.android.quickmemo.ui.MemoList");
        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(componentName);
            intent.putExtra("isSkipDialog", true);
            this.context.startActivity(intent);
            // The note activity closes only if startActivity did not throw. On failure the stack
            // trace is printed and the activity stays open.
            note.getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
