package com.samsung.android.snote.control.ui.quickmemo.service;

import android.view.View;

/** A tap on the push-and-attach button shows the pin-to-widget guide. */
final class AttachClickListener implements View.OnClickListener {
    final QuickMemo_Service service;

    AttachClickListener(QuickMemo_Service service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        service.pinToWidgetGuide.setVisibility(View.VISIBLE);
        service.pinToHomeArrow.setVisibility(View.VISIBLE);
    }
}
