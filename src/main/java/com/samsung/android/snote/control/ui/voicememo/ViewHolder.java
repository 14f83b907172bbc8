/*
 * Caches a list row's child views in the row's tag, so VoiceListAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Java Holder Pattern Implements.
 * 
 */
final class ViewHolder
{
    final VoiceListAdapter adapter;
    View         detailView;
    TextView     titleView;
    TextView     infoView;
    TextView     durationView;
    View         settingContainer;
    ImageView    settingButton;

    private ViewHolder(VoiceListAdapter adapter)
    {
        this.adapter = adapter;
    }

    /*default*/ViewHolder(VoiceListAdapter adapter, byte b)
    {
        // The byte argument is unused; this constructor only delegates to the private one.
        this(adapter);
    }
}
