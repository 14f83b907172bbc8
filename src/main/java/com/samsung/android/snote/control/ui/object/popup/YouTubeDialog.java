package com.samsung.android.snote.control.ui.object.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.samsung.android.sdk.look.cocktailbar.SlookCocktailSubWindow;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;
import com.samsung.android.snote.control.ui.note.NoteActionBar;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

/**
 * Plays a video over an object's bounds. Bounds that are small or outside the window switch it to
 * fullscreen playback after a confirmation dialog. On dismiss it restores the object and the
 * editor menus.
 */
public final class YouTubeDialog extends Dialog implements PopupObject {
	/**
	 * Decides whether dismiss closes the active control (true) or shows the context menu again
	 * (false).
	 */
	private boolean cancelled = false;					// Set when dismissed by an outside touch or hide2().
	private final Context activity;	// Activity from where we are launched.
	AlertDialog confirmDialog;					// Asks confirmation before playing in full screen.
	// YouTube related fields:
	final YouTubePlayerView playerView;
	YouTubePlayer player;						// Player that controls playback.
	boolean fullscreen = false;					// Convenience flag for fullscreen status.
	boolean playerReady = false;				// Will be false if released or not initialized.
	boolean inFullscreen = false;				// In YouTube fullscreen or not.
	boolean destroyed = false;					// Whether this dialog has been dismissed or not.
	
	final String videoId;						// Video ID passed to loadVideo().
	final ObjectContextMenu editor;				// Editor from where YouTube dialog is launched.
	private final LinearLayout container;				// Container which contains only YouTube.
	private Rect bounds;
	private NoteActionBar note;
	private YouTubePlayer.OnInitializedListener initListener = new PlayerInitListener(this);
	YouTubePlayer.PlaybackEventListener playbackListener = new PlaybackListener(this);
	YouTubePlayer.OnFullscreenListener fullscreenListener = new FullscreenListener(this);
	YouTubePlayer.PlayerStateChangeListener stateListener = new PlayerStateListener(this);
	
	/**
	 * Initializes the player the first time; the init callback then loads the video. Once the
	 * player is ready, this applies the fullscreen state and resumes playback.
	 */
	final void playVideo() {
		if (playerReady && player != null) {
			if (fullscreen) {
				player.setFullscreen(true);
				player.setShowFullscreenButton(false);
			} else {
				//If not fullscreen, just show the fullscreen button for user.
				player.setShowFullscreenButton(true);
			}
			player.play();
		} else {
			playerView.initialize("YOUR_YOUTUBE_API_KEY", initListener);
		}
	}

	public YouTubeDialog(Activity activity, final ObjectContextMenu owner, final String videoId, final NoteActionBar note) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		//Intialize variables.
		this.activity = activity;
		editor = owner;
		
		playerView = new YouTubePlayerView(this.activity);
		container = new LinearLayout(this.activity);
		container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		container.addView(playerView);
		//Record video ID.
		this.videoId = videoId;
		
