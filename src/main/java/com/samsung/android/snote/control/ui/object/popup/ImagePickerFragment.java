/*
 * Runs a capture-and-crop flow with no visible layout. Once setControllers has supplied an
 * ObjectContextMenu, the first onResume launches the camera, and the camera result is forwarded to
 * a crop activity that writes cropped.png in the external cache. The crop result is decoded and
 * applied to the controller. When no controller or context menu is available, the bitmap is left
 * in the ClipboardHolder singleton under the changing-object key restored from saved state. The
 * end paths of both request codes remove the fragment through removeFragment.
 */
package com.samsung.android.snote.control.ui.object.popup;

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
import com.samsung.android.snote.control.core.clipboard.ClipboardHolder;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public final class ImagePickerFragment extends Fragment {
    /**
     * Key from ObjectManager.createChangingKey, saved in onSaveInstanceState and restored in
     * onCreate, so a recreated fragment can still hand its result to ClipboardHolder.
     */
    private String changingObject;
    private ObjectManager objectManager;
    private ObjectContextMenu controller;
    Activity hostActivity;
    /**
     * Crop destination, created when the crop intent is sent and rebuilt from the same path if it
     * is null when the crop result arrives.
     */
    private File croppedFile;
    private Uri croppedUri;
    /**
     * Crop aspect values taken from the object's mask size, or from its plain size when either
     * mask dimension is -1; both start at 0.
     */
    private float aspectX = 0.0f;
    private float aspectY = 0.0f;
    /**
     * Makes the camera launch happen only on the first onResume that has a controller. It is
     * cleared after the attempt whether or not it succeeded, and stays true while the controller
     * is null.
     */
    private boolean launchCamera = true;

    public final void setControllers(ObjectContextMenu controller, ObjectManager data) {
        this.controller = controller;
        this.objectManager = data;
    }

    private Activity getHostActivity() {
        // Once set, the cached activity is returned without calling getActivity again.
        if (this.hostActivity == null) {
            this.hostActivity = getActivity();
        }
        return this.hostActivity;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.log(this, "onActivityCreate");
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        Logger.log(this, "onDestroyView");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.changingObject = savedInstanceState.getString("isChangingObject");
            Logger.log(this, "onCreate / " + this.changingObject);
        } else {
            Logger.log(this, "onCreate");
        }
        Logger.log(this, "onCreate");
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.log(this, "onResume");
        // Request code 0 marks the camera result in onActivityResult; if no camera activity
        // exists, the fragment removes itself.
        if (this.launchCamera && this.controller != null) {
            Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
            i.putExtra("snote", true);
            try {
                Logger.log(this, "sendIntentBaseOnType(), intent sent");
                startActivityForResult(i, 0);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                removeFragment();
            }
            this.launchCamera = false;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger.log(this, "onPause");
    }

    @Override
    public final void onStart() {
        super.onStart();
        Logger.log(this, "onStart");
    }

    @Override
    public final void onStop() {
        super.onStop();
        Logger.log(this, "onStop");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger.log(this, "onStop");
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        Logger.log(this, "onSaveInstance");
        // objectManager must have been set through setControllers before state is saved; a null
        // key is not stored.
        String str = this.objectManager.createChangingKey();
        if (str != null) {
            outState.putString("isChangingObject", str);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        Logger.log(this, "onLowMemory");
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap = null;
        Logger.log(this, "onActivityResult");
        // A null Intent ends the flow for either request code before the request code is examined.
        if (data == null) {
            Logger.logError(this, "onActivityResult(), data null");
            removeFragment();
            return;
        }
        switch (requestCode) {
            case 0:
                Uri unfilteredUri = data.getData();
                if (unfilteredUri != null) {
                    Logger.log(this, "onCropStart");
                    Intent crop_intent = new Intent("com.android.camera.action.CROP");
                    crop_intent.setDataAndType(unfilteredUri, "image/*");
                    crop_intent.putExtra("crop", "true");
                    // Without a controller the aspect fields keep their previous values, which are
                    // 0 on first use.
                    if (this.controller != null) {
                        this.aspectX = this.controller.getObjectMaskWidth();
                        this.aspectY = this.controller.getObjectMaskHeight();
                        if (this.aspectX == -1.0f || this.aspectY == -1.0f) {
                            this.aspectX = this.controller.getObjectWidth();
                            this.aspectY = this.controller.getObjectHeight();
                        }
                    }
                    // The casts truncate: a 150.7 by 99.9 object asks for a 150:99 crop.
                    crop_intent.putExtra("aspectX", (int) this.aspectX);
                    crop_intent.putExtra("aspectY", (int) this.aspectY);
                    this.croppedFile = new File(getHostActivity().getExternalCacheDir() + "/cropped.png");
                    this.croppedUri = Uri.fromFile(this.croppedFile);
                    crop_intent.putExtra("output", this.croppedUri);
                    crop_intent.putExtra("noFaceDetection", true);
                    try {
                        Logger.log(this, "performCrop(), intent sent");
                        // Request code 1 marks the crop result; a successful launch returns
                        // without removing the fragment.
                        startActivityForResult(crop_intent, 1);
                        return;
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        removeFragment();
                        return;
                    }
                }
                // A camera result without a data Uri ends the flow here.
                removeFragment();
                return;
            case 1:
                // The file and Uri are rebuilt from the same cache path if the instance lost them
                // between the two results.
                if (this.croppedUri == null) {
                    this.croppedFile = new File(getHostActivity().getExternalCacheDir() + "/cropped.png");
                    this.croppedUri = Uri.fromFile(this.croppedFile);
                }
                String filePath = ImageUtil.getRealPathFromUri(getHostActivity(), this.croppedUri);
                if (filePath != null) {
                    // A path beginning with http is loaded through MediaStore from the content
                    // resolver. Other image paths are decoded at a reduced size and rotated by
                    // their EXIF orientation, and anything else ends the flow.
                    if (filePath.indexOf("http") == 0) {
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(getHostActivity().getContentResolver(), this.croppedUri);
                        } catch (FileNotFoundException e2) {
                            e2.printStackTrace();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    } else if (ImageUtil.isImageFile(filePath)) {
                        bitmap = ImageUtil.loadResizedBitmap(filePath, getHostActivity());
                        if (bitmap != null) {
                            bitmap = ImageUtil.applyExifOrientation(filePath, bitmap);
                        }
                    } else {
                        removeFragment();
                        return;
                    }
                    // If loading failed the bitmap stays null, and only the fragment is removed.
                    if (bitmap != null) {
                        ArrayList<SpenContextMenuItemInfo> contextMenuList = this.controller != null ? this.controller.getContextMenu() : null;
                        // With both a controller and a menu, the bitmap goes to the controller,
                        // and renameTakePictureItem relabels the take-picture item as retake; a
                        // true result removes the fragment right away. Otherwise the bitmap is
                        // handed to ClipboardHolder, but only when a changing-object key exists.
                        if (this.controller == null || contextMenuList == null) {
                            if (this.changingObject != null) {
                                ClipboardHolder holder = ClipboardHolder.getInstance();
                                holder.text = this.changingObject;
                                holder.bitmap = bitmap;
                                holder.index = 0;
                            }
                        } else {
                            this.controller.setImageBitmap(bitmap, 0.0f);
                            if (this.controller.renameTakePictureItem(R.string.string_take_picture, getString(R.string.string_retake))) {
                                removeFragment();
                            }
                        }
                        try {
                            // The cached crop file is deleted once its bitmap has been handed
                            // over; a null croppedFile ends the flow.
                            this.croppedFile.delete();
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                            removeFragment();
                            return;
                        }
                        // The bitmap is recycled only when neither the controller nor the
                        // clipboard holder received it.
                        if (!bitmap.isRecycled() && this.changingObject == null && contextMenuList == null) {
                            bitmap.recycle();
                        }
                    }
                }
                removeFragment();
                return;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                return;
        }
    }

    /**
     * commit schedules the removal on the fragment manager; it does not run synchronously.
     */
    private void removeFragment() {
        FragmentTransaction tr = getFragmentManager().beginTransaction();
        tr.remove(this);
        tr.commit();
    }
}
