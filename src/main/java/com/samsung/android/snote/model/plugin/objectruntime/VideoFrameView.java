/*
 * Shows a live camera preview on a surface and records a video clip from it, driven by taps. The
 * constructor opens the camera, chooses the preview and video sizes, sets focus, requests audio
 * focus and builds a recording animation. surfaceCreated then attaches and starts the preview, and
 * surfaceChanged sets the display orientation. A first tap unlocks the camera, prepares a
 * MediaRecorder that writes to a new file under the external DCIM/Camera folder, and shows the
 * animation. A later tap, the file-size limit or a permanent loss of audio focus calls complete(),
 * which tears everything down, registers the clip in the media store and reports its path to the
 * OnCameraFrameListener, while cancel() and surface loss tear down the same way without
 * registering.
 */
package com.samsung.android.snote.model.plugin.objectruntime;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore.Video;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.android.snote.control.core.common.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Acts as its own SurfaceHolder callback, registered in the constructor, so preview start waits
 * until the surface is created after construction.
 */
public class VideoFrameView extends SurfaceView implements SurfaceHolder.Callback
{

    private final static String TAG = "VideoFrame";
    private static final String RECORD_ANIMATION_NAME = "video_recording_ani";
    private static final String RECORD_ANIMATION_LAYOUT_TAG = "SPENSDK_VIDEOFRAME_RECORD_ANIMATION_VIEW";
    /**
     * Minimum time in milliseconds, measured from a successful recorder start, before a press may
     * end the clip; earlier presses while recording are ignored.
     */
    private static long DELAY_RECORDING_START = 1300;

    private final Activity mActivity;
    private final ViewGroup mViewGroup;
    private SurfaceHolder mSurfaceHolder;
    private Camera mCamera;
    private MediaRecorder mMediaRecorder;

    private OnCameraFrameListener mCameraFrameListener;

    private File mVideoFile = null;
    private int mVideoRate;
    private String mVideoFilePath;
    /**
     * Stays at 0,0 until setCameraSizes picks a size, where x == 0 means no 4:3 candidate was
     * found. The same object is handed out by getPreviewSize.
     */
    private final Point mPreviewdSize = new Point();
    private final Point mVideoSize = new Point();
    /**
     * Cleared by any failing constructor step; the constructor cannot report failure otherwise, so
     * callers read it through getInitialize.
     */
    private boolean initialize;
    /**
     * Set by the first ACTION_DOWN and cleared by stop(); complete() returns at once while it is
     * false, so a second complete(), e.g. from audio focus loss after a tap, does nothing.
     */
    private boolean mIsRecord;
    /**
     * Degrees computed in setCameraDisplayOrientation and reused as the recorder's orientation
     * hint, so the saved file carries the same rotation as the preview.
     */
    private int mCameraOrientation;
    /**
     * Wall-clock milliseconds, set only after the recorder has started; isRecordingStarted
     * measures from it.
     */
    private long mStartRecordingTime;

    AnimationDrawable mRecordAnimation;
    RelativeLayout mRecordAnimationLayout;


    private AudioManager mAudioManager = null;
    /**
     * Remembered so stop() abandons audio focus only when it was granted.
     */
    private boolean mIsAudioFocusGained = false;
    private final AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener()
    {
        @Override
        public void onAudioFocusChange(int focusChange)
        {
            switch (focusChange)
            {
                case AudioManager.AUDIOFOCUS_LOSS:
                    // Permanent loss finishes and saves the clip as if the user tapped; transient
                    // losses are only logged and recording goes on.
                    VideoFrameView.this.complete();
                    Log.v(TAG, "AudioFocus: received AUDIOFOCUS_LOSS");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    Log.v(TAG, "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    Log.v(TAG, "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    Log.v(TAG, "AudioFocus: received AUDIOFOCUS_GAIN");
                    break;
                default:
                    Log.e(TAG, "Unknown audio focus change code " + focusChange);
            }
        }
    };


    public VideoFrameView(Activity activity, ViewGroup viewGroup)
    {
        super(activity);
        this.mActivity = activity;
        this.mViewGroup = viewGroup;
        this.mAudioManager = (AudioManager) this.mActivity.getSystemService(Context.AUDIO_SERVICE);
        // Audio focus is requested before any other setup, so it is held even if a later step
        // clears initialize.
        this.mIsAudioFocusGained = requestAudioFocus();

        // Assigned first because the final field must be set on every path, including each early
        // return below.
        mMediaRecorderInfoListener = new MediaRecorder.OnInfoListener()
        {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra)
            {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED)
                {
                    Log.v(TAG, "The action is completed. MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED");
                    complete();
                }
            }
        };

