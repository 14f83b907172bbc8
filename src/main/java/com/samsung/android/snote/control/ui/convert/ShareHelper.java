/*
 * Starts Android share and print intents for exported files. share either sends the joined paths
 * as text (type 12) or sends one URI or up to 100 URIs as streams, with a MIME type chosen from
 * the content type, and opens a chooser. print sends the print cache folder to a mobile print app
 * and, if that activity is missing, starts another activity with that app's package name.
 */
package com.samsung.android.snote.control.ui.convert;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.fileconverter.FileConverter;
import com.samsung.android.snote.control.core.fileconverter.PrintCachePaths;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.util.ArrayList;

public final class ShareHelper
{
	private final Context context;

	public ShareHelper(Context context2)
	{
		context = context2;
	}

	public final void share(int contentType, ArrayList<String> filePaths)
	{
		// A null context makes share do nothing.
		if (null != context)
		{
			Intent sendIntent = null;
			if (12 == contentType)
			{
				sendIntent = new Intent(Intent.ACTION_SEND);
				String sendText = FileConverter.joinPaths(filePaths);
				// Text longer than 8500 characters is cut to its first 8500 and the user is told
				// by a toast.
				if (null != sendText && sendText.length() > 8500)
				{
					sendText = sendText.substring(0, 8500);
					Toast.makeText(context, context.getString(R.string.string_the_maximum_number_of_characters_exceeded, 8500), Toast.LENGTH_LONG).show();
				}
				sendIntent.putExtra(Intent.EXTRA_TEXT, sendText);
			}
			else
			{
				ArrayList<Uri> uriList = FileConverter.toUris(filePaths);

				// If toUris returns null, no intent is built and nothing is shared.
				if (null != uriList)
				{
					if (filePaths.size() > 1)
					{
						sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
						// Only uriList is trimmed; filePaths keeps its full size.
						limitItems(contentType, filePaths, uriList);
						sendIntent.putExtra(Intent.EXTRA_STREAM, uriList);
					}
					else
					{
						sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.putExtra(Intent.EXTRA_STREAM, uriList.get(0));
					}
				}
			}
			if (sendIntent != null)
			{
				// Types 10, 11, 12, 13 and 14 map to image, PDF, text, spd and 3gpp audio; any
				// other value leaves the type null.
				sendIntent.setType((12 == contentType) ? "text/plain" : (10 == contentType) ? "image/*" : (11 == contentType) ? "application/pdf" : (13 == contentType) ? "application/spd"
						: (14 == contentType) ? "audio/3gpp" : null);

				sendIntent.putExtra("theme", 2);
				sendIntent.addCategory(Intent.CATEGORY_DEFAULT);

				String message = context.getResources().getString(R.string.string_share_via);
				context.startActivity(Intent.createChooser(sendIntent, message));
			}
		}
	}

	public final void print(String subject)
	{
		// The whole cache directory is sent, not one file. It is created if missing, and the
		// intent is sent only if the directory exists afterwards.
		File file = new File(PrintCachePaths.printCacheDir);
		String title = context.getResources().getString(R.string.string_s_note);

		if (file != null && !file.isDirectory())
		{
            if (!file.mkdirs())
            {
                Logger.error(this, "Could not create directories!");
            }
		}

		if (file != null && file.exists())
		{
			Intent sendIntent = new Intent("com.sec.android.app.mobileprint.PRINT");
			sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			sendIntent.putExtra(Intent.EXTRA_TITLE, title);

			if (subject != null)
			{
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			}
			try
			{
				context.startActivity(sendIntent);
			}
			catch (final ActivityNotFoundException e)
			{
				Intent intent = new Intent();
				intent.setClassName("com.sec.android.app.popupuireceiver", "com.sec.android.app.popupuireceiver.DisableApp");
				intent.putExtra("app_package_name", "com.sec.android.app.mobileprint");
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Keeps the first 100 URIs by removing index 100 repeatedly; with 130 paths it removes 30. The
	 * count comes from filePaths, so uriList must be as long as filePaths. The two branches differ
	 * only in the toast: images for type 10, files otherwise.
	 */
	private void limitItems(int contentType, ArrayList<String> filePaths, ArrayList<Uri> uriList)
	{
		if (10 == contentType)
		{
			if (filePaths.size() > 100)
			{
				int removeCount = filePaths.size() - 100;
				for (int i = 0; i < removeCount; i++)
				{
					uriList.remove(100);
				}
				Toast.makeText(context, context.getString(R.string.string_the_maximum_number_of_images_exceeded, 100), Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			if (filePaths.size() > 100)
			{
				int removeCount = filePaths.size() - 100;
				for (int i = 0; i < removeCount; i++)
				{
					uriList.remove(100);
				}
				Toast.makeText(context, context.getString(R.string.string_the_maximum_number_of_files_exceeded, 100), Toast.LENGTH_LONG).show();
			}
		}
	}
}
