/*
 * Creates a WebView when the activity is created and loads the asset notice text into it as an
 * HTML page.
 */
package com.samsung.android.snote.control.ui.settings;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Shows the open source licence notice of the assets, as the settings' licence dialog does.
 */
public class OpenSourceLicenseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.string_open_source_licences);

		WebView webView = new WebView(this);
		setContentView(webView);
		String text = ImageUtil.readAssetText(this, "legal/NOTICE");
		try {
			// The text is HTML-escaped and wrapped in pre, so line breaks and angle brackets show
			// as written; String.valueOf turns a null read into the word null.
			String page = String.format("<html><body><pre>%s</pre></body></html>", TextUtils.htmlEncode(String.valueOf(text)));
			// URLEncoder writes spaces as plus signs, which loadData would show as plus signs, so
			// they are turned into %20; the whole page is percent-encoded for loadData.
			webView.loadData(URLEncoder.encode(page, "utf-8").replaceAll("\\+", "%20"), "text/html", "utf-8");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this branch only logs.
			e.printStackTrace();
		}
	}
}
