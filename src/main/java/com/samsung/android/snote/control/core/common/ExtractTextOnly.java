/*
 * Collects the text of the text boxes in a SpenNoteDoc, or in chosen pages of it, into one string
 * ordered top to bottom and left to right. startConvert picks the pages and calls
 * getTextFromNoteDoc, which loads each chosen page's objects and passes the page to
 * getTextFromPageDoc. That method gathers the page's boxes in mObjList, sorts them, and appends
 * their text line by line to mMsgStrBuilder, after which a page loaded here is unloaded. getConvertResult
 * returns the joined text. mMsgStrBuilder is never cleared, so repeated conversions on one
 * instance add to the earlier result.
 */
package com.samsung.android.snote.control.core.common;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The class is designed for extracting text only the text contained on the note screen.<br>
 */
public class ExtractTextOnly {

    /**
     * result type
     */
    public static final int RESULT_TYPE_SUCCESS = 0;

    /**
     * result type : fail mNoteDoc is null.
     */
    public static final int RESULT_TYPE_FAIL_FILE_NOTE_DOC_IS_NULL = 100;

     /**
     * result type : mMsgStrBuilder is empty.
     */
    public static final int RESULT_TYPE_FAIL_TEXT_EMPTY_FROM_CONVERTTEXT = 200;

    private static final String TAG = ExtractTextOnly.class.getSimpleName();


    /**
     * Starts true and becomes false once startConvert gets a page list; nothing sets it back, so a
     * later call with null still filters by whatever is left in mPages.
     */
    private boolean mIsAllPages = true;

    /**
     * text that is extracted from mNoteDoc and put together into one string.
     */
    private StringBuilder mMsgStrBuilder = null;
    private ArrayList<Integer> mPages = null;


    /**
     * Per-page scratch list that is filled, sorted and emptied within one getTextFromPageDoc call.
     */
    private ArrayList<ObjectInfoData> mObjList = null;


    /**
     * ExtractTextOnly
     */
    public ExtractTextOnly() {
        mIsAllPages = true;
        mMsgStrBuilder = new StringBuilder();
        mObjList = new ArrayList<ObjectInfoData>();
    }


    /**
     * startConvert
     * @param noteDoc the noteDoc to be set
     * @param pIndexl the pIndexl to be set
     * @return the result
     */
    public int startConvert(SpenNoteDoc noteDoc, ArrayList<Integer> pIndexl) {

        // A null list means every page. A non-null list, even an empty one, limits the conversion
        // to the listed indexes, so an empty list yields
        // RESULT_TYPE_FAIL_TEXT_EMPTY_FROM_CONVERTTEXT.
        if (pIndexl != null) {
            mIsAllPages = false;
            mPages = pIndexl;
        }

        return this.getTextFromNoteDoc(noteDoc);
    }


    /**
     * @param noteDoc SpenNoteDoc
     * @return int
     */
    private int getTextFromNoteDoc(SpenNoteDoc noteDoc) {

        if (noteDoc == null) {
            Log.e(TAG, "mNoteDoc is null!");
            return RESULT_TYPE_FAIL_FILE_NOTE_DOC_IS_NULL;
        }

        for (int i = 0; i < noteDoc.getPageCount(); ++i) {
            if (this.isConvertPage(i) == true) {

                SpenPageDoc page = noteDoc.getPage(i);

                // Objects are loaded only when not already present; a failed load is printed and
                // the page is still read.
                boolean loadedHere = false;
                if (page.isObjectLoaded() == false) {
                    loadedHere = true;
                    try {
                        page.loadObject();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                this.getTextFromPageDoc(page);

                if (loadedHere) {
                    try {
                        // Runs only for converted pages whose objects were loaded by this call.
                        page.unloadObject();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Checks the whole accumulated builder, so text left from an earlier call on the same
        // instance also counts as success.
        if (mMsgStrBuilder.toString().isEmpty()) {
            return RESULT_TYPE_FAIL_TEXT_EMPTY_FROM_CONVERTTEXT;
        }


        return RESULT_TYPE_SUCCESS;
    }

     /**
     * @param index int
     * @return boolean
     */
    private boolean isConvertPage(int index) {

        // Each match is removed from mPages, which is the caller's own list, so that list shrinks
        // as pages are converted. An index listed twice leaves one copy behind, and indexes at or
        // beyond the page count are never matched.
        if (!mIsAllPages) {

            for (int i = 0; i < mPages.size(); ++i) {
                int number = mPages.get(i);

                if (number == index) {
                    mPages.remove(i);
                    return true;
                }
            }

        } else {
            return true;
        }


        return false;
    }

    /**
     * @param pageDoc SpenPageDoc
     */
    private void getTextFromPageDoc(SpenPageDoc pageDoc) {
        int zOrder = 0;

        for (SpenObjectBase objectBase : pageDoc.getObjectList()) {

            // 2 is the text box object type.
            if (objectBase.getType() == 2) {

                SpenObjectTextBox textBox =  (SpenObjectTextBox) objectBase;

                if (textBox.getType() == 2) {
                    float x = textBox.getRect().left;
                    float y = textBox.getRect().top;
                    String text = textBox.getText();

                    // zOrder counts only the kept boxes, so it records the order in which they
                    // appear in the page's object list.
                    if (text != null) {

                        this.mObjList.add(new ObjectInfoData(x, y, zOrder, text));
                        zOrder += 1;
                    }
                }
            }
        }

        // For example, boxes at (x=40,y=10), (x=5,y=10) and (x=0,y=30) are appended in the order
        // (5,10), (40,10), (0,30).
        CoordinateCompare comp = new CoordinateCompare();
        Collections.sort(mObjList, comp);

        this.extractTextDataFromListObj();

        this.mObjList.clear();
    }

    /**
     * Every text is followed by a newline, the last one included; a box with empty text still adds
     * a newline, which makes the builder non-empty.
     */
    private void extractTextDataFromListObj() {

        for (int i = 0; i < mObjList.size(); ++i) {
            String tempStr = mObjList.get(i).text;
            mMsgStrBuilder.append(tempStr + "\n");
        }
    }

    /**
     * 
     * @return String.
     */
    public String getConvertResult() {
        return mMsgStrBuilder.toString();
    }

    private static class CoordinateCompare implements Serializable, Comparator<ObjectInfoData> {
        private static final long serialVersionUID = 929463164118929895L;

        @Override
        public int compare(ObjectInfoData lhs, ObjectInfoData rhs) {

            int result = 0;

            if (lhs == null || rhs == null) {
                return result;
            }

            if (lhs.y < rhs.y) {
                result = -1;
            } else if (lhs.y > rhs.y) {
                result = 1;
            } else if (lhs.x < rhs.x) {
                result = -1;
            } else if (lhs.x > rhs.x) {
                result = 1;
            } else if (lhs.zOrder < rhs.zOrder) {
                result = 1;
            } else {
                result = -1;
            }

            return result;
        }
    }

    /**
     * Position, list order and text of one text box, as sorted by CoordinateCompare.
     */
    private static class ObjectInfoData {

        public float x = 0;
        public float y = 0;
        public int zOrder = 0;
        public String text = null;

        /**
         * ObjectInfoData
         * @param x float
         * @param y float
         * @param zOrder int
         * @param text String
         */
        public ObjectInfoData(float x, float y, int zOrder, String text) {
            this.x = x;
            this.y = y;
            this.zOrder = zOrder;
            this.text = text;
        }

    }


}
