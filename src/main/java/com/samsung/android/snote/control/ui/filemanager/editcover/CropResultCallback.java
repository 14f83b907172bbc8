/*
 * On completion, puts the activity's temporary image path and cover kind 2 into the held intent,
 * returns that intent as an OK result and finishes the activity, so the caller receives the
 * cropped image as the new cover.
 */
package com.samsung.android.snote.control.ui.filemanager.editcover;

import android.app.Activity;
import android.content.Intent;

import com.samsung.android.snote.control.ui.filemanager.dialog.CompletionListener;

final class CropResultCallback implements CompletionListener
{
    final SelectCoverTypeActivity activity;
    final Intent intent;

    CropResultCallback(SelectCoverTypeActivity activity, Intent intent)
    {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onComplete()
    {
        this.intent.putExtra("cropOutPath", this.activity.tempImagePath);
        this.intent.putExtra("coverKind", 2);
        this.activity.setResult(Activity.RESULT_OK, this.intent);
        this.activity.finish();
    }
}
