/*
 * Keeps one shared queue of download tasks and a single worker thread that runs them one at a
 * time. enqueue adds a task and then starts the worker or wakes it with message 1. The worker
 * takes tasks from the head of the queue and reports back through this manager's handler. The
 * queue list is also the lock for queue, currentTask and downloadThread.
 */
package com.samsung.android.snote.control.core.download;

import android.os.Handler;

import java.util.ArrayList;

/**
 * A class handling download tasks.
 */
public final class DownloadManager
{
    private static DownloadManager instance = null;

    DownloadThread downloadThread = null;

    final ArrayList<DownloadTask> queue = new ArrayList<DownloadTask>();

    /**
     * This is the task the worker is running. It keeps pointing at the last task until the
     * worker's exit message clears it, and cancel checks it before the queue.
     */
    DownloadTask currentTask = null;

    public DownloadListener listener = null;

    final Handler handler = new DownloadManagerHandler(this);

    private DownloadManager()
    {
    }

    /**
     * Get DownloadManager instance.
     *
     * @return
     */
    public static synchronized DownloadManager getInstance()
    {
        if (instance == null)
            instance = new DownloadManager();

        return instance;
    }

    /**
     * Add a task to the download queue.
     *
     * @param down
     */
    public final void enqueue(DownloadTask down)
    {
        synchronized (queue)
        {
            if (queue.contains(down))
            {
                // do nothing if task exists already
            }
            else
            {
                if (down.info != null)
                {
                    down.info.downloadedSize = 0;
                }

                // State 1 is the value execute sets when a task starts. A task waiting behind a
                // queued or running task gets 3 instead.
                if ((queue.size() == 0) && (currentTask == null))
                    down.setState(1);
                else
                    down.setState(3);

                queue.add(down);

                // The worker is created only once. Its exit message does not stop its looper, so
                // later calls wake it with message 1. While its handler is still null, run posts
                // that message itself.
                if (downloadThread == null)
                {
                    downloadThread = new DownloadThread(this);
                    try
                    {
                        downloadThread.join();
                    }
                    catch (InterruptedException e)
                    {
                    }
                    downloadThread.start();
                }
                else if ((downloadThread.handler != null)
                        && !downloadThread.handler.hasMessages(1))
                {
                    downloadThread.handler.sendEmptyMessage(1);
                }
            }
        }
    }

    /**
     * Cancel a queued task.
     *
     * @param url URL for the task.
     */
    public final void cancel(String url)
    {
        synchronized (queue)
        {
            // Cancelling the running task only sets its flag and drops currentTask. The worker
            // notices the flag inside execute.
            if ((currentTask != null) && currentTask.info.url.equals(url))
            {
                currentTask.cancel();
                currentTask = null;
            }
            else
            {
                int size = queue.size();
                for (int i = 0; i < size; i++)
                {
                    if (queue.get(i).info.url.equals(url))
                    {
                        queue.get(i).cancel();
                        queue.remove(i);
                        // Only the first queued task with a matching URL is removed.
                        break;
                    }
                }
            }
        }
    }
}
