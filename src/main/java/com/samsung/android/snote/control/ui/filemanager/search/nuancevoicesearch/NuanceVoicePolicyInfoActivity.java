/*
 * Shows policy text in a WebView. onCreate inflates the layout and finds the view. Each onResume
 * loads the localized text into the view and sets the title, but only when the launching intent's
 * data string contains the expected info marker.
 */
package com.samsung.android.snote.control.ui.filemanager.search.nuancevoicesearch;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.log.Logger;

public class NuanceVoicePolicyInfoActivity extends Activity {
    private WebView webView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.log("NuanceVoicePolicyInfoActivity", "onCreate() ");
        setContentView(R.layout.activity_nuance_voice_policy);
        this.webView = (WebView) findViewById(R.id.webview);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        Logger.log("NuanceVoicePolicyInfoActivity", "onResume()");
        // With no intent data, or with other data, the WebView keeps whatever it held and the
        // title is unchanged.
        if (!(getIntent() == null || getIntent().getDataString() == null)) {
            String dataString = getIntent().getDataString();
            if (dataString != null && dataString.contains("nuancevoiceinfo")) {
                Logger.log("NuanceVoicePolicyInfoActivity", "onResume() - 1 ");
                setTitle(getString(R.string.nuancevoice_link1_title));
                // Passing a null base URL and a null history URL loads the string resource
                // directly as the page content.
                this.webView.loadDataWithBaseURL(null, getString(R.string.nuancevoice_link1_mgs), "text/text", "UTF-8", null);
            }
        }
        super.onResume();
    }
}
