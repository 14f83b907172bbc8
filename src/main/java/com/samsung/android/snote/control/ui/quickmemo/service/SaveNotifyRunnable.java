package com.samsung.android.snote.control.ui.quickmemo.service;

import android.widget.Toast;
import com.samsung.android.snote.R;

/**
 * Tells the user the memo was saved as an action memo.
 */
final class SaveNotifyRunnable implements Runnable {
    final InstantMemo_Service service;

    SaveNotifyRunnable(InstantMemo_Service service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.context != null) {
            Toast.makeText(service.context, R.string.string_saved_as_action_memo_in_s_note, Toast.LENGTH_SHORT).show();
        }
    }
}
