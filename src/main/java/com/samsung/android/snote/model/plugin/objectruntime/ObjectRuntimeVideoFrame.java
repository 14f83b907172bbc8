/*
 * Runs one video object on a note canvas through the object runtime interface. It can let the user
 * drag out a new frame, record into that frame with a camera view, or play an already recorded
 * file in place. start picks the mode from the object's extra data and image. setRect sizes the
 * overlay views, adding black letterbox bars when screen and frame orientation differ. Every path
 * ends in complete or cancel, which remove the views and report to the UpdateListener; the object
 * is reached only through reflection. onLoad and setListener must run before start, because start,
 * cancel and clearResources use the activity and the listener.
 */
package com.samsung.android.snote.model.plugin.objectruntime;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Video.Thumbnails;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.samsung.android.sdk.pen.plugin.interfaces.SpenObjectRuntimeInterface;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.object.ObjectUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Per-session state lives in fields that start fills and clearResources drops; after
 * clearResources the activity is null, so a new session needs onLoad again.
 */
public class ObjectRuntimeVideoFrame implements SpenObjectRuntimeInterface {

	/**
	 * Cause codes that DrawView passes to OnDrawViewListener.onCancel; that listener only logs
	 * them and always reports action 0 to the UpdateListener.
	 */
	public static final int CANCEL_CAUSE_ERROR = 0x20;
	public static final int CANCEL_CAUSE_OUT_OF_VIEW = 0x10;
	public static final int CANCEL_CAUSE_TOO_SMALL = 0x04;
	/**
	 * PORTRAIT is true and LANDSCAPE false, the same sense as getDirection, which returns true
	 * when width does not exceed height; mVideoFrameDirection can therefore be tested directly as
	 * "is portrait".
	 */
	private static final boolean DIRECTION_LANDSCAPE = false;

	private static final boolean DIRECTION_PORTRAIT = true;

	/**
	 * Extra data key for where the bars sit; overlayThumbnailAndIcon writes "topAndBottom" or
	 * "leftAndRight" and setRect reads it back through mLocationBlackMargin.
	 */
	private static final String EXTRADATASTRING_BLACKMARGINLOCATION_KEY = "LocationBlackMargin";
	/** @brief Key to check for black margins in camera video */
	private static final String EXTRADATASTRING_HASBLACKMARGIN_KEY = "HasBlackMargin";

	/** @brief Extra data string keys */
	private static final String EXTRADATASTRING_VIDEOPATH_KEY = "VideoPath";

	/** @brief Function names */
	private static final String GETEXTRADATASTRING_FUNCTION = "getExtraDataString";
	/**
	 * Public method names on the object, resolved at run time by mInvoke; a name that matches no
	 * public method makes mInvoke log and return null.
	 */
	private static final String GETIMAGE_FUNCTION = "getImage";
	private static final String SETEXTRADATASTRING_FUNCTION = "setExtraDataString";
	private static final String SETIMAGE_FUNCTION = "setImage";
	private static final String SETRECT_FUNCTION = "setRect";
	private static final String SETRESIZEOPTION_FUNCTION = "setResizeOption";

	private static final String SETVISIBILITY_FUNCTION = "setVisibility";

	private static final String TAG = "VideoFrame";
	private static final String VIDEOPLAY_IMAGE_NAME = "snote_insert_video_icon_cue";
	private static final float VIDEO_MIN_SIZE_DP = 73.0f;
	/**
	 * Static so the static nested DrawView can read mScreenDirection; both values are set by
	 * initDirectionVariable on each start and are shared by every instance of this class.
	 */
	static boolean mScreenDirection;
	private static boolean mVideoFrameDirection;

	//==============================================================
	// ObjectRuntime interface variables
	//==============================================================

	/** @brief Argument signatures of ObjectBase APIs */
	private static final Class<?>[] GETEXTRADATASTRING_FUNCTION_ARG_SIGNATURE = { String.class };
	/**
	 * Each signature must match the parameter types of the named public method exactly, since
	 * getMethod does no widening or boxing; setRect takes a primitive boolean and setResizeOption
	 * a primitive int, and invoke unboxes the boxed arguments.
	 */
	private static final Class<?>[] SETEXTRADATASTRING_FUNCTION_ARG_SIGNATURE = { String.class, String.class };
	private static final Class<?>[] SETIMAGE_FUNCTION_ARG_SIGNATURE = { Bitmap.class };
	private static final Class<?>[] SETRECT_FUNCTION_ARG_SIGNATURE = { RectF.class, boolean.class };

	private static final Class<?>[] SETRESIZEOPTION_FUNCTION_ARG_SIGNATURE = { int.class };

	private static final Class<?>[] SETVISIBILITY_FUNCTION_ARG_SIGNATURE = { boolean.class };
	/**
	 * Set by onLoad and nulled by clearResources; every view, dialog and system service in this
	 * class is created from it.
	 */
	Activity mActivity;
	private RelativeLayout.LayoutParams mBlackMarginLayoutParams;
	/**
	 * Black view covering the whole frame rect, added under the camera or video view, so the
	 * strips those views leave uncovered show as letterbox bars.
	 */
	private View mBlackMarginView;
	private VideoFrameView mCameraView;

	/**
	 * Rebuilt by setRect; narrower or shorter than mRect when bars are needed, otherwise equal to
	 * it.
	 */
	private RelativeLayout.LayoutParams mCameraViewLayoutParams;

	/**
	 * Current frame rect in the view group's coordinates; convertAbsolute maps it to the object's
	 * coordinates using mStartFramePosition, mRatio and mPan.
	 */
	private RectF mRect;
	private String mLocationBlackMargin;

	/** @brief DrawView instance */
	private DrawView mDrawView;
	
	/** @brief DrawView LayoutParams of DrawView */
	private RelativeLayout.LayoutParams mDrawViewLayoutParams;

	private RelativeLayout.LayoutParams mDummyLayoutParams;
	/* For intercept touch event */
	private View mDummyView;
	/**
	 * While this notice shows, needFullScreen keeps returning true, so setRect leaves every layout
	 * untouched.
	 */
	private AlertDialog mNotiFullDialog;
	/**
	 * The canvas object being edited; it is only reached through mInvoke.
	 */
	private Object mObject;
	private PointF mPan;
	/**
	 * Zoom factor that convertAbsolute divides by.
	 */
	private float mRatio;

	private AudioManager mAudioManager = null;

	/** @brief UpdateListener instance */
	private SpenObjectRuntimeInterface.UpdateListener mListener;

	/** @brief Path of the video file. */
	String mVideoFilePath;
	/**
	 * Raw HasBlackMargin extra data read at start; only the exact string "true" turns on the bar
	 * layout for video in setRect.
	 */
	private String mVideoHasBlackMargin;

	/** @brief VideoView instance */
	VideoView mVideoView;
	/** @brief VideoView LayoutParams of mVideoView */
	private RelativeLayout.LayoutParams mVideoViewLayoutParams;

	/**
	 * Receives every overlay view; its size at the time of the call sizes the dummy and draw
	 * views.
	 */
	private ViewGroup mViewGroup;
	/** @brief Variable for notice for full Screen mode */
	private boolean mIsFullScreenMode = false;

	/** @copydoc ObjectRuntimeInterface:onLoad(android.content.Context) */
	@Override
	public void onLoad(Context context) {
		// The cast requires onLoad to receive an Activity; any other Context throws
		// ClassCastException here.
		mActivity = (Activity) context;
		
	}

