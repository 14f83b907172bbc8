/*
 * Runs on the worker's looper. Message 1 takes the head of the queue, executes it and posts
 * message 1 again, so tasks run one after another. When the queue is empty, message 2 clears the
 * current task.
 */
package com.samsung.android.snote.control.core.download;

import android.os.Handler;
import android.os.Message;

final class DownloadThreadHandler extends Handler
{

    final DownloadThread thread;

    DownloadThreadHandler(DownloadThread thread)
    {
        this.thread = thread;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        int size;
        DownloadTask task;

        switch (msg.what)
        {
            case 1: // run
                synchronized (thread.manager.queue)
                {
                    size = thread.manager.queue.size();
                }

                if (size > 0)
                {
                    // The queue is checked again under the lock, because cancel or a failed result
                    // may have emptied it after its size was read.
                    synchronized (thread.manager.queue)
                    {
                        task = thread.manager.queue.isEmpty() ? null : thread.manager.queue.get(0);
                        thread.manager.currentTask = task;
                        if (task != null)
                            thread.manager.queue.remove(0);
                    }

                    // execute runs outside the lock, so enqueue and cancel are not blocked during
                    // a download.
                    if (task != null)
                        task.execute(thread);

                    thread.handler.sendEmptyMessage(1);
                }
                else
                {
                    thread.handler.sendEmptyMessage(2);
                }
                break;
            case 2: // exit
                synchronized (thread.manager.queue)
                {
                    thread.manager.currentTask = null;
                }

                break;
            default:
        }
    }
}
