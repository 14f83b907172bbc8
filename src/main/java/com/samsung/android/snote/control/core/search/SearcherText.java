/*
 * Finds case-insensitive keyword matches in a note's text box objects. getMatchedPages checks each
 * page and asks checkMatchedText whether any text box contains the keyword, giving one flag per
 * page. makeHighlightInfoList walks one page and, for each text box holding the keyword, calls
 * makeHighlightInfo. That method gets one rectangle per occurrence from findTextRect and drops any
 * that do not lie fully inside the page. findTextRect measures character rectangles with
 * SpenTextMeasure, joins them per occurrence and shifts them by the box's position into page
 * coordinates; the constructor keeps no Context.
 */
package com.samsung.android.snote.control.core.search;

import android.content.Context;
import android.graphics.RectF;
import android.os.SystemClock;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenHighlightInfo;
import com.samsung.android.sdk.pen.engine.SpenTextMeasure;
import com.samsung.android.snote.control.core.common.Log;

import java.util.ArrayList;
import java.util.Locale;

public class SearcherText {
	private static final String TAG = SearcherText.class.getSimpleName();

	/**
	 * Constructor
	 */
	public SearcherText(final Context context) {
	}

	/**
	 * Get Page list to be searched, compare in lowercase string
	 * @param keyword the string to be searched, compare in lowercase string
	 * @param noteDoc get a NoteDoc to be searched, specified by searchText
	 * @return boolean[] list of page to be matched with one or more searchText within any of SpenTextBox
	 */
	public boolean[] getMatchedPages(final String keyword, final SpenNoteDoc noteDoc) {
		// 判断该 SpenNoteDoc 中是否存在具有指定搜索文本值的 SpenTextBox 的那页，存放于 boolean[] 下 
		final boolean[] pageMatched = new boolean[noteDoc.getPageCount()] ;
		// A note with zero pages gives an empty array.
		for (int i=0; i<pageMatched.length; i++) {
			final SpenPageDoc pageDoc = noteDoc.getPage(i) ;
			// The check stops at the first matching text box, so each page costs at most one full
			// object scan.
			pageMatched[i] = checkMatchedText(keyword, pageDoc) ;
			Log.i(TAG,(i+1)+" page : "+ (pageMatched[i] ? "matched" : "not matched"));
		}
		return pageMatched ;
	}
	
	/**
	 * Check if a text object matches keyword, checking algorithm compare in lowercase string 
	 * @param keyword the string to be searched, compare in lowercase string
	 * @param pageDoc SpenPageDoc
	 * @return boolean, if a text object matches keyword
	 */
	private boolean checkMatchedText(final String keyword, final SpenPageDoc pageDoc) {
		// 从指定 SDK SpenPageDoc 中，遍历所有对象； 有无存在一个 SDK SpenObjectTextBox 中的 word 匹配指定搜索文本值
		final ArrayList<SpenObjectBase> objectList = pageDoc.getObjectList();
		for (int i=0; i<objectList.size(); i++) {
			final SpenObjectBase object = objectList.get(i) ;
			// type 2: text box object
			if (object.getType() == 2) {
				final SpenObjectTextBox textBox = (SpenObjectTextBox) object;
				final String objectText = textBox.getText();
				// Both sides are lowered with the default locale, so "Cat" matches "cat". Boxes
				// with null text are skipped, and a null keyword throws. An empty keyword matches
				// any box that has text.
				if ((objectText!=null)&&(objectText.toLowerCase(Locale.getDefault()).contains(keyword.toLowerCase(Locale.getDefault()))))
					return true; // if one object matched, return true
			}
		}
		return false; // no object matched
	}
	
