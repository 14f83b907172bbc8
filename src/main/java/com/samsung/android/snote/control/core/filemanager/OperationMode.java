/*
 * Holds the file manager's current operation as one int from the FILEMANAGER_ constants, starting
 * at FILEMANAGER_NONE, and classifies it. setOperationMode stores any int without checking it
 * against the constants. The two predicates read the stored mode on every call, so their answer
 * changes as soon as the mode is set.
 */
package com.samsung.android.snote.control.core.filemanager;

/**
 * Operation Mode Manager
 * 
 *
 */
public class OperationMode
{
	/**
	 * None
	 */
	public static final int FILEMANAGER_NONE 				= 0;
	
	/**
	 * Delete 
	 */
	public static final int FILEMANAGER_DELETE 				= 1;

	/**
	 * Copy 
	 */
	public static final int FILEMANAGER_COPY 				= 2;

	/**
	 * Move 
	 */
	public static final int FILEMANAGER_MOVE 				= 3;

	/**
	 * Paste 
	 */
	public static final int FILEMANAGER_PASTE 				= 4;

	/**
	 * Move or Paste 
	 */
	public static final int FILEMANAGER_MOVE_PASTE 			= 5;

	/**
	 * Change Order 
	 */
	public static final int FILEMANAGER_CHANGEORDER			= 6;
	
	/**
	 * Sync
	 */
	public static final int FILEMANAGER_SYNC				= 7;

	/**
	 * Search
	 */
	public static final int FILEMANAGER_SEARCH				= 8;
	
	/**
	 * Search List
	 */
	public static final int FILEMANAGER_SEARCH_LIST			= 9;
	
	/**
	 * Search List Folder 
	 */
	public static final int FILEMANAGER_SEARCH_LIST_FOLDER	= 10;

	/**
	 * View By
	 */
	public static final int FILEMANAGER_VIEW_BY				= 11;
	
	/**
	 * View By List
	 */
	public static final int FILEMANAGER_VIEW_BY_LIST		= 12;
	
	/**
	 * Export 
	 */
	public static final int FILEMANAGER_EXPORT				= 13;
	
	/**
	 * ShareVia
	 */
	public static final int FILEMANAGER_SHAREVIA			= 14;

	/**
	 * View By Location
	 */
	public static final int FILEMANAGER_VIEW_BY_LOCATION	= 15;
	
	/**
	 * Pick Note
	 */
	public static final int FILEMANAGER_PICK_NOTE			= 16;
	
	/**
	 * Pick Note Multi Select
	 */
	public static final int FILEMANAGER_PICK_NOTE_MULTI		= 17;
	
	/**
	 * Move to personal folder
	 */
	public static final int FILEMANAGER_MOVE_TO_PERSONAL_FOLDER		= 18;
	
	/**
	 * Removed from personal folder
	 */
	public static final int FILEMANAGER_REMOVED_FROM_PERSONAL_FOLDER = 19;
	/** 
	 * Library share Via.
	 */
	public static final int FILEMANAGER_LIBRARY_SHAREVIA	= 20;
	
	/**
	 * Move to knox.
	 */
	public static final int FILEMANAGER_MOVE_TO_KNOX = 21;
	
	/**
	 * selection
	 */
	public static final int FILEMANAGER_SELECTION = 22;
	
	/**
	 * Starts at FILEMANAGER_NONE, for which both predicates return false.
	 */
	private int mOperationMode = FILEMANAGER_NONE;
	
	/**
	 * Set Operation Mode
	 * 
	 * @param operationMode the operationMode to set
	 */
	public void setOperationMode( int operationMode )
	{
		// No range check: a value outside the constants simply makes both predicates false.
		this.mOperationMode = operationMode;
	}

	/**
	 * Get Operation Mode
	 * 
	 * @return the mOperationMode
	 */
	public int getOperationMode()
	{
		return mOperationMode;
	}
	
	/**
	 * Is Picker Mode
	 */
	public boolean isPickerMode()
	{
		// True for modes 1, 2, 3, 7, 13, 18, 19, 20, 21 and 22. It is false for none, paste, move
		// paste, change order, the search and view-by modes, share via and both pick modes.
		return (getOperationMode() == FILEMANAGER_COPY || 
				getOperationMode() == FILEMANAGER_MOVE || 
				getOperationMode() == FILEMANAGER_MOVE_TO_KNOX ||
				getOperationMode() == FILEMANAGER_MOVE_TO_PERSONAL_FOLDER ||
				getOperationMode() == FILEMANAGER_REMOVED_FROM_PERSONAL_FOLDER ||
				getOperationMode() == FILEMANAGER_DELETE ||
				getOperationMode() == FILEMANAGER_SYNC ||
				getOperationMode() == FILEMANAGER_EXPORT ||
				getOperationMode() == FILEMANAGER_LIBRARY_SHAREVIA ||
				getOperationMode() == FILEMANAGER_SELECTION );
	}
	
	/**
	 * is Picker Mode from other application
	 */
	public boolean isPickerModeFromOtherApp()
	{
		// True only for modes 16 and 17; isPickerMode is false for both of these, so the two
		// predicates never agree on true.
		return (getOperationMode() == FILEMANAGER_PICK_NOTE || getOperationMode() == FILEMANAGER_PICK_NOTE_MULTI );
	}
}
