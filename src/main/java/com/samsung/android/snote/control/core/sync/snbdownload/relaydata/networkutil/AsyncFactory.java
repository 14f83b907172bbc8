/*
 * A process-wide singleton that starts every request on a new thread named RelayRequest and keeps
 * a reference only to the latest one. execute does not wait for an earlier thread, and endtask
 * interrupts just the last one started.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.relaydata.networkutil;

import android.content.Context;

import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.info.PushInfo;

/**
 * Runs relay requests one after another on a background thread; endtask stops the running one.
 */
public final class AsyncFactory {

    /**
     * Says which request an answer belongs to and where its parsed values go.
     */
    public static final class Response {
        private final int req_type;
        private final PushInfo authinfo;

        public Response(int reqType, PushInfo authinfo) {
            this.req_type = reqType;
            this.authinfo = authinfo;
        }

        public int getReq_type() {
            return req_type;
        }

        public PushInfo getAuthinfo() {
            return authinfo;
        }
    }

    private static AsyncFactory instance = null;
    final Context context;
    private Thread task = null;

    private AsyncFactory(Context context) {
        // Holds the application context, so the singleton does not keep alive an activity passed
        // in.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized, so two first callers cannot create two instances. The context of later callers
     * is ignored.
     */
    public static synchronized AsyncFactory getAsyncFactory(Context context) {
        if (instance == null) {
            instance = new AsyncFactory(context);
        }
        return instance;
    }

    public synchronized void execute(Runnable request) {
        task = new Thread(request, "RelayRequest");
        task.start();
    }

    public synchronized void endtask() {
        if (task != null) {
            task.interrupt();
            task = null;
        }
    }
}
