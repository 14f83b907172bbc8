/*
 * Dispatches numbered messages to the popup held in the handler's reference, and skips every
 * message once that reference yields null. Codes 1 to 4 call the popup's show, hide, dismiss and
 * thumbnails-ready methods. Code 5 opens a note at the index in arg1 with the path in obj.
 */
package com.samsung.android.snote.control.ui.filemanager.airview;

import android.os.Looper;
import android.os.Message;

import com.samsung.android.snote.control.core.filemanager.WeakReferenceHandler;

final class ThumbnailHandler extends WeakReferenceHandler<AirViewPopup>
{
	public ThumbnailHandler(AirViewPopup r)
	{
		super(r);
	}

	public ThumbnailHandler(AirViewPopup r, Looper l)
	{
		super(r, l);
	}

	@Override
	public final void handleMessage(Message msg)
	{
		AirViewPopup tPopup = reference.get();
		if (tPopup != null)
		{
			switch (msg.what)
			{
				case 1:
					tPopup.onShowRequested();
					break;

				case 2:
					tPopup.onHideRequested();
					break;

				case 3:
					tPopup.onDismissRequested();
					break;

				case 4:
					tPopup.onThumbnailsReady();
					break;

				case 5:
					int tIndex = msg.arg1;
					String tPushPath = (String) msg.obj;
					// A code 5 message without a path string is dropped, and unknown codes are
					// ignored.
					if (tPushPath != null)
					{
						tPopup.openNote(tIndex, tPushPath);
					}
					break;
			}
		}
	}
}
