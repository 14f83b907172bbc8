/*
 * Switches the search menu between fixed item states. A code passed to the static postMessage goes
 * to the most recently constructed handler. Its handleMessage then shows or hides, and enables or
 * disables, menu items by id. The menu given to the constructor must already hold all four items,
 * because each helper calls methods on findItem's result directly. Messages run later on the
 * handler's looper thread, so the menu is not changed before postMessage returns.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;

import com.samsung.android.snote.R;

/**
 * Message handler for menu items in search list mode
 */
public final class SearchMenuHandler extends Handler {

	private Menu menu;
	/**
	 * Each constructor call overwrites this, so a newer handler replaces an older one as the
	 * target of postMessage.
	 */
	private static SearchMenuHandler sInstance;
	
    public SearchMenuHandler(Menu m) {
    	sInstance = this;
		menu = m;
    }
    
    /**
     * Message handler for menu items
     */
    @Override
    public final void handleMessage(Message msg) {
        // Each handled code shows or hides, and enables or disables, the items that its state names.
        switch (msg.what) {
        
        // The share item is disabled here, but its visibility is left as an earlier code set it.
        case 1:
        	hideMenuItem(R.id.menu_search_refresh, false);
        	hideMenuItem(R.id.menu_search_select, true);
        	hideMenuItem(R.id.menu_search_select_delete, false);
        	disableMenuItem(R.id.menu_search_select_share_via, true);
            break;
            
        case 3:
        	hideMenuItem(R.id.menu_search_refresh, false);
        	hideMenuItem(R.id.menu_search_select, false);
        	hideMenuItem(R.id.menu_search_select_delete, false);
        	disableMenuItem(R.id.menu_search_select_share_via, true);
        	break;
        	
        // Codes 100 and 103 hide all four items and leave enabled flags untouched, so an item
        // disabled earlier stays disabled when shown again.
        case 100:
        	hideMenuItem(R.id.menu_search_refresh, false);
        	hideMenuItem(R.id.menu_search_select, false);
        	hideMenuItem(R.id.menu_search_select_delete, false);
        	hideMenuItem(R.id.menu_search_select_share_via, false);
        	break;
        	
        case 103:
        	hideMenuItem(R.id.menu_search_refresh, false);
        	hideMenuItem(R.id.menu_search_select, false);
        	hideMenuItem(R.id.menu_search_select_delete, false);
        	hideMenuItem(R.id.menu_search_select_share_via, false);
        	break;
        	
        // Delete is both hidden and disabled here, and only code 106 enables it again.
        case 105:
        	hideMenuItem(R.id.menu_search_refresh, false);
        	hideMenuItem(R.id.menu_search_select_delete, false);
        	hideMenuItem(R.id.menu_search_select, false);
        	disableMenuItem(R.id.menu_search_select_delete, true);
        	break;
        	
        case 106:
        	hideMenuItem(R.id.menu_search_select, false);
        	hideMenuItem(R.id.menu_search_select_delete, true);
        	hideMenuItem(R.id.menu_search_refresh, false);
        	hideMenuItem(R.id.menu_search_select_share_via, false);
        	disableMenuItem(R.id.menu_search_select_delete, false);
            break;
            
        default:
        	break;
        }
    }
    
    /**
     * Show or hide one menu item
     * 
     * @param menuId
     *            menu item id
     * @param show
     *            true to show the item, false to hide it
     */
    private void hideMenuItem(int menuId, boolean show) {
        final MenuItem menuItem = menu.findItem(menuId);
		menuItem.setVisible(show);
    }
    
    /**
     * The flag is inverted: true calls setEnabled(false), and false enables the item.
     */
    private void disableMenuItem(int menuId, boolean disable) {
        final MenuItem menuItem = menu.findItem(menuId);
		menuItem.setEnabled(!disable);
    }
    
    /**
     * With no handler constructed yet, sInstance is null and this throws NullPointerException.
     */
    public static void postMessage(int msg) {    	
        final Message m = new Message();
        m.what = msg;
        sInstance.sendMessage(m);
    }
}
