/*
 * Shows a borderless, transparent, non-cancelable dialog at given window coordinates, holding a
 * WebView that typesets a LaTeX string with MathJax loaded from the app assets. When the page
 * finishes loading, the WebView's client starts a MathJaxHandler. Through the shared
 * MathJaxCallback, that handler reveals the layout, crops the rendered image and hands it with its
 * placement to the ImageRecognitionCallback, then dismisses the dialog. The progress dialog passed
 * in is dismissed either by that callback or by dismiss, after which it is nulled.
 */
package com.samsung.android.snote.control.ui.popup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.samsung.android.snote.control.core.recognition.manager.ImageRecognitionCallback;
import com.samsung.android.snote.control.core.recognition.manager.RecognitionTask;

public final class MathJaxDialog extends Dialog {

	/**
	 * The callback reads layout, webView, bounds and progressDialog only when it is invoked, so
	 * they need not be set when this field is initialised.
	 */
	private final MathJaxCallbackApi callback = new MathJaxCallback(this);

	/**
	 * layout and webView stay null until onCreate runs on the first show; MathJaxCallback relies
	 * on them being set by the time it is called.
	 */
	RelativeLayout layout;

	private final Context context;

	final ImageRecognitionCallback resultHandler;

	WebView webView;

	private final String latex;

	/**
	 * Only left and top are used, by capture, to place the cropped bitmap.
	 */
	final Rect bounds;

	/**
	 * May be null; it is nulled after being dismissed so that it is dismissed only once.
	 */
	ProgressDialog progressDialog;

	private float scale = 1.0f;

	public MathJaxDialog(Context _context, Rect _bounds, String _latex, ImageRecognitionCallback _resultHandler, ProgressDialog _progressDialog, float _scale) {
		super(_context);
		this.context = _context;
		this.bounds = _bounds;
		this.latex = _latex;
		this.progressDialog = _progressDialog;
		this.scale = _scale;
		this.resultHandler = _resultHandler;
	}

	/**
	 *
	 * show and position the dialog.
	 *
	 *
	 * @param _bounds  the rectangle in which this dialog should be placed and paint.
	 */
	public final void showAt(Rect _bounds) {

		WindowManager.LayoutParams params = getWindow().getAttributes();

		params.x = _bounds.left;
		params.y = _bounds.top;
		params.width = _bounds.left + _bounds.width();
		params.height = _bounds.height();
		// LEFT|TOP gravity makes x and y offsets from the window's top-left corner.
		params.gravity = Gravity.LEFT | Gravity.TOP;
		getWindow().setAttributes(params);
		// The first show runs onCreate, which builds the WebView and starts loading the page.
		super.show();
	}

	@SuppressLint("SetJavascriptEnabled")
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.layout = new RelativeLayout(context);
		this.layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(layout);

		// Neither the back key nor outside touches can close the dialog while it renders; it
		// closes only through the capture flow or dismiss.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		// With no dimming and a transparent window background, only the typeset equation shows
		// over the screen below.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		this.webView = new WebView(context);
		RelativeLayout.LayoutParams webviewParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		this.webView.setVisibility(View.INVISIBLE);
		this.webView.setLayoutParams(webviewParams);
		// capture depends on this transparency, since it finds the equation's edges by looking for
		// non-transparent pixels.
		this.webView.setBackgroundColor(Color.TRANSPARENT);
		this.webView.setWebViewClient(new MathJaxWebClient(callback));
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.setHorizontalScrollBarEnabled(false);
		this.webView.setVerticalScrollBarEnabled(false);
		this.webView.setInitialScale(300);
		this.webView.getSettings().setDefaultFontSize(17);

		WebView web = this.webView;
		final String latex = MathJaxDialog.this.latex;
		StringBuilder sb = new StringBuilder();


		// Keeps the low 24 bits of the stroke color so the text matches it, e.g. 0xFF1A2B3C
		// formats to "#1A2B3C".
		int rgb = (RecognitionTask.sStrokeColor & 0xFFFFFF);
		String format = String.format("#%06X", rgb);
		sb.append("<html>\n");
		sb.append("<head>\n");
		sb.append("<script type='text/javascript' src='file:///android_asset/MathJax21/MathJax.js?config=TeX-AMS-MML_HTMLorMML'>\n");

		// The Hub configuration sits inside the script element that loads MathJax.js; the message
		// settings hide MathJax's status box so that it is not drawn into the captured image.
		sb.append("  MathJax.Hub.Config({\n");
		sb.append("    messageStyle: \"none\",\n");
		sb.append("    styles: {\"#MathJax_Message\": {display: \"none !important\"}},");
		sb.append("    config: [\"MathJax.js\"],\n");
		sb.append("    tex2jax: { inlineMath: [['$','$'],['\\\\(','\\\\)']] }\n");
		sb.append("  });\n");
		sb.append(" </script>\n");
		sb.append("</head>\n");
		sb.append("<body>\n");
		sb.append("<div id=\"showHide\" style=\"text-align:center; font-size:100%; color:" + format + "\">\n");
		// The input goes inside display math wrapped in an aligned environment.
		sb.append("\\[\\begin{aligned}\n");
		// latex is inserted HTML-escaped inside an aligned environment, so it must be valid content
		// for that environment.
		sb.append(latex.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		sb.append("\\end{aligned} \\]\n");
		sb.append("\n</div></body>");
		sb.append("\n</html>");
		web.loadDataWithBaseURL("file:///android_asset", sb.toString(), "text/html", "utf-8", null);
		// Stays hidden until MathJaxCallback.showContent makes the layout visible.
		this.layout.setVisibility(View.GONE);
		this.layout.addView(this.webView);
	}

	@Override
	public final void dismiss() {
		// Dismissed before the dialog itself and nulled, so that cancelProgress will not dismiss
		// it again.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		super.dismiss();
	}
}