        // Starts true; each failing step below clears it and returns, leaving later fields such as
        // the camera or animation unset.
        this.initialize = true;
        this.mSurfaceHolder = this.getHolder();
        if (this.mSurfaceHolder == null)
        {
            Log.v(TAG, "Getting SurfaceHolder is failed");
            this.initialize = false;
            return;
        }

        // Registering this view as callback is what later delivers surfaceCreated, surfaceChanged
        // and surfaceDestroyed here.
        this.mSurfaceHolder.addCallback(this);
        this.mSurfaceHolder.setKeepScreenOn(true);

        try
        {
            // Camera.open() with no argument opens the first back-facing camera and throws when
            // another client holds it; a null result means there is none.
            this.mCamera = Camera.open();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Log.v(TAG, "Camera Open is failed. Exception is occured. The Other is using Camera.");
            this.initialize = false;
            return;
        }

        if (this.mCamera == null)
        {
            Log.v(TAG, "Camera Open is failed");
            this.initialize = false;
            return;
        }

        // Must run after the camera is open, since it reads and writes its parameters and fills
        // the preview size, video size and frame rate that recording uses.
        if (this.setCameraSizes() == false)
        {
            Log.v(TAG, "Camera Size Setting is failed");
            this.initialize = false;
            return;
        }

        this.setFocus();

        PackageManager manager = this.mActivity.getPackageManager();
        if (manager == null)
        {
            Log.v(TAG, "PackageManager is null");
            this.initialize = false;
            return;
        }

        Resources resource;
        try
        {
            // The animation is resolved by name from this package's resources; a missing package
            // aborts setup.
            resource = manager.getResourcesForApplication("com.samsung.android.snote");
        }
        catch(PackageManager.NameNotFoundException e)
        {
            Log.v(TAG, "Resource not found");
            e.printStackTrace();
            this.initialize = false;
            return;
        }

        int id =  resource.getIdentifier(RECORD_ANIMATION_NAME, "anim", "com.samsung.android.snote");
        // getIdentifier returns 0 when no resource of that name and type exists.
        if (id == 0)
        {
            Log.v(TAG, "PlayVideo Resource not found");
            this.initialize = false;
            return;
        }

        this.mRecordAnimation = (AnimationDrawable)resource.getDrawable(id);
        if (this.mRecordAnimation == null)
        {
            Log.v(TAG, "RecordAnimation is null");
            this.initialize = false;
            return;
        }

        ImageView recordAnimationView = new ImageView(this.mActivity);
        recordAnimationView.setImageDrawable(this.mRecordAnimation);

