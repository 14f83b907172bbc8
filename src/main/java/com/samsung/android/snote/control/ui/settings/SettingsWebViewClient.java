/*
 * Shows the settings fragment's licence dialog once its web view has finished loading a page, so
 * the dialog appears with its content already in place. If the fragment's licenceDialog field is
 * null, nothing is shown.
 */
package com.samsung.android.snote.control.ui.settings;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class SettingsWebViewClient extends WebViewClient {

    final SettingsFragment settings;

    SettingsWebViewClient(SettingsFragment settings) {
        super();
        this.settings = settings;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Show the dialog only while the fragment is attached and resumed.
        if (this.settings.getActivity() != null && this.settings.resumed) {
            if (this.settings.licenceDialog != null) {
                this.settings.licenceDialog.show();
            }
        }
    }
}
