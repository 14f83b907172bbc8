/*
 * Keeps the activity's drawer flags, focus chain and file grid in step with the navigation
 * drawer's open, close and motion events. Opening marks the drawer open and refreshes the menu
 * counts when a child list is empty. It also points focus from the action bar title down into the
 * menu list and disables and recycles the grid; closing turns focus and listeners back to the
 * grid. State changes toggle the activity's created flag, which ChildClickListener checks, and
 * restore the action bar title once motion stops.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Resources;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;

/**
 * Drawer toggle. onDrawerClosed() runs when the drawer closes and onDrawerOpened() when it opens;
 * each moves focus between the drawer and the file grid.
 */
final class DrawerToggle extends android.support.v4.app.ActionBarDrawerToggle {
    final MainHomeActivity activity;
    LinearLayout actionBarTitleParent;
    int actionBarTitleId;
    TextView actionBarTitleView;

    DrawerToggle(MainHomeActivity activity, Activity host, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes, int drawerImageRes) {
        super(host, drawerLayout, R.drawable.filemanager_drawer_black_mtrl, R.string.drawer_open_description, R.string.drawer_close_description);
        this.activity = activity;
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        this.activity.setDrawerOpened(false);
        // -1 clears the remembered drawer row that FocusChangeHandler and TabSelectionListener use
        // to restore selection.
        this.activity.selectionIndex = -1;
        this.activity.invalidateOptionsMenu();
        this.activity.drawerLayout.setFocusable(false);
        // The platform's own action bar title view is looked up by identifier name in the android
        // package; if it is not found, focus rerouting is skipped.
        int resId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        TextView abTitleView = (TextView) this.activity.getActivity().findViewById(resId);
        if (abTitleView != null) {
            // The title's grandparent is cast to LinearLayout and becomes the focus anchor;
            // down-navigation from it now leads to the library layout.
            LinearLayout abTitleParent = (LinearLayout) abTitleView.getParent().getParent();
            abTitleParent.requestFocus();
            abTitleParent.setNextFocusDownId(R.id.fragement_home_library_layout);
        }
        FileManagerFragment fileManagerFragment = this.activity.fileManagerFragment;
        if (fileManagerFragment != null) {
            fileManagerFragment.setGridFocusable(true);
            fileManagerFragment.setItemListeners(true);
        }
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        this.activity.setDrawerOpened(true);
        this.activity.selectionIndex = -1;
        // Labels are rebuilt only when either child list is empty; otherwise the open reuses the
        // existing ones.
        if (this.activity.libraryChildren.size() == 0 || this.activity.secondaryChildren.size() == 0) {
            this.activity.fragmentListener.refresh();
        }
        this.activity.invalidateOptionsMenu();
        this.activity.drawerLayout.setFocusable(true);
        this.actionBarTitleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        this.actionBarTitleView = (TextView) this.activity.getActivity().findViewById(this.actionBarTitleId);
        if (this.actionBarTitleView != null) {
            this.actionBarTitleParent = (LinearLayout) this.actionBarTitleView.getParent().getParent();
            // Down from the action bar title now moves into the drawer menu list instead of the
            // grid.
            this.actionBarTitleParent.setNextFocusDownId(this.activity.menuList.getId());
        }
        FileManagerFragment fileManagerFragment = this.activity.fileManagerFragment;
        if (fileManagerFragment != null) {
            fileManagerFragment.setGridFocusable(false);
            // While the drawer is open, the grid cannot take focus, has no item listeners and has
            // its views recycled, so neither taps nor keys reach it behind the drawer.
            fileManagerFragment.recycleViews();
            fileManagerFragment.setItemListeners(false);
        }
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
        this.actionBarTitleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        this.actionBarTitleView = (TextView) this.activity.getActivity().findViewById(this.actionBarTitleId);
        if (this.actionBarTitleView != null) {
            this.actionBarTitleParent = (LinearLayout) this.actionBarTitleView.getParent().getParent();
        }
        // State 2 is DrawerLayout's settling state. Child taps are blocked by clearing created and
        // grid item listeners go off. If the drawer is still marked closed, counts and the options
        // menu are refreshed first.
        if (newState == 2) {
            this.activity.created = false;
            if (!this.activity.drawerOpened) {
                this.activity.fragmentListener.refresh();
                this.activity.invalidateOptionsMenu();
            }
            if (this.activity.fileManagerFragment != null) {
                this.activity.fileManagerFragment.setItemListeners(false);
                return;
            }
            return;
        }
        // State 0 is the idle state: taps are re-enabled and the title is restored. An open drawer
        // shows originalTitle; otherwise menuPosition 0 to 5 picks drawerTitles at that index, 6
        // reuses index 1, and anything else falls back to currentTitle.
        if (newState == 0) {
            ActionBar actionBar = this.activity.getActionBar();
            this.activity.created = true;
            if (this.activity.drawerOpened) {
                if (actionBar != null) {
                    this.activity.setTitle(this.activity.originalTitle);
                }
            } else if (actionBar != null) {
                if (this.activity.menuPosition >= 0 && this.activity.menuPosition <= 5) {
                    this.activity.setTitle(this.activity.drawerTitles[this.activity.menuPosition]);
                } else if (this.activity.menuPosition == 6) {
                    this.activity.setTitle(this.activity.drawerTitles[1]);
                } else {
                    this.activity.setTitle(this.activity.currentTitle);
                }
            }
            if (this.activity.fileManagerFragment != null) {
                // Grid item listeners come back only if the drawer came to rest closed.
                this.activity.fileManagerFragment.setItemListeners(!this.activity.drawerOpened);
            }
        }
    }
}
