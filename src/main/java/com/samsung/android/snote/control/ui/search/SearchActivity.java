/*
 * Full-screen host activity for the search screen. onCreate installs a single SearchFragment under
 * the tag "search_fragment" and registers a receiver for the SEARCH_REFRESH action through
 * ActionDispatcher, and onDestroy unregisters it. Back presses, activity results and focus gains
 * are routed to that fragment, so the fragment field must be set before those callbacks arrive.
 */
package com.samsung.android.snote.control.ui.search;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.messenger.ActionDispatcher;
import com.samsung.android.snote.control.ui.commom.PermissionActivity;
import com.samsung.android.snote.control.ui.filemanager.search.LayoutHelper;
import com.samsung.android.snote.control.ui.filemanager.search.SearchFragment;

public class SearchActivity extends PermissionActivity {

    SearchFragment fragment;
    private BroadcastReceiver receiver;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        new LayoutHelper(this);
        Window mywindow = getWindow();
        mywindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Writing the attributes back applies the full-screen flag just added to the window.
        mywindow.setAttributes(mywindow.getAttributes());
        
        super.setContentView(R.layout.search_activity);

        fragment = SearchFragment.newInstance(103);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // After a recreation the manager may still hold the old fragment under the same tag, and
        // removing it in the same transaction keeps exactly one search fragment in the container.
        if(fm.findFragmentByTag("search_fragment") != null){
            ft.remove(fm.findFragmentByTag("search_fragment"));
        }
        ft.add(R.id.search_activity_layout, fragment, "search_fragment");
        ft.commit();
        receiver = new SearchRefreshReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("snote.intent.action.SEARCH_REFRESH");
        // The receiver is kept in a field so onDestroy can unregister the same instance.
        ActionDispatcher.register(receiver, filter);

        
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }



    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment is looked up by tag rather than through the field, so the result reaches
        // whichever fragment the manager currently holds.
        Fragment fragment = getFragmentManager().findFragmentByTag("search_fragment");
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
   
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
    	// While a search result is shown, the fragment closes it and Back stays in the activity.
    	if(fragment.onBackPressed()){
    		super.onBackPressed();
    	}
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		SearchFragment fr = this.fragment;
		if(hasFocus) {
			// Only after activity receives the focus, we will update the view; the fragment
			// refreshes only while it shows search results.
			Handler handler = new Handler();
			// The refresh is queued on the main looper, so it runs after this focus callback
			// has returned.
			handler.post(new FocusRefreshTask(fr));
		}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(receiver != null){
            ActionDispatcher.unregister(receiver);
            receiver = null;
        }
        // Clearing the field drops the activity's reference to the fragment once it is destroyed.
        this.fragment = null;
    }

}
