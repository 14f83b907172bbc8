/*
 * Builds a list of recorded voice memos: tapping a row plays it, and a long press offers rename or
 * delete. The constructor inflates the layout and prepares the rename EditText and both dialogs.
 * setControlService must then supply the service and interface before updateView, which reads
 * mService, fills the list and wires its listeners. A long press stores the row in mPosition, and
 * whichever dialog opens later acts on that same index. destruct drops all references once the
 * list is no longer needed.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.voicememo.VoiceData;
import com.samsung.android.snote.control.core.voicememo.VoiceMemoService;
import com.samsung.android.snote.view.voicememo.VoiceMemoInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class VoiceMemoList
{
	/**
	 * Enforced by the rename TextWatcher; longer input is cut back and a toast is shown.
	 */
	public static final int RENAME_MAX_LENGTH = 20;
	private static final int MENU_RENAME = 0x01;
	private static final int MENU_DELETE = 0x02;
	private Context mContext;
	private LinearLayout mVoiceMemoList;
	private ListView mVoiceListView;
	private VoiceListAdapter mAdapter;
	private VoiceMemoService mService;
	private VoiceMemoInterface mInterface;
	private int mPosition;
	private AlertDialog mRenameDialog;
	private AlertDialog mDeleteDialog;
	private EditText mEditText;
	private String mCurrentText;
	private Toast maximumCharToast;
	private String mMaximumText;
	
	/**
	 * Handles both context menu entries and stores the pressed row in mPosition first, because the
	 * dialog buttons read it later.
	 */
	private final MenuItem.OnMenuItemClickListener mContextMenuClickListener = new  MenuItem.OnMenuItemClickListener()
	{
		@Override
		public boolean onMenuItemClick(MenuItem item)
		{
			AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			mPosition = menuInfo.position;
			final int itemId = item.getItemId();
			switch (itemId)
			{
				case MENU_RENAME:
				{
					// The text is set while the dialog is still hidden, so the watcher skips its
					// button logic; OK is therefore disabled explicitly after showing, since the
					// name is unchanged.
					mCurrentText = (mService.getVoiceList().get(mPosition)).displayName;
					mMaximumText = "";
					mEditText.setText(mCurrentText);
					mEditText.setSelection(0, mEditText.length());
					mRenameDialog.show();
					mRenameDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).setEnabled(false);
					break;
				}		
				case MENU_DELETE:
				{
					mDeleteDialog.show();
					break;
				}
			}
			return true;
		}
	};

	private final TextWatcher textWatcher = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}
		
		// Over RENAME_MAX_LENGTH, the text is replaced with mMaximumText, the last accepted text,
		// unless that holds fewer than 20 characters; in that case the first 20 of the new text
		// are kept. Example: pasting 30 characters over a 5-character name keeps the first 20 of
		// the paste, while typing a 21st character after 20 reverts to those 20. setText re-enters
		// this method with the trimmed text, which then takes the normal branch.
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			Editable edit = mEditText.getText();
			if (edit.length() > RENAME_MAX_LENGTH)
			{
				if (maximumCharToast == null)
					maximumCharToast = Toast.makeText(mContext, mContext.getResources().getString(R.string.string_file_or_folder_name_should_be_no_longer_than_p1ss_characters, RENAME_MAX_LENGTH), Toast.LENGTH_SHORT);
				maximumCharToast.show();
				if (mMaximumText.length() < RENAME_MAX_LENGTH)
					mMaximumText = edit.toString().substring(0, RENAME_MAX_LENGTH);
				mEditText.setText(mMaximumText);
				mEditText.setSelection(RENAME_MAX_LENGTH);
			}
			else if (mRenameDialog.isShowing())
			{
				// Within the limit and while the dialog shows, OK is enabled only for non-empty
				// text that differs from mCurrentText, and each accepted edit is remembered in
				// mMaximumText.
				if (edit.length() <= 0)
				{
					mRenameDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).setEnabled(false);
				}
				else
				{
					mMaximumText = edit.toString();
					if (edit.toString().equals(mCurrentText))
						mRenameDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).setEnabled(false);
					else
						mRenameDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).setEnabled(true);
				}
			}
		}
		
		@Override
		public void afterTextChanged(Editable s)
		{
		}
	}; 

	/**
	 * Builds the EditText and both dialogs once; they are reused for every rename and delete.
	 */
	public VoiceMemoList(Context context)
	{
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mVoiceMemoList = (LinearLayout)inflater.inflate(R.layout.voicememo_list, null);
		
		mEditText = new EditText(mContext);
		mEditText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		mEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		mEditText.setPrivateImeOptions("inputType=PredictionOff");
		mEditText.setPrivateImeOptions("inputType=filename");
		mEditText.addTextChangedListener(textWatcher);
		
		mVoiceListView = (ListView)mVoiceMemoList.findViewById(R.id.voicelist);
		mVoiceMemoList.setVisibility(View.VISIBLE);
		
		mDeleteDialog = new AlertDialog.Builder(mContext)
		.setTitle(R.string.string_delete)
		.setMessage(R.string.string_voice_memo_will_be_deleted)
		.setCancelable(true)
		.setNegativeButton(R.string.string_cancel, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		})
		.setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener()
		{
			// Stops playback first, removes the memo at mPosition through mInterface, then
			// rebuilds the list for the new count.
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				mService.playStop();
				mInterface.removeVoice(mPosition);
				updateView();
				Toast.makeText(mContext, R.string.string_delete, Toast.LENGTH_SHORT).show();
			}
		}).create();

		
		mRenameDialog = new AlertDialog.Builder(mContext)
		.setTitle(R.string.string_rename)
		.setView(mEditText, mContext.getResources().getDimensionPixelSize(R.dimen.snote_dialog_title_margin_left),
				mContext.getResources().getDimensionPixelSize(R.dimen.note_addtags_dialog_edittext_margin_top),
				mContext.getResources().getDimensionPixelSize(R.dimen.snote_dialog_title_margin_left),0)
		.setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener()
		{
			// Sends the edited name for mPosition to the service and rebuilds the list.
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (mEditText.getText().toString() != null)
					mService.renameVoice(mPosition, mEditText.getText().toString());
				updateView();
			}
		}).setNegativeButton(R.string.string_cancel, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if ( !mRenameDialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled())
				{
					mRenameDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
				}
				dialog.dismiss();
			}
		}).create();
		// Keeps the soft keyboard visible whenever the rename dialog opens.
		mRenameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
	
	public View getView()
	{
		return mVoiceMemoList;
	}
	
	/**
	 * Must be called before updateView and before any dialog button is used, since those paths use
	 * mService and mInterface; refreshList does nothing until it is called.
	 */
	public void setControlService(VoiceMemoService service, VoiceMemoInterface voiceInterface)
	{
		mService = service;
		mInterface = voiceInterface;
	}
	
	/**
	 * Creates a new adapter over the service's list on each call. With fewer than 4 memos the list
	 * wraps its content; with 4 or more it gets the fixed voicememo_list_height, so extra rows
	 * scroll. With no memos the whole container is hidden. Listeners are set again on every call.
	 */
	public void updateView()
	{
		if (mService.getVoiceCount() > 0)
		{
			mVoiceMemoList.setVisibility(View.VISIBLE);
			mAdapter = new VoiceListAdapter(mContext, R.layout.voicememo_list_row, mService.getVoiceList());
			mVoiceListView.setAdapter(mAdapter);
			if (mService.getVoiceCount() < 4)
			{
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mVoiceListView.getLayoutParams();
				param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				mVoiceListView.setLayoutParams(param);
			}
			else
			{
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mVoiceListView.getLayoutParams();
				param.height = mContext.getResources().getDimensionPixelSize(R.dimen.voicememo_list_height);
				mVoiceListView.setLayoutParams(param);
			}
		}
		else
		{
			mVoiceMemoList.setVisibility(View.GONE);
		}
		
		mVoiceListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parentView, View v, int position, long id)
			{
				// Rebinds rows only when the interface reports that playback started, so the
				// highlight moves to the new current index.
				if (mInterface.onPlayingStart(position))
					mAdapter.notifyDataSetChanged();
			}
		});
		
		mVoiceListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener()
		{
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				// Uses the pressed row's displayed title as the header, so an unnamed memo shows
				// its "Recording n" label.
				String title = ((TextView) ((AdapterView.AdapterContextMenuInfo) menuInfo).targetView.findViewById(R.id.fileTitle)).getText().toString();
				menu.setHeaderTitle(title);
	
				MenuItem	item;
				item = menu.add(0, MENU_RENAME, 0, mContext.getResources().getString(R.string.string_rename));
				item.setOnMenuItemClickListener(mContextMenuClickListener);
				item = menu.add(0, MENU_DELETE, 0, mContext.getResources().getString(R.string.string_delete));
				item.setOnMenuItemClickListener(mContextMenuClickListener);
			}
		});
	}
	
	/**
	 * Rebinds the visible rows with the existing adapter, for example to move the current-memo
	 * highlight.
	 */
	public void refreshList()
	{
		if (mService != null)
			mVoiceListView.invalidateViews();
	}

	/**
	 * Releases views, dialogs, service and context; updateView and the dialogs must not be used
	 * afterwards.
	 */
	public void destruct()
	{
		if (mVoiceListView != null)
		{
			mVoiceListView.setOnItemClickListener(null);
			mVoiceListView.setOnCreateContextMenuListener(null);
			mVoiceListView.setAdapter(null);
			mVoiceListView = null;
		}
		if (mEditText != null)
		{
			mEditText.removeTextChangedListener(textWatcher);
			mEditText = null;
		}
		mVoiceMemoList = null;
		mAdapter = null;
		mService = null;
		mInterface = null;
		mDeleteDialog = null;
		mRenameDialog = null;
		maximumCharToast = null;
		mContext = null;
	}
	
	/**
	 * Keeps a ViewHolder as each row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	private class VoiceListAdapter extends ArrayAdapter <VoiceData.FileInfo> 
	{
		int mResourceId;
		ArrayList <VoiceData.FileInfo> mItems;

		private VoiceListAdapter(Context context, int resource, ArrayList <VoiceData.FileInfo> items)
		{
			super(context, resource, items);
			mResourceId = resource;
			mItems = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			ViewHolder holder;
			if (v == null)
			{
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(mResourceId, null);
				holder = new ViewHolder();
				holder.fileTitle = (TextView)v.findViewById(R.id.fileTitle);
				holder.fileInfo = (TextView) v.findViewById(R.id.fileInfo);
				holder.duration = (TextView) v.findViewById(R.id.duration);
				v.setTag(holder);
			}
			else
			{
				holder = (ViewHolder)v.getTag();
			}
			VoiceData.FileInfo currentVoice = mItems.get(position);
			// A memo without a display name is labeled by its 1-based position: position 0 shows
			// "Recording 1".
			if (currentVoice.displayName == null)
				holder.fileTitle.setText("Recording " +(position+1));
			else
				holder.fileTitle.setText(currentVoice.displayName);
			// The memo at the service's current index is drawn bold in the selected color; other
			// rows are reset explicitly because a recycled row may still carry that style.
			if (mService != null && mService.getCurVoiceIndex() == position)
			{
				holder.fileTitle.setTextColor(mContext.getResources().getColorStateList(R.color.voicememo_title_selected_color));
				holder.fileTitle.setTypeface(null, Typeface.BOLD);
			}
			else
			{
				holder.fileTitle.setTextColor(mContext.getResources().getColorStateList(R.color.note_option_list_item_text_color));
				holder.fileTitle.setTypeface(null, Typeface.NORMAL);
			}
			// The date pattern follows the device's date settings, taken from the context.
			SimpleDateFormat dateFormat = (SimpleDateFormat)DateFormat.getDateFormat(mContext);
			String fileInfo = dateFormat.format(currentVoice.fileInfo);
			holder.fileInfo.setText(fileInfo);
			holder.duration.setText(currentVoice.duration);
			return v;
		}
	    
		private class ViewHolder
		{
			private TextView fileTitle;
			private TextView fileInfo;
			private TextView duration;
		}
	}
	}
