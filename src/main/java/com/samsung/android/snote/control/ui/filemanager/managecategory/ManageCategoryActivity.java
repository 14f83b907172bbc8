/*
 * Hosts a CategoryListFragment for managing categories. When closed by Back or the action-bar Up
 * button, it returns RESULT_OK with whether a rename still holds and the category path. The
 * refresh-finish receiver and the configuration-change receiver live from onCreate to onDestroy,
 * while the media mount/scan receiver lives from onResume to onPause. The current locale string is
 * recorded at creation and at each pause.
 */
package com.samsung.android.snote.control.ui.filemanager.managecategory;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.messenger.ActionDispatcher;
import com.samsung.android.snote.control.core.resolver.category.CategoryItem;
import com.samsung.android.snote.control.ui.commom.PermissionActivity;

import java.util.Iterator;

public class ManageCategoryActivity extends PermissionActivity {
	Context context;
    private BroadcastReceiver mediaReceiver;

	CategoryListFragment categoryFragment = null;
	private final IntentFilter refreshFilter = new IntentFilter("com.samsung.android.snote.REFRESH_FINISH");

	String locale = "";
	boolean isRenamed = false;
	String categoryPath = "";

    private final BroadcastReceiver refreshReceiver = new CategoryRefreshReceiver(this);
    private final BroadcastReceiver mediaScanReceiver = new CategoryRefreshReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("ManageCategoryActivity", "ManageCategoryActivity onCreate");
		
    	// Registered through ActionDispatcher rather than the Context, so it must be released with
    	// ActionDispatcher.unregister, as onDestroy does.
    	ActionDispatcher.register(refreshReceiver, refreshFilter);

		super.onCreate(savedInstanceState);

		// Set fullscreen
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs);

		super.setTheme(R.style.ManageCategoryTheme);
		super.setContentView(R.layout.manage_category);

		ActionBar actionBar = this.getActionBar();
		if (actionBar != null) {		
			actionBar.setTitle(R.string.string_manage_categories);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowCustomEnabled(true);
		}

		context = this;
		categoryFragment = new CategoryListFragment();

		getFragmentManager().beginTransaction().replace(R.id.fragment_manage_category, categoryFragment).commit();
		this.invalidateOptionsMenu();

		// Receives every ACTION_CONFIGURATION_CHANGED broadcast while the activity exists, and is
		// paired with unregisterReceiver in onDestroy.
		mediaReceiver = new ConfigChangeReceiver(this);
		
		IntentFilter it = new IntentFilter();
		it.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
		registerReceiver(mediaReceiver, it);
		locale = getResources().getConfiguration().locale.toString(); 
	}

    @Override
    protected void onPause() {
    	Log.d("ManageCategoryActivity", "ManageCategoryActivity onPause");
    	locale = getResources().getConfiguration().locale.toString(); 

        try{
            if(mediaScanReceiver != null) {
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which is caught and printed so super.onPause still runs.
                unregisterReceiver(mediaScanReceiver);
            }
        }catch(IllegalArgumentException e){
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
    	Log.d("ManageCategoryActivity", "ManageCategoryActivity onResume");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        // Mount and scan broadcasts carry a file URI, and a filter with no data scheme would not
        // match intents that have data.
        filter.addDataScheme("file");

        registerReceiver(mediaScanReceiver, filter);
        super.onResume();
    }

	private void finishWithResult() {
		// Only a set rename flag with a non-empty path is checked, and the flag is cleared if no
		// listed item matches. The match joins parentPath and name with no separator and ignores
		// case, so parentPath "a/" with name "b" gives "a/b", which matches a categoryPath of
		// "A/B".
		if (isRenamed && categoryPath != null && categoryPath.length() > 0) {
			// The rename only counts if the category still exists under the new path.
			boolean found = false;
			Iterator<CategoryItem> iterator = categoryFragment.categoryItems.iterator();
			while (iterator.hasNext()) {
				CategoryItem item = iterator.next();
				if ((item.parentPath + item.name).equalsIgnoreCase(categoryPath)) {
					found = true;
					break;
				}
			}
			isRenamed = found;
		}

		// The launching intent is reused as the result, so its existing extras are returned along
		// with the two added here.
		Intent intent = getIntent();
		intent.putExtra("IsRenamed", isRenamed);
		intent.putExtra("CategoryPath", categoryPath);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		if (categoryFragment == null) {
			return;
		}

		// moveTaskToBack(false) only moves the task when this activity is its root; otherwise it
		// returns false and the activity finishes with a result.
		if (!moveTaskToBack(false)) {
			finishWithResult();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home item finishes with a result but still falls through to the superclass
			// handler.
			finishWithResult();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		Log.d("ManageCategoryActivity", "ManageCategoryActivity onDestroy");

        ActionDispatcher.unregister(this.refreshReceiver);
        unregisterReceiver(mediaReceiver);
        
        context = null;
        super.onDestroy();
	}
}
