/*
 * Handler on the looper of the thread that built the fragment. For each what-0 message it creates
 * and executes a new RequestContouringTask with the fragment's stored binder, and it holds the
 * fragment only through a weak reference.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class DelayedStartHandler extends Handler {

    private final WeakReference<ContouringFragment> fragmentRef;

    public DelayedStartHandler(ContouringFragment fragment) {
        super();
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public final void handleMessage(Message message) {
        ContouringFragment fragment = this.fragmentRef.get();
        switch(message.what) {
            case 0: {
                // A new task is needed each time because an AsyncTask can execute only once;
                // replacing the field lets ContouringDialogListener cancel the latest task.
                fragment.taskRequestContouring = new RequestContouringTask(fragment, fragment.serviceBinder);
                fragment.taskRequestContouring.execute(new Void[0]);
                break;
            }
            default: {
                super.handleMessage(message);
                break;
            }
        }
    }
}
