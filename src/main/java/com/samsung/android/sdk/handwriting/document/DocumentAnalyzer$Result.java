package com.samsung.android.sdk.handwriting.document;

import android.annotation.SuppressLint;

import com.samsung.android.sdk.handwriting.document.interfaces.DocumentAnalyzerInterface;

import java.util.ArrayList;

/**
* Encapsulates the result of document analysis.
*/
public class DocumentAnalyzer$Result {

    private DocumentAnalyzerInterface.ResultInterface mResult;

    /**
     * The result may be null. The getters then report zero groups.
     */
    DocumentAnalyzer$Result(DocumentAnalyzerInterface.ResultInterface result) {
        mResult = result;
    }


    /**
    * @return Total number of groups.
    */
    public int getGroupCount() {
        return mResult == null ? 0 : mResult.getGroupCount();
    }


    /**
     * Returns the type of the given group, or NONE if there is no such group.
     *
     * @param group_id Id of the group.
     * @return Type of the group.
     */

    @SuppressLint("NewApi")
    public DocumentAnalyzer.GroupType getGroupType(int group_id) {
        // Only the upper bound is checked, so a negative group_id is passed through to the engine
        // result.
        return (mResult != null && group_id < mResult.getGroupCount()) ? mResult.getGroupType(group_id)
                                                                       : DocumentAnalyzer.GroupType.NONE;
    }


    /**
    * @param group_id Id of the group.
    * @return List of stroke index corresponding to given group id.
    */
    public ArrayList<Integer> getGroupStrokes(int group_id) {
        // Returns null when group_id is too large or there is no result, unlike getGroupType,
        // which returns NONE.
        return (mResult != null && group_id < mResult.getGroupCount()) ? mResult.getGroupStrokes(group_id) : null;
    }

}
