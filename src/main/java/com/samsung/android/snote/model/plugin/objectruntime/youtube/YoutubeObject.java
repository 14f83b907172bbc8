/*
 * Plays the video linked to a pen-document image object, either in a floating dialog laid over the
 * object's on-screen rectangle or in a full-screen player after the user confirms. start reads the
 * video id from the object by reflection, moves the object's rectangle into window coordinates and
 * picks the inline or full-screen path. playYoutube builds the player view and its YoutubePlayView
 * dialog, and onInitializationSuccess later sizes, loads and shows them. setRect repeats the fit
 * test when the object moves, pausing and resuming at the saved position. The image is hidden
 * while the video plays and shown again, with the listener told, on end, cancel or stop.
 */
package com.samsung.android.snote.model.plugin.objectruntime.youtube;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenObjectRuntimeInterface;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Log;

import java.lang.reflect.InvocationTargetException;

public class YoutubeObject implements YouTubePlayer.OnInitializedListener, SpenObjectRuntimeInterface {

	/**
	 * Left and top offset of the visible window frame, added to canvas coordinates to get window
	 * coordinates; refreshed on every start and setRect.
	 */
	private int[] mCanvasLocation;
	/**
	 * Parameter types for the reflective getSorDataString(String) lookup done in start.
	 */
	private static final Class<?>[] sGetExtraDataArgsSignature = new Class[] { String.class };

	private UpdateListener mListener;
	private YouTubePlayer mYoutuePlayer;
	private YoutubePlayView mLayoutView;
	private AlertDialog mNotiFullDialog;

	private RectF mRectF;
	private String mYoutubeId;
	private Context mContext;
	/**
	 * Set in start; onInitializationSuccess reads it to decide whether to apply the chosen layout
	 * and to load the video rather than only cue it.
	 */
	private boolean startPlay;
	private ViewGroup mViewGroup;

	private boolean isFullScreen;// full screen mode flag
	/**
	 * Set by stop so callbacks that arrive later (onVideoStarted, onInitializationSuccess) neither
	 * hide the image nor show the dialog.
	 */
	private boolean isStop;
	private YouTubePlayerView mYoutubeView;
	/**
	 * Whether playback should resume after the view is moved or switched to full screen; kept
	 * current by the playback listeners.
	 */
	private boolean isPlaying;
	/**
	 * Last saved playback position, written by getCurrentMillis and used to seek after the view is
	 * rebuilt.
	 */
	private int mCurrentTimeMillis;

	/**
	 * Single-element argument array reused for every reflective call.
	 */
	private final Object[] mGetExtraDataArgs;

	public YoutubeObject() {
		isStop = false;
		isPlaying = false;
		mCanvasLocation = new int[2];

		mGetExtraDataArgs = new Object[1];
	}

	@Override
	public void getProperty(Bundle arg0) {
	}

	@Override
	public int getType() {
		return 0;
	}

	@Override
	public void onLoad(Context context) {
		mContext = context;
	}

	@Override
	public void onUnload() {
	}

	@Override
	public void setProperty(Bundle arg0) {
	}

	@Override
	public boolean setListener(UpdateListener listener) {
		mListener = listener;
		return true;
	}

	@Override
	public boolean unlock(String arg0) {
		return true;
	}

	@Override
	public int getNativeHandle() {
		return 0;
	}

	private SpenObjectImage mObjectImage;

	@Override
	public void start(Object info, RectF rect, PointF arg2, float arg3,
			PointF arg4, ViewGroup layout) {
		isStop = false;

		// offset of the visible window frame
		Rect CheckRect = new Rect();
		// The context given to onLoad must be an Activity, or this cast fails.
		Window window = ((Activity) mContext).getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(CheckRect);
		mCanvasLocation[0] = CheckRect.left;
		mCanvasLocation[1] = CheckRect.top;

		// Right and bottom are truncated to int before the offset is added; e.g. rect
		// (10,20,330.7,200) with offset (0,48) gives (10,68,330,248).
		mRectF = new RectF(rect.left + mCanvasLocation[0], rect.top
				+ mCanvasLocation[1], (int) rect.right + mCanvasLocation[0],
				(int) rect.bottom + mCanvasLocation[1]);
		startPlay = true;

		if (info instanceof SpenObjectImage) {
			mObjectImage = (SpenObjectImage) info;
		}

		// get youtube key value from object information
		mGetExtraDataArgs[0] = "YoutubeID";
		// mInvoke returns null when the method is missing or fails, so in that case nothing is
		// shown.
		mYoutubeId = (String) mInvoke(info, "getSorDataString",
				sGetExtraDataArgsSignature, mGetExtraDataArgs);

		if (mYoutubeId == null) {
			Log.e("Youtube Error", "youtube id is null");
		} else {
			// play in full screen when the object leaves the layout or is too small
			mViewGroup = layout;
			// The layout's own bounds, shifted by the same offset so both rectangles share one
			// coordinate space.
			RectF sizeRectf = new RectF(mCanvasLocation[0], mCanvasLocation[1],
					mViewGroup.getWidth() + mCanvasLocation[0],
					mViewGroup.getHeight() + mCanvasLocation[1]);

			// Full screen is chosen when the object sticks out of the layout or is under 200x110
			// dp; at density 2.0 a 380x300 px rect is under 400 px wide, so it goes full screen.
			if (!sizeRectf.contains(mRectF)) {
				isFullScreen = true;
			} else {
				if (mRectF.width() < changeToPixel(200)
						|| mRectF.height() < changeToPixel(110)) {
					isFullScreen = true;
				} else {
					isFullScreen = false;
				}
			}

			if (isFullScreen) {
				// The full-screen path only asks for confirmation here; the player is created when
				// the user presses OK.
				fullPopupDialog();
			} else {
				playYoutube();
			}
		}
	}

