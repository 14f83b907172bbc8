/*
 * Shows a screen of illustration pages: a ViewPager filled by an IllustrationPagerAdapter, with an
 * ObjectTabLayout bound to that pager so tabs and pages stay in step. When an action bar exists,
 * it gets a title, an up arrow and a background in the object tab colour, and pressing the up
 * arrow closes the screen.
 */
package com.samsung.android.snote.control.ui.object.shapeclipart;

import android.app.ActionBar;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MenuItem;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.ui.commom.PermissionActivity;
import com.samsung.android.snote.library.utils.DimenUtils;
import com.samsung.android.snote.view.object.ObjectTabLayout;

public class IllustrationsActivity extends PermissionActivity {

    private static final String TAG = "IllustrationsActivity";
    private IllustrationPagerAdapter adapter = null;
    private ViewPager viewPager = null;
    private ObjectTabLayout tabLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        setContentView(R.layout.insert_illustration_layout);

        ActionBar actionBar = getActionBar();
        // getActionBar returns null when the theme has no action bar, and the styling is then
        // skipped.
        if (actionBar != null) {
            actionBar.setTitle(R.string.string_illustration);
            int opt =
                    ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE;
            actionBar.setDisplayOptions(opt);
            actionBar.setBackgroundDrawable(new ColorDrawable(
                    DimenUtils.getColor(R.color.object_tab_bgcolor)));
        }

        // The pager gets its adapter before the tab layout is bound to it below.
        adapter = new IllustrationPagerAdapter(getFragmentManager(),
                getApplicationContext());
        viewPager = (ViewPager) findViewById(R.id.illustrations_viewpager);
        viewPager.setAdapter(adapter);

        tabLayout = (ObjectTabLayout) findViewById(R.id.illustrations_tablayout);
        // The text style is set before setupWithViewPager.
        tabLayout.setTabLayoutStyle(R.style.ObjectTabLayoutTextStyle);
        tabLayout.setupWithViewPager(viewPager);

        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "onOptionsItemSelected item=" + item.getTitle());
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Returns true for every item, so every menu selection counts as handled, though only home
        // does anything.
        return true;
    }

}
