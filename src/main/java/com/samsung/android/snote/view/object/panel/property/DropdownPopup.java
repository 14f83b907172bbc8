/*
 * Shows a list of strings in a modal ListPopupWindow at an anchor view and reports a tapped row
 * through listener. Without a caller's adapter, setup builds a DropdownAdapter and turns
 * syncSelection off. With a caller's adapter, showAt also copies the selected index into
 * FontPropertyPanel.selectedPosition. The calls run in this order: constructor, showAt each time
 * the list opens, then an item click or dismiss; refresh lays out an open list again.
 */
package com.samsung.android.snote.view.object.panel.property;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.ui.object.insert.property.FontPropertyPanel;

import java.util.ArrayList;

public final class DropdownPopup implements AdapterView.OnItemClickListener {
    private View anchor;
    Context context;
	private ArrayList<String> items;
    private ArrayAdapter<String> adapter;
    private ListPopupWindow listPopup;
    
    public ItemSelectListener listener = null;
    private PopupCallback callback = null;
    
    private boolean syncSelection;
    
    private PopupWindow popupWindow;


	public DropdownPopup(View anchor, ArrayList<String> items, int width, int height){
        // Starts true; setup clears it only when it creates its own adapter.
        syncSelection = true;
        adapter = null;
        setup(anchor, items, width, height);
	}
    
    public DropdownPopup(View anchor, ArrayList<String> items, int width, int height, ArrayAdapter<String> itemAdapter){
        syncSelection = true;
        adapter = itemAdapter;
        setup(anchor, items, width, height);
    }

    private void setup(View anchor, ArrayList<String> items, int width, int height) {      
        this.context = anchor.getContext();
        this.anchor = anchor;
        this.items = items;

        if (adapter == null) {
            syncSelection = false;
            adapter = new DropdownAdapter(this, context, R.layout.insert_object_property_dropdown_item, this.items);
        }
        
        listPopup = new ListPopupWindow(this.context);
        listPopup.setAdapter(adapter);
        listPopup.setAnchorView(anchor);
        listPopup.setModal(true);
        listPopup.setOnItemClickListener(this);
        Drawable bg = context.getResources().getDrawable(android.R.color.background_light);
        listPopup.setBackgroundDrawable(bg);
        
        int maxWidth = measureMaxWidth();
        
        int finalWidth; 
        // Width rule: -1 passes through unchanged, and any narrower request is widened to the
        // longest item. Example: a request of 200 with the longest item measuring 260 gives 260,
        // while 300 stays 300.
        if (width != -1 && width < maxWidth)
            finalWidth = maxWidth;
        else
            finalWidth = width;
        
        listPopup.setWidth(finalWidth);
        listPopup.setHeight(height);
    }
    
    /**
     * Picks the item with the most characters, the first among equals, then measures it at the
     * dropdown text size. It adds the left padding on both sides and rounds to the nearest pixel.
     * An empty list measures "", so only the padding remains.
     */
    private int measureMaxWidth() {
        String sizeString = "";
        int longest = 0;
        
        for (String item : this.items)
        {
            int len = item.length(); 
            if (len > longest)
            {
                sizeString = item;
                longest = len;
            }
        }
        
        Paint textPaint = new Paint();
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.insert_object_property_dropbox_text_size));
        float padding = context.getResources().getDimension(R.dimen.insert_object_property_popup_padding_left);
        
        return (int) (textPaint.measureText(sizeString) + padding * 2 + 0.5f);
    }
    
    /**
     * Row highlighted by DropdownAdapter; -1 highlights none.
     */
    int selectedIndex = 0;
    
	public void showAt(int xOffset, int yOffset, String selectedValue) {
        // Gives -1 when the value is not in the list.
        selectedIndex = items.indexOf(selectedValue);
        if (syncSelection)
            FontPropertyPanel.selectedPosition = selectedIndex;
        // Rebinds so the highlight follows the new index.
        adapter.notifyDataSetChanged();
        
        yOffset = 0;
        // The incoming offset is replaced: shifting up by the anchor's height makes the list open
        // over the anchor rather than below it.
        yOffset -= anchor.getHeight();
        
        listPopup.setHorizontalOffset(0);
        listPopup.setVerticalOffset(yOffset);
        listPopup.show();
        
	    // select only a value that is in the list
	    int selectedIndex = items.indexOf(selectedValue);
	    if (selectedIndex != -1)
	        listPopup.setSelection(selectedIndex);
	}

	/** Lays the open list out again at its anchor, as after the dialog moved. */
	public void refresh() {
	    if (listPopup != null && listPopup.isShowing())
	        listPopup.show();
	}

	public void dismiss() {
	    if (listPopup != null)
	        listPopup.dismiss();
	    
	    if (this.popupWindow != null)
	        this.popupWindow.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {  
	    // The listener gets the row position before the popups close.
	    if (this.listener != null)
	        this.listener.onItemSelected(position);
		
		this.listPopup.dismiss();
		
		 if (this.popupWindow != null)
		     this.popupWindow.dismiss();
	}
}
