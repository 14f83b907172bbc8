/*
 * Bridges note objects and the system's extended clipboard. Copying sends plain text for a lone
 * text box. Anything else is saved as a backup file of the objects plus a PNG thumbnail, and both
 * paths are broadcast to the clipboard save service. Pasting asks the clipboard service for data
 * with a callback object; the callback hops to the Handler made in the constructor and, after a
 * delay, turns the data into note objects or HTML image sources handed to the
 * OnCompletePasteListener.
 */
package com.samsung.android.snote.control.core.object;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.os.IBinder;
import android.sec.clipboard.ClipboardExManager;
import android.sec.clipboard.IClipboardDataPasteEvent;
import android.sec.clipboard.data.ClipboardData;
import android.sec.clipboard.data.list.ClipboardDataBitmap;
import android.sec.clipboard.data.list.ClipboardDataHTMLFragment;
import android.sec.clipboard.data.list.ClipboardDataText;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.note.Note;

import java.io.File;
import java.util.ArrayList;

public class ClipboardManager {
    public static final int ALL_FORMAT = 0;
    public static final int ONLY_TEXT = 2;
    public static final int ONLY_IMAGE = 1;
    private Context mContext;
    private Note mNote;

    private ClipboardExManager mClipboardExManager;
    private OnCompletePasteListener mCompletePasteListener;
    private Handler mHandler = null;
    private PasteToClipboardEvent mPasteToClipboardEvent;
    private String mHTMLUri;
    private String mHTMLtext;
    private String[] mSplit;

    /**
     * Receives paste results on the Handler's thread: one new image or text box with its type, or
     * the plain text and img src values of an HTML fragment, or the objects restored from a backup
     * file.
     */
    public interface OnCompletePasteListener {
        abstract void onCompletePasteListener(SpenObjectBase sObject, ObjectConfigSpec.ObjectType type);

        abstract void onCompletePasteListner(String htmlText, String[] imageUri);

        abstract void onCompletePasteListner(ArrayList<SpenObjectBase> objects);
    }

    public ClipboardManager(Note note) {
        mContext = SNote.getInstance().getApplicationContext();
        mNote = note;
        mClipboardExManager = (ClipboardExManager) mContext.getSystemService("clipboardEx");
        // The Handler binds to the Looper of the constructing thread, so the instance must be
        // built on a thread that has a Looper, and all paste results are delivered on that thread.
        mHandler = new Handler();
        mPasteToClipboardEvent = new PasteToClipboardEvent(mHandler);
    }

    public void setOnCompletePasteListener(OnCompletePasteListener listener) {
        mCompletePasteListener = listener;
    }

    /**
     * Nulls the references, including the clipboard manager; isShow and dismissDialog check for
     * that and then report false or do nothing.
     */
    public void destruct() {
        mContext = null;
        mNote = null;
        mClipboardExManager = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        mPasteToClipboardEvent = null;
    }

