package com.samsung.android.snote.control.ui.quickmemo.service;

import android.view.View;

/** The OK button of the pin-to-widget guide hides the guide. */
final class AttachOkClickListener implements View.OnClickListener {
    final QuickMemo_Service service;

    AttachOkClickListener(QuickMemo_Service service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        service.pinToWidgetGuide.setVisibility(View.GONE);
        service.pinToHomeArrow.setVisibility(View.GONE);
    }
}
