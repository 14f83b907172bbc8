/*
 * Fragment that shows a page-preview gallery for the note currently selected in a RecentViewPager.
 * onCreateView builds the TouchableGallery once. refresh() then reads the current note and picks
 * landscape spacing from the note's orientation. It copies page index-to-colour pairs into the
 * note's tags and, for special-folder notes, loads the recent-notes list. Finally it creates or
 * updates the PreviewPageAdapter and configures the gallery. The pager and notes fields must be
 * set before refresh or getCurrentNote is called, because both read them without null checks.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.common.StringPair;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.control.ui.filemanager.views.FileListView;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.view.filemanager.RecentViewPager;
import com.samsung.android.snote.view.filemanager.TouchableGallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class RecentFragment extends Fragment
{
	/**
	 * Created in the first onCreateView and returned again by every later call.
	 */
	TouchableGallery pagerView;
	Context context;
	RecentViewPager pager;
	private PreviewPageAdapter adapter;
	private int pageSpacing;
	HashMap<String, ArrayList<StringPair>> groupedNotes;
	/**
	 * Index of the last clicked preview, written by RecentItemClickListener and compared by
	 * isOnLastPage.
	 */
	int currentIndex;
	boolean landscape = false;
	/**
	 * Read in the reverse order of the pager's positions by getCurrentNote.
	 */
	ArrayList<NoteMeta> notes = null;
	ArrayList<NoteMeta> recentNotes = null;
	FileListView noteSource;
	/**
	 * Installed on the gallery by refresh only for notes that are not favourites.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new RecentItemClickListener(this);
	
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	context = getActivity();
    	pageSpacing = getResources().getDimensionPixelSize(R.dimen.filemanager_page_preview_spacing);
    	// The null check keeps one gallery instance across view recreations, and the adapter stays
    	// attached to it.
    	if(pagerView == null)
    	{
    		// -1 is MATCH_PARENT, so the gallery fills its parent in both directions.
    		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
    		pagerView = new TouchableGallery(context);
    		pagerView.setLayoutParams(layoutParams);
    	}
        return pagerView;
    }
    
    /**
     * Queries records with a where clause built from a count and the single string "Quick Note".
     * The count is 28 when private mode is on and 20 otherwise. Results are sorted with
     * sortByNewFirst 1 and capitalizeFirst 0.
     */
    public static ArrayList<NoteMeta> loadRecentNotes(Context context)
    {
    	Application app = SNoteApp.getInstance();
    	String selection = "";
    	int sortByNewFirst = 1;
    	int capitalizeFirst = 0;
    	// The starting 20 is always overwritten by one of the two branches below.
    	int  recentTotalCount = 20;
    	
    	if (CommonUtils.isPrivateModeEnabled(context))
    	{
    		recentTotalCount = 28;
    	}
    	else
    	{
    		recentTotalCount = 20;
    	}
    	
    	selection = NoteSqlBuilder.buildWhereClause(recentTotalCount, true, new String[] { "Quick Note" });

    	return DbManager.queryRecords(app, selection,
                NoteSqlBuilder.buildSortOrder(sortByNewFirst, 0, capitalizeFirst));
    }
	
    @SuppressLint("ResourceAsColor")
	public final void refresh() 
	{
		// This note is reused for the rest of refresh. Later getCurrentNote calls read the same
		// pager position, so they return the same note.
		final NoteMeta currentNote = getCurrentNote();
		
		if(getCurrentNote() != null) 
		{
			NoteMeta currentNote2 = getCurrentNote();
			FileInfoHelper fileinfohelper = FileInfoHelper.getInstance();
			// Any orientation other than 0 counts as landscape and selects the land spacing
			// dimension.
			landscape = fileinfohelper.getOrientation(currentNote2.path) != 0;
		}
		else
		{
			landscape = false;
		}
		if(landscape)
		{
			this.pageSpacing = getResources().getDimensionPixelSize(R.dimen.filemanager_page_preview_land_spacing);
		}
		else
		{
			this.pageSpacing = getResources().getDimensionPixelSize(R.dimen.filemanager_page_preview_spacing);
		}
		// The map is keyed by note path. When pairs share a first value, the later pair overwrites
		// the earlier one in tags.
		this.groupedNotes = PageDbManager.getPageIndexColorMap();
		if(groupedNotes != null)
		{
			ArrayList<StringPair> localArrayList = (ArrayList)groupedNotes.get(currentNote.path);
			if(localArrayList != null)
			{
				getCurrentNote().tags = new HashMap<String, String>();
				Iterator<StringPair> i = localArrayList.iterator();
				while (i.hasNext())
				{
					StringPair localStringPair = i.next();
					currentNote.tags.put(localStringPair.first, localStringPair.second);
				}
			}
		}
		// For a special-folder note, height is set to the number of recent notes loaded. Otherwise
		// recentNotes keeps its previous value.
		if(CoverUtils.isSpecialFolder(currentNote.path))
		{
			this.recentNotes = loadRecentNotes(context);
			if(this.recentNotes != null)
			{
				currentNote.height = this.recentNotes.size();
			}
		}
		// The adapter is built on the first refresh only. Later calls change its fields in place
		// and call notifyDataSetChanged so the gallery redraws.
		if (this.adapter == null)
		{
			this.adapter = new PreviewPageAdapter(context, currentNote, this.recentNotes, this.landscape);
			this.pagerView.setAdapter(this.adapter);
		}
		else
		{
			this.adapter.landscape = this.landscape;
			this.adapter.item = currentNote;
			this.adapter.items = this.recentNotes;
			this.adapter.notifyDataSetChanged();
		}
		// The gallery starts at the position given by the note's pageCount.
		this.pagerView.setSelection(currentNote.pageCount);
		this.pagerView.setEnabled(true);
		this.pagerView.setTouchable(true);
		this.pagerView.setSpacing(this.pageSpacing);
		this.pagerView.setGravity(Gravity.TOP | Gravity.LEFT);
		this.pagerView.setUnselectedAlpha(1.0f);
		this.pagerView.requestFocus();
		this.pagerView.setCallbackDuringFling(false);
		// A new selection listener is installed on every refresh.
		this.pagerView.setOnItemSelectedListener(new RecentItemSelectedListener(this));
		// Favourite notes get no item-click listener, so tapping a preview does nothing for them.
		if(adapter.item.favorite)
		{
			this.pagerView.setOnItemClickListener(null);
		}
		else
		{
			this.pagerView.setOnItemClickListener(this.itemClickListener);
		}
	}
	
	 /**
	  * With an adapter count of 5, this is true only when currentIndex is 4. The method requires
	  * refresh to have created the adapter.
	  */
	 public final boolean isOnLastPage()
	 {
		 int lastPage = adapter.getCount() - 1;
		 return currentIndex == lastPage;
	 }
	    
    /**
     * The pager counts from the other end of notes. With size 5 and position 1, the index is
     * 5-1-1=3. An empty pager or a negative position falls back to index 0.
     */
    NoteMeta getCurrentNote() {
    	int size = pager.getAdapter().getCount();
    	int position = pager.getCurrentItem();
        return notes.get((size > 0 && position >= 0) ? (size - position - 1) : 0);
    }
}
