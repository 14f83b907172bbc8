/*
 * Keeps tab titles styled across switches. The previous title gets the normal background and light
 * font, and the new one the selected background and default font.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.samsung.android.snote.R;

final class TabChangeListener
    implements TabHost.OnTabChangeListener
{

    final InsertObjectPropertyDialog owner;

    TabChangeListener(InsertObjectPropertyDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onTabChanged(String id)
    {
        // Focus is turned off in the Arrange panel whenever the tab that was current is ARRANGE.
        if(owner.currentTab.equals("ARRANGE"))
        {
        	owner.arrangePanel.setFocusEnabled(false);
        }
        owner.currentTab = id;
        // currentTabIndex still holds the old tab here; it moves only at the end, after the new
        // tab is styled.
        View tabTitle1 = owner.tabWidget.getChildTabViewAt(owner.currentTabIndex);
        tabTitle1.setBackgroundResource(R.drawable.selector_insert_object_property_tab_normal);
        TextView tv1 = (TextView) tabTitle1.findViewById(R.id.insert_object_property_main_tab_Title);
        // Style 0 is Typeface.NORMAL.
        Typeface tf1 = Typeface.create("sans-serif-light", 0);
        tv1.setTypeface(tf1);
        View v = owner.tabHost.getCurrentTabView();
        if(v != null) {
            (( TextView) v.findViewById(R.id.insert_object_property_main_tab_Title)).setTypeface(Typeface.DEFAULT);
            v.setBackgroundResource(R.drawable.selector_insert_object_property_tab_selected);
        }
        owner.currentTabIndex = owner.tabHost.getCurrentTab();
    }
}
