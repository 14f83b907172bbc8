/*
 * Lets a user record a video into a canvas object and play it back in place. When start finds no
 * stored video path, it adds a capture fragment. The fragment's result comes back through
 * mConnector, which writes the rect, a thumbnail with a play icon, the path and a non-rotatable
 * flag into the object. When a path exists, a click-catching view and a VideoView are layered over
 * the parent and playback starts. If the object's rect leaves the window and the file exists, a
 * dialog offers an external player instead. onLoad and setListener must run before start, since
 * mContext and mListener are used unchecked.
 */
package com.samsung.android.snote.model.plugin.objectruntime;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.samsung.android.sdk.pen.plugin.interfaces.SpenObjectRuntimeInterface;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.object.ObjectUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ObjectRuntimeRecordVideo implements SpenObjectRuntimeInterface
{
	public static final String UUID = "e0a4a9d0-e45f-11e2-a28f-0800200c9a66";

	Context mContext;
	/**
	 * Object handed to start; every read and write to it goes through mInvoke by method name, so
	 * its concrete type is never referenced.
	 */
	Object mObject;
	ViewGroup mViewGroup;
	/**
	 * Object bounds in parent coordinates, set by setRect or by onResult after conversion.
	 */
	private RectF mRect;
	UpdateListener mListener;
	VideoView mVideoView; 
	/**
	 * View sized to the whole parent and added below the video; a click on it ends the session
	 * with cancel(1).
	 */
	View mDummyView;
	/**
	 * Built only in setRect when needFullScreen returns false; addVideoView returns early while it
	 * is null.
	 */
	private RelativeLayout.LayoutParams mLayoutParams;
	private RelativeLayout.LayoutParams mDummyLayoutParams;
	String mVideoFilePath;

	/**
	 * Each name and parameter-type pair is looked up by mInvoke with getMethod on the object's
	 * class; a mismatch makes that call return null.
	 */
	private static final String SETIMAGE_FUNCTION = "setImage";
	private static final Class<?>[] SETIMAGE_FUNCTION_ARG_SIGNATURE = new Class<?>[] { Bitmap.class };
	private static final String SETRECT_FUNCTION = "setRect";
	private static final Class<?>[] SETRECT_FUNCTION_ARG_SIGNATURE = new Class<?>[] { RectF.class, boolean.class };
	private static final String GETEXTRADATASTRING_FUNCTION = "getExtraDataString";
	private static final Class<?>[] GETEXTRADATASTRING_FUNCTION_ARG_SIGNATURE = new Class<?>[] { String.class };
	private static final String SETEXTRADATASTRING_FUNCTION = "setExtraDataString";
	private static final Class<?>[] SETEXTRADATASTRING_FUNCTION_ARG_SIGNATURE = new Class<?>[] { String.class, String.class };
	/**
	 * Key under which the recorded file path is stored in the object's extra data; its absence at
	 * start means nothing has been recorded yet.
	 */
	private static final String EXTRADATASTRING_VIDEOPATH_KEY = "VideoPath";
	private static final String SETROTATABLE_FUNCTION = "setRotatable";
	private static final Class<?>[] SETROTATABLE_FUNCTION_ARG_SIGNATURE = new Class<?>[] { boolean.class };
	private static final String SETVISIBILITY_FUNCTION = "setVisibility";
	private static final Class<?>[] SETVISIBILITY_FUNCTION_ARG_SIGNATURE = new Class<?>[] { boolean.class };
	
	/**
	 * Fetched in start and set to null in clearResources, so focus calls after stop only log.
	 */
	private AudioManager mAudioManager = null;	
	/**
	 * While this dialog is showing, needFullScreen returns true at once, so setRect neither
	 * rebuilds the layout nor opens a second dialog.
	 */
	private AlertDialog mNotiFullDialog;
	/**
	 * Set by needFullScreen; when true, addVideoView skips the inline player.
	 */
	private boolean mIsFullScreenMode = false;

	@Override
	public void onLoad(Context context)
	{
		mContext = context;
		Log.d("mytag", "[VideoActiveObject] onLoad mContext " + mContext);
	}

	@Override
	public void getProperty(Bundle property)
	{
	}

	@Override
	public void start(Object object, RectF rect, PointF offset, float scale, PointF scaleCenter, ViewGroup parent)
	{
		Log.d("mytag", "[VideoActiveObject] onSelected()");

		mObject = object;
		mViewGroup = parent;
		// Null here, from a missing key or a failed reflective call, selects the recording branch
		// below.
		mVideoFilePath = (String) mInvoke(mObject, GETEXTRADATASTRING_FUNCTION, GETEXTRADATASTRING_FUNCTION_ARG_SIGNATURE, new Object[] { EXTRADATASTRING_VIDEOPATH_KEY });
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		// Must precede addVideoView, which needs mLayoutParams and mIsFullScreenMode; both come
		// from setRect through needFullScreen, which checks bounds here because mVideoView is
		// still null.
		setRect(rect);

		if (mVideoFilePath == null)
		{
			// Added with no container view; once attached it launches capture and reports back
			// through mConnector.
			ObjectRuntimeRecordVideoConnect connector = new ObjectRuntimeRecordVideoConnect();	
			connector.setObjectRuntimeRecordVideoListener(mConnector);
			// The cast requires the context given to onLoad to be an Activity.
			FragmentTransaction ft = ((Activity) mContext).getFragmentManager().beginTransaction();
			ft.add(connector, null);
			ft.commit();
		}
		else
		{
			addVideoView();
		}

	}

	@Override
	public void stop(boolean cancel)
	{
		clearResources(cancel);
	}
	
	/**
	 * Shows the object again, detaches both overlay views, dismisses the full-screen dialog and
	 * drops audio focus; reached from stop, cancel and a full audio-focus loss.
	 */
	public void clearResources(boolean cancel)
	{
		setVisibleObject(true);
		Log.d("mytag", "[VideoActiveObject] onUnselected()");
		if(mVideoView != null)
		{
			mVideoView.setVisibility(View.GONE);
			mViewGroup.removeView(mVideoView);
		}

		if(mDummyView != null)
		{
			mDummyView.setVisibility(View.GONE);
			mViewGroup.removeView(mDummyView);
		}

		if(mNotiFullDialog != null)
		{
			mNotiFullDialog.dismiss();
			mNotiFullDialog = null;
		}
		
		// Runs before the manager is cleared because abandonAudioFocus needs it.
		abandonAudioFocus();
		mAudioManager = null;
	}	

	@Override
	public void setRect(RectF rect)
	{
		// Layout is rebuilt only when needFullScreen returns false, and that check may open the
		// full-screen dialog. Sizes and margins are truncated to int: a rect of (10.7,
		// 20.2)-(310.9, 220.5) gives a 300x200 view at margins 10, 20.
		mRect = rect;
		if(!needFullScreen())
		{
			mLayoutParams = new RelativeLayout.LayoutParams((int)mRect.width(), (int)mRect.height());
			mLayoutParams.setMargins((int)mRect.left, (int)mRect.top, 0, 0);

			if (mVideoView != null)
			{
				// The click-catching view is resized to the parent's current size on every rect
				// change.
				mDummyLayoutParams = new RelativeLayout.LayoutParams(mViewGroup.getWidth(), mViewGroup.getHeight());
				mDummyView.setLayoutParams(mDummyLayoutParams);
				mVideoView.setLayoutParams(mLayoutParams);
			}
		}
	}

	@Override
	public void setProperty(Bundle property)
	{
	}

	@Override
	public int getNativeHandle()
	{

		return 0;
	}

	@Override
	public boolean setListener(UpdateListener listener)
	{
		mListener = listener;
		return true;
	}

	@Override
	public void onTouchEvent(MotionEvent event)
	{
	}

	@Override
	public void onUnload()
	{
	}

	@Override
	public boolean unlock(String privateKey)
	{
		return true;
	}

	@Override
	public String getPrivateKeyHint()
	{
		return null;
	}

	@Override
	public int getType()
	{
		return 1;
	}
	
	/**
	 * Returns true when the dialog is already showing, or when the rect leaves the window and the
	 * video file exists; in that case it also shows the dialog. Bounds are checked only while
	 * there is no video view or it is playing, so a paused view always yields false.
	 */
	private boolean needFullScreen()
	{
		boolean bNeedFlag = true;
		
		if(mNotiFullDialog != null && mNotiFullDialog.isShowing())
		{
			return bNeedFlag;
		}
		
		if(mVideoView == null || mVideoView.isPlaying())
		{
			Point sizeWindow = ObjectUtil.getSizeBaseOnWindow(mContext);
			// Cleared before each check so a rect that returns inside the window allows inline
			// playback again.
			mIsFullScreenMode = false;
			
			// The right and bottom edges are floored before comparing with the window size; for example, with
			// a width of 1080 a right edge of 1080.6 floors to 1080 and counts as inside.
			if(mRect.left < 0.0f || mRect.top < 0.0f || Math.floor(mRect.right) > sizeWindow.x || Math.floor(mRect.bottom) > sizeWindow.y)
			{
				Log.d(this, "needFullScreen(), true");
				
				// No path means no recording yet, so there is nothing to hand to an external
				// player.
				if(this.mVideoFilePath == null)
				{
					Log.d(this, "needFullScreen(), videoPath null");
					bNeedFlag = false;
					return bNeedFlag;
				}
				
				File videoFile = new File(mVideoFilePath);
				if(videoFile.exists())
				{
					mIsFullScreenMode = true;
					
					fullPopupDialog();
				}
				else
				{
					bNeedFlag = false;
				}
				
			}
			else
			{
				bNeedFlag = false;
			}
		}
		else
		{
			bNeedFlag = false;
		}
		
		return bNeedFlag;
	}

	private void fullPopupDialog()
	{
		AlertDialog.Builder notiFullDialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		notiFullDialog.setTitle(mContext.getString(R.string.string_play_video));
		notiFullDialog.setMessage(mContext.getString(R.string.string_this_video_will_play_in_full_screen_player));
		
		notiFullDialog.setPositiveButton(mContext.getString(R.string.string_ok), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if(mContext != null)
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(mVideoFilePath)), "video/*");
					mContext.startActivity(intent);
				}
				
				cancel(1);
			}
			
		});
		
		notiFullDialog.setNegativeButton(mContext.getString(R.string.string_cancel), new DialogInterface.OnClickListener() 
		{    
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				cancel(1);
			}
		});
		
		mNotiFullDialog = notiFullDialog.create();
		mNotiFullDialog.show();
	}
	
	// Calls a method of the runtime object by reflection; returns null on failure.
	private Object mInvoke(Object object, String function, Class<?>[] signature, Object... values)
	{
		Object result = null;
		try
		{
			Method method = object.getClass().getMethod(function, signature);
			result = method.invoke(object, values);
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Tears down views and audio focus through stop before the listener hears onCanceled with the
	 * given action.
	 */
	void cancel(int action)
	{
		stop(true);
		mListener.onCanceled(action, mObject);
	}

	private void addVideoView()
	{
		// Layout params stay null when the first setRect chose full screen, so no inline player is
		// built then.
		if (mContext == null || mLayoutParams == null) 
		{
			return;
		}
		
		if(mIsFullScreenMode)
		{
			Log.d(this, "startVideoView(), FullScreenMode play");
			return;
		}
		else
		{
			// The click-catching view is added before the video so the video sits above it; taps
			// outside the video reach this view and cancel.
			mDummyView = new View(mContext);
			mDummyLayoutParams = new RelativeLayout.LayoutParams(mViewGroup.getWidth(), mViewGroup.getHeight());
			mDummyView.setLayoutParams(mDummyLayoutParams);
			mViewGroup.addView(mDummyView);
			mDummyView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					cancel(1); //Cancel mode.
				}
			});
			
			mVideoView = new VideoView(mContext);		
			mVideoView.requestFocusFromTouch();
			mVideoView.setVideoPath(mVideoFilePath);
			mVideoView.setLayoutParams(mLayoutParams);
			mVideoView.setZOrderMediaOverlay(true);
			mVideoView.setBackgroundColor(Color.TRANSPARENT);
			
			// Playback starts before audio focus is requested, and the request's result is not
			// checked, so playback runs either way.
			mViewGroup.addView(mVideoView);mVideoView.start();
			requestAudioFocus();
	
			// On completion the overlays are removed and the listener is told the session
			// completed.
			mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					mViewGroup.removeView(mVideoView);
					mViewGroup.removeView(mDummyView);
					mListener.onCompleted(mObject);
				}
			});
			
			// Each ACTION_DOWN toggles between pause and play; returning true consumes every touch
			// on the video.
			mVideoView.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					if(event.getAction() == MotionEvent.ACTION_DOWN)
					{
						if(mVideoView.isPlaying() && mVideoView.canPause())
						{
							mVideoView.pause();
						}
						else
						{
							mVideoView.start();
						}
					}
					return true;
				}
			});
		}
	}
	
	public Uri getVideoUriFromPath(Context a_oContext, String a_szFilePath)
	{
		Uri oUri = null;
		ContentResolver contentResolver = a_oContext.getContentResolver();
		String[] proj = { MediaStore.Video.Media._ID, };
		String selection = MediaStore.Video.Media.DATA + " = ?";
		String[] selectionArgs = new String[] { a_szFilePath };
	 
		Cursor cursor = contentResolver.query(MediaStore.Files.getContentUri("external"), proj, selection, selectionArgs, null);
		if(cursor != null)
		{
			cursor.moveToFirst();
			// -1 marks that no row was found.
			long lVideoId = -1;
			if(cursor.getCount() > 0)
			{
				int columnIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
				lVideoId = cursor.getLong(columnIndex);
			}
			cursor.close();
	 
			if(lVideoId != -1)
			{
				oUri = Uri.parse("content://media/external/video/media/" + lVideoId);
			}
		}
	 
		return oUri;
	}

	/**
	 * Only a permanent loss ends playback: stop(true) removes the views and abandons focus, then
	 * the listener receives onCompleted. Transient losses and gain only log.
	 */
	private final AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener()
	{
		@Override
		public void onAudioFocusChange(int focusChange)
		{
			switch (focusChange)
			{
				case AudioManager.AUDIOFOCUS_GAIN:
					Log.v(this, "AudioFocus: received AUDIOFOCUS_GAIN");
					break;
				case AudioManager.AUDIOFOCUS_LOSS:
					stop(true);
					mViewGroup.removeView(mVideoView);
					mViewGroup.removeView(mDummyView);
					mListener.onCompleted(mObject);
					Log.v(this, "AudioFocus: received AUDIOFOCUS_LOSS");
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
					Log.v(this, "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
					Log.v(this, "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");
					break;
				default:
					Log.e(this, "Unknown audio focus change code " + focusChange);
			}
		}
	};
	
	/**
	 * True only when the manager reports AUDIOFOCUS_REQUEST_GRANTED; false when the manager is
	 * null.
	 */
	public boolean abandonAudioFocus()
	{
		boolean bFlag = false;
		
		if(mAudioManager == null)
		{
			Log.e(this, "abandonAudioFocus(), mAudioManager null");
		}
		else
		{
			int result = mAudioManager.abandonAudioFocus(mAudioFocusListener);
			bFlag = AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result;
		}
		
		return bFlag;
	}
	

	/**
	 * Asks for permanent focus on the music stream, registering mAudioFocusListener for later
	 * changes.
	 */
	public boolean requestAudioFocus()
	{
		boolean bFlag = false;
		
		if(mAudioManager == null)
		{
			Log.e(this, "abandonAudioFocus(), mAudioManager null");
		}
		else
		{
			int result = mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
			{
				Log.d(this, "requestFocus() Successfull to request audioFocus listener");
				bFlag = true;
			}
			else
			{
				Log.d(this, "requestFocus() Failure to request focus listener");
				bFlag = false;
			}
		}
		
		return bFlag;
	}

	/**
	 * Sets the object's visibility by reflection, then asks the listener to refresh it using the
	 * current mRect.
	 */
	private void setVisibleObject(boolean bFlag)
	{
		mInvoke(mObject, SETVISIBILITY_FUNCTION, SETVISIBILITY_FUNCTION_ARG_SIGNATURE, new Object[] { Boolean.valueOf (bFlag) });
		mListener.onObjectUpdated(mRect, mObject);
	}

	/**
	 * A null thumbnail or an empty path cancels the session. Otherwise the rect is derived from
	 * the thumbnail, a play icon is overlaid with the same margin on all sides, and the rect,
	 * image, path and non-rotatable flag are written in that order. The listener is then told of
	 * the update and completion, and the composite bitmap is recycled. If the overlay returns
	 * null, nothing is written and the session is cancelled.
	 */
	ObjectRuntimeRecordVideoConnect.IObjectRuntimeRecordVideo mConnector = new ObjectRuntimeRecordVideoConnect.IObjectRuntimeRecordVideo() 
	{	
		@Override
		public void onResult(Bitmap thumbnail, String videoFilePath)
		{
			Bitmap newThumbnail = null;
			if (thumbnail == null)
			{
				cancel(1);
			}
			else if (videoFilePath == null || videoFilePath.isEmpty())
			{
				cancel(1);
			}
			else
			{
				mVideoFilePath = videoFilePath;
				newThumbnail = thumbnail;
				RectF rectF = ObjectUtil.getDefaultRect(mContext, newThumbnail);		
				mRect = SorUtils.convertAbsolute(rectF, false);
				int defaultSize = (int) mContext.getResources().getDimension(R.dimen.record_video_rect_margin);
				Bitmap resultBitmap = ObjectUtil.overlayVideoPlayIcon(mContext, newThumbnail, mRect, new RectF(defaultSize, defaultSize, defaultSize, defaultSize));
				if (resultBitmap != null)
				{
					mInvoke(mObject, SETRECT_FUNCTION, SETRECT_FUNCTION_ARG_SIGNATURE, new Object[] { mRect, true });
					mInvoke(mObject, SETIMAGE_FUNCTION, SETIMAGE_FUNCTION_ARG_SIGNATURE, new Object[] { resultBitmap });
					mInvoke(mObject, SETEXTRADATASTRING_FUNCTION, SETEXTRADATASTRING_FUNCTION_ARG_SIGNATURE, new Object[] { EXTRADATASTRING_VIDEOPATH_KEY, mVideoFilePath });
					mInvoke(mObject, SETROTATABLE_FUNCTION, SETROTATABLE_FUNCTION_ARG_SIGNATURE, new Object[] { false });
					mListener.onObjectUpdated(mRect, mObject);
					mListener.onCompleted(mObject);
					SorUtils.recycleBitmap(resultBitmap);
				}
				else
				{
					cancel(1);
				}
			}		
		}
	};

}