	/**
	 * Origin of the visible frame in view coordinates, subtracted before scaling in
	 * convertAbsolute.
	 */
	private PointF mStartFramePosition;

	/** @copydoc ObjectRuntimeInterface:onUnload() */
	@Override
	public void onUnload() {
	}

	/**
	 * @brief Gets the extra data associated with the object handled by this class.
	 * 
	 * This function reads the video file path and the black margin information stored in the object.
	 */
	private void initExtraDataFromObject() {
		// All reads reuse one args array by overwriting slot 0; a failed reflective call yields
		// null, which leaves the field null.
		Object[] args = { EXTRADATASTRING_VIDEOPATH_KEY };
		mVideoFilePath = (String) mInvoke(mObject, GETEXTRADATASTRING_FUNCTION, GETEXTRADATASTRING_FUNCTION_ARG_SIGNATURE, args); //mObject.getExtraDataString
		args[0] = EXTRADATASTRING_HASBLACKMARGIN_KEY;
		mVideoHasBlackMargin = (String) mInvoke(mObject, GETEXTRADATASTRING_FUNCTION, GETEXTRADATASTRING_FUNCTION_ARG_SIGNATURE, args); //mObject.getExtraDataString

		if (mVideoHasBlackMargin != null && mVideoHasBlackMargin.equals("true")) {
			// The bars span the whole frame, so the black view gets exactly mRect; start sets
			// mRect before calling here.
			mBlackMarginLayoutParams = new RelativeLayout.LayoutParams((int) mRect.width(), (int) mRect.height());
			mBlackMarginLayoutParams.setMargins((int) mRect.left, (int) mRect.top, 0, 0);
			
			args[0] = EXTRADATASTRING_BLACKMARGINLOCATION_KEY;
			mLocationBlackMargin = (String) mInvoke(mObject, GETEXTRADATASTRING_FUNCTION, GETEXTRADATASTRING_FUNCTION_ARG_SIGNATURE, args);
			
		}

	}

	/**
	 * @brief Loads video frame object using input value and tries to start.
	 * 
	 * @param[in] objectBase -- The object handled by this object runtime.
	 * @param[in] rectF -- Region that the bitmap of object should be drawn on in canvas.
	 * @param[in] viewGroup -- ViewGroup in which the video will be displayed.
	 */
	@Override
	public void start(Object objectBase, RectF rectF, PointF pan, float ratio, PointF startFramePosition, ViewGroup viewGroup) {

		// Inputs are checked before any field is assigned, so a rejected call leaves the previous
		// state as it was.
		if (objectBase == null || viewGroup == null || rectF == null || startFramePosition == null) {
			throw new IllegalArgumentException("Argument is null. ObjectBase = " + objectBase + " Rect = " + rectF + 
					" ViewGroup = " + viewGroup + " startFramePosition = " + startFramePosition);
		}
		
		mObject = objectBase;

		mViewGroup = viewGroup;
		
		mPan = pan;
		
		mRatio = ratio;
		
		mStartFramePosition = startFramePosition;

		// Kept for requestAudioFocus and abandonAudioFocus; clearResources drops it.
		mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
		
		mRect = rectF;
		
		// The extra data must be read before the mode choice below, because mVideoFilePath decides
		// it. It must also come after mRect is set, because the bar layout is sized from mRect.
		initExtraDataFromObject();

		// Orientation must be known before setRect, which uses it to decide whether bars are
		// needed.
		initDirectionVariable();

		// No path and no image means a fresh object, so the user first drags a frame. No path but
		// an image means recording again into an existing frame. A path means playback in place.
		if (mVideoFilePath == null) {
			Bitmap image = (Bitmap) mInvoke(mObject, GETIMAGE_FUNCTION, null, (Object[])null); //mObject.getImage
			if (image == null) {
				startDrawingRect();
			} else {
				setRect(rectF);
				if (!startCameraView(true)) {
					// Action 1 is used for existing objects (re-recording or playback) and 0 when
					// a new frame was being created.
					cancel(1);
				}
			}
		} else {
			// setRect runs first so that mVideoViewLayoutParams exists, and so that the
			// full-screen check can show its dialog instead of the inline player.
			setRect(rectF);
			startVideoView();
		}
	}
	
	/**
	 * Equal sides count as portrait for the screen but landscape for the frame: a 400 by 400 frame
	 * on a 400 by 400 screen gets different flags and so needs bars.
	 */
	private void initDirectionVariable() {
		Point screenSize = ObjectUtil.getSizefromService(mActivity);
		if (screenSize.x > screenSize.y) {
			mScreenDirection = DIRECTION_LANDSCAPE;
		} else {
			mScreenDirection = DIRECTION_PORTRAIT;
		}
		if (mRect.height() > mRect.width()) {
			mVideoFrameDirection = DIRECTION_PORTRAIT;
		} else {
			mVideoFrameDirection = DIRECTION_LANDSCAPE;
		}
	}
	
	/**
	 * Keeps mRect's top-left corner and width and derives the height as width divided by ratio; a
	 * 400 wide rect with ratio 4/3 becomes 400 by 300.
	 */
	private RectF getRatioRect(float ratio) {
		
		float w = mRect.width();
		float h = w / ratio;
		
		RectF r = new RectF();
		r.left = mRect.left;
		r.top = mRect.top;
		r.right = mRect.right;
		r.bottom = r.top + h;
		
		return r;
	}

	/**
	 * Called before the camera view is added, so the black view lies underneath it and shows only
	 * where the camera view does not cover the frame.
	 */
	private void addBlackMarginForCamera() {
		if (needBlackMarginInObject()) {
			mBlackMarginView = new View(mActivity);
			mBlackMarginView.setLayoutParams(mBlackMarginLayoutParams);
			mBlackMarginView.setBackgroundColor(Color.BLACK);
			mViewGroup.addView(mBlackMarginView);
		}
	}

	/**
	 * Decides from the HasBlackMargin value stored with the recording, not from the current
	 * orientation, so playback keeps the bar layout the video was saved with.
	 */
	private void addBlackMarginForVideo() {
		Object[] args = { EXTRADATASTRING_HASBLACKMARGIN_KEY };
		String videoHasBlackMargin = (String) mInvoke(mObject, GETEXTRADATASTRING_FUNCTION, GETEXTRADATASTRING_FUNCTION_ARG_SIGNATURE, args); //mObject.getExtraDataString
		if (videoHasBlackMargin != null && videoHasBlackMargin.equals("true")) {
			mBlackMarginView = new View(mActivity);
			mBlackMarginView.setLayoutParams(mBlackMarginLayoutParams);
			mBlackMarginView.setBackgroundColor(Color.BLACK);
			mViewGroup.addView(mBlackMarginView);
		}
	}
	
