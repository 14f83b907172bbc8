/*
 * Plays short sound resources through MediaPlayer using the application instance's context. It
 * plays only when the ringer mode is normal. It keeps the most recent player for each resource id
 * in a static map, so replaying an effect releases the previous instance. cleanup stops and
 * releases every stored player and empties the map.
 */
package com.samsung.android.snote.control.core.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.SparseArray;

import com.samsung.android.snote.SNote;

public class SoundEffect {

    
    private static final SparseArray<MediaPlayer> stPlayers = new SparseArray<MediaPlayer>();

    
    /**
     * effect_id is a raw sound resource id. The call silently does nothing when there is no
     * application instance or the ringer is silent or vibrating.
     */
    public static void play(int effect_id) {
        
        
        Context context = SNote.getInstance();
        if(context != null){
            if(!isAvailablePlayingSound(context)){
                return ;
            }
        }
        else{
            return ;
        }
        
        MediaPlayer oldPlayer = null;
        
        MediaPlayer player = MediaPlayer.create(context, effect_id);
        
        if(player != null){
            // The new player starts before the old one for the same id is stopped, so rapid
            // repeats restart the sound.
            player.start();
        }
  
        oldPlayer = stPlayers.get(effect_id);
        
        if(oldPlayer != null){
            // Exceptions from stopping an already finished or released player are swallowed, so
            // the stop never escapes to the caller.
            try{
                oldPlayer.stop();
                oldPlayer.release();
            } catch (Throwable e){
               
            }
        }
        
        if(player != null){
            stPlayers.put(effect_id, player);
        }

    }

    private static boolean isAvailablePlayingSound(Context context) {
        boolean isAvailablePlayingSound = false;
        
        AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if(am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
            isAvailablePlayingSound = true;
        
        return isAvailablePlayingSound;
    }

    /**
     * Stop or release failures are ignored so that every player gets its turn. Afterward the map
     * is empty, and later play calls start fresh.
     */
    public static void cleanup() {
        for (int i = 0; i < stPlayers.size(); ++i) {
            MediaPlayer player = stPlayers.valueAt(i);
            if (player != null){
                try{
                    player.stop();
                    player.release();
                } catch (Throwable e){
                   
                }
            }           
        }

        stPlayers.clear();
    }

}