	// create youtube view
	private void playYoutube() {
		// initialize is asynchronous; the result arrives later in onInitializationSuccess or
		// onInitializationFailure on this object.
		mYoutubeView = new YouTubePlayerView(mContext);
		mYoutubeView.initialize("YOUR_YOUTUBE_API_KEY",
				this);
		mYoutubeView.setLayoutParams(new ViewGroup.LayoutParams((int) mRectF.width(),
				(int) mRectF.height()));

		mLayoutView = new YoutubePlayView(mContext, mYoutubeView, mRectF);
		mLayoutView
				.setYoutubePlayViewListener(new YoutubePlayView.YoutubePlayViewListener() {

					@Override
					public void onCancel() {
						if (mObjectImage != null && mListener != null) {
							mObjectImage.setVisibility(true);
							mListener.onObjectUpdated(null, mObjectImage);
							mListener.onCompleted(mObjectImage);
						}

						if (mYoutuePlayer != null) {
							mYoutuePlayer.release();
							mYoutuePlayer = null;
						}

						mLayoutView.dismiss();
						mLayoutView = null;
					}
				});
	}

	private void fullPopupDialog() {
		AlertDialog.Builder notiFullDialog = new AlertDialog.Builder(mContext,
				AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		notiFullDialog.setTitle(mContext.getString(R.string.string_play_video));
		notiFullDialog
				.setMessage(mContext
						.getString(R.string.string_this_video_will_play_in_full_screen_player));

		notiFullDialog.setPositiveButton(
				mContext.getString(R.string.string_ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Coming from start there is no player yet, so a view is created and
						// onInitializationSuccess applies full screen because isFullScreen is set;
						// coming from setRect the hidden dialog and player are reused and resumed
						// at the saved position.
						if (mYoutuePlayer == null) {
							playYoutube();
						} else {
							// In multi-window mode the dialog is sized to the app window rather
							// than the whole screen.
							RectF rect = getMultiWindowRect(mContext);
							if (rect == null) {
								mLayoutView.setFullScreen();
							} else {
								mLayoutView.setDefaultScreen(rect);
							}
							mLayoutView.show();

							mYoutuePlayer.setFullscreen(true);
							mYoutuePlayer.setShowFullscreenButton(false);
							mYoutuePlayer.seekToMillis(mCurrentTimeMillis);

							if (isPlaying) {
								mYoutuePlayer.play();
							}
						}
					}
				});

		notiFullDialog.setNegativeButton(
				mContext.getString(R.string.string_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Declining ends the session like onCancel; mLayoutView is still null when
						// this dialog came from start.
						if (mObjectImage != null && mListener != null) {
							mObjectImage.setVisibility(true);
							mListener.onObjectUpdated(null, mObjectImage);
							mListener.onCompleted(mObjectImage);
						}

						if (mYoutuePlayer != null) {
							mYoutuePlayer.release();
							mYoutuePlayer = null;
						}

						if (mLayoutView != null) {
							mLayoutView.dismiss();
							mLayoutView = null;
						}
					}
				});