    public void copyToClipboard(ArrayList<SpenObjectBase> copyList) {
        // Single text data.
        if (copyList.size() == 1) {
            SpenObjectBase object = copyList.get(0);
            // Only a lone object of type 2 that is really a text box goes out as plain text; an
            // empty list or any other single object falls through to the file path below.
            if((object.getType() == 2) &&
                (object instanceof SpenObjectTextBox))
            {
                SpenObjectTextBox textObject = (SpenObjectTextBox)object;
                ClipboardDataText text = new ClipboardDataText();
                String string = textObject.getText();
                text.SetText(string);
                mClipboardExManager.setData(mContext, text);
                return;
            }
        }

        // Multi objects or single image data.
        if (mNote != null) {
            SpenNoteDoc noteDoc = mNote.getCurrentNoteDoc();
            SpenSurfaceView spenView = mNote.getCanvasHelper().getSpenView();

            if (noteDoc != null && spenView != null)
            {
                // Both files use fixed names in the external cache directory, so each copy
                // replaces the files of the previous one.
                String pathForCopy = mContext.getExternalCacheDir() + "/";
                String objectPath = pathForCopy + "objectFile";
                String thumbnailPath = pathForCopy + "thumbnailFile.png";

                // mkdir creates only the last directory level; if the cache directory is missing
                // and cannot be made, the copy is abandoned after an error log.
                if (!mContext.getExternalCacheDir().exists() && !mContext.getExternalCacheDir().mkdir()) {
                    Log.e(this, "copyToClipboard(), failed to create directory");
                    return;
                }

                File checkFile = new File(objectPath);
                // If either old file exists and cannot be deleted, nothing is written and no
                // broadcast is sent.
                if (!checkFile.exists() || checkFile.delete())
                {
                    File thumbnailCheckFile = new File(thumbnailPath);
                    if (!thumbnailCheckFile.exists() || thumbnailCheckFile.delete())
                    {
                        // The backup and the thumbnail come from the same list. The thumbnail
                        // bitmap is recycled only after it has been compressed to the PNG file and
                        // the broadcast sent.
                        noteDoc.backupObjectList(copyList, objectPath);
                        Bitmap clipboardThumbnail = spenView.drawObjectList(copyList);
                        ObjectUtil.bitmap2ImageFile(clipboardThumbnail, thumbnailPath,
                                Bitmap.CompressFormat.PNG, 100);

                        Intent copyIntent = new Intent("com.samsung.clipboardsaveservice.CLIPBOARD_COPY_RECEIVER");
                        copyIntent.putExtra("copyPath", thumbnailPath);
                        copyIntent.putExtra("darkTheme", false);
                        copyIntent.putExtra("extraDataPath", objectPath);
                        mContext.sendBroadcast(copyIntent);

                        if (clipboardThumbnail != null) {
                            clipboardThumbnail.recycle();
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the Handler thread. The format code picks the cast: 3 for a bitmap, 2 for text, 4
     * for an HTML fragment. Null data or any other code is ignored.
     */
    private void doPasteAction(ClipboardData data) {
        if (data != null) {
            if (data.GetFomat() == 3) {
                ClipboardDataBitmap cbBitmap = (ClipboardDataBitmap) data;
                String imagePath = cbBitmap.GetBitmapPath();

                // Extra data points to an object backup file, like the one copyToClipboard writes;
                // the objects are restored from it into the current document and the image file
                // itself is not used.
                if (cbBitmap.HasExtraData()) {
                    // Multi objects or single image data.
                    String objectPath = cbBitmap.GetExtraDataPath();
                    SpenNoteDoc noteDoc = mNote.getCurrentNoteDoc();
                    ArrayList<SpenObjectBase> restoreObjectList = noteDoc.restoreObjectList(objectPath);
                    mCompletePasteListener.onCompletePasteListner(restoreObjectList);
                } else {
                    // only image data.
                    Bitmap bitmap = ObjectUtil.getResizedImageFromFilePath(imagePath);

                    // A null bitmap, for example from an unreadable file, ends the paste without
                    // any callback.
                    if (bitmap != null) {
                        // 좌우 회전 확인
                        bitmap = ObjectUtil.checkRotate(imagePath, bitmap);

                        // The rect is derived from the context and the possibly rotated bitmap,
                        // and the source path is kept on the object under the key FilePath.
                        RectF rectF = ObjectUtil.getDefaultRect(mContext, bitmap);
                        SpenObjectImage sImageObject = new SpenObjectImage();
                        sImageObject.setRect(rectF, true);
                        sImageObject.setExtraDataString("FilePath",
                                imagePath);
                        sImageObject.setImage(bitmap);

                        if (mCompletePasteListener != null) {
                            mCompletePasteListener.onCompletePasteListener(sImageObject, ObjectConfigSpec.ObjectType.TYPE_IMAGE_BASIC);
                        }
                    }
                }
            } else if (data.GetFomat() == 2) {
                ClipboardDataText cbText = (ClipboardDataText) data;
                CharSequence text = cbText.GetText();
                SpenObjectTextBox textObject = new SpenObjectTextBox();
                textObject.setText(text.toString());

                if (mCompletePasteListener != null) {
                    mCompletePasteListener.onCompletePasteListener(textObject, ObjectConfigSpec.ObjectType.TYPE_TEXT_BASIC);
                }
            } else if (data.GetFomat() == 4) {
                ClipboardDataHTMLFragment cbHtml = (ClipboardDataHTMLFragment) data;

                // The fragment string is kept in fields, and split reduces it to the src values of
                // its img tags, e.g. <p><img src="a"><img src="b"> gives {a, b}.
                mHTMLUri = cbHtml.GetHTMLFragment().toString();
                mHTMLtext = cbHtml.getText();
                mSplit = split(mHTMLUri, "><img");
                mCompletePasteListener.onCompletePasteListner(mHTMLtext, mSplit);
            }
        }
    }

    public void CopyToClipboard(String string) {
        ClipboardDataText text = new ClipboardDataText();
        text.SetText(string);
        mClipboardExManager.setData(mContext, text);
    }

    /**
     * Starts an asynchronous request whose result arrives through mPasteToClipboardEvent, not as a
     * return value; ALL_FORMAT asks the service for code 1 and ONLY_IMAGE for code 3.
     */
    public void pasteToClipboard(int format) {
        if (format == ALL_FORMAT) {
            mClipboardExManager.getData(mContext, 1,
                    mPasteToClipboardEvent);
        } else if (format == ONLY_IMAGE) {
            mClipboardExManager.getData(mContext, 3,
                    mPasteToClipboardEvent);
        } else if (format == ONLY_TEXT) {
            mClipboardExManager.getData(mContext, 2,
                    mPasteToClipboardEvent);
        }
    }

    public void pasteToClipboardText() {
        mClipboardExManager.getData(mContext, 2,
                mPasteToClipboardEvent);
    }

    /**
     * Reads the first clipped string synchronously when text data exists; returns null when there
     * is no text data or the list is null or empty.
     */
    public String getPasteString() {
        if (mClipboardExManager.hasDataOf(2) == true
                && mClipboardExManager.getClipedStrings(0, 0) != null
                && mClipboardExManager.getClipedStrings(0, 0).size() > 0) {
            return (String) mClipboardExManager.getClipedStrings(0, 0).get(0);
        } else {
            return null;
        }

    }

    /**
     * Code 1 is the same code that pasteToClipboard requests for ALL_FORMAT.
     */
    public boolean isClipboardEmpty() {
        return !mClipboardExManager.hasDataOf(1);


    }

    public boolean isShow() {
        return mClipboardExManager != null ? mClipboardExManager.isShowing() : false;

    }

    public void dismissDialog() {
        if (mClipboardExManager != null) {
            mClipboardExManager.dismissUIDataDialog();
        }
    }

    /**
     * Clipboard service callback exposed through the Stub binder returned by asBinder; calls
     * arrive on a binder thread and are moved to the Handler before any note object is touched.
     */
    private class PasteToClipboardEvent implements IClipboardDataPasteEvent {
        private final Handler mHandler;

        private final IClipboardDataPasteEvent.Stub mBinder = new IClipboardDataPasteEvent.Stub() {
            public void onClipboardDataPaste(final ClipboardData data) {
                PasteToClipboardEvent.this.onClipboardDataPaste(data);
            }
        };

        public PasteToClipboardEvent(Handler handler) {
            mHandler = handler;
        }

        /**
         * doPasteAction runs 400 ms after the callback on the Handler's thread, so the listener is
         * never called on the binder thread.
         */
        public void onClipboardDataPaste(final ClipboardData data) {
            mHandler.post(new Runnable() {
                public void run() {
                }
            });

            mHandler.postDelayed(new Runnable() {
                public void run() {
                    doPasteAction(data);
                }
            }, 400);
        }
        public IBinder asBinder() {
            return mBinder;

        }
    }

    /**
     * Splits src on each del and returns the trimmed src attribute values found in the pieces,
     * dropping pieces that have no value or an empty one.
     */
    private String[] split(String src, String del) {
        String[] ret;
        int cntToken = 0;
        int iSrc = 0; // index at src
        int iDel = 0; // index at del
        /* count token */
        do {
            // The search starts at index 1, so a delimiter at the very start of src is not
            // counted; n delimiters after that give n + 1 tokens, and a string with none, even an
            // empty one, gives one token.
            cntToken++;
            iSrc++;
            iSrc = src.indexOf(del, iSrc);
        } while (iSrc != -1);

        ret = new String[cntToken];
        iSrc = 0;
        iDel = 0;

        for (int i = 0; i < cntToken; i++) {
            iDel = src.indexOf(del, iSrc);
            if (iDel == -1) {
                ret[i] = src.substring(iSrc).trim();
            } else {
                ret[i] = src.substring(iSrc, iDel).trim();
            }

            // Each later token starts one character into the delimiter, so with del "><img" it
            // begins at <img and keeps its src attribute; after the last token iDel is -1, but the
            // loop has ended.
            iSrc = iDel + 1;
        }

        /* collect the src attribute of each token */
        int uriPos = 0;
        int endPos = 0;
        ArrayList<String> HTMLUri = new ArrayList<String>();
        for (int i = 0; i < cntToken; i++) {
            // The value runs from just past src=" (5 characters) up to the next quote; a token
            // with no attribute or no closing quote is skipped.
            uriPos = ret[i].indexOf("src=\"", 0);
            endPos = ret[i].indexOf("\"", uriPos + 5);
            if (uriPos != -1 && endPos != -1) {
                String HTML = ret[i].substring(uriPos + 5, endPos).trim();
                if (HTML != null && HTML.length() > 0) {
                    HTMLUri.add(HTML);
                }
            }
        }
        // Copies the collected values into an array in the order they appear; the result is empty
        // when no img had a src value.
        String[] outHTML = new String[HTMLUri.size()];
        int k = 0;
        for (String out : HTMLUri) {
            outHTML[k++] = out;
        }
        return outHTML;
    }
}
