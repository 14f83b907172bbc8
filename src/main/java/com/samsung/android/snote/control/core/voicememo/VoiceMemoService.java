/*
 * Android service that gives bound clients a single VoiceMemoControl. onCreate builds the
 * VMBinder, and onBind returns it so a client can reach this object through getService.
 * onStartCommand creates the control, and every interface method forwards to it, so the service
 * must be started, not only bound, before those methods are used. onDestroy tears down the control
 * and then detaches the binder.
 */
package com.samsung.android.snote.control.core.voicememo;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import java.util.ArrayList;

public class VoiceMemoService extends Service implements VoiceMemoControlInterface
{
    public static final String RECORDING_CANCEL = "com.samsung.android.snote.note.voicerecorder.cancel";
    public static final String RECORDING_STOP = "com.samsung.android.snote.note.voicerecorder.stop";
    public static final String VOICEMEMO_PAUSE = "com.samsung.android.snote.note.voicememo.pause";
    public static final String VOICEMEMO_PLAY = "com.samsung.android.snote.note.voicememo.play";
    public static final String VOICEMEMO_STOP = "com.samsung.android.snote.note.voicememo.stop";
    /**
     * Created in onCreate, returned by onBind, then detached and set to null in onDestroy.
     */
    private IBinder VRServiceBinder;
    /**
     * Null until the first onStartCommand and again after onDestroy; every call except
     * getCurVoiceIndex dereferences it without a check.
     */
    private VoiceMemoControl mVoiceControl;
    /**
     * True while the note canvas is in edit mode; VoiceMemoFragment.setEditMode keeps it, and the
     * recorder, player and list views read it to pick their layout.
     */
    private boolean editMode = false;

    public boolean isEditMode()
    {
        return this.editMode;
    }

    public void setEditMode(boolean editMode)
    {
        this.editMode = editMode;
    }

    public IBinder onBind(Intent intent)
    {
        // Clients cast the result to VMBinder and call getService to reach this service and its
        // methods.
        return this.VRServiceBinder;
    }

