package com.samsung.android.snote.control.ui.note.pageoption;

import android.app.Activity;
import android.app.Fragment;

/**
 * One background shown full size on the background settings screen, tried on the note's page
 * before it is kept; Back puts the page's original background back.
 */
public class BackgroundFragment extends Fragment {
	public Activity activity;
	/** The background on the page when this fragment opened. */
	public String originalBackground;
	/** The background being tried; null while none is. */
	public String currentSelection;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	/** Puts the background on the note's current page. */
	public void applyBackground(String background) {
		currentSelection = background;
		BGSettingActivity settings = (BGSettingActivity) activity;
		if (settings != null && settings.note != null && background != null) {
			settings.note.setBackgroundImage(background,
					com.samsung.android.snote.control.core.note.NoteConfigSpec.BackgroundImageMode.BACKGROUND_IMAGE_MODE_STRETCH);
		}
	}
}
