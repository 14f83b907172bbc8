/*
 * Cover listener that, after the base handling, passes each attach or detach of the cover to
 * MontblancHelper together with the fragment's activity and its default-note checkbox.
 */
package com.samsung.android.snote.control.ui.morefeatures.montblanc;

import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.snote.library.plugin.montblanc.MontblancHelper;

final class MontblancCoverStateListener extends ScoverManager.CoverStateListener
{
    final MontblancPreferenceFragment fragment;

    MontblancCoverStateListener(MontblancPreferenceFragment montblancPreferenceFragment)
    {
        fragment = montblancPreferenceFragment;
    }

    @Override
    public final void onCoverAttachStateChanged(boolean paramBoolean)
    {
        super.onCoverAttachStateChanged(paramBoolean);
        MontblancHelper.updateMontblancState(fragment.getActivity(), paramBoolean, fragment.defaultNotePref);
    }
}
