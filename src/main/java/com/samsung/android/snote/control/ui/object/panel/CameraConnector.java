/*
 * Runs a one-shot flow that captures a photo with the camera, crops it and hands the resulting
 * bitmap to a PanelManager, from inside a headless Fragment. The first onResume after setData
 * launches the capture activity, and its result URI is passed to performCrop. The crop activity
 * writes cropped.png into the external cache, and that file is decoded, resized and rotated before
 * it replaces the panel object's image. If no PanelManager is attached but a saved object string
 * was restored in onCreate, the bitmap is parked in ExternalDataManager instead. Completion and
 * most failure paths end with removeFragment.
 */
package com.samsung.android.snote.control.ui.object.panel;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.samsung.android.sdk.pen.engine.SpenContextMenuItemInfo;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.object.ExternalDataManager;
import com.samsung.android.snote.control.core.object.ObjectManager;
import com.samsung.android.snote.control.core.object.ObjectUtil;
import com.samsung.android.snote.control.core.object.panel.PanelManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class CameraConnector extends Fragment {
	/**
	 * Request codes that tell onActivityResult whether the crop result or the capture result has
	 * arrived.
	 */
	private static final int INSERT_CROPPED_IMAGE = 1;
	private static final int TAKE_PICTURE_FROM_CAMERA = 0;

	/**
	 * Crop aspect ratio, set in performCrop and cast to int when sent, so 120.7 x 80.2 becomes
	 * aspectX 120 and aspectY 80.
	 */
	private float mWidth = 0.0f;
	private float mHeight = 0.0f;

	/**
	 * Set false after the first launch so that later resumes, such as returning from the camera,
	 * don't start another capture.
	 */
	private boolean isFirst = true;

	private PanelManager mPanelManager;
	private Activity mActivity;
	/**
	 * Crop output target, set in performCrop and rebuilt in onActivityResult if it is null there.
	 */
	private Uri mCroppedUri;
	private File mCroppedFile;
	/**
	 * object status
	 */
	private String restoreObejctString;	//for rotation

	/**
	 * Must be called before the fragment resumes, because onResume launches nothing while
	 * mPanelManager is null.
	 */
	public void setData(PanelManager object) {
		mPanelManager = object;
	}

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Prefers an activity given through setActivity, otherwise caches the host activity.
	 */
	private Activity getConnectActivity() {
		if (mActivity == null) {
			mActivity = getActivity();
		}
		return mActivity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d(this, "onActivityCreate");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.d(this, "onDestroyView");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "isChangingObject" key must match the one written in onSaveInstanceState.
		if ( savedInstanceState != null ){
	        restoreObejctString = savedInstanceState.getString( "isChangingObject") ;
	        Log.d(this, "onCreate / " + restoreObejctString);
		} else {
			Log.d(this, "onCreate");
		}
		Log.d(this, "onCreate");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(this, "onResume");
		if (isFirst && (mPanelManager != null)) {
			sendIntentBaseOnType();
			isFirst = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d(this, "onPause");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d(this, "onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d(this, "onStop");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(this, "onStop");
	}

	/**
	 * Asks a new ObjectManager for the current restore string and stores it only when it is
	 * non-null, so onCreate reads null otherwise.
	 */
	@Override
    public void onSaveInstanceState(Bundle outState) {
		  Log.d(this, "onSaveInstance");
		  ObjectManager objectMgr = new ObjectManager();
		  String objectManager = objectMgr.setRestoreObject();
		  if ( objectManager != null)  {
			  outState.putString("isChangingObject", objectManager);
		  }
		  super.onSaveInstanceState(outState);
    }

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.d(this, "onLowMemory");
	}

	/**
	 * If no app handles ACTION_IMAGE_CAPTURE, the fragment removes itself instead of waiting for a
	 * result.
	 */
	public void sendIntentBaseOnType() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("snote", true);
		try {
			Log.d(this, "sendIntentBaseOnType(), intent sent");
			startActivityForResult(intent, TAKE_PICTURE_FROM_CAMERA);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			removeFragment();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(this, "onActivityResult");
		// A null result intent ends both the capture and the crop steps. resultCode is
		// consulted only for the crop step.
		if (data == null) {
			Log.e(this, "onActivityResult(), data null");
			removeFragment();
			return;
		}

		switch (requestCode) {
		case TAKE_PICTURE_FROM_CAMERA:
			Uri externalUri = data.getData();
			if ( externalUri==null ){
				removeFragment();
				return;
			}
			performCrop(externalUri) ;
			break;
		case INSERT_CROPPED_IMAGE:
			if (resultCode != Activity.RESULT_OK) {
				removeFragment();
				return;
			}
			String filePath = null;
			Bitmap bmp = null;
			// Rebuilds the same cache path that performCrop used, so the cropped file can still be
			// found when the fields are empty.
			if ( mCroppedUri == null ) {
				mCroppedFile = new File(getConnectActivity().getExternalCacheDir() + "/" + "cropped.png");
				mCroppedUri = Uri.fromFile(mCroppedFile);
			}
			filePath = ObjectUtil.getRealPathFromURI(getConnectActivity(), mCroppedUri);
			if ( filePath == null){
				removeFragment();
				return;
			}else if( filePath.indexOf("http") == 0){
				try {
					bmp = MediaStore.Images.Media.getBitmap(getConnectActivity().getContentResolver(), mCroppedUri);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else{
				final boolean imageInfo = ObjectUtil.isValidImagePath(filePath);
				if ( !imageInfo ){
					removeFragment();
					return;
				}

				bmp = ObjectUtil.getSettingResizedImageFromFilePath(filePath, getConnectActivity());
				if (bmp != null) {
					bmp = ObjectUtil.checkRotate(filePath, bmp);
				}
			}
			if (bmp != null ) {
				ObjectManager obj = new ObjectManager();
				ExternalDataManager externalManager = obj.getExternalDataManager();
				// With a live panel and context menu, the image is replaced and the take-picture
				// menu item is renamed to the retake string.
				if (mPanelManager != null && mPanelManager.getContextMenu() != null) {
					mPanelManager.changeImage(bmp, 0);
					ArrayList<SpenContextMenuItemInfo> contextMenu = mPanelManager.getContextMenu();
					for (SpenContextMenuItemInfo info : contextMenu) {
						if (info.id == R.string.string_take_picture) {
							info.name = getString(R.string.string_retake);
							mPanelManager.setContextMenu(contextMenu);
							removeFragment();
							break;
						}
					}
					externalManager.cleanrConnectorData();
				}else if ( restoreObejctString!=null ){
					externalManager.setRestoreObject( restoreObejctString );
					externalManager.setPhotoframeRestoreBitmap(bmp);
					externalManager.setRestoreObejctType(0);
				}
				// The temporary crop file is deleted once its bitmap is in memory.
				try{
					mCroppedFile.delete();
				}catch (NullPointerException e) {
					e.printStackTrace();
					removeFragment();
					return;
				}
			}
			removeFragment();
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	/**
	 * Commits a transaction that removes this fragment from its FragmentManager.
	 */
	private void removeFragment() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.remove(this);
		ft.commit();
	}

	/**
	 * Builds the crop request from the panel object's size and points its output at cropped.png in
	 * the external cache.
	 */
	private void performCrop(Uri picUri) {
		Log.d(this, "onCropStart" );
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(picUri, "image/*");

		intent.putExtra("crop", "true");
		if (mPanelManager != null) {
			mWidth = mPanelManager.getObjectMaskSizeWidth();
			mHeight = mPanelManager.getObjectMaskSizeHeight();
			// A mask size of -1 on either axis means the object's own size is used. For example, a
			// mask of -1 x 200 falls back to the object's width and height.
			if ( mWidth==-1 || mHeight==-1) {
				mWidth = mPanelManager.getObjectWidth();
				mHeight = mPanelManager.getObjectHeight();
			}
		}
		intent.putExtra("aspectX", (int) mWidth);
		intent.putExtra("aspectY", (int) mHeight);
		mCroppedFile = new File(getConnectActivity().getExternalCacheDir() + "/" + "cropped.png");
		mCroppedUri = Uri.fromFile(mCroppedFile);
		intent.putExtra("output", mCroppedUri);
		intent.putExtra("noFaceDetection", true);
		try {
			Log.d(this, "performCrop(), intent sent");
			startActivityForResult(intent, INSERT_CROPPED_IMAGE);
		} catch (ActivityNotFoundException anfe) {
			anfe.printStackTrace();
			removeFragment();
		}
	}

}
