/*
 * Sorting Drive files with this puts the most recently modified first; equal timestamps compare as
 * 0.
 */
package com.samsung.android.snote.control.core.drive;

import com.google.api.services.drive.model.File;

import java.util.Comparator;

// Orders files by modification date, newest first.
final class ModifiedDateComparator implements Comparator {
	ModifiedDateComparator() {
	}

	public final int compare(Object obj, Object other) {
		File file = (File) obj;
		File otherFile = (File) other;
		long value = file.getModifiedDate().getValue();
		long otherValue = otherFile.getModifiedDate().getValue();
		// E.g. timestamps 2000 and 1000 return -1, placing the first file earlier.
		if (value > otherValue) {
			return -1;
		}
		return value < otherValue ? 1 : 0;
	}
}
