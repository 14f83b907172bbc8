/*
 * Converts a PDF, SNB or SPD file into a note file in an output folder on a background thread,
 * then reports a result code and the new file name to the listener. doInBackground checks the
 * source file and the output folder, then picks a path by extension. PDF pages are rendered to
 * cached JPEGs and built into a new note document. SNB files are converted for type 17 or 18 and
 * copied otherwise, and SPD files are copied. Each path sets the shared newFileName through
 * ConvertUtil.makeFileName_Num, onPostExecute passes it to the listener, and successful paths
 * record the note in the database through setDb.
 */
package com.samsung.android.snote.control.core.fileconverter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Looper;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.FileDbOperation;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.TagDbManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class ConvertToSpdAsyncTask extends AsyncTask<Void, Integer, Integer>
{
	private final ITaskResponse mListener;
	private final Context mContext;
	private final int mType;
	private final String mImportFileName;
	private final String mOutputPath;
	/**
	 * Target extension used by importSNB and importPDF; copySNB passes literal "snb" or "spd"
	 * instead.
	 */
	private final String mExtension = "spd";
	private boolean mReplace = false;
	/**
	 * Set by whichever import path runs and passed to the listener as it stands, so it stays null
	 * when a path stops before naming the output.
	 */
	private String newFileName = null;
	private final String mPassword;
	/**
	 * Held only while importPDF builds the document; closeNoteDoc releases it on both the success
	 * path and the IOException path.
	 */
	private SpenNoteDoc mNoteDoc = null;

	/**
	 * Constructor for ConvertToSpdAsyncTask.
	 * @param context Context.
	 * @param type Kind of convert file.
	 * @param importFileName Name of file want to convert.
	 * @param outputPath Divert path file.
	 * @param listener Listener
	 * @param replace Whether replace a file or not.
	 * @param password Password.
	 */			
	public ConvertToSpdAsyncTask(Context context, int type, String importFileName ,String outputPath,ITaskResponse listener,boolean replace, String password)
	{
		mContext = context;
		mType = type;
		mImportFileName = importFileName;
		mOutputPath = outputPath;
		mListener = listener;		
		mPassword = password;
		mReplace = replace;
	}
	
	@Override
	protected Integer doInBackground(Void... arg)
	{
		// Stays -1 when the name ends in none of .pdf, .snb or .spd.
		int nResult = -1;

		File file = new File(mImportFileName);
		
		// An empty source file is treated like a missing one and returns 104 before the output
		// folder is touched.
		if(!file.exists() || file.length() <= 0){
			String msg="Convert fail. File does not exist. : "+mImportFileName;
			Log.e(this, msg);
			return 104;
		}

		boolean isExistFolder = false;
		File folder = new File(mOutputPath);
		// isExistFolder ends true only if the folder already existed or mkdirs created it;
		// otherwise the task returns 100.
		if (folder != null && folder.exists() == false)
		{
			isExistFolder = folder.mkdirs();
		}
		else if (folder != null)
		{
			isExistFolder = folder.exists();
		}
		
		if (isExistFolder == false)
		{
			Log.e(this, "Convert fail. mOutputPath is null");
			return 100;
		}
		
		// Extensions are matched after lowercasing with the default locale, so "Doc.PDF" goes to
		// importPDF.
		if(file.getName().toLowerCase(Locale.getDefault()).endsWith(".pdf"))
		{nResult = importPDF(mImportFileName);
		}
		else if(file.getName().toLowerCase(Locale.getDefault()).endsWith(".snb"))
		{if (mType == 17 || mType == 18)	
		{	nResult = importSNB(mImportFileName);
		}else
		{nResult = copySNB(mImportFileName, true);
		}
		}	
		else if(file.getName().toLowerCase(Locale.getDefault()).endsWith(".spd"))
		{nResult = copySNB(mImportFileName, false);
		}else
		{Log.e(this, "Convert fail. Wrong file name. File name have no snb/pdf.");
		}return nResult;
		
	}

	
	@Override
	protected void onPostExecute(Integer result) 
	{
		super.onPostExecute(result);
		// The listener gets the result code together with newFileName, which may be null.
		if (mListener != null)
			mListener.onResponse(result, this.newFileName);
	}
	
	//copy SNB
	private int copySNB(String fileName,boolean isSnbFile)
	{int result = -1;
	
	if (fileName == null)
	{Log.e(this, "Convert fail. File name is null.");
	}else
	{ConvertUtil convertUtil = new ConvertUtil(mContext);
		// With replace set, checkBeforDelete must pass before an existing output file with the
		// same extension is deleted; if it fails the method returns 0 and newFileName stays null.
		if(mReplace == true)
		{if(isSnbFile)
		{if(!convertUtil.checkBeforDelete(fileName, mOutputPath,"snb"))
		{Log.e(this, "Convert : Do not copy myself/replace");
			return 0;}	convertUtil.deleteExtensionFile(fileName, mOutputPath,"snb");			
		}
		else{if(!convertUtil.checkBeforDelete(fileName, mOutputPath,"spd"))
		{Log.e(this, "Convert : Do not copy myself/replace");
			return 0;}	
		convertUtil.deleteExtensionFile(fileName, mOutputPath,"spd");
		}
		}
		if(isSnbFile)
		{newFileName = convertUtil.makeFileName_Num(fileName, mOutputPath,"snb");
		}
		else{newFileName = convertUtil.makeFileName_Num(fileName, mOutputPath,"spd");
		}			
		// A null name leaves the result at -1 and nothing is copied.
		if (newFileName == null)
		{Log.e(this, "Convert fail. newFileName is null.");
		}else
		{FileInputStream inputStream = null;
			boolean copyFailed = false;
			FileOutputStream outputStream = null;				
			try
			{byte[] buffer = new byte[1024];				
				inputStream = new FileInputStream(fileName);
				outputStream = new FileOutputStream(newFileName);				
				int length = 0;
				// Copies in 1024-byte chunks until read returns -1 at end of stream.
				while((length = inputStream.read(buffer, 0, 1024)) != -1)
				{outputStream.write(buffer, 0, length);
				}
							
			}catch(IOException e)
			{Log.e(this, "Convert fail. SNB file copy error : IOException"); e.printStackTrace(); copyFailed = true;
			}
			finally
			{if(inputStream != null)
			{try{inputStream.close();
			}catch(IOException e)
			{e.printStackTrace();
			}
			}	if( outputStream != null)
			{try{outputStream.close();
			}catch(IOException e)
			{e.printStackTrace();
			}
			}
			}			
			
			// The result requires the copy to finish without an IOException and the output to exist
			// with a nonzero length.
			if (!copyFailed && existFile(newFileName) == true)
			{result = 0;
			}
		}}return result;
	}
	
	//importSNB
	private int importSNB(String fileName)
	{int result = -1;
	if (fileName == null)
	{Log.e(this, "Convert fail. File name is null.");
	}else
	{ConvertUtil convertUtil = new ConvertUtil(mContext);
		if(mReplace==true)
		{convertUtil.deleteExtensionFile(fileName, mOutputPath, mExtension);
		}
		Note mNote = new Note();
		// If a Note reports it is initialized, a broadcast asks the note activity to finish before
		// conversion starts.
		boolean isActivityAlive = mNote.isInitialized();		
		if (isActivityAlive)
		{Intent intent = new Intent("com.samsung.android.snote.control.ui.note.NoteActivity.finish");
			mContext.sendBroadcast(intent);
		}		
		newFileName = convertUtil.makeFileName_Num(fileName, mOutputPath, mExtension);
		
		Point screenSize = Common.getScreenSize(mContext);
		// The note takes the shorter screen side as its width and the longer as its height, so a
		// 1920x1080 screen gives a 1080 by 1920 note whatever the orientation.
		int noteWidth = Math.min(screenSize.x, screenSize.y);
		int noteHeight = Math.max(screenSize.x, screenSize.y);
		SnbConverter converter = new SnbConverter();				
		String convertResult=converter.getNoteDoc(fileName, newFileName, mContext.getFilesDir().getAbsolutePath(),mPassword,mContext,noteWidth, noteHeight);
		// A null convertResult gives 105 when a password was supplied and -1 otherwise.
		if (convertResult != null) 
		{if (existFile(newFileName) == true)
		{result = 0;
		// Records the note in the database, then sets CoverType to 1 on the row chosen by
		// DbHelper.buildQuery(3, newFileName).
		setDb(mReplace, newFileName, mPassword);
		int converIndex = 1;
		ContentValues values = new ContentValues();
		values.put("CoverType", converIndex);
		DbManager.updateValue(
				mContext,
				values, 
				DbHelper.buildQuery(3, 
						newFileName)
						);
		// For type 17 or 18 the source SNB is deleted once the new file exists, and the media
		// database is refreshed for the source's folder.
		if (mType == 17||mType==18)
		{File fileItem = new File(fileName);		
		if (existFile(newFileName) == true && fileItem.exists() == true)
		{if (fileItem.delete() == false)
		{
			Log.e(this, "Convert fail. fileItem.delete failed.");
		}
		// The folder is everything before the last "/", so "/sdcard/a/b.snb" gives "/sdcard/a".
		int name_start_index = fileName.lastIndexOf("/");
		String notePath = fileName.substring(0, name_start_index);
		Common.refreshMediaDb(mContext, notePath);
		}
		}						
		// Blocks this background thread, polling every 100 ms until the Note no longer reports
		// being initialized.
		while (mNote.isInitialized() == true)
		{
			try{Thread.sleep(100);
			}catch(InterruptedException e)
			{e.printStackTrace();
			}
		}						
		}else
		{Log.e(this, "Convert fail. newFileName does not exist.");
		}
		}else
		{if(!(mPassword==null))
		{result=105;
		}
		}
		}
	return result;
	}

	//ImportPDF
	private int importPDF(String fileName)
	{int result = -1;
		Point screenSize = Common.getScreenSize(mContext);
		int reqWidth = Math.min(screenSize.x, screenSize.y);
		int reqHeight = Math.max(screenSize.x, screenSize.y);
		String resPath = mContext.getCacheDir().getAbsolutePath();
		// Gives the worker thread a Looper if it has none; each exit path below calls quit on it.
		if(Looper.myLooper()==null)
		{Looper.prepare();
		}
		if (fileName == null)
		{Log.e(this, "Convert fail. File name is null.");
		}else
		{Pdf2Image p2i = new Pdf2Image();			
		if ( true == p2i.open(fileName))
		{int nMode = 2;
		// A page count of zero or less is treated as an error; otherwise the pages are expected in
		// resPath under the names built below.
		long pageCount = p2i.convertAll(reqWidth, reqHeight, resPath, nMode);
		p2i.close();			
		if (pageCount <= 0)
		{Log.e(this, "Convert fail. Import PDF Error - page:" + pageCount);
		Looper.myLooper().quit();
		}else
		{String filename[] = new String[(int) pageCount];
		int index = 0;			
		// The index is zero-padded to four digits: 7 gives page-0007.jpg, 42 gives page-0042.jpg
		// and 1234 gives page-1234.jpg.
		for (index = 0; index < pageCount; index++)
		{if (index < 10)
		{filename[index] = resPath + "/page-000" + index + ".jpg";
		}else if (index < 100)
		{filename[index] = resPath + "/page-00" + index + ".jpg";
		}else if (index < 1000)
		{filename[index] = resPath + "/page-0" + index + ".jpg";
		}else
		{filename[index] = resPath + "/page-" + index + ".jpg";
		}}int noteWidth = 0;
		int noteHeight = 0;
		// The first page's bitmap alone decides the orientation of the whole document.
		Bitmap bitmap = BitmapFactory.decodeFile(filename[0]);
		if (bitmap != null)
		{noteWidth = bitmap.getWidth();
		noteHeight = bitmap.getHeight();		
		
		}
		try
		{ConvertUtil convertUtil = new ConvertUtil(mContext);
		if(mReplace==true)
		{convertUtil.deleteExtensionFile(fileName, mOutputPath, mExtension);
		}		
		// A landscape first page creates the document with mode 1 and swapped sizes, so a
		// 1080x1920 screen gives 1920 by 1080; otherwise mode 0 with 1080 by 1920.
		if(noteWidth > noteHeight)
		{mNoteDoc = new SpenNoteDoc(mContext, 1,reqHeight, reqWidth);
		}else
		{mNoteDoc = new SpenNoteDoc(mContext, 0,reqWidth, reqHeight);
		}
		newFileName = convertUtil.makeFileName_Num(fileName, mOutputPath, mExtension);
		SpenPageDoc pageDoc = null;
		// Each page gets its JPEG as the background image with mode 2 and the PDF template URI,
		// and the JPEG is then deleted from the cache.
		for (index = 0; index < pageCount; index++)
		{if (filename[index] != null)
		{pageDoc = mNoteDoc.appendPage();
		pageDoc.setBackgroundImage(filename[index]);
		pageDoc.setBackgroundImageMode(2); 
		pageDoc.setTemplateUri("PdfToSpdConvertFile");
		}
		File fileItem = new File(filename[index]);
		if(fileItem.exists() == true)
		{if (fileItem.delete() == false)
		{
			Log.e(this, "Convert fail. fileItem.delete failed.");
		}
		}} 
		// The file is saved only if at least one page was appended; the cover image and the
		// database record follow only if the saved file is non-empty.
		if (mNoteDoc.getPageCount() > 0)
		{mNoteDoc.setExtraDataInt("NOTE_OPEN_STATE_CHECK_KEY", Common.IS_NOTE_OPENED);
		mNoteDoc.setTemplateUri("PdfToSpdConvertFile");
		mNoteDoc.setAppName("Snote3G");			
		mNoteDoc.save(newFileName);			
		if (existFile(newFileName) == true)
		{result = 0;
		convertUtil.SetNoteCoverImage(newFileName, null);
		setDb(mReplace, newFileName, mPassword);
		}}closeNoteDoc(mNoteDoc);
		}catch(IOException e)
		{closeNoteDoc(mNoteDoc);
		Log.e(this, "Convert fail. Pdf to Spd error : Exception");
		e.printStackTrace();
		}
		Looper.myLooper().quit();}
		}else
		{Log.e(this, "Convert fail. Import PDF Error - PDF file can't be opned.");			
		Looper.myLooper().quit();
		}}return result;
	}
	
	
	/**
	 * Close failures are logged and swallowed, so callers continue after a failed close.
	 */
	private void closeNoteDoc(SpenNoteDoc d)
	{if(d!=null)
	{try{d.close();
	}catch (Exception e)
	{Log.e(this, "Convert fail. NoteDoc close exception!");
	e.printStackTrace();
	}
	}
	}
	
	
	
	
	
	
	
	//Check Whether exist the file or not
	private boolean existFile(final String fileName)
	{boolean result = false;
	File file = new File(fileName);
	// True only if the file exists and has a nonzero length.
	if ((file.exists() == true) && (file.length() > 0))
	{result = true;
	}
	return result;
	}

	/**
	 * The mReplace and mPassword parameters shadow the fields of the same name. With replace set,
	 * the existing database row for fileName is deleted first. Type 17 or 18 then records the note
	 * and its tags using the newFileName field, while other types insert fileName with a null
	 * second argument.
	 */
	private void setDb(boolean mReplace, String fileName, final String mPassword)
	{if (mReplace == true)
	{int DbResult = FileDbOperation.deleted(mContext, fileName);
		if (DbResult != 1)
		{Log.e(this, "Fail : convert setDb -> FileDbOperation.deleted");
		}}if (mType == 17||mType==18)
	{FileDbOperation.fileCreated(mContext, newFileName, mPassword);
	TagDbManager.insertTagNote(mContext, newFileName, mPassword);
	}else
	{FileDbOperation.insertDB(mContext, fileName, null);
	}}
}
