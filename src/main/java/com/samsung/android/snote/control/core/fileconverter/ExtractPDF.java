/*
 * Exports a note file to a PDF in an output folder and reports the outcome to an ITaskResponse
 * listener. startExtractPDF first checks the source file and the output folder. It then opens the
 * note as a SpenNoteDoc and picks a numbered output name, mirroring the source's sub folders when
 * mCurrentPath is set. Finally it hands the document to SPD2PDFExporter, which writes on its own
 * thread. Both the exporter's callback and every early failure go through finish, which closes the
 * shared mNoteDoc before notifying the listener, so the document stays open until the export
 * completes.
 */
package com.samsung.android.snote.control.core.fileconverter;

import android.content.Context;
import android.graphics.Point;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.common.Log;

import java.io.File;
import java.util.ArrayList;

public class ExtractPDF {

    static {
        try {
            System.loadLibrary("SNotePDFExporter");
        } catch (Throwable e) {
            Log.e("ExportPDF", "Fail : System.loadLibrary(SNotePDFExporter)");
        }
    }

    private final Context mContext;
    private final String mExportFileName;
    private final ArrayList<Integer> mReqPageIndexList;
    private final String mReqPassWord;
    private final String mReqOutputPath;
    private final ITaskResponse mReqListener;
    private final boolean mReplace;
    private final String mExtension = "pdf";
    private final String mCurrentPath;
    /**
     * Opened in startExtractPDF and closed only in finish; it must stay open while the exporter's
     * worker thread reads pages from it.
     */
    private SpenNoteDoc mNoteDoc = null;
    /**
     * Full path of the PDF being written; it is set before the export starts and is checked again
     * by the completion callback.
     */
    private String mCurrentFile = null;

