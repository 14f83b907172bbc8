/*
 * Reads note metadata lists for the widget. Each static method builds a selection and a sort order
 * with NoteSqlBuilder and returns DbManager.queryRecords' list as is.
 */
package com.samsung.android.snote.control.ui.widget;

import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.util.ArrayList;

/**
 * Widget Data Store
 */
public final class WidgetDataStore {

	/**
	 * 일반노트 노트 정보 읽어오기
	 * @return item list
	 */
	public static ArrayList<NoteMeta> getNoteItems() {
		// The selection is built from the app's note data directory path. The sort arguments match
		// getQuickNoteItems, so both lists are ordered the same way.
		return DbManager.queryRecords(SNoteApp.getInstance(),
				NoteSqlBuilder.buildSimpleSelection(42, new String[]{CommonUtils.snoteDataDir}),
				NoteSqlBuilder.buildSortOrder(1, 0, 0));
	}

	/**
	 * 간편노트 노트 정보 읽어오기
	 * @return item list
	 */
	public static ArrayList<NoteMeta> getQuickNoteItems() {
		// The query has the same shape as getNoteItems, but the selection is built from the
		// literal "Quick Note" rather than a directory.
		return DbManager.queryRecords(SNoteApp.getInstance(),
				NoteSqlBuilder.buildSimpleSelection(20, new String[]{"Quick Note"}),
				NoteSqlBuilder.buildSortOrder(1, 0, 0));
	}

}
