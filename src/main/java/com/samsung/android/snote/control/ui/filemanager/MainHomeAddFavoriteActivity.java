/*
 * An activity that shows a FavoriteFragment in R.id.fragment_add_favorite, in a full-screen window
 * whose action bar home button finishes it. Back is routed by the fragment's folder state. Below
 * snoteDataDir it clears the selection and refreshes the favorites. At snoteDataDir it moves the
 * task to the back, falling back to the default back handling.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.ui.util.DeviceExtras;
import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.appinfo.CommonUtils;

public class MainHomeAddFavoriteActivity extends android.support.v4.app.FragmentActivity {
    private FavoriteFragment favoriteFragment;

    /**
     * Stays null until onCreate, and onBackPressed does nothing while it is null.
     */
    public MainHomeAddFavoriteActivity() {
        this.favoriteFragment = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.MainTheme);
        setContentView(R.layout.add_favorite);
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        DeviceExtras.addFlags(attrs, "samsungFlags", 2);
        getWindow().setAttributes(attrs);
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.string_select_note);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        if (savedInstanceState != null) {
            this.favoriteFragment = (FavoriteFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_add_favorite);
        }
        if (this.favoriteFragment == null) {
            final android.support.v4.app.FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            // The fragment gets an empty argument Bundle and is placed in the add_favorite container.
            this.favoriteFragment = new FavoriteFragment();
            final Bundle args = new Bundle();
            this.favoriteFragment.setArguments(args);
            beginTransaction.add(R.id.fragment_add_favorite, this.favoriteFragment);
            beginTransaction.commit();
        }
        // The menu is rebuilt after the fragment is in place.
        invalidateOptionsMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        boolean isDefaultPage;
        if (this.favoriteFragment != null) {
            final FavoriteFragment favoriteFragment = this.favoriteFragment;
            isDefaultPage = false;
            // If fileModel or its currentPath is null, isDefaultPage stays false and the press has
            // no effect.
            if (favoriteFragment.fileModel != null && favoriteFragment.fileModel.currentPath != null) {
                isDefaultPage = (favoriteFragment.fileModel.currentPath.equals(CommonUtils.snoteDataDir) ? true : false);
                if (!isDefaultPage) {
                    favoriteFragment.fileModel.navigateUp();
                    favoriteFragment.refreshFavorites();
                }
            }
            // moveTaskToBack(false) returns false when this activity is not the task root, and
            // only then does the default back run.
            if (isDefaultPage && !this.moveTaskToBack(false)) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home finishes the activity, and the item is still passed to super for its result.
            case android.R.id.home: {
                this.finish();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
