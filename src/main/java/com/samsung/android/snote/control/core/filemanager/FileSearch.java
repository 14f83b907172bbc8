/*
 * Searches notes and folders for a keyword on a new thread and reports through the given Handler:
 * SEARCH_START before the thread starts, one SEARCH_UPDATE per new result item, then
 * SEARCH_COMPLETE. The constructor flags pick which of five phases run, always in the order folder
 * name, note name, tag, text, handwriting. Each phase sets mSearchMode and calls addItem, which
 * builds a Folder.DisplayListItem from lookup tables loaded once per run and skips repeats of the
 * same path and page index. mKeyword and mSearchMode are fields read by the worker thread, and
 * each item copies both when it is built.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.resolver.TagDbManager;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.core.search.stroke.StrokeSearch;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Searches folders and notes on a background thread
 * 
 *
 */
public class FileSearch
{
	/**
	 * Search Completed
	 */
	public final static int SEARCH_COMPLETE		= 2;
	
	/**
	 * Search Start
	 */
	public final static int SEARCH_START		= 0;
	
	/**
	 * Search Update
	 */
	public final static int SEARCH_UPDATE		= 1;

	/**
	 * Search Mode Folder Name
	 */
	public final static String SEARCH_MODE_FOLDER_NAME 		= "folderName";
	
	/**
	 * Search Mode Note Name
	 */
	public final static String SEARCH_MODE_NOTE_NAME 		= "noteName";
	
	/**
	 * Search Mode Tag
	 */
	public final static String SEARCH_MODE_TAG 				= "tag";
	
	/**
	 * Search Mode Text
	 */
	public final static String SEARCH_MODE_TEXT 			= "text";
	
	/**
	 * Search Mode Handwriting
	 */
	public final static String SEARCH_MODE_HANDWRITING 		= "handwriting";

	
	private final Context mContext;
	private final Handler mHandler;
	/**
	 * Fixed at construction; each flag enables one search phase.
	 */
	private final boolean mSearchTypeFolderName;
	private final boolean mSearchTypeNoteName;
	private final boolean mSearchTypeTag;
	private final boolean mSearchTypeText;
	private final boolean mSearchTypeHandwriting;
	/**
	 * Set by startSearch and read on the worker thread for the queries and for every result item.
	 */
	private String mKeyword									= null;
	/**
	 * Rewritten at the start of each phase, so items record which phase found them.
	 */
	private String mSearchMode								= null;

	private static final String TAG							= "FileSearch";
	
	/**
	 * Constructor 
	 * 
	 * @param context
	 * @param handler
	 * @param sFolderName
	 * @param sNoteName
	 * @param sTag
	 * @param sText
	 * @param sHandwriting
	 */
	public FileSearch(Context context, Handler handler, 
			boolean sFolderName, 
			boolean sNoteName, 
			boolean sTag, 
			boolean sText, 
			boolean sHandwriting)
	{
		mContext = context;
		mHandler = handler;
		mSearchTypeFolderName = sFolderName;
		mSearchTypeNoteName = sNoteName;
		mSearchTypeTag = sTag;
		mSearchTypeText = sText;
		mSearchTypeHandwriting = sHandwriting;
	}
	
