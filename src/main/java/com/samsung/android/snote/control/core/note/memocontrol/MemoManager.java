/*
 * Turns memo requests into Spen note files (.spd) and opens or deletes such notes by database ID.
 * addMemo reads the setup-wizard preferences to choose a template and page orientation, and builds
 * a one-page note. It writes the memo into the page's main text box, adding one if the template
 * has none, then saves the file and renders page thumbnails. It then registers the file in the
 * file, thumbnail and page databases. checkData finds a note by ID among the records under the
 * root folder, then either starts a viewer activity for it or deletes it. An instance holds only
 * its Context; the rest of the state lives in preferences, files and databases.
 */
package com.samsung.android.snote.control.core.note.memocontrol;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.Uri;
import android.widget.Toast;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.sdk.pen.engine.SpenTextMeasure;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.PageThumbnailTask;
import com.samsung.android.snote.control.core.common.ResourceInitManager;
import com.samsung.android.snote.control.core.fileconverter.ConvertUtil;
import com.samsung.android.snote.control.core.filemanager.FileDbOperation;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.object.ObjectConfigSpec;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.core.sync.evernote.EvernoteSyncOperator;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Random;

public class MemoManager {
	
	private static final String TAG = "MemoManager";
	/**
	 * Path of the fallback template, relative to the app's files directory, used when the wizard
	 * is disabled or has no stored template.
	 */
	private static final String DEFAULT_TEMPLATE = "template_portrait/blank.spd";
	private Context mContext = null;

	/**
	 * Text-box bounds in dp, converted to pixels in getRectTextObejct; the bottom is only a
	 * starting value because applyTextboxMinHeight recomputes it from the text.
	 */
	public static final int LANDSCAPE_TEXT_OBJECT_LEFT = 10;
	public static final int LANDSCAPE_TEXT_OBJECT_TOP = 49;
	public static final int LANDSCAPE_TEXT_OBJECT_RIGHT = 630;
	public static final int LANDSCAPE_TEXT_OBJECT_BOTTOM = 60;
	public static final int PORTRAIT_TEXT_OBJECT_LEFT = 10;
	public static final int PORTRAIT_TEXT_OBJECT_TOP = 49;
	public static final int PORTRAIT_TEXT_OBJECT_RIGHT = 352;
	public static final int PORTRAIT_TEXT_OBJECT_BOTTOM = 75;
	/**
	 * Subtracted straight from the page height in page units, not converted from dp.
	 */
	public static final int TEXT_OBJECT_BOTTOM_MARGIN = 50;
	/**
	 * In dp, multiplied by display density before it is put in the font-size span.
	 */
	public static final int TEXT_OBJECT_FONT_SIZE = 18;
	
	public MemoManager(Context c)
	{	
		mContext = c;
	}
	