		this.note = note;
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        
        setContentView(container);
	}
	
	@Override
	public final void dismiss() {
		//No reason to report any events!
		destroyed = true;
		initListener = null;
		
		if (player != null) {
			//Release player resources!
			player.release();
			player = null;
		}
		
		Logger.debug(this, "dismiss(), showObject()");
		if (editor.activeControl != null) {
			editor.activeControl.setVisibility(View.VISIBLE);
			for (SpenObjectBase iVideo : editor.activeControl.getObjectList())
				iVideo.setVisibility(true);
			//Redraw the canvas with the objects shown again.
	        editor.noteEditor.refreshCanvas();
		}
		// A cancel hands touch back to the active control and closes it; otherwise the object's
		// context menu returns.
		if (cancelled) {
			if (editor.activeControl != null)
				editor.activeControl.setTouchEnabled(true);
			editor.closeActiveControl();
		} else
			editor.showContextMenu();
		
		if (CommonUtils.isCocktailBarSupported())
			setToolbarBackground(true);		
		super.dismiss();
	}
	
	@Override
	public final boolean onTouchEvent(final MotionEvent event) {
		boolean result;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (bounds != null && !bounds.contains((int)event.getRawX(), (int)event.getRawY())) {
				cancelled = true;
			}
			dismiss();
			result = true;
		} else
			result = super.onTouchEvent(event);
		return result;
	}
	
	//Positions the player inside the object bounds.
	final void fitPlayerToBounds() {
		// window.top is added to the top margin so the player lines up with the object when the
		// app runs in a split window.
		final Rect window = ImageUtil.getMultiWindowRect(activity);
		final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playerView.getLayoutParams();
		// Requires bounds to be set; it is called only after setBounds has stored it.
		params.width = bounds.width();
		params.height = bounds.height();				
		params.leftMargin = bounds.left;
		params.topMargin = bounds.top + window.top;
		playerView.setLayoutParams(params);
		if (CommonUtils.isCocktailBarSupported())
			setToolbarBackground(true);
	}
	
	//In fullscreen the cocktail bar toolbar is colored black and the tablet toolbar hidden.
	//Otherwise the toolbar gets its color back and the tablet toolbar is shown.
	void setToolbarBackground(boolean known) {
		// The cast needs activity to be an Activity, which the constructor guarantees.
		final Window sub = SlookCocktailSubWindow.getSubWindow((Activity)activity);
		RelativeLayout toolbar = null;
		if (sub != null)
			toolbar = (RelativeLayout) sub.findViewById(R.id.note_toolbar_1);
		if (toolbar != null) {	
			if (known) {
				toolbar.setBackgroundColor(activity.getResources().getColor(R.color.colorlist_e6ebf2));
				if (note != null && note.tabletToolBar != null) {
					note.tabletToolBar.setToolbarVisibility(View.VISIBLE);
				}
			} else {
				//In full screen, hide the tablet toolbar too!
				toolbar.setBackgroundColor(activity.getResources().getColor(R.color.color_black));
				if (note != null && note.tabletToolBar != null) {
					note.tabletToolBar.setToolbarVisibility(View.GONE);
				}
			}
		}		
	}
	
	//Helpers!
	private int dpToPx(int dp) { 
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
	}
	
	@Override
	public final void showAt(final Rect bounds) {
		super.show();
		setBounds(bounds);
	}
	
	@Override
	public final void setBounds(final Rect bounds) {
		this.bounds = bounds;
		//Decide whether we are going fullscreen or not!
		final Rect window = ImageUtil.getMultiWindowRect(activity); 
		// Bounds that stick outside the visible window cannot hold the inline player, so playback
		// goes fullscreen.
		if (!window.contains(this.bounds)) {
			fullscreen = true;
		} else if (this.bounds.width() < dpToPx(200) || this.bounds.height() < dpToPx(110)) {
			//If dimensions are smaller than this then go fullscreen!
			fullscreen = true;
		} else {
			fullscreen = false;
		}
		
		if (fullscreen) {
			// Already in the player's own fullscreen, so the dialog is not shown again.
			if (inFullscreen) {
				//Stay in fullscreen.
				if (player != null) {
					player.setFullscreen(true);
				}
			} else {
				//Fit player to area...
				fitPlayerToBounds();
				//Pause the player. This would prevent background music...
				if (player != null && player.isPlaying()) {
					player.pause();
				}
				// Built once and reused on later calls to setBounds.
				if (confirmDialog == null) {
					final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
					dialogBuilder.setTitle(activity.getString(R.string.string_play_video));
					dialogBuilder.setMessage(activity.getString(R.string.string_this_video_will_play_in_full_screen_player));
					dialogBuilder.setPositiveButton(activity.getString(R.string.string_ok), new PlayConfirmListener(this));
					dialogBuilder.setNegativeButton(activity.getString(R.string.string_cancel), new DismissClickListener(this));
					dialogBuilder.setOnKeyListener(new BackKeyListener(this));
					confirmDialog = dialogBuilder.create();
				}
				confirmDialog.show();
			}
		} else {
			//If user had requested before dialog was displayed then dismiss.
			if (confirmDialog != null)
				confirmDialog.dismiss();
			// The layout is left alone while the player fills the screen; FullscreenListener fits
			// it back on exit.
			if (!inFullscreen)
				fitPlayerToBounds();
			if (!playerReady) {
				playVideo();
			}
		}
	}
	
	@Override
	public final void hide2(final boolean apply) {
		// Skips this class's dismiss(), so the player is not released here and the editor is not
		// restored; the flag only affects a later dismiss() call.
		cancelled = true;
		super.dismiss();
	}
	
	@Override
	public final boolean isVisible() {
		return isShowing();
	}
}
