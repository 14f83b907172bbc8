/*
 * Forwards a tap on a row's detail area to the host callback with that row's position, and redraws
 * the list when the callback returns true.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.view.View;

final class VoiceItemClickListener implements View.OnClickListener
{
    final VoiceListAdapter adapter;
    /**
     * Captured at bind time; VoiceListAdapter creates a new listener on every bind, so a recycled
     * row carries its current position.
     */
    final int              position;

    /*default*/VoiceItemClickListener(VoiceListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        if (adapter.host.callback.onVoiceClicked(position))
        {
            adapter.host.adapter.notifyDataSetChanged();
        }
    }
}
