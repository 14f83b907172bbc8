/*
 * Callbacks for reporting start, stop and refresh.
 */
package com.samsung.android.snote.control.ui.editpage;

public interface PageEventListener {
    
    public void onStart();

    public void onStop();
   
    public void onRefresh();

}