	/**
	 * Builds the stored thumbnail and, as a side effect, records the bar layout in the object's
	 * extra data. With bars, the frame is filled black and the video is scaled into a centered
	 * band whose aspect is the frame's aspect inverted; src is recycled and replaced. The play
	 * icon is drawn at full size only when the frame is wider than VIDEO_MIN_SIZE_DP in pixels.
	 */
	private Bitmap overlayThumbnailAndIcon(Bitmap srcBitmap) {
		Bitmap videoThumbnailBmp;
		RectF thumbnailRect = new RectF();
		
		// Pixel inset of the play icon from the thumbnail's edge.
		int margin = (int) mActivity.getResources().getDimension(R.dimen.record_video_rect_margin);
		
		float videoWidth = 0;
		float videoHeight = 0;
		float videoBarWidth = 0;
		float videoMargin = 0;
		
		Object[] args = new Object[2];
		if (needBlackMarginInObject()) {
			args[0] = EXTRADATASTRING_HASBLACKMARGIN_KEY;
			args[1] = "true";
			
			mInvoke(mObject, SETEXTRADATASTRING_FUNCTION, SETEXTRADATASTRING_FUNCTION_ARG_SIGNATURE, args); //mObject.setExtraDataString
			
			// Portrait frame on a landscape screen: the band is the frame's width wide and width
			// squared over height tall. For 300 by 400 the band height is 225, the bars total 175,
			// and thumbnailRect is 0,87.5 to 300,312.5.
			if (mVideoFrameDirection) {
				float ratio = mRect.height() / mRect.width();
				videoWidth = mRect.width();
				videoHeight = videoWidth / ratio ;
				videoBarWidth = mRect.height() - videoHeight;
				videoMargin = videoBarWidth / 2;
				
				thumbnailRect.set(0, videoMargin, videoWidth, mRect.height()-videoMargin);
				
				args[0] = EXTRADATASTRING_BLACKMARGINLOCATION_KEY;
				args[1] = "topAndBottom";
				mInvoke(mObject, SETEXTRADATASTRING_FUNCTION, SETEXTRADATASTRING_FUNCTION_ARG_SIGNATURE, args); //mObject.setExtraDataString
				
			} else {
				// Landscape frame on a portrait screen: the band is the frame's height tall and
				// height squared over width wide. For 400 by 300 the band is 225 wide with 87.5 on
				// each side, giving 87.5,0 to 312.5,300.
				float ratio = mRect.width() / mRect.height();
				videoHeight = mRect.height();
				videoWidth = videoHeight / ratio;
				videoBarWidth = mRect.width() - videoWidth;
				videoMargin = videoBarWidth / 2;
				
				thumbnailRect.set(videoMargin, 0, mRect.width()-videoMargin, videoHeight);
				
				args[0] = EXTRADATASTRING_BLACKMARGINLOCATION_KEY;
				args[1] = "leftAndRight";
				mInvoke(mObject, SETEXTRADATASTRING_FUNCTION, SETEXTRADATASTRING_FUNCTION_ARG_SIGNATURE, args); //mObject.setExtraDataString
			}
			
			// thumbnailRect is relative to the new bitmap, which has mRect's size, not to the
			// screen.
			videoThumbnailBmp = overlayBackgroundMargin(srcBitmap, mRect, thumbnailRect);
			SorUtils.recycleBitmap(srcBitmap);
		} else {
			// "false" is written explicitly, so recording again clears an older "true"; the
			// location key keeps its old value.
			args[0] = EXTRADATASTRING_HASBLACKMARGIN_KEY;
			args[1] = "false";
			mInvoke(mObject, SETEXTRADATASTRING_FUNCTION, SETEXTRADATASTRING_FUNCTION_ARG_SIGNATURE, args); //mObject.setExtraDataString
			
			videoThumbnailBmp = srcBitmap;
		}
		
		// Only the frame width is compared; at or below this size overlayIconSmallVideo draws an
		// icon scaled to a fifth of the bitmap.
		float minSize = ObjectUtil.convertDpToPx(mActivity, VIDEO_MIN_SIZE_DP); // dpToPx
		RectF marginRect = new RectF(thumbnailRect.left+margin, thumbnailRect.top +margin, videoMargin-margin, videoMargin-margin);
		if (mRect.width() > minSize) {
			videoThumbnailBmp = ObjectUtil.overlayVideoPlayIcon(mActivity, videoThumbnailBmp, mRect, marginRect);
			
		} else {
			videoThumbnailBmp = overlayIconSmallVideo(videoThumbnailBmp, mRect, marginRect); 
		}
		
		return videoThumbnailBmp;
	}
	
