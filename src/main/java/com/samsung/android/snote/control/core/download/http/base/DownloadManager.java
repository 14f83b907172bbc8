/*
 * Singleton queue that runs DownloadReq objects one at a time on a single looper thread and
 * reports back to one listener. requestDownload adds a request to m_arrReq, then either creates
 * the worker thread or posts MSG_DN_START to it. The worker takes the head of the queue, makes it
 * m_curReq and runs it synchronously. It then posts MSG_DN_START again until the queue is empty,
 * and at that point MSG_DN_END clears m_curReq. The queue and the current request are always
 * accessed under the m_arrReq lock, and results return through m_handler.
 */
package com.samsung.android.snote.control.core.download.http.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.snote.control.core.download.http.DownloadReq;

import java.util.ArrayList;

public class DownloadManager {
    public interface IDownloadListener {
        public void onDownloadProgress(long totalSize, long currentSize, DownloadReq downloadReq);

        public void onDownloadNetResponse(int nResult, DownloadReq downloadReq);
    }

    public static final int  MSG_DN_START           = 1;
    public static final int  MSG_DN_END             = 2;
    public static final int  MSG_DN_PROGRESS        = 3;

    private static DownloadManager m_instance        = null;

    private DownloadThread         m_thread          = null;
    private final ArrayList<DownloadReq> m_arrReq          = new ArrayList<DownloadReq>();
    private DownloadReq            m_curReq          = null;

    private IDownloadListener      m_lDownListener   = null;
    
