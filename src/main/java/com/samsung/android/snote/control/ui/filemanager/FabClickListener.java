package com.samsung.android.snote.control.ui.filemanager;

import android.Manifest;
import android.view.View;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.library.analytics.EventLogger;
import com.samsung.android.snote.library.utils.NoteCreationUtils;
import com.samsung.android.snote.library.utils.PermissionUtils;

/**
 * The quick menu's buttons: photo note and voice recording first ask for their permission (the
 * answer comes back to the activity's onRequestPermissionsResult with the same request codes),
 * text opens a text note, action memo starts the quick memo service, close folds the menu in.
 */
final class FabClickListener implements View.OnClickListener {
	final MainHomeFabOpenActivity activity;

	FabClickListener(MainHomeFabOpenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.imagebutton_fab_photo_note:
			if (PermissionUtils.checkOrRequestPermission(this.activity, Manifest.permission.CAMERA, 252)) {
				if (ImageUtil.isCameraBlocked()) {
					Toast.makeText(this.activity, this.activity.getString(R.string.string_unable_to_use_camera), Toast.LENGTH_LONG).show();
				} else if (NoteCreationUtils.canCreateNote(this.activity, true)) {
					EventLogger.logEvent(this.activity, "AE03");
					this.activity.launchPhotoNote();
				}
			}
			break;
		case R.id.imagebutton_fab_voice_recording:
			if (PermissionUtils.checkOrRequestPermission(this.activity, Manifest.permission.RECORD_AUDIO, 254)) {
				if (NoteCreationUtils.canCreateNote(this.activity, true)) {
					EventLogger.logEvent(this.activity, "AE02");
					MainHomeFabOpenActivity.launchEditorMode(this.activity, 3);
				}
				this.activity.finish();
			}
			break;
		case R.id.imagebutton_fab_text:
			if (NoteCreationUtils.canCreateNote(this.activity, true)) {
				MainHomeFabOpenActivity.launchEditorMode(this.activity, 2);
			}
			this.activity.finish();
			break;
		case R.id.imagebutton_fab_action_memo:
			MainHomeFabOpenActivity.startQuickMemoService(this.activity);
			this.activity.finish();
			break;
		case R.id.imagebutton_fab_close:
			MainHomeFabOpenActivity.toggleFabMenu(this.activity);
			break;
		default:
			break;
		}
	}
}
