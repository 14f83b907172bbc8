package com.samsung.android.snote.library.recognition.search.data;

import android.graphics.RectF;

import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;

/**
 * 	A data object to hold information that is used for indexing.
 *
 */
public final class NoteIndexData implements Cloneable {

	/** A collection of x values; each float array represents a stroke */
	protected ArrayList<float[]> xPoints = new ArrayList<float[]>();
	/** A collection of y values; each float array represents a stroke */
	protected ArrayList<float[]> yPoints = new ArrayList<float[]>();
	/** A collection of symbol ids */
	protected ArrayList<Integer> symbolIds = new ArrayList<Integer>();
	/** A collection of symbol info ids */
	protected ArrayList<Integer> symbolInfoIds = new ArrayList<Integer>();
	/** A collection of symbols. */
	protected ArrayList<String> symbols = new ArrayList<String>();
	/** This note is for which recognizable language */
	protected String language;
	/** Unique id of the note */
	protected String noteId;
	/** Unique id of the page */
	protected String pageId;
	/** The file path of the note */
	protected String notePath;
	/** Authority of the content provider this data is written to */
	protected String authority;
	
	/**
	 * Clears the stroke and symbol collections and the ids.
	 */
	public final void clear() {
		// After clear() every collection is null, so addSymbol, addSymbolIds, getStrokeCount,
		// getBounds and clone throw until a new object is used.
		if (xPoints != null) {
			xPoints.clear();
			xPoints = null;
		}
		
		if (yPoints != null) {
			yPoints.clear();
			yPoints = null;
		}
		
		if (symbolIds != null) {
			symbolIds.clear();
			symbolIds = null;
		}
		
		if (symbolInfoIds != null) {
			symbolInfoIds.clear();
			symbolInfoIds = null;
		}
		
		if (symbols != null) {
			symbols.clear();
			symbols = null;
		}
		
		// Language and authority are kept; only the path and ids are reset.
		notePath = null;
		noteId = null;
		pageId = null;
	}
	
	/**
	 * Adds stroke x and y values (one pair per call).
	 * 
	 * @param xs
	 *            The collection of x values
	 * @param ys
	 *            The collection of y values
	 */
	public final void addStroke(float[] xs, float[] ys) {
		// Strokes added after clear() are silently dropped rather than throwing.
		final boolean validEntry = xPoints != null && yPoints != null;
		if (validEntry) {
			xPoints.add(xs);
			yPoints.add(ys);
		}
	}
	
	/**
	 * Adds symbol information.
	 */
	public final void addSymbol(String symbol) {
		// Unlike addStroke, this has no null guard and throws after clear().
		symbols.add(symbol);
	}
	
	/**
	 * Adds symbol ids.
	 * 
	 * @param ids
	 *            The symbol ids to add
	 */
	public final void addSymbolIds(ArrayList<Integer> ids) {
		symbolIds.addAll(ids);
	}
	
	/**
	 * Sets the language for the index action.
	 * 
	 * @param lang
	 *            The language to use for indexing
	 */
	public final void setLanguage(String lang) {
		language = lang;
	}
	
	/**
	 * Sets the authority for the index action.
	 * 
	 * @param auth
	 *            The content provider authority
	 */
	public final void setAuthority(String auth) {
		authority = auth;
	}
	
	/**
	 * Gets the language of this data object
	 */
	public final String getLanguage() {
		return language;
	}
	
	/**
	 * Gets the URI authority.
	 */
	public final String getAuthority() {
		return authority;
	}
	
	/**
	 * Gets how many strokes contained in this data object.
	 */
	public final int getStrokeCount() {
		// Counts x arrays only; addStroke keeps x and y lists the same length.
		return xPoints.size();
	}
	
	/**
	 * Gets the symbol id collection.
	 */
	public final ArrayList<Integer> getSymbolIds() {
		return symbolIds;
	}
	
	/**
	 * Gets the symbolInfoIds collection.
	 */
	public final ArrayList<Integer> getSymbolInfoIds() {
		return symbolInfoIds;
	}
	
