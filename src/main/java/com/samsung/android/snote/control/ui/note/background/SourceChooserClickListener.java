/*
 * Handles the source chooser opened by the gallery button. Item 1 starts the camera, writing to
 * cameraOutputUri, with request 102. Every other item opens a picker for openable images with
 * request 101. Both results reach the dialog's onActivityResult, which sends them to the crop
 * step. If the fragment is no longer attached, the chooser is just dismissed. The camera path
 * catches any Exception, the picker only ActivityNotFoundException, and each shows a short toast.
 */
package com.samsung.android.snote.control.ui.note.background;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

final class SourceChooserClickListener implements DialogInterface.OnClickListener {
    SourceChooserClickListener(ChangeBackgroundDialog dialog) {
        this.owner = dialog;
    }

    public final void onClick(DialogInterface dialog, int whichSource) {
        if (owner.getActivity() == null) {
            dialog.dismiss();
        } else {
            switch (whichSource) {
                default: {
                    Intent galleryIntent = new Intent("android.intent.action.GET_CONTENT");
                    galleryIntent.addCategory("android.intent.category.OPENABLE");
                    galleryIntent.setType("image/*");
                    try {
                        owner.startActivityForResult(galleryIntent, 101);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(owner.getActivity(), "No app available to pick an image.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 1: //Camera.
                    try {
                        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                        cameraIntent.putExtra("output", owner.cameraOutputUri);
                        owner.startActivityForResult(cameraIntent, 102);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(owner.getActivity(), "No app available to take a picture.", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    private final ChangeBackgroundDialog owner;
}
