package com.samsung.android.snote.control.ui.settings.feedback;

import android.preference.PreferenceFragment;

/**
 * The contact-us list that FeedbackListActivity shows in its content view. The tree holds no
 * entries for it, so the list is empty.
 */
public class FeedbackFragment extends PreferenceFragment {
}