	/**
	 * Gets the symbol collection.
	 */
	public final ArrayList<String> getSymbols() {
		return symbols;
	}
	
	/**
	 * Gets the collection of x points.
	 */
	public final ArrayList<float[]> getXPoints() {
		return xPoints;
	}
	
	/**
	 * Gets the collection of y points.
	 */
	public final ArrayList<float[]> getYPoints() {
		return yPoints;
	}
	
	/**
	 * Gets the bounds for all the strokes in this data object.
	 */
	public final ArrayList<RectF> getBounds() {
		final ArrayList<RectF> bounds = new ArrayList<RectF>();
		
		float[] x;
		float[] y;
		RectF rect;
		// Assumes yPoints has at least as many entries as xPoints and each y array is as long as
		// its x array.
		for (int i = 0, len = xPoints.size(); i < len; i++) {
			x = xPoints.get(i);
			y = yPoints.get(i);
			rect = new RectF();
			for (int index = 0; index < x.length; index++) {
				// A stroke with no points yields an empty RectF. The first point gets a one-unit
				// rect, because a zero-size rect stays empty and union would otherwise never grow
				// it. Example: point (3,4) gives (3,4,4,5).
				if (rect.isEmpty()) {
					rect.set(x[index], y[index], x[index] + 1, y[index] + 1);
				} else {
					rect.union(x[index], y[index]);
				}
			}
			bounds.add(rect);
		}
		return bounds;
	}
	
	/**
	 * Returns the note path
	 */
	public final String getNotePath() {
		return notePath;
	}
	
	/**
	 * Returns the note's id
	 */
	public final String getNoteId() {
		return noteId;
	}
	
	/**
	 * Returns the page's id
	 */
	public final String getPageId() {
		return pageId;
	}
	
	/**
	 * Check if this note has the particular symbolId.
	 */
	public final boolean hasSymbolId(int symbolId) {
		return symbolIds != null && symbolIds.contains(symbolId);
	}
	
	/**
	 * Returns false rather than throwing once clear() has nulled the list.
	 */
	public final boolean hasSymbolInfoId(int symbolInfoId) {
		return symbolInfoIds != null && symbolInfoIds.contains(symbolInfoId);
	}
	
	/**
	 * Sets the ids of this index data object (file path, note id, and page id).
	 * 
	 * @param notePath
	 *            The absolute storage path of this note file
	 * @param noteId
	 *            The unique id of this note file
	 * @param pageId
	 *            The unique id of this page
	 */
	public final void setIds(String notePath, String noteId, String pageId) {
		this.notePath = notePath;
		this.noteId = noteId;
		this.pageId = pageId;
	}
	
	/**
	 * Logs the fields and returns a short description of them.
	 */
	@Override
	public final String toString() {
		Logger.info(this, "authority:", authority);
		Logger.info(this, "note path:", notePath);
		Logger.info(this, "note uuid:", noteId);
		Logger.info(this, "page uuid:", pageId);
		final int strokeCount = xPoints == null ? 0 : xPoints.size();
		Logger.info(this, "stroke count:", strokeCount);
		Logger.info(this, "indexing langauge:", language);
		return "NoteIndexData[authority=" + authority + ", notePath=" + notePath + ", noteId=" + noteId
				+ ", pageId=" + pageId + ", strokeCount=" + strokeCount + ", language=" + language + "]";
	}
	
	@Override
	public final Object clone() {
		NoteIndexData obj = new NoteIndexData();
		Logger.debug(this, "clone() " + this.notePath + "," + this.noteId + "," + this.pageId + "," + this.language + "," + this.authority);
		// Shallow copy: the float arrays are shared with the original. Symbols and ids are not
		// copied and stay as new empty lists.
		obj.xPoints = (ArrayList<float[]>) xPoints.clone();
		obj.yPoints = (ArrayList<float[]>) yPoints.clone();
		// Strings are immutable, so the references are shared; null fields stay null.
		obj.notePath = notePath;
		obj.noteId = noteId;
		obj.pageId = pageId;
		obj.language = language;
		obj.authority = authority;
		return obj;
	}
	
}
