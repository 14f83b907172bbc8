/*
 * Converts a queue of note files to PDF one at a time, and asks the user what to do when an output
 * name already exists. converting() takes the head of mSpdFileList and runs a duplicate check,
 * unless mType is 0 or an earlier dialog choice applies to all. reqPdfConvert() then removes that
 * head and starts ExtractPDF. Each result comes back through mResponseListener, which records the
 * output and calls converting() again until the list is empty. finish() hides the progress popup
 * and reports the collected outputs and a status code to mListener.
 */
package com.samsung.android.snote.control.ui.fileconverter;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.fileconverter.ConvertUtil;
import com.samsung.android.snote.control.core.fileconverter.ExtractPDF;

import java.io.File;
import java.util.ArrayList;

public class ExportToPdf
{
	/**
	 * Output paths gathered from each successful extraction; finish() reports success only when
	 * this list is non-empty.
	 */
	ArrayList<String>				mOutItems	= null;
	private final int				mType;
	private final String			mCurrentPath;
	/**
	 * This is the caller's own list, not a copy. reqPdfConvert removes its first element for each
	 * file, so the caller sees it emptied.
	 */
	private final ArrayList<String>	mSpdFileList;
	private final ArrayList<Integer>	mPageIndexList;
	/**
	 * The size is taken at construction, so the dialog still knows that several files were
	 * selected after the queue has shrunk. With three files this holds 3, and the multi-file
	 * message with its checkbox is shown even when one file remains.
	 */
	private final int				mSpdFileCount;
	private final Context			mContext;
	private final ConvertUtil		mConvertUtil;
	private final ITaskResponse		mListener;
	private final String			mOutputPath;
	private final String			mExtension	= "pdf";
	private final String			mPassword;
	/**
	 * Set from the dialog checkbox. Once it is true, converting() skips the duplicate check and
	 * reuses mbReplace for every remaining file.
	 */
	private boolean		mbCheck		= false;
	private boolean		mbReplace	= false;
	private final IngPopup	mIngPopup;
	/**
	 * The file being converted now, kept so the failure toast can name it after it has left
	 * mSpdFileList.
	 */
	private String			mCurrentFile = null;
	/**
	 * A null outputPath falls back to Common.EXPORT_PATH, and mCurrentPath stays null, so the
	 * duplicate check uses its three-argument form. mType 1 picks the exporting text for the
	 * popup; any other value picks the loading text.
	 */
	public ExportToPdf(Context context,
			           int type,
					   ArrayList<String> spdFileList,
					   ArrayList<Integer> pageIndexList,
					   String password,
					   String outputPath,
					   ITaskResponse listener)
	{
		mContext = context;
		mType = type;
		mSpdFileList = spdFileList;
		mPageIndexList = pageIndexList;
		mSpdFileCount = mSpdFileList.size();
		mPassword = password;
		if (outputPath == null)
		{
			mOutputPath = Common.EXPORT_PATH;
		}
		else
		{
			mOutputPath = outputPath;
		}
		mListener = listener;
		mCurrentPath = null;
		mOutItems = new ArrayList<String>();
		mConvertUtil = new ConvertUtil(mContext);
		
		if(mType == 1)
		{
			mIngPopup = new IngPopup(mContext, mContext.getString(R.string.string_exporting_dot_dot_dot));
		}
		else
		{
			mIngPopup = new IngPopup(mContext, mContext.getString(R.string.string_loading_dot_dot_dot));
		}
	}

	/**
	 * Same setup as the other constructor, except that path is kept and passed on to
	 * CheckDuplication and ExtractPDF.
	 */
	public ExportToPdf(Context context,
	                   int type,
					   ArrayList<String> spdFileList,
					   ArrayList<Integer> pageIndexList,
					   String password,
					   String outputPath,
					   ITaskResponse listener,
					   String path)

						    {
		mContext = context;
		mType = type;
		mSpdFileList = spdFileList;
		mPageIndexList = pageIndexList;
		mSpdFileCount = mSpdFileList.size();
		mPassword = password;
		if (outputPath == null)
		{
			mOutputPath = Common.EXPORT_PATH;
		}
		else
		{
			mOutputPath = outputPath;
		}
		mListener = listener;
		mCurrentPath = path;
		mOutItems = new ArrayList<String>();
		mConvertUtil = new ConvertUtil(mContext);
		
		if(mType == 1)
		{
			mIngPopup = new IngPopup(mContext, mContext.getString(R.string.string_exporting_dot_dot_dot));
		}
		else
		{
			mIngPopup = new IngPopup(mContext, mContext.getString(R.string.string_loading_dot_dot_dot));
		}
	}
	
