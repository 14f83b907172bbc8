/*
 * Gathers note-file operations behind one lazily created shared instance: lock and unlock,
 * favorite flags, creating notes from templates or imported images, cover images, text extraction
 * and page lookup. Most methods that change a note follow the same order. They change the note
 * file through the Spen SDK first, re-read the file's own state, and only then copy that state
 * into the app's page, tag, thumbnail and file databases and broadcasts. The selection helpers
 * turn positions in a FileTree's current folder into note paths, expanding folders through
 * database queries. The only per-instance state is the last toast shown; everything else lives in
 * files or databases.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.samsung.android.sdk.pen.document.SpenInvalidPasswordException;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.sdk.pen.document.SpenUnsupportedVersionException;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.fileconverter.SnbConverter;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.resolver.TagDbManager;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.core.template.Template;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

public class FileInfo implements Comparable<FileInfo>
{
    /**
     * String keys published for other classes; nothing in this class reads them, and because they
     * are not final, an assignment anywhere changes them for every reader.
     */
    public static String                 SETUPWIZARD_PREF     = "setupWizard";
    public static String ISENABLED               = "isEnabled";
    public static String ISTEMPLATE              = "isTemplate";
    public static String ISTEMPLATETYPE = "isTempalteType";
    public static String ISCOVER                 = "isCover";
    public static String ISSELNUM                = "isSelNum";
    public static String CURRENTCOVERINDEX = "currentCoverIndex";

    /**
     * Filled by getInstance on its first call and never reset afterwards.
     */
    // An entry of a folder listing (FolderList and the file tree) is a FileInfo as well; these
    // fields describe that entry.
    public String name;
    /** Full path of the entry; notes keep their extension in parentPath. */
    public String mimeType;
    public String path;
    public String parentPath;
    public String displayName;
    /** Name prepared for sorting and searching. */
    public String location;
    public String tag;
    public String thumbnailPath;
    public ArrayList<String> thumbnails = new ArrayList<String>();
    public ArrayList<FileInfo> children = new ArrayList<FileInfo>();
    public HashMap<String, String> extras;
    public boolean isFolder;
    public boolean checked;
    public boolean favorite;
    public boolean encrypted;
    public boolean shared;
    public boolean hidden;
    public boolean selected;
    public boolean cached;
    public int fileId;
    public int type;
    public int position;
    public int pageCount;
    public int width;
    public int height;
    public int thumbnailState;
    public long dbId;
    public long modifiedTime;
    /** Set on a search result: the keyword and result type (1 note, 2 page, other memo) it was found by. */
    public String searchKeyword;
    public int searchType;
    public int pageIndex;
    public String thumbnailName;
    public String appName;
    public int coverType;
    /** The entry came in with the last sync and is not opened yet. */
    public boolean isNew;
    public boolean hasTag;
    public boolean hasFavorites;
    public boolean hasVoiceRecord;
    public HashMap<String, String> extraInfo;

    /**
     * Entries of a listing sort by their prepared name (location), or by their name when none
     * was prepared, ignoring case.
     */
    @Override
    public int compareTo(FileInfo other) {
        String mine = location != null ? location : name;
        String theirs = other.location != null ? other.location : other.name;
        if (mine == null || theirs == null) {
            return mine == null ? (theirs == null ? 0 : -1) : 1;
        }
        return mine.compareToIgnoreCase(theirs);
    }

    private static FileInfo                 instance = null;
    /**
     * Holds the low-storage toast from createNoteFile; each low-storage call replaces it with a
     * new one.
     */
    private Toast                           mToast;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so all
     * callers share mToast.
     */
    public static FileInfo getInstance()
    {
        if (instance == null)
            instance = new FileInfo();
        return instance;
    }

    /**
     * Outcome codes for callers; no method in this class returns or reads them.
     */
    public enum CheckResult 
    {
        CHECK_RESULT_FAIL,
        CHECK_RESULT_SUCCESS,
        CHECK_RESULT_NO_FILE,
        CHECK_RESULT_NO_PAGE,
        CHECK_RESULT_WRONG_PASSWORD
    }
    
    /**
     * View modes for callers; no method in this class branches on them.
     */
    public enum ViewByType
    {
        VIEW_BY_TYPE_TAGS,
        VIEW_BY_TYPE_TIME,
        VIEW_BY_TYPE_LOCATION,
    }
    
    /**
     * For .snb files the lock state is read from the file itself through SnbConverter, and
     * item.isLocked is ignored. For every other file the flag cached on the list item is returned
     * without touching the disk.
     */
    public boolean isLocked(Folder.DisplayListItem item)
    {
        boolean isLocked = false;
        if (Common.isSnbFile(item.paths) == true) {
            SnbConverter snb = new SnbConverter();
            if (snb.isLockedSnbFile(item.paths)) {
                isLocked = true;
            }
        } else {
            if (item.isLocked)
                isLocked = true;
            else
                isLocked = false;

        }

        return isLocked;
    }

    /**
     * Path-based variant that always reads the file. Other files reach SpenNoteFile.isLocked only
     * after isValid confirms that the path exists and the SDK accepts it, so a missing or invalid
     * file reports false.
     */
    public boolean isLocked(String path)
    {
        boolean ret = false;
        if (Common.isSnbFile(path) == true) {
            SnbConverter snb = new SnbConverter();
            if (snb.isLockedSnbFile(path)) {
                ret = true;
            }
        } else
            if (FileInfo.getInstance().isValid(path)) {
                if (SpenNoteFile.isLocked(path))
                    ret = true;
            }

        return ret;
    }

    /**
     * Checks a password by opening the note with it and closing it again; any exception, whether
     * from a wrong password or from the lock check, gives false. An unlocked file returns true
     * without being opened, so any password passes for it.
     */
    public boolean isPasswordCheck(Context context, String filePath, String password) {
        boolean ret = true;
        SpenNoteDoc snote = null;

        try{
            if (SpenNoteFile.isLocked(filePath)) {
                // The document is opened only to test the password and is closed right away;
                // height 0 is passed with the shared screen width.
                snote = new SpenNoteDoc(context, filePath, password, Common.SCREEN_WIDTH, 0);
                snote.close();
            }
        } catch(Exception e) {
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }

    /**
     * Locks the note file and then updates the rest of the app. Returns false if the SDK throws or
     * if the file does not report itself locked afterwards; otherwise the result is whatever
     * FileDbOperation.fileLock returns.
     */
    public boolean lockFile(Context context, String filePath, String password)
    {
        boolean ret = false;
        File file = new File(filePath);
        
        try{
            SpenNoteFile.lock(context, filePath, password);
        } catch(Exception e) {
            e.printStackTrace();
            return ret;
        }
        
        // Re-checking the file instead of trusting the call means the databases and broadcasts
        // change only when the file really became locked.
        if (SpenNoteFile.isLocked(filePath))
        {
            // Page and tag records get the absolute path, while the stroke-search broadcast and
            // the media refresh get filePath as passed; for a relative filePath these strings
            // differ.
            PageDbManager.lockNote(context, file.getAbsolutePath());
            TagDbManager.lockNote(context, file.getAbsolutePath());
            Common.sendBroadCastDeleteForStrokeSearch(context, filePath);
            Common.refreshMediaDb(context, filePath);
            // The file-table update runs last, and the lock direction passes no handler.
            ret = FileDbOperation.fileLock(context, file.getAbsolutePath(), true, null);
        }

        return ret;
    }

    /**
     * Mirror of lockFile. Unlocks with the password and confirms the file no longer reports a
     * lock. Then it restores page and tag records, re-adds the note to stroke search, refreshes
     * media and clears the lock flag, passing handler on to FileDbOperation.fileLock. A thrown
     * exception, or a file that is still locked, returns false with no database change.
     */
    public boolean unLockFile(Context context, String filePath, String password, Handler handler)
    {
        boolean ret = false;
        File file = new File(filePath);
        
        try{
            SpenNoteFile.unlock(context, filePath, password);
        } catch(Exception e) {
            e.printStackTrace();
            return ret;
        }
        
        if (SpenNoteFile.isLocked(filePath) == false)
        {
            PageDbManager.unLockNote(context, file.getAbsolutePath());
            TagDbManager.unLockNote(context, file.getAbsolutePath());
            Common.sendBroadCastInsertForStrokeSearch(context, filePath);
            Common.refreshMediaDb(context, filePath);
            ret = FileDbOperation.fileLock(context, file.getAbsolutePath(), false, handler);
        }
        
        return ret;
    }

    /**
     * Reads the favorite flag straight from the file, not from the database.
     */
    public boolean isFavorited(String path)
    {
        return SpenNoteFile.isFavorite(path);
    }

    /**
     * Sets the favorite flag in the file, then writes whatever the file now reports into the
     * database, so the stored flag follows the file even when the request did not take. An
     * IOException returns false before any database write. An unsupported-type exception is only
     * printed, and the database update still runs.
     */
    public boolean setFavoriteFile(Context context, String filePath, boolean isFavorited)
    {
        boolean ret = false;
        File file = new File(filePath);
        try
        {
            SpenNoteFile.setFavorite(filePath, isFavorited);
        } catch (SpenUnsupportedTypeException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            return ret;
        }

        // E.g. asking for isFavorited=true on a file that still reports not favorite writes false
        // to the database.
        if (SpenNoteFile.isFavorite(filePath))
            ret = FileDbOperation.fileFavorite(context, file.getAbsolutePath(), true);
        else
            ret = FileDbOperation.fileFavorite(context, file.getAbsolutePath(), false);
        
        return ret;
    }

    /**
     * Builds a new one-page note from a template and returns only its file name; the note is saved
     * at folderPath + name, so folderPath must end with a separator. Returns null when storage is
     * short (after showing a toast) or when either template argument is null. IOException and
     * SpenUnsupportedTypeException are printed and the name is still returned; other exceptions go
     * to the caller.
     */
    public String createNoteFile(Context context, Template.TemplateForm tempType, String tempFilePath, 
            String tempFileName, String folderPath, int coverType, String coverFileName, String noteFileName) throws Exception
    {
        Log.d("FileInfo", "createNoteFile");
        String noteFilePath = null;
        // Checked before any directory or document work, so a full device leaves nothing behind.
        if(Common.checkStorageFreeSize() == false)
        {
            mToast = Toast.makeText(context, context.getResources().getString(R.string.string_not_enough_space_in_device_storage_desc), Toast.LENGTH_SHORT);
            mToast.show();
            return noteFilePath;
        }

        SpenNoteDoc spdNoteDoc = null;
        Point screenSize;
        int width, height;

        Date now = new Date(System.currentTimeMillis());
        screenSize = Common.getScreenSize(context);

        // Makes sure the SnoteData directory on external storage exists; a failure is only logged
        // and creation carries on.
        String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SnoteData/";
        File folder = new File(fullPath);
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                Log.e("SetupWizardActivity", "Could not create directories!");
            }
        }

        // The date part follows the user's system date format as passed through
        // Common.getDateFormat; the time part is always 24-hour HHmmss.
        SimpleDateFormat sdfDate = (SimpleDateFormat) android.text.format.DateFormat
                .getDateFormat(context);
        SimpleDateFormat sdfTime = new SimpleDateFormat("HHmmss", Locale.getDefault());
        String noteCommon = context.getResources().getString(R.string.string_note_common);
        String strDate = Common.getDateFormat(sdfDate).format(now);
        String strTime = sdfTime.format(now);
        // Without a given name the result is the localized common note word, then _date_time.spd;
        // e.g. a note made at 14:30:05 ends in _143005.spd. A non-null noteFileName is used
        // exactly as given, extension included.
        noteFileName = (noteFileName == null) ? noteCommon + "_" + strDate + "_" + strTime + ".spd" : noteFileName;

        // Checked only after the name is built; null template arguments still skip all file work
        // and return null.
        if (tempFilePath == null || tempFileName == null) return noteFilePath;
        String copyTemplateName = tempFilePath + tempFileName;
        noteFilePath = noteFileName;

        try {
            // Only this exact folder string gives a landscape note: width takes the longer screen
            // side and 1 is passed instead of 0. Any other folder gives portrait with the shorter
            // side as width. On a 1080x1920 screen that is 1920x1080 versus 1080x1920.
            if (tempFilePath.equals("template_landscape/"))
            {
                width = Math.max(screenSize.x, screenSize.y);
                height = Math.min(screenSize.x, screenSize.y);
                spdNoteDoc = new SpenNoteDoc(context, 1, width, height);
            }
            else
            {
                width = Math.min(screenSize.x, screenSize.y);
                height = Math.max(screenSize.x, screenSize.y);
                spdNoteDoc = new SpenNoteDoc(context, 0, width, height);
            }
            
            // Template files are read from the app's internal files directory under tempFilePath
            // plus tempFileName.
            String strFilePath = context.getFilesDir().toString() + File.separator
                    + copyTemplateName;
            Log.d("FileInfo", "Template File Path : %s", strFilePath);

            // The template becomes the first page, and its URI is recorded on both the document
            // and the page. The page's last edited time is also stored as extra data.
            SpenPageDoc page = spdNoteDoc.appendTemplatePage(strFilePath);
            spdNoteDoc.setTemplateUri(strFilePath);
            if (page != null) {
                page.setTemplateUri(strFilePath);
                page.setExtraDataString("PAGE_LAST_EDITED_TIME",
                        String.valueOf(page.getLastEditedTime()));
            } else {
            	Log.w("FileInfo", "createNoteFile : currentPageDoc is null!");
            }
            spdNoteDoc.setAppName("Snote3G");
            // Saved before the cover is written, since setCoverImage works on the note file on
            // disk by its path.
            spdNoteDoc.save(folderPath + noteFilePath);
            // cover types are stored with an offset of 10
            int defaultCoverType = 10 + (coverType - 1); 
            setCoverImage(context, folderPath + noteFilePath, null, coverType, coverFileName, defaultCoverType);
            FileDbOperation.dummyCreated(context, folderPath + noteFilePath, defaultCoverType);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SpenUnsupportedTypeException e) {
            e.printStackTrace();
        } finally {
            // The document is closed on every path, including after a thrown exception.
            if (spdNoteDoc != null) {
                spdNoteDoc.close();
            }
        }
        return noteFilePath;
    }
    
    /**
     * Produces the same default name as createNoteFile without creating a note. A non-null
     * noteFileName is returned unchanged; otherwise the result is a timestamped .spd name. It also
     * makes sure SnoteData exists.
     */
    public String createNoteFileName(Context context, String noteFileName)
    {
        String noteFilePath = null;
        Date now = new Date(System.currentTimeMillis());
     
        String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SnoteData/";
        File folder = new File(fullPath);
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                Log.e("FileInfo", "Could not create directories!");
            }
        }
        
        SimpleDateFormat sdfDate = (SimpleDateFormat) android.text.format.DateFormat
                .getDateFormat(context);
        SimpleDateFormat sdfTime = new SimpleDateFormat("HHmmss", Locale.getDefault());
        String noteCommon = context.getResources().getString(R.string.string_note_common);
        String strDate = Common.getDateFormat(sdfDate).format(now);
        String strTime = sdfTime.format(now);
        noteFileName = (noteFileName == null) ? noteCommon + "_" + strDate + "_" + strTime + ".spd" : noteFileName;
        
        noteFilePath = noteFileName;
        
        return noteFilePath;
    }
    
    /**
     * Exact, case-sensitive match against the current display list. Folders compare by bare name,
     * notes by name with .spd appended, so a note check passes the name including .spd. E.g. a
     * note item named Memo matches "Memo.spd" but not "Memo".
     */
    public boolean existFileName(Folder folder, String a_strName)
    {
        boolean found = false;
        List<Folder.DisplayListItem> list = folder.getDisplayList();
        for (Folder.DisplayListItem item:list)
        {
            if ( item.isFolder ) 
            {
                if (a_strName.compareTo(item.name) == 0 )
                {
                    found = true;
                    break;
                }
            } else {
                if (a_strName.compareTo(item.name+".spd") == 0 )
                {
                    found = true;
                    break;
                }
            }
        }
        
        return found;
    }

    /**
     * Returns the first free folder name under path, not a full path: Folder, then Folder_1,
     * Folder_2 and so on. If Folder and Folder_1 exist it returns Folder_2. Only the disk is
     * checked, and the loop runs until a name is free.
     */
    public String findValidFolderName(String path)
    {
        String strNewFolderName = "Folder";
        int nNum = 0;
        String strNewPath = path + "/" + strNewFolderName;

        while(true)
        {
            File newFolder = new File(strNewPath);
            if (newFolder.exists()) {
                nNum++;
                strNewFolderName = "Folder_"+nNum;
                strNewPath = path + "/" + strNewFolderName;
            } else {
                break;
            }

        }
        return strNewFolderName;
    }

    /**
     * Returns the file paths of the notes the database lists for folderPath, dropping folder rows.
     * A null database result gives an empty list rather than null.
     */
    public ArrayList<String> getAllNoteList(String folderPath)
    {
        ArrayList<String> result = new ArrayList<String>();
        ArrayList<SpdInfoItem> itemlist = DbManager.getList(SNote.getInstance(), DbHelper.buildQuery(2,folderPath), DbHelper.buildSortQuery(1 ,0, 0));
        if (itemlist != null)
        {
            for (int j = 0 ; j < itemlist.size() ; ++j)
            {
                SpdInfoItem note = itemlist.get(j);
                if (!note.m_bIsFolder)
                    result.add(note.m_strFilePath);
            }
        }
        return result;
    }
    
    /**
     * checkeditem holds positions in the current folder's display list. A checked note becomes
     * currentPath/name.spd, and a checked folder is replaced by the note paths the database lists
     * for it, folders excluded. Duplicate positions add the same paths twice, and a position
     * outside the list throws.
     */
    public ArrayList<String> getSelectedNotePaths(FileTree fileTree, ArrayList<Integer> checkeditem)
    {
        ArrayList<String> result = new ArrayList<String>();
        String currentFolderPath = fileTree.getCurrentPath();
        SpdInfoItem note;
        
        for (int i = 0 ; i < checkeditem.size() ; i++)
        {
            Folder.DisplayListItem item = fileTree.getCurrentFolder().getDisplayList().get(checkeditem.get(i));
            if ( item.isFolder )
            {
                ArrayList<SpdInfoItem> itemlist = DbManager.getList(SNote.getInstance(), DbHelper.buildQuery(2,currentFolderPath+"/"+item.name), DbHelper.buildSortQuery(1 ,0, 0));
                
                if (itemlist != null)
                {
                    for (int j = 0 ; j < itemlist.size() ; ++j)
                    {
                        note = itemlist.get(j);
                        if (!note.m_bIsFolder)
                            result.add(note.m_strFilePath);
                    }
                }
            } 
            else
            {
                result.add(currentFolderPath+"/"+item.name+".spd");
            }
        }
        
        return result;
    }

    /**
     * Same expansion as getSelectedNotePaths, except that notes inside a checked folder are
     * skipped when the database marks them locked. A note checked directly is added even if it is
     * locked.
     */
    public ArrayList<String> getSelectedNotesForExport(FileTree fileTree, ArrayList<Integer> checkeditem)
    {
        ArrayList<String> result = new ArrayList<String>();
        String currentFolderPath = fileTree.getCurrentPath();
        SpdInfoItem note;
        
        for (int i = 0 ; i < checkeditem.size() ; i++)
        {
            Folder.DisplayListItem item = fileTree.getCurrentFolder().getDisplayList().get(checkeditem.get(i));
            if ( item.isFolder )
            {
                ArrayList<SpdInfoItem> itemlist = DbManager.getList(SNote.getInstance(), DbHelper.buildQuery(2,currentFolderPath+"/"+item.name), DbHelper.buildSortQuery(1 ,0, 0));
                
                if (itemlist != null)
                {
                    for (int j = 0 ; j < itemlist.size() ; ++j)
                    {
                        note = itemlist.get(j);
                        if (!note.m_bIsFolder && !note.m_bIsLocked)
                            result.add(note.m_strFilePath);
                    }
                }
            } 
            else
            {
                result.add(currentFolderPath+"/"+item.name+".spd");
            }
        }
        
        return result;
    }

    /**
     * Creates a note from the template, then makes the cropped image at getTempCropImagePath both
     * the index-0 thumbnail and the page-0 background. It then saves the note and deletes the temp
     * image, so that image must exist before the call. Every exception is printed and swallowed,
     * and the name from createNoteFile is returned even if a later step throws.
     */
    public String importFromImage(Context context, Template.TemplateForm type, String parent, String tempFilePath, String tempFileName, int coverType, String coverFileName, String noteFileName)
    {
        String filename = null;
        // parent gets a trailing slash so that createNoteFile's folderPath + name forms a full
        // path.
        String folderPath = parent+"/";
        Bitmap img_bitmap = null;
        SpenNoteDoc snote = null;
        Log.d("FileInfo", "importFromImage");
        try
        {
            filename = FileInfo.getInstance().createNoteFile(context, type, tempFilePath, tempFileName, folderPath, coverType, coverFileName, noteFileName);
            snote = new SpenNoteDoc(context, folderPath+filename, Common.SCREEN_WIDTH, 0);
            String query = DbHelper.buildQuery(3, folderPath+filename);
            int idx = (int)DbManager.getFieldValueLong(context, "LastEditedPageIndex", query, 0);
            snote.getPage(idx);
            // The edits below target page 0, the template page that createNoteFile appended.
            SpenPageDoc spdPage = snote.getPage(0);
            if (!spdPage.isObjectLoaded())
            {
                spdPage.loadObject();
            }

            // The decoded crop is stored as the index-0 thumbnail together with the note's page
            // count.
            img_bitmap = BitmapFactory.decodeFile(getTempCropImagePath(context));
            Hashtable<Integer, Bitmap> cacheList = new Hashtable<Integer, Bitmap>();
            cacheList.put(0, img_bitmap);
            ThumbDbManager.saveThumbnail(context, folderPath+filename, cacheList, null, snote.getPageCount(), null);

            // The background is set and the objects unloaded before the save.
            spdPage.setBackgroundImage(getTempCropImagePath(context));
            spdPage.setBackgroundImageMode(1);
            spdPage.unloadObject();

            snote.setAppName("Snote3G");
            snote.save(folderPath+filename);
            snote.close();
            snote = null;
            
            // Deleted only after the save; a failed delete is logged, not thrown.
            File tempCropImageFile = new File(getTempCropImagePath(context));
            if (tempCropImageFile.exists() && tempCropImageFile.delete() == false)
                Log.e("FileInfo", "Delete tempCropImageFile is fail.");                
        } catch (Exception e)
        {
            e.printStackTrace();
            if (snote != null) {
                try {
                    snote.close();
                } catch (Exception ce) {
                    ce.printStackTrace();
                }
            }
        }
        return filename;
    }

    /**
     * A fixed hidden file in the app's external cache directory; importFromImage reads and deletes
     * it, so every crop shares this one path.
     */
    public String getTempCropImagePath(Context context)
    {
        return context.getApplicationContext().getExternalCacheDir().getAbsolutePath() + "/.image_crop_temp.jpg";
    }

    /**
     * Opens the note only to map a page id to its position. A null pageId means the first page: 0
     * if the note has any pages, otherwise -1. Any failure to open or look up also leaves -1. A
     * null password uses the constructor that takes none.
     */
    public int getPageIndex(Context context, String pageId, String noteFullPath, String password) 
    {
        int pageNum = -1;
        SpenNoteDoc testNote = null;

        SpenNoteFile.getOrientation(noteFullPath);
        Point screenSize = Common.getScreenSize(context);
        int width;
        // Orientation 0 takes the shorter screen side as width and anything else the longer one;
        // on a 1080x1920 screen that is 1080 or 1920.
        if (SpenNoteFile.getOrientation(noteFullPath) == 0) {
            width = Math.min(screenSize.x, screenSize.y);
        } else {
            width = Math.max(screenSize.x, screenSize.y);
        }

        try {
            if(password == null)
                testNote = new SpenNoteDoc(context, noteFullPath, width, 0);
            else
                testNote = new SpenNoteDoc(context, noteFullPath, password, width, 0);
            
            if (pageId == null) {
                if (testNote.getPageCount() > 0) {
                    pageNum = 0;
                }
            }
            else
            {
                pageNum = testNote.getPageIndexById(pageId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            // Closed in finally, so a lookup exception still releases the document.
            if (testNote != null) {
                try {
                	testNote.close();
                }
                catch (IOException e) 
                {
                	e.printStackTrace();
				}
            }
        }
        return pageNum;
    }

    /**
     * Returns the database list as it comes, which may be null; the query and sort codes belong to
     * DbHelper.
     */
    public ArrayList<SpdInfoItem> getRecentList()
    {
        return DbManager.getList(SNote.getInstance(), DbHelper.buildQuery(5,"SnoteData"), DbHelper.buildSortQuery(1 ,5, 0));
    }
    
    /**
     * Returns the database rows for the First to Last range without filtering; the result may be
     * null.
     */
    public ArrayList<SpdInfoItem> getSelectedDateList(String First, String Last)
    {
        return DbManager.getList(SNote.getInstance(), DbHelper.buildQuery(16,First, Last), DbHelper.buildSortQuery(1 ,0, 0));
    }

    /**
     * Reads the stored cover type and defaults to 10 when no record exists. A stored 0 or any
     * value of 19 and up is also reported as 10; e.g. 14 stays 14, while 0 and 20 become 10.
     * setNoteCoverImage stores 0, so those notes read back as 10 here.
     */
    public int getItemCoverType(String path)
    {
        int coverType = 10;
    
        SpdInfoItem item = DbManager.get(SNote.getInstance(), DbHelper.buildQuery(3,path));
        if (item != null)
        {
            coverType = item.m_nCoverType;
            if (coverType >= 19 || coverType == 0)
                coverType = 10;
        }
        return coverType;
    }

    /**
     * Decodes the saved thumbnail of page 0; BitmapFactory gives null when that file cannot be
     * decoded.
     */
    public Bitmap getThumbnailBitmap(Context context, String filePath)
    {
        return BitmapFactory.decodeFile(ThumbDbManager.loadThumbnailPath(context, filePath, 0));
    }

    /**
     * Draws the built-in cover at array position coverType - 1 and writes it to a temp file in
     * SnoteData named defaultCoverType, underscore, coverFileName. It hands that file to
     * SpenNoteFile.setCoverImage and then deletes it. The note at filePath must already exist;
     * IOExceptions are printed, not thrown.
     */
    public void setCoverImage(Context context, String filePath, String password, int coverType, String coverFileName, int defaultCoverType)
    {
        TypedArray coverArray = null;
        FileOutputStream out = null;
        InputStream myInput = null;
        String mTempFilePath = null;

        File mTempFile;

        Bitmap coverImage = null;
        try {
            coverArray = context.getResources().obtainTypedArray(R.array.cover_item_image);

            mTempFilePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/SnoteData/"
                    + defaultCoverType 
                    + "_"
                    + coverFileName;
            
            // A resource id missing from the array falls back to 0.
            coverImage = BitmapFactory
                    .decodeResource(context.getResources(),
                            coverArray.getResourceId(coverType - 1, 0));
            
            mTempFile = new File(mTempFilePath);
            if( !mTempFile.exists() )
            {
                if(!mTempFile.createNewFile())
                {
                    Log.e("Log", "file exists");
                }
            }
            out = new FileOutputStream(mTempFile);
            // Compressed at quality 100 in Common.THUMB_FORMAT_COVER and closed here, so the file
            // is complete before the SDK reads it; finally closes it again.
            coverImage.compress(Common.THUMB_FORMAT_COVER, 100, out);
            out.close();
            try {
                SpenNoteFile.setCoverImage(context, filePath, password, mTempFilePath);
            } catch (SpenUnsupportedTypeException e) {
                e.printStackTrace();
            }
            
            // A failed delete is only printed as a stack trace, and the method goes on.
            if( mTempFile.exists()
                    && !mTempFile.delete() )
            {
                RuntimeException re = new RuntimeException("failed to delete");
                re.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally{
            // Cleanup runs whatever happened above: the typed array and bitmap are recycled and
            // the streams closed.
            if(coverArray != null)
            {
                coverArray.recycle();
            }

            if(coverImage != null
                    && !coverImage.isRecycled())
            {
                coverImage.recycle();
                coverImage = null;
            }
            
            if(myInput != null)
            {
                try {
                    myInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
            if(out != null)
            {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Returns null when the SDK reports no cover path or when the file cannot be decoded.
     */
    public Bitmap getNoteCoverImage(Context context, String filePath)
    {
        String coverImagePath = SpenNoteFile.getCoverImagePath(context, filePath);
        Bitmap bitmap = null;

        if (coverImagePath != null)
            bitmap = BitmapFactory.decodeFile(coverImagePath);

        return bitmap;
    }

    /**
     * With pagePath given, that image becomes the cover directly. With pagePath null, the
     * thumbnail of pageIndex is copied to a temporary PNG, which is used instead, and the record's
     * cover type is set to 0. Returns false when no database record exists, when the file's cover
     * cannot be set (the thumbnail index then stays), when an IOException reaches the outer catch,
     * or when the temp file cannot be deleted.
     */
    public boolean setNoteCoverImage(Context context, String filePath, String password, String pagePath, int pageIndex) 
    {
        boolean retVal = true;
        SpdInfoItem spdItem = null;
        String thumbnailPath = null;
        String pageTempPath = null;
        File mTempFile = null;
        
        if( pagePath == null )
        {
            spdItem = DbManager.get(context, DbHelper.buildQuery(3, filePath));
            if(spdItem == null)
            {
                RuntimeException re = new RuntimeException("spdItem is null");
                re.printStackTrace();
                return false;
            }

            thumbnailPath = ThumbDbManager.loadThumbnailPath(context, filePath, pageIndex);
            Bitmap image = BitmapFactory.decodeFile(thumbnailPath);

            int coverindex = 0;
            String pageTempName = "page_temp";
            // The temp path is the external storage root, then the record's folder path, then
            // 0_page_temp.png; m_strFolderPath must end with a separator for the file to land
            // inside that folder.
            pageTempPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/"
                    + spdItem.m_strFolderPath
                    + coverindex + "_" + pageTempName
                    + ".png";
        
            mTempFile = new File(pageTempPath);
            try {
                // false means the file already exists; it is then overwritten below.
                if( !mTempFile.createNewFile() )
                {
                    Log.e("Log", "file exists");
                }
                if (image == null)
                    throw new IOException("thumbnail decode failed");
                FileOutputStream outputStream = new FileOutputStream(mTempFile);
                image.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.close();
                // Cover type 0 is saved only after the PNG is written; if writing throws, pagePath
                // stays null and no cover is set.
                spdItem.m_nCoverType = coverindex;
                DbManager.update(context, spdItem, filePath);
                pagePath= pageTempPath; 
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // Both paths must be non-null. The file's cover is set through the SDK first, then the
            // thumbnail database is pointed at the same image.
            if( filePath != null 
                    && pagePath != null )
            {
                try {
                    SpenNoteFile.setCoverImage(context, filePath, password, pagePath);
                    ThumbDbManager.changeCoverToFile(context, filePath, pagePath);
                } catch (SpenUnsupportedTypeException e) {
                    e.printStackTrace();
                    retVal = false;
                }
            }
            
            // mTempFile is only set on the thumbnail branch, so a pagePath supplied by the caller
            // is never deleted.
            if( mTempFile != null 
                    && mTempFile.exists()
                    && !mTempFile.delete() )
            {
                RuntimeException re = new RuntimeException("failed to delete");
                re.printStackTrace();
                retVal = false;
            }
        } catch(IOException e) {
            e.printStackTrace();
            retVal = false;
        } 
        return retVal;
    }

    /**
     * Joins the text of every text box on the selected pages, each followed by the platform line
     * separator; boxes "a" and "b" give a, separator, b, separator. An empty selection gives an
     * empty string. Returns null when the note cannot be opened, a page fails to load, or a page
     * has no object list; the document is closed first in those cases.
     */
    public String getTextInPage(Context context, String path, String password, ArrayList<Integer> selected)
    {
        StringBuffer extraStringBuf = new StringBuffer();
        String resultString = null;
        SpenNoteDoc spenNoteDoc = null;
        
        // The display width in pixels is used as the document width.
        int width = context.getResources().getDisplayMetrics().widthPixels;

        try
        {
            // A wrong password, an unsupported version or type, and IO errors are only printed,
            // leaving spenNoteDoc null for the check below.
            spenNoteDoc = new SpenNoteDoc(context, path, password, width, 0);
        } catch (SpenUnsupportedVersionException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (SpenInvalidPasswordException e1) {
            e1.printStackTrace();
        } catch (SpenUnsupportedTypeException e1) {
            e1.printStackTrace();
        }
        
        if ( spenNoteDoc == null ) {
            RuntimeException re = new RuntimeException("NoteDoc open fail!!!");
            re.printStackTrace();
        } else {
	        SpenPageDoc pageDoc ;
	        SpenObjectBase objectBase;
	        for (int idx =0 ; idx < selected.size() ; idx++)
	        {
	            // selected holds page indexes; a page the document returns as null is skipped with
	            // a log.
	            pageDoc = spenNoteDoc.getPage(selected.get(idx));
	            if( pageDoc != null )
	            {
	                try
	                {
	                    // Objects are loaded only when not already loaded, and are unloaded again
	                    // after reading.
	                    if( !pageDoc.isObjectLoaded() )
	                    {
	                        pageDoc.loadObject();
	                    }
	                } catch (IOException e)
	                {
	                    if (spenNoteDoc != null) 
	                    {
	                        try 
	                        {
	                            spenNoteDoc.close();
	                        } 
	                        catch (IOException ie) 
	                        {
	                            ie.printStackTrace();
	                        }
	                    }
	                    return null;
	                }
	            }
	            if ( pageDoc != null)
	            {
	                ArrayList<SpenObjectBase> objectBases = pageDoc.getObjectList();
	                // On a missing object list the page is unloaded and the document closed before
	                // returning null, so text gathered from earlier pages is discarded.
	                if(objectBases == null)
	                {
	                    RuntimeException re = new RuntimeException("objectBases is null");
	                    re.printStackTrace();
	                    try
	                    {
	                        if(pageDoc.isObjectLoaded())
	                            pageDoc.unloadObject();
	                    } catch (IOException e)
	                    {
	                        e.printStackTrace();
	                    }
	                    if (spenNoteDoc != null) 
	                    {
	                        try 
	                        {
	                            spenNoteDoc.close();
	                        } 
	                        catch (IOException e) 
	                        {
	                            e.printStackTrace();
	                        }
	                    }
	                    return null;
	                }
	                for (int j = 0; j < objectBases.size(); j++)
	                {
	                    objectBase = objectBases.get(j);
	                    // type 2 is a text box object
	                    if (objectBase.getType() == 2) 
	                    {
	                        SpenObjectTextBox sot = (SpenObjectTextBox)objectBase;
	                        String value = sot.getText();
	                        if (value != null)
	                        {
	                            extraStringBuf.append(value);
	                            extraStringBuf.append(System.getProperty("line.separator"));
	                        }
	                    }
	                }
	                if(pageDoc.isObjectLoaded())
	                {
	                    try
	                    {
	                        pageDoc.unloadObject();
	                    } catch (IOException e) {
	                        e.printStackTrace();
	                    }
	                }
	            }  
	            else
	            	Log.e("FileInfo", "Text In Page : pageDoc is null!!");
	        }
        
            // Close failures are only printed; the gathered text is still returned.
            if (spenNoteDoc != null) 
            {
                try 
                {
                    spenNoteDoc.close();
                } 
                catch (IOException e) 
                {
                    e.printStackTrace();
                }
            }

        	resultString = extraStringBuf.toString();
        }

        return resultString;
    }
    
    /**
     * A null or nonexistent path gives false without calling the SDK; otherwise
     * SpenNoteFile.isValid decides.
     */
    public boolean isValid(String fullpath)
    {
        boolean result = false;
        if(fullpath != null)
        {
        	File mFile = new File(fullpath);
            if(mFile.exists())
            	result = SpenNoteFile.isValid(fullpath);
        }
        return result;
    }
 
}
