/*
 * A borderless, translucent dialog that hosts the player view and either places it over a given
 * rectangle or fills the window. It neither dims nor blocks touches outside itself, so the note
 * underneath stays usable. Cancelling is passed to a listener, which decides what to restore and
 * dismisses the dialog.
 */
package com.samsung.android.snote.model.plugin.objectruntime.youtube;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.youtube.player.YouTubePlayerView;

public class YoutubePlayView extends Dialog {
	
	private final YouTubePlayerView mPlayerView;
	private final Context mContext;
	private RectF mRectF;
	private final LinearLayout mBaseLayout;
	private YoutubePlayViewListener mListener;
	
	public void setYoutubePlayViewListener(YoutubePlayViewListener listener) {
		mListener = listener;
	}
	
	/**
	 * The player view is wrapped in a wrap-content layout here; onCreate installs that layout as
	 * the content.
	 */
	public YoutubePlayView(Context context, YouTubePlayerView playerView, RectF rect) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		
		mContext = context;
		mPlayerView = playerView;
		mRectF = rect;
		
		mBaseLayout = new LinearLayout(mContext);
		mBaseLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mBaseLayout.addView(mPlayerView);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(mBaseLayout);
		viewProperty();
	}
	
	private void viewProperty() {
		setCancelable(true);
		setCanceledOnTouchOutside(false);
				
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Lets touches outside the dialog's window reach the windows behind it.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
	
	/**
	 * Resizes only the player; the caller positions the window.
	 */
	public void setRect(RectF rect) {
		mRectF = rect;
		mPlayerView.setLayoutParams(new LinearLayout.LayoutParams((int) rect.width(), (int) rect.height()));
	}
	
	public void setFullScreen() {
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);		
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.x = 0;
		params.y = 0;
		params.gravity = Gravity.TOP | Gravity.LEFT;
		getWindow().setAttributes(params);
		
		mPlayerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Copies the rect so later changes by the caller don't move the window, wraps the window to
	 * the player and places its top-left at the rect's corner.
	 */
	public void setDefaultScreen(RectF rect) {
		mRectF = new RectF(rect);
		getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.x = (int) mRectF.left;
		params.y = (int) mRectF.top;
		params.gravity = Gravity.TOP | Gravity.LEFT;
		getWindow().setAttributes(params);		
		mPlayerView.setLayoutParams(new LinearLayout.LayoutParams((int) mRectF.width(), (int) mRectF.height()));
	}
	
	/**
	 * Back presses and cancel calls go to the listener instead of closing the dialog, so a
	 * listener must be set before the dialog is cancelled.
	 */
	@Override
	public void cancel() {
		mListener.onCancel();
	}
	
	public interface YoutubePlayViewListener {
		public void onCancel();
	}
}
