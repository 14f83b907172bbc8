/*
 * Headless fragment that replaces an object's image by chaining two activities. On its first
 * resume with an editor set, it launches a gallery pick (request 0). The picked image is sent to a
 * crop activity (request 1) sized to the object's mask or bounds and writing to a cache file. The
 * cropped bitmap is then loaded and either set on the editor or, after recreation, parked in
 * ClipboardHolder under the saved key. Each finished or failed step removes the fragment, so the
 * caller must set editor and objectManager before the fragment resumes.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.clipboard.ClipboardHolder;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class ImageConnectorFragment extends Fragment
{
    /**
     * Set from outside; when null, onResume launches nothing and a crop result can only go to the
     * clipboard path.
     */
    ObjectContextMenu editor;
    /**
     * Used without a null check in onSaveInstanceState, so it must be set before any state save.
     */
    ObjectManager objectManager;
    Activity hostActivity;
    /**
     * Caches the activity on first call so later results use the same instance.
     */
    private Activity getHostActivity()
    {
        if (this.hostActivity == null)
            this.hostActivity = getActivity();
        return this.hostActivity;
    }
	/**
	 * Target file for crop output; it is set when the pick result arrives and read when the crop
	 * result arrives.
	 */
	private File cropFile;
	private Uri cropUri;
	/**
	 * Starts true so that only the first qualifying resume launches the gallery.
	 */
	private boolean pendingPick;
	/**
	 * Key restored from saved state; it lets a crop result find its object after the fragment was
	 * recreated without an editor.
	 */
	private String changingObjectName;
	
	public ImageConnectorFragment() {
		this.pendingPick = true;
	}
	
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.log(this, "onActivityCreate");
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// The key was written by onSaveInstanceState under "isChangingObject"; it is absent
			// when the manager had nothing to save.
			this.changingObjectName = savedInstanceState.getString("isChangingObject");
			Logger.log(this, "onCreate / " + this.changingObjectName);
		} else {
			Logger.log(this, "onCreate");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Logger.log(this, "onResume");
		if (this.pendingPick && this.editor != null) {
			final Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			try {
				// Request code 0 marks the pick; onActivityResult branches on it.
				this.startActivityForResult(intent, 0);
			}
			catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			// Cleared even when no picker exists, so later resumes never relaunch; in that case
			// the fragment stays attached.
			this.pendingPick = false;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Logger.log(this, "onPause");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Logger.log(this, "onStart");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Logger.log(this, "onStop");
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.log(this, "onDestroyView");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.log(this, "onDestroy");
	}
	
	@Override
	public void onSaveInstanceState(final Bundle outState) {
		Logger.log(this, "onSaveInstance");
		// Only a non-null key is saved, so onCreate finds null when nothing was changing.
		final String changingName = this.objectManager.createChangingKey();
		if (changingName != null) {
			outState.putString("isChangingObject", changingName);
		}
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Logger.log(this, "onLowMemory");
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.log(this, "onActivityResult(), resultCode : " + resultCode);
		// A null intent ends the flow for any request code, before the code is even checked.
		if (data == null) {
			Logger.logError(this, "onActivityResult(), data is null");
			this.removeFragment();
		} else if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					// Without an editor both sizes stay 0 and the crop gets zero output and aspect
					// values.
					float objectWidth = 0.0f;
					float objectHeight = 0.0f;
					if (this.editor != null) {
						objectWidth = this.editor.getObjectMaskWidth();
						objectHeight = this.editor.getObjectMaskHeight();
						// A mask size of -1 in either axis means no mask, so both axes fall back
						// to the object size, e.g. mask -1 x 200 uses object 300 x 150.
						if (objectWidth == -1.0f || objectHeight == -1.0f) {
							objectWidth = this.editor.getObjectWidth();
							objectHeight = this.editor.getObjectHeight();
						}
					}
					final Uri pickedUri = data.getData();
					// The crop file is placed inside the external cache dir.
					this.cropFile = new File(this.getHostActivity().getExternalCacheDir(), "needcrop.png");
					this.cropUri = Uri.fromFile(this.cropFile);
					final Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setDataAndType(pickedUri, "image/*");
					// Output and aspect use the same numbers so the crop frame matches the
					// object's ratio; the casts truncate, e.g. 120.7 becomes 120.
					intent.putExtra("outputX", (int)objectWidth);
					intent.putExtra("outputY", (int)objectHeight);
					intent.putExtra("aspectX", (int)objectWidth);
					intent.putExtra("aspectY", (int)objectHeight);
					intent.putExtra("scale", true);
					// With return-data false the crop result is read from cropUri, not from the
					// result intent.
					intent.putExtra("return-data", false);
					intent.putExtra("noFaceDetection", true);
					intent.putExtra("output", this.cropUri);
					try {
						// Request code 1 marks the crop step handled below.
						this.startActivityForResult(intent, 1);
					}
					catch (ActivityNotFoundException e) {
						e.printStackTrace();
						this.removeFragment();
					}
				}
			} else {
				this.removeFragment();
			}
		} else if (requestCode == 1) {
			// Failure paths break out of this labeled block to the common removal after it.
			cropResult: {
			if (resultCode == Activity.RESULT_OK) {
				// The path is resolved from cropUri, the file the crop wrote, not from the result
				// intent.
				final String impath = ImageUtil.getRealPathFromUri(this.getHostActivity(), this.cropUri);
				if (impath != null) {
					Bitmap bitmap = null;
					// A path starting with "http" is loaded through the content resolver and skips
					// the EXIF rotation applied to local files.
					if (impath.indexOf("http") == 0) {
						try {
							bitmap = MediaStore.Images.Media.getBitmap(this.getHostActivity().getContentResolver(), this.cropUri);
						}
						catch (FileNotFoundException e2) {
							e2.printStackTrace();
						}
						catch (IOException e3) {
							e3.printStackTrace();
						}
					} else {
						if (!ImageUtil.isImageFile(impath)) {
							// When the path is not an image file, the bitmap is taken from the
							// "data" extra of the result.
							final Bundle extras = data.getExtras();
							if (extras == null) {
								Logger.log(this, "onActivityResult(), bundle is null");
								this.removeFragment();
								break cropResult;
							}
							bitmap = (Bitmap)extras.getParcelable("data");
						} else {
							bitmap = ImageUtil.loadResizedBitmap(impath, this.getHostActivity());
						}
						if (bitmap == null) {
							Logger.log(this, "onActivityResult(), bitmap is null");
							this.removeFragment();
							break cropResult;
						}
						// EXIF orientation is applied only to bitmaps loaded from a local path.
						bitmap = ImageUtil.applyExifOrientation(impath, bitmap);
					}
					if (bitmap != null) {
						// A live editor with an open context menu gets the bitmap at once and its
						// take-picture item is renamed to retake. Otherwise, after recreation, the
						// bitmap, key and index 0 are left in the ClipboardHolder singleton.
						if (this.editor != null && this.editor.getContextMenu() != null) {
							this.editor.setImageBitmap(bitmap, 0.0f);
							this.editor.renameTakePictureItem(R.string.string_take_picture, this.getString(R.string.string_retake));
						} else if (this.changingObjectName != null) {
							final ClipboardHolder clipboard = ClipboardHolder.getInstance();
							clipboard.text = this.changingObjectName;
							clipboard.bitmap = bitmap;
							clipboard.index = 0;
						}
						try {
							// The temporary crop file is deleted only once a bitmap was obtained;
							// the catch covers a null cropFile.
							this.cropFile.delete();
						}
						catch (NullPointerException e4) {
							e4.printStackTrace();
						}
					}
				}
			}
			}
			// Every crop outcome, success or failure, ends by removing the fragment.
			this.removeFragment();
		} else {
			this.removeFragment();
		}
	}
	
	/**
	 * Removes this fragment through a new transaction on its own FragmentManager; the removal is
	 * only scheduled by commit.
	 */
	private void removeFragment() {
		Logger.log(this, "removeFragment(), remove ImageConnector");
		final FragmentManager fm = this.getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.remove(this);
		ft.commit();
	}
}
