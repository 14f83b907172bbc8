/*
 * Turns the pen strokes on note pages into search index entries and writes them through
 * SearchIndexDb. doInBackground picks a path by taskType: given a list of page positions it
 * re-indexes only those pages of one note, otherwise it indexes every page of each note in the id
 * array. Both paths, and the static indexPage, build entries with createPageEntry, which stores
 * each filtered stroke as parallel x and y coordinate arrays. In the two background paths, a page
 * that yields no entry has its index row deleted.
 */
package com.samsung.android.snote.control.core.recognition.search;

import android.content.Context;
import android.graphics.PointF;
import android.os.AsyncTask;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.common.SpenHelper;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.recognition.search.data.NoteSearchEntry;
import com.samsung.android.snote.library.recognition.search.data.StrokeData;
import com.samsung.android.snote.library.recognition.search.index.SearchIndexDb;
import com.samsung.android.snote.library.recognition.utils.VoUtils;

import java.io.File;
import java.util.ArrayList;

public class StrokeSearchTask extends AsyncTask {
    private final boolean ready = false;
    private String noteId;
    private String[] noteIds;
    private boolean update = false;
    
    private final Context context;
    // 0: index pages of one note, 1: index several notes
    private final int taskType;
    
	@Override
	protected Object doInBackground(Object[] arg0) {
		// Only the first argument is read, as the list of page positions to re-index. With no
		// arguments, type 0 falls back to indexNotes.
		ArrayList<Integer>[] params = (ArrayList<Integer>[]) arg0;
        Logger.trace(this, "doInBackground() start " + System.currentTimeMillis() + "ms");
        Logger.info(this, "doInBackground() task type: " + this.taskType);


		if(taskType == 0) {

			if(params.length != 0) {
				ArrayList<Integer> indexes = params[0];
				indexEditedPages(context, indexes);

			} else {

				indexNotes(context);
			}			
		} else if(taskType == 1) {

			indexNotes(context);
		}



		
        
        Logger.trace(this, "doInBackground() done " + System.currentTimeMillis() + "ms");
        return null;
	}

    /**
     * Keeps a single note id, which indexEditedPages opens.
     */
    public StrokeSearchTask(Context context, String noteId, int taskType) {
        super();
        Logger.trace(this, "StrokeSearchTask() create");
        this.context = context;
        this.noteId = noteId;
        this.taskType = 0;

    }
    
    /**
     * Keeps an array of note ids for indexNotes. Because update stays false, indexNotes clears the
     * index and inserts fresh entries.
     */
    public StrokeSearchTask(Context context, String[] noteIds, int taskType) {
        super();
        Logger.trace(this, "StrokeSearchTask() create");
        this.context = context;
        this.noteIds = noteIds;
        this.taskType = 1;
    }

    /**
     * The update flag makes indexNotes upsert each entry instead of resetting the index before
     * inserting.
     */
    public StrokeSearchTask(Context context, String[] noteId, int taskType, boolean update) {
    	super();
    	Logger.trace(this, "StrokeSearchTask() create2");
    	this.context = context;
    	this.noteIds = noteId;
    	this.taskType = 0;
    	this.update = update;
	}

	
    /**
     * Removes every indexed page, independent of any task instance.
     */
    public static void clearIndex(Context context) {    	
        SearchIndexDb.resetIndex(context);
    }
    

    /**
     * Opens the note named by noteId and rebuilds entries only for pages whose position appears in
     * indexes. Positions at or beyond the page count are ignored, and nothing happens if the
     * document cannot be opened. Example: indexes [0, 2] on a three-page note processes pages 0
     * and 2 and leaves page 1 alone.
     */
    private void indexEditedPages(Context context, ArrayList<Integer> indexes) {
        Logger.trace(this, "indexingEditedPages() start " + System.currentTimeMillis() + "ms");
        ArrayList<NoteSearchEntry> entries;

        SpenNoteDoc doc = SpenHelper.createDoc(context, noteId, null, true);

        if (doc != null) {

            int pageCount = doc.getPageCount();
            entries = new ArrayList<NoteSearchEntry>();
            NoteSearchEntry entry = null;
            
            String lang = getAvailableLanguage2(context);
            
            for (int i = 0; i < pageCount; ++i) {
                if(indexes.contains(i)) {
                	
                    entry = createPageEntry(context, doc.getPage(i), doc.getId(), noteId, lang);
                    // A page with no strokes left to index has its old row removed, so the index
                    // keeps no entry for strokes that are gone.
                    if (entry != null) {
                        entries.add(entry);
                    } else {
                        SearchIndexDb.deletePage(context, noteId, doc.getPage(i).getId());
                    }
                }
            }
            
            int num = entries.size();
            
            if (num > 0) {
                NoteSearchEntry[] entryArray = new NoteSearchEntry[num];

                for (int i = 0; i < num; ++i) {
                    entryArray[i] = entries.get(i);
                    // Upsert replaces the page's existing row or adds a new one, leaving the
                    // note's other indexed pages in place.
                    SearchIndexDb.upsertPage(context, entryArray[i]);
                }
            }
            if (doc != null) {
                SpenHelper.closeDoc(doc);
            }

            Logger.trace(this, "indexingEditedPages() done " + System.currentTimeMillis() + "ms");
        }
    }
    
