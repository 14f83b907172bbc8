/*
 * Builds the library's view of one directory. refresh lists the directory's subfolders and note
 * files, turns each into a DisplayListItem, and sorts them into mDisplayList, which callers read
 * through getDisplayList. Note details such as lock, favorite, cover and time come from the static
 * mSpdList, mThumbnailMap and mAllPageIndexColorMap, so refresh reloads those before any row is
 * built. Each subfolder becomes a child Folder scanned one level deep by refreshOneDepth.
 * construct must run before refresh or any list method, since it creates the lists. The sort order
 * is shared through the static mSortType, which DisplayListItem.compareTo reads.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.helper.HelpSection;

import java.io.File;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Folder 
{
	private static final String TAG 			= "Folder";

	/**
	 * Codes stored under the sort_type preference and passed to sort; each ascending code n has
	 * its descending counterpart at n + 4, and 8 selects the tagged-first order.
	 */
	public static class SortType
	{
		public static final int SORT_TYPE_DATE_ASCENDING 			= 0;
		public static final int SORT_TYPE_NAME_ASCENDING 			= 1;
		public static final int SORT_TYPE_FAVORITES_ASCENDING 		= 2;
		public static final int SORT_TYPE_USER_SETTINGS_ASCENDING 	= 3;
		public static final int SORT_TYPE_DATE_DESCENDING 			= 4;
		public static final int SORT_TYPE_NAME_DESCENDING 			= 5;
		public static final int SORT_TYPE_FAVORITES_DESCENDING 		= 6;
		public static final int SORT_TYPE_USER_SETTINGS_DESCENDING 	= 7;
		public static final int SORT_TYPE_TAG						= 8;
	}

	/**
	 * One row of the library list, for either a folder or a note; compareTo orders rows by the
	 * static sort type, not by anything held in the item.
	 */
	public static class DisplayListItem implements Comparable<DisplayListItem>
	{
		/**
		 * Name without extension for notes, directory name for folders; pinyin holds the Chinese
		 * sort key and stays empty in other locales.
		 */
		public String name			= "";
		public String pinyin 		= "";
		/**
		 * Used by the date sorts; folders start with the file system time and take the database
		 * time when a record exists, notes take only the database time.
		 */
		public long	modifiedTime	= 0;
		
		public boolean isFolder = false;
		public boolean isLocked = false;
		public boolean isFavorite = false;
		public boolean hasTag	= false;
		public boolean hasVoiceRecord = false;
		public boolean isCloud = false;
		public boolean isDirty = false;

		//For Folder display list
		public int noteCount = 0;
		/**
		 * Totals cover the whole subtree below the folder, while noteCount covers only its direct
		 * notes.
		 */
		public int totalNoteCount = 0;
		public int totalLockedNoteCount = 0;
		public int subFolderCount = 0;
		/**
		 * Name plus extension of the first note in the folder's own sort order, or null when it
		 * has none.
		 */
		public String subFolderNoteTitle = "";
		public int thumbnailPageIndex = 0;
		/**
		 * Pre-sized with one null slot per direct note, so bitmaps can later be set by index.
		 */
		public ArrayList<Bitmap> thumbnailImageList = new ArrayList<Bitmap>();
		/**
		 * Preview rows of the folder's direct notes, sorted by the saved sort type.
		 */
		public List<DisplayListItem> mSubFolderDisplayList = new ArrayList<DisplayListItem>();
		
		//For Folder, Note display list
		public String extension = "";
		public int pageCountInNote = 0;
		/**
		 * Absolute path; sort and hideSecretFolder compare it with the secret box directory to
		 * find that row.
		 */
		public String paths = "";
		public String keyword = "";
		
		public int mCoverType = 0;
		public int mViewByItemIndex		 = 0;
		public String searchMode = "";

		public String mThumbnailBaseName = "";
		public int mCurViewFliiperPage = 0;
		public HashMap<String, String> mPageIndexColorMap = null;
		
		/**
		 * Each case returns 0 for equal values and otherwise the natural comparison; the
		 * descending cases swap the operands. Example: with DATE_DESCENDING, this = 100 and
		 * another = 200 give Long 200.compareTo(100) = 1, so the newer item sorts first. Any type
		 * without a case, such as favorites-ascending or user settings, falls to the default
		 * branch and orders by name ascending.
		 */
		public int compareTo(DisplayListItem another)
		{
			int ret = 0;
			switch (getSortType())
			{
				case SortType.SORT_TYPE_DATE_ASCENDING:
				{
					// Boxed so that Long.equals and Long.compareTo can be used; compareTo returns
					// -1, 0 or 1.
					Long curItemTime 	= this.modifiedTime;
					Long anotherItemTime 	= another.modifiedTime;
					
					if (curItemTime.equals(anotherItemTime) == true)
					{
						ret = 0;
					}
					else
					{
						ret = curItemTime.compareTo(anotherItemTime);
					}
					break;
				}
				case SortType.SORT_TYPE_NAME_ASCENDING:
				{
					// Chinese names sort by pinyin key, Turkish names compare lower-cased, and
					// other locales compare raw strings, where uppercase letters sort before
					// lowercase ones, so "Zoo" comes before "apple".
					if (Common.IsChineseLocale())
					{
						if (this.pinyin.equals(another.pinyin) == true)
						{
							ret = 0;
						}
						else
						{
							ret =  this.pinyin.compareTo(another.pinyin);
						}
					}
					else if (Common.IsTurkishLocale())
					{
						// toLowerCase uses the default locale, so under Turkish rules "I" becomes
						// dotless "ı" before comparing.
						if (this.name.toLowerCase().equals(another.name.toLowerCase()) == true)
						{
							ret = 0;
						}
						else
						{
							ret =  this.name.toLowerCase().compareTo(another.name.toLowerCase());
						}
					}
					else
					{
						if (this.name.equals(another.name) == true)
						{
							ret = 0;
						}
						else
						{
							ret =  this.name.compareTo(another.name);
						}
					}

					break;
				}
				case SortType.SORT_TYPE_DATE_DESCENDING:
				{
					Long curItemTime 	= this.modifiedTime;
					Long anotherItemTime 	= another.modifiedTime;
					if (anotherItemTime.equals(curItemTime) == true)
					{
						ret = 0;
					}
					else
					{
						ret = anotherItemTime.compareTo(curItemTime);
					}
					break;
				}
				case SortType.SORT_TYPE_NAME_DESCENDING:
				{
					if (Common.IsChineseLocale())
					{
						if (another.pinyin.equals(this.pinyin) == true)
						{
							ret = 0;
						}
						else
						{
							ret =  another.pinyin.compareTo(this.pinyin);
						}
					}
					else if (Common.IsTurkishLocale())
					{
						if (another.name.toLowerCase().equals(this.name.toLowerCase()) == true)
						{
							ret = 0;
						}
						else
						{
							ret =  another.name.toLowerCase().compareTo(this.name.toLowerCase());
						}
					}
					else
					{
						if (another.name.equals(this.name) == true)
						{
							ret = 0;
						}
						else
						{
							ret =  another.name.compareTo(this.name);
						}
					}
					break;
				}
				// Unlike the name cases above, this branch has no Turkish lower-casing, so Turkish
				// names compare case-sensitively here.
				default:
					if (Common.IsChineseLocale())
					{
						if (this.pinyin.equals(another.pinyin) == true)
						{
							ret = 0;
						}
						else
						{
							ret =  this.pinyin.compareTo(another.pinyin);
						}
					}
					else
					{
						if (this.name.equals(another.name) == true)
						{
							ret = 0;
						}
						else
						{
							ret =  this.name.compareTo(another.name);
						}
					}
					break;
			}

			return ret;
		}
	}

	/**
	 * One page-index and color pair loaded per note path; addNoteDocDisplayList folds a note's
	 * pairs into its mPageIndexColorMap.
	 */
	public static class PageIndexColor {
		public String pageIndex;
		public String pageColor;
	}
	
	/**
	 * Database records keyed by absolute path, shared by all instances and rebuilt by every
	 * refresh; folder and note rows take their details from it.
	 */
	private static final HashMap<String, SpdInfoItem>	mSpdList		= new HashMap<String, SpdInfoItem>();
	/**
	 * Shared by every instance and read by DisplayListItem.compareTo; sort overwrites it before
	 * each sort so the comparator sees the new type.
	 */
	private static int mSortType;
	private final Context							mContext;
	private File										mThisFolder;
	/**
	 * Child Folder objects, one per subdirectory, in directory-listing order.
	 */
	private List<Folder>								mFolderList;
	/**
	 * Parallel to mSubNoteLocked: index i there holds the lock state of note name i here, so
	 * removeNoteDoc removes from both at the same index.
	 */
	private List<String>								mNoteDocList;
	private List<Boolean> 								mSubNoteLocked;
	private List<DisplayListItem>						mDisplayList;
	/**
	 * Page colors per note path, reloaded by refresh; may be null, which addNoteDocDisplayList
	 * checks.
	 */
	private HashMap<String, ArrayList<PageIndexColor>> 	mAllPageIndexColorMap;
	
	/**
	 * Set by hideSecretFolder, which keeps the removed row in mSecretFolderItem.
	 */
	private boolean	mIsHideSecretFolder	= false;
	/**
	 * When true, files Common.isSnbFile accepts are skipped in listings and counts; every child
	 * Folder inherits the flag.
	 */
	private boolean mIsHideSnb			= false;
	private DisplayListItem 	mSecretFolderItem;
	
	/**
	 * Thumbnail base names per note path, shared by all instances and reloaded by refresh.
	 */
	private static Map<String, String> mThumbnailMap;

	/**
	 * Only stores its arguments; construct must follow before any list exists.
	 */
	public Folder(final Context context, boolean hideSnbOnly) 
	{
		mContext	= context;
		mIsHideSnb = hideSnbOnly;
	}

	/**
	 * Always returns true. Resets all lists and loads the saved sort type, date-descending by
	 * default, into the shared mSortType; it does not scan the directory.
	 */
	public boolean construct(File file) 
	{
		mFolderList		= new ArrayList<Folder>();
		mNoteDocList	= new ArrayList<String>();
		mDisplayList	= new ArrayList<Folder.DisplayListItem>();
		mSubNoteLocked = new ArrayList<Boolean>();
		mThisFolder		= file;
		
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(mContext);
		mSortType	= preference.getInt("sort_type", SortType.SORT_TYPE_DATE_DESCENDING);

		return true;
	}
	
	/**
	 * Rebuilds everything: clears the lists, reloads the shared lookup maps, builds folder rows
	 * (each after a one-level child scan) and note rows, adds the secret box in the root, then
	 * sorts. Returns false when the directory cannot be listed, or when a library refresh was
	 * requested and is still running; true otherwise.
	 */
	public boolean refresh(boolean snoteDirectoryRefresh) 
	{
		mFolderList.clear();
		mNoteDocList.clear();
		mDisplayList.clear();
		mSubNoteLocked.clear();
		
		// listFiles returns null for a missing or unreadable directory; the lists then stay empty.
		File[] files = mThisFolder.listFiles(Common.getSupportAllFileFilter());
		if (files == null)
		{
			RuntimeException re = new RuntimeException("files is null");
			re.printStackTrace();
			return false;
		}

		// Cleared before refilling so records of notes the query no longer returns do not linger
		// in the shared map.
		if (mSpdList.size() != 0)
			mSpdList.clear();
		mThumbnailMap		= ThumbDbManager.getAllThumbnailMap(mContext);
        mAllPageIndexColorMap = PageDbManager.getAllPagesIndexColor();

        ArrayList<SpdInfoItem> slist = null;

		// The query differs in secret mode; records are keyed by m_strFilePath, so a duplicate
		// path keeps the last record.
		if (SecretService.isSecretMode())
			slist = DbManager.getRefreshList(SNote.getInstance().getApplicationContext(), DbHelper.buildQuery(6), null);
		else
			slist = DbManager.getRefreshList(SNote.getInstance().getApplicationContext(), DbHelper.buildQuery(4), null);
		
		if (slist != null)
		{
			for (SpdInfoItem s : slist)
			{
				mSpdList.put(s.m_strFilePath, s);
			}
		}
		
		// Rows are appended in listing order; their final order comes from sort below.
		for (int i = 0 ; i < files.length ; i++)
		{
			File file = files[i];
			if (file.isDirectory())
			{
				// refreshOneDepth fills the child's lists, and its returned title becomes the
				// folder row's subFolderNoteTitle.
				Folder folder = new Folder(mContext, mIsHideSnb);
				folder.construct(file);
				
				String firstNoteTitle = folder.refreshOneDepth();
				mFolderList.add(folder);
				addFolderDisplayList(folder, file, firstNoteTitle, false);
			}
			else
			{
				String title = file.getName();
				if (Common.isSnbFile(title) && mIsHideSnb)
				{
					continue;
				}
				else
				{
					int extentionIndexOfString = Common.getExtentionIndex(title);
					// The stored name is the file name cut at Common.getExtentionIndex, without
					// the extension.
					mNoteDocList.add(title.substring(0, extentionIndexOfString));
					boolean bLocked = isFileLocked(file);
					mSubNoteLocked.add(bLocked);
					addNoteDocDisplayList(mDisplayList, title.substring(0, extentionIndexOfString), file);
				}
			}
		}
		
		if (SecretService.isSecretDirMounted(mContext))
		{
			// The secret box is shown only in the root folder.
			if(mThisFolder.getAbsolutePath().equals(Common.PATH_FULL_ROOT_NAME))
			{
				if(!SNote.getInstance().isKnoxEnabled())
					addSecretBox();
			}
		}
		
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(mContext);
		Log.d(TAG, "Sort Type : " + preference.getInt("sort_type", SortType.SORT_TYPE_FAVORITES_ASCENDING));		
		// Sorting with the saved type also updates the shared mSortType.
		sort(preference.getInt("sort_type", SortType.SORT_TYPE_DATE_DESCENDING), mDisplayList);

		SnbUnzip.deleteAllSnbThumbnail();

		// Set refresh flag to refresh library view and return
		if (snoteDirectoryRefresh)
		{
			// Only when asked, starts a refresh of the whole library from the root path and
			// returns false while that refresh is still running.
			Log.i(TAG, "refresh() mThisFolder path : " + mThisFolder.getAbsolutePath() + " size : " + files.length);
			Refresh mRefresh =  Refresh.getInstance();
			if (mRefresh != null)
			{
				mRefresh.refresh(Common.PATH_FULL_ROOT_NAME);
				
				if (mRefresh.isRefreshing() == true)
				{
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Scans direct children only: subfolders become constructed but unscanned Folder objects, and
	 * notes fill mNoteDocList, mSubNoteLocked and a local list sorted by the saved type. Returns
	 * the first note's name plus extension in that order, or null when there are no notes or the
	 * directory cannot be listed. It does not fill mDisplayList.
	 */
	public String refreshOneDepth()
	{
		String noteTitle = null;
		File[] files = mThisFolder.listFiles(Common.getSupportAllFileFilter());
		if (files == null)
		{
			RuntimeException re = new RuntimeException("files is null");
			re.printStackTrace();
			return noteTitle;
		}
		
		List<DisplayListItem> noteDisplayList = new ArrayList<DisplayListItem>();
		
		for (int i = 0 ; i < files.length ; i++)
		{
			File file = files[i];
			if (file.isDirectory())
			{
				Folder folder = new Folder(mContext, mIsHideSnb);
				folder.construct(file);
				
				mFolderList.add(folder);
			}
			else
			{
				String title = file.getName();
				int extentionIndexOfString = Common.getExtentionIndex(title);
				if (Common.isSnbFile(title) && mIsHideSnb)
				{
					continue;
				}
				else
				{
					mNoteDocList.add(title.substring(0, extentionIndexOfString));
					boolean bLocked = isFileLocked(file);
					mSubNoteLocked.add(bLocked);
					addNoteDocDisplayList(noteDisplayList, title.substring(0, extentionIndexOfString), file);
				}
			}
		}
		
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(mContext);
		sort(preference.getInt("sort_type", SortType.SORT_TYPE_DATE_DESCENDING), noteDisplayList);

		if (!noteDisplayList.isEmpty())
		{
			noteTitle = noteDisplayList.get(0).name + noteDisplayList.get(0).extension;
		}
		else
		{
			noteTitle = null;
		}	
		
		return noteTitle;
	}

	/**
	 * Text after the last '/' of the absolute path; for /a/b/Notes this is Notes.
	 */
	public String getFolderName()
	{
		return mThisFolder.getAbsolutePath().substring(mThisFolder.getAbsolutePath().lastIndexOf('/') + 1);
	}
	
	/**
	 * Creates the directory and returns its row's position in mDisplayList after re-sorting, or -1
	 * when the name is empty, the path already exists, or mkdirs fails. The position is counted
	 * over all rows, so if two folder rows sort before it, 2 is returned.
	 */
	public int addSubFolder(String mFolderName)
	{
		int ret = -1;
		if (mFolderName.length() == 0)
		{
			return ret;
		}
		
		String newFilePath = mThisFolder.getAbsolutePath() + "/" + mFolderName;
		File f=new File(newFilePath);
		
		if (f.exists())
		{
			return ret;
		}
		else
		{
			if (f.mkdirs())
			{
				FileDbOperation.folderCreated(SNote.getInstance().getApplicationContext(), newFilePath);
			}
			else
			{
				Log.d(TAG, "failed to mkdirs");
				return ret;
			}
		}

		Folder folder = new Folder(mContext, mIsHideSnb);
		folder.construct(f);
		
		mFolderList.add(folder);
		addFolderDisplayList(folder, f, null, false);

		// After creating a new folder, sort folder display list..
		sort(mSortType, mDisplayList);
		
		int addedPos = 0;
		for (DisplayListItem dl : mDisplayList)
		{
			if (dl.isFolder && Normalizer.normalize(mFolderName, Normalizer.Form.NFD).equals(Normalizer.normalize(dl.name, Normalizer.Form.NFD)))
			{
				break;
			}
			addedPos++;
		}
		ret = addedPos;
		return ret;
	}
	
	/**
	 * Creates the secret box directory when missing, scans it one level and adds it as a folder
	 * row; always returns 0. A failed mkdirs is only logged, after which refreshOneDepth finds
	 * nothing to list and returns null.
	 */
	private int addSecretBox()
	{
		final File secretBoxFile = new File(SecretService.getSecretBoxDir());	
		if (!secretBoxFile.exists())
		{
			if (secretBoxFile.mkdirs() == false)
			{
				Log.d(TAG, "failed to mkdirs");
			}
		}

		Folder folder = new Folder(mContext, mIsHideSnb);
		folder.construct(secretBoxFile);
		String firstNoteTitle = folder.refreshOneDepth();

		mFolderList.add(folder);
		addFolderDisplayList(folder, secretBoxFile, firstNoteTitle, false);

		return 0;
	}

	/**
	 * Deletes the tree, then rebuilds this folder with refresh(true), which also starts a library
	 * refresh. Returns false for null or a missing folder, and true once deletion was attempted,
	 * even if locked entries stayed behind.
	 */
	public boolean removeSubFolder(File folderFile)
	{
		boolean ret = false;
		if (folderFile == null)
		{
			return ret;
		}
		
		if (folderFile.exists())
		{
			deleteRecursiveFolder(folderFile);
			refresh(true);
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Matches the name without extension, removes it from the parallel lists and its row from
	 * mDisplayList, and takes the extension from that row to rebuild the file path. Returns true
	 * only when that file existed and was deleted; the for-each stops right after removing the
	 * row, so the iteration stays valid.
	 */
	public boolean removeNoteDoc(String noteDocName)
	{
		for (int i = 0 ; i < mNoteDocList.size() ; i ++)
		{
			String tempNoteDoc = mNoteDocList.get(i);
			String tempName = tempNoteDoc;
			String extention = null;
			if (tempName.compareTo(noteDocName) != 0)
			{
				continue;
			}
			else
			{
				mNoteDocList.remove(i);
				mSubNoteLocked.remove(i);

				for (DisplayListItem item : mDisplayList)
				{
					if ((!item.isFolder) && Normalizer.normalize(noteDocName, Normalizer.Form.NFD).equals(Normalizer.normalize(item.name, Normalizer.Form.NFD)))
					{
						extention = item.extension;
						mDisplayList.remove(item);
						break;
					}
				}
				
				// For name memo and extension .spd in /root this is /root/memo.spd.
				File file = new File(mThisFolder.getAbsolutePath() + "/" + noteDocName + extention);
				if (file.exists())
				{
					if(file.delete())
					{	
						FileDbOperation.deleted(mContext, file.getAbsolutePath());
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Touches only the file and its database record; lists and rows keep the note until the next
	 * refresh.
	 */
	public boolean removeNoteDoc(final File noteFile)
	{
		boolean result = false;
		if (noteFile.exists())
		{
			if(noteFile.delete())
			{	
				FileDbOperation.deleted(mContext, noteFile.getAbsolutePath());
				result = true;
			}
		}
		
		return result;
	}
		
	public int getSubFolderCount()
	{
		return mFolderList.size();
	}
	
	/**
	 * Direct notes found by the last scan, after SNB hiding.
	 */
	public int getNoteDocCount()
	{
		return mNoteDocList.size();
	}
	
	/**
	 * Recursively counts supported files in the whole subtree, skipping SNB files when hiding is
	 * on; a directory that cannot be listed adds 0. Example: two notes at the top and one in a
	 * subfolder give 3.
	 */
	public int getNoteDocCount(File file)
	{
		int count = 0;
		
		File[] files = file.listFiles(Common.getSupportAllFileFilter());
		if (files != null)
		{

			for (File f : files)
			{
				if (f.isDirectory())
				{
					File dir = new File(f.getAbsolutePath());
					count += getNoteDocCount(dir);
				}
				else
				{
					if (!mIsHideSnb)
						count += 1;
					else if (Common.isSnbFile(f.getName()))
						continue;
					else
						count += 1;							
				}
			}		
		}
		return count;
	}
	
	/**
	 * Counts only SPD files in the subtree that FileInfo reports as locked; other supported types
	 * never count.
	 */
	public int getLockedNoteDocCount(File file)
	{
		int count = 0;
		
		File[] files = file.listFiles(Common.getSupportAllFileFilter());
		if (files != null)
		{

			for (File f : files)
			{
				if (f.isDirectory())
				{
					File dir = new File(f.getAbsolutePath());
					count += getLockedNoteDocCount(dir);
				}
				else
				{
					if (Common.isSpdFile(f.getName()))
					{
						if (FileInfo.getInstance().isLocked(f.getAbsolutePath()))
						{
							count += 1;
						}
					}
				}
			}		
		}
		return count;
	}

	/**
	 * Sorts the given list in place and always returns true. When the secret directory is mounted,
	 * its row is taken out first and put back at index 0, so it stays first under every order.
	 * mSortType is set before each helper runs because compareTo reads it.
	 */
	public boolean sort(int sortType, List<DisplayListItem> displayListItem)
	{
		DisplayListItem dl = null;
		if (SecretService.isSecretDirMounted(mContext))
		{
			int index = 0;
			for (DisplayListItem item : displayListItem)
			{
				// Removing by the counted index and breaking at once keeps the for-each from
				// continuing over a changed list.
				if (item.paths.equals(SecretService.getSecretBoxDir()))
				{
					dl = displayListItem.remove(index);
					break;
				}
				index ++;
			}
		}
		
		// Help mode always sorts by date, newest first.
		if (HelpSection.Library.isHelpMode(((Activity)mContext).getIntent()))
		{
			sortType = SortType.SORT_TYPE_DATE_DESCENDING;
		}
		
	    // The help check above casts the constructor's context to Activity, so a context of any
	    // other kind throws ClassCastException. A type outside 0 to 8 matches no case: the list
	    // keeps its order apart from the secret box row, and mSortType keeps its old value.
	    switch(sortType)
		{
	    	case SortType.SORT_TYPE_DATE_ASCENDING:
	    		mSortType = SortType.SORT_TYPE_DATE_ASCENDING;
	    		sortByCollections(displayListItem);
	    		break;
	    	case SortType.SORT_TYPE_NAME_ASCENDING:
	    		mSortType = SortType.SORT_TYPE_NAME_ASCENDING;
	    		sortByCollections(displayListItem);
	    		break;
	    	case SortType.SORT_TYPE_FAVORITES_ASCENDING:
	    		mSortType = SortType.SORT_TYPE_FAVORITES_ASCENDING;
	    		sortByFavorite(displayListItem);
	    		break;
	    	case SortType.SORT_TYPE_USER_SETTINGS_ASCENDING:
	    		mSortType = SortType.SORT_TYPE_USER_SETTINGS_ASCENDING;
	    		sortByChangeOrder(displayListItem);
	    		break;
	    	case SortType.SORT_TYPE_DATE_DESCENDING:
	    		mSortType = SortType.SORT_TYPE_DATE_DESCENDING;
	    		sortByCollections(displayListItem);
	    		break;
	    	case SortType.SORT_TYPE_NAME_DESCENDING:
	    		mSortType = SortType.SORT_TYPE_NAME_DESCENDING;
	    		sortByCollections(displayListItem);
	    		break;
	    	case SortType.SORT_TYPE_FAVORITES_DESCENDING:
	    		mSortType = SortType.SORT_TYPE_NAME_DESCENDING;
	    		sortByFavorite(displayListItem);
	    		break;
	    	case SortType.SORT_TYPE_USER_SETTINGS_DESCENDING:
	    		mSortType = SortType.SORT_TYPE_USER_SETTINGS_DESCENDING;
	    		sortByChangeOrder(displayListItem);
	    		break;
	    	case SortType.SORT_TYPE_TAG:
	    		mSortType = SortType.SORT_TYPE_NAME_DESCENDING;
	    		sortByTag(displayListItem);
	    		break;
		}
	    
	    // Puts the secret box row back at the head.
	    if (dl != null)
	    {
	    	displayListItem.add(0, dl);
	    }
		return true;
	}
	
	/**
	 * Returns the stored name itself when present and null otherwise; it confirms existence rather
	 * than resolving a path.
	 */
	public String getNoteDoc(String noteDocName)
	{
		for (int i = 0; i < mNoteDocList.size(); i ++)
		{
			String noteDoc = mNoteDocList.get(i);
			if (noteDoc.equals(noteDocName))
			{
				return noteDoc;
			}
		}
		
		return null;
	}
	
	/**
	 * Compares full absolute paths, not names; returns null when no child matches.
	 */
	public Folder getSubFolder(String path)
	{
		for (Folder folder:mFolderList)
		{
			if (path.equals(folder.mThisFolder.getAbsolutePath()))
			{
				return folder;
			}
		}
		
		return null;
	}
	
	/**
	 * Saves the current on-screen order on a background thread: each row's path gets its 1-based
	 * position, so the third row gets 3. Folder paths have no extension, while note paths add it
	 * back.
	 */
	public void changeOrderDone()
	{
		final List<DisplayListItem> orderList = new ArrayList<DisplayListItem>(mDisplayList);
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				int order = 1;
				for (DisplayListItem olist : orderList)
				{
					String src = "";
					if (olist.isFolder)
					{
						src = mThisFolder.getAbsolutePath() + "/" + olist.name;
					}
					else
					{
						src = mThisFolder.getAbsolutePath() + "/" + olist.name + olist.extension;
					}		
					
					FileDbOperation.updateChangeOrder(SNote.getInstance().getApplicationContext(), src, order++);
				}
			}
		});
		thread.start();
	}
	
	/**
	 * The snapshot must be a separate list: if it were mDisplayList itself, clear would empty it
	 * before addAll.
	 */
	public void changeOrderCancel(List<DisplayListItem> backupDisplayList)
	{
		mDisplayList.clear();
		mDisplayList.addAll(backupDisplayList);
	}
	
	/**
	 * Returns the live list, not a copy, so later refresh or sort calls change what the caller
	 * holds.
	 */
	public List<DisplayListItem> getDisplayList()
	{
		return mDisplayList;
	}

    /**
     * Builds a folder row from a child Folder whose counts come from its earlier refreshOneDepth
     * scan, plus two recursive walks for subtree totals. The row's cover comes from the first
     * note's record, its time from the folder's own record when one exists, and its preview list
     * holds the folder's direct notes sorted by the saved type.
     */
    private void addFolderDisplayList(Folder folder, final File file, final String firstNoteTitle, boolean isSecretBox)
    {
		DisplayListItem item	 	= new DisplayListItem();

		item.name				= folder.getFolderName();
		if (Common.IsChineseLocale())
		{
			item.pinyin = Common.getPinyinSort(item.name);
		}
		item.isFolder				= true;
		item.subFolderCount 		= folder.getSubFolderCount();
		item.noteCount	 			= folder.getNoteDocCount();
		item.totalNoteCount 		= folder.getNoteDocCount(file);
		item.totalLockedNoteCount	= folder.getLockedNoteDocCount(file);
		item.modifiedTime 			= file.lastModified();
		item.subFolderNoteTitle = firstNoteTitle;
		item.paths = file.getAbsolutePath();
		
		SpdInfoItem spdInfoItem = mSpdList.get(file.getAbsolutePath() + "/" + firstNoteTitle);
		if (spdInfoItem != null)
		{
			item.mCoverType = spdInfoItem.m_nCoverType;
			if ((item.mCoverType >= 19) || (item.mCoverType == 0))
			{
				item.mCoverType = 10;
			}
		}
		SpdInfoItem folderSpdInfoItem = mSpdList.get(file.getAbsolutePath());
		if (folderSpdInfoItem != null)
		{
			// The folder's own database record, when present, replaces the file system time.
			item.modifiedTime = folderSpdInfoItem.m_nModifiedTime;
		}
		for (int i = 0 ; i < item.noteCount ; i ++)
		{
			item.thumbnailImageList.add(null);
		}
		// Lists only note files, which become the row's preview entries.
		File[] subFolderNoteList = file.listFiles(Common.getSupportNoteFileFilter());

		if (subFolderNoteList != null)
		{
			for (File f : subFolderNoteList)
			{
				String title = f.getName();
				if (Common.isSnbFile(title) && mIsHideSnb)
				{
					continue;
				}
				else
				{
					int extentionIndexOfString = Common.getExtentionIndex(title);
					addNoteDocDisplayList(item.mSubFolderDisplayList, title.substring(0, extentionIndexOfString), f);
				}
			}
			SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(mContext);
			// Sorting the preview list also sets the shared mSortType.
			sort(preference.getInt("sort_type", SortType.SORT_TYPE_DATE_DESCENDING), item.mSubFolderDisplayList);
		}
		mDisplayList.add(item);
    }
    
    /**
     * Builds a note row. Only SPD files with a record in mSpdList get lock, favorite, page count,
     * cover, time, dirty flag, thumbnail name and page colors; other files keep the defaults,
     * including modifiedTime 0, which puts them first in date-ascending order.
     */
    private void addNoteDocDisplayList(List<DisplayListItem> displayList, final String noteDoc, final File file)
    {
		DisplayListItem item = new DisplayListItem();
		item.name 		= noteDoc;
		
		if (Common.IsChineseLocale())
		{
			item.pinyin = Common.getPinyinSort(item.name);
		}
		item.isFolder			= false;
		item.subFolderCount 	= 0;
		item.noteCount 			= 0;
		item.totalNoteCount 	= 0;
		item.totalLockedNoteCount 	= 0;
		item.paths 			= file.getAbsolutePath();
		item.extension 		= item.paths.substring(Common.getExtentionIndex(item.paths));
		
		if(Common.isSpdFile(file.getAbsolutePath()))
		{
			SpdInfoItem spdInfoItem = mSpdList.get(file.getAbsolutePath());
			if (spdInfoItem != null)
			{
				item.isLocked 			= spdInfoItem.m_bIsLocked;
				item.isFavorite 		= spdInfoItem.m_bIsFavorite;
				item.pageCountInNote 	= spdInfoItem.m_nInnerItemCount;
				item.hasVoiceRecord		= spdInfoItem.m_bHasVoiceRecord;
				item.mCoverType 		= spdInfoItem.m_nCoverType;
				if ((item.mCoverType >= 19) || (item.mCoverType == 0))
				{
					item.mCoverType = 10;
				}
				item.modifiedTime		= spdInfoItem.m_nModifiedTime;
				// Only the value 1 marks a note as dirty.
				item.isDirty			= (spdInfoItem.m_nDirty == 1) ? true : false;
	
				// A path missing from the map leaves the thumbnail name null.
				item.mThumbnailBaseName = mThumbnailMap.get(item.paths);

				if (null != mAllPageIndexColorMap)
				{
					ArrayList<PageIndexColor> pageIndexColorList = mAllPageIndexColorMap.get(item.paths);
					if (null != pageIndexColorList)
					{
						item.mPageIndexColorMap = new HashMap<String, String>();
						for (PageIndexColor value : pageIndexColorList)
						{
							// When a page index appears twice, the later color wins.
							item.mPageIndexColorMap.put(value.pageIndex, value.pageColor);
						}
					}
				}
			}
		}
		
		displayList.add(item);
	}

	/**
	 * Asks SpenNoteFile.isLocked about the absolute path; deleteRecursiveFolder also calls it for
	 * directories.
	 */
	private boolean isFileLocked(File file)
	{
		return SpenNoteFile.isLocked(file.getAbsolutePath());
	}

	/**
	 * Depth-first delete that skips anything isFileLocked reports as locked and records each
	 * deletion in the database. After each child the directory's own delete is retried, so it goes
	 * once its last child is gone. A directory that cannot be listed is left in place.
	 */
	private void deleteRecursiveFolder(File file)
	{
		if (file.isDirectory())
		{
			File[] fileList = file.listFiles(Common.getSupportAllFileFilter());

			if (fileList == null)
			{
				RuntimeException re = new RuntimeException("files is null");
				re.printStackTrace();
				return;
			}
			else if (fileList.length ==0)
			{
				if (file.exists())
				{
					if (isFileLocked(file) == false)
					{
						if(file.delete())
						{	
							FileDbOperation.deleted(mContext, file.getAbsolutePath());
						}
					}
				}
				return;
			}
			else
			{
				for (int i = 0 ; i < fileList.length ; i++)
				{
					deleteRecursiveFolder(fileList[i]);
					
					if (file.exists())
					{
						if (isFileLocked(file) == false)
						{
							if(file.delete())
							{	
								FileDbOperation.deleted(mContext, file.getAbsolutePath());
							}
						}
					}
				}
			}
		}
		else
		{
			if (file.exists())
			{
				if (isFileLocked(file) == false)
				{
					if(file.delete())
					{	
						FileDbOperation.deleted(mContext, file.getAbsolutePath());
					}
				}
			}
		}
	}
	
	/**
	 * Splits rows into folders and notes, sorts each group with compareTo and writes folders
	 * first. In a Turkish locale every name is rewritten to NFD form in the item itself, so "Ş"
	 * becomes "S" followed by a combining cedilla.
	 */
	private void sortByCollections(List<DisplayListItem> displayList)
	{
		List<DisplayListItem> folderList = new ArrayList<Folder.DisplayListItem>();
		List<DisplayListItem> noteList = new ArrayList<Folder.DisplayListItem>();

		for (DisplayListItem m : displayList)
		{
			if (m.isFolder)
			{
				if (Common.IsTurkishLocale())
					m.name = Normalizer.normalize(m.name, Normalizer.Form.NFD);
				folderList.add(m);
			}
		}
		
		for (DisplayListItem m : displayList)
		{
			if (m.isFolder == false)
			{
				if (Common.IsTurkishLocale())
					m.name = Normalizer.normalize(m.name, Normalizer.Form.NFD);
				noteList.add(m);
			}
		}

		displayList.clear();

		// Collections.sort is stable, so rows that compare equal keep their listing order.
		Collections.sort(folderList);
		Collections.sort(noteList);

		for (DisplayListItem m : folderList)
		{
			displayList.add(m);
		}
		
		for (DisplayListItem m : noteList)
		{
			displayList.add(m);
		}
	}
	
	/**
	 * Writes three groups in order: folders, tagged notes, untagged notes, each sorted with
	 * compareTo under the current mSortType.
	 */
	private void sortByTag(List<DisplayListItem> displayList)
	{
		List<DisplayListItem> folderList = new ArrayList<Folder.DisplayListItem>();
		List<DisplayListItem> noteListHasTag = new ArrayList<Folder.DisplayListItem>();
		List<DisplayListItem> noteList = new ArrayList<Folder.DisplayListItem>();

		for (DisplayListItem m : displayList)
		{
			if (m.isFolder == true)
			{
				folderList.add(m);
			}
		}
		
		for (DisplayListItem m : displayList)
		{
			if (m.isFolder == false)
			{
				if (m.hasTag == true)
				{
					noteListHasTag.add(m);
				}
			}
		}
		
		for (DisplayListItem m : displayList)
		{
			if (m.isFolder == false)
			{
				if (m.hasTag == false)
				{
					noteList.add(m);
				}
			}
		}

		displayList.clear();

		Collections.sort(folderList);
		Collections.sort(noteListHasTag);
		Collections.sort(noteList);

		for (DisplayListItem m : folderList)
		{
			displayList.add(m);
		}
		
		for (DisplayListItem m : noteListHasTag)
		{
			displayList.add(m);
		}

		for (DisplayListItem m : noteList)
		{
			displayList.add(m);
		}
	}
	
	/**
	 * Writes three groups in order: folders, favorite notes, other notes, each sorted with
	 * compareTo under the current mSortType.
	 */
	private void sortByFavorite(List<DisplayListItem> displayList)
	{
		List<DisplayListItem> folderList = new ArrayList<Folder.DisplayListItem>();
		List<DisplayListItem> noteListIsFavorite = new ArrayList<Folder.DisplayListItem>();
		List<DisplayListItem> noteList = new ArrayList<Folder.DisplayListItem>();

		for (DisplayListItem m : displayList)
		{
			if (m.isFolder == true)
			{
				folderList.add(m);
			}
		}
		
		for (DisplayListItem m : displayList)
		{
			if (m.isFolder == false)
			{
				if (m.isFavorite == true)
				{
					noteListIsFavorite.add(m);
				}
			}
		}
		
		for (DisplayListItem m : displayList)
		{
			if (m.isFolder == false)
			{
				if (m.isFavorite == false)
				{
					noteList.add(m);
				}
			}
		}

		displayList.clear();

		Collections.sort(folderList);
		Collections.sort(noteListIsFavorite);
		Collections.sort(noteList);

		for (DisplayListItem m : folderList)
		{
			displayList.add(m);
		}
		
		for (DisplayListItem m : noteListIsFavorite)
		{
			displayList.add(m);
		}

		for (DisplayListItem m : noteList)
		{
			displayList.add(m);
		}
	}
	
	/**
	 * Reorders rows to follow the database's order query for this folder: for each record, the
	 * matching row at or after the next free slot is moved into that slot; records with no row
	 * take no slot. Example: records [b, a] and rows [a, b, c]: b moves from 1 to 0, giving
	 * [b, a, c], then a is already at 1.
	 */
	private void sortByChangeOrder(List<DisplayListItem> displayList)
	{
		List<DisplayListItem> sortedlist = new ArrayList<DisplayListItem>();
		sortedlist.addAll(displayList);
		ArrayList<SpdInfoItem> spdItemList =  DbManager.getList(SNote.getInstance().getApplicationContext(),
				DbHelper.buildQuery(1, mThisFolder.getAbsolutePath() + "/"), DbHelper.buildSortQuery(8, 0, 0));
		
		if (spdItemList != null)
		{
			Log.i(TAG, "sortByChangeOrder() displayList : " + displayList.size());
			Log.i(TAG, "sortByChangeOrder() snbItemList : " + spdItemList.size());
			int pos = 0;
			for (int i = 0; i < spdItemList.size(); i++)
			{
				for (int j = pos; j < displayList.size(); j++)
				{
					if (spdItemList.get(i).m_strFilePath.equals(displayList.get(j).paths))
					{
						DisplayListItem temp = displayList.remove(j);
						displayList.add(pos++, temp);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Static, so it returns the type last set by any instance's construct, sort or setSortType.
	 */
	public static int getSortType()
    {
    	return mSortType;
    }
    
    /**
     * The following refresh sorts by the sort_type preference and sets mSortType from it, without
     * starting a library refresh.
     */
    public void setSortType(int sortType)
    {
    	mSortType 	= sortType;
    	refresh(false);
    }
    
	/**
	 * Works only in secret mode: removes the secret box row and keeps it in mSecretFolderItem;
	 * nothing changes when no row matches.
	 */
	public void hideSecretFolder()
	{
		if (SecretService.isSecretMode())
		{
			int index = 0;
			for (DisplayListItem dl : mDisplayList)
			{
				if (dl.paths.equals(SecretService.getSecretBoxDir()))
				{
					mSecretFolderItem = mDisplayList.remove(index);
					mIsHideSecretFolder = true;
					break;
				}
				index ++;
			}
		}
	}
	
	/**
	 * Returns true when a hide was in effect and clears the flag and the kept row; the row itself
	 * appears again only when the list is rebuilt.
	 */
	public boolean showSecretFolder()
	{
		boolean shown = false;
		if (mIsHideSecretFolder)
		{
			mIsHideSecretFolder = false;

			if (mSecretFolderItem != null)
			{
				mSecretFolderItem = null;
			}
			shown = true;
		}
		
		return shown;
	}
	
	/**
	 * Takes effect at the next scan; rows already built are not changed.
	 */
	public void hideSnbFile()
	{
		mIsHideSnb = true;
	}
	
	/**
	 * Returns whether the flag changed; like hideSnbFile, it affects only later scans.
	 */
	public boolean showSnbFile()
	{
		boolean shown = false;
		if (mIsHideSnb)
		{
			mIsHideSnb = false;

			shown = true;
		}
		
		return shown;
	}
};
