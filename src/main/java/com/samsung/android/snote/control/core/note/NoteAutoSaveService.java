/*
 * Runs a low-priority background thread that auto-saves the open note page every few minutes and
 * shows a toast with the save time afterwards. The thread owns its own Note, whose selected index
 * stays 0, so through the shared static slot array it saves whatever document slot 0 holds.
 * Clients bind and reach the service through MyBinder. They must call setServiceState(true) before
 * the thread's first three-minute sleep ends, because the loop checks that flag once it wakes and
 * would otherwise never start. onDestroy clears the flag and interrupts the thread to stop it.
 */
package com.samsung.android.snote.control.core.note;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.ui.note.NoteActionBar;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NoteAutoSaveService extends Service
{
    private static String TAG = NoteAutoSaveService.class.getSimpleName();
    private IBinder mIBinder;
    private ServiceHandler mServiceHandler;
    /**
     * Built during construction with Handler's no-argument constructor, so it binds to the looper
     * of the thread that creates the service, the main thread. The worker thread can then show the
     * toast there by sending it a message.
     */
    private final RunnableHandler mHandler = new RunnableHandler(new Runnable() {
        @Override
        @SuppressLint("SimpleDateFormat")
        public void run()
        {
            final long time = System.currentTimeMillis();
            final Date createTime = new Date(time);
            // Formats the current time in 24-hour form, for example 14:05:09, for the auto-saved
            // message.
            final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

            Toast.makeText(NoteAutoSaveService.this.getApplicationContext(), NoteAutoSaveService.this.getApplicationContext().getString(R.string.string_auto_saved, dateFormat.format(createTime)),Toast.LENGTH_SHORT).show();
        }
    });

    @Override
    public IBinder onBind(Intent arg0)
    {
        return mIBinder;
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        return super.onUnbind(intent);
    }

    public void setServiceState(boolean state)
    {
        if (mServiceHandler != null)
        {
            mServiceHandler.setServiceState(state);
        }
    }

    @Override
    public void onCreate()
    {
        Log.d(TAG, "service started");
        super.onCreate();

        mIBinder = new MyBinder(this);
        mServiceHandler = new ServiceHandler(mHandler);
        // Minimum priority keeps the periodic save check from competing with UI work.
        mServiceHandler.setPriority(Thread.MIN_PRIORITY);
        mServiceHandler.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A null intent is what Android passes when it restarts a sticky service after killing it;
        // that case returns START_STICKY_COMPATIBILITY instead of the superclass value.
        if (intent == null)
        {
            return START_STICKY_COMPATIBILITY;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy()
    {
        // The flag is cleared before the interrupt, so that when the thread leaves its loop the
        // !mIsServiceOn branch quits its looper.
        setServiceState(false);
        stopSelf();

        mServiceHandler.interrupt();
        mServiceHandler = null;
        super.onDestroy();
    }

    private static final class ServiceHandler extends Thread
    {
        private volatile boolean mIsServiceOn = false;
        private boolean mIsFirstSave = false;
        private final Note mNote = new Note();
        private RunnableHandler mRunnableHandler = null;
        /**
         * 180000 ms is three minutes between checks; AUTO_SAVING_DELAY_TIME's 60000 ms is the
         * one-minute retry used while a replay runs.
         */
        private static final int AUTO_SAVING_REPEAT_TIME = 180000;
        private static final int AUTO_SAVING_DELAY_TIME = 60000;

        public ServiceHandler(RunnableHandler runnableHandler)
        {
            mRunnableHandler = runnableHandler;
        }

        public void setServiceState(boolean state)
        {
            mIsServiceOn = state;
        }

        @Override
        public void run()
        {
            super.run();

            initLooper();
            try
            {
                // The first check happens only after a full three-minute wait.
                sleep(AUTO_SAVING_REPEAT_TIME);
                while (mIsServiceOn && !Thread.interrupted())
                {
                    if (mNote != null)
                    {
                        // A save is attempted only when the page exists, has changes, sketch
                        // recording is off, and there is undo or redo history.
                        if (mNote.getCurrentPageDoc() != null && mNote.getCurrentPageDoc().isChanged()
                                && !mNote.getCanvasHelper().isSketchRecordingActivated() && (mNote.getCurrentPageDoc().isRedoable() || mNote.getCurrentPageDoc().isUndoable()))
                        {
                            // Postpone saving while a replay is in progress
                            if (mNote.getReplayState() != 0) {
                                sleep(AUTO_SAVING_DELAY_TIME);
                                // Skips the save and re-evaluates every condition after the
                                // one-minute delay.
                                continue;
                            }

                            if (!Thread.interrupted())
                            {
                                if (mNote != null && mNote.getCurrentPageDoc() != null)
                                {
                                    // The first save of this thread goes through Note.saveNote in
                                    // AUTO_SAVE_MODE; every later one saves only the current
                                    // SpenPageDoc directly.
                                    if (!mIsFirstSave)
                                    {
                                        mNote.saveNote(false, NoteActionBar.NoteSaveMode.AUTO_SAVE_MODE);
                                        mIsFirstSave = true;
                                    } else {
                                        mNote.getCurrentPageDoc().save();
                                    }
                                }
                                // Sent after the save step even if the inner null check skipped
                                // it; the handler then shows the toast on the main thread.
                                mRunnableHandler.sendEmptyMessage(0);

                                sleep(AUTO_SAVING_REPEAT_TIME);
                                continue;
                            } else {
                                return;
                            }
                        }
                        sleep(AUTO_SAVING_REPEAT_TIME);
                    }
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag that sleep cleared, so the interruption stays
                // visible after the catch.
                Thread.currentThread().interrupt();
            } catch (IOException ioexception) {
                // An IOException from the page save is printed, and the thread then leaves the
                // loop and ends.
                ioexception.printStackTrace();
            }

            if (!mIsServiceOn)
            {
                // Quits the looper that initLooper prepared, but only when the service was
                // switched off.
                Looper.myLooper().quit();
            }
        }

        private void initLooper()
        {
            Looper.myLooper();
            // Gives this worker thread its own Looper; prepare throws if the thread already has
            // one, which a new thread does not.
            Looper.prepare();
        }
    }

    /**
     * Returned from onBind so that bound clients can reach the running service instance and call
     * setServiceState.
     */
    public static class MyBinder extends Binder
    {
        private final NoteAutoSaveService mService;

        public MyBinder(NoteAutoSaveService service)
        {
            this.mService = service;
        }

        public NoteAutoSaveService getService()
        {
            return this.mService;
        }
    }

    /**
     * Runs the same Runnable for every message and ignores its what field and payload, so
     * sendEmptyMessage(0) simply triggers the toast.
     */
    static class RunnableHandler extends Handler
    {
        private final Runnable mRunnable;

        public RunnableHandler(Runnable runnable)
        {
            mRunnable = runnable;
        }

        @Override
        public void handleMessage(Message msg)
        {
            mRunnable.run();
        }
    }
}
