/*
 * Renders recognized LaTeX as an image and passes that image to the recognition listener. onCreate
 * builds a hidden WebView inside a layout set to gone, loads a page that typesets the code with
 * the bundled MathJax in the current stroke color, and shows a progress dialog. When the page
 * finishes loading, a Handler waits 1500 ms, hides the progress dialog and reveals the layout.
 * Every 100 ms after that it snapshots the WebView's drawing cache, trims the empty columns at
 * both sides and hands the bitmap to addFomulaImage, placed at the top-left corner of mRect. The
 * dialog closes after one success or after three failed snapshots.
 */
package com.samsung.android.snote.control.ui.recognition;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.object.ObjectManager;
import com.samsung.android.snote.control.core.recognition.RecognitionControl;

public class RecognitionFormula extends Dialog
{
	private final Context mContext;
	private ProgressDialog mProgressBar;
	private RelativeLayout mLayout;
	private WebView mWebView;
	private final Rect mRect;
	private final String mLatexCode;
	/**
	 * Receives the finished formula bitmap. The objectManager passed to the constructor is not
	 * kept.
	 */
	private final RecognitionControl.RecognitionControlListner mRecognitionControlListner;

	public RecognitionFormula(Context context, Rect rect, String latexCode, ObjectManager objectManager, RecognitionControl.RecognitionControlListner RecognitionControlListner)
	{
		super(context);

		mContext = context;
		mRect = rect;
		mLatexCode = latexCode;
		mRecognitionControlListner = RecognitionControlListner;
	}

	public void show(Rect objRect)
	{
		// With gravity TOP|LEFT, x and y are offsets from the top-left corner, so the window
		// covers objRect exactly.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.x = objRect.left;
		params.y = objRect.top;
		params.width = objRect.width();
		params.height = objRect.height();
		params.gravity = Gravity.TOP | Gravity.LEFT;
		getWindow().setAttributes(params);

		super.show();
	}

	@SuppressLint("SetJavascriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// This must come before setContentView, because Android rejects feature requests once
		// content has been added.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		
		mLayout = new RelativeLayout(mContext);
		mLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(mLayout);
		
		viewProperty();
		
		mWebView = new WebView(mContext);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The page loads while nothing is on screen. mLayout and the WebView are later switched to
		// visible, by showLayout.
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.setLayoutParams(layoutParams);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.setWebViewClient(new RecogWebViewClient(mViewIf));
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		// The asset base URL lets the page load MathJax from the app's assets. JavaScript, enabled
		// above, is needed for the typesetting to run.
		mWebView.loadDataWithBaseURL("file:///android_asset", makeHtmlTag(mLatexCode), "text/html", "utf-8", null);

		mLayout.setVisibility(View.GONE);
		mLayout.addView(mWebView);

		showProgressBar();
	}
	
	private void showProgressBar()
	{	
		mProgressBar = new ProgressDialog(mContext);
		mProgressBar.setMessage(mContext.getString(R.string.string_please_wait_dot_dot_dot));
		mProgressBar.show();
	}
	
	private void hideProgressBar()
	{
		if (mProgressBar != null) {
			mProgressBar.dismiss();
			mProgressBar = null;
		}
	}

	@Override
	public void dismiss()
	{
		// The progress dialog is a separate window, so it is closed here along with this one, also
		// when close() triggers the dismiss.
		hideProgressBar();		
		super.dismiss();
		if (mWebView != null)
			mWebView.destroy();
	}

