/*
 * Handles each step result of an image export run by ExportImageTask, where the first argument is
 * a result code and the second an output path. On code 0 it records the path, drops the finished
 * source from imageFiles and closes its note, then starts the next export or finishes once
 * imageFiles is empty. Any other code dismisses the progress popup, clears applyToAll and reports
 * -1 with a null result to the task's callback.
 */
package com.samsung.android.snote.control.ui.convert;

import com.samsung.android.snote.control.core.init.EventCallback;

final class ConvertResultListener2 implements EventCallback
{
	final ExportImageTask owner;

	ConvertResultListener2(ExportImageTask exportImageTask)
	{
		owner = exportImageTask;
	}

	@Override
	public final void onEvent(Object... eventArgs)
	{
		int resultCode = (Integer) eventArgs[0];
		String filePath = (String) eventArgs[1];

		if (resultCode == 0)
		{
			if (null != filePath)
			{
				owner.selectedPages.add(filePath);
				if (owner.pageNumbers != null)
				{
					// An emptied page list marks the current file as done, so the list is
					// discarded and the head of imageFiles is removed; a non-empty list keeps the
					// same file at the head for the next call.
					if (owner.pageNumbers.size() == 0 && owner.imageFiles != null)
					{
					    owner.pageNumbers.clear();
						owner.pageNumbers = null;
						owner.imageFiles.remove(0);
						owner.imageExporter.closeNote();
					}
				}
				else if (owner.imageFiles != null)
				{
					owner.imageFiles.remove(0);
					owner.imageExporter.closeNote();
				}

			}
			// This step also runs when the path is null, so a step without output still moves on
			// to the next export.
			if (owner.imageFiles != null)
			{
				if (owner.imageFiles.size() > 0)
				{
					// next export call
					owner.startExport();
				}
				else
				{
					owner.finishExport(false); // close
				}
			}
		}
		else
		{
			// report the failure
			owner.progressDialog.dismiss();
			owner.applyToAll = false;
			owner.callback.onEvent(owner.taskType, null, -1, 10);
		}
	}
}
