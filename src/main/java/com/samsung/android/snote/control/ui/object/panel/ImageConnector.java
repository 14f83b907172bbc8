/*
 * Lets the user pick an image from the gallery, crops it to the panel object's size and hands the
 * bitmap to a PanelManager, from inside a headless Fragment. The first onResume after setData
 * opens the picker, and a successful pick starts a crop that writes needcrop.png under the
 * external cache directory. The crop result is decoded from that file, or from the "data" bitmap
 * extra when the path isn't a valid image, and then rotated. Like the camera flow, it either
 * updates the panel directly or parks the bitmap in ExternalDataManager with the restored object
 * string, and then removes the fragment.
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

public class ImageConnector extends Fragment {

	private static final int INSERT_IMAGE_FROM_GALLERY = 0;
	private static final int CROP_IMAGE_FROM_CROP = 1;
	/**
	 * Name of the crop output file inside the external cache directory.
	 */
	private static final String IMAGE_FILE_NAME_FROM_GALLERY = "needcrop.png";

	/**
	 * Ensures the gallery picker is opened only on the first resume after setData.
	 */
	private boolean isFirst = true;

	private PanelManager mPanelManager;
	private Activity mActivity;
	private Uri mUriCropImage;
	/**
	 * Crop output target, set when a gallery pick succeeds, restored on recreation, and read back
	 * when the crop result arrives.
	 */
	private File mFileCropImage;
	/**
	 * object status
	 */
	private String restoreObejctString;	//for rotation

	/**
	 * Lets a caller supply the activity before the fragment is attached; getConnectActivity falls
	 * back to getActivity otherwise.
	 */
	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	private Activity getConnectActivity() {
		if (mActivity == null) {
			mActivity = getActivity();
		}
		return mActivity;
	}

	public void setData(PanelManager object) {
		mPanelManager = object;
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
		if ( savedInstanceState != null ){
	        restoreObejctString = savedInstanceState.getString( "isChangingObject") ;
	        mUriCropImage = savedInstanceState.getParcelable("cropImageUri");
	        if (mUriCropImage != null) {
	            mFileCropImage = new File(mUriCropImage.getPath());
	        }
	        Log.d(this, "onCreate / " + restoreObejctString);
		} else {
			Log.d(this, "onCreate");
		}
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
		Log.d(this, "onDestroy");
	}

	/**
	 * Stores ObjectManager's restore string under "isChangingObject" only when it is non-null, for
	 * onCreate to read back.
	 */
	@Override
    public void onSaveInstanceState(Bundle outState) {
		  Log.d(this, "onSaveInstance");
		  ObjectManager objectMgr = new ObjectManager();
		  String objectManager = objectMgr.setRestoreObject();
		  if ( objectManager != null)  {
			  outState.putString("isChangingObject", objectManager);
		  }
		  outState.putParcelable("cropImageUri", mUriCropImage);
		  super.onSaveInstanceState(outState);
    }

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.d(this, "onLowMemory");
	}

	/**
	 * Opens the external image picker restricted to image MIME types. If no picker exists, only
	 * the stack trace is printed.
	 */
	public void sendIntentBaseOnType() {

		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");

		try{
			startActivityForResult(intent, INSERT_IMAGE_FROM_GALLERY);
		}catch (ActivityNotFoundException anfe) {
			anfe.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The superclass sees every result before this method handles it.
		super.onActivityResult(requestCode, resultCode, data);

		Log.d(this, "onActivityResult(), resultCode : " + resultCode);

		if (data == null) {
			Log.e(this, "onActivityResult(), data is null");
			removeFragment();
			return;
		}

		if (requestCode == INSERT_IMAGE_FROM_GALLERY) {
			// -1 is Activity.RESULT_OK. A cancelled pick removes the fragment.
			if (resultCode == Activity.RESULT_OK) {
				float imageWidth = 0;
				float imageHeight = 0;
				
				if (data != null) {
					if (mPanelManager != null) {
						imageWidth = mPanelManager.getObjectMaskSizeWidth();
						imageHeight = mPanelManager.getObjectMaskSizeHeight();
						// If either mask dimension is -1, both come from the object size instead.
						if ( imageWidth==-1 || imageHeight==-1) {
							imageWidth = mPanelManager.getObjectWidth();
							imageHeight = mPanelManager.getObjectHeight();
						}
					}
					Uri uriGallery = data.getData();
					mFileCropImage = new File(getConnectActivity().getExternalCacheDir(), IMAGE_FILE_NAME_FROM_GALLERY);
					mUriCropImage = Uri.fromFile(mFileCropImage);
					
					Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setDataAndType(uriGallery, "image/*");
					// The size feeds both the output pixels and the aspect ratio, so 300.9 x 200.4
					// gives a 300x200 output with aspect 300:200.
					intent.putExtra("outputX", (int)imageWidth);
					intent.putExtra("outputY", (int)imageHeight);
					intent.putExtra("aspectX", (int)imageWidth);
					intent.putExtra("aspectY", (int)imageHeight);
					intent.putExtra("scale", true);
					intent.putExtra("return-data", false);
					intent.putExtra("noFaceDetection", true);
					intent.putExtra("output", mUriCropImage);
					// The fragment stays attached here so it can receive the CROP_IMAGE_FROM_CROP
					// result.
					startActivityForResult(intent, CROP_IMAGE_FROM_CROP);
				}
			}else{
				removeFragment();
			}
		}else if(requestCode == CROP_IMAGE_FROM_CROP ){
			if ( resultCode == Activity.RESULT_OK ){
				String  filePath = null;
				Bitmap bmp = null;

				// Resolves the crop output URI back to a path, which decides how the bitmap is
				// loaded.
				filePath = ObjectUtil.getRealPathFromURI(getConnectActivity(), mUriCropImage);
				if (filePath != null) {
					if( filePath.indexOf("http") == 0){
						try {
							bmp = MediaStore.Images.Media.getBitmap(getConnectActivity().getContentResolver(), mUriCropImage);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}else{
						// When the path isn't a valid image, the bitmap comes from the crop
						// result's "data" parcelable. A missing extras bundle ends the flow.
						final boolean imageInfo = ObjectUtil.isValidImagePath(filePath);
						if ( !imageInfo ){
							Bundle extras = data.getExtras();
							if (extras == null) {
								Log.d(this, "onActivityResult(), bundle is null");

								removeFragment();
								return;

							}
							bmp = extras.getParcelable("data");
						}else{

							bmp = ObjectUtil.getSettingResizedImageFromFilePath(filePath, getConnectActivity());
						}

						// A null bitmap from either source aborts before rotation.
						if (bmp == null) {
							Log.d(this, "onActivityResult(), bitmap is null");
							removeFragment();
							return;
						}
						bmp = ObjectUtil.checkRotate(filePath, bmp);
					}

					if (bmp != null ) {
						ObjectManager obj = new ObjectManager();
						ExternalDataManager externalManager = obj.getExternalDataManager();
						// A live panel gets the new image and its take-picture menu entry is
						// renamed to the retake string. Otherwise the restore data is parked for a
						// recreated view.
						if (mPanelManager != null && mPanelManager.getContextMenu() != null) {
							mPanelManager.changeImage(bmp, 0);
							ArrayList<SpenContextMenuItemInfo> contextMenu = mPanelManager.getContextMenu();
							for (SpenContextMenuItemInfo info : contextMenu) {
								if (info.id == R.string.string_take_picture) {
									info.name = getString(R.string.string_retake);
									mPanelManager.setContextMenu(contextMenu);
									break;
								}
							}
							externalManager.cleanrConnectorData();
						}else if ( restoreObejctString!=null ){
							externalManager.setRestoreObject( restoreObejctString );
							externalManager.setPhotoframeRestoreBitmap(bmp);
							externalManager.setRestoreObejctType(0);
						}
						try{
							mFileCropImage.delete();
						}catch (NullPointerException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Every crop outcome, whether success, failure or cancel, ends by removing the
			// fragment.
			removeFragment();
		}else{
			removeFragment();
		}
	}

	/**
	 * Commits removal of this fragment through the FragmentManager it is attached to.
	 */
	private void removeFragment() {
		Log.d(this, "removeFragment(), remove ImageConnector");
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.remove(this);
		ft.commit();
	}

}