	private void viewProperty()
	{
		// The dialog can't be cancelled with back or an outside touch, so close() is the only way
		// out. With no dimming and a transparent background, only the formula shows.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	private Bitmap adjustBitmap(Bitmap srcBm)
	{
		// Both limits stay -1 until a column with a non-zero pixel is found. Example: width 300
		// with content in columns 50 to 200 gives startX 30 and endX 220, which crops a strip 190
		// wide at full height.
		int startX = -1;
		int endX = -1;

		if ( srcBm == null )
			return null;

		// 이미지 crop 시작 값 가져오기 (Latex image의 흰 여백 자를때 사용)
		for (int x = 0; x < srcBm.getWidth(); x++)
		{
			for (int y = (srcBm.getHeight() - 1); y >= 0; y--)
			{
				if (srcBm.getPixel(x, y) != 0)
				{
					startX = x;
					// Near the left edge the margin shrinks to 1 px and is clamped at 0. For
					// example, content starting at x=5 gives startX 4.
					if ( startX < 20 )
					{
						startX = startX - 1;
						if ( startX < 0 )
							startX = 0;
					}
					else
						startX = startX - 20;
					break;
				}
			}
			if (startX != -1)
				break;
		}

		// 이미지 crop 끝 값 가져오기 (Latex image의 흰 여백 자를때 사용)
		for (int x = (srcBm.getWidth() - 1); x > 0; x--)
		{
			for (int y = (srcBm.getHeight() - 1); y >= 0; y--)
			{
				if (srcBm.getPixel(x, y) != 0)
				{
					endX = x;
					// The same rule applies on the right side: a 20 px margin if it fits inside
					// the width, otherwise 1 px.
					if ( (endX + 20) > srcBm.getWidth() )
						endX = endX + 1;
					else
						endX = endX + 20;

					srcBm = Bitmap.createBitmap(srcBm, startX, 0, endX - startX, srcBm.getHeight());
					return srcBm;
				}
			}
		}

		// This is reached when no column from width-1 down to 1 holds a non-zero pixel, and the
		// bitmap is returned uncropped.
		return srcBm;
	}
	
	private String makeHtmlTag(String code) {
		int color = RecognitionControl.mStrokeColor;
		// Masking drops the alpha byte. For example, 0xFF1A2B3C becomes "#1A2B3C".
		String hexColor = String.format("#%06X", (0xFFFFFF & color));
		
		String data = "<html>\n";
		data += "<head>\n";
		data += "<script type='text/javascript' src='file:///android_asset/MathJax21/MathJax.js?config=TeX-AMS-MML_HTMLorMML'>\n";
		data += "  MathJax.Hub.Config({\n";
		data += "    messageStyle: \"none\",\n";
		data += "    styles: {\"#MathJax_Message\": {display: \"none !important\"}},";
		data += "    config: [\"MathJax.js\"],\n";
		// After Java and JavaScript unescaping, the inline delimiters are $...$ and \(...\).
		data += "    tex2jax: { inlineMath: [['$','$'],['\\\\(','\\\\)']] }\n";
		data += "  });\n";
		data += " </script>\n";
		data += "</head>\n";
		data += "<body>\n";
		data += "<div id=\"showHide\" style=\"text-align:center; font-size:125%; color:"+hexColor+"\">\n";
		// The code is wrapped in a display-math aligned environment, so code that uses & and \\
		// lines up across rows.
		data += "\\[\\begin{aligned}\n";
		data += code.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		data += "\\end{aligned} \\]\n";
		data += "\n</div></body>";
		data += "\n</html>";

		return data;
	}
	
	/**
	 * This is a field initializer, so it exists before onCreate passes it to the WebViewClient.
	 */
	private final ViewIf mViewIf = new ViewIf() {
		@Override
		public void showLayout() {
			mLayout.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.VISIBLE);
		}
		
		@Override
		public boolean insertFormula() {
			boolean result = false;
			
			mWebView.buildDrawingCache();
			// A null drawing cache makes adjustBitmap return null, so insertFormula returns false
			// and the handler retries.
			Bitmap bm = adjustBitmap(mWebView.getDrawingCache());
			if (bm != null) {
				result = true;
				// The image keeps its own size and is anchored at the top-left of mRect. For
				// example, left 100, top 40 and a 190x60 bitmap give (100, 40, 290, 100).
				mRecognitionControlListner.addFomulaImage(bm, new Rect(mRect.left, mRect.top, mRect.left + bm.getWidth(), mRect.top + bm.getHeight()));
			}
			
			return result;
		}
		
		@Override
		public void hideProgressBar() {
			if (mProgressBar != null) {
				mProgressBar.dismiss();
				mProgressBar = null;
			}
		}
		
		@Override
		public void close() {
			dismiss();
		}
	};
	
	private interface ViewIf {
		public void showLayout();
		public boolean insertFormula();
		public void hideProgressBar();
		public void close();		
	}
	
	/**
	 * Message 1 arrives once and reveals the view. Message 2 repeats: a failure increments
	 * mRetryCount and posts again after 100 ms, so the third failure, or any success, closes the
	 * dialog.
	 */
	private static class WebViewImage extends Handler {
		private final ViewIf mView;
		private int mRetryCount;		
								
		public WebViewImage(ViewIf view) {
			mView = view;
			mRetryCount = 0;			
		}
		
		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what == 1) {
				mView.hideProgressBar();
				mView.showLayout();
				sendEmptyMessageDelayed(2, 100);
			}
			if (msg.what == 2) {
				if (!mView.insertFormula()) {
					mRetryCount++;
					if (mRetryCount >= 3)
						mView.close();
					else
						sendEmptyMessageDelayed(2, 100);
				} else {
					mView.close();
				}
			}
			
			// Both checks run before super, which then passes the message to handleMessage.
			super.dispatchMessage(msg);
		}
	}
	
	private class RecogWebViewClient extends WebViewClient {
		private final ViewIf mView;
		
		public RecogWebViewClient(ViewIf view) {
			mView = view;
		}
				
		@Override
		public void onPageFinished(WebView view, String url) {			
			// This is created on the callback's thread, so its messages run on that thread's
			// looper. Each finished page starts its own sequence.
			new WebViewImage(mView).sendEmptyMessageDelayed(1, 1500);
		}		
	}
}