        // The tag lets stop() check through findViewWithTag whether the layout is still attached
        // before removing it; it is added to mViewGroup only when recording starts.
        this.mRecordAnimationLayout = new RelativeLayout(this.mActivity);
        this.mRecordAnimationLayout.setTag(RECORD_ANIMATION_LAYOUT_TAG);
        this.mRecordAnimationLayout.addView(recordAnimationView);
    }

    /**
     * Without a listener, completion and cancellation are only logged.
     */
    public void setOnCompleteCameraFrameListener(OnCameraFrameListener listener)
    {
        this.mCameraFrameListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // Null here after stop() has released the camera, or when opening it failed in the
        // constructor.
        if (this.mCamera == null)
        {
            Log.v(TAG, "Camera is null. Camera is destroyed before?");
            return;
        }

        try
        {
            // An IOException is only logged and preview start is still attempted.
            this.mCamera.setPreviewDisplay(this.mSurfaceHolder);
        }
        catch(IOException e)
        {
            e.printStackTrace();
            Log.v(TAG, "setPreviewDisplay exception is occured");
        }

        try
        {
            this.mCamera.startPreview();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Log.v(TAG, "startPreview exception is occured");
            // A preview that cannot start ends the session through the listener's cancel callback.
            if (this.mCameraFrameListener != null)
            {
                this.mCameraFrameListener.onCancelCameraFrameListener();
            }
            return;
        }

        Camera.Parameters params = this.mCamera.getParameters();
        // Auto mode is set only by setFocus; one autofocus pass with no callback focuses the scene
        // once as the preview begins.
        if (params.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_AUTO))
        {
            this.mCamera.autoFocus(null);
        }
    }


    /**
     * Returns false only when the parameters or the size list are null. Example: sizes 1024x768,
     * 640x480, 720x480 give 640x480, since 1024 is not below 800 and 720x480 is not 4:3 (720*3 =
     * 2160, 480*4 = 1920). With no 4:3 size below 800 the first listed size is used.
     */
    private boolean setCameraSizes()
    {
        Camera.Parameters params = this.mCamera.getParameters();
        if (params == null)
        {
            Log.v(TAG, "Camera.Parameters is null");
            return false;
        }

        List<Camera.Size> listSize = params.getSupportedPreviewSizes();
        if (listSize == null)
        {
            Log.v(TAG, "List<Camera.Size> is null");
            return false;
        }

        // Pick the largest 4:3 preview size narrower than 800 pixels
        for (final Camera.Size size : listSize)
        {
            if (size.width * 3 == size.height * 4)
            {
                if (this.mPreviewdSize.x < size.width && size.width < 800)
                {
                    this.mPreviewdSize.x = size.width;
                    this.mPreviewdSize.y = size.height;
                }
            }
        }
        if (this.mPreviewdSize.x == 0)
        {
            this.mPreviewdSize.x = listSize.get(0).width;
            this.mPreviewdSize.y = listSize.get(0).height;
        }

        // The video size always equals the preview size, so the recorder encodes what the preview
        // shows.
        this.mVideoSize.x = this.mPreviewdSize.x;
        this.mVideoSize.y = this.mPreviewdSize.y;
        params.setPictureSize(this.mPreviewdSize.x, this.mPreviewdSize.y);
        params.setPreviewSize(this.mPreviewdSize.x, this.mPreviewdSize.y);
        this.mCamera.setParameters(params);

        // Preview fps ranges are scaled by 1000; the upper bound becomes the recording rate,
        // capped at 30. Example: a maximum of 24000 gives 24, while 30000 or more gives 30.
        int[] range = new int[2];
        params.getPreviewFpsRange(range);
        if (range[1] < 30000)
        {
            this.mVideoRate = range[1] / 1000;
        }
        else
        {
            this.mVideoRate = 30;
        }

        Log.v(TAG, "VideoRate = " + this.mVideoRate);

        return true;
    }

    /**
     * Prefers auto focus when it is supported and the camera reports at least one focus area, else
     * tries continuous video focus. The branches are exclusive, so when auto is listed but the
     * area count is 0 no mode is set at all. Returns silently when parameters or modes are null.
     */
    private void setFocus()
    {
        Camera.Parameters params = this.mCamera.getParameters();
        if (params == null)
        {
            return;
        }

        List<String> focusModes = params.getSupportedFocusModes();
        if (focusModes == null)
        {
            return;
        }

        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO))
        {
            int maxNumFocusAreas = params.getMaxNumFocusAreas();
            if (maxNumFocusAreas != 0)
            {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                this.mCamera.setParameters(params);
                Log.d(TAG, "FOCUS_MODE_AUTO");
            }
        }
        else if (focusModes.contains("continuous-video"))
        {
            params.setFocusMode("continuous-video");
            this.mCamera.setParameters(params);
            Log.d(TAG, "FOCUS_MODE_CONTINUOUS_VIDEO");
        }
        else
        {
            Log.d(TAG, "FOCUS_MODE None");
        }
    }

    public Point getPreviewSize()
    {
        return this.mPreviewdSize;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        // Orientation is recomputed on every surface change, so a rotation before recording starts
        // reaches both the preview and the orientation hint.
        if (this.mCamera != null)
        {
            this.setCameraDisplayOrientation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean result = false;

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN :
                if (this.mIsRecord == false)
                {
                    // On start failure the listener is told to cancel and mIsRecord is still set,
                    // so the next press goes to the complete branch. With no listener the break
                    // skips both the flag and the true result, leaving the event unconsumed.
                    if (this.start() == false)
                    {
                        Log.v(TAG, "Camera start is failed");
                        if (this.mCameraFrameListener == null)
                        {
                            Log.e(TAG, "onTouchEvent(), mCameraFrameListener null");
                            break;
                        }

                        this.mCameraFrameListener.onCancelCameraFrameListener();
                    }
                    this.mIsRecord = true;
                }
                else if (this.isRecordingStarted())
                {
                    this.complete();
                }
                result = true;
                break;
            default :
                result = super.onTouchEvent(event);
                break;
        }

        return result;
    }

    /**
     * Example: with a start at 10,000 ms, a press at 11,000 ms (1000 elapsed) returns false and
     * one at 11,300 ms returns true.
     */
    private boolean isRecordingStarted()
    {
        long recordingTime = System.currentTimeMillis() - this.mStartRecordingTime;
        if (recordingTime >= VideoFrameView.DELAY_RECORDING_START)
        {
            return true;
        }

        return false;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        Log.v(TAG, "surfaceDestroyed");
        this.stop();
        if(this.mCameraFrameListener != null)
        {
            this.mCameraFrameListener.onCancelCameraFrameListener();
        }
    }

    /**
     * Returns true only when the recorder is running; after stop() the camera is null and this
     * returns false at once. The camera must be unlocked before MediaRecorder.setCamera can use
     * it, so unlock comes first. The animation is attached and the start time taken only after
     * start succeeds, so failure shows no animation.
     */
    private boolean start()
    {
        boolean result = false;

        if (this.mCamera == null)
        {
            Log.e(TAG, "start(), mCamera is null");
            return result;
        }

        this.mCamera.unlock();

        if (this.initializeRecorder() == false)
        {
            Log.v(TAG, "initializeRecorder is failed");
            return result;
        }

        try
        {
            this.mMediaRecorder.start();
        }
        catch(IllegalStateException e)
        {
            e.printStackTrace();
            return result;
        }

        this.mRecordAnimationLayout.setLayoutParams(this.getRecordAnimationLayoutParams());
        this.mViewGroup.addView(this.mRecordAnimationLayout);
        this.mRecordAnimation.start();
        this.mStartRecordingTime = System.currentTimeMillis();

        return true;
    }

    /**
     * Releases in a fixed order: animation layout, recorder, camera, then audio focus. Every
     * reference is set to null, so later calls find the parts already gone and start() cannot run
     * again on this instance.
     */
    private void stop()
    {
        if (this.mRecordAnimationLayout != null)
        {
            if (this.mViewGroup.findViewWithTag(RECORD_ANIMATION_LAYOUT_TAG) != null)
            {
                this.mViewGroup.removeView(this.mRecordAnimationLayout);
            }
            this.mRecordAnimationLayout = null;
        }

        try
        {
            if (this.mMediaRecorder != null)
            {
                // reset() returns the recorder to idle before release(); on any exception the
                // reference is still dropped so it is not used again.
                this.mMediaRecorder.reset();
                this.mMediaRecorder.release();
                this.mMediaRecorder = null;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            this.mMediaRecorder = null;
        }

        if (this.mCamera != null)
        {
            this.mCamera.stopPreview();
            this.mCamera.release();
            this.mCamera = null;
        }

        this.mSurfaceHolder = null;
        // Clearing the flag makes any later complete() return at once.
        this.mIsRecord = false;
        if (this.mIsAudioFocusGained)
        {
            this.abandonAudioFocus();
        }
        this.mAudioManager = null;
    }

    /**
     * Tears down like stop() and then deletes the output file if one was created; mVideoFile is
     * null before the first recording attempt.
     */
    public void cancel()
    {
        this.stop();
        if (this.mVideoFile == null)
        {
            Log.v(TAG, "Cancel VideoFile is null");
            return;
        }

        if (this.mVideoFile.exists())
        {
            boolean returnValue = this.mVideoFile.delete();
            Log.v(TAG, "VideoFile is deleted. Result = " + returnValue);
        }

        this.mVideoFile = null;
    }

    /**
     * Stops first so the recorder and camera are released before registerVideoContentValues reads
     * the finished file back. If registration fails the listener gets a cancel instead of a path
     * and the file is left on disk.
     */
    public void complete()
    {
        if (this.mIsRecord == false)
        {
            return;
        }

        this.stop();

        if (this.registerVideoContentValues() == false)
        {
            Log.v(TAG, "Video ContentValue Register is failed");
            if (this.mCameraFrameListener != null)
            {
                this.mCameraFrameListener.onCancelCameraFrameListener();
            }
            return;
        }

        if (this.mCameraFrameListener != null)
        {
            this.mCameraFrameListener.onCompleteCameraFrameListener(this.mVideoFilePath);
        }
    }

    /**
     * Builds the output path from the external storage root, DCIM/Camera and a name from
     * SorUtils.createName, then creates an empty file there. mkdir creates only the last folder,
     * so a missing DCIM parent makes this return false.
     */
    private boolean initializeDirAndFile()
    {
        boolean returnValue = false;

        String folder = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
        this.mVideoFilePath =  folder + SorUtils.createName(System.currentTimeMillis());

        try
        {
            File folderFile = new File(folder);
            if (folderFile.exists() == false)
            {
                boolean result = folderFile.mkdir();
                if (result == false)
                {
                    Log.v(TAG, "Create directory failed");
                    return returnValue;
                }
            }

            this.mVideoFile = new File(this.mVideoFilePath);
            if (this.mVideoFile == null)
            {
                Log.v(TAG, "Initialize VideoFile is null");
                return returnValue;
            }

            // If a file already exists at the path, createNewFile leaves it and the recorder
            // writes to it.
            this.mVideoFile.createNewFile();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return returnValue;
        }

        returnValue = true;
        return returnValue;
    }

    /**
     * Calls follow the MediaRecorder state order: camera and sources, then profile, then rate and
     * size, then output and preview, then prepare. Because the rate and size calls come after
     * setProfile, mVideoRate and mVideoSize replace the profile's own values.
     */
    private boolean initializeRecorder()
    {
        boolean returnValue = false;

        if (this.initializeDirAndFile() == false)
        {
            Log.v(TAG, "Initialize Directory & File is failed");
            return returnValue;
        }

        this.mMediaRecorder = new MediaRecorder();
        this.mMediaRecorder.setCamera(this.mCamera);
        this.mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        this.mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_HIGH) == true)
        {
            this.mMediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));
        }
        else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_LOW) == true)
        {
            this.mMediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
        }
        this.mMediaRecorder.setVideoFrameRate(this.mVideoRate);
        this.mMediaRecorder.setVideoSize(this.mVideoSize.x, this.mVideoSize.y);
        this.mMediaRecorder.setOnInfoListener(this.mMediaRecorderInfoListener);

        // Limit the recording to half of the free external storage
        StatFs state = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Example: 1,000,000 free blocks of 4096 bytes give 4,096,000,000 bytes, so the limit is
        // 2,048,000,000; reaching it fires mMediaRecorderInfoListener, which calls complete().
        long maxFileSize = (state.getAvailableBlocksLong() * state.getBlockSizeLong())/2 ;
        this.mMediaRecorder.setMaxFileSize(maxFileSize);

        this.mMediaRecorder.setOutputFile(this.mVideoFilePath);
        // Uses the holder set in the constructor; stop() nulls it, but start() returns before
        // reaching here once the camera is released.
        this.mMediaRecorder.setPreviewDisplay(this.mSurfaceHolder.getSurface());
        this.mMediaRecorder.setOrientationHint(this.mCameraOrientation);

        try
        {
            // Either failure leaves mMediaRecorder assigned but unprepared; stop() later resets
            // and releases it.
            this.mMediaRecorder.prepare();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
            return returnValue;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return returnValue;
        }

        returnValue = true;
        return returnValue;
    }

    /**
     * Builds a media store row from the file and the chosen size, then reads the file back with
     * MediaMetadataRetriever. A null first frame or null duration marks the clip unusable and
     * nothing is inserted. Example: a 640x480 video size gives the resolution string 640x480.
     */
    private boolean registerVideoContentValues()
    {
        boolean returnValue = false;

        ContentValues values = new ContentValues();
        String title = SorUtils.removeFileExtension(this.mVideoFile.getName());
        if (title == null)
        {
            // Falls back to the log tag as title when SorUtils yields null.
            title = TAG;
        }

        values.put(Video.Media.TITLE, title);
        values.put(Video.Media.DISPLAY_NAME, this.mVideoFile.getName());
        values.put(Video.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(Video.Media.MIME_TYPE, "video/mp4");
        values.put(Video.Media.DATA, this.mVideoFile.getPath());
        values.put(Video.Media.WIDTH, this.mVideoSize.x);
        values.put(Video.Media.HEIGHT, this.mVideoSize.y);
        values.put(Video.Media.SIZE, this.mVideoFile.length());
        values.put("resolution", this.mVideoSize.x + "x" + this.mVideoSize.y);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(this.mVideoFile.getPath());

        Bitmap frameBitmap = retriever.getFrameAtTime();
        // The duration is the retriever's string value in milliseconds, stored as is.
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try
        {
            retriever.release();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        if (frameBitmap == null)
        {
            Log.v(TAG, "Frame Information is null");
            return returnValue;
        }

        if (duration == null)
        {
            Log.v(TAG, "Duration Information is null");
            return returnValue;
        }
        values.put(Video.Media.DURATION, duration);

        this.mActivity.getContentResolver().insert(Video.Media.EXTERNAL_CONTENT_URI, values);

        returnValue = true;
        return returnValue;
    }

    /**
     * Takes camera 0's mounting angle and subtracts the screen rotation, adding 360 to keep the
     * value non-negative. Example: a sensor at 90 degrees gives 90 at ROTATION_0, 0 at
     * ROTATION_90, and (90 - 270 + 360) % 360 = 180 at ROTATION_270.
     */
    private void setCameraDisplayOrientation()
    {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);

        int degrees = 0;
        int rotation = this.mActivity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }

        this.mCameraOrientation = (info.orientation - degrees + 360) % 360;
        this.mCamera.setDisplayOrientation(this.mCameraOrientation);
    }

    /**
     * Check right after construction; when false, some of the camera, sizes or animation were
     * never set up.
     */
    public boolean getInitialize()
    {
        return this.initialize;
    }

    /**
     * onCompleteCameraFrameListener receives the saved clip's path; onCancelCameraFrameListener is
     * sent on preview, start or registration failure and on surface loss.
     */
    public static interface OnCameraFrameListener
    {
        void onCompleteCameraFrameListener(String completedFilePath);
        void onCancelCameraFrameListener();
    }

    /**
     * Builds a square a third of the smaller side of this view's layout size, placed at the view's
     * own left and top margins. Example: 600x900 gives 200x300, reduced to 200x200. This view's
     * layout params must be RelativeLayout.LayoutParams; MATCH_PARENT or WRAP_CONTENT sizes divide
     * to 0.
     */
    private ViewGroup.LayoutParams getRecordAnimationLayoutParams()
    {
        int width = getLayoutParams().width / 3;
        int height = getLayoutParams().height / 3;

        if (width < height)
        {
            height = width;
        }
        else
        {
            width = height;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        RelativeLayout.LayoutParams orgParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        params.setMargins(orgParams.leftMargin, orgParams.topMargin, 0, 0);
        return params;
    }

    /**
     * Set on each new recorder in initializeRecorder.
     */
    private final MediaRecorder.OnInfoListener mMediaRecorderInfoListener;

    /**
     * Returns true only when AudioManager reports 1, the granted code. With mAudioManager null, as
     * after stop(), it logs and returns false.
     */
    public boolean abandonAudioFocus()
    {
        boolean result = false;
        if (this.mAudioManager == null)
        {
            Log.e(this, "abandonAudioFocus(), mAudioManager null");
            return result;
        }

        result = (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == this.mAudioManager.abandonAudioFocus(this.mAudioFocusListener));
        return result;
    }

    /**
     * Requests lasting focus on the music stream with the same listener object that
     * abandonAudioFocus later passes, which ties the release to this request.
     */
    public boolean requestAudioFocus()
    {
        boolean result = false;
        if (this.mAudioManager == null)
        {
            Log.e(this, "abandonAudioFocus(), mAudioManager null");
            return result;
        }

        int focusResult = this.mAudioManager.requestAudioFocus(this.mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (focusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
        {
            result = true;
            Log.d(this, "requestFocus() Successful to request audioFocus listener");
        }
        else
        {
            Log.d(this, "requestFocus() Failure to request focus listener");
        }

        return result;
    }
}
