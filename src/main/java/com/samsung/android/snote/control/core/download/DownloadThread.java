/*
 * A worker thread with its own looper runs download tasks, one per message. It also offers the
 * helpers that tasks use to post progress and results to the manager's handler. When run starts,
 * it creates its handler and posts the first run message itself, so tasks enqueued before the
 * handler existed are still picked up.
 */
package com.samsung.android.snote.control.core.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A thread that handles download tasks.
 */
public final class DownloadThread extends Thread
{
    final DownloadManager manager;

    Handler handler = null;

    public DownloadThread(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run()
    {
        Thread.currentThread().setName("DownloadThread");
        Looper.prepare();
        handler = new DownloadThreadHandler(this);

        // The first run message picks up anything enqueue added before this point.
        synchronized (manager.queue)
        {
            manager.downloadThread.handler.sendEmptyMessage(1);
        }
        Looper.loop();
    }

    /**
     * Send progress to the listener.
     *
     * @param listener
     * @param task
     * @param downSize
     * @param fileSize
     */
    public static void sendProgress(DownloadListener listener,
            ContentRequest task, long downSize, long fileSize)
    {
        // Progress is posted only when a listener was set when execute began. It is delivered on
        // the manager's handler, not on this thread.
        if (listener != null)
        {
            Handler handler = DownloadManager.getInstance().handler;

            Message msg = handler.obtainMessage();
            Bundle bundle = new Bundle();

            bundle.putLong("downSize", downSize);
            bundle.putLong("fileSize", fileSize);

            msg.setData(bundle);
            msg.obj = task;
            msg.what = 3;

            handler.sendMessage(msg);
        }
    }

    /**
     * Send result to the listener. A failure other than a cancellation
     * cancels the current task and all queued tasks.
     *
     * @param listener
     * @param resultCode
     * @param task
     */
    public final void sendResult(DownloadListener listener, int resultCode,
            ContentRequest task)
    {
        if (listener != null)
        {
            Handler handler = DownloadManager.getInstance().handler;

            Message msg = handler.obtainMessage();
            msg.obj = task;
            msg.what = 2;
            msg.arg1 = resultCode;
            handler.sendMessage(msg);
        }

        // Any failure other than a cancellation (-8) stops the whole batch. For example, a -9 from
        // the free-space check cancels the running task and every queued one and empties the
        // queue. A task cancelled on its own leaves the rest to run.
        if ((resultCode != 0) && (resultCode != -8))
        {
            DownloadManager manager = this.manager;
            int size;
            synchronized (manager.queue)
            {
                if (manager.currentTask != null)
                {
                    manager.currentTask.cancel();
                }

                size = manager.queue.size();
                for (int i = 0; i < size; i++)
                {
                    manager.queue.get(i).cancel();
                }

                manager.queue.clear();
                manager.currentTask = null;
            }
        }
    }
}