	/**
	 * Callers must pass a non-null memo: its length sets the font-size span, and a null would
	 * throw there and only be reported by the RuntimeException handler's toast.
	 */
	public void addMemo(String title, String memo)
	{
		// Screen metrics are filled in lazily on first use.
		if (Common.SCREEN_WIDTH == 0) Common.init(mContext);
		int screen_width = Common.SCREEN_WIDTH;
		int screen_height = Common.SCREEN_HEIGHT;
		
		// Yields an empty string when the root folder cannot be created or the path check throws,
		// so the later save gets an empty path.
		String filePath = getNoteFileName(title);
		
		String t_path = null;
		
		SharedPreferences setupWiz_pref = mContext.getSharedPreferences(FileInfo.SETUPWIZARD_PREF, Context.MODE_PRIVATE);
		Boolean isEnabled = setupWiz_pref.getBoolean(FileInfo.ISENABLED, false);
		// With the wizard enabled, the template path is whatever was stored, relative to the files
		// directory, and may be null.
		if (isEnabled == true) {
			t_path= setupWiz_pref.getString(FileInfo.ISTEMPLATE, null);
		}
		else {
        	String f_path = mContext.getFilesDir().toString() + File.separator + DEFAULT_TEMPLATE;
        	File file = new File(f_path);
        	// Recreates the bundled resources only when the default template is missing from the
        	// files directory.
        	if(file.exists() == false) {
    			Log.d(TAG, "## File not exist.. checkFile: " + file);
    			ResourceInitManager resIM = ResourceInitManager.getInstance(mContext);
    			resIM.copyResource(true);
        	}
		}
		
		try {

			SpenNoteDoc spenNoteDoc = null;
			SpenPageDoc spenPageDoc = null;
			Point screenSize = Common.getScreenSize(mContext);
			
			// Orientation 0 takes the shorter screen side as width; a "template_landscape/" path
			// gives orientation 1 with the longer side as width. A 1080x1920 screen gives
			// 1080x1920 in portrait and 1920x1080 in landscape.
			if (t_path == null) {
				   
				int minValue = Math.min(screenSize.x, screenSize.y);
				int maxValue = Math.max(screenSize.x, screenSize.y);
				spenNoteDoc = new SpenNoteDoc(mContext, 0, minValue, maxValue);			
			} else if (t_path.contains("template_landscape/")) { // landscape
			       
				int minValue = Math.max(screenSize.x, screenSize.y);
				int maxValue = Math.min(screenSize.x, screenSize.y);
				spenNoteDoc = new SpenNoteDoc(mContext, 1, minValue, maxValue);
	 		} else {		   // portrait
			       
	  			int minValue = Math.min(screenSize.x, screenSize.y);
				int maxValue = Math.max(screenSize.x, screenSize.y);
				spenNoteDoc = new SpenNoteDoc(mContext, 0, minValue, maxValue);
			}


			String templatePath = null;
			// A new document normally has no pages, so a template page is appended. Otherwise the
			// last page is reused and templatePath stays null, which skips the template date
			// filling below.
			if (spenNoteDoc.getPageCount() == 0) {
				Log.d(TAG, "Create Note : isTemplat[%s] count:[0]", t_path);
				// The default template is used when the wizard is off, and also when it is on but
				// no template path was stored.
				if(isEnabled == false || t_path == null)
				{
					templatePath = mContext.getFilesDir().toString() + File.separator + DEFAULT_TEMPLATE;
					Log.d(TAG, "isEnabled [false] Template File Path : %s ", templatePath);
					spenPageDoc = spenNoteDoc.appendTemplatePage(templatePath);
				}
				else
				{
					templatePath = mContext.getFilesDir().toString() + File.separator + t_path;
					Log.d(TAG, "isEnabled [true] Template File Path : %s ", templatePath);
					spenPageDoc = spenNoteDoc.appendTemplatePage(templatePath);
				}
			} else {				
				spenPageDoc = spenNoteDoc.getPage(spenNoteDoc.getPageCount() - 1);
				try {
					spenPageDoc.loadObject();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if(spenPageDoc != null)
			{
				//add memo.
				spenPageDoc.setTemplateUri(templatePath);
				// Fills in template dates before the undo history is cleared and recording stops,
				// so these edits and the memo are not kept as undo steps.
				templateObjectInitialize(spenPageDoc, templatePath);
				spenPageDoc.clearHistory();
				spenPageDoc.stopRecord();
				ArrayList<SpenObjectBase> objectList = spenPageDoc.getObjectList();
				// The memo goes into the first text box whose "MainTextbox" extra is non-zero;
				// other text boxes are left as the template has them.
				boolean bExistTextBox = false;
				if(objectList.size() > 0 )
				{
					for(int i = 0; i < objectList.size();i++ )
					{
						SpenObjectBase objectBase = objectList.get(i);
						if(objectBase instanceof SpenObjectTextBox)
						{
							SpenObjectTextBox t_ObjectTextBox = (SpenObjectTextBox)objectBase;
							
							int maintextbox = objectBase.getExtraDataInt("MainTextbox");
							if(maintextbox != 0)
							{
								t_ObjectTextBox.setText(memo);
								t_ObjectTextBox.parseHyperText();
								applyTextboxMinHeight(spenPageDoc, t_ObjectTextBox);
								bExistTextBox = true;
								break;
							}
						}
					}
				}
				// With no main text box, a new one is built at the default rect. Its single
				// font-size span covers the whole memo, and it is tagged MainTextbox=1 so later
				// lookups find it.
				if(bExistTextBox == false)
				{
					SpenObjectTextBox textObject = new SpenObjectTextBox();
					RectF object_rectf = getRectTextObejct(spenNoteDoc);
					textObject.setRect(object_rectf, true);
					textObject.setText(memo);
					textObject.setExtraDataInt("Type", ObjectConfigSpec.ObjectType.TYPE_TEXT_BASIC.toInt());	  	
				  	textObject.setAutoFitOption(2);
				  	ArrayList<SpenObjectTextBox.TextSpanInfo> textSpan = new ArrayList<SpenObjectTextBox.TextSpanInfo>();
				  	SpenObjectTextBox.FontSizeSpanInfo fontSizeSpanInfo = new SpenObjectTextBox.FontSizeSpanInfo();
				  	fontSizeSpanInfo.startPos = 0;
				  	fontSizeSpanInfo.endPos = memo.length();
				  	fontSizeSpanInfo.intervalType = 3;
				  	fontSizeSpanInfo.fontSize = changeDPToPixel(mContext, TEXT_OBJECT_FONT_SIZE);
				  	textSpan.add(fontSizeSpanInfo);
				  	textObject.setSpan(textSpan);
				  	textObject.setExtraDataInt("MainTextbox", 1);
				  	
				  	textObject.parseHyperText();
				  	
				    applyTextboxMinHeight(spenPageDoc,textObject);
					spenPageDoc.appendObject(textObject);
				}
				
				spenNoteDoc.setExtraDataInt("isOpened", 1);
				spenNoteDoc.setTemplateUri(templatePath);
				spenNoteDoc.setAppName("Snote3G");
				// The inner finally closes the document even if saving or thumbnail rendering
				// fails, and the capture page is closed in its own finally.
				try {
				spenNoteDoc.save(filePath);
				
				// finally thumbnail rendering and save
				Hashtable<Integer, Bitmap> bitmapHashTable = new Hashtable<Integer, Bitmap>();
				SpenCapturePage capturePage = new SpenCapturePage(mContext);					
				try {
				// Thumbnails are keyed by page index; pages whose bitmap comes back null are left
				// out, so the table can hold fewer entries than the page count.
				for(int i  = 0; i < spenNoteDoc.getPageCount();i++)
				{
					SpenPageDoc t_pageDoc = spenNoteDoc.getPage(i);
					Bitmap t_bitmap =  PageThumbnailTask.getPageThumbnailSync(capturePage,t_pageDoc);
					if(t_bitmap != null)
						bitmapHashTable.put(i, t_bitmap);
				}
				
				} finally {
				// SpenCapturePage destroy
				if(capturePage != null){	
					capturePage.setPageDoc(null);
					capturePage.close();					
				}

				}
				ThumbDbManager.saveThumbnail(mContext, filePath, bitmapHashTable, null, spenNoteDoc.getPageCount(), null);
				
				} finally {
				spenNoteDoc.close();
				}

				// Database registration and the cover image run only after the document has been
				// closed.
				FileDbOperation.fileCreated(SNote.getInstance().getApplicationContext(), filePath, null);

				new ConvertUtil(mContext).SetNoteCoverImage(filePath, null);

				SpdInfoItem infoItem = DbManager.get(mContext, DbHelper.buildQuery(3, filePath));
				if(infoItem != null) {					
					// A wizard-enabled note gets the randomly chosen cover number plus 9, so cover
					// 2 gives type 11; otherwise the type is 10.
					if(isEnabled == true) {
						infoItem.m_nCoverType = getCoverIndex() + 10 - 1; 
					}
					else {
						infoItem.m_nCoverType = 10; 
					}
					DbManager.update(mContext, infoItem, infoItem.m_strFilePath);
				}	
				PageDbManager.insertPageNote(mContext, filePath, null);

				Log.d(TAG, "### Add Note END ###");
				
				String string_saved_in_s_note = mContext.getResources().getString(R.string.string_saved_in_s_note);
				Common.refreshMediaDb(mContext, null);
				Toast.makeText(mContext, string_saved_in_s_note, Toast.LENGTH_SHORT).show();	

			} else {
				String string_failed_to_save_document = mContext.getResources().getString(R.string.string_failed_to_save_document);
				Toast.makeText(mContext, string_failed_to_save_document, Toast.LENGTH_SHORT).show();
				Log.e(TAG, "### [Fail]currentPageDoc is null ###");
				spenNoteDoc.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			String string_failed_to_save_document = mContext.getResources().getString(R.string.string_failed_to_save_document);
			Toast.makeText(mContext, string_failed_to_save_document, Toast.LENGTH_SHORT).show();
		} catch (RuntimeException e) {
			e.printStackTrace();
			String string_failed_to_save_document = mContext.getResources().getString(R.string.string_failed_to_save_document);
			Toast.makeText(mContext, string_failed_to_save_document, Toast.LENGTH_SHORT).show();
		} catch (SpenUnsupportedTypeException e) {
			e.printStackTrace();
			String string_failed_to_save_document = mContext.getResources().getString(R.string.string_failed_to_save_document);
			Toast.makeText(mContext, string_failed_to_save_document, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Scans the sorted list of records under the root folder linearly for a matching ID. A miss is
	 * only logged. On a match, isOpen true opens the note and false deletes it. nID must be
	 * non-null because it is unboxed.
	 */
	public void checkData(Long nID, boolean isOpen)
	{
		long memoID = nID.longValue();
		SpdInfoItem spdInfoItem = null;
		ArrayList<SpdInfoItem> itemlist =  DbManager.getList(mContext, DbHelper.buildQuery(2, Common.PATH_FULL_ROOT_NAME), 
				DbHelper.buildSortQuery(1, 0, 0));
		for(int i = 0; i < itemlist.size(); i++) {
			SpdInfoItem t_item = itemlist.get(i);
			if(t_item.m_nID == memoID)
			{
				spdInfoItem = t_item;
				break;
			}
		}
		if(spdInfoItem == null) 
		{
			Log.e(TAG, "### File not Found ###");
		}
		else 
		{
			if(!isOpen)
			{				
				deleteNoteFile(spdInfoItem);
			} 
			else
			{
				openNoteFile(spdInfoItem);
			}
		}		
	}
	
	/**
	 * Reads the count stored under ISSELNUM and the entries ISCOVER0 to ISCOVER(count-1), then
	 * returns one entry chosen at random with a time-seeded generator.
	 */
	private int getCoverIndex() {
		
		SharedPreferences setupWiz_pref = mContext.getSharedPreferences(FileInfo.SETUPWIZARD_PREF, Context.MODE_PRIVATE);
		
		int t_nCoverTotalNum = setupWiz_pref.getInt(FileInfo.ISSELNUM, 0);
		
		int[] t_nCoverNum = new int[t_nCoverTotalNum];
		
		for(int i = 0; i< t_nCoverTotalNum; ++i) {
			t_nCoverNum[i] = setupWiz_pref.getInt(FileInfo.ISCOVER+i, 0);			
		}
						
		Random rnd = new Random(System.currentTimeMillis());
		
		return t_nCoverNum[rnd.nextInt(t_nCoverTotalNum)];		
	}
	
	/**
	 * Builds a name from local time, Memo_<yyMMdd>_<HHmmss>.spd, or
	 * Memo_<title>_<yyMMdd>_<HHmmss>.spd for a non-empty title whose path still lands directly in
	 * the root folder. A title "Trip" at 14:05:09 ends in "_140509.spd".
	 */
	private String getNoteFileName(String title) {
		String timestamp = "";
		String date = "";
		SimpleDateFormat format = new SimpleDateFormat("HHmmss", Locale.getDefault());
		Date tdate = new Date(System.currentTimeMillis());
		SimpleDateFormat formatDate = new SimpleDateFormat("yyMMdd", Locale.getDefault());
		date = formatDate.format(tdate);
		timestamp = format.format(tdate);
		String currentFilePath = "";
		
		File dir = new File(Common.PATH_FULL_ROOT_NAME);
		// An existing folder skips mkdirs; a failed mkdirs leaves the path empty.
		if (!dir.exists() && !dir.mkdirs()) {
			Log.e(TAG, "failed to mkdirs");
		} else {
			try {
				
				String untitledPath = Common.PATH_FULL_ROOT_NAME + "/Memo_" + date + "_" + timestamp +".spd";
				if(title == null || title.isEmpty() == true)
					currentFilePath = untitledPath;
				else {
					String titledPath = Common.PATH_FULL_ROOT_NAME + "/Memo_" + title + "_" + date + "_" + timestamp +".spd";
					// A title that carries the path elsewhere, such as "a/b" or "../x", falls back
					// to the untitled name.
					currentFilePath = isDirectlyInFolder(dir, titledPath) ? titledPath : untitledPath;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return currentFilePath;
	}

	/**
	 * Compares canonical paths, so "..", separators and links in the title are resolved before
	 * checking that the file's parent is exactly dir.
	 */
	private boolean isDirectlyInFolder(File dir, String path) throws IOException {
		File parent = new File(path).getCanonicalFile().getParentFile();
		return parent != null && parent.getPath().equals(dir.getCanonicalPath());
	}
	/**
	 * Targets a fixed activity in this package with a file URI and the spd MIME type, starting at
	 * page "0". NEW_TASK is needed because the Context may not be an activity, for example a
	 * receiver's.
	 */
	private void openNoteFile(SpdInfoItem spdInfoItem)
	{
		if(spdInfoItem != null)
		{
			ComponentName comp = new ComponentName(mContext.getPackageName(), "com.samsung.android.snote.control.ui.filemanager.fromotherapp.CheckExecutionActivity");	
			Intent intent = new Intent(Intent.ACTION_VIEW);	
			intent.putExtra("page_id", String.valueOf(0));		
			intent.setDataAndType(Uri.parse("file://" + spdInfoItem.m_strFilePath), "application/spd");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(comp);
			mContext.startActivity(intent);
		}
	}
	

	/**
	 * The database record and the Evernote sync entry are removed only when File.delete succeeds.
	 * A success or failure toast is shown either way, and the result is returned.
	 */
	private boolean deleteNoteFile(SpdInfoItem spdInfoItem)
	{
		boolean t_bSucceed = false;
		if(spdInfoItem != null)
		{
			File file = new File( spdInfoItem.m_strFilePath );
			if( file.delete() ) {
				FileDbOperation.deleted(mContext, file.getAbsolutePath());
				EvernoteSyncOperator.getInstance().deleteNote(mContext, file.getAbsolutePath());
				t_bSucceed = true;
				    
			}
		}
		if( t_bSucceed ) {
			Log.d(TAG, "## deleteNoteFile success ##");
			String t_strDelete = mContext.getResources().getString(R.string.string_delete);
			Toast.makeText(mContext, t_strDelete, Toast.LENGTH_SHORT).show();
			Common.refreshMediaDb(mContext, null);
		}
		else {
			Log.e(TAG, "## deleteNoteFile failed ##");
			String string_failed_to_save_document = mContext.getResources().getString(R.string.string_failed_to_save_document);
			Toast.makeText(mContext, string_failed_to_save_document, Toast.LENGTH_SHORT).show();
		}
		
		return t_bSucceed;
		
	}
	
	/**
	 * Multiplies dp by display density; at density 2.0, 18 dp becomes 36 px.
	 */
	private float changeDPToPixel(Context c,float dip)
	{
	    float ds = c.getResources().getDisplayMetrics().density;
	    return ds * dip;
	}
	
	/**
	 * At density 2.0 the portrait rect is (20, 98, 704, 150) and the landscape rect is (20, 98,
	 * 1260, 120).
	 */
	private RectF getRectTextObejct(SpenNoteDoc spenNoteDoc)
	{
		RectF rect;
		// orientation 1 is landscape
		if(spenNoteDoc.getOrientation() == 1)
		{
			rect = new RectF(changeDPToPixel(mContext, LANDSCAPE_TEXT_OBJECT_LEFT), changeDPToPixel(mContext, LANDSCAPE_TEXT_OBJECT_TOP),
					changeDPToPixel(mContext, LANDSCAPE_TEXT_OBJECT_RIGHT), changeDPToPixel(mContext, LANDSCAPE_TEXT_OBJECT_BOTTOM));
		}
		else
		{
			rect = new RectF(changeDPToPixel(mContext, PORTRAIT_TEXT_OBJECT_LEFT), changeDPToPixel(mContext, PORTRAIT_TEXT_OBJECT_TOP),
					changeDPToPixel(mContext, PORTRAIT_TEXT_OBJECT_RIGHT), changeDPToPixel(mContext, PORTRAIT_TEXT_OBJECT_BOTTOM));

		}
		return rect;
	}
	/**
	 * Matches substrings of the template path in order, so the first match wins. Schedule
	 * templates get the month name; diary, memo and task templates get the full date. A null path
	 * also skips storing the last-edited time.
	 */
	private void templateObjectInitialize(SpenPageDoc pageDoc, String templatePath) {
		if ( templatePath != null )
		{
			if ( templatePath.contains("schedule") )
			{
				setMonthForScheduleTemplate(pageDoc.getObjectList());
			}
			else if (templatePath.contains("diary"))
			{
				setDateForDiaryTemplate(pageDoc.getObjectList());
			}
			else if (templatePath.contains("memodark"))
			{
				setDateForDiaryTemplate(pageDoc.getObjectList());
				
			}
			else if (templatePath.contains("memolight"))
			{
				setDateForDiaryTemplate(pageDoc.getObjectList());
			}
			else if (templatePath.contains("taskdark"))
			{
				setDateForDiaryTemplate(pageDoc.getObjectList());
			}
			else if (templatePath.contains("tasklight"))
			{
				setDateForDiaryTemplate(pageDoc.getObjectList());
			}
			
			pageDoc.setExtraDataString("PAGE_LAST_EDITED_TIME", String.valueOf(pageDoc.getLastEditedTime()));
		}
	}
	
	/**
	 * Only the first object with a non-null "isMonthObject" extra that is a text box is filled. It
	 * gets the full month name in Chinese on Chinese models, otherwise in US English. Returns
	 * whether one was set.
	 */
	private boolean setMonthForScheduleTemplate(ArrayList<SpenObjectBase> objectList)
	{
		boolean result = false;
		for(SpenObjectBase object : objectList)
		{
			String isMonthObject = object.getExtraDataString("isMonthObject");
			if ( isMonthObject != null )
			{
				if (object instanceof SpenObjectTextBox)
				{
					SpenObjectTextBox monthObject = (SpenObjectTextBox)object;
					Calendar c = Calendar.getInstance();
					if(Common.IsChineseModel()){
						final String month = c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.CHINA);
						monthObject.setText(month);
					}
					else {
						final String month = c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US);
						monthObject.setText(month);
					}
					result = true;
					break;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Fills the first container flagged "isDiaryDateObject". Children 0 to 3 receive year, short
	 * month, day of month and short weekday in the system locale, each only if that child is a
	 * text box.
	 */
	private boolean setDateForDiaryTemplate(ArrayList<SpenObjectBase> objectList)
	{
		boolean result = false;
		for(SpenObjectBase object : objectList)
		{
			String isDiaryDate = object.getExtraDataString("isDiaryDateObject");
			if ( isDiaryDate != null )
			{
				if (object instanceof SpenObjectContainer)
				{
					SpenObjectContainer dateObject = (SpenObjectContainer)object;
					Calendar c = Calendar.getInstance();
					Locale systemLocale = mContext.getResources().getConfiguration().locale;
					if ( dateObject.getObject(0) instanceof SpenObjectTextBox )
					{
						SpenObjectTextBox yearObject = (SpenObjectTextBox)dateObject.getObject(0);
						yearObject.setText(Integer.toString(c.get(Calendar.YEAR)));
					}
					if ( dateObject.getObject(1) instanceof SpenObjectTextBox )
					{
						SpenObjectTextBox monthObject = (SpenObjectTextBox)dateObject.getObject(1);
						final String month = c.getDisplayName(Calendar.MONTH, Calendar.SHORT, systemLocale);
						monthObject.setText(month);
					}
					if ( dateObject.getObject(2) instanceof SpenObjectTextBox )
					{
						SpenObjectTextBox dayObject = (SpenObjectTextBox)dateObject.getObject(2);
						dayObject.setText(Integer.toString(c.get(Calendar.DATE)));
					}
					if ( dateObject.getObject(3) instanceof SpenObjectTextBox )
					{
						SpenObjectTextBox dayOfWeek = (SpenObjectTextBox)dateObject.getObject(3);
						final String dateOfWeekText = c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, systemLocale);
						dayOfWeek.setText(dateOfWeekText);
					}
					result = true;
					break;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Fits the box height to its text: bottom becomes top plus the measured minimum height,
	 * clamped to the page height minus the margin. With page height 2000, top 98 and a 3000
	 * measure, bottom becomes 1950 and the max height 1852.
	 */
	private void applyTextboxMinHeight(SpenPageDoc currentPageDoc, SpenObjectTextBox textObject)
	{
		RectF rect = textObject.getRect();
		SpenTextMeasure spenTextMeasure = new SpenTextMeasure();
		// Null or empty text is measured on a copy holding "a", so the box keeps one line of
		// height and the original text is untouched.
		if(textObject.getText() == null)
		{
			SpenObjectTextBox tempTextbox = new SpenObjectTextBox();
			tempTextbox.copy(textObject);
			tempTextbox.setText("a");
			spenTextMeasure.setObjectText(tempTextbox);
		}
		else if(textObject.getText().length() == 0)
		{
			SpenObjectTextBox tempTextbox = new SpenObjectTextBox();
			tempTextbox.copy(textObject);
			tempTextbox.setText("a");
			spenTextMeasure.setObjectText(tempTextbox);
		}
		else
		{
			spenTextMeasure.setObjectText(textObject);
		}
		float min = spenTextMeasure.getMinHeight();
		rect.bottom = rect.top + min;
		int maxBottom = currentPageDoc.getHeight();
		if (rect.bottom > maxBottom - TEXT_OBJECT_BOTTOM_MARGIN) {
			rect.bottom = (maxBottom - TEXT_OBJECT_BOTTOM_MARGIN);
		}
		textObject.setRect(rect, true);
		// Width stays fixed, and the box may grow only down to the bottom margin.
		textObject.setMaxSize(rect.width(), maxBottom - rect.top - TEXT_OBJECT_BOTTOM_MARGIN);
	}
	
}
