/*
 * Helpers for note files. saveCoverImage reads the setup wizard preferences and the cover type,
 * picks a colour name and a bitmap, and writes a temporary PNG. It sets that PNG as the document
 * cover, then deletes it. nextCoverId reads the same cover preferences, returns the cover id at
 * the current rotation position and stores the advanced position. The other two methods build a
 * new .spd name from the date and make a name unique in a folder.
 */
package com.samsung.android.snote.control.core.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.format.DateFormat;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.ui.commom.SetupWizardPrefs;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.plugin.PluginRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public final class NoteFileUtils {

	public static void saveCoverImage(Context context, SpenNoteDoc mSpenNoteDoc, int coverType) {
		Bitmap bitmap = null;
		FileOutputStream fos = null;
		try {

			// Get covercolor of index for cover image
			SharedPreferences setupWizardPref = context.getSharedPreferences("setupWizard", Context.MODE_PRIVATE);
			int selectedNum = setupWizardPref.getInt("isSelNum", 0);
			int currentCoverIndex = setupWizardPref.getInt("currentCoverIndex", 0);
			// The stored index is only read here and is never advanced, unlike in nextCoverId.
			if (currentCoverIndex >= selectedNum) currentCoverIndex = 0;

			// With a selected count of 0 this array is empty and is not indexed below.
			int coverArray[] = new int[selectedNum];
			for (int i = 0; i < selectedNum; i++)
			{
				coverArray[i] = setupWizardPref.getInt("isCover"+i, 0);
			}
			String[] mCoverColor = context.getResources().getStringArray(R.array.cover_item_name);
			String coverColor = "";

			// An empty selection or a negative stored cover falls back to the first colour name.
			if (coverArray.length == 0 || coverArray[currentCoverIndex] < 0)
			{
				coverColor = mCoverColor[0];
			}
			else
			{
				// The stored cover value is used directly as an index into the colour names, so it
				// must be below that array's length.
				coverColor = mCoverColor[coverArray[currentCoverIndex]];
			}

			int coverResourceId;
			String pngFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/SnoteData";
			// The name combines type and colour. For example, type 12 with a colour name X gives
			// <external storage>/SnoteData/12_X.
			pngFilePath = pngFilePath + "/" + coverType + "_" + coverColor;
			if (coverType == 4) {
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.transparency_cover_stub);
			} else if (coverType == 7) {
				// The instance is obtained first, and its result is unused, before the static
				// getTypeByName lookup.
				PluginRegistry.getInstance(context);
				String pluginType = PluginRegistry.getTypeByName("template");
				String stringFilePath = context.getFilesDir() + File.separator + "hidden" 
						+ File.separator + pluginType + File.separator + "cover" + File.separator +
						pluginType + "_cover.png";
				bitmap = BitmapFactory.decodeFile(stringFilePath);
			} else {
			    // Types other than 4 and 7 use the thumbnail size (isLarge false) from CoverUtils.
			    coverResourceId = CoverUtils.getCoverResourceId(context, coverType, false);
				bitmap = BitmapFactory.decodeResource(context.getResources(), coverResourceId);
			}

			File pngFile = new File(pngFilePath);
			if (!pngFile.exists()) {
				// A false result is only logged, and the stream below opens the path either way.
				if (!pngFile.createNewFile()) {
					Logger.d("Log", "file exists");
				}
			}
			fos = new FileOutputStream(pngFile);
			// The PNG is written at quality 100. The explicit close flushes it before the document
			// reads the path.
			bitmap.compress(CommonUtils.pngCompressFormat, 100, fos);
			fos.close();
			// The PNG is deleted right after this call, so the path is only valid during it.
			mSpenNoteDoc.setCoverImage(pngFilePath);
			// remove the temporary image file
			if (pngFile.exists()) {
				if (!pngFile.delete()) {
					new RuntimeException("failed to delete").printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The bitmap is recycled on every path. The stream is closed here too when an
			// exception skips the close above.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			} 
			
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static int nextCoverId(Context context) {
		int coverId = 10;
		SetupWizardPrefs prefs = new SetupWizardPrefs(context);
		prefs.openEditor();
		// Key "isSelNum" defaults to 1 here but to 0 in saveCoverImage. With the default, one
		// entry is read even when nothing was stored.
		int maxCover = prefs.prefs.getInt("isSelNum", 1);

		int coverColorIndex[] = new int[maxCover];
		for (int i = 0; i < maxCover; i++) {
			coverColorIndex[i] = prefs.prefs.getInt("isCover" + i, 0);
		}

		int selectedNum = prefs.getSelectedNum();
		int currentCoverIndex = prefs.prefs.getInt("currentCoverIndex", 0);
		
		if (currentCoverIndex >= selectedNum) currentCoverIndex = 0;
		// Both checks wrap the position to 0. For example, isSelNum 3 with isCover0..2 = 2, 5, 0
		// and a position of 1 gives id 15 and stores 2. The next call gives 10 and stores 3, and
		// the call after that wraps and gives 12.
		if (currentCoverIndex >= coverColorIndex.length) currentCoverIndex = 0;

		if (coverColorIndex.length > 0) {
			// Adding 10 puts colour indices 0 to 8 in the 10 to 18 range that
			// CoverUtils.getCoverResourceId maps to array entries. With no entries, the id stays
			// 10.
			coverId = coverColorIndex[currentCoverIndex] + 10;
		}

		// The stored position can pass the end. It is wrapped on the next read, not here.
		currentCoverIndex++;

		prefs.editor.putInt("currentCoverIndex", currentCoverIndex);
		prefs.commit();
		return coverId;
	}

	public static String newNoteFileName(Context context) {
		Date dateOfFirstCreation = new Date(System.currentTimeMillis());

		File outputDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/SnoteData" + "/");

		if (!outputDir.exists() && !outputDir.mkdirs()) {
			Logger.d("FileInfo", "Could not create directories!");
		}
		
		// The returned format is discarded. The name below uses CommonUtils.getDateFormat on the
		// app instance.
		DateFormat.getDateFormat(context);
		return context.getResources().getString(R.string.string_note_common)
			+ CommonUtils.getDateFormat(SNoteApp.getInstance()).format(dateOfFirstCreation) + ".spd";
	}

	public static String uniqueFileName(String destFolder, String fileName) {
		String folder = destFolder;
		// This assumes fileName ends with a four-character extension such as ".spd". Those last
		// four characters are dropped whatever they are.
		String baseName = fileName.substring(0, fileName.length() - ".spd".length());
		String newFileName = baseName;
		int appendix = 0;
		String spdFileNameWithExt = newFileName + ".spd";
		// folder and name are joined with no separator, so destFolder must end with one. With
		// Note.spd and Note_1.spd present, the result is Note_2.spd. Only the name is returned,
		// not the full path.
		while ((new File(folder + spdFileNameWithExt)).exists()) {
			appendix++;
			newFileName = baseName + "_" + appendix;
			spdFileNameWithExt = newFileName + ".spd";
		}
		return spdFileNameWithExt;
	}
}
