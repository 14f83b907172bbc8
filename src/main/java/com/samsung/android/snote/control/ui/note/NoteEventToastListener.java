/*
 * Turns integer event codes sent through ValueCallback into user feedback for the note activity,
 * mostly short toasts shown with the static NoteActivity.instance context. A few codes also act on
 * the activity: one tells the action bar an object was inserted, one cancels a stroke frame and
 * one resets the insert panel. Codes not listed are ignored.
 */
package com.samsung.android.snote.control.ui.note;

import android.os.Message;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.clipboard.ValueCallback;
import com.samsung.android.snote.control.ui.object.InsertObjectFragment;

final class NoteEventToastListener implements ValueCallback {

    final NoteActivity noteActivity;

    NoteEventToastListener(final NoteActivity noteActivity) {
        this.noteActivity = noteActivity;
    }

    @Override
    public final void accept(final int message, final Object param) {
        switch (message) {
            case 512:
                // The paste toast is created once and kept on the activity. Later pastes reset its
                // text and show the same toast again instead of making a new one.
                if (this.noteActivity.toast == null) {
                    this.noteActivity.toast = Toast.makeText(NoteActivity.instance,
                            this.noteActivity.getString(R.string.string_pasted_from_clipboard),
                            Toast.LENGTH_SHORT);
                }
                this.noteActivity.toast.setText(this.noteActivity.getString(R.string.string_pasted_from_clipboard));
                this.noteActivity.toast.show();
            break;
            case 4096:
                if (this.noteActivity.controller != null) {
                    this.noteActivity.controller.onObjectInserted();
                }
            break;
            case 4098:
                Toast.makeText(NoteActivity.instance, R.string.string_failed_to_recognise,
                        Toast.LENGTH_SHORT).show();
            break;
            case 4099:
                Toast.makeText(NoteActivity.instance, R.string.string_picture_frame_must_be_drawn_inside_canvas,
                        Toast.LENGTH_SHORT).show();
                this.noteActivity.mObjectManager.cancelStrokeFrame();
            break;
            case 4097:
                // The insert is cancelled only when the action bar and its object panel exist, but
                // the too-small toast is shown in every case.
                if (this.noteActivity.controller != null && this.noteActivity.controller.objectPanel != null) {
                    InsertObjectFragment temp = this.noteActivity.controller.objectPanel;
                    temp.cancelInsert();
                    temp.noteControl.reset();
                    // Message 2003 reaches the panel's handler 4000 ms later. Message.obtain
                    // reuses a pooled message.
                    Message msg = Message.obtain();
                    msg.what = 2003;
                    temp.handler.sendMessageDelayed(msg, 4000);
                }
                Toast.makeText(NoteActivity.instance, R.string.string_picture_frame_too_small_draw_larger_frame,
                        Toast.LENGTH_SHORT).show();
            break;
            case 4104:
            // Both codes show the same camera message.
            case 4118:
                Toast.makeText(NoteActivity.instance, R.string.string_unable_to_use_camera, Toast.LENGTH_SHORT)
                        .show();
            break;

            case 256:
                String warnmsg;
                // param must be an Integer here. Exactly 50 selects the text box limit text, and
                // any other count, such as 100, selects the object limit text, with the count
                // filled in.
                int count = (Integer) param;
                if (count == 50) {
                    warnmsg = this.noteActivity.getString(R.string.string_maximum_number_of_text_boxes_hpd_reached,
                            Integer.valueOf(count));
                } else {
                    warnmsg = this.noteActivity.getString(R.string.string_maximum_number_of_objects_hpd_reached,
                            Integer.valueOf(count));
                }
                Toast.makeText(NoteActivity.instance, warnmsg, Toast.LENGTH_SHORT).show();
            break;

            case 2048:
                Toast.makeText(NoteActivity.instance, R.string.string_non_numeric_charaters_wiil_be_deleted,
                        Toast.LENGTH_SHORT).show();
            break;

            default:
            break;
        }
    }
}
