package com.samsung.android.snote.control.core.search.stroke;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.RemoteException;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.search.SearcherConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class StrokeManager {
	private static final String TAG = StrokeManager.class.getSimpleName();
	private final Context mContext;

	public StrokeManager(Context context) {
		mContext = context;
	}

	/**
	 * Get the stroke object list in spen page document. <br>
	 * The stroke list from this method will be changed to indexing or searching
	 * stroke.
	 * 
	 * @param pageDoc
	 *            Spen page document
	 * @param isIndexing
	 *            If the value is "true", you can get stroke list for indexing.
	 *            Otherwise, you can get stroke list for searching.
	 * @return stroke list
	 */
	public ArrayList<SpenObjectBase> getStrokeList(final SpenPageDoc pageDoc, boolean isIndexing) {
		if (isIndexing) {
			return getStrokeList(pageDoc);
		} else {
			return getStrokeListForSearch(pageDoc);
		}
	}

	private ArrayList<SpenObjectBase> getStrokeList(final SpenPageDoc pageDoc) {
		final ArrayList<SpenObjectBase> originalList = pageDoc.getObjectList();
		final ArrayList<SpenObjectBase> strokeList = new ArrayList<SpenObjectBase>();

		for (SpenObjectBase object : originalList) {
			if (object instanceof SpenObjectStroke) {
				strokeList.add(object);
			}
		}
		return strokeList;
	}

	/**
	 * Get stroke list which is not included in indexed stroke list associated
	 * with the input pageDoc.
	 * 
	 * @param pageDoc
	 *            Spen page document
	 * @return stroke object list
	 */
	private ArrayList<SpenObjectBase> getStrokeListForSearch(final SpenPageDoc pageDoc) {
		if (pageDoc == null) {
			Log.e(TAG, "getStrokeList(): pageDoc is null");
			return null;
		}

		final ArrayList<SpenObjectBase> originalList = getStrokeList(pageDoc);
		final ArrayList<SpenObjectBase> strokeList = new ArrayList<SpenObjectBase>();

		Cursor cursor = null;
		ArrayList<Integer> infoList = null;
		final ContentResolver resolver = mContext.getContentResolver();
		ContentProviderClient client = resolver.acquireContentProviderClient("samsung.strokesearch.provider.snote");
		try {
			String sid = pageDoc.getId();
			String where = "page_id=?";
			cursor = client.query(SearcherConfig.URI_SNOTE_OPTIMIZER_INFO, null, where, new String[] { sid }, null);
			if (cursor != null && cursor.moveToFirst()) {
				final byte[] rawinfoList = cursor.getBlob(0);
				infoList = (ArrayList<Integer>) toObject(rawinfoList);
			}
		} catch (RemoteException e) {
			Log.w(TAG, e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			if (client != null)
				client.release();
		}

		int size;
		if (infoList == null || infoList.isEmpty()) {
			return originalList;
		} else {
			size = originalList.size();
			for (int i = 0; i < size; i++) {
				if (!infoList.contains(i)) {
					strokeList.add(originalList.get(i));
				}
			}
		}
		return strokeList;
	}

	/**
	 * Byte 형태의 데이터를 Object형태로 변경한다.
	 * 
	 * @param bytes
	 *            변환 대상 byte 배열
	 */
	public static Object toObject(byte[] bytes) {
		Object object = null;
		if (bytes != null) {
			try {
				ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
				ObjectInput in = new ObjectInputStream(bis);
				object = in.readObject();
				in.close();
				bis.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		return object;
	}
}
