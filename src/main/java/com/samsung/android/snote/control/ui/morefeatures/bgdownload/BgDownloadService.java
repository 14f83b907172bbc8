/*
 * Runs background image downloads as an IntentService and reports them through notifications and
 * broadcasts. Each intent carries a DownloadInfo under "req" plus "isLandImage" and "stopDwnld"
 * flags. A start adds the request to the static orientation and active lists, grows the byte and
 * request totals and enqueues a BackgroundDownloadTask. A stop removes the request and cancels it
 * in DownloadManager. The service registers as DownloadManager's listener, so onProgress relays
 * byte progress and onResult records completions or failures; the lists and counters are static
 * and shared by every instance.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.background.download.BackgroundDownloadTask;
import com.samsung.android.snote.control.core.download.DownloadInfo;
import com.samsung.android.snote.control.core.download.DownloadListener;
import com.samsung.android.snote.control.core.download.DownloadManager;
import com.samsung.android.snote.control.core.download.DownloadTask;
import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;

public class BgDownloadService extends IntentService implements DownloadListener {
    /**
     * One builder serves every update, so a field a call leaves unset keeps its earlier value; the
     * progress branch never sets content text.
     */
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;

    /**
     * Pending requests split by orientation; entries leave on stop, on success, or all at once on
     * failure.
     */
    private static ArrayList<DownloadInfo> portraitRequests = new ArrayList<>();
    private static ArrayList<DownloadInfo> landscapeRequests = new ArrayList<>();
    /**
     * Pending requests of both orientations; only a url match here shrinks the totals on stop, and
     * this list rides on every progress and completion broadcast.
     */
    private static ArrayList<DownloadInfo> activeRequests = new ArrayList<>();
    /**
     * totalSize sums fileSize of started requests and downloadedSize sums what completed tasks
     * report, both since the last reset.
     */
    private static long totalSize = 0;
    private static long downloadedSize = 0;
    /**
     * requestCount is starts minus matched stops, completedCount is successes; together they drive
     * the item progress bar.
     */
    private static int requestCount = 0;
    private static int completedCount = 0;

    public BgDownloadService() {
        super("BgDownloadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The listener is one field, so the most recently created instance receives the download
        // callbacks.
        DownloadManager.getInstance().listener = this;
        this.notificationManager = (NotificationManager) getSystemService("notification");
        this.notificationBuilder = new NotificationCompat.Builder(this);
        this.notificationBuilder.setContentTitle("BG Download");
        this.notificationBuilder.setSmallIcon(17301633);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // IntentService queues the intent for onHandleIntent on one worker thread, so requests are
        // handled one at a time in arrival order.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected synchronized void onHandleIntent(Intent intent) {
        // A stop request carries the same DownloadInfo as the start request; entries are matched
        // by url, not by object identity.
        DownloadInfo req = (DownloadInfo) intent.getSerializableExtra("req");
        boolean isLand = intent.getBooleanExtra("isLandImage", false);
        boolean downStop = intent.getBooleanExtra("stopDwnld", false);
        // An intent without a request is ignored, whatever its flags.
        if (req != null) {
            if (downStop) {
                int i2;
                int index;
                // The list searched follows the stop intent's flag; if it differs from the start
                // intent's, the entry stays in the other list.
                if (isLand) {
                    int size = landscapeRequests.size();
                    i2 = 0;
                    while (true) {
                        if (i2 >= size) {
                            index = -1;
                            break;
                        }
                        if (req.url.equals(landscapeRequests.get(i2).url)) {
                            index = i2;
                            break;
                        }
                        i2++;
                    }
                    if (index != -1) {
                        Logger.info(this, "onDownloadNetResponse() port_id = " + landscapeRequests.get(index).url);
                        landscapeRequests.remove(index);
                    }
                } else {
                    int size2 = portraitRequests.size();
                    i2 = 0;
                    while (true) {
                        if (i2 >= size2) {
                            index = -1;
                            break;
                        }
                        if (req.url.equals(portraitRequests.get(i2).url)) {
                            index = i2;
                            break;
                        }
                        i2++;
                    }
                    if (index != -1) {
                        Logger.info(this, "onDownloadNetResponse() port_id = " + portraitRequests.get(index).url);
                        portraitRequests.remove(index);
                    }
                }
                // index is reused; after this loop it holds the active-list match, which alone
                // decides whether totals shrink.
                int size3 = activeRequests.size();
                i2 = 0;
                while (true) {
                    if (i2 >= size3) {
                        index = -1;
                        break;
                    }
                    if (req.url.equals(activeRequests.get(i2).url)) {
                        index = i2;
                        break;
                    }
                    i2++;
                }
                if (index != -1) {
                    Logger.info(this, "onDownloadNetResponse() port_id = " + activeRequests.get(index).url);
                    activeRequests.remove(index);
                }
                // Stopping a url no longer active leaves the totals alone. Example: two active
                // 500-byte requests give 1000 and 2; stopping one leaves 500 and 1.
                if (index != -1) {
                    totalSize -= req.fileSize;
                    requestCount--;
                }
                // Cancel is sent even when no list held the url.
                DownloadManager.getInstance().cancel(req.url);
                Logger.info(this, "downloadStop() land_idx = " + req.url);
                // Example: totals 1000 with one 500-byte item completed; stopping the other gives
                // 500 <= 500, so the final notification shows one item and counters reset.
                if (totalSize == 0 || totalSize <= downloadedSize) {
                    updateNotification(true);
                    totalSize = 0;
                    downloadedSize = 0;
                    requestCount = 0;
                    completedCount = 0;
                    return;
                }
                updateNotification(false);
                return;
            }
            // A new request joins its orientation list and the active list before it is enqueued,
            // so early callbacks can find it by url.
            if (isLand) {
                // No duplicate check: starting the same url twice counts its size twice.
                landscapeRequests.add(req);
            } else {
                portraitRequests.add(req);
            }
            activeRequests.add(req);
            totalSize += req.fileSize;
            requestCount++;
            // req is non-null here, so this is a choice on isLand; both branches enqueue the same
            // task and differ only in log text.
            if (!isLand || req == null) {
                if (!isLand && req != null) {
                    DownloadManager.getInstance().enqueue(new BackgroundDownloadTask(req, isLand));
                    Logger.info(this, "downloadStart() port_idx = " + req.url);
                }
            } else {
                DownloadManager.getInstance().enqueue(new BackgroundDownloadTask(req, isLand));
                Logger.info(this, "downloadStart() land_idx = " + req.url);
            }
            // Only before the first completion does a start post progress; afterwards onResult
            // refreshes it on each success.
            if (completedCount == 0) {
                updateNotification(false);
            }
        }
    }

    // Shows either the final (finished or cancelled) notification or the progress notification.
    private void updateNotification(boolean isCancel) {
        if (isCancel) {
            // Tapping the final notification opens BgDownloadedActivity; request code 0 with
            // FLAG_UPDATE_CURRENT reuses one PendingIntent.
            this.notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, BgDownloadedActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
            // Wording follows completedCount: 0 gives the cancel title, 1 the single-item text,
            // more the plural text with the count.
            if (completedCount == 1) {
                this.notificationBuilder.setContentText(getApplicationContext().getString(R.string.string_downloaded_item));
                this.notificationBuilder.setContentTitle(getApplicationContext().getString(R.string.string_download_background_no_content));
            } else if (completedCount == 0) {
                this.notificationBuilder.setContentTitle(getApplicationContext().getString(R.string.string_download_cancel));
            } else {
                this.notificationBuilder.setContentText(getApplicationContext().getString(R.string.string_downloaded_items, Integer.valueOf(completedCount)));
                this.notificationBuilder.setContentTitle(getApplicationContext().getString(R.string.string_download_background_no_content));
            }
            this.notificationBuilder.setSmallIcon(R.drawable.snote_ic_quick_panel);
            // Zero max and progress remove the bar; auto-cancel dismisses on tap.
            this.notificationBuilder.setProgress(0, 0, false);
            this.notificationBuilder.setAutoCancel(true);
            // Id 0 is shared with the progress branch, so the final notification replaces the
            // progress one.
            this.notificationManager.notify(0, this.notificationBuilder.build());
            this.notificationManager.notify(0, this.notificationBuilder.build());
        } else if (requestCount != 0) {
            Intent intent = new Intent(this, BgDownloadActivity.class);
            intent.putExtra("from_downloaded", true);
            this.notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            // Integer percentage by item count: 1 of 3 completed gives 33%.
            this.notificationBuilder.setContentInfo(((completedCount * 100) / requestCount) + "%");
            if (requestCount == 1) {
                this.notificationBuilder.setContentTitle(getApplicationContext().getString(R.string.string_downloading_item));
            } else {
                this.notificationBuilder.setContentTitle(getApplicationContext().getString(R.string.string_downloading_items));
            }
            this.notificationBuilder.setAutoCancel(false);
            this.notificationBuilder.setProgress(requestCount, completedCount, false);
            this.notificationManager.notify(0, this.notificationBuilder.build());
        }
    }

    @Override
    public final synchronized void onProgress(DownloadTask task, long downSize, long fileSize) {
        // Broadcasts the url as id, bytes so far, file size, orientation and the active list.
        Intent intent = new Intent("com.action.BGDOWNLOAD_RESPONSE");
        intent.putExtra("DownloadReqId", task.info.url);
        intent.putExtra("DownSize", downSize);
        intent.putExtra("FileSize", fileSize);
        intent.putExtra("isLand", task.landscape);
        intent.putExtra("mArrDownlding", activeRequests);
        sendBroadcast(intent);
    }

    @Override
    public final synchronized void onResult(int result, DownloadTask task) {
        // Only result 0 with DownloadInfo state 2 counts as completion; result 0 in another state
        // changes nothing.
        if (result == 0) {
            if (DownloadInfo.getState(task.info) == 2) {
                // Built before the entry is removed below, so the attached active list still
                // includes it.
                Intent intent = new Intent("com.action.BGDOWNLOAD_COMPLETE");
                intent.putExtra("isLand", task.landscape);
                intent.putExtra("reqId", task.info.url);
                intent.putExtra("mArrDownlding", activeRequests);
                intent.putExtra("reqDownInfo", task.info);
                sendBroadcast(intent);
                int size;
                int i2;
                int index;
                if (task.landscape) {
                    size = landscapeRequests.size();
                    i2 = 0;
                    while (true) {
                        if (i2 >= size) {
                            index = -1;
                            break;
                        }
                        if (task.info.url.equals(landscapeRequests.get(i2).url)) {
                            index = i2;
                            break;
                        }
                        i2++;
                    }
                    if (index != -1) {
                        Logger.info(this, "onDownloadNetResponse() land_id = " + landscapeRequests.get(index).url);
                        landscapeRequests.remove(index);
                    }
                } else {
                    size = portraitRequests.size();
                    i2 = 0;
                    while (true) {
                        if (i2 >= size) {
                            index = -1;
                            break;
                        }
                        if (task.info.url.equals(portraitRequests.get(i2).url)) {
                            index = i2;
                            break;
                        }
                        i2++;
                    }
                    if (index != -1) {
                        Logger.info(this, "onDownloadNetResponse() port_id = " + portraitRequests.get(index).url);
                        portraitRequests.remove(index);
                    }
                }
                int size2 = activeRequests.size();
                i2 = 0;
                while (true) {
                    if (i2 >= size2) {
                        index = -1;
                        break;
                    }
                    if (task.info.url.equals(activeRequests.get(i2).url)) {
                        index = i2;
                        break;
                    }
                    i2++;
                }
                if (index != -1) {
                    Logger.info(this, "onDownloadNetResponse() port_id = " + activeRequests.get(index).url);
                    activeRequests.remove(index);
                }
                // Completion is judged by bytes. Example: requests of 300 and 700 bytes, each
                // reporting its full size; the first success shows 50%, the second reaches 1000 <=
                // 1000 and the final notification replaces progress.
                downloadedSize += task.info.downloadedSize;
                completedCount++;
                updateNotification(false);
                if (totalSize <= downloadedSize) {
                    updateNotification(true);
                    totalSize = 0;
                    downloadedSize = 0;
                    completedCount = 0;
                    requestCount = 0;
                }
            }
        } else if (result == -8) {
            // Result -8 is ignored: no notification, broadcast or state change.
            return;
        } else {
            // Result -9 shows the storage message formatted with 10, any other failure the generic
            // one; both reset all state first.
            if (result == -9) {
                onDownloadFailed();
                Toast.makeText(getApplicationContext(), new StringBuilder().append(getApplicationContext().getString(R.string.string_bg_not_enough_storage, 10)), Toast.LENGTH_LONG).show();
                return;
            }
            onDownloadFailed();
            Toast.makeText(getApplicationContext(), new String(getApplicationContext().getString(R.string.string_bg_can_not_download_image)), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The final notification is posted before counters clear, so its wording reflects completions
     * so far; then every request's bookkeeping is dropped, not just the failed one's.
     */
    private void onDownloadFailed() {
        updateNotification(true);
        Intent intent = new Intent("com.action.BGDOWNLOAD_RESPONSE");
        intent.putExtra("download_fail", true);
        sendBroadcast(intent);
        portraitRequests.clear();
        landscapeRequests.clear();
        activeRequests.clear();
        totalSize = 0;
        downloadedSize = 0;
        requestCount = 0;
        completedCount = 0;
    }
}