    /**
     * Entries from every page of every note are gathered first and written in one pass at the end.
     * Deletions for empty pages happen at once, inside the loop.
     */
    private void indexNotes(Context context) {
        Logger.trace(this, "indexingOneNote() start " + System.currentTimeMillis() + "ms");
        ArrayList<NoteSearchEntry> entries;

        entries = new ArrayList<NoteSearchEntry>();

        int len = noteIds.length;

        
        for (int i = 0; i < len; ++i) {
        	String noteId = noteIds[i];
        	
            SpenNoteDoc doc = SpenHelper.createDoc(context, noteId, null, true);
            NoteSearchEntry entry = null;

            if (doc != null) {

                int pageCount = doc.getPageCount();

                if (pageCount > 0) {

                    // The language is looked up again for each note that has pages.
                    String lang = getAvailableLanguage2(context);
                    
                    for (int j = 0; j < pageCount; ++j) {
                        entry = createPageEntry(context, doc.getPage(j), doc.getId(), noteId, lang);
                        if (entry != null) {
                            entries.add(entry);
                        } else {
                            SearchIndexDb.deletePage(context, noteId, doc.getPage(j).getId());
                        }
                    }
                }
                if (doc != null) {
                    SpenHelper.closeDoc(doc);
                }
            }
        }
        
        int num = entries.size();
        
        // The index is reset only when at least one entry was built, so if no page has strokes the
        // previous index is kept. Example: two notes with three and two pages, one of them empty,
        // give four entries and one delete. That is followed by a reset and four inserts, or by
        // four upserts when update is set.
        if (num > 0) {
            NoteSearchEntry[] entryArray = new NoteSearchEntry[num];

            if(!update) {
                SearchIndexDb.resetIndex(context);
            }

            for (int i = 0; i < num; ++i) {
                entryArray[i] = entries.get(i);
                if(update) {
                	SearchIndexDb.upsertPage(context, entryArray[i]);
                } else {
                	SearchIndexDb.insertPage(context, entryArray[i]);
                }
                
            }
        }


        Logger.trace(this, "indexingOneNote() done " + System.currentTimeMillis() + "ms");
    }
    
    /**
     * Indexes one page on the calling thread, storing filePath as the entry's file path and the
     * note's id as its note id. A page with no strokes writes nothing and deletes nothing, and the
     * entry is inserted rather than upserted.
     */
    public static void indexPage(Context context, SpenNoteDoc spenNoteDoc, SpenPageDoc spenPageDoc, String filePath) {
        Logger.trace(StrokeSearchTask.class, "indexingPage() start " + System.currentTimeMillis() + "ms");
        NoteSearchEntry entry = null;
        
        String lang = getAvailableLanguage2(context);
        
        entry = createPageEntry(context, spenPageDoc, spenNoteDoc.getId(), filePath, lang);
        
        if (entry != null) {
            SearchIndexDb.insertPage(context, entry);
        }
        
        Logger.trace(StrokeSearchTask.class, "indexingPage() done " + System.currentTimeMillis() + "ms");
    }

    /**
     * A new loader is made per call and asked for the optimized list, which skips the provider
     * query.
     */
    private static NoteSearchEntry createPageEntry(Context context, SpenPageDoc pageInfo, String docId, String filePath, String language) {
        StrokeListLoader strokeListloader = new StrokeListLoader(context);
        NoteSearchEntry entry = new NoteSearchEntry();
        entry.filePath = filePath;
        entry.noteId = docId;
        entry.pageId = pageInfo.getId();
        entry.language = language;
        entry.strokeData = new StrokeData();

        ArrayList<SpenObjectBase> objs = strokeListloader.getStrokes(pageInfo, true);

        // A null or empty stroke list makes the method return null, which the background paths
        // turn into a page delete.
        if (objs != null && objs.size() > 0) {
            for (SpenObjectBase obj : objs) {
				if(obj.hasExtraDataInt("strokeType")) {
					if(obj.getExtraDataInt("strokeType") == 1) {
						continue;

					}				
				} 
                

				// Each object's points are split into parallel arrays, so xCoords and yCoords each
				// gain one array per stroke at the same position. Example: points (1,2), (3,4),
				// (5,6) give x [1, 3, 5] and y [2, 4, 6].
				SpenObjectStroke stroke = (SpenObjectStroke) obj;
                PointF[] pointArr = stroke.getPoints();

                int pointNum = pointArr.length;

                float[] x = new float[pointNum];
                float[] y = new float[pointNum];

                for (int j = 0; j < pointNum; ++j) {
                    x[j] = pointArr[j].x;
                    y[j] = pointArr[j].y;
                }
                
                entry.strokeData.xCoords.add(x);
                entry.strokeData.yCoords.add(y);
            }
        } else {
            entry = null;
        }

        return entry;
    }
    
    /**
     * Uses the handwriting language setting when it is non-empty. Otherwise it checks for a locale
     * folder under /system/VODB: zh_CN first but only when CommonUtils.isChina() is true, then
     * en_US, then en_GB, and null when none exists.
     */
    private static String getAvailableLanguage2(Context context) {
    	String lang = VoUtils.getHandwritingLanguage(context);
    	
    	if(lang == null || lang.isEmpty()) {
    		
    		if(CommonUtils.isChina() && new File("/system/VODB/zh_CN").exists()) {
    			lang = "zh_CN";
    		} else if (new File("/system/VODB/en_US").exists()) {
				Logger.trace(StrokeSearchTask.class, "getAvailableLanguage() en_US");
    			lang = "en_US";
    		} else if (new File("/system/VODB/en_GB").exists()) {
				Logger.trace(StrokeSearchTask.class, "getAvailableLanguage() en_GB");
    			lang = "en_GB";
    		} else {
    			lang = null;
    		}		
			
		}
    	return lang;
		
	}

}
