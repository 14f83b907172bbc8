/*
 * Wraps one modal, non-cancelable ProgressDialog with fixed text. It is created on show() and
 * dropped on hide(), so repeated show() calls never stack dialogs.
 */
package com.samsung.android.snote.control.ui.fileconverter;

import android.app.ProgressDialog;
import android.content.Context;

import com.samsung.android.snote.control.core.common.Log;

public class IngPopup
{
	private final Context		mContext;
	private final String		mPopupText;
	private ProgressDialog	mIngDialog	= null;

	public IngPopup(Context context, String popupText)
	{
		mContext = context;
		mPopupText = popupText;
	}

	public void show()
	{
		if (mIngDialog == null)
		{
			mIngDialog = new ProgressDialog(mContext);
			mIngDialog.setMessage(mPopupText);
			mIngDialog.setCanceledOnTouchOutside(false);
			mIngDialog.setCancelable(false);
			mIngDialog.show();
		}
	}

	public void hide()
	{
		if (mIngDialog != null && mIngDialog.isShowing())
		{
			try
			{
				mIngDialog.dismiss();
			}
			catch (Exception e)
			{
				Log.e(this, "IngPopup mIngDialog.dismiss() fail.");
			}
			mIngDialog = null;
		}
	}
}
