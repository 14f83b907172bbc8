/*
 * Lifecycle hooks the host forwards to an animation: creation with its view and bitmap,
 * destruction, resume and pause, configuration, size and page changes, and start or stop.
 */
package com.samsung.android.snote.control.ui.note.animation;

import android.graphics.Bitmap;
import android.view.View;

public interface IAnimationBase {
    public void onCreate(View view, Bitmap bitmap);
    public void onDestroy();
    public boolean startAnimation();
    public boolean stopAnimation();
    public void onConfigurationChanged();
    public void onCurrentPageChange(int newPageIndex, int totalPage);
    public void onSizeChanged(int w, int h, int oldw, int oldh);
    public void onResume();
    public void onPause();
}
