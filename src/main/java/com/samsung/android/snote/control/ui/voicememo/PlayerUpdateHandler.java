/*
 * Drives the player's periodic progress refresh: each message updates the display and posts
 * another what-0 message 100 ms later, so the loop runs until the player removes what-0 messages
 * or is garbage collected.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class PlayerUpdateHandler extends Handler {
    /**
     * Weak, so messages still queued do not keep the player view reachable.
     */
    private final WeakReference<VoiceMemoPlayerView> playerRef;

    /*default*/PlayerUpdateHandler(VoiceMemoPlayerView player) {
        playerRef = new WeakReference<VoiceMemoPlayerView>(player);
    }

    /*
     * (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
        VoiceMemoPlayerView player = playerRef.get();
        if (player != null && player.context != null) {

            // Progress 에 대한 현재 업데이트 값을 수신한다.
            if (player.callback.isListEmpty()) {
                player.updateProgress();
            }
            // 100ms동안 마다 0번째 해들러를 지연받는다.
            if (player.handler != null) {
                sendEmptyMessageDelayed(0, 100);
            }
        }
    }
}
