/*
 * Lets the user scrub playback by dragging over the player's root layout. Each event's x position
 * becomes a fraction of the progress bar's width. A touch down pauses progress and the refresh
 * loop, a move seeks to that fraction of the bar's maximum, and the release resumes playback and
 * restarts the refresh.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.voicememo.VoiceMemoControl.VoiceState;

/**
 * Layout 좌표로 progress bar 위의 터치 위치를 구해 재생 위치를 조정한다.
 */

final class ProgressTouchListener implements View.OnTouchListener {
    final VoiceMemoPlayerView player;

    ProgressTouchListener(VoiceMemoPlayerView player) {
        this.player = player;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((ViewGroup) player.rootLayout
                .findViewById(R.id.player_layout)).getLayoutParams();
        float barOffset = player.progressBar.getX() + ((View) player.progressBar.getParent()).getX();
        // Subtracts the bar's left edge, built from the bar, parent and grandparent x offsets less
        // the start margin; e.g. a bar starting at 50 px with width 400 gives 0.5 for a touch at
        // 250.
        float touchLocation = event.getX()
                - (((View) player.progressBar.getParent().getParent()).getX() + barOffset - layoutParams.getMarginStart());
        float progress = touchLocation / player.progressBar.getWidth();
        boolean result = false;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A down event outside the bar returns false, leaving the gesture unconsumed.
            if ((progress < 0) || (progress > 1)) {
                result = false;
            } else {
                player.service.setProgressPause();
                // Stops the refresh loop so it does not overwrite the position being dragged.
                player.handler.removeMessages(0);
                result = true;
            }
            break;
        case MotionEvent.ACTION_UP:
            // Playback resumes only if the service was playing; a paused memo stays paused.
            if (player.service.getState() == VoiceState.STATE_PLAY) {
                player.service.setProgressPlay();
            }
            player.handler.sendEmptyMessage(0);
            result = true;
            break;
        case MotionEvent.ACTION_MOVE:
            // E.g. a fraction of 0.25 with a maximum of 60000 seeks to 15000; the fraction is used
            // exactly as computed.
            player.service.setPlaySeekTo((int) (progress * player.progressBar.getMax()));
            player.updateProgress();
            result = true;
            break;
        default:
            break;
        }
        return result;
    }

}
