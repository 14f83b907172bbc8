/*
 * Row click listener that refresh() installs. It passes the tapped position to the callback and
 * redraws the rows only when onVoiceClicked returns true.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.view.View;
import android.widget.AdapterView;

/**
 * 리스트의 아이템을 선택했을 때 콜백을 호출하여 주는 클릭리스너
 */
final class VoiceItemClickListener2 implements AdapterView.OnItemClickListener
{
    final VoiceMemoListPopup popup;

    VoiceItemClickListener2(VoiceMemoListPopup popup)
    {
        this.popup = popup;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // A false result leaves the rows as they are drawn.
        if (popup.callback.onVoiceClicked(position))
        {
            popup.adapter.notifyDataSetChanged();
        }
    }
}
