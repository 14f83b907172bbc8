/*
 * Acts on the user's answer in the duplicate-name dialog that PdfExporter.convertNext shows. The
 * checkbox state becomes applyToAll, so later files reuse this answer without asking again.
 * Replace removes the clashing PDF (here only for flat exports) and converts the head file with
 * the replace flag set. Rename converts it with the flag cleared. Cancel, any other button, or an
 * empty queue ends the export as stopped.
 */
package com.samsung.android.snote.control.ui.convert;

import android.content.DialogInterface;
import com.samsung.android.snote.control.ui.dialog.DuplicationResultListener;

final class OverwriteChoiceListener implements DuplicationResultListener
{
	final PdfExporter owner;

	OverwriteChoiceListener(PdfExporter pdfExporter)
	{
		owner = pdfExporter;
	}

	@Override
	public final void onResult(int result, boolean isChecked)
	{
		owner.applyToAll = isChecked;
		switch (result)
		{
		case DialogInterface.BUTTON_POSITIVE:
			if (owner.files.size() > 0)
			{
				// renameSelected is the value convertNext reuses while applyToAll is set; true
				// here means replace, because it is passed on as the core task's replace flag.
				owner.renameSelected = true;
				// A folder-tree export deletes the clashing PDF in its subfolder during the conversion.
				if (owner.sourceRoot == null)
				{
					owner.converter.deleteExtensionFile(owner.files.get(0), owner.outputPath, owner.extension);
				}
				owner.convertFile(owner.files.get(0), true);
			}
			else
			{
				owner.finishExport(true);
			}
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			if (owner.files.size() > 0)
			{
				owner.renameSelected = false;
				owner.convertFile(owner.files.get(0), false);
			}
			else
			{
				owner.finishExport(true);
			}
			break;
		case DialogInterface.BUTTON_NEUTRAL:
		default:
			owner.finishExport(true);
			break;
		}
	}
}
