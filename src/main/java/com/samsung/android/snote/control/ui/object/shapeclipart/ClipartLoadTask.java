/*
 * Attaches an air button with a recent-image list to the add menu item of ShapeClipartActivity
 * once that item's view exists, and stores it in the activity's airButton field. run prepares a
 * Looper for its thread, waits 200 ms, then polls every 100 ms until the view is found, the
 * window is gone or the activity is finishing.
 */
package com.samsung.android.snote.control.ui.object.shapeclipart;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.samsung.android.airbutton.AirButtonImpl;
import com.samsung.android.sdk.look.airbutton.SlookAirButtonRecentMediaAdapter;
import com.samsung.android.snote.R;

final class ClipartLoadTask implements Runnable {

    final ShapeClipartActivity activity;

    ClipartLoadTask(ShapeClipartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Looper.prepare throws if the thread already has a looper, so this task needs a thread of
        // its own.
        Looper.prepare();

        try {
            Thread.sleep(200L);
            // Wait until the "add" menu item view exists, then attach the air button to it
            while (activity.getWindow() != null && !activity.isFinishing()) {
                // If the window becomes null first, the loop ends without attaching anything.
                if (activity.getWindow().getDecorView() != null && activity.getWindow().getDecorView()
                        .findViewById(R.id.object_illustration_add) != null) {
                    ShapeClipartActivity shapeClipartActivity = this.activity;
                    ShapeClipartActivity shapeClipartActivity2 = this.activity;
                    View contentView = this.activity.getWindow().getDecorView()
                            .findViewById(R.id.object_illustration_add);
                    Bundle params = new Bundle();
                    params.putBoolean("image", true);
                    SlookAirButtonRecentMediaAdapter adapter = new SlookAirButtonRecentMediaAdapter(contentView,
                            params);
                    AirButtonImpl airButtonManager = new AirButtonImpl(contentView, adapter, 2);
                    airButtonManager.setDirection(2);
                    // Items chosen from the air button go to the activity's
                    // airItemSelectedListener.
                    airButtonManager.setOnItemSelectedListener(shapeClipartActivity2.mCallback);
                    airButtonManager.setGravity(2);
                    airButtonManager.setPosition(-100, 0);
                    shapeClipartActivity.mAirbuttonImpl = airButtonManager;
                    return;
                }
                Thread.sleep(100L);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
