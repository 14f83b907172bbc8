/*
 * Exposes a camera fragment that hands every camera API call and lifecycle callback to a
 * platform-specific implementation held in IMPL. IMPL is built either in the Context constructor
 * or, when that was not used, in onAttach. Which implementation is built depends on
 * PlatformUtils.isSemDevice. onAttach finds an OnCameraListener on the parent fragment or the
 * activity and passes the implementation a bridge that turns its Fragment-typed events back into
 * RclCameraFragment callbacks. Because the class extends RclExpansionFragment, the base class
 * wraps the implementation's view in its touch-intercepting layout, and the base class's expansion
 * start and finish hooks are routed to the implementation.
 */
package com.samsung.android.sdk.rclcamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.sdk.rcl.RclExpansionFragment;
import com.samsung.android.sdk.rclcamera.interfaces.RclCameraFragmentAPIs;
import com.samsung.android.sdk.rclcamera.interfaces.RclCameraFragmentAbstractImpl;
import com.samsung.android.sdk.rclcamera.interfaces.RclCameraFragmentInterface;
import com.samsung.android.sdk.rclcamera.interfaces.utils.PlatformUtils;

import java.util.List;

/**
 * Camera fragment of RCL.<br>
 * Delegates its work to a platform-specific implementation.<br>
 */
