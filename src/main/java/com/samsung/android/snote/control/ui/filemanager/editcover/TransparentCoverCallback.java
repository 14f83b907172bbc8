/*
 * Result callback for the transparent cover: it ignores both paths it receives, returns an OK
 * result with cover type 4 and cover kind 3, and finishes the activity.
 */
package com.samsung.android.snote.control.ui.filemanager.editcover;

import android.app.Activity;
import android.content.Intent;

import com.samsung.android.snote.control.ui.filemanager.dialog.ResultListener;
import com.samsung.android.snote.library.debuglog.Logger;

final class TransparentCoverCallback implements ResultListener
{
    final SelectCoverTypeActivity activity;

    TransparentCoverCallback(SelectCoverTypeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onResult(String cropOutPath, String thumbnailPath)
    {
        Logger.debug(this.activity.logTag, "onEditCoverTransparentOperation");

        Intent intent = new Intent();
        // The cover type is fixed at 4 and does not depend on either argument.
        intent.putExtra("coverType", 4);
        intent.putExtra("coverKind", 3);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
