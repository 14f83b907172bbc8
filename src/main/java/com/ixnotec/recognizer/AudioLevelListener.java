package com.ixnotec.recognizer;

/**
 * Listener for audio levels.
 *
 */
public interface AudioLevelListener {

    /**
     * Called when the audio level changes.  
     * 
     * @param level The new audio level
     */
    public abstract void onLevelChanged(float level);

}
