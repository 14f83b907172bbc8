/*
 * Exports material from notes and handles the files that exports produce. It copies voice memos
 * attached to a note into an output folder, picks output file names that don't collide, and checks
 * for or deletes an existing output next to a note. It can also start the note screen on a
 * converted file and pick and apply a cover image. Cover settings live in a setup-wizard
 * SharedPreferences file that the cover methods share through fields, so getIsEnabledSetupwizard
 * must run before RefreshCoverIndex, GetCoverIndex or SaveCoverIndex. showResultToast turns result
 * codes such as those from ExtractImage into a short message.
 */
package com.samsung.android.snote.control.core.fileconverter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.FileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ConvertUtil {

    /**
     * Used by openNote to start the note activity, and for resources, preferences and toasts.
     */
    private Context mContext = null;
    /**
     * Loaded by getIsEnabledSetupwizard and set back to null by SaveCoverIndex, so every cover
     * operation must reload it first.
     */
    private SharedPreferences setupWizardPref = null;
    /**
     * The cover types chosen in the setup wizard, in order, read from keys ISCOVER+0 through
     * ISCOVER+(count-1).
     */
    private int[] mCoverIndex = null;
    private int mCoverTotalNum = 0;
    /**
     * The rotation position. GetCoverIndex increments it after reading, and SaveCoverIndex stores
     * it for the next note.
     */
    private int mCoverNum = 0;
    private boolean mIsEnabledSetupwizard = false;

    public ConvertUtil(Context context) {
        super();
        mContext = context;
    }

    /**
     * Copies every voice memo listed under the "VoiceMemo" extra-data key into outpuPath and
     * appends each copied path to outItemList. outpuPath is joined directly to the name, so it
     * must end with a separator.
     */
    public void getVoicePath(SpenNoteDoc noteDoc, String orgFileName, String outpuPath, ArrayList<String> outItemList) {
        String[] voiceKeyList = noteDoc.getExtraDataStringArray("VoiceMemo");

        if (voiceKeyList != null) {
            for (int j = 0; j < voiceKeyList.length; j++) {
                if(noteDoc.hasAttachedFile(voiceKeyList[j])) {
                    // The suffix is the position in the key list, so keys with no attached file
                    // leave gaps: with three keys where the second has no file, "memo" gives
                    // memo_0 and memo_2.
                    String newFileName = orgFileName + "_" + j;
                    String voicePath = noteDoc.getAttachedFile(voiceKeyList[j]);
                    voicePath = getVoiceAbsolutePath(noteDoc, voicePath);
                    voicePath = copyVoiceFile(voicePath, newFileName, outpuPath);
                    if (voicePath != null) {
                        outItemList.add(voicePath);
                    }
                }
            }
        }
    }

    /**
     * Opens the note, with the password only when it is non-empty, extracts its voice memos, then
     * closes it; open failures propagate to the caller.
     */
    public void getVoicePath(Context context, String notePath, String orgFileName, String outpuPath,
            ArrayList<String> outItemList, String passWord) throws Exception {

        SpenNoteDoc noteDoc;
        if (passWord != null && !passWord.isEmpty()) {
            noteDoc = new SpenNoteDoc(context, notePath, passWord, Common.SCREEN_WIDTH, 0);
        } else {
            noteDoc = new SpenNoteDoc(context, notePath, Common.SCREEN_WIDTH, 0);
        }

        getVoicePath(noteDoc, orgFileName, outpuPath, outItemList);
        noteDoc.close();
    }

    /**
     * Copies the file in 1 KB chunks to a name from makeFileName that doesn't collide, and returns
     * that destination path, or null when the copy fails. The extension is the last three characters of the source path
     * ("x.amr" gives "amr"), so the path must be at least three characters long.
     */
    private String copyVoiceFile(String path, String newFileName, String outpuPath) {

        FileInputStream fis = null;
        FileOutputStream fos = null;
        int length = path.length();
        String newFilePath = makeFileName(outpuPath + newFileName, path.substring(length-3, length));
        File voiceFile = new File(path);
        boolean copied = false;

        if (voiceFile != null && voiceFile.exists()) {
            try {
                byte[] buf = new byte[1024];
                int len = 0;
                fis = new FileInputStream(voiceFile);
                fos = new FileOutputStream(newFilePath);

                // read returns -1 only at end of stream, so every chunk, including a final partial
                // one, is written with its actual length.
                while ((len = fis.read(buf, 0, 1024)) != -1) {
                    fos.write(buf, 0, len);
                }
                copied = true;
            } catch (IOException e) {
                // IGNORE
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        // IGNORE
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        // IGNORE
                        e.printStackTrace();
                    }
                }
            }
        }
        if (!copied) {
            new File(newFilePath).delete();
            return null;
        }
        return newFilePath;
    }
   /**
    * Returns the first free absolute path of the form path.ext, then path(1).ext, path(2).ext and
    * so on. For example, if a/b.jpg exists, the result is a/b(1).jpg.
    */
   public String makeFileName(String path, String extension) {

        int duplicatedIndex = 0;
        File newFile = new File(path + "." + extension);

        while(newFile.exists()) {
            duplicatedIndex++;
            newFile = new File(path + "(" + duplicatedIndex + ")." + extension);
        }

        return newFile.getAbsolutePath();
    }
    /**
     * Same search as makeFileName, but the counter goes after an underscore: path.ext, path_1.ext,
     * path_2.ext.
     */
    public String makeFileName_Num(String path, String extension) {

        int duplicatedIndex = 0;
        File newFile = new File(path + "." + extension);

        while(newFile.exists()) {
            duplicatedIndex++;
            newFile = new File(path + "_" + duplicatedIndex + "." + extension);
        }

        return newFile.getAbsolutePath();
    }
    /**
     * Drops the directory and the last extension from orgFileName and looks for a free name in
     * saveFilePath. The file name must contain a dot, otherwise substring gets -1 and throws.
     */
    public String makeFileName_Num(String orgFileName,String saveFilePath, String extension) {
        File file = new File(orgFileName);
        int extPosition = file.getName().lastIndexOf(".");
        String spdFileName = file.getName().substring(0, extPosition);

        return makeFileName_Num(saveFilePath + spdFileName, extension);
    }

    /**
     * Returns false when the converted file would be the source itself. For example, "/d/n.spd"
     * with path "/d/" and extension "spd" builds "/d/n.spd", equal to the source, so the source
     * must not be deleted.
     */
    public boolean checkBeforDelete(String orgFileName, String path, String extension) {
        File file = new File(orgFileName);
        int extPosition = file.getName().lastIndexOf(".");
        String spdFileName = file.getName().substring(0, extPosition);
        String deleteFileName = path + spdFileName + "." + extension;

        if(deleteFileName.equals(orgFileName)) return false;
        else return true;
    }

    /**
     * Deletes path + baseName + "." + extension if it exists; a failed delete is only logged.
     */
    public void deleteExtensionFile(String orgFileName, String path, String extension) {
        File file = new File(orgFileName);
        int extPosition = file.getName().lastIndexOf(".");
        String spdFileName = file.getName().substring(0, extPosition);
        String deleteFileName = path + spdFileName + "." + extension;
        File deleteFile = new File(deleteFileName);
        if(deleteFile.exists()) {
            if(!deleteFile.delete()) {
                Log.e(this, "Fail : delete file in deleteExtensionFile");
            }
        }
    }

    /**
     * Moves orgFileName from currentPath to path and changes its extension: currentPath "/a/",
     * orgFileName "/a/sub/n.spd", path "/b/" and extension "pdf" delete "/b/sub/n.pdf".
     * orgFileName must start with currentPath.
     */
    public void deleteExtensionFile(String orgFileName, String path, String extension, String currentPath) {

        String newFileName = path + orgFileName.substring(currentPath.length());
        File file = new File(newFileName);
        int extPosition = file.getAbsolutePath().lastIndexOf(".");
        String deleteFileName = file.getAbsolutePath().substring(0, extPosition);
        File deleteFile = new File(deleteFileName + "." + extension);

        if(deleteFile.exists()) {
            if(!deleteFile.delete()) {
                Log.e(this, "Fail : delete file in deleteExtensionFile");
            }
        }
    }

    /**
     * Attachment paths beginning with "spd" are turned into absolute paths by replacing their
     * first six characters with the note's internal directory plus "/"; other paths are returned
     * unchanged. filePath must be at least three characters long.
     */
    private String getVoiceAbsolutePath(SpenNoteDoc noteDoc, String filePath) {
        String resultPath = filePath;
        String absolutePath = noteDoc.getInternalDirectory() + "/";

        if (filePath.substring(0, 3).equals("spd")) {
            resultPath = absolutePath + filePath.substring(6);
        }
        return resultPath;
    }

    public String getMimeType(String extension) {
        String type = null;

        // A null extension gives a null type without asking MimeTypeMap.
        if (extension == null) {
            type = null;
        } else {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        return type;
    }

    /**
     * Counts how many names in fileList already have an output with the given extension in
     * savePath.
     */
    public int CheckDuplication(String savePath, ArrayList<String> fileList, String extension) {
        int nResult = 0;

        for (int iIndex = 0; iIndex < fileList.size(); iIndex++) {
            if(CheckDuplication(savePath, fileList.get(iIndex), extension)) {
                nResult++;
            }
        }

        return nResult;
    }

    /**
     * True when savePath + baseName + "." + extension exists; the name must contain a dot.
     */
    public boolean CheckDuplication(String savePath, String fileName, String extension) {
        boolean nResult = false;

        File file = new File(fileName);
        int extPosition = file.getName().lastIndexOf(".");
        String spdFileName = file.getName().substring(0, extPosition);
        File checkFile = new File(savePath + spdFileName + "." + extension);
        if (checkFile.exists()) {
            nResult = true;
        }
        return nResult;
    }

    /**
     * Like deleteExtensionFile with currentPath, it rebases fileName from currentPath to savePath
     * and swaps the extension before checking whether the file exists.
     */
    public boolean CheckDuplication(String savePath, String fileName, String extension, String currentPath) {
        boolean nResult = false;

        String newFileName = savePath + fileName.substring(currentPath.length());
        File file = new File(newFileName);
        int extPosition = file.getAbsolutePath().lastIndexOf(".");
        String spdFileName = file.getAbsolutePath().substring(0, extPosition);
        File checkFile = new File(spdFileName + "." + extension);
        if (checkFile.exists()) {
            nResult = true;
        }
        return nResult;
    }

    /**
     * check mediafile's existance.
     */
    public boolean isFileExist(ArrayList<String> files) {
        // An empty list, or one holding only nulls, counts as all present; the first missing file
        // stops the loop.
        boolean ret = true;

        for (String s : files) {
            if (s == null) {
                continue;
            }
            File file = new File(s);
            if(!file.exists()) {
                ret = false;
                break;
            }
        }
        return ret;
    }

    /**
     * The "path" extra keeps its trailing slash. The activity starts only for a file that exists
     * and is non-empty, and the password goes under "amho" only when it is not null.
     */
    public void openNote(String noteName, String password) {
        if( noteName != null ) {
            Intent startIntent = new Intent() ;
            startIntent.setAction("com.samsung.android.snote.control.ui.note.NoteActivity") ;
            int startOfname = noteName.lastIndexOf("/") + 1;
            String filePath = noteName.substring(0, startOfname);
            startIntent.putExtra("path", filePath);
            File file = new File(noteName);
            if (file.exists() == true && file.length() > 0) {
                startIntent.putExtra("name", file.getName());
                if (password != null) {
                    startIntent.putExtra("amho", password);
                }
                startIntent.putExtra("isOpendedWithConvert", true);
                mContext.startActivity(startIntent);
            }
        }
    }
    /**
     * Uses the first wizard-selected cover (key ISCOVER+"0", default 10) when the wizard is
     * enabled, and cover type 1 otherwise. The color is coverType + 9, so type 1 gives 10; the
     * method returns it.
     */
    public int SetNoteCoverImageForSnb(String noteDocPath, String password) {
        getIsEnabledSetupwizard();

        int coverType = 1;
        if (mIsEnabledSetupwizard) {
            coverType = setupWizardPref.getInt(FileInfo.ISCOVER + "0", 10);
        }

        String coverFileName = GetCoverFileName(coverType);
        int resultIndex = coverType - 1;
        int color = resultIndex + 10;

        FileInfo.getInstance().setCoverImage(mContext, noteDocPath, password, coverType, coverFileName, color);
        return color;
    }
    /**
     * Rotates through the wizard's covers: it reads the list and position, applies the cover, then
     * stores the position after it, so consecutive notes get consecutive covers.
     */
    public void SetNoteCoverImage(String noteDocPath, String password) {
        getIsEnabledSetupwizard();

        // Must follow getIsEnabledSetupwizard, because it reads both the enabled flag and the
        // preferences loaded there.
        RefreshCoverIndex();

        int coverType = 1;
        if (mIsEnabledSetupwizard) {
            coverType = GetCoverIndex();
        }

        String coverFileName = GetCoverFileName(coverType);
        int resultIndex = coverType - 1;
        int color = resultIndex + 10;

        FileInfo.getInstance().setCoverImage(mContext, noteDocPath, password, coverType, coverFileName, color);

        // The stored position advances only when a wizard cover was actually taken.
        if (mIsEnabledSetupwizard) {
            SaveCoverIndex();
        }


    }

    public boolean getIsEnabledSetupwizard() {

        setupWizardPref = mContext.getSharedPreferences(FileInfo.SETUPWIZARD_PREF, Context.MODE_PRIVATE);
        mIsEnabledSetupwizard = setupWizardPref.getBoolean(FileInfo.ISENABLED, false);

        return mIsEnabledSetupwizard;
    }

    /**
     * Rebuilds mCoverIndex from ISSELNUM and the ISCOVER+i keys; it does nothing when the wizard
     * is disabled.
     */
    private void RefreshCoverIndex() {

        if(mIsEnabledSetupwizard) {
            mCoverTotalNum = setupWizardPref.getInt(FileInfo.ISSELNUM, 0);
            mCoverIndex = new int[mCoverTotalNum];

            for(int i = 0; i < mCoverTotalNum; i++) {
                mCoverIndex[i] = setupWizardPref.getInt(FileInfo.ISCOVER + i, 0);
            }
        }
    }

    /**
     * Resumes at the stored position and wraps to 0 once it passes the list. With three covers and
     * a stored 2, it returns mCoverIndex[2] and leaves mCoverNum at 3, so the next note wraps to
     * the first cover.
     */
    private int GetCoverIndex() {
        mCoverNum = setupWizardPref.getInt(FileInfo.CURRENTCOVERINDEX, 0);

        if(mCoverNum >= mCoverTotalNum || mCoverIndex.length <= mCoverNum) {
            mCoverNum = 0 ;
        }

        return mCoverIndex[mCoverNum++];
    }

    /**
     * cover type->file name
     */
    private String GetCoverFileName(int nIndex) {
        String actualCoverName = "";
        String[] coverFileNameList;
        coverFileNameList = mContext.getResources().getStringArray(R.array.cover_item_name);

        // Cover types are 1-based, and anything below 1 is raised to 1, so type 1 maps to the
        // first entry of cover_item_name.
        nIndex = (nIndex < 1) ? 1 : nIndex;
        actualCoverName = coverFileNameList[nIndex - 1];

        return actualCoverName;
    }

    /**
     * Persists the advanced position synchronously, then drops the cached list and preferences, so
     * getIsEnabledSetupwizard must run before the next cover call.
     */
    private void SaveCoverIndex() {
        SharedPreferences.Editor editor = setupWizardPref.edit();
        editor.putInt(FileInfo.CURRENTCOVERINDEX, mCoverNum);
        editor.commit();

        mCoverIndex = null;
        setupWizardPref = null;
    }

    /**
     * Code 0 shows the export folder, 1 means cancelled, 106 matches ExtractImage's out-of-range
     * page, and every other code is shown as a failure.
     */
    public void showResultToast(int nResultCode) {
    	String msg;
    	switch(nResultCode)
    	{
    	case 0:
    		msg = mContext.getResources().getString(R.string.string_exported) + "\n(" + Common.EXPORT_PATH + ")";
    		break;
    	case 1:
    		msg = mContext.getResources().getString(R.string.string_cancelled);
    		break;
    	case 106:
    		msg = mContext.getResources().getString(R.string.string_no_page);
    		break;
    	default:
    		msg = mContext.getResources().getString(R.string.string_failed);
    		break;
    	}

        if (msg != null) {
        	Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }

    }
}
