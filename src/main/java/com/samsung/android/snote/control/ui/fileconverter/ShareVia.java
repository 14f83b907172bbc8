/*
 * Hands converted output to other apps. sendShareVia builds a share chooser intent from the output
 * list: text for type 12, file URIs for other types, with the MIME type from
 * getMimeTypeFromShareVia. requestPrint clears the print folder and asks ConvertManager to convert
 * a note into it. sendPrint sends that folder to the mobile print app and falls back to a popup
 * activity when that app cannot be started.
 */
package com.samsung.android.snote.control.ui.fileconverter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.fileconverter.ConvertCommon;
import com.samsung.android.snote.control.core.fileconverter.ConvertManager;

import java.io.File;
import java.util.ArrayList;

public class ShareVia
{
	private final Context	mContext;

	public ShareVia(Context context)
	{
		mContext = context;
	}

	// Send Share
	public void sendShareVia(int mConvertedType, ArrayList<String> outputItems)
	{
		Intent intent;

		// Type 12 shares the combined text itself. Text over 8500 characters is cut to its first
		// 8500, so 9000 characters send 8500 and show a toast.
		if (12 == mConvertedType)
		{
			intent = new Intent(Intent.ACTION_SEND);
			String textBody = ConvertManager.getOutputTextResult(outputItems);
			if (textBody != null && textBody.length() > 8500)
			{
				textBody = textBody.substring(0, 8500);
				Toast.makeText(mContext, mContext.getString(R.string.string_maxigum_characters_exceeded, 8500), Toast.LENGTH_SHORT).show();
			}

			intent.putExtra(Intent.EXTRA_TEXT, textBody);
		}
		else
		{
			ArrayList<Uri> uris = ConvertManager.getOutputUriResult(outputItems);
			// More than one item uses ACTION_SEND_MULTIPLE with the URI list; a single item sends
			// uris.get(0) with ACTION_SEND.
			if (outputItems.size() > 1)
			{
				intent = new Intent(Intent.ACTION_SEND_MULTIPLE);

				if (10 == mConvertedType )
				{
					// Removing index 100 over and over trims the list to its first 100 URIs, so
					// 130 items take 30 removals. Image type 10 differs from the other types only
					// in the toast text.
					if (outputItems.size() > 100)
					{
						for (int i = 0; i < (outputItems.size() - 100); i++)
						{
							uris.remove(100);
						}
						Toast.makeText(mContext, mContext.getString(R.string.string_maxigum_images_exceeded, 100), Toast.LENGTH_SHORT).show();
					}

				}
				else
				{
					if (outputItems.size() > 100)
					{
						for (int i = 0; i < (outputItems.size() - 100); i++)
						{
							uris.remove(100);
						}
						Toast.makeText(mContext, mContext.getString(R.string.string_maxigum_files_exceeded, 100), Toast.LENGTH_SHORT).show();
					}
				}

				intent.putExtra(Intent.EXTRA_STREAM, uris);
			}
			else
			{
				intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
			}
		}
		// A type that getMimeTypeFromShareVia does not map leaves the intent type null.
		String mimeType = getMimeTypeFromShareVia(mConvertedType);
		intent.setType(mimeType);

		intent.putExtra("theme", 2);

		intent.addCategory(Intent.CATEGORY_DEFAULT);
		String title = mContext.getResources().getString(R.string.string_share_via);
		mContext.startActivity(Intent.createChooser(intent, title));
	}

	public void sendPrint(String fileName)
	{
		File printFolder = new File(ConvertCommon.PRINT_PATH);
		String title = mContext.getResources().getString(R.string.string_s_note);
		// The folder is created if missing. If mkdirs fails, the exists check below skips
		// printing.
		if (printFolder != null && !printFolder.isDirectory())
		{
			if (!printFolder.mkdirs())
			{
				Log.e(this, "Could not create directories!");
			}
		}

		if (printFolder != null && printFolder.exists())
		{
			final String MOBILE_PRINT_PACKAGE_NAME = "com.sec.android.app.mobileprint";
			final String MOBILE_PRINT_SHARE_ACTION = MOBILE_PRINT_PACKAGE_NAME + ".PRINT";

			Intent intent = new Intent(MOBILE_PRINT_SHARE_ACTION);
			// The whole print folder is passed as the stream, not a single file.
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(printFolder));
			intent.putExtra(Intent.EXTRA_TITLE, title);
			if (null != fileName)
			{
				intent.putExtra(Intent.EXTRA_SUBJECT, fileName);
			}

			try
			{
				mContext.startActivity(intent);
			}
			catch (ActivityNotFoundException e)
			{
				// MobilePrint is not installed or disabled
				intent = new Intent();
				// When the print activity is not found, a popup activity is started with the print
				// package name in app_package_name.
				intent.setClassName("com.sec.android.app.popupuireceiver", "com.sec.android.app.popupuireceiver.DisableApp");
				intent.putExtra("app_package_name", MOBILE_PRINT_PACKAGE_NAME);
				mContext.startActivity(intent);
			}
		}
	}
	
	public void requestPrint(String spdFile, String password, boolean pageNum, ITaskResponse ITaskResponse)
	{
		File printFolder = new File(ConvertCommon.PRINT_PATH);
		ArrayList<String> pathList = new ArrayList<String>();
		pathList.add(spdFile);
		
		// Every entry already in the print folder is deleted first, so the folder that sendPrint
		// later hands on holds only this request's output. Failed deletions are only logged.
		if (printFolder.exists())
		{
			File[] file = printFolder.listFiles();
			if ( file != null)
			{
				for (int i = 0; i < file.length; i++)
				{
					if (file[i].exists())
					{
						if (!file[i].delete())
						{
							Log.e(this, "Could not delete file!");
						}
					}
				}
			}
		}
				
		ConvertManager convertManager = new ConvertManager(mContext);
		convertManager.requestPrint(2, pathList, null, null, ITaskResponse, password, pageNum);
	}
	
	/**
	 * Maps types 10 to 14 to MIME types; any other value returns null.
	 */
	private String getMimeTypeFromShareVia(int convertedType)
	{
		String mimeType = null;
		if (12 == convertedType)
		{
			mimeType = "text/plain";
		}
		else if (10 == convertedType)
		{
			mimeType = "image/*";
		}
		else if (11 == convertedType)
		{
			mimeType = "application/pdf";
		}
		else if (13 == convertedType)
		{
			mimeType = "application/spd";
		}
		else if (14 == convertedType)
		{
			mimeType = "audio/3gpp";
		}

		return mimeType;
	}
}