	/**
	 * Get SpenHighlightInfoList to be highlighted, search in lowercase string
	 * @param keyword the string to be searched, compare in lowercase string
	 * @param pageDoc SpenPageDoc
	 * @return ArrayList<SpenHighlightInfo> the rectangles' information to highlight all SpenObjectTextBox text which matches searchText
	 */
	public ArrayList<SpenHighlightInfo> makeHighlightInfoList(final String keyword,final SpenPageDoc pageDoc) {
		final ArrayList<SpenHighlightInfo> infoList =new ArrayList<SpenHighlightInfo>();
		// 从整个 SpenPageDoc 中遍历所有的 SpenObjectBase 中的 SpenObjectTextBox 对象，逐对象汇总匹配指定文本值的高亮信息
		final ArrayList<SpenObjectBase> objectList = pageDoc.getObjectList();
		for (int i=0; i<objectList.size(); i++) {
			final SpenObjectBase object = objectList.get(i) ;
			// Filters with instanceof, while checkMatchedText uses the type code; both pick text
			// boxes.
			if (object instanceof SpenObjectTextBox) {
				final SpenObjectTextBox textObject = (SpenObjectTextBox) object;
				final String objectText = textObject.getText();
				if ( objectText != null) {
					// The same containment check as checkMatchedText, so text measuring runs only
					// for boxes that hold at least one match.
					if (objectText.toLowerCase(Locale.getDefault())
								.contains(keyword.toLowerCase(Locale.getDefault()))) {
						final ArrayList<SpenHighlightInfo> innerList = makeHighlightInfo(keyword, textObject, pageDoc);
						infoList.addAll(innerList);
					}
				}
			} 
		}
		return infoList; // matched ArrayList<SpenHighlightInfo>
	}
	
	
	/**
	 * Get SpenHighlightInfoList to be highlighted, compare in lowercase string
	 * @param keyword the string to be searched, compare in lowercase string
	 * @param textObject SpenObjectTextBox will be searched into
	 * @param pageDoc SpenPageDoc whose bounds limit the highlights
	 * @return ArrayList<SpenHighlightInfo> the rectangles' information to highlight this textObject
	 */
	private ArrayList<SpenHighlightInfo> makeHighlightInfo(final String keyword, final SpenObjectTextBox textObject,final SpenPageDoc pageDoc){
		Log.d(TAG, "makeHighlightInfo() start " + SystemClock.currentThreadTimeMillis());
		
		// findTextRect as written always returns a list, possibly empty, so the else branch is the
		// path taken.
		final ArrayList<RectF> rectFList =findTextRect(textObject, keyword);
		if (rectFList == null ) {
			return new ArrayList<SpenHighlightInfo>() ;
		} else {
			final int rectCount = rectFList.size() ;
			final ArrayList<SpenHighlightInfo> spenHighlightInfoList = new ArrayList<SpenHighlightInfo>() ; 
			Log.d(TAG, "makeHighlightInfo() rectCount:" + rectCount);
			
			for ( int j=0; j<rectCount; j++) {
				final RectF rect = rectFList.get(j);
				final int pageWidth = pageDoc.getWidth();
				final int pageHeight = pageDoc.getHeight();
				
				// A rectangle even partly off the page is dropped, not clipped; on a page 800
				// wide, a rect with right 805 is skipped.
				if (rect.left < 0 || rect.top < 0 || rect.right > pageWidth || rect.bottom > pageHeight) {
				} else {
					final SpenHighlightInfo spenHighlightInfo =new SpenHighlightInfo( rect, SearcherConfig.HIGHLIGHT_BORDER_THICKNESS, SearcherConfig.HIGHLIGHT_COLOR);
					spenHighlightInfoList.add(spenHighlightInfo) ;
				}
			}
			Log.d(TAG, "makeHighlightInfo() end " + SystemClock.currentThreadTimeMillis());
			return spenHighlightInfoList ;
		}
	}
	
	/**
	 * Find a SpenObjectTextBox's rect list which matches searchText, compare in lowercase string
	 * @param object SpenObjectTextBox will be searched into
	 * @param keyword search text, compare in lowercase string
	 * @return ArrayList<RectF> the rectangle of each match in page coordinates
	 * @item SpenObjectTextBox#getText(), SpenTextMeasure#setObjectText(SpenObjectTextBox), SpenTextMeasure#getTextRect(int), SpenObjectTextBox#getRect()
	 */
	public ArrayList<RectF> findTextRect(final SpenObjectTextBox object, final String keyword) {
		final ArrayList <RectF> rectList = new ArrayList<RectF>();
		final RectF objectRect = object.getRect();
		// getText must not be null here; makeHighlightInfoList skips boxes whose text is null
		// before this is reached.
		final String objectString = object.getText().toLowerCase(Locale.getDefault());
		final String keywordLower = keyword.toLowerCase(Locale.getDefault());
		int start = 0, len = 0;

		final SpenTextMeasure textUtil = new SpenTextMeasure();
		// The measurer is loaded with the box before the empty-keyword check.
		textUtil.setObjectText(object);

		// an empty keyword would match at the same position forever
		if (keywordLower.isEmpty()) {
			return rectList;
		}

		// The second condition also assigns len. It holds whenever indexOf found a match, so the
		// loop ends when no occurrence remains.
		while ((start = objectString.indexOf(keywordLower, start)) != -1
				&& (start + (len = keywordLower.length())) <= objectString.length()) {
			
			Log.d(TAG, "findTextRect() " + objectString + "," + keywordLower + "," + start + "," + (start + len));
			
			final RectF rect = new RectF();
			RectF temp;

			// Joins the rectangles of the characters from start to start+len-1; characters whose
			// rectangle is null are skipped.
			for (int i = start; i < start + len; i++) {
				temp = textUtil.getTextRect(i);
				if (temp != null) {
					if (i == start) {
						// If the first character has no rectangle, rect stays empty, and union on
						// an empty RectF takes the next character's rectangle.
						rect.set(temp);
					} else {
						rect.union(temp);
					}
				}
			}

			// add object position to translate to page coordinate
			rect.left += objectRect.left;
			// Adds the box's offset; a character span of (10,5,30,20) in a box at (100,200)
			// becomes (110,205,130,220).
			rect.top += objectRect.top;
			rect.right += objectRect.left;
			rect.bottom += objectRect.top;
			rectList.add(rect);

			// Skipping past the whole match means overlapping occurrences are not found: "aa" in
			// "aaa" matches only at index 0.
			start += len;
		}

		return rectList; 
	}

}
