/*
 * Shows a drop-down list of handwriting input languages under an anchor button, built once in the
 * constructor from the locale codes that InputLanguageManager reports. Each code is paired with
 * its display name, the pairs are sorted by name, and the adapter gets the names in that same
 * order, so a list row maps straight back to an entry of mLanguageList. Picking a row makes that
 * code the current language, writes its name onto the anchor button and closes the drop-down,
 * which also empties and drops the list.
 */
package com.samsung.android.snote.control.ui.recognition;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.recognition.InputLanguageManager;

import java.util.ArrayList;
import java.util.Collections;

public class LanguageDropdown extends DropdownView implements AdapterView.OnItemClickListener
{
	private final Context context;
	private final LayoutInflater inflater;
	private final View root;
	/**
	 * Sorted language entries. Row i of mListView shows the name of entry i. The list is cleared
	 * and set to null on dismiss.
	 */
	private ArrayList<LanguageInfo> mLanguageList;
	private final ListView mListView;

	public LanguageDropdown(View anchor)
	{
		super(anchor);

		context = anchor.getContext();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		root = inflater.inflate(R.layout.insert_object_transform_dropdown_view_language, null);
        mListView = (ListView) root.findViewById(R.id.dropdown_view_language);
        setContentView(root);

        mLanguageList = new ArrayList<LanguageInfo>();
        ArrayList<String> localCodeList = InputLanguageManager.getCodeList();
		int count = localCodeList.size();
		for ( int i = 0; i < count; i++ )
		{
			LanguageInfo info = new LanguageInfo();
			info.mLocaleCode = localCodeList.get(i);
			info.mDisplayName = InputLanguageManager.generateDisplayName(info.mLocaleCode);

			mLanguageList.add(info);
		}
		// Sorting happens before the name list is built so that both lists share one order. Names
		// compare ignoring case, so "French" sorts before "german".
		Collections.sort(mLanguageList);

		ArrayList<String> displayLanguageList = new ArrayList<String>();
		int size = mLanguageList.size();
		for (int i=0; i<size; i++)
			displayLanguageList.add(mLanguageList.get(i).mDisplayName);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.insert_object_transform_dropdown_item_language, displayLanguageList);
		mListView.setAdapter(adapter) ;
		mListView.setOnItemClickListener(this);

        Drawable background;
        // Tablets and phones use different panel backgrounds for the same list.
        if(Common.IsTabletModel())
            background = context.getResources().getDrawable(R.drawable.tw_menu_dropdown_panel_holo_light);
        else
            background = context.getResources().getDrawable(R.drawable.tw_menu_ab_dropdown_panel_holo_light);

		setBackgroundDrawable(background);
	}

	@Override
	public void show()
	{
		// Default placement is flush with the anchor's left edge, pushed down by the dropdown gap
		// dimension.
		show(0, (int)context.getResources().getDimension(R.dimen.transform_dialog_dropdown_gap));
	}

	public void show(int x, int y)
	{
		super.show();

		// The content is reset to wrap its size on every show, before the window is placed under
		// the anchor.
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		window.showAsDropDown(anchor, x, y);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		
		// The null check lets dismiss run twice without failing, for example after an item click
		// and then an orientation change.
		if (mLanguageList != null) {
			mLanguageList.clear();
			mLanguageList = null;
		}
	}
	
	public void changeOrientation(Configuration newConfig)
	{
		// A rotation closes the drop-down instead of moving it to the new anchor position.
		dismiss();
	}

	public class LanguageInfo implements Comparable<LanguageInfo>
	{
		public String mLocaleCode;
		public String mDisplayName;

		@Override
		public int compareTo(LanguageInfo another)
		{
			return mDisplayName.compareToIgnoreCase(another.mDisplayName);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// position indexes mLanguageList directly, which is correct only because the adapter's
		// names were copied in the same sorted order. The anchor is cast to Button, so it must be
		// one.
		InputLanguageManager.setCurrentLanguage(context, mLanguageList.get(position).mLocaleCode);
		((Button)anchor).setText(mLanguageList.get(position).mDisplayName);
		dismiss();
	}
}