public class RclCameraFragment extends RclExpansionFragment implements
		RclCameraFragmentAPIs
{

	/**
	 * Prefix for every log line from this class; it includes the class's simple name.
	 */
	private static final String TAG = "RCL/2.0.64/" + RclCameraFragment.class.getSimpleName();
	/**
	 * Stays null until the Context constructor or onAttach assigns it; every delegating method
	 * below dereferences it, so they may only be called after one of those has run.
	 */
	private RclCameraFragmentAbstractImpl IMPL = null;


	private static final int CAMERA_PROVIDER_IMAGE_CAPTURED = 1000;
	private static final int CAMERA_PROVIDER_VIDEO_RECORDED = 1001;
	private static final int CAMERA_PROVIDER_ERROR = 1002;
	private static final int CAMERA_PROVIDER_CAMERA_OPENED = 1003;
	private static final int CAMERA_PROVIDER_GALLERY_BUTTON_CLICKED = 1004;

	/**
	 * Constructor the framework uses when it recreates the fragment; it leaves IMPL null, so
	 * onAttach builds the implementation from the activity.
	 */
	public RclCameraFragment()
	{
		Log.e(TAG,"RclCameraFragment 2.0.64");
		// Stack index 0 is getStackTrace and index 1 is the current method, so index 2 logs the
		// name of whoever called it.
		Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
	}
	/*
     This constructor validates a camera interfaces depends on the version of platform,
     incompatible version of camera APIs should throw UnsupportedOperationException
     */
	@SuppressLint("ValidFragment")
	public RclCameraFragment(Context context)
	{
		Log.e(TAG,"RclCameraFragment 2.0.64");
		Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
		// A null context is rejected before the class probes below, which need it to detect the
		// platform.
		if (context == null)
		{
			throw new IllegalArgumentException("context is null");
		}
		// Loading the platform camera classes by name makes the constructor fail early with
		// UnsupportedOperationException when they are absent. SEM devices need one class; other
		// devices need both the camera and media recorder classes.
		try
		{

			if(PlatformUtils.isSemDevice(context)) {
				Class.forName("com.samsung.android.camera.core.SemCamera");
			}
			else {
				Class.forName("com.sec.android.seccamera.SecCamera");
				Class.forName("com.sec.android.secmediarecorder.SecMediaRecorder");
			}
		} catch (ClassNotFoundException E)
		{
			Log.e(TAG, "Required library does not exist.");
			throw new UnsupportedOperationException("Required library does not exist.");
		}

		// Makes the same platform choice as the probe above, so the implementation built here
		// matches the classes just checked; onAttach repeats this choice when IMPL is still null.
		if(PlatformUtils.isSemDevice(context)) {
			IMPL = new com.samsung.android.sdk.rclcamera.impl.se.RclCameraFragmentImpl(context,this,getExpansionHelper());
		}
		else
		{
			IMPL = new com.samsung.android.sdk.rclcamera.impl.sdl.RclCameraFragmentImpl(context,this,getExpansionHelper());
		}


	}

	/**
	 * Sets whether the camera preview needs to be started.
	 *
	 */
	@Override
	public void setNeedToStartPreview(Boolean needed)
	{
		Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
		IMPL.setNeedToStartPreview(needed);
	}

	/**
	 * This method hides or shows the navigation bar <br><br>
	 *
	 */
	@Override
	public void requestNavigationBarState(boolean val)
	{
		Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
		IMPL.requestNavigationBarState(val);
	}

	/**
	 * This method returns camera id
 	 *
	 */
	@Override
	public int getCameraId() {
		return IMPL.getCameraId();
	}

	@Override
	public List<Integer> getSupportedFacing()
	{
		return IMPL.getSupportedFacing();
	}

	@Override
	public List<Size> getSupportedPictureSizes(int cameraId)
	{
		return IMPL.getSupportedPictureSizes(cameraId);
	}

	@Override
	public List<Size> getSupportedVideoSizes(int cameraId)
	{
		return IMPL.getSupportedVideoSizes(cameraId);
	}

	@Override
	public void initialize(boolean simplified, int facing, int collage_mode)
	{
		// Configuration through initialize must happen before the fragment is added; once isAdded
		// is true the call throws instead of reaching the implementation.
		if(isAdded()) {
			throw new IllegalStateException("Fragment is already added.");
		}
		IMPL.initialize(simplified,facing,collage_mode);
	}

	@Override
	public void forceSwitchCamera(int FacingID)
	{
		IMPL.forceSwitchCamera(FacingID);
	}

	@Override
	public void notifyMultiWindowStateChanged(boolean multiWindowState)
	{
		IMPL.notifyMultiWindowStateChanged(multiWindowState);
	}

	@Override
	public void notifyDexModeState(boolean dexModeEnable)
	{
		IMPL.notifyDexModeState(dexModeEnable);
	}

	@Override
	public void notifyCoverStateChanged(boolean coverOpened)
	{
		IMPL.notifyCoverStateChanged(coverOpened);
	}




	/**
	 * The parent fragment or the Activity attached to this fragment
	 * must implement the callback interface OnCameraListener.
 	 *
	 */
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// Final so that the anonymous bridge below can capture it.
		final OnCameraListener listener;
		// The parent fragment is preferred over the activity. When neither implements the
		// interface, the ClassCastException message names only the activity if there is no parent
		// fragment, and names both otherwise.
		if (getParentFragment() instanceof OnCameraListener)
		{
			listener = (OnCameraListener) getParentFragment();
		} else if (activity instanceof OnCameraListener)
		{
			listener = (OnCameraListener) activity;
		} else
		{
			if (getParentFragment() == null)
			{
				throw new ClassCastException("Activity(" + activity + ") must implement OnCameraListener.");
			} else
			{
				throw new ClassCastException("Either Activity(" + activity + ") or ParentFragment(" + getParentFragment() + ") must implement OnCameraListener.");
			}
		}
		// Only a fragment made with the no-argument constructor reaches this with IMPL null; the
		// activity then serves as the implementation's context.
		if (IMPL == null)
		{
			if(PlatformUtils.isSemDevice(activity)) {
				IMPL = new com.samsung.android.sdk.rclcamera.impl.se.RclCameraFragmentImpl(activity,this,getExpansionHelper());
			}
			else
			{
				IMPL = new com.samsung.android.sdk.rclcamera.impl.sdl.RclCameraFragmentImpl(activity,this,getExpansionHelper());
			}
		}

		// Each bridge callback that carries a fragment checks that it is an RclCameraFragment and
		// throws a RuntimeException otherwise, so the downcast before reaching the listener cannot
		// fail. onSurfaceTextureAvailable, onCaptureAvailable and onRecordAvailable carry no
		// fragment and are forwarded directly; the last two return the listener's boolean to the
		// implementation.
		IMPL.perform_onAttach(activity, new RclCameraFragmentInterface.OnCameraBridgeListener(){

			 @Override
			 public void onCameraOpened(Fragment fragment) {
				if(!(fragment instanceof RclCameraFragment))
					throw new RuntimeException("Internal Error. Invalid fragment");
				 listener.onCameraOpened((RclCameraFragment) fragment);
			 }

			@Override
			public void onSurfaceTextureAvailable() {
				listener.onSurfaceTextureAvailable();
			}

			 @Override
			 public void onPictureTaken(Fragment fragment, Uri mediaContentUri) {
				if(!(fragment instanceof RclCameraFragment))
					throw new RuntimeException("Internal Error. Invalid fragment");
				 listener.onPictureTaken((RclCameraFragment) fragment, mediaContentUri);
			 }

			 @Override
			 public void onGalleryButtonClicked(Fragment fragment) {
				if(!(fragment instanceof RclCameraFragment))
					throw new RuntimeException("Internal Error. Invalid fragment");
				 listener.onGalleryButtonClicked((RclCameraFragment) fragment);
			 }

			 @Override
			 public void onRecordButtonClicked(Fragment fragment) {
				if(!(fragment instanceof RclCameraFragment))
					throw new RuntimeException("Internal Error. Invalid fragment");
				 listener.onRecordButtonClicked((RclCameraFragment) fragment);
			 }

			 @Override
			 public void onRecordingStarted(Fragment fragment) {
				if(!(fragment instanceof RclCameraFragment))
					throw new RuntimeException("Internal Error. Invalid fragment");
				 listener.onRecordingStarted((RclCameraFragment) fragment);
			 }

			 @Override
			 public void onVideoTaken(Fragment fragment, Uri mediaContentUri) {
				if(!(fragment instanceof RclCameraFragment))
					throw new RuntimeException("Internal Error. Invalid fragment");
				 listener.onVideoTaken((RclCameraFragment) fragment, mediaContentUri);
			 }

			 @Override
			 public void onRecordingFinished(Fragment fragment) {
				if(!(fragment instanceof RclCameraFragment))
					throw new RuntimeException("Internal Error. Invalid fragment");
				 listener.onRecordingFinished((RclCameraFragment) fragment);
			 }

			 @Override
			 public void onError(Fragment fragment, int errorCode) {
				if(!(fragment instanceof RclCameraFragment))
					throw new RuntimeException("Internal Error. Invalid fragment");
				 listener.onError((RclCameraFragment) fragment, errorCode);
			 }

			 @Override
			 public void onSwitchButtonClicked(Fragment fragment) {
				if(!(fragment instanceof RclCameraFragment))
					throw new RuntimeException("Internal Error. Invalid fragment");
				 listener.onSwitchButtonClicked((RclCameraFragment) fragment);
			 }

			@Override
			public void onShutterButtonClicked(Fragment fragment) {
				if(!(fragment instanceof RclCameraFragment))
					throw new RuntimeException("Internal Error. Invalid fragment");
				listener.onShutterButtonClicked((RclCameraFragment) fragment);
			}




			@Override
			 public boolean onCaptureAvailable() {
				 return listener.onCaptureAvailable();
			 }

			@Override
			 public boolean onRecordAvailable() {
				 return listener.onRecordAvailable();
			 }});


	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Each lifecycle override runs the framework's super call first, then the matching
		// perform_ method on the implementation.
		IMPL.perform_onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		IMPL.perform_onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The base class's onCreateView calls this and adds the returned view to its
		// touch-intercepting FrameLayout, registering it as the expansion helper's root view; a
		// null result leaves that layout empty.
		return IMPL.perform_onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		IMPL.perform_onDestroy();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		IMPL.perform_onDetach();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		IMPL.perform_onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		IMPL.perform_onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		IMPL.perform_onSaveInstanceState(outState);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		IMPL.perform_onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		IMPL.perform_onStop();
	}


	@Override
	public void requestEnableCapture(boolean enable)
	{
		IMPL.requestEnableCapture(enable);
	}

	@Override
	public void requestEnableSwitchButton(boolean enable)
	{
		IMPL.requestEnableSwitchButton(enable);
	}

	@Override
	public void requestEnableRecord(boolean enable)
	{
		IMPL.requestEnableRecord(enable);
	}

	@Override
	public void requestStartPreview()
	{
		IMPL.requestStartPreview();
	}

	@Override
	public void requestStopPreview()
	{
		IMPL.requestStopPreview();
	}

	@Override
	public void requestStopRecording()
	{
		IMPL.requestStopRecording();
	}

	@Override
	public void setAudioBitrate(int bitrate)
	{
		IMPL.setAudioBitrate(bitrate);
	}

	@Override
	public void setAudioChannels(int channels)
	{
		IMPL.setAudioChannels(channels);
	}

	@Override
	public void setAudioEncoder(int android_media_MediaRecorder_OutputFormat)
	{
		IMPL.setAudioEncoder(android_media_MediaRecorder_OutputFormat);
	}

	@Override
	public void setAudioSamplingRate(int samplingRate)
	{
		IMPL.setAudioSamplingRate(samplingRate);
	}

	@Override
	public void setMaxContainerSize(Size size)
	{
		IMPL.setMaxContainerSize(size);
	}

	@Override
	public void setMaxVideoFileSize(long size)
	{
		IMPL.setMaxVideoFileSize(size);
	}

	@Override
	public void setPictureSize(int cameraId, int width, int height)
	{
		// Like initialize, the picture size can only be set before the fragment is added.
		if(isAdded()) {
			throw new IllegalStateException("Fragment is already added.");
		}
		IMPL.setPictureSize(cameraId, width, height);
	}

	@Override
	public void setShutterBoxExtraMargin(int margin)
	{
		IMPL.setShutterBoxExtraMargin(margin);
	}

	@Override
	public void setVideoBitrate(int bitrate)
	{
		IMPL.setVideoBitrate(bitrate);
	}

	@Override
	public void setVideoEncoder(int videoEncoder)
	{
		IMPL.setVideoEncoder(videoEncoder);
	}

	@Override
	public void setVideoFrameRate(int frameRate)
	{
		IMPL.setVideoFrameRate(frameRate);
	}

	@Override
	public void setVideoMaxDuration(int miliSecond)
	{
		IMPL.setVideoMaxDuration(miliSecond);
	}

	@Override
	public void setMultiwindowState(boolean state) {
		IMPL.setMultiwindowState(state);
	}


	@Override
	public void setVideoOutputFormat(int android_media_MediaRecorder_OutputFormat)
	{
		IMPL.setVideoOutputFormat(android_media_MediaRecorder_OutputFormat);
	}

	@Override
	public void setVideoSize(int width, int height, int fileSaveFormat)
	{
		IMPL.setVideoSize(width,height,fileSaveFormat);
	}

	@Override
	public void takePicture()
	{
		IMPL.takePicture();
	}

	@Override
	public void startRecord()
	{
		IMPL.startRecord();
	}

	@Override
	public void pauseRecord()
	{
		IMPL.pauseRecord();
	}

	@Override
	public void stopRecord()
	{
		IMPL.stopRecord();
	}

	@Override
	public void setFlashState(String flashState)
	{
		IMPL.setFlashState(flashState);
	}

	/**
	 * Replaces the base class's empty hook. The base class calls it from its onFinish listener
	 * callback, or right after onExpansionStart when setExpansion runs with expansion disabled.
	 */
	@Override
	public void onExpansionFinish(boolean onExpansionState) {
		IMPL.perform_onExpansionFinish(onExpansionState);
	}

	/**
	 * Replaces the base class's empty hook. It is called from onStart after the root view stops
	 * parents from intercepting touches, or directly by setExpansion when expansion is disabled;
	 * in that case the start and finish hooks run back to back.
	 */
	@Override
	public void onExpansionStart(boolean onExpansionState) {
		IMPL.perform_onExpansionStart(onExpansionState);
	}





	/**
	 * Must be implemented by the parent fragment or the hosting activity, or onAttach throws
	 * ClassCastException. It receives the implementation's events through the bridge built in
	 * onAttach.
	 */
	public interface OnCameraListener
	{

		void onCameraOpened(RclCameraFragment fragment);

		void onSurfaceTextureAvailable();
		/**
		 * The boolean returned here and by onRecordAvailable is passed back unchanged to the
		 * implementation through the bridge.
		 */
		boolean onCaptureAvailable();

		boolean onRecordAvailable();

		void onPictureTaken(RclCameraFragment fragment, Uri mediaContentUri);

		void onGalleryButtonClicked(RclCameraFragment fragment);

		void onRecordButtonClicked(RclCameraFragment fragment);

		void onRecordingStarted(RclCameraFragment fragment);

		void onVideoTaken(RclCameraFragment fragment, Uri mediaContentUri);

		void onRecordingFinished(RclCameraFragment fragment);

		void onError(RclCameraFragment fragment, int errorCode);

		void onSwitchButtonClicked(RclCameraFragment fragment);

		void onShutterButtonClicked(RclCameraFragment fragment);

	}

}