    /**
     * Built without a looper argument, so it binds to the looper of the thread that first calls
     * getInstance, and the listener callbacks run on that thread. That thread must therefore have
     * a looper.
     */
    private final Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final DownloadReq req;
            switch (msg.what) {
            case MSG_DN_PROGRESS:
                req = (DownloadReq) msg.obj;
                if (m_lDownListener != null) {
                    m_lDownListener.onDownloadProgress(0, 0, req);
                }
                break;
            case MSG_DN_END:
                req = (DownloadReq) msg.obj;
                if (m_lDownListener != null) {
                    m_lDownListener.onDownloadNetResponse(msg.arg1, req);
                }
                break;
            }
        }
    };
    
    public Handler getHandler() {
        return m_handler;
    }

    private DownloadManager() {}

    /**
     * Creates the instance lazily under the class lock, so concurrent first calls still share one
     * manager.
     */
    public static synchronized DownloadManager getInstance() {
        if (m_instance == null) {
            m_instance = new DownloadManager();
        }
        return m_instance;
    }

    public void setDownloadListener(IDownloadListener l) {
        m_lDownListener = l;
    }
    
    public IDownloadListener getDownloadListener() {
        return m_lDownListener;
    }
    
    public void requestDownload(DownloadReq p_req) {
        synchronized (m_arrReq) {
            // Duplicates are found with contains, which uses equals; a request already waiting in
            // the queue is ignored and is not re-initialised.
            if (!m_arrReq.contains(p_req)) {
                p_req.init();

                // Flag 1 is used when nothing is queued or running, and flag 3 when the request
                // must wait behind others.
                if (m_arrReq.size() == 0 && m_curReq == null) {
                    p_req.setDownloadflag(1);
                } else {
                    p_req.setDownloadflag(3);
                }

                m_arrReq.add(p_req);
            } else {
                // already queued
                return;
            }
            
            // The worker thread is created once and kept; m_thread is never cleared here. Later
            // requests only post MSG_DN_START, and skip it when one is already pending, because
            // each START handles one item and then re-posts itself.
            if (m_thread == null) {
                m_thread = new DownloadThread();
                try {
                    m_thread.join();
                } catch (InterruptedException e) {
                }
                m_thread.start();
            } else if (m_thread.getHandler() != null && !m_thread.getHandler().hasMessages(MSG_DN_START)) {
                m_thread.getHandler().sendEmptyMessage(MSG_DN_START);
            }
        }
    }
    
    public boolean isEmpty() {
        synchronized (m_arrReq) {
            return (m_curReq == null && m_arrReq.size() == 0);
        }
    }

    /**
     * The current request is also dropped from m_curReq, but the worker thread keeps running and
     * waits for new requests.
     */
    public void stopDownloadAll() {
        synchronized (m_arrReq) {
            if (m_curReq != null) {
                m_curReq.stop();
            }

            for (int i = 0; i < m_arrReq.size(); ++i) {
                m_arrReq.get(i).stop();
            }
            
            m_arrReq.clear();
            m_curReq = null;
        }
    }
    
    /**
     * The current request is checked first; if it matches, the queue is not searched. In the queue
     * only the first entry with a matching ID is stopped and removed.
     */
    public void stopDownload(String id) {
        synchronized (m_arrReq) {
            // current download item
            if(m_curReq != null && m_curReq.getId().equals(id)) {
                m_curReq.stop();
                m_curReq = null;
                return;
            }

            // queue download item
            for (int i = 0; i < m_arrReq.size(); ++i) {
                if (m_arrReq.get(i).getId().equals(id)) {
                    m_arrReq.get(i).stop();
                    m_arrReq.remove(i);
                    break;
                }
            }
        }
    }
    
    public class DownloadThread extends Thread {
        private Handler m_ThreadHandler = null;

        @Override
        public void run() {
            Thread.currentThread().setName("DownloadThread");
            Looper.prepare();

            m_ThreadHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                    // doRun runs on this thread and blocks further messages until it returns; the
                    // follow-up START then picks up the next item.
                    case MSG_DN_START:
                        int arr_size;
                        synchronized (m_arrReq) {
                            arr_size = m_arrReq.size();
                        }
                        if (arr_size > 0) {
                            DownloadReq req;
                            synchronized (m_arrReq) {
                                req = m_arrReq.isEmpty() ? null : m_arrReq.get(0);
                                m_curReq = req;
                                if (req != null) {
                                    m_arrReq.remove(0);
                                }
                            }
                            if (req != null) {
                                req.doRun(DownloadThread.this);
                            }
                            m_ThreadHandler.sendEmptyMessage(MSG_DN_START);
                        } else {
                            // With the queue empty, the END message clears m_curReq so that
                            // isEmpty() reports true.
                            m_ThreadHandler.sendEmptyMessage(MSG_DN_END);
                        }
                        break;
                    case MSG_DN_END:
                        synchronized (m_arrReq) {
                            m_curReq = null;                        
                        }
                        break;
                    default:
                        break;
                    }
                }
            };
            // This first START comes from the worker itself, so requests queued before its handler
            // existed are still processed.
            synchronized (m_arrReq) {
                m_thread.getHandler().sendEmptyMessage(MSG_DN_START);
            }
            Looper.loop();
        }

        public Handler getHandler() {
            return m_ThreadHandler;
        }
        
        /**
         * netListener is only checked for null; the message goes to the manager's handler, which
         * calls the listener registered on the manager.
         */
        public void postDownloadProgress(IDownloadListener netListener, BaseReq reqItem) {
            if (netListener != null) {
                Handler mainHandler = DownloadManager.getInstance().getHandler();
                Message msg = mainHandler.obtainMessage();
                msg.obj = reqItem;
                msg.what = MSG_DN_PROGRESS;
                mainHandler.sendMessage(msg);
            }
        }

        /**
         * The result code travels in arg1 and reaches onDownloadNetResponse unchanged.
         */
        public void postDownloadResponse(IDownloadListener netListener, int nResult, BaseReq reqItem) {
            if (netListener != null) {
                Handler mainHandler = DownloadManager.getInstance().getHandler();
                Message msg = mainHandler.obtainMessage();
                msg.obj = reqItem;
                msg.what = MSG_DN_END;
                msg.arg1 = nResult;
                mainHandler.sendMessage(msg);
            }
        }
    }

}