    /**
     * @param pageIndexList If this value is null, exports all page.
     */
    public ExtractPDF(Context context, String exportFileName, ArrayList<Integer> pageIndexList, String passWord, String outputPath,
            ITaskResponse listener, boolean replace, String currentPath) {
        mContext = context;
        mExportFileName = exportFileName;
        mReqPageIndexList = pageIndexList;
        mReqPassWord = passWord;
        mReqOutputPath = outputPath;
        mReqListener = listener;
        mReplace = replace;
        mCurrentPath = currentPath;
    }
    /**
     * StartExport
     */
    public void startExtractPDF() {

        File file = new File(mExportFileName);
        // Failures before the export report a nonzero code with a null path: 104 here, 101 when
        // the document cannot be opened, and -1 in the other cases.
        if (!file.exists()) {
            Log.e(this, "File not found! : " + mExportFileName);
            finish(104, null);
            return;
        }
        File outputFileDir = new File(mReqOutputPath);
        if (!outputFileDir.exists()) {
            if (!outputFileDir.mkdirs()) {

                Log.e(this, "Could not create directories! : " + mReqOutputPath);
                finish(-1, null);
                return;
            }
        }
        try {
            mNoteDoc = getNoteDoc(mExportFileName, mReqPassWord);
        } catch (Exception e) {
            Log.e(this, "Could not create NoteDoc! ExportFileName:" + mExportFileName);
            e.printStackTrace();
            finish(101, null);
            return;
        }
        // getNoteDoc returns null instead of throwing when the screen gives no usable width, and
        // this is reported as a document that cannot be opened.
        if (mNoteDoc == null) {
            finish(101, null);
            return;
        }
        ConvertUtil mTempFileFactory = new ConvertUtil(mContext);

        // In replace mode ConvertUtil is asked to delete existing files with the pdf extension for
        // this note in the output folder before a new name is chosen.
        if (mReplace) {
            if (mCurrentPath == null) {
                mTempFileFactory.deleteExtensionFile(mExportFileName, mReqOutputPath, mExtension);
            } else {
                mTempFileFactory.deleteExtensionFile(mExportFileName, mReqOutputPath, mExtension, mCurrentPath);
            }
        }
        if (mCurrentPath != null) {
            String tempPath = null;

            // Rebuilds the source's location relative to mCurrentPath under the output folder. For
            // example, output "/out/", current "/notes/" and source "/notes/a/b.spd" give
            // "/out/a/b.spd", and the extension is then cut to "/out/a/b".
            String mTempFileName = mReqOutputPath + mExportFileName.substring(mCurrentPath.length());

            File tempFile = new File(mTempFileName);

            int extPosition = tempFile.getAbsolutePath().lastIndexOf(".");
            tempPath = tempFile.getAbsolutePath().substring(0, extPosition);
            mCurrentFile = mTempFileFactory.makeFileName_Num(tempPath, mExtension);
            String tempRoot = mReqOutputPath;
            // The part after the output folder, for example "a/b.pdf", is walked one "/" at a
            // time; the first pass creates "/out/a" and leaves "b.pdf". The counter aborts with -1
            // on an eleventh level, so at most ten sub folders are made.
            tempPath = mCurrentFile.substring(mReqOutputPath.length());
            int count = 0;
            // Create the output file's sub folders one level at a time
            while (tempPath.contains("/")) {
                String tempPathTemp = tempRoot + tempPath.substring(0, tempPath.indexOf("/"));
                File makeFileDir = new File(tempPathTemp);
                if (!makeFileDir.exists()) {
                    if (!makeFileDir.mkdirs()) {
                        Log.e(this, "Could not create directories! : " + mReqOutputPath);
                        finish(-1, null);
                        return;
                    }
                }
                tempRoot = tempPathTemp + "/";
                tempPath = tempPath.substring(tempPath.indexOf("/") + 1);
                if (++count > 10) {
                    Log.e(this, "Pdf converting mkdir error!");
                    finish(-1, null);
                    return;
                }
            }
        } else {
            String tempPath = null;
            int extPosition = file.getName().lastIndexOf(".");
            tempPath = file.getName().substring(0, extPosition);
            // The output folder is joined to the name without a separator, so mReqOutputPath is
            // expected to end with "/".
            mCurrentFile = mTempFileFactory.makeFileName_Num(mReqOutputPath + tempPath, mExtension);
        }
        try {
            SPD2PDFExporter mPdfExporter = new SPD2PDFExporter();

            // The listener must be set before export, because export starts the worker thread at
            // once and reports back through this listener.
            mPdfExporter.setSPD2PDFExporterResultListener(exportResultListener);

            if (mReqPageIndexList == null) {
                mPdfExporter.export(mContext, mNoteDoc, mCurrentFile);
            } else {
                // The caller's indexes are zero-based while the exporter counts pages from 1, so
                // each is shifted up; [0, 2] becomes {1, 3}, and the exporter subtracts 1 again
                // when it fetches pages.
                int[] nPageIndex = new int[mReqPageIndexList.size()];
                for (int nIndex = 0; nIndex < mReqPageIndexList.size(); nIndex++) {
                    nPageIndex[nIndex] = mReqPageIndexList.get(nIndex) + 1;
                }
                mPdfExporter.export(mContext, mNoteDoc, nPageIndex, mCurrentFile);
            }
        } catch (Exception e) {
            Log.e(this, "Pdf converting error!");
            e.printStackTrace();
            finish(-1, null);
            return;
        }
    }
    /**
     * Success also requires the written file to exist with non-zero length; only then are code 0
     * and the path reported.
     */
    private final SPD2PDFExporter.SPD2PDFExporterResultListener exportResultListener =
            new SPD2PDFExporter.SPD2PDFExporterResultListener() {
                @Override
                public void onCompleted(boolean success) {

                    if (success && existFile(mCurrentFile)) {
                        finish(0, mCurrentFile);
                    } else {
                        finish(-1, null);
                    }
                }
            };
    private boolean existFile(String fileName) {
        boolean exists = false;

        File file = new File(fileName);
        // An empty file counts as missing, so a zero-byte PDF is reported as a failure.
        if (file.exists() && file.length() > 0) {
            exists = true;

        }
        return exists;
    }
    /**
     * @param exportedFileName convert file's path
     */
    private void pdfConvertResult(Integer errCode, String exportedFileName) {
        if (mReqListener != null) {
            mReqListener.onResponse(errCode, exportedFileName);
        }
    }

    private void closeNoteDoc(SpenNoteDoc noteDoc) {
        if (noteDoc != null) {
            try {
                noteDoc.close();
            } catch (Exception e) {
                Log.e(this, "NoteDoc close exception!");
                e.printStackTrace();
            }
        }
    }

    /**
     * Every outcome ends here. The document is closed first, and a close exception is only logged,
     * so the listener is still told.
     */
    private void finish(Integer errCode, String exportedFileName) {
        closeNoteDoc(mNoteDoc);
        pdfConvertResult(errCode, exportedFileName);
    }

    /**
     * @return SpenNoteDoc
     * @throws Exception When the note document cannot be opened.
     */
    private SpenNoteDoc getNoteDoc(String noteFilePath, String password) throws Exception {
        SpenNoteDoc noteDoc = null;
        // The note width is taken from the screen, so the opened document's layout depends on the
        // device it runs on.
        Point mPoint = Common.getScreenSize(mContext);

        // The note width is the shorter side of the screen.
        final int noteWidth = Math.min(mPoint.x, mPoint.y);
        if (noteWidth > 0) {
            // A non-empty password selects the password constructor; a null or empty one opens the
            // note without it.
            if (password != null && password.isEmpty() == false) {
                noteDoc = new SpenNoteDoc(mContext, noteFilePath, password, noteWidth, 0);
            } else {
                noteDoc = new SpenNoteDoc(mContext, noteFilePath, noteWidth, 0);
            }
        } else {
            Log.e(this, "Open NoteDoc error : noteWidth is " + noteWidth);
        }
        return noteDoc;
    }
}
