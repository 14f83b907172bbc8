/*
 * Popup list of string choices shown below an anchor view. init inflates the popup layout, fills
 * its ListView from the given adapter or from one built on itemList, and sizes the popup. show
 * preselects the current item and opens the popup as a dropdown. A tap reports the position to
 * whichever listeners are set, then closes the popup.
 */
package com.samsung.android.snote.view.object.panel.property;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.samsung.android.snote.R;

import java.util.ArrayList;
import com.samsung.android.snote.control.ui.recognition.DropdownView;

public class PropertyDropdown extends DropdownView implements AdapterView.OnItemClickListener{
	/**
	 * show also searches this list for the current item, so a custom adapter should list its items
	 * in the same order.
	 */
	private ArrayList<String> mItemList;
	private Context context;
	private ListView mListView;
	private View root;
	private PropertyDropdownSelectListner mListener = null;
	
	private OnSelectDropdownMenuListener mMenuListener = null;

    public PropertyDropdown(View anchor, ArrayList<String> itemList, int width, int height) {
    	super(anchor);
        init(anchor, itemList, width, height, null);
    }
    
    public PropertyDropdown(View anchor, ArrayList<String> itemList, int width, int height, ArrayAdapter<String> adapter) {
        super(anchor);
        init(anchor, itemList, width, height, adapter);
    }
    
    private void init(View anchor, ArrayList<String> itemList, int width, int height, ArrayAdapter<String> adapter) {
    	context = anchor.getContext();
    	mItemList = itemList;
    	
	    LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    root = inflator.inflate(R.layout.insert_object_property_dropdown_view, null);
	    setContentView(root);
	    
	    mListView = (ListView) root.findViewById(R.id.dropdown_view_changechart);
	    // Without a given adapter, each string becomes one row of the dropdown item layout.
	    if(adapter == null) {
	    	adapter = new ArrayAdapter<String>(context, R.layout.insert_object_property_dropdown_item, mItemList);	
	    }	    
	    mListView.setAdapter(adapter);
	    mListView.setOnItemClickListener(this);	 	   
	    setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tw_menu_dropdown_panel_holo_light));
	    
		window.setWidth(width);
		window.setHeight(height);
    }
    
    public void show(int x, int y, String setItem) {
    	super.show();
		// The item is found with equals; when it is absent, the list keeps its default position.
		int startIndex = mItemList.indexOf(setItem);
		if(startIndex != -1) {
			mListView.setSelection(startIndex);
		}
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// x and y are offsets from the anchor view.
		window.showAsDropDown(anchor, x, y);
    }
    
    public void changeOrientation(Configuration newConfig) {
    	// On an orientation change, the popup is closed rather than repositioned.
    	dismiss();
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both listeners may be set: the position goes to the plain one first, then to the menu
		// one together with the row view.
		if(mListener!=null){
			mListener.onSelectItem(position);
		}
		if(mMenuListener != null) {
			mMenuListener.onSelectDropdownMenu(view, position);
		}
		// Every tap closes the popup, even when no listener is set.
		dismiss();
	}
	
	public interface PropertyDropdownSelectListner{
		public void onSelectItem(int position);
	}
	
	public interface OnSelectDropdownMenuListener{
		public void onSelectDropdownMenu(View view, int position);
	}
	
	public void setOnItemSelectListner(PropertyDropdownSelectListner listner){
		this.mListener = listner;
	}
	
	public void setOnSelectDropdownMenuListener(OnSelectDropdownMenuListener listener) {
		this.mMenuListener = listener;
	}
}
