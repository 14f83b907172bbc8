/*
 * Renders a single page of a note to a JPEG file in the background. The constructor opens the note
 * right away and reports 101 to the listener if that fails. convertImage then passes the open
 * document, page index, output folder and replace flag to a background task. The task captures the
 * page, writes it as a JPEG, closes its capture object and the document, and notifies the listener
 * only on success, with the saved path.
 */
package com.samsung.android.snote.control.core.fileconverter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.common.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ExtractImage {

    /**
     * Stays null when opening fails, so getPageCount returns 0 and the export task ends with 101.
     */
    private SpenNoteDoc mNoteDoc = null;
    private final Context mContext;
    private final String mNoteFileName;
    private final String mReqPassWord;
    private final ITaskResponse mReqListener;
    private final String mOutputPath;

    public ExtractImage(Context context, String noteFileName, String passWord, ITaskResponse listener,
            String outputPath) {
        mContext = context;
        mNoteFileName = noteFileName;
        mReqPassWord = passWord;
        mReqListener = listener;
        mOutputPath = outputPath;

        initNoteDoc();
    }

    private void initNoteDoc() {
        try {
            mNoteDoc = getNoteDoc(mNoteFileName);
        } catch (Exception e) {
            e.printStackTrace();
            if (mReqListener != null) {
                mReqListener.onResponse(101, null);
            }
        }
    }

    public int getPageCount() {
        int returnCount = 0;
        if (mNoteDoc != null) {
            returnCount = mNoteDoc.getPageCount();
        }
        return returnCount;
    }

    /**
     * Each call starts a new task that holds the same document; that task closes the document
     * after writing its page.
     */
    public void convertImage(int pageidx, boolean replace) {
        ExportAsyncTask nExportAsyncTask = new ExportAsyncTask(mContext, mReqListener);
        nExportAsyncTask.setOutputPath(mOutputPath);
        nExportAsyncTask.setPageIndex(pageidx);
        nExportAsyncTask.setReplace(replace);
        nExportAsyncTask.setNote(mNoteDoc);
        nExportAsyncTask.setNoteFileName(mNoteFileName);
        nExportAsyncTask.execute();
    }

    /**
     * An empty password is treated as none, and the note is opened at Common.SCREEN_WIDTH.
     */
    private SpenNoteDoc getNoteDoc(String path) throws Exception {
        SpenNoteDoc noteDoc;
        if (mReqPassWord != null && !mReqPassWord.isEmpty()) {
            noteDoc = new SpenNoteDoc(mContext, path, mReqPassWord, Common.SCREEN_WIDTH, 0);
        } else {
            noteDoc = new SpenNoteDoc(mContext, path, Common.SCREEN_WIDTH, 0);
        }

        return noteDoc;
    }

    /**
     * Setting the field to null in finally means a failed close still stops any later close
     * attempt.
     */
    public void closeNoteDoc() {
        if (mNoteDoc != null) {
            try {
                mNoteDoc.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mNoteDoc = null;
            }
        }
    }

    /**
     * Result codes: 0 on success, -1 when capturing or writing the output file fails, 102 when closing the
     * capture object or the document fails, 106 for a page index at or beyond the page count, and
     * 101 when there is no document.
     */
    private static class ExportAsyncTask extends AsyncTask<Void, Integer, Integer> {

        private final Context mContext;
        private ITaskResponse mListener = null;
        private ConvertUtil mConvertUtil = null;

        private int mExportPageIndex;
        private boolean mExportReplace;
        private String mExportOutputPath;
        private String mExportNoteFileName;
        private SpenNoteDoc mExportNoteDoc;

        private SpenCapturePage mCapturePage = null;
        /**
         * The path of the written JPEG, passed to the listener in onPostExecute.
         */
        String mSaveFilePath = "";

        public ExportAsyncTask(Context context, ITaskResponse listener) {
            super();
            mContext = context;
            mListener = listener;
            mConvertUtil = new ConvertUtil(mContext);
        }

        public void setPageIndex(int idx) {
            mExportPageIndex = idx;
        }

        public void setReplace(boolean replace) {
            mExportReplace = replace;
        }

        public void setOutputPath(String path) {
            mExportOutputPath = path;
        }

        public void setNote(SpenNoteDoc notedoc) {
            mExportNoteDoc = notedoc;
        }

        public void setNoteFileName(String filename) {
            mExportNoteFileName = filename;
        }

        @Override
        protected Integer doInBackground(Void... arg0) {

            int result = 0;

            if (mCapturePage == null) {
                mCapturePage = new SpenCapturePage(mContext);
            }

            if (mExportNoteDoc != null) {
                // The page number is zero-padded to the number of digits in the page count: with
                // 120 pages the format is "%03d", so index 4 gives "005".
                String format = "%0"+String.valueOf(mExportNoteDoc.getPageCount()).length()+"d";
                String fileName = getFileName(mExportNoteFileName);
                int nPageCount = mExportNoteDoc.getPageCount();
                if (nPageCount > mExportPageIndex) {
                    SpenPageDoc page = mExportNoteDoc.getPage(mExportPageIndex);
                    String index = String.format(format, mExportPageIndex + 1);

                    // With replace set, an existing note_005.jpg is deleted and written again.
                    // Otherwise makeFileName picks a free name such as note_005(1).jpg.
                    if (mExportReplace) {
                        mSaveFilePath = mExportOutputPath + fileName + "_" + index + ".jpg";
                        File nFile = new File(mSaveFilePath);
                        if (nFile.exists()) {
                            if (!nFile.delete()) {
                                Log.e("Log", "can not file delete");
                            }
                        }
                    } else {
                        mSaveFilePath = mConvertUtil.makeFileName(mExportOutputPath + fileName + "_" + index, "jpg");
                    }

                    mCapturePage.setPageDoc(page);
                    // Captures at scale 1, then writes it as JPEG at quality 100; the bitmap is
                    // recycled once compressed to release its memory.
                    Bitmap tempBitmap = mCapturePage.capturePage(1f);

                    if (tempBitmap == null) {
                        result = -1;
                    } else if (mSaveFilePath != null) {
                        File nFile = new File(mSaveFilePath);
                        FileOutputStream nOutputStream = null;
                        try {
                            nOutputStream = new FileOutputStream(nFile);
                            if (tempBitmap != null) {
                                tempBitmap.compress(Bitmap.CompressFormat.JPEG, 100, nOutputStream);
                                if (!tempBitmap.isRecycled()) {
                                    tempBitmap.recycle();
                                }
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            result = -1;
                        } finally {
                            if (nOutputStream != null) {
                                try {
                                    nOutputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    result = -1;
                                }
                            }
                        }
                    }

                    // The capture object and document are closed after one page, so a task exports
                    // exactly one page.
                    if (mCapturePage != null) {
                        mCapturePage.setPageDoc(null);
                        try {
                            mCapturePage.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            result = 102;
                        }
                        mCapturePage = null;
                    }
                    if (mExportNoteDoc != null) {
                        try {
                            mExportNoteDoc.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            result = 102;
                        }
                        mExportNoteDoc = null;
                    }
                } else {
                    Log.e(this, "ExtractImage Wrong Index => PageCount:[" + nPageCount + "], PageIndex["
                            + mExportPageIndex + "]");
                    try {
                        mCapturePage.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mCapturePage = null;
                    try {
                        mExportNoteDoc.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mExportNoteDoc = null;
                    return 106;
                }
            }
            else {
                result = 101;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Success and a failed capture or write (-1) reach the listener; other error codes end
            // the task without a callback.
            if (result == 0) {
                if (mListener != null) {
                    mListener.onResponse(result, mSaveFilePath);
                }
                mSaveFilePath = null ;
            } else if (result == -1 && mListener != null) {
                mListener.onResponse(result, null);
            }
            super.onPostExecute(result);
        }

        /**
         * Strips the directory and the last extension: "/x/note.spd" gives "note". The path must
         * contain a dot after the last slash.
         */
        private String getFileName(String path) {
            int startIdx = path.lastIndexOf("/");
            int endIdx = path.lastIndexOf(".");

            return path.substring(startIdx + 1, endIdx);
        }

    }
}
