/*
 * Binds the note screen to the auto-save service. On connect it takes the service from the binder
 * and starts it with the current noteSession; on disconnect it stops the stored service.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.samsung.android.snote.control.core.note.AutoSaveBinder;

/**
 * NoteServiceConnection class.
 * 
 * The service connection for AutoSaveService.
 * 
 */
final class NoteServiceConnection implements ServiceConnection
{

    final NoteActionBar noteScreen;
    
    /**
     * This is constructor for {@code NoteActionBar} NoteServiceConnection.
     * 
     * @param activity the {@code NoteActionBar}
     */
    NoteServiceConnection(final NoteActionBar activity)
    {
        this.noteScreen = activity;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
        // Calls stopSelf on the reference stored at connect time; the stored reference itself is
        // left set afterwards.
        this.noteScreen.autoSaveService.stopSelf();
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service)
    {
        // The binder is cast to AutoSaveBinder, which works only when the service runs in this
        // process and returns that binder.
        this.noteScreen.autoSaveService = ((AutoSaveBinder) service).service;
        this.noteScreen.autoSaveService.setServiceState(true);
    }
}
