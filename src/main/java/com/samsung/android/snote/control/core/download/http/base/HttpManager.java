/*
 * Singleton that starts a new HttpThread for each request after attaching the caller's listener to
 * it. Results come back through m_handler, which runs on the thread that created the manager and
 * passes the result code to the listener stored on that request. Result codes are 0 for success
 * and negative values for the failure kinds.
 */
package com.samsung.android.snote.control.core.download.http.base;

import android.os.Handler;
import android.os.Message;

public class HttpManager {
    public static final int  E_SUCCESS                  = 0;
    public static final int  E_NET_EXCEPTION            = -1;

    public static final int  E_NET_CONNECT_FAIL         = -2;
    public static final int  E_NET_MALFORMED_URL_EXCEPTION = -3;
    public static final int  E_NET_SOCKET_TIMEOUT       = -4;
    public static final int  E_NET_IO_EXCEPTION         = -5;
    public static final int  E_NET_HTTP_ERROR           = -6;
    public static final int  E_NET_NO_CONTENT           = -7;
    public static final int  E_NET_CANCEL               = -8;
    public static final int  E_NET_STORAGE_FAIL         = -9;

    private static HttpManager     m_instance       = null;

    private HttpThread             m_oThread        = null;

    private final Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is cast to BaseReq before the switch, so every message sent here must carry
            // one.
            final BaseReq reqItem = (BaseReq) msg.obj;

            switch (msg.what) {
            // Only message code 2 is handled: arg1 is passed on as the result code, and all other
            // codes are ignored.
            case 2:
                INetListener netListener = reqItem.getNetListener();

                if (netListener != null) {
                    netListener.onNetResponse(msg.arg1, reqItem);
                }
                break;
            default:
                break;
            }
        }
    };

    public Handler getHandler() {
        return m_handler;
    }

    private HttpManager() {

    }

    public static synchronized HttpManager getInstance() {
        if (m_instance == null) {
            m_instance = new HttpManager();
        }
        return m_instance;
    }

    public void requestHttp(BaseReq reqItem, INetListener l) {
        reqItem.setNetListener(l);

        // Each call replaces m_oThread, so requestHttpCancel can only stop the most recently
        // started request.
        m_oThread = new HttpThread(reqItem);
        m_oThread.start();
    }

    public void requestHttpCancel() {
        if (m_oThread != null) {
            m_oThread.setStop();
            m_oThread = null;
        }
    }

    public interface INetListener {
        public void onNetResponse(int nResult, BaseReq p_reqItem);
    }

}
