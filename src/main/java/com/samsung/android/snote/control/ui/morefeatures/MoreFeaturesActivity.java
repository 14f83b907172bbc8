/*
 * Shows the More Features screen. onCreate makes the window fullscreen, sets an action bar whose
 * up button closes the screen, and inflates the layout. Each onResume builds a new
 * FeatureListController, which fills and wires the list in that layout, so setContentView must run
 * before it. The first time the window gains focus, focus moves once to the container of the
 * action-bar title.
 */
package com.samsung.android.snote.control.ui.morefeatures;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;

public class MoreFeaturesActivity extends Activity
{
    /**
     * Replaced on every onResume; it owns the feature list and handles taps on it.
     */
    private FeatureListController featureController;
    /**
     * True from creation until the first time focus is moved to the title's container.
     */
    private Boolean needsFocus;

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final Window window1 = this.getWindow();
        final WindowManager.LayoutParams attrs = window1.getAttributes();
        // 1024 is FLAG_FULLSCREEN. Changes to attrs take effect only once they are passed back
        // through setAttributes below.
        attrs.flags |= 1024;
        final Window window2 = this.getWindow();
        window2.setAttributes(attrs);
        final ActionBar actionBar = this.getActionBar();
        actionBar.setTitle(R.string.string_more_features);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Shows the up arrow without the app icon; a tap on it arrives in onOptionsItemSelected as
        // android.R.id.home.
        actionBar.setDisplayShowHomeEnabled(false);
        this.needsFocus = true;
        // Must run before onResume, because the controller looks up features_list_view in this
        // layout.
        this.setContentView(R.layout.more_features);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // The list is rebuilt on each resume, so entries that depend on current state, such as
        // whether the cover is attached, are checked again when the user returns.
        this.featureController = new FeatureListController(this.getApplicationContext(), this);
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes the screen; the item is still passed to super and its result is
                // returned.
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onWindowFocusChanged(final boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Finds the platform's action-bar title view by its resource name. If the name is unknown,
        // getIdentifier gives 0, findViewById gives null, and the focus move is skipped until a
        // later focus change finds the view.
        final TextView titleTextView = (TextView)this.findViewById(Resources.getSystem().getIdentifier("action_bar_title", "id", "android"));
        if (titleTextView != null && this.needsFocus) {
            ((LinearLayout)titleTextView.getParent().getParent()).requestFocus();
            // Clearing the flag makes the move happen only once, not every time the window regains
            // focus.
            this.needsFocus = false;
        }
    }
}
