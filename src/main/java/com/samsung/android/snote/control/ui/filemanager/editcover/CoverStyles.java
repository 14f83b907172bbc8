/*
 * Holds one shared CoverColorResolver that CoverGridAdapter reuses.
 */
package com.samsung.android.snote.control.ui.filemanager.editcover;

public final class CoverStyles
{
	public static CoverColorResolver coverStyles = new CoverColorResolver();
}