	/**
	 * restart is true when an existing frame is recorded again, and mRect is then kept. When it is
	 * false the dragged frame is reshaped to the camera preview's aspect and written back to the
	 * object. Returns false only if the camera view fails to initialize; the dummy view has
	 * already been added by then and stays until clearResources.
	 */
	private boolean startCameraView(boolean restart) {
		boolean started = false;

		// A clickable view the size of the whole group, so touches on the rest of the canvas are
		// consumed while recording.
		mDummyView = new View(mActivity);
		mDummyLayoutParams = new RelativeLayout.LayoutParams(mViewGroup.getWidth(), mViewGroup.getHeight());
		mDummyView.setLayoutParams(mDummyLayoutParams);
		mViewGroup.addView(mDummyView);

		mDummyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v(TAG, "DummyView onClick is called");
			}
		});

		mCameraView = new VideoFrameView(mActivity, mViewGroup);
		
		if (!mCameraView.getInitialize()) {
			Log.v(TAG, "CameraView initialize is failed");
		} else {
			
			addBlackMarginForCamera();
			if (!restart) {
				Point size = mCameraView.getPreviewSize();
				
				
				// In portrait the ratio is y over x, so a 640 by 480 preview on a 400 wide frame
				// gives 0.75 and a height of about 533. In landscape it is x over y, giving 4/3
				// and a height of 300.
				if(getDirection()){
					mRect = getRatioRect((float)size.y / (float)size.x);
				}else{
					mRect = getRatioRect((float)size.x / (float)size.y);
				}
				
				setRect(mRect);
				
				// The object keeps its rect in its own coordinates, so the view rect is converted
				// before it is stored.
				Object[] args = { convertAbsolute(mRect), true };
				mInvoke(mObject, SETRECT_FUNCTION, SETRECT_FUNCTION_ARG_SIGNATURE, args); //mObject.setRect
			}
			
			// Added after the black view so it draws above it.
			mCameraView.requestFocusFromTouch();
			mCameraView.setLayoutParams(mCameraViewLayoutParams);
			mCameraView.setZOrderMediaOverlay(true);
			mViewGroup.addView(mCameraView);

			// Every failure path cancels with 0 for a new frame and 1 for a re-recording, the same
			// codes used elsewhere.
			VideoFrameView.OnCameraFrameListener listener = new VideoFrameView.OnCameraFrameListener() {
				@Override
				public void onCancelCameraFrameListener() {
					Log.v(TAG, "CameraView onCancel is called");
					if(!restart){
						cancel(0);
					}else{
						cancel(1);
					}
				}

				@Override
				public void onCompleteCameraFrameListener(String filePath) {
					if (filePath == null) {
						Log.v(TAG, "complete filePath is null");
						if(!restart){
							cancel(0);
						}else{
							cancel(1);
						}
					} else {
						
						mVideoFilePath = filePath;
						
						Bitmap srcBitmap = null;
						Bitmap videoThumbnailBmp = null;
						
						// MINI_KIND thumbnail of the file just saved; null if it cannot be
						// produced, which cancels instead of storing an empty frame.
						srcBitmap = ThumbnailUtils.createVideoThumbnail( mVideoFilePath, Thumbnails.MINI_KIND); 
						if (srcBitmap == null) {
							Log.v(TAG, "The bitmap of video is null");
							if(!restart){
								cancel(0);
							}else{
								cancel(1);
							}
						} else {
							
							// Also writes HasBlackMargin and the bar location into the object.
							videoThumbnailBmp = overlayThumbnailAndIcon(srcBitmap);
							if (videoThumbnailBmp == null) {
								Log.v(TAG, "PlayVideoBimtap Result Bitmap  is null");
								if(!restart){
									cancel(0);
								}else{
									cancel(1);
								}
							} else {
								
								// The path is written only once a thumbnail exists, and start
								// treats the presence of a path as playback mode.
								Object[] args = { EXTRADATASTRING_VIDEOPATH_KEY, mVideoFilePath };	
								mInvoke(mObject, SETEXTRADATASTRING_FUNCTION, SETEXTRADATASTRING_FUNCTION_ARG_SIGNATURE, args); //mObject.setExtraDataString
								
								
								args = new Object[]{videoThumbnailBmp};
								mInvoke(mObject, SETIMAGE_FUNCTION, SETIMAGE_FUNCTION_ARG_SIGNATURE, args); //mObject.setImage
								
								args = new Object[]{1};
								mInvoke(mObject, SETRESIZEOPTION_FUNCTION, SETRESIZEOPTION_FUNCTION_ARG_SIGNATURE, args); //mObject.setResizeOption
								
								// The listener is notified with the final rect; then the local
								// thumbnail is recycled and complete removes the views and reports
								// completion.
								mListener.onObjectUpdated(mRect, mObject);
								SorUtils.recycleBitmap(videoThumbnailBmp);
								complete();
							}
						}
					}
				}
			};
			mCameraView.setOnCompleteCameraFrameListener(listener);
			started = true;
		}
		return started;
	}

	/**
	 * @brief Overlays the background margin (letterbox) on a bitmap. You have to call android.graphics.Bitmap.recycle() after the input bitmap would not be used anymore.
	 * 
	 * @param srcBitmap
	 *            the bitmap that need to overlay letterbox.
	 * @param objectRect
	 *            the rect info of object container.
	 * @param thumbnailRect
	 *            the rect info of thumbnail, but same with the rect of camera preview.
	 * @return the bitmap with letterbox, or null if the input bitmap is null or memory runs out
	 */
	public static Bitmap overlayBackgroundMargin(Bitmap srcBitmap, RectF objectRect, RectF thumbnailRect) {

		// The result has the object's size and is filled black; src is scaled with filtering into
		// thumbnailRect, and anything outside that rect stays black. src is never recycled here,
		// and OutOfMemoryError turns into a null result.
		Bitmap bitmap = null;
		if (srcBitmap == null) {
			Log.e(TAG, "overlayBackgroundMargin(), bitmap null");
		} else {
			try {
				bitmap = Bitmap.createBitmap((int) objectRect.width(), (int) objectRect.height(), Bitmap.Config.ARGB_8888);

				if (bitmap == null) {
					Log.v(TAG, "The bitmap of result is null. out fo memory");
				} else {
					Canvas canvas = new Canvas(bitmap);
					canvas.drawColor(Color.BLACK);

					Rect srcRect = new Rect();
					srcRect.set(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());

					Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

					canvas.drawBitmap(srcBitmap, srcRect, thumbnailRect, paint);
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				bitmap = null;
			}
		}
		return bitmap;
	}

	/**
	 * Copies src into a new bitmap of the same size, then draws the play icon from the
	 * application's drawable resources near the top-right corner. Returns null if the package
	 * manager or resources are unavailable, the drawable is not found, or src is null; src is
	 * recycled only on success.
	 */
	private Bitmap overlayIconSmallVideo(Bitmap srcBitmap, RectF rect, RectF marginRect) {
		Bitmap playBitmap = null;

		PackageManager PM = mActivity.getPackageManager();

		Resources res;
		if (PM == null) {
			Log.v(TAG, "PackageManager is null");
		} else {
			try {
				res = PM.getResourcesForApplication("com.samsung.android.snote");
			} catch (PackageManager.NameNotFoundException e) {
				Log.v(TAG, "Resource not found");
				e.printStackTrace();
				return null;
			}

			int imageID = res.getIdentifier(VIDEOPLAY_IMAGE_NAME, "drawable", "com.samsung.android.snote");
			if (imageID == 0) {
				Log.v(TAG, "PlayVideo Resource not found");
			} else {
				if (srcBitmap == null) {
					Log.v(TAG, "bitmap is null");
				} else {
					playBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(playBitmap);

					Rect srcRect = new Rect();
					srcRect.set(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());

					Rect dstRect = new Rect();
					dstRect.set(0, 0, playBitmap.getWidth(), playBitmap.getHeight());

					Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

					canvas.drawBitmap(srcBitmap, srcRect, dstRect, paint);

					Bitmap res_bitmap = BitmapFactory.decodeResource(res, imageID);

					srcRect.set(0, 0, res_bitmap.getWidth(), res_bitmap.getHeight());
					int width = playBitmap.getWidth() / 5;
					int height = playBitmap.getHeight() / 5;
					// icon size is the smaller of a fifth of the width and height
					if (height < width) {
						width = height;
					}
					// For a 200 by 150 bitmap the fifths are 40 and 30, so the icon is a 30 pixel
					// square whose right edge sits marginRect.left in from the bitmap's right
					// edge.
					dstRect.left = playBitmap.getWidth() - width - (int) marginRect.left;
					dstRect.top = (int) marginRect.top;
					dstRect.right = dstRect.left + width;
					dstRect.bottom = dstRect.top + width;

					dstRect.set(playBitmap.getWidth() - width - (int) marginRect.left, (int) marginRect.top,
							dstRect.left + width, dstRect.top + width);

					canvas.drawBitmap(res_bitmap, srcRect, dstRect, paint);

					SorUtils.recycleBitmap(srcBitmap);
				}

			}
		}
		return playBitmap;
	}

	/**
	 * Needs mVideoViewLayoutParams from setRect. If the params are missing, or full-screen mode
	 * was chosen, no inline player is added.
	 */
	private void startVideoView() {
		if (mActivity == null || mVideoViewLayoutParams == null) {
		} else {
			if (mIsFullScreenMode) { // full screen mode
				Log.d(this, "startVideoView(), FullScreenMode play");
			} else {
				mVideoView = new VideoView(mActivity);

				if (mVideoView == null) {
					Log.v(TAG, "VideoView is null.");
				} else {
					// The bars go in first so the video view, added afterwards, draws on top of
					// the black view.
					addBlackMarginForVideo();

					mVideoView.requestFocusFromTouch();
					mVideoView.setVideoPath(mVideoFilePath);
					mVideoView.setLayoutParams(mVideoViewLayoutParams);
					mVideoView.setZOrderMediaOverlay(true);
					mVideoView.setBackgroundColor(Color.TRANSPARENT);
					mViewGroup.addView(mVideoView);
					// Audio focus is requested after playback starts, and the result is ignored,
					// so a refusal does not stop the video.
					mVideoView.start();
					requestAudioFocus();

					// Reaching the end of the file ends the session through complete, which
					// removes the player.
					mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							complete();
						}
					});

					// Each press toggles between pause and play; returning true keeps every
					// gesture on the video view.
					mVideoView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								if (mVideoView.isPlaying() && mVideoView.canPause()) {
									mVideoView.pause();
								} else {
									mVideoView.start();
								}
							}
							return true;
						}
					});
				}

			}
		}
	}

	/**
	 * @brief Stops video frame object.
	 * 
	 * @param cancel
	 *            If true, the camera recording is not completed before the resources are cleared. Otherwise, the camera view is completed first.
	 */

	@Override
	public void stop(boolean cancel) {
		// Both values remove all views; only false also asks the camera view to complete its
		// recording first.
		clearResources(cancel);
	}

	/**
	 * @brief Shows the object again and clears resources used by this class.
	 * 
	 * This function performs the following tasks.
	 * <ol>
	 * <li>Makes the object visible and notifies the update. <li>Removes the draw view, video view and dummy view. <li>Completes the camera view unless canceled, then removes it. <li>Removes BlackMargin view for object. <li>Abandons audio focus. <li>Clears the activity and the audio manager.
	 * </ol>
	 */

	public void clearResources(boolean cancel) {

		// Restores the object's visibility and notifies the listener first, so mListener and
		// mObject must already be set.
		setVisibleObject(true);

		if (mDrawView != null) {
			mViewGroup.removeView(mDrawView);
			mDrawView = null;
		}

		if (mVideoView != null) {
			mViewGroup.removeView(mVideoView);
			mVideoView = null;
		}

		if (mDummyView != null) {
			mViewGroup.removeView(mDummyView);
			mDummyView = null;
		}
		// Completion is requested while the camera's listener is still attached; the listener is
		// detached right after.
		if (mCameraView != null && !cancel) {
			mCameraView.complete();
		}

		if (mCameraView != null) {
			mCameraView.setOnCompleteCameraFrameListener(null);
			mViewGroup.removeView(mCameraView);
			mCameraView = null;
		}

		if (mBlackMarginView != null) {
			mViewGroup.removeView(mBlackMarginView);
			mBlackMarginView = null;
		}

		if (mNotiFullDialog != null) {
			mNotiFullDialog.dismiss();
			mNotiFullDialog = null;
		}

		abandonAudioFocus();

		// With the activity gone, another start on this instance fails until onLoad runs again.
		mActivity = null;
		mAudioManager = null;
	}

	/**
	 * Bars are needed exactly when screen and frame orientation differ, as set by
	 * initDirectionVariable.
	 */
	private boolean needBlackMarginInObject() {
		if (mScreenDirection != mVideoFrameDirection) {
			return true;
		} 
		return false;
	}

	/**
	 * Returns true while the notice dialog shows. It also returns true when, with no video view or
	 * a playing one, the frame reaches outside the window and the recorded file exists; it then
	 * sets mIsFullScreenMode and opens the dialog. On a 1080 wide window, a right edge of 1100.7
	 * floors to 1100 and triggers it, while 1080.9 floors to 1080 and does not.
	 */
	private boolean needFullScreen() {
		boolean isNeed = true;
		if (mNotiFullDialog != null && mNotiFullDialog.isShowing()) {
			return isNeed;
		} else if (mVideoView == null || mVideoView.isPlaying()) {
			
			Point sizeWindow = ObjectUtil.getSizeBaseOnWindow(mActivity);
			
			// Reset on each check, so a rect back inside the window falls back to inline playback.
			mIsFullScreenMode = false;
			
			if (mRect.left < 0 || mRect.top < 0 || Math.floor(mRect.right) > sizeWindow.x || Math.floor(mRect.bottom) > sizeWindow.y) {
				Log.d(this, "needFullScreen(), true");
				if (mVideoFilePath == null) {
					Log.d(this, "needFullScreen(), videoPath null");
					return false;
				}
				File videoFile = new File(mVideoFilePath);
				if (!videoFile.exists()) {
					
				} else {
					mIsFullScreenMode = true;
					fullPopupDialog();
					return isNeed;
				}
			}
		}
		isNeed = false;
		return isNeed;
	}

	/**
	 * @brief Moves and resizes partial area of view for displaying CameraView or Video.
	 * 
	 * Sets the size and position of partial area of view for displaying CameraView or Video to move or resize of rectangle.
	 * 
	 * @param[in] rect
	 *            The rectangle.
	 */

	@Override
	public void setRect(RectF rect) {
		// Stored even when needFullScreen returns true; in that case no layout params change.
		mRect = rect;

		if (!needFullScreen()) {
			// Same-orientation frames give the camera mRect as it is. Otherwise the black view
			// takes mRect and the camera gets a centered band with the frame's aspect inverted.
			if (!needBlackMarginInObject()) {
				mCameraViewLayoutParams = new RelativeLayout.LayoutParams((int) mRect.width(), (int) mRect.height());
				mCameraViewLayoutParams.setMargins((int) mRect.left, (int) mRect.top, 0, 0);
			} else {
				mBlackMarginLayoutParams = new RelativeLayout.LayoutParams((int) mRect.width(), (int) mRect.height());
				mBlackMarginLayoutParams.setMargins((int) mRect.left, (int) mRect.top, 0, 0);

				// Landscape screen with a portrait frame: a full-width band, width squared over
				// height tall; 300 by 400 gives 300 by 225 shifted down 87.5.
				if (mScreenDirection == DIRECTION_LANDSCAPE) {
					float w = rect.width();
					float h = rect.width() / (rect.height() / rect.width());
					float margin = (rect.height() - h) / 2;
					mCameraViewLayoutParams = new RelativeLayout.LayoutParams((int) w, (int) h);
					mCameraViewLayoutParams.setMargins((int) mRect.left, (int) (mRect.top + margin), 0, 0);

				} else {
					// Portrait screen with a landscape frame: a full-height band, height squared
					// over width wide; 400 by 300 gives 225 by 300 shifted right 87.5.
					float h = rect.height();
					float w = rect.height() / (rect.width() / rect.height());
					float margin = (rect.width() - w) / 2;
					mCameraViewLayoutParams = new RelativeLayout.LayoutParams((int) w, (int) h);
					mCameraViewLayoutParams.setMargins((int) (mRect.left + margin), (int) mRect.top, 0, 0);
				}
			}

			// The video layout follows the bar layout saved with the recording, not the current
			// orientation.
			if (mVideoHasBlackMargin != null && mVideoHasBlackMargin.equals("true")) {

				mBlackMarginLayoutParams = new RelativeLayout.LayoutParams((int) mRect.width(), (int) mRect.height());
				mBlackMarginLayoutParams.setMargins((int) mRect.left, (int) mRect.top, 0, 0);
				
				if (mLocationBlackMargin != null && mLocationBlackMargin.equals("topAndBottom")) {

					// topAndBottom uses the same band as the landscape-screen camera case; 300 by
					// 400 gives 300 by 225 at top plus 87.5.
					float w = rect.width();
					float h = rect.width() / (rect.height() / rect.width());
					float margin = (rect.height() - h) / 2;
					mVideoViewLayoutParams = new RelativeLayout.LayoutParams((int) w, (int) h);
					mVideoViewLayoutParams.setMargins((int) mRect.left, (int) (mRect.top + margin), 0, 0);
				} else {
					// For any other stored location the local names are swapped. The layout width
					// is height squared over width and the layout height is the full rect height,
					// so 400 by 300 gives 225 by 300 shifted right 87.5.
					float w = rect.height();
					float h = rect.height() / (rect.width() / rect.height());
					float margin = (rect.width() - h) / 2;
					mVideoViewLayoutParams = new RelativeLayout.LayoutParams((int) h, (int) w);
					mVideoViewLayoutParams.setMargins((int) (mRect.left + margin), (int) mRect.top, 0, 0);
				}
				
			} else {
				mVideoViewLayoutParams = new RelativeLayout.LayoutParams((int) mRect.width(), (int) mRect.height());
				mVideoViewLayoutParams.setMargins((int) mRect.left, (int) mRect.top, 0, 0);
			}
			// Views not created yet are skipped; they take these params when they are added.
			if(mCameraView != null){
				mCameraView.setLayoutParams(mCameraViewLayoutParams);
			}
			if(mVideoView != null){
				mVideoView.setLayoutParams(mVideoViewLayoutParams);
			}

			if ((mBlackMarginView != null) && (mBlackMarginLayoutParams != null)) {
				mBlackMarginView.setLayoutParams(mBlackMarginLayoutParams);
			}
			
			// Sized to the group, not to the rect, so the dummy view keeps covering the whole
			// area.
			mDummyLayoutParams = new RelativeLayout.LayoutParams(mViewGroup.getWidth(), mViewGroup.getHeight());
			if(mDummyView != null){
				mDummyView.setLayoutParams(mDummyLayoutParams);
			}
		}
	}

	/**
	 * Both buttons end the session with cancel(1). OK first passes the file path to another app
	 * through an ACTION_VIEW intent with a video MIME type.
	 */
	private void fullPopupDialog() {

		AlertDialog.Builder notiFullDialog = new AlertDialog.Builder(mActivity, 4);
		notiFullDialog.setTitle(mActivity.getString(R.string.string_play_video));
		notiFullDialog.setMessage(mActivity.getString(R.string.string_this_video_will_play_in_full_screen_player));
		notiFullDialog.setPositiveButton(mActivity.getString(R.string.string_ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The activity may already be cleared if the session was stopped while the dialog
				// was open.
				if (mActivity != null) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(mVideoFilePath)), "video/*");
					mActivity.startActivity(intent);
				}
				cancel(1);
			}
		});
		notiFullDialog.setNegativeButton(mActivity.getString(R.string.string_cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancel(1);
			}
		});
		mNotiFullDialog = notiFullDialog.create();
		mNotiFullDialog.show();
	}

	/**
	 * @brief Registers UpdateListener used in SpenObjectBase
	 * 
	 *        This function registers UpdateListener.
	 * 
	 * @param[in] listener
	 *            The UpdateListener instance will be registered.
	 */
	@Override
	public boolean setListener(UpdateListener listener) {
		// A null listener is refused and the previous one kept, since cancel, complete and
		// setVisibleObject call mListener without a check.
		if (listener == null) {
			return false;
		}

		mListener = listener;
		return true;
	}

	/**
	 * Calls a public method by name on obj's runtime class, matching parmTypes exactly; null
	 * parmTypes means no parameters. Lookup, access, argument and target failures are printed and
	 * return null, so callers cannot tell a failure from a null result. obj must not be null.
	 */
	private Object mInvoke(Object obj, String fnName, Class<?>[] parmTypes, Object... args) {
		try {
			Method method = obj.getClass().getMethod(fnName, parmTypes);
			return method.invoke(obj, args);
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

	/** @copydoc ObjectRuntimeInterface:getNativeHandle() */
	@Override
	public int getNativeHandle() {
		return 0;
	}

	/** @copydoc ObjectRuntimeInterface:getPrivateKeyHint() */
	@Override
	public String getPrivateKeyHint() {
		return null;
	}

	/** @copydoc ObjectRuntimeInterface:getProperty() */
	@Override
	public void getProperty(Bundle arg0) {
	}

	/** @copydoc ObjectRuntimeInterface:getType() */
	@Override
	public int getType() {
		return 1;
	}

	/** @copydoc ObjectRuntimeInterface:onTouchEvent(android.view.MotionEvent) */
	@Override
	public void onTouchEvent(MotionEvent event) {
	}

	/** @copydoc ObjectRuntimeInterface:setProperty() */
	@Override
	public void setProperty(Bundle arg0) {
	}

	/** @copydoc ObjectRuntimeInterface:unlock(java.lang.String) */
	@Override
	public boolean unlock(String arg0) {
		return true;
	}

	/** Called by clearResources(). */
	public boolean abandonAudioFocus() {
		// True only when the manager reports the request granted; false also when the manager has
		// already been dropped.
		boolean isSuccessRequest = false;

		if (mAudioManager == null) {
			Log.e(this, "abandonAudioFocus(), mAudioManager null");
		} else {
			int res = mAudioManager.abandonAudioFocus(mAudioFocusListener);
			isSuccessRequest = (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == res);
		}

		return isSuccessRequest;
	}

	/** Called by startVideoView(). */
	public boolean requestAudioFocus() {
		boolean isSuccessRequest = false;

		if (mAudioManager == null) {
			Log.e(this, "requestAudioFocus(), mAudioManager null");
		} else {
			// Asks for lasting focus on the music stream; mAudioFocusListener gets later changes
			// until abandonAudioFocus.
			int res = mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

			if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				isSuccessRequest = true;
				Log.d(this, "requestFocus() Successfull to request audioFocus listener");
			} else {
				isSuccessRequest = false;
				Log.d(this, "requestFocus() Failure to request focus listener");
			}
		}

		return isSuccessRequest;
	}
	
	/**
	 * Reverses the view transform: subtract the visible frame origin, divide by the zoom ratio,
	 * add the pan. With start x 100, ratio 2 and pan x 50, a view left of 300 becomes 150.
	 */
	private RectF convertAbsolute(RectF relativeRect){
		RectF dstRect = new RectF();
		dstRect.left = ((relativeRect.left - mStartFramePosition.x) / mRatio) + mPan.x;
		dstRect.right = ((relativeRect.right - mStartFramePosition.x) / mRatio) + mPan.x;
		dstRect.top = ((relativeRect.top - mStartFramePosition.y) / mRatio) + mPan.y;
		dstRect.bottom = ((relativeRect.bottom - mStartFramePosition.y) / mRatio) + mPan.y;
		return dstRect;
	}

	/**
	 * Full-size overlay for dragging out a new frame; its result comes back through
	 * mDrawViewListener.
	 */
	private void startDrawingRect() {
		mDrawView = new DrawView(mActivity);
		mDrawViewLayoutParams = new RelativeLayout.LayoutParams(mViewGroup.getWidth(), mViewGroup.getHeight());
		mDrawView.setLayoutParams(mDrawViewLayoutParams);
		mDrawView.setDrawViewListener(mDrawViewListener);
		mViewGroup.addView(mDrawView);
	}

	/**
	 * The camera is cancelled before stop(true), so its recording is dropped, not completed; the
	 * listener hears of the cancel after the views are gone.
	 */
	void cancel(int action) {
		if (mCameraView != null) {
			mCameraView.cancel();
		}
		stop(true);
		mListener.onCanceled(action, mObject);
	}

	/**
	 * stop(true) removes any camera view without asking it to complete; then the listener is told
	 * the session finished.
	 */
	void complete() {
		stop(true);
		mListener.onCompleted(mObject);
	}
	
	/**
	 * True when the display width does not exceed its height, the DIRECTION_PORTRAIT value.
	 */
	private boolean getDirection(){
		WindowManager wm = mActivity.getWindowManager();
		Display display = wm.getDefaultDisplay();
		Point p = new Point();
		display.getSize(p);
		return p.x <= p.y;
	}
	
	
	/**
	 * Sets the object's visibility by reflection and always notifies the listener with the current
	 * mRect, so mListener must be set.
	 */
	private void setVisibleObject(boolean isVisible) {
		Object[] args = { isVisible };
		mInvoke(mObject, SETVISIBILITY_FUNCTION, SETVISIBILITY_FUNCTION_ARG_SIGNATURE, args); //mObject.setVisibility 
		mListener.onObjectUpdated(mRect, mObject);
	}

	/**
	 * View that lets the user drag out the video frame rectangle in a fixed 4:3 ratio.
	 */
	private static class DrawView extends View {
		/**
		 * Gives either the final dragged rect or one of the CANCEL_CAUSE codes.
		 */
		interface OnDrawViewListener {
			void onComplete(RectF rect);
			void onCancel(int resultCode);
		}
		

		/**
		 * Long side over short side: on portrait screens frames become 3 wide by 4 tall, on
		 * landscape screens 4 wide by 3 tall.
		 */
		private final static float ratio = (float) 4 / (float) 3;
		private RectF canvasRect;
		private RectF ratioRect = new RectF();
		/**
		 * Window area from the origin, intersected with canvasRect to give mFrameMovableRect, the
		 * area the frame is pushed back into.
		 */
		private final RectF mRectMultiWindow;
		private RectF mFrameMovableRect;
		private final Paint outlinePaint = new Paint();
		/**
		 * Holds only the diagonal from the press point to the latest point; its bounds give the
		 * raw drag rectangle.
		 */
		private final Path path = new Path();
		/**
		 * A transparent fill with SRC mode replaces the pixels under the rect instead of blending
		 * with them, clearing the frame's interior.
		 */
		private final Paint transparentPaint = new Paint();
		OnDrawViewListener mDrawViewListener;
		/**
		 * Press point; the frame grows away from it, so it decides which edges move in
		 * updateRatioRect and the adjust methods.
		 */
		private final PointF startPoint = new PointF();
		private final PointF movePoint = new PointF();
		private final Activity mActivity;

		/**
		 * Constructor function just makes object for Activity and initializes basic data.
		 * 
		 * @param context
		 */
		public DrawView(Activity context) {
			super(context);

			/** Initializes Activity object */
			mActivity = context;

			/** Initializes basic data and objects. */
			transparentPaint.setColor(Color.TRANSPARENT);
			transparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

			outlinePaint.setStyle(Paint.Style.STROKE);
			outlinePaint.setStrokeJoin(Paint.Join.ROUND);
			outlinePaint.setStrokeCap(Paint.Cap.ROUND);
			outlinePaint.setAntiAlias(true);
			outlinePaint.setColor(-13661482);
			outlinePaint.setStrokeWidth(10);

			Point pageSize = ObjectUtil.getSizeBaseOnPageDoc(context);
			
			canvasRect = ObjectUtil.convertRelative(new RectF(0, 0, pageSize.x, pageSize.y));
			
			WindowManager wm = mActivity.getWindowManager();
			Display display = wm.getDefaultDisplay();
			
			Point p = new Point();
			display.getSize(p);
			// Window rectangle at the origin, in the same view coordinates as canvasRect.
			mRectMultiWindow = new RectF(0,0,ObjectUtil.getSizeBaseOnWindow(mActivity).x,ObjectUtil.getSizeBaseOnWindow(mActivity).y);
			
			// Needs canvasRect and mRectMultiWindow, so it must stay after both are set.
			getFrameMovableRect();
			
		}

		void setDrawViewListener(OnDrawViewListener drawViewListener) {
			mDrawViewListener = drawViewListener;
		}

		/**
		 * Edge-by-edge intersection of the window and canvas rects; a window of 0,0,1080,1920 and
		 * a canvas of 40,100,1040,2400 give 40,100,1040,1920.
		 */
		private void getFrameMovableRect(){
			mFrameMovableRect = new RectF();
			
			mFrameMovableRect.left = mRectMultiWindow.left < canvasRect.left ? canvasRect.left : mRectMultiWindow.left ; 
			mFrameMovableRect.top = mRectMultiWindow.top < canvasRect.top ? canvasRect.top : mRectMultiWindow.top;
			mFrameMovableRect.right = mRectMultiWindow.right >canvasRect.right ? canvasRect.right : mRectMultiWindow.right;
			mFrameMovableRect.bottom = mRectMultiWindow.bottom >canvasRect.bottom ? canvasRect.bottom : mRectMultiWindow.bottom;
			
		}

	
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Outline first, then the SRC clear, which wipes the inner half of the stroke and
			// everything inside, leaving only the outer half of the stroke visible.
			canvas.drawRect(ratioRect, outlinePaint);
			canvas.drawRect(ratioRect, transparentPaint);
			
					
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			boolean result = false;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A press outside the canvas has already reported OUT_OF_VIEW when false is
				// returned, so this view gets no further events of that gesture.
				startPoint.set(event.getX(), event.getY());
				path.rewind();
				path.moveTo(startPoint.x, startPoint.y);
				
				if(!isPointInsideCanvas(startPoint)){
					return result;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Rebuilt on each move so the path holds only the current diagonal.
				path.rewind();
				path.moveTo(startPoint.x, startPoint.y);
				movePoint.set(event.getX(), event.getY());
				path.lineTo(movePoint.x, movePoint.y);
				break;
			case MotionEvent.ACTION_UP:
				// The check uses ratioRect from the last move, and onComplete receives that rect
				// before the up point is applied below.
				if (!needCancelVideoFrame()) { // check the size of rect
					path.rewind();
					path.moveTo(startPoint.x, startPoint.y);
					path.lineTo(event.getX(), event.getY());
					mDrawViewListener.onComplete(ratioRect);
				} else { // Rect is too small or out of view
					return result;
				}
				break;

			default:
				break;
			}
			// Reached for down, move and an accepted up. The diagonal's bounds become the raw
			// rect, which updateRatioRect then forces to the fixed ratio and moves into the
			// allowed area.
			path.computeBounds(ratioRect, true);
			result = true;
			updateRatioRect();
			invalidate();
			return result;
		}
		

		private boolean isPointInsideCanvas(PointF point) {
			boolean result = false;
			// Zero-size rect at the touch point, converted by SorUtils into absolute coordinates
			// before the canvas test.
			RectF absoluteVideoRect = SorUtils.convertAbsolute(new RectF(point.x, point.y, point.x, point.y), false);
			if (!SorUtils.isRectInsideCanvas(mActivity, absoluteVideoRect)) {
				mDrawViewListener.onCancel(CANCEL_CAUSE_OUT_OF_VIEW);
			}else{
				result = true;
			}
			return result;
		}

		/** 영역이 너무 작거나 캔버스 영역 밖이면 return true; 아니면 return false;*/
		private boolean needCancelVideoFrame() {
			
			// Stays true unless both tests pass; the listener is told the cause before true is
			// returned, and the minimum of 10 applies to the converted absolute rect.
			boolean result = true;
			
			RectF absoluteVideoRect = SorUtils.convertAbsolute(ratioRect, false);
			if (!SorUtils.isRectInsideCanvas(mActivity, absoluteVideoRect)) {
				mDrawViewListener.onCancel(CANCEL_CAUSE_OUT_OF_VIEW);
			} else if((Math.abs(absoluteVideoRect.width()) < 10) || (Math.abs(absoluteVideoRect.height()) < 10)){
				mDrawViewListener.onCancel(CANCEL_CAUSE_TOO_SMALL);
			} else{
				result = false;
			}
			return result;
		}

		/**
		 * Clamps the frame into mFrameMovableRect one edge at a time, in the order right, bottom,
		 * left, top. After each clamp the other dimension is recomputed so the ratio holds.
		 * Starting from 0, at most two corrections run and the third call returns, so a frame
		 * larger than the area can still stick out. A frame with zero width and height is left
		 * alone.
		 */
		private void moveFrameInsideCanvas(int recursiveCount){
			recursiveCount++;
			if (recursiveCount > 2) {
				Log.d(this, "moveFrameInsideCanvas(), return");
				return;
			}
			if (ratioRect.width() != 0 || ratioRect.height() != 0) {
				if (ratioRect.right > mFrameMovableRect.right) {
					adjustFrameRightInsideCanvas();
					moveFrameInsideCanvas(recursiveCount);
				} else if (ratioRect.bottom > mFrameMovableRect.bottom) {
					adjustFrameBottomInsideCanvas();
					moveFrameInsideCanvas(recursiveCount);
				} else if (ratioRect.left < mFrameMovableRect.left) {
					adjustFrameLeftInsideCanvas();
					moveFrameInsideCanvas(recursiveCount);
				} else if (ratioRect.top < mFrameMovableRect.top) {
					adjustFrameTopInsideCanvas();
					moveFrameInsideCanvas(recursiveCount);
				}
			}

		}
		
		/**
		 * After the left or right edge was clamped, the height is recomputed from the new width:
		 * times 4/3 on portrait screens, divided by 4/3 on landscape. It grows away from the press
		 * point, so on portrait a frame clamped to 300 wide becomes 400 tall.
		 */
		private void adjustFrameBottomTopInsideCanvas() {
			if (mScreenDirection == DIRECTION_PORTRAIT) {
				if (ratioRect.bottom > startPoint.y) {
					ratioRect.bottom = ratioRect.top + ratioRect.width() * ratio;
				} else {
					ratioRect.top = ratioRect.bottom - ratioRect.width() * ratio;
				}
			} else {
				if (ratioRect.bottom > startPoint.y) {
					ratioRect.bottom = ratioRect.top + ratioRect.width() / ratio;
				} else {
					ratioRect.top = ratioRect.bottom - ratioRect.width() / ratio;
				}
			}

		}

		/**
		 * After the top or bottom edge was clamped, the width is recomputed: height divided by 4/3
		 * on portrait screens, times 4/3 on landscape. It is placed on the side away from the
		 * press point.
		 */
		private void adjustFrameLeftRightInsideCanvas() {
			if (mScreenDirection == DIRECTION_PORTRAIT) {
				if (ratioRect.right > startPoint.x) {
					ratioRect.right = ratioRect.left + ratioRect.height() / ratio;
				} else {
					ratioRect.left = ratioRect.right - ratioRect.height() / ratio;
				}
			} else {
				if (ratioRect.right > startPoint.x) {
					ratioRect.right = ratioRect.left + ratioRect.height() * ratio;
				} else {
					ratioRect.left = ratioRect.right - ratioRect.height() * ratio;
				}
			}
		}
		private void adjustFrameLeftInsideCanvas() {
			ratioRect.left = mFrameMovableRect.left;
			adjustFrameBottomTopInsideCanvas();
		}
		private void adjustFrameRightInsideCanvas() {
			ratioRect.right = mFrameMovableRect.right;
			adjustFrameBottomTopInsideCanvas();
		}

		private void adjustFrameTopInsideCanvas() {
			ratioRect.top = mFrameMovableRect.top;
			adjustFrameLeftRightInsideCanvas();
		}

		private void adjustFrameBottomInsideCanvas() {
			ratioRect.bottom = mFrameMovableRect.bottom;
			adjustFrameLeftRightInsideCanvas();
		}

		/**
		 * Forces the raw drag rect to the fixed ratio while keeping at least the dragged height.
		 * On portrait, width w gives height w times 4/3; if that is shorter than the drag, the
		 * height is kept and the width becomes height times 3/4, so a 300 by 500 drag becomes 375
		 * by 500. On landscape a 400 by 200 drag becomes 400 by 300.
		 */
		private void updateRatioRect() {
			
			float width = ratioRect.width();
			float height = ratioRect.height();
			float w = 0;
			float h = 0;
			// 4:3 ratio 
			RectF r = new RectF();

			r.set(ratioRect.left, ratioRect.top, ratioRect.right, ratioRect.bottom);

			if (mScreenDirection == DIRECTION_PORTRAIT) {
				w = r.width();
				h = w * ratio;
				r.right = r.left + w;
				r.bottom = r.top + h;

				if (r.height() < ratioRect.height()) {

					h = ratioRect.height();
					w = h / ratio;
				}
				
			} else {
				w = r.width();
				h = w / ratio; 
				r.right = r.left + w;
				r.bottom = r.top + h;

				if (r.height() < ratioRect.height()) {

					h = ratioRect.height();
					w = h * ratio;

				}
			}

			// The edge at the press point stays fixed: dragging right or down moves right or
			// bottom, and dragging left or up moves left or top.
			if (ratioRect.right > startPoint.x) {
				ratioRect.right = ratioRect.left + w;
			} else {
				ratioRect.left = ratioRect.right - w;
			}

			if (ratioRect.bottom > startPoint.y) {
				ratioRect.bottom = ratioRect.top + h;
			} else {
				ratioRect.top = ratioRect.bottom - h;
			}

			int recursiveCount = 0;
			moveFrameInsideCanvas(recursiveCount);

		}

		
	}
	
	/**
	 * Only a lasting loss ends playback, through complete; transient losses, with or without
	 * ducking, are only logged and the video keeps playing.
	 */
	private final AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				Log.v(TAG, "AudioFocus: received AUDIOFOCUS_GAIN");
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
				complete();
				Log.v(TAG, "AudioFocus: received AUDIOFOCUS_LOSS");
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				Log.v(TAG, "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				Log.v(TAG, "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");
				break;
			default:
				Log.e(TAG, "Unknown audio focus change code " + focusChange);
			}
		}
	};
	
	/**
	 * onComplete replaces the drag overlay with the camera: it removes the draw view, lays out the
	 * dragged rect with setRect, and startCameraView(false) reshapes it to the preview aspect. Any
	 * cancel from the drag step, whatever its cause, reaches the UpdateListener as action 0.
	 */
	private final DrawView.OnDrawViewListener mDrawViewListener = new DrawView.OnDrawViewListener() {
		@Override
		public void onComplete(RectF rect) {
			mViewGroup.removeView(mDrawView);
			mDrawView = null;

			setRect(rect);
			if (!startCameraView(false)) {
				Log.v(TAG, "Camera Start is failed");
				cancel(0);
			}
		}

		@Override
		public void onCancel(int resultCode) {
			Log.v(TAG, "VideoFrame canceled, state:" + resultCode);
			cancel(0);
		}

	};

}