    public void onCreate()
    {
        super.onCreate();
        this.VRServiceBinder = new VMBinder(this);
    }

    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Uses the application context, which outlives this service's own context; each start
        // request releases any earlier control and creates a new one.
        if (this.mVoiceControl != null) {
            this.mVoiceControl.desturct();
        }
        this.mVoiceControl = new VoiceMemoControl(getApplicationContext());
        // 2 is Service.START_NOT_STICKY, so the system does not recreate the service after killing
        // it unless new start intents arrive.
        return 2;
    }

    public void onDestroy()
    {
        super.onDestroy();
        if (this.mVoiceControl != null) {
            // The control is released before the binder is detached; the method name is used as
            // declared on VoiceMemoControl.
            this.mVoiceControl.desturct();
            this.mVoiceControl = null;
        }
        if (this.VRServiceBinder != null) {
            ((VMBinder)this.VRServiceBinder).destruct();
            this.VRServiceBinder = null;
        }
    }

    private void stopOtherMediaApp()
    {
        // Broadcasts a pause command to the music service action and names this package as the
        // sender in the "from" extra.
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        i.putExtra("from", getPackageName());
        sendBroadcast(i);
    }

    public boolean recordStart()
    {
        // Other playback is asked to pause before VoiceMemoControl starts recording.
        stopOtherMediaApp();
        return this.mVoiceControl.recordStart();
    }

    public boolean recordStop()
    {
        return this.mVoiceControl.recordStop();
    }

    public void recordCancel() {
        this.mVoiceControl.recordCancel();
    }

    public boolean recordPause()
    {
        return this.mVoiceControl.recordPause();
    }

    public boolean recordResume()
    {
        return this.mVoiceControl.recordResume();
    }

    public boolean importGetFile(Uri file)
    {
        return this.mVoiceControl.importGetFile(file);
    }

    public boolean setPlayStartPosition(int position)
    {
        return this.mVoiceControl.setPlayStartPosition(position);
    }

    public boolean playStart()
    {
        return this.mVoiceControl.playStart();
    }

    public boolean playStop()
    {
        return this.mVoiceControl.playStop();
    }

    public boolean playPause()
    {
        return this.mVoiceControl.playPause();
    }

    public int getPlayDuration()
    {
        return this.mVoiceControl.getPlayDuration();
    }

    public int getCurrentPlayPosition()
    {
        return this.mVoiceControl.getCurrentPlayPosition();
    }

    public VoiceMemoControl.VoiceState getState()
    {
        return this.mVoiceControl.getState();
    }

    public void setOnVoiceMemoListener(VoiceStateListener listener)
    {
        // This is the only forwarding method wrapped in a catch. Any exception, including a
        // NullPointerException when the control has not been created yet, is printed and ignored,
        // so the listener is simply not set.
        try
        {
            this.mVoiceControl.setOnVoiceMemoListener(listener);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public VoiceData.FileInfo getCurrentVoice()
    {
        return this.mVoiceControl.getCurrentVoice();
    }

    public int getVoiceCount()
    {
        return this.mVoiceControl.getVoiceCount();
    }

    public boolean setVoice(int index)
    {
        return this.mVoiceControl.setVoice(index);
    }

    public void removeVoice()
    {
        this.mVoiceControl.removeVoice();
    }

    public void renameVoice(int index, String name)
    {
        this.mVoiceControl.renameVoice(index, name);
    }

    public VoiceData.TagInfo addVoiceTag(int startPosition)
    {
        return this.mVoiceControl.addVoiceTag(startPosition);
    }

    public void removeVoiceTag(VoiceData.TagInfo taginfo)
    {
        this.mVoiceControl.removeVoiceTag(taginfo);
    }

    public void loadVoiceTag()
    {
        this.mVoiceControl.loadVoiceTag();
    }

    public ArrayList<VoiceData.TagInfo> getVoiceTagList()
    {
        return this.mVoiceControl.getVoiceTagList();
    }

    /**
     * This method, getCurVoiceIndex and getCurPageSize are not part of VoiceMemoControlInterface,
     * so callers must hold the concrete service, for example through VMBinder.getService.
     */
    public ArrayList<VoiceData.TagInfo> getVoiceTagListCurPage()
    {
        return this.mVoiceControl.getVoiceTagListCurPage();
    }

    public int getCurVoiceIndex()
    {
        // Returns -1 when no control exists, either before the first start command or after
        // onDestroy.
        if (this.mVoiceControl != null) {
            return this.mVoiceControl.getCurrentVoiceIndex();
        }
        return -1;
    }

    public float getCurPageSize()
    {
        return this.mVoiceControl.getCurrentPageSize();
    }

    public ArrayList<VoiceData.FileInfo> getVoiceList()
    {
        return this.mVoiceControl.getVoiceList();
    }

    public void release()
    {
        this.mVoiceControl.release();
    }

    public String stringForTime(long timeMs)
    {
        return this.mVoiceControl.stringForTime(timeMs);
    }

    public long getRecDuration()
    {
        return this.mVoiceControl.getRecDuration();
    }

    public void saveVoiceFilefromAddPage(ArrayList<String> toList)
    {
        this.mVoiceControl.saveVoiceFilefromAddPage(toList);
    }

    public void removeVoiceTagFromDoc(String voicefilename)
    {
        this.mVoiceControl.removeVoiceTagFromDoc(voicefilename);
    }

    public void setRecordingStartTime(long curTime)
    {
        this.mVoiceControl.setRecordingStartTime(curTime);
    }

    public void setRecordingPauseTime(int curTime)
    {
        this.mVoiceControl.setRecordingPauseTime(curTime);
    }

    public void setPlaySeekTo(int curTime)
    {
        this.mVoiceControl.setPlaySeekTo(curTime);
    }

    public void setProgressPause()
    {
        this.mVoiceControl.setProgressPause();
    }

    public void setProgressPlay()
    {
        this.mVoiceControl.setProgressPlay();
    }
}
