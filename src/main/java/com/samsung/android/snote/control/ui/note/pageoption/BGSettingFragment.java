package com.samsung.android.snote.control.ui.note.pageoption;

import android.app.Fragment;

/**
 * The first page of the background settings screen, from which the background picker opens.
 */
public class BGSettingFragment extends Fragment {
	/** Back leaves the screen; the settings shown here are applied as they change. */
	public void onBackKeyPressed() {
		if (getActivity() != null) {
			getActivity().setResult(android.app.Activity.RESULT_OK);
		}
	}
}
