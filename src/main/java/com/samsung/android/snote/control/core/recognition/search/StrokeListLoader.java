/*
 * Picks which strokes of a pen page go into search indexing. getStrokes either returns every page
 * stroke not marked with a strokeType extra of 1, or narrows that filtered list further. The
 * narrowing drops the positions that the stroke search content provider has recorded for the page.
 * Those positions are read from the first column of the provider's optimizer row for the page id,
 * and deserialize turns that blob back into a Java object.
 */
package com.samsung.android.snote.control.core.recognition.search;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.os.RemoteException;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.recognition.search.data.SearchProviderUris;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class StrokeListLoader {

	private static final String TAG = StrokeListLoader.class.getSimpleName();
	private final Context context;
	

	public StrokeListLoader( Context context) {
		this.context = context;
	}

	
	/**
	 * When doOptimizing is true the provider is not consulted at all. When it is false, the result
	 * is null if pageDoc is null.
	 */
	public final ArrayList<SpenObjectBase> getStrokes(SpenPageDoc pageDoc, boolean doOptimizing) {
		if(doOptimizing) {
			return getPageStrokes(pageDoc);			
		} else {
			return getStrokesFromIndex(pageDoc);
		}
	}
	
	// Returns the page's stroke objects, leaving out those whose "strokeType" extra is 1
	private static ArrayList<SpenObjectBase> getPageStrokes(SpenPageDoc doc) {
		ArrayList<SpenObjectBase> strokelList = doc.getObjectList(1);		
		ArrayList<SpenObjectBase> result = new ArrayList<SpenObjectBase>();
		for(SpenObjectBase stroke : strokelList) {				
			// Objects without the extra are kept, so only an explicit value of 1 excludes an
			// object.
			if(stroke.hasExtraDataInt("strokeType")) {
				if(stroke.getExtraDataInt("strokeType") != 1) {
					result.add(stroke);
				}				
			} else {
				result.add(stroke);
			}
		}	
		return result;
	}

	// Returns the page strokes whose indexes are not recorded for the page in the provider
	private ArrayList<SpenObjectBase> getStrokesFromIndex(SpenPageDoc pageDoc) {
		ArrayList<SpenObjectBase> result = null;
		if (pageDoc == null) {
            Logger.d(TAG, "getStrokeList(): pageDoc is null");
			return result;
		}
		
		// Recorded indexes are matched against positions in this filtered list, not in the page's
		// raw object list.
		ArrayList<SpenObjectBase> pageStrokeList = getPageStrokes(pageDoc);
		result = new ArrayList<SpenObjectBase>();
		ArrayList<Integer> recordedIndexList = null;
		
		ContentProviderClient client = context.getContentResolver().acquireContentProviderClient("samsung.strokesearch.provider.snote");
		Cursor oriCursor = null;
		// A RemoteException is only logged, which leaves recordedIndexList null so every filtered
		// stroke is returned. The cursor and the client are released in every case.
		try {
			String[] where = { pageDoc.getId() };
			oriCursor = client.query(SearchProviderUris.OPTIMIZER_INFO_URI, null, 
					"page_id=?", where, null);
			if(oriCursor != null) {
				if(oriCursor.moveToFirst()) {
					recordedIndexList = (ArrayList<Integer>) deserialize(oriCursor.getBlob(0));
				} 
			}
		} catch (RemoteException e) {
            Logger.e(TAG, e.getMessage());
		} finally {
			if (oriCursor != null && !oriCursor.isClosed()) {
				oriCursor.close();
			}
			client.release();
		}

		
		int size = pageStrokeList.size();
		// Example: with five filtered strokes and a recorded list [1, 3], the loop keeps the
		// strokes at positions 0, 2 and 4.
		if(recordedIndexList == null || recordedIndexList.isEmpty()) {
			result = pageStrokeList;

		} else {
			
			for(int i = 0; i < size; ++i) {

				if(!recordedIndexList.contains(i)) {
					SpenObjectBase object = pageStrokeList.get(i);
					result.add(object);
				}				
			}
		}

		return result;
	}
	
	private static Object deserialize(byte[] data) {  
        ByteArrayInputStream bais = null;  
        ObjectInput ois = null;  
        Object o = null;  
        try {  
            // Null data, unreadable bytes and an unknown class all yield null, which the caller
            // treats the same as an empty recorded list.
            if (data != null) {  
                bais = new ByteArrayInputStream(data);  
                ois = new ObjectInputStream(bais);  
                o = ois.readObject();  
                ois.close();
                bais.close();
            }  
        } catch (IOException e) {  
            e.printStackTrace();  
        } catch (ClassNotFoundException e) {  
            e.printStackTrace();  
        } catch (NullPointerException e) {  
            e.printStackTrace();  
        }  
  
        return o;  
    }  


	
}
