/*
 * Holds the on-screen help toolbar for an activity and rebuilds it when the display turns.
 * refreshToolbar detaches the current toolbar view and inflates a layout chosen by
 * getToolbarRotation. It wires a fresh HelpOkListener to the new OK button and re-adds the view to
 * the same parent, reporting through the HelpCallback. HelpRotationListener and the dismiss
 * listeners read and write this object's public fields directly.
 */
package com.samsung.android.snote.control.ui.help;

import android.app.Activity;
import android.content.res.Configuration;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.appinfo.CommonUtils;

public final class HelpToolbar {
    public final Activity activity;
    public final HelpCallback callback;
    public View toolbarView;
    public ImageButton okButton;
    public SensorManager sensorManager;
    public SensorEventListener sensorListener;
    /**
     * Last display rotation seen by HelpRotationListener, which compares each new reading against
     * it; it is 0 before any sensor event.
     */
    public int lastRotation = 0;

    public HelpToolbar(Activity activity, HelpCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public final boolean isToolbarVisible() {
        // Requires toolbarView to be set; there is no null check here.
        return this.toolbarView.getVisibility() == View.VISIBLE;
    }

    // Returns a screen orientation value: 1 portrait, 9 reverse portrait, 0 landscape, 8 reverse landscape
    public int getToolbarRotation() {
        // Display rotation is a quarter-turn count from 0 to 3; combined with the configuration
        // orientation, it tells normal from reversed. Example: portrait with rotation 2 gives 9,
        // landscape with rotation 3 gives 8, and an orientation that is neither gives -1.
        int displayRotation = this.activity.getWindowManager().getDefaultDisplay().getRotation();
        int orientation = this.activity.getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (displayRotation == 0 || displayRotation == 3) {
                return 1;
            } else {
                return 9;
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (displayRotation == 0 || displayRotation == 1) {
                return 0;
            } else {
                return 8;
            }
        } else {
            return -1;
        }
    }

    public final void refreshToolbar() {
        if (this.callback != null) {
            // toolbarView must already be attached to a ViewGroup; the new view goes back into
            // that same parent.
            ViewGroup parent = (ViewGroup) this.toolbarView.getParent();
            parent.removeView(this.toolbarView);

            if (CommonUtils.isCocktailBarSupported()) {
                this.callback.onRebuildStart();
                int rotation = getToolbarRotation();

                // Rotations 0 and 1 share one layout but report 0 and 2 to onSnapButtonVisibility;
                // 8 and 9 report 1 and 3. For -1 nothing is inflated, so the detached old view is
                // the one added back below.
                if (rotation == 0) {
                    this.toolbarView = this.activity.getLayoutInflater().inflate(R.layout.help_tb_toolbar, null);
                    this.callback.onSnapButtonVisibility(0);
                } else if (rotation == 8) {
                    this.toolbarView = this.activity.getLayoutInflater().inflate(R.layout.help_tb_toolbar_landreverse, null);
                    this.callback.onSnapButtonVisibility(1);
                } else if (rotation == 1) {
                    this.toolbarView = this.activity.getLayoutInflater().inflate(R.layout.help_tb_toolbar, null);
                    this.callback.onSnapButtonVisibility(2);
                } else if (rotation == 9) {
                    this.toolbarView = this.activity.getLayoutInflater().inflate(R.layout.help_tb_toolbar_portrait_reverse, null);
                    this.callback.onSnapButtonVisibility(3);
                }
            } else {
                this.toolbarView = this.activity.getLayoutInflater().inflate(R.layout.help_toolbar, null);
            }

            this.toolbarView.invalidate();
            // The OK button belongs to the newly inflated view, so it is looked up and given a
            // listener on every rebuild.
            this.okButton = (ImageButton) this.toolbarView.findViewById(R.id.help_ok_button);
            this.okButton.setOnClickListener(new HelpOkListener(this));
            parent.addView(this.toolbarView);
            parent.invalidate();
            focusOkButton();
        }
    }

    public final void setSnapButtonVisibility(int visibility) {
        // Searches the whole window's view tree; if the snap button is absent, the call does
        // nothing.
        View snapButton = this.activity.getWindow().getDecorView().findViewById(R.id.note_toolbar_btn_snap_note_mode);
        if (snapButton != null) {
            snapButton.setVisibility(visibility);
        }
    }

    public final void focusOkButton() {
        // bringToFront keeps the toolbar above its siblings; okButton must already have been set
        // by refreshToolbar.
        this.toolbarView.bringToFront();
        this.okButton.requestFocus();
        this.okButton.setSelected(true);
    }
}
