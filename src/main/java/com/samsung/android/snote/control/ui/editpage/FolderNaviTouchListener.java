/*
 * Gives breadcrumb labels press feedback: a press shows the label bold in the highlight color, and
 * release, cancel or any other non-move action restores normal weight and the default color. Move
 * events leave the pressed look in place.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.snote.R;

final class FolderNaviTouchListener implements View.OnTouchListener {
    final NoteSelectDialog dialog;

    FolderNaviTouchListener(NoteSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent evn) {
        // The label is looked up in the dialog by the touched view's id, so that id must exist in
        // the dialog's layout.
        TextView ime = (TextView) this.dialog.findViewById(v.getId());
        switch (evn.getAction()) {
            case MotionEvent.ACTION_DOWN: // 0
                ime.setTypeface(Typeface.DEFAULT_BOLD);
                ime.setTextColor(this.dialog.context.getResources().getColor(R.color.colorlist_43add4));
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: //1
                ime.setTypeface(null, Typeface.NORMAL);
                ime.setTextColor(this.dialog.context.getResources().getColor(R.color.colorlist_000000));
                break;
            case MotionEvent.ACTION_MOVE: // 2
                break;
            default:
                ime.setTypeface(null, Typeface.NORMAL);
                ime.setTextColor(this.dialog.context.getResources().getColor(R.color.colorlist_000000));
        }
        // Returning false leaves the event unconsumed, so the label's click listener still
        // receives the tap.
        return false;
    }
}
