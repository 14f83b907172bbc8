/*
 * Turns the group tree from a layout analysis into at most two flat groups: one holding the text
 * strokes and one holding all other strokes. Each group is a sorted list of stroke indices paired
 * with its type. The constructor walks the root's direct children, sends each child's strokes by
 * its label, and then appends the text group before the non-text group, skipping either one if it
 * is empty. The two parallel lists are the only state, and every getter indexes them by the same
 * group id.
 */
package com.samsung.android.sdk.handwriting.document.impl;

import com.samsung.android.sdk.handwriting.document.DocumentAnalyzer;
import com.samsung.android.sdk.handwriting.document.impl.tools.Group;
import com.samsung.android.sdk.handwriting.document.impl.tools.Group$GroupType;
import com.samsung.android.sdk.handwriting.document.interfaces.DocumentAnalyzerInterface;

import java.util.ArrayList;
import java.util.Collections;

public class DocumentAnalyzerLib$ResultImpl implements DocumentAnalyzerInterface.ResultInterface {

    /**
     * Kept in step with groupTypeList, so entry i of each list describes the same group.
     */
    private ArrayList<ArrayList<Integer>> groupStrokesList = new ArrayList<ArrayList<Integer>>();
    private ArrayList<DocumentAnalyzer.GroupType> groupTypeList = new ArrayList<DocumentAnalyzer.GroupType>();

    /**
     * Leaves both lists empty so getGroupCount returns 0; DocumentAnalyzerLib uses this when
     * analysis fails.
     */
    DocumentAnalyzerLib$ResultImpl() {
    }
    
    public DocumentAnalyzerLib$ResultImpl(Group group) {
        this();
        ArrayList<Integer> textStrokes = new ArrayList<Integer>();           
        ArrayList<Integer> nonTextStrokes = new ArrayList<Integer>();            
        int countChild = group.getChildCount();
        int count = 0;
        for (int i = 0; i < countChild; i++) {
            Group child = group.getChild(i);
            if (child != null) {               
              count += child.getStrokeCount();
            }
        }

        for (int i = 0; i < countChild; i++) {
           Group child = group.getChild(i);
            if (child != null) {
                ArrayList<Integer> currentStrokes = null;    
                // Any label other than GT_TEXT counts as non-text.
                if(child.getLabel() == Group$GroupType.GT_TEXT){
                  currentStrokes = textStrokes;
                }
                else
                {currentStrokes = nonTextStrokes;                           
                }
                int strokeCount = child.getStrokeCount();
                for (int j = 0; j < strokeCount; j++) {
                    currentStrokes.add(child.getStroke(j));
                }
            }
        }
        
        // Text is appended first, so when both groups exist TEXT is id 0 and NON_TEXT is id 1. For
        // example, children with text strokes [5,2], non-text [3] and text [1] give TEXT [1,2,5]
        // and NON_TEXT [3]. With no text strokes, NON_TEXT becomes id 0.
        if(!textStrokes.isEmpty())
        {
         groupTypeList.add(DocumentAnalyzer.GroupType.TEXT);
         Collections.sort(textStrokes);
         groupStrokesList.add(textStrokes);
        }    
        if(!nonTextStrokes.isEmpty())
        {
          groupTypeList.add(DocumentAnalyzer.GroupType.NON_TEXT);           
          Collections.sort(nonTextStrokes);
          groupStrokesList.add(nonTextStrokes);
        }
    }
    
    @Override
    public int getGroupCount() {
        return groupStrokesList.size();
    }

    @Override
    public DocumentAnalyzer.GroupType getGroupType(int groupId) {
        return groupTypeList.get(groupId);
    }

    @Override
    public ArrayList<Integer> getGroupStrokes(int groupId) {
        // Returns the stored list itself, so a caller's changes alter this result; an id outside 0
        // to getGroupCount()-1 throws IndexOutOfBoundsException.
        return groupStrokesList.get(groupId);
    }

}
