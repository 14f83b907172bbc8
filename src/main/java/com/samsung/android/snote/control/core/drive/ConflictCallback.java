/*
 * Gets the conflicting sync items and their titles when upload or download preparation returns
 * nonzero.
 */
package com.samsung.android.snote.control.core.drive;

import java.util.ArrayList;

public interface ConflictCallback {
	void onConflictsResolved(ArrayList<SyncItem> items, ArrayList<String> titles, boolean multiple);
}
