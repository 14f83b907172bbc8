/*
 * Runs one BaseReq: fetches its page URL, lets the request parse the text and reports the result
 * code to HttpManager's handler (message 2, code in arg1). A stopped thread reports nothing.
 */
package com.samsung.android.snote.control.core.download.http.base;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class HttpThread extends Thread {
    private final BaseReq m_reqItem;
    /**
     * Volatile because setStop is meant to be called from a thread other than this one.
     */
    private volatile boolean m_bStop = false;

    public HttpThread(BaseReq reqItem) {
        m_reqItem = reqItem;
    }

    /**
     * Does not interrupt the connection: a running request goes on until it ends or times out, and
     * only then is its report dropped.
     */
    public void setStop() {
        m_bStop = true;
    }

    @Override
    public void run() {
        Thread.currentThread().setName("HttpThread");
        int result = request();
        if (m_bStop) {
            return;
        }
        Handler handler = HttpManager.getInstance().getHandler();
        // The request travels as the message object, so the handler knows which one finished.
        Message msg = handler.obtainMessage(2, result, 0, m_reqItem);
        handler.sendMessage(msg);
    }

    private int request() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(m_reqItem.getPageUrl()).openConnection();
            connection.setConnectTimeout(m_reqItem.getTimeOut());
            connection.setReadTimeout(m_reqItem.getTimeOut());
            int code = connection.getResponseCode();
            // HTTP 204 gets its own code, apart from other non-200 responses.
            if (code == HttpURLConnection.HTTP_NO_CONTENT) {
                return HttpManager.E_NET_NO_CONTENT;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                return HttpManager.E_NET_HTTP_ERROR;
            }
            StringBuilder text = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    text.append(line).append('\n');
                }
            } finally {
                reader.close();
            }
            // Checked before parsing, so a stopped thread leaves the request's parsed data as it
            // was.
            if (m_bStop) {
                return HttpManager.E_NET_CANCEL;
            }
            return m_reqItem.parseRecvData(text.toString());
        } catch (MalformedURLException e) {
            return HttpManager.E_NET_MALFORMED_URL_EXCEPTION;
        } catch (ConnectException e) {
            return HttpManager.E_NET_CONNECT_FAIL;
        } catch (SocketTimeoutException e) {
            return HttpManager.E_NET_SOCKET_TIMEOUT;
        } catch (IOException e) {
            return HttpManager.E_NET_IO_EXCEPTION;
        } finally {
            // Runs on every path, including the early returns and the caught exceptions.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