	/**
	 * Start to search
	 * @param keyword
	 */
	public void startSearch(String keyword)
	{
		mKeyword = keyword;
		
		// Notify Start
		sendMessage(SEARCH_START, null);
		
		// All database and file work below runs off the caller's thread; only Handler messages
		// come back.
		Runnable searchRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				// Dedup table keyed by path plus page index. The folder name and note name phases
				// share it, and it is cleared before the tag, text and handwriting phases, so each
				// of those can report the same note again.
				Map<String,ArrayList<Integer> > map = new HashMap<String,ArrayList<Integer> >();
				Map<String, String> thumbnailMap;
				Map<String, SpdInfoItem> spdListMap = new HashMap<String, SpdInfoItem>();
				
				ArrayList<SpdInfoItem> slist;
				// Secret mode selects query 6 instead of 4. The result only fills spdListMap,
				// which supplies cover types for notes inside folder results.
				if (SecretService.isSecretMode()) {
					slist = DbManager.getRefreshList(SNote.getInstance().getApplicationContext(), DbHelper.buildQuery(6), null);
				} else {
					slist = DbManager.getRefreshList(SNote.getInstance().getApplicationContext(), DbHelper.buildQuery(4), null);
				}
				// A null list leaves spdListMap empty.
				if (slist != null) {
					for( SpdInfoItem s: slist) {
						spdListMap.put(s.m_strFilePath, s);
					}
				}
				
				// Thumbnail names and page colours are loaded once here and shared by every
				// addItem call in this run.
				thumbnailMap = ThumbDbManager.getAllThumbnailMap(mContext);	
				
				HashMap<String, ArrayList<Folder.PageIndexColor>> allPageIndexColorMap = PageDbManager.getAllPagesIndexColor();
				
				if(mSearchTypeFolderName)
				{
					mSearchMode = SEARCH_MODE_FOLDER_NAME;
					
					ArrayList<SpdInfoItem> fileInfoList = DbManager.getList(SNote.getInstance(), DbHelper.buildQuery(7, mKeyword), null);	
					if(fileInfoList != null)
					{
						for ( SpdInfoItem item : fileInfoList ){
							// Folder and note name hits use page index -1, so a path and its key
							// differ only by the "-1" suffix.
							addItem(item.m_strFilePath, -1, map, thumbnailMap, allPageIndexColorMap, spdListMap);
							Log.d(TAG,"Folder path : "+item.m_strFilePath );
						}
					}
				}
				
				if(mSearchTypeNoteName)
				{
					mSearchMode = SEARCH_MODE_NOTE_NAME;
					
					ArrayList<SpdInfoItem> fileInfoList = DbManager.getList(SNote.getInstance(), DbHelper.buildQuery(8, mKeyword), null);	
					if(fileInfoList != null)
					{
						for ( SpdInfoItem item : fileInfoList )
						{
							addItem(item.m_strFilePath, -1, map, thumbnailMap, allPageIndexColorMap, spdListMap);
							
							Log.d(TAG,"Note path : "+item.m_strFilePath );
						}
					}
				}
				if(map != null){
					map.clear();
				}
				
				
				if(mSearchTypeTag)
				{
					mSearchMode = SEARCH_MODE_TAG;
					
					// Tag results map a note path to page index strings, which parseInt converts
					// to ints.
					Map<String,ArrayList<String> > mapTag = TagDbManager.getAllNoteWithTag( mContext, mKeyword );
					
					for( Map.Entry<String, ArrayList<String>> iter : mapTag.entrySet() )
					{
						ArrayList<String> tempPageIndexList = iter.getValue();
						String key = iter.getKey();
						
						for( String pageIndex : tempPageIndexList )
						{
							//check is locked
							SpdInfoItem spdItem = DbManager.get(mContext, DbHelper.buildQuery(3, key));
							// Each page re-reads the note record, and locked notes or notes with
							// no record are skipped.
							if(spdItem != null && !spdItem.m_bIsLocked)
							{
								addItem(key, Integer.parseInt(pageIndex), map, thumbnailMap, allPageIndexColorMap, spdListMap);
								Log.d(TAG,"Tag path : "+key+ " pageIndex : "+pageIndex);
							}
						}
					}
				}
				if(map != null){
					map.clear();
				}
				
				

				if(mSearchTypeText)
				{
					mSearchMode = SEARCH_MODE_TEXT;
					
					Map<String,ArrayList<String> > mapText = PageDbManager.getAllNoteWithText( mContext, mKeyword );
					
					for( Map.Entry<String, ArrayList<String>> iter : mapText.entrySet())
					{
						ArrayList<String> tempPageIndexList = iter.getValue();
						String key = iter.getKey();
						
						for( String pageId : tempPageIndexList )
						{
							// Text hits carry page ids, which FileInfo turns into page indexes
							// before adding.
							int pageIndex = FileInfo.getInstance().getPageIndex( mContext, pageId, key, null );
							addItem(key, pageIndex, map, thumbnailMap, allPageIndexColorMap, spdListMap);
							
							Log.d(TAG,"Text path : "+key+ " pageIndex : "+pageIndex);
						}
					}
				}
				if(map != null){
					map.clear();
				}
				

				if(mSearchTypeHandwriting)
				{
					mSearchMode = SEARCH_MODE_HANDWRITING;
					
					// Handwriting search runs only when stroke search is enabled in SNote;
					// otherwise this phase adds nothing.
					if(SNote.getInstance().isStrokeSearchEnabled() == true)
					{
						ArrayList<String> keywordList = new ArrayList<String>();
						keywordList.add(mKeyword);
						
						Map<String,ArrayList<String> > mapHandwriting = StrokeSearch.searchSNote(mContext, keywordList);

						for( Map.Entry<String, ArrayList<String>> iter : mapHandwriting.entrySet() )
						{
							ArrayList<String> tempPageIndexList = iter.getValue();
							String key = iter.getKey();
							
							File file = new File(key);
							
							// Paths that no longer exist or are directories are not shown; instead
							// a delete broadcast for that path is sent for the stroke search.
							if(file.exists() && !file.isDirectory())
							{
								for( String pageId : tempPageIndexList )
								{
									int pageIndex = FileInfo.getInstance().getPageIndex( mContext, pageId, key, null );
									addItem(key, pageIndex, map, thumbnailMap, allPageIndexColorMap, spdListMap);
									Log.d(TAG,"HandWriting path : "+key+ " pageIndex : "+pageIndex);
								}
							}
							else
							{
								Common.sendBroadCastDeleteForStrokeSearch(mContext, key);
							}
						}
					}
				}

				// Notify Complete
				sendMessage(SEARCH_COMPLETE, null);
			}
		};
		
		// A fresh thread is started on each call; its Handler messages are handled on the
		// Handler's own thread.
		new Thread(searchRunnable).start();
	}
	
	/**
	 * add search item
	 * 
	 * @param filePath
	 * @param pageIndex
	 * @param map
	 * @param thumbnailMap
	 * @param allPageIndexColorMap
	 * @param spdListMap
	 */
	private void addItem(
			String filePath, 
			int pageIndex, 
			Map<String,ArrayList<Integer> > map, 
			Map<String, String> thumbnailMap, 
			HashMap<String, ArrayList<Folder.PageIndexColor>> allPageIndexColorMap,
			Map<String, SpdInfoItem> spdListMap )
	{
		// Only the first call for a key builds and sends an item. Later calls append the page
		// index to that key's list and send nothing.
		if( map != null )
		{
    		File file = new File(filePath);

			// The key is the path string followed by the index: "/n/a.spd" with page 3 gives
			// "/n/a.spd3", and with -1 gives "/n/a.spd-1".
			String key = filePath + pageIndex;
			if( map.containsKey(key) )
			{
				ArrayList<Integer> pageIndexList = map.get(key);
				pageIndexList.add(Integer.valueOf(pageIndex));
				map.put(key, pageIndexList);
			}
			else
			{
				ArrayList<Integer> pageIndexList = new ArrayList<Integer>();
				pageIndexList.add(Integer.valueOf(pageIndex));
				map.put(key, pageIndexList);
				
				Folder.DisplayListItem item = new Folder.DisplayListItem();
				item.name = file.getName();
				item.paths = file.getAbsolutePath();
				item.modifiedTime = file.lastModified();
				item.isFolder = file.isDirectory();
				item.hasTag = false;
				item.noteCount = 0;
				item.subFolderNoteTitle = "";
				item.thumbnailPageIndex = pageIndex;
				item.keyword = mKeyword;
				item.searchMode = mSearchMode;
				
				// Copies this path's page-index-to-colour pairs into a per-item map; paths with no
				// entry keep mPageIndexColorMap unset.
				if (allPageIndexColorMap != null) {
					ArrayList<Folder.PageIndexColor> pageIndexColorList = allPageIndexColorMap.get(item.paths);
					if (pageIndexColorList != null) {
						item.mPageIndexColorMap = new HashMap<>();
						for (Folder.PageIndexColor value : pageIndexColorList) {
							item.mPageIndexColorMap.put(value.pageIndex, value.pageColor);
						}
					}
				}
				// Query 3 reads the item's own record. The voice record flag, and for notes also
				// the lock, favourite, page count and cover, come from it and keep their defaults
				// when it is null.
				SpdInfoItem itemInfo = DbManager.get(SNote.getInstance(), DbHelper.buildQuery(3, item.paths));
				
				if (itemInfo != null) {
					item.hasVoiceRecord = itemInfo.m_bHasVoiceRecord;
				}
				
				if(item.isFolder) 
				{
					// Counts only .spd files directly inside the folder, not those in deeper sub
					// folders.
					File[] files = file.listFiles(getFileFilterForNote());

					if(files != null) {
						item.noteCount = files.length;
						item.mSubFolderDisplayList = new ArrayList<Folder.DisplayListItem>();

						for (File noteFile : files) 
						{
							String nNotename = noteFile.getName();
							
							Folder.DisplayListItem addItem = new Folder.DisplayListItem();
							// The note filter guarantees a dot, so lastIndexOf finds one here;
							// "Memo.spd" gives the name "Memo".
							addItem.name = nNotename.substring(0, nNotename.lastIndexOf(".")); // without ext
							addItem.isLocked = SpenNoteFile.isLocked(noteFile.getAbsolutePath());
							addItem.paths = noteFile.getAbsolutePath();
							addItem.extension = Common.getExtension(addItem.paths); 
							
							addItem.mCoverType = spdListMap.get(addItem.paths) != null ? spdListMap.get(addItem.paths).m_nCoverType : addItem.mCoverType;
							
							// Out of range or missing cover types fall back to the default cover
							if(addItem.mCoverType >= 19
									|| addItem.mCoverType == 0)
							{
								// For example, cover types 0, 19 and 25 become 10, while 5 is
								// kept.
								addItem.mCoverType = 10;
							}
							addItem.mThumbnailBaseName = thumbnailMap.get(addItem.paths);
							item.mSubFolderDisplayList.add(addItem);
						}
						
						// Adds one null placeholder per note, so thumbnailImageList gets noteCount
						// entries.
						for (int i=0; i<item.noteCount; i++)
							item.thumbnailImageList.add(null);
					}
					
					files = file.listFiles(getFileFilterForFolder());
					if(files != null) {
						// Adds the number of direct sub folders.
						item.subFolderCount += files.length;						
					}

			        // A FileTree rooted at this folder supplies the Folder used for sorting and
			        // for totalNoteCount.
			        FileTree mFileTree = new FileTree(mContext);
			        mFileTree.construct(file.getAbsolutePath());
			        Folder folder = mFileTree.getCurrentFolder();
			        folder.construct(file);

					SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
					// The sort order comes from the default preference "sort_type", which falls
					// back to 4 when unset.
					folder.sort(pref.getInt("sort_type", 4), item.mSubFolderDisplayList);
					item.totalNoteCount = folder.getNoteDocCount(file);

					if (item.mSubFolderDisplayList != null && item.mSubFolderDisplayList.size() > 0) {
						// The first note after sorting gives the folder's preview title, with its
						// extension appended.
						item.subFolderNoteTitle = item.mSubFolderDisplayList.get(0).name + item.mSubFolderDisplayList.get(0).extension;
					}
				}
				else
				{
					if(itemInfo != null) {
						item.isLocked = itemInfo.m_bIsLocked;
						item.isFavorite = itemInfo.m_bIsFavorite;
						item.pageCountInNote = itemInfo.m_nInnerItemCount;

						item.mCoverType = itemInfo.m_nCoverType;
					}

					// Notes take their thumbnail name straight from the preloaded table.
					item.mThumbnailBaseName = thumbnailMap.get(item.paths);
				}
				
				// Runs on the worker thread; the Handler receives the item as msg.obj.
				sendMessage(SEARCH_UPDATE, item);
			}
		}
	}
	
	/**
	 * get file filter for note
	 * 
	 * @return FileFilter
	 */
	private FileFilter getFileFilterForNote()
	{
		FileFilter filefilter = new FileFilter()
		{
			@Override
			public boolean accept(File pathname)
			{
				// Accepts regular files whose text from the last dot equals ".spd" ignoring case,
				// so "a.SPD" passes and "spd" with no dot does not.
				if (pathname.isFile())
				{
					String name = pathname.getName();
					int Location = name.lastIndexOf(".");

					if (Location != -1)
					{
						// ext
						String ext = name.substring(Location, name.length());
	
						if( ext.compareToIgnoreCase(".spd") == 0 )
						{
							return true;
						}
					}
				}
				return false;
			}
		};

		return filefilter;
	}
	
	/**
	 * get file filter for folder
	 * 
	 * @return FileFilter
	 */
	private FileFilter getFileFilterForFolder()
	{
		FileFilter filefilter = new FileFilter()
		{
			@Override
			public boolean accept(File pathname)
			{
				// Directories only; these are counted into subFolderCount.
				return pathname.isDirectory();
			}
		};

		return filefilter;
	}
	
	/**
	 * send msg
	 * 
	 * @param searchState
	 * @param item
	 */
	private void sendMessage( int searchState, Folder.DisplayListItem item )
	{
		// Every message uses HANDLER_MSG_SEARCH as what and carries the state in arg1; obj is set
		// only when an item is passed, which is for SEARCH_UPDATE.
		Message msg = Message.obtain();		
		msg.what = InnerHandler.HANDLER_MSG_SEARCH;
		msg.arg1 = searchState;
		if( item != null )
			msg.obj = item;
		
		mHandler.sendMessage(msg);
	}
}