		mNotiFullDialog = notiFullDialog.create();
		mNotiFullDialog.show();
	}

	@Override
	public void stop(boolean arg0) {
		isStop = true;

		if (mYoutuePlayer != null) {
			// After release the field is cleared, and the other methods check it for null before
			// using the player.
			mYoutuePlayer.release();
			mYoutuePlayer = null;
		}

		if (mObjectImage != null && mListener != null) {
			mObjectImage.setVisibility(true);
			mObjectImage.setMovable(true);
			mListener.onObjectUpdated(null, mObjectImage);
		}

		if (mLayoutView != null) {
			mLayoutView.dismiss();
		}

		if (mNotiFullDialog != null && mNotiFullDialog.isShowing()) {
			mNotiFullDialog.dismiss();
			mNotiFullDialog = null;
		}
	}

	@Override
	public void onTouchEvent(MotionEvent arg0) {

	}

	/**
	 * Converts dp to px with the display density, truncating; e.g. 110 dp at density 1.5 gives
	 * 165.
	 */
	private int changeToPixel(int origin) {
		Resources resources = mContext.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();

		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				(float) origin, metrics));
	}

	@Override
	public String getPrivateKeyHint() {
		return null;
	}

	/**
	 * Leaves the previous value in place when there is no player.
	 */
	private void getCurrentMillis() {
		if (mYoutuePlayer != null) {
			mCurrentTimeMillis = mYoutuePlayer.getCurrentTimeMillis();
		}
	}

	@Override
	public void setRect(RectF rect) {
		Log.v(this, "setRect(), started");
		// Does nothing until the dialog exists, or after it has been closed on video end or
		// cancel.
		if (mLayoutView != null) {
			if (!isFullScreen) {
				// offset of the visible window frame
				Rect CheckRect = new Rect();
				Window window = ((Activity) mContext).getWindow();
				window.getDecorView().getWindowVisibleDisplayFrame(CheckRect);
				mCanvasLocation[0] = CheckRect.left;
				mCanvasLocation[1] = CheckRect.top;

				RectF rectAdjust = new RectF(rect.left + mCanvasLocation[0],
						rect.top + mCanvasLocation[1], (int) rect.right
								+ mCanvasLocation[0], (int) rect.bottom
								+ mCanvasLocation[1]);

				RectF sizeRectf = new RectF(mCanvasLocation[0],
						mCanvasLocation[1], mViewGroup.getWidth()
								+ mCanvasLocation[0], mViewGroup
								.getHeight() + mCanvasLocation[1]);

				if (!sizeRectf.contains(rectAdjust)) {
					// full screen view

					isFullScreen = true;
				} else {
					if (rectAdjust.width() < changeToPixel(200)
							|| rectAdjust.height() < changeToPixel(110)) {

						isFullScreen = true;
					} else {

						isFullScreen = false;
					}
				}

				// Rebuilds only when the rectangle changed or full screen is now required; an
				// unchanged inline rect is left alone.
				if (!mRectF.equals(rectAdjust) || isFullScreen == true) {
					mRectF = new RectF(rectAdjust);

					if (mYoutuePlayer == null) {
						Log.e(
										this,
										"setRect(), youtubeplayer is null, google youtube player problem, it has been died");
						return;
					} else {
						// pause triggers onPaused, which clears isPlaying; saving and restoring it
						// keeps the state from before the move so playback resumes.
						boolean tempPlaying = isPlaying;
						mYoutuePlayer.pause();
						getCurrentMillis();
						isPlaying = tempPlaying;
					}

					if (isFullScreen) {
						// The dialog is hidden, not dismissed, so the OK button of the
						// confirmation can reuse it and its player.
						mLayoutView.hide();
						fullPopupDialog();
					} else {
						// Moves the dialog window to the new top-left, resizes the player, then
						// seeks back because the pause above may have shifted it.
						WindowManager.LayoutParams params = mLayoutView
								.getWindow().getAttributes();
						params.x = (int) mRectF.left;
						params.y = (int) mRectF.top;
						params.gravity = Gravity.TOP | Gravity.LEFT;
						mLayoutView.getWindow().setAttributes(params);
						mLayoutView.setRect(mRectF);
						mYoutuePlayer.seekToMillis(mCurrentTimeMillis);
						if (isPlaying) {
							mYoutuePlayer.play();
						}
					}
				}
			} else { // fullscreen
				// offset of the visible window frame
				Rect CheckRect = new Rect();
				Window window = ((Activity) mContext).getWindow();
				window.getDecorView().getWindowVisibleDisplayFrame(CheckRect);
				mCanvasLocation[0] = CheckRect.left;
				mCanvasLocation[1] = CheckRect.top;

				mRectF = new RectF(rect.left + mCanvasLocation[0], rect.top
						+ mCanvasLocation[1], rect.right + mCanvasLocation[0],
						rect.bottom + mCanvasLocation[1]);

				RectF rectF = getMultiWindowRect(mContext);

				if (rectF == null) {
					mLayoutView.setFullScreen();
				} else {
					mLayoutView.setDefaultScreen(rectF);
				}
			}
		}

		Log.v(this, "setRect(), end");
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult errorReason) {
		// Only a toast is shown; no dialog appears and the image is left untouched.
		Toast.makeText(mContext, errorReason.toString(), Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider arg0, YouTubePlayer player,
			boolean wasRestored) {
		if (isStop) {
			player.release();
			return;
		}
		mYoutuePlayer = player;

		player.setFullscreenControlFlags(10);

		// Keeps isPlaying and mCurrentTimeMillis current so moves and mode switches can resume;
		// buffering counts as playing.
		player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {// set
					// playback
					// event
					// listener

					@Override
					public void onStopped() {
					}

					@Override
					public void onSeekTo(int arg0) {
					}

					@Override
					public void onPlaying() {
						isPlaying = true;
					}

					@Override
					public void onPaused() {
						getCurrentMillis();
						isPlaying = false;
					}

					@Override
					public void onBuffering(boolean arg0) {
						isPlaying = true;
						getCurrentMillis();
					}
				});

		// Makes the dialog follow the player's own full-screen toggle: fill the screen or
		// multi-window area, or shrink back to the object's rect.
		player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {

			@Override
			public void onFullscreen(boolean arg0) {
				isFullScreen = arg0;
				if (arg0) {
					RectF rectF = getMultiWindowRect(mContext);

					if (rectF == null) {
						mLayoutView.setFullScreen();
					} else {
						mLayoutView.setDefaultScreen(rectF);
					}
				} else {
					mLayoutView.setDefaultScreen(mRectF);
				}
			}
		});

		if (startPlay) {
			if (isFullScreen) {
				RectF rectF = getMultiWindowRect(mContext);

				if (rectF == null) {
					mLayoutView.setFullScreen();
				} else {
					mLayoutView.setDefaultScreen(rectF);
				}
				player.setFullscreen(true);
				player.setShowFullscreenButton(false);
			} else {
				mLayoutView.setDefaultScreen(mRectF);
			}
		}

		// loadVideo starts playback at once while cueVideo only prepares it; a restored player
		// always loads.
		if (!wasRestored) {
			if (startPlay) {
				player.loadVideo(mYoutubeId);
			} else {
				player.cueVideo(mYoutubeId);
			}
		} else {
			player.loadVideo(mYoutubeId);
		}

		YouTubePlayer.PlayerStateChangeListener listener = new YouTubePlayer.PlayerStateChangeListener() {

			@Override
			public void onVideoStarted() {
				// Hides the image once the video starts so the player takes its place, unless stop
				// already ran.
				if (mObjectImage != null && mListener != null && !isStop) {
					mObjectImage.setVisibility(false);
					mListener.onObjectUpdated(null, mObjectImage);
				}
			}

			@Override
			public void onVideoEnded() {
				// Natural end runs the same cleanup as cancel and stop: restore the image, release
				// the player, close the dialog.
				if (mObjectImage != null && mListener != null) {
					mObjectImage.setVisibility(true);
					mListener.onObjectUpdated(null, mObjectImage);
					mListener.onCompleted(mObjectImage);
				}

				if (mYoutuePlayer != null) {
					mYoutuePlayer.release();
					mYoutuePlayer = null;
				}

				if (mLayoutView != null) {
					mLayoutView.dismiss();
					mLayoutView = null;
				}
			}

			@Override
			public void onLoading() {
				isPlaying = true;
			}

			@Override
			public void onLoaded(String arg0) {
			}

			@Override
			public void onError(YouTubePlayer.ErrorReason arg0) {
			}

			@Override
			public void onAdStarted() {
			}
		};

		player.setPlayerStateChangeListener(listener);

		// check youtube activity destroyed or not
		Activity noteActivity = (Activity) mContext;
		// No dialog is shown for a finishing activity.
		if (!noteActivity.isFinishing()) {
			mLayoutView.show();
		}
	}

	/**
	 * Calls a public method by name through reflection; any reflection failure is printed and
	 * yields null, so callers must handle null.
	 */
	private Object mInvoke(Object noteDoc, String runner, Class<?>[] clazz,
			Object... args) {
		try {
			java.lang.reflect.Method method = noteDoc.getClass().getMethod(
					runner, clazz);
			return method.invoke(noteDoc, args);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns a rect at the origin with the multi-window size, or null when not in multi-window
	 * mode; e.g. window (0,800,1080,1920) gives (0,0,1080,1120).
	 */
	private RectF getMultiWindowRect(Context context) {
		SMultiWindowActivity multi = new SMultiWindowActivity(
				(Activity) context);
		RectF rectF = null;

		if (multi != null) {
			if (multi.isMultiWindow()) {
				Rect rect = multi.getRectInfo();
				rectF = new RectF(0, 0, rect.right - rect.left, rect.bottom
						- rect.top);
			}
		}

		return rectF;
	}
}
