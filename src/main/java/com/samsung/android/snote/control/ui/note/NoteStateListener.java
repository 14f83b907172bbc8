/*
 * Resyncs the note screen each time a page finishes loading. It reattaches the session's save
 * listener, resets the voice memo view for the new page, reloads the sketch recorder, and
 * refreshes the navigation, toolbar page info, history and text manager. It also hides the index
 * panel and updates the location helper. The arguments p and title are not used.
 */
package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.control.core.note.PageLoadCallback;
import com.samsung.android.snote.control.core.voicememo.VoiceMemoControl;
import com.samsung.android.snote.control.ui.voicememo.VoiceMemoFragment;
import com.samsung.android.snote.library.appinfo.CommonUtils;

/**
 * A callback class for page load. 
 */
final class NoteStateListener implements PageLoadCallback
{
    final NoteActionBar noteScreen;
    
    /**
     * This is constructor for {@code NoteActionBar} NoteStateListener.
     * 
     * @param activity the {@code NoteActionBar}
     */
    NoteStateListener(final NoteActionBar activity)
    {
        this.noteScreen = activity;
    }
    
    @Override
    public final void onPageLoaded(int p, String title)
    {
        if (this.noteScreen.noteSession != null)
        {
            // The save listener is reattached after every load, so the session always reports to
            // the note screen's current saveListener.
            this.noteScreen.noteSession.saveListener = this.noteScreen.saveListener;
        }

        if (this.noteScreen.voiceMemoView != null)
        {
            VoiceMemoFragment voiceMemo = this.noteScreen.voiceMemoView;
            if (voiceMemo.getVoiceService() != null)
            {
                // Playback is stopped before the voice tags are reloaded, so a clip from the
                // previous page does not keep playing.
                if (voiceMemo.getVoiceService().getState() == VoiceMemoControl.VoiceState.STATE_PLAY)
                {
                    voiceMemo.getPlayer().stopPlay();
                }
                voiceMemo.getVoiceService().loadVoiceTag();
            }
            voiceMemo.refreshView(true);
            // store the density once if it is not stored yet
            if (voiceMemo.noteController != null && voiceMemo.noteController.getCurrentPageDoc() != null
                    && voiceMemo.saveDensity && voiceMemo.metaData.get("Density") == null)
            {
                // Stored once as a decimal string, only while saveDensity is true, a current page
                // exists and no "Density" entry is present yet; a density of 2.0 is stored as
                // "2.0".
                String density = "" + voiceMemo.density;
                voiceMemo.metaData.put("Density", density);
            }
        }

        if (this.noteScreen.sketchRecorder != null)
        {
            this.noteScreen.sketchRecorder.reload();
        }
        
        this.noteScreen.refreshNavigation();
        if(!CommonUtils.isCocktailBarSupported())
        {
            // noteSession is used here without a null check, so a page load must only be reported
            // while a session exists.
            this.noteScreen.toolBar.updatePageInfo(this.noteScreen.noteSession.getCurrentPageDoc());            
        }
        this.noteScreen.updateHistory2();
        this.noteScreen.textManager.refreshNoteView();
        this.noteScreen.hideIndexPanel(true);

        if (this.noteScreen.contextHost != null)
        {
            NoteLocationHelper loc = this.noteScreen.contextHost.getLocationHelper();
            if (loc != null)
            {
                // Updates the location helper with true, and only when both the context host and
                // its helper exist.
                loc.requestLocationUpdate(true);
            }
        }
    }
}
