/*
 * Full-screen host activity for the simple search screen. onCreate places a single
 * SearchSimpleFragment in the search layout under the tag "search_fragment", and the Up button
 * finishes the activity. The remaining callbacks only log or pass straight through to the
 * superclass.
 */
package com.samsung.android.snote.control.ui.search;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.ui.commom.PermissionActivity;
import com.samsung.android.snote.control.ui.filemanager.search.SearchFragment;

public class SearchSimpleActivity extends PermissionActivity {
    
    private SearchFragment fragment;
    private Context context;
    private Resources resources;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        context = getApplicationContext();
        resources = getResources();
        
        Window mywindow = getWindow();
        WindowManager.LayoutParams lp = mywindow.getAttributes();
        // The full-screen flag is ORed into the window's current attributes, and setAttributes
        // applies it.
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        mywindow.setAttributes(lp);
        
        super.setContentView(R.layout.search_activity);

        fragment = SearchFragment.newInstance(103);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Removing any fragment already held under this tag in the same transaction keeps exactly
        // one search fragment after the activity is recreated.
        if(fm.findFragmentByTag("search_fragment") != null){
            ft.remove(fm.findFragmentByTag("search_fragment"));
        }
        ft.add(R.id.search_activity_layout, fragment, "search_fragment");
        ft.commit();

    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The home (Up) item finishes the activity. The call still falls through to the
        // superclass, whose result is returned.
        case android.R.id.home:
            finish();
            break;
        default:
            break;
        }
        
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("SearchSimpleActivity", "onConfigurationChanged(): rotated");
    }

    @Override
    public void onBackPressed() {
        // Back has no handling of its own here; it is logged and then takes the default behaviour
        // of leaving the activity.
        Log.d("SearchSimpleActivity", "onBackPressed()");
        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
