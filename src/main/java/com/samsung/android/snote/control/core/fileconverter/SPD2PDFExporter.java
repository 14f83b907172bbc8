/*
 * Turns pages of a SpenNoteDoc into a PDF file on a background thread. Each export call builds an
 * ExportRunnable and starts a new Thread. The runnable captures each requested page as a JPEG in a
 * cache folder, adds it to a native PDF document, saves the PDF and empties the cache. The outcome
 * is posted as a Message to mHandler, which calls the registered listener on the handler's thread,
 * so the listener must be set before export is called.
 */
package com.samsung.android.snote.control.core.fileconverter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SPD2PDFExporter {
    private SPD2PDFExporterResultListener mSPD2PDFExporterResultListener = null;
    /**
     * The what code of the result message; mHandler ignores any other code.
     */
    private static final int HANDLE_RESULT = 1;
    /** Told of each result, beside the result listener; the page-range task reports to it through handler. */
    public ExportCallback listener = null;
    final ExporterHandler handler = new ExporterHandler(this);
    public Thread exportThread = null;
    /** Set by a cancel; the page-range task stops before its next page and clears it. */
    volatile boolean cancelled = false;

    public SPD2PDFExporter() {

    }

    native int nativePDF_open();
    native boolean nativePDF_addPage(int documentHandle, int nPage, String originalImageFileName, int nPageWidth, int nPageHeight);
    native boolean nativePDF_save(int handle, String path);

    public interface SPD2PDFExporterResultListener {
        void onCompleted(boolean result);
    }

    /**
     * Payload of the result message; the handler forwards only mSuccess.
     */
    static class HandleInfo {
        SpenNoteDoc mNoteDoc = null;
        String mOutputFilePath = null;
        boolean mSuccess = false;
        HandleInfo(SpenNoteDoc noteDoc, String outputFilePath, boolean success) {
            mNoteDoc = noteDoc;
            mOutputFilePath = outputFilePath;
            mSuccess = success;
        }
    }

    /**
     * Set Exporter result listeners.
     *
     * @param listener Exporter result listener.
     */
    public void setSPD2PDFExporterResultListener(SPD2PDFExporterResultListener listener) {
        mSPD2PDFExporterResultListener = listener;
    }

    /**
     * Exports the note document.<br>
     * The size of the PDF page of output file is same as the Size of the SpenNoteDoc page.<br>
     *
     * @param context Consumer's Context
     * @param noteDoc SpenNoteDoc to export
     * @param filePath Output File Path
     * @return true if the export was started.
     */
    public boolean export(Context context, SpenNoteDoc noteDoc, String filePath) {

        // An empty document is rejected without starting a thread.
        if (noteDoc.getPageCount() < 1) {
            return false;
    }

        int pageCount = noteDoc.getPageCount();
        int[] pageIndex = new int[pageCount];

        // Page numbers here are 1-based, so three pages give {1, 2, 3}.
        for (int i = 0; i < pageCount; i++) {
            pageIndex[i] = i + 1;
        }
        Thread exporterThread = new Thread(new ExportRunnable(context, noteDoc, pageIndex, filePath));
        exporterThread.start();
        return true;
            }

    /**
     * Exports a page of the note document. <br>
     * The page number of SpenNoteDoc is started with 1.<br>
     *
     * @param context Consumer's Context
     * @param noteDoc SpenNoteDoc to export
     * @param pageIndex Page number to be exported
     * @param filePath Output File Path.
     * @return true if the export was started.
     */
    public boolean export(Context context, SpenNoteDoc noteDoc, int pageIndex, String filePath) {
        int[] page = new int[1];
        page[0] = pageIndex;

        Thread exporterThread = new Thread(new ExportRunnable(context, noteDoc, page, filePath));
        exporterThread.start();
        return true;
    }

    /**
     * Page numbers must be 1-based. They are not checked here, and true is returned as soon as the
     * thread starts.
     */
    public boolean export(Context context, SpenNoteDoc noteDoc, int[] pageIndex, String filePath) {
        Thread exporterThread = new Thread(new ExportRunnable(context, noteDoc, pageIndex, filePath));
        exporterThread.start();
        return true;
    }

    /**
     * A Handler built without a Looper binds to the constructing thread's looper, so results
     * arrive on the thread that created the exporter, not on the worker.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            HandleInfo handleInfo = (HandleInfo) msg.obj;
            switch (msg.what) {
                case HANDLE_RESULT:
                    if (mSPD2PDFExporterResultListener != null) {
                        mSPD2PDFExporterResultListener.onCompleted(handleInfo.mSuccess);
                    }
                    if (listener != null) {
                        listener.onFinished(handleInfo.mSuccess);
                    }

                    break;

                default:
                    break;
            }
        };
    };

    class ExportRunnable implements Runnable {
        private Context mContext = null;
        private SpenNoteDoc mInput = null;
        private int[] mIndexes = null;
        private String mOutputFilePath = null;

        ExportRunnable(Context context, SpenNoteDoc input, int[] pageIndex, String outputFilePath) {
            mContext = context;
            mInput = input;
            mIndexes = pageIndex;
            mOutputFilePath = outputFilePath;
        }

        @Override
        public void run() {
            int nIndex;
            boolean success = false;
            int indexCount = mIndexes.length;

            try {

                SpenCapturePage pageCapture = new SpenCapturePage(mContext);
                try {
                // A handle of 0 means no PDF was opened; success then stays false, but the result
                // is still posted.
                int nHandle = nativePDF_open();
                if (nHandle != 0) {
                    // Temporary JPEGs go into a folder named by the native handle inside PDFCache
                    // under the app cache directory; mkdirs' result is ignored, so an existing
                    // folder is reused.
                    String cachePath = mContext.getCacheDir().getAbsolutePath() + "/PDFCache/" + nHandle;
                    File cache = new File(cachePath);
                    if (!cache.mkdirs()) {
                    }
                    try {
                    for (nIndex = 0; nIndex < indexCount; nIndex++) {
                        // Subtracts 1 to turn the 1-based page number into getPage's index.
                        SpenPageDoc pageDoc = mInput.getPage(mIndexes[nIndex] - 1);
                        pageCapture.setPageDoc(pageDoc);

                        // Captures at scale 1.0; the page's own width and height are passed to
                        // nativePDF_addPage with the image.
                        Bitmap mBitmap = pageCapture.capturePage(1.0f);
                        if (mBitmap != null) {
                            // Files are named by native handle and position in the request, for
                            // example 5_0.jpg. If that file already exists, it is overwritten.
                            File mTempFile = new File(cache, nHandle + "_" + nIndex + ".jpg");

                            if (mTempFile.createNewFile() || mTempFile.isFile()) {
                                FileOutputStream fos = new FileOutputStream(mTempFile);
                                // Uses JPEG quality 95. The bitmap is recycled afterwards and must
                                // not be touched again.
                                mBitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                                nativePDF_addPage(nHandle, nIndex, mTempFile.getAbsolutePath(), pageDoc.getWidth(), pageDoc.getHeight());
                                fos.close();
                            }
                            mBitmap.recycle();
                        }
                    }
                    success = nativePDF_save(nHandle, mOutputFilePath);
                    } finally {
                    // Afterwards, every file in this export's cache folder is deleted and then the
                    // folder itself, whether or not the save succeeded.
                    File[] files = cache.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (!file.delete()) {
                            }
                        }
                    }
                    if (!cache.delete()) {
                    }
                    }

                }

                } finally {
                pageCapture.close();
                }

            } catch (FileNotFoundException e) {
                // I/O failures are only printed; success stays false and the result message is
                // still sent below.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Message msg = Message.obtain(mHandler, HANDLE_RESULT, 0, 0, new HandleInfo(mInput, mOutputFilePath, success));
            mHandler.sendMessage(msg);
            // The fields are cleared after posting, so the runnable no longer refers to the
            // context or the document.
            mContext = null;
            mInput = null;
            mIndexes = null;
            mOutputFilePath = null;
        }
    }
}
