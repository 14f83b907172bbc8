/*
 * Binding link between VoiceMemoFragment and VoiceMemoService. On connect it unwraps the service
 * from its VMBinder, stores it in the fragment's mService and registers the fragment's listener.
 * On disconnect it hides the panel, stops any recording or playback still in progress, then
 * detaches the listener and clears mService.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.samsung.android.snote.control.core.voicememo.VMBinder;
import com.samsung.android.snote.control.core.voicememo.VoiceMemoControl;
import com.samsung.android.snote.control.core.voicememo.VoiceMemoService;

/**
 * VoiceMemoService 에 bind 할 때 사용하는 ServiceConnection.
 */
final class VoiceMemoConnection implements ServiceConnection
{
    // VoiceMemoFragment 의 인스턴스
    final VoiceMemoFragment panel;

    VoiceMemoConnection(VoiceMemoFragment fragment)
    {
        panel = fragment;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service)
    {
        // A binder of any other type would throw ClassCastException at this cast.
        panel.mService = (VoiceMemoService)((VMBinder)service).getService();
        panel.mService.setOnVoiceMemoListener(panel.mVoiceRecordMgrListener);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
        panel.hide();
        // Recording is checked and stopped before playback, and each getState call reads the state
        // afresh.
        if (panel.mService.getState() == VoiceMemoControl.VoiceState.STATE_RECORD || panel.mService.getState() == VoiceMemoControl.VoiceState.STATE_RECORD_PAUSE)
        {
            panel.mService.recordStop();
        }
        if (panel.mService.getState() == VoiceMemoControl.VoiceState.STATE_PLAY || panel.mService.getState() == VoiceMemoControl.VoiceState.STATE_PLAY_PAUSE)
        {
            panel.mService.playStop();
        }
        if (panel.mService != null)
        {
            // The listener is detached before the reference is dropped, so the service no longer
            // holds the fragment's listener.
            panel.mService.setOnVoiceMemoListener(null);
            panel.mService = null;
        }
    }
}
