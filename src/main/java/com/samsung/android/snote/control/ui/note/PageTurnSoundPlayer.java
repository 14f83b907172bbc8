/*
 * Plays the page-turn sound through a lazily created SoundPool. The first request for a type loads
 * its resource and plays it once loading completes; later requests replay the cached sample id.
 * context and soundIds must be set before playSound is called.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.Context;
import android.media.SoundPool;

import com.samsung.android.snote.R;

import java.util.HashMap;

final class PageTurnSoundPlayer {
    /**
     * Indexed by ordinal minus one, so TYPE_TURN_PAGE (ordinal 1) uses index 0.
     */
    private static final int[] soundResIds = new int[]{R.raw.snote_turning_page};
    Context context;
    SoundPool soundPool;
    HashMap<PageSoundType, Integer> soundIds;

    final void playSound(PageSoundType pageSoundType) {
        SoundPool pool = this.getSoundPool();
        if(pool != null) {
            Integer soundId = this.soundIds.get(pageSoundType);
            if(soundId == null) {
                pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool loadedPool, int sampleId, int status) {
                        // Status 0 means the sample loaded successfully; any other status plays
                        // nothing.
                        if(status == 0) {
                            loadedPool.play(sampleId, 1.0F, 1.0F, 0, 0, 1.0F);
                        }
                    }
                });
                soundId = this.getSoundPool().load(this.context, soundResIds[pageSoundType.ordinal() - 1], 1);
                this.soundIds.put(pageSoundType, soundId);
                return;
            }

            pool.play(soundId.intValue(), 1.0F, 1.0F, 0, 0, 1.0F);
        }
    }

    SoundPool getSoundPool() {
        if(this.soundPool == null) {
            // Allows one stream at a time.
            this.soundPool = new SoundPool(1, 1, 0);
        }

        return this.soundPool;
    }
}