	public void converting()
	{
		Log.d(this, "ExportToPdf converting()");
		
		// An empty queue goes straight to finish(false). That reports 0 if outputs were collected,
		// and -1 if none were.
		if (mSpdFileList.size() == 0)
		{
			finish(false); // success
		}
		else if (mbCheck == true)
		{
			reqPdfConvert(mSpdFileList.get(0), mbReplace);
		}
		else
		{
			// If any listed file is missing, a toast is shown and the batch ends without starting
			// a conversion.
			if (mConvertUtil.isFileExist(mSpdFileList) == false)
			{
				Toast.makeText(mContext, mContext.getText(R.string.string_failed), Toast.LENGTH_SHORT).show();
				finish(false);
			}
			else
			{
				boolean isExist = false;
				// When mType is 0 there is never a duplicate check, so the head file converts
				// without a dialog.
				if(mType != 0)
				{
					if (mCurrentPath == null)
					{
						isExist = mConvertUtil.CheckDuplication(mOutputPath, mSpdFileList.get(0), mExtension);
					}
					else
					{
						isExist = mConvertUtil.CheckDuplication(mOutputPath, mSpdFileList.get(0), mExtension, mCurrentPath);
					}
				}
				if (!isExist)
				{
					reqPdfConvert(mSpdFileList.get(0), false);
				}
				else
				{
					// The progress popup is hidden while the dialog waits; reqPdfConvert shows it
					// again.
					mIngPopup.hide();
					
					CheckDuplicationDialog dlg = new CheckDuplicationDialog(mContext, dialogListener);

					dlg.setNegativeBtn(mContext.getString(R.string.string_cancel));
					dlg.setNeutralBtn(mContext.getString(R.string.string_rename));
					dlg.setPositiveBtn(mContext.getString(R.string.string_replace));

					String message;
					if (mSpdFileCount == 1)
					{					
						message = mContext.getString(R.string.string_a_file_with_this_name_already_exists_on_the_device_desc_q);

					}
					else
					{
						dlg.setCheckbox(mContext.getString(R.string.string_apply_to_all_selected_files));
						File file = new File(mSpdFileList.get(0));
						// Drops the last three characters of the name and appends the extension,
						// so "a.xyz" becomes "a.pdf" in the message.
						String fileName = file.getName().substring(0, file.getName().length() - 3);
						fileName += mExtension;
						message = String.format(mContext.getString(R.string.string_file_already_exists_on_the_device), fileName);
					}

					dlg.showDialog(mContext.getString(R.string.string_export), message);
				}
			}
		}
	}

	/**
	 * The head must be removed before extraction starts, because mResponseListener chooses between
	 * continuing and finishing by the size of the remaining list.
	 */
	private void reqPdfConvert(String spdFile, boolean replace)
	{		
		mIngPopup.show();
		
		mCurrentFile = spdFile;
		mSpdFileList.remove(0);
		
		ExtractPDF extractPDF = new ExtractPDF(mContext, mCurrentFile, mPageIndexList, mPassword, mOutputPath, mResponseListener, replace, mCurrentPath);
		extractPDF.startExtractPDF();
	}

	/**
	 * Applies the user's choice to the file still at the head of the list. Cancel, or any other
	 * action, ends the whole batch through finish(true), which reports 1 if nothing has been
	 * produced yet.
	 */
	private final CheckDuplicationDialog.OnDuplicationCheckListener dialogListener = new CheckDuplicationDialog.OnDuplicationCheckListener()
	{
		@Override
		public void OnFinishDuplicationCheck(int action, boolean isCheck)
		{
			mbCheck = isCheck;
			if (action == Dialog.BUTTON_NEGATIVE)
			{
				finish(true);
			}
			else if (action == Dialog.BUTTON_NEUTRAL)
			{
				mbReplace = false;
				reqPdfConvert(mSpdFileList.get(0), false);
			}
			else if (action == Dialog.BUTTON_POSITIVE)
			{
				mbReplace = true;
				// Replace deletes the existing output first, then converts with replace set; a
				// folder-tree export deletes the clashing PDF in its subfolder during the conversion.
				if (mCurrentPath == null)
				{
					mConvertUtil.deleteExtensionFile(mSpdFileList.get(0), mOutputPath, mExtension);
				}
				reqPdfConvert(mSpdFileList.get(0), true);
			}
			else
			{
				finish(true);
			}
		}
	};

	/**
	 * param[1] carries the output path, or null when that file failed. In either case the batch
	 * moves on, so one failure does not stop the later files.
	 */
	private final ITaskResponse	mResponseListener	= new ITaskResponse()
													{
														@Override
														public void onResponse(Object... param)
														{
															String outItem = (String) param[1];
															if(outItem != null)
															{
																mOutItems.add(outItem);
															}
															else
															{
																File file = new File(mCurrentFile);
																String txt = mContext.getString(R.string.string_export_failed) + " : " + file.getName();
																Toast.makeText(mContext, txt, Toast.LENGTH_SHORT).show();
															}

															if (mSpdFileList.size() > 0)
															{
																converting();
															}
															else
															{															
																finish(false); // success
															}
														}
													};

	/**
	 * mListener gets status 0 with the output list when anything was produced. Otherwise it gets 1
	 * for a cancel and -1 for a failure or an empty queue. The trailing 11 is the type that
	 * ShareVia maps to application/pdf.
	 */
	private void finish(boolean bCancel)
	{
		mIngPopup.hide();
		
		if (mOutItems.size() > 0)
		{
			// Common.refreshMediaDb runs on the output folder before the listener is told of the
			// new files.
			Common.refreshMediaDb(mContext, mOutputPath);
			
			mListener.onResponse(mType, mOutItems, 0, 11); //success
		}
		else
		{
			if(bCancel)
			{
				mListener.onResponse(mType, null, 1, 11);
			}
			else
			{
				mListener.onResponse(mType, null, -1, 11);
			}
		}
		Log.d(this, "ExportToPdf finish()");
	}
}
