/*
 * Turns the cloud listing's path and time maps into DownloadItem records, arranges them as a
 * folder tree under an ImportSelection and shows one folder level at a time. Folder taps descend
 * and uncheck the level left behind. File taps and the two select-all controls toggle checks,
 * refresh the selected-file count and re-decide through canImport whether the host's import action
 * is on. Results from the download callback and from DownloadThread go through sendToHandler to an
 * ImportHandler on the main looper, which loads the list once the listing arrives. onCreate and
 * onCreateView must have run, and callbacks must be set, before any list or click method is used.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.secutil.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.sync.snbdownload.DownloadItem;
import com.samsung.android.snote.control.core.sync.snbdownload.DownloadItem2;
import com.samsung.android.snote.control.core.sync.snbdownload.ImportListAdapter;
import com.samsung.android.snote.control.core.sync.snbdownload.ImportSelection;
import com.samsung.android.snote.control.core.sync.snbdownload.task.CloudDownloadController;
import com.samsung.android.snote.control.core.sync.snbdownload.task.CloudDownloader;
import com.samsung.android.snote.control.core.sync.snbdownload.loader.ListLoader;
import com.samsung.android.snote.control.core.sync.snbdownload.task.DownloadCallback;
import com.samsung.android.snote.control.core.sync.snbdownload.client.listing.DownloadListing;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Setup-wizard screen that lists cloud S Note files as a folder tree and lets the user pick files
 * to import; download results come back through handleMessage and are handled on the main thread.
 */
public class ImportFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, DownloadCallback
{
	Context context;
	
	/**
	 * Host that is told whether import is allowed and asked to reload; the cancel listeners and
	 * ImportHandler also call it, so it must be set before any of them run.
	 */
	ImportCallbacks callbacks;
	
	final String tag = ImportFragment.class.getSimpleName();
	
	public ProgressDialog progressDialog;
	
	CheckBox selectAllCheckBox;
	LinearLayout selectAllLayout;
	ImportListAdapter adapter;
	private ListView listView;
	
	/**
	 * Tree root plus the folder on screen (current); it stays null until loadDownloadList
	 * completes, and canImport, the count label and the select-all cases treat null as nothing
	 * loaded.
	 */
	ImportSelection selection;
	
	private boolean selectAllState = false;
	/**
	 * The list object handed to the adapter; it is cleared and refilled in place so the adapter
	 * sees the changes after notifyDataSetChanged.
	 */
	ArrayList<DownloadItem2> items;
	
	DownloadListing listing;
	
	private Activity activity;
	boolean busy = false;
	
	private TextView folderLabel;
	
	/**
	 * While this is non-null, cancelling either dialog stops the downloads; ImportHandler reads
	 * the listing from it when the list request finishes, so it must be set by then.
	 */
	CloudDownloadController downloadTask = null;
	/**
	 * Loads the cloud file list for the import step; started once, when the step is first shown.
	 */
	ListLoader listLoader;
	private TextView emptyText;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Log.d(tag, "onCreate");
		context = getActivity();
		activity = getActivity();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.setup_wizard_download, null);
		items = new ArrayList<DownloadItem2>();
		adapter = new ImportListAdapter(context, R.layout.setupwizard_import_item_list, items, this, false);
		
		// main list
		listView = (ListView) view.findViewById(R.id.samsung_account_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		selectAllCheckBox = (CheckBox) view.findViewById(R.id.select_all_scloud_import_check);
		selectAllLayout = (LinearLayout) view.findViewById(R.id.select_all_scloud_import_layout);
		
		folderLabel = (TextView)view.findViewById(R.id.upper_folder_name);
		
		// selection is still null here, so the label reads 0.
		updateSelectedCount();
		
		selectAllCheckBox.setOnClickListener(this);
		selectAllLayout.setOnClickListener(this);
		
		emptyText = (TextView)view.findViewById(R.id.samsung_account_empty_text);
		
		TextView downloadText = (TextView) view.findViewById(R.id.samsung_account_download_txt);
		
		if(CommonUtils.isGalaxyBranded())
		{
			downloadText.setText(R.string.string_you_can_import_your_old_s_note_files_desc_jpn );
		}
		
		handler = new ImportHandler(this);
		
		return view;
	}
	
	/**
	 * Shows the given children as the current level: each is unchecked and copied into items, then
	 * the list or empty text, select-all and the import action are refreshed. A null argument
	 * changes nothing; passing items itself would empty it, since items is cleared first.
	 */
	public final void setItems(ArrayList<DownloadItem2> items)
	{
		if(items != null)
		{
			if(this.items != null)
			{
				this.items.clear();
			} else
			{
				this.items = new ArrayList<DownloadItem2>();
			}
			
			if(items.size()>0)
			for(int i=0; i<items.size(); i++)
			{
				items.get(i).setChecked(false);
			}
			
			// Every child was just unchecked, so 0 is shown without walking the tree.
			folderLabel.setText(context.getResources().getString(R.string.string_pd_selected, 0));
			
			if(items.size() > 0)
			{
				this.items.addAll(items);
				listView.setVisibility(View.VISIBLE);
				emptyText.setVisibility(View.GONE);
			} else
			{
				listView.setVisibility(View.GONE);
				emptyText.setVisibility(View.VISIBLE);
			}
			
			adapter.notifyDataSetChanged();
			listView.invalidateViews();
			
			
			if(this.items.size() > 0)
			{
				selectAllCheckBox.setEnabled(true);
				selectAllCheckBox.setChecked(isAllSelected());
			} else
			{
				selectAllCheckBox.setEnabled(false);
				selectAllCheckBox.setChecked(false);
			}
			
			selectAllLayout.setEnabled(selectAllCheckBox.isEnabled());
			
			// canImport also re-sets both select-all controls from the current folder, overriding
			// the line above.
			if(canImport())
			{
				callbacks.setImportEnabled(true);
			} else
			{
				callbacks.setImportEnabled(false);
			}
		}
	}
	
	/**
	 * Returns false with nothing loaded or an empty current folder; otherwise it returns true
	 * exactly when getSelectedItems is non-empty, whatever busy holds. As a side effect it enables
	 * the select-all controls exactly when the current folder has children, so 3 children with
	 * none checked gives enabled controls and false.
	 */
	public final boolean canImport()
	{
		if(selection == null || selection.current.children.size() == 0)
		{
			selectAllCheckBox.setEnabled(false);
			selectAllLayout.setEnabled(false);
			return false;
		}
		
		selectAllCheckBox.setEnabled(true);
		selectAllLayout.setEnabled(true);
		
		if(selection.getSelectedItems().size() != 0)
		{
			if(!busy)
			{
				return true;
			} else
			{
				return true;
			}
		}
		
		return false;
	}
	
	private ImportHandler handler;
	/**
	 * fromAsync goes into arg1 so ImportHandler can tell the sender apart: 100 from DownloadThread
	 * on error, 101 from handleMessage.
	 */
	final void sendToHandler(final int fromAsync, final Message msg)
	{
		if(handler == null)
		{
			handler = new ImportHandler(this);
		}
		msg.arg1 = fromAsync;
		// The handler runs on the main looper, so handling happens on the UI thread even when
		// DownloadThread sends the message.
		handler.sendMessage(msg);
	}
	
	public final void dismissImportDialog() { if(this.importDialog != null) { this.importDialog.dismiss(); this.importDialog = null; }}
	
	public final void dismissProgressDialog() { if(this.progressDialog != null) { this. progressDialog.dismiss(); this.progressDialog = null; }}
	
	/**
	 * Pairs each syncPaths entry (key to device path) with the same key's syncTimes value, builds
	 * the items, hangs them under a fresh ImportSelection and shows the current level; listing
	 * must be set. If a stop is reported mid-scan, the method returns before selection is
	 * replaced, so the old tree and list stay.
	 */
	public final void loadDownloadList()
	{
		ArrayList<DownloadItem> downloadItems = new ArrayList<DownloadItem>();
		
		Map<String, String> paths = listing.syncPaths;
		Map<String, String> scloudMaps = listing.syncTimes;
		Iterator<Entry<String, String>> iter = paths.entrySet().iterator();
		while(iter.hasNext())
		{
			if(CloudDownloader.getInstance().stopped)
			{
				return;
			}
			Entry<String, String> entry = iter.next();
			String strDate = scloudMaps.get(entry.getKey());
			DownloadItem downloadItem = createItem(entry.getKey(), entry.getValue(), strDate);
			if(downloadItem != null)
			{
				downloadItems.add(downloadItem);
			}
		}		
		
		selection = new ImportSelection(false);
		
		DownloadItem2 root = selection.root;
		
		buildTree(selection.rootDepth, root, downloadItems);
		
		selection.finish();
		
		setItems(selection.current.children);
	}
	
	/**
	 * Attaches every item at the given depth whose path lies under the parent's path, then recurses
	 * into folders one level deeper. Matched items are removed only from the copy passed down, so
	 * later siblings still scan the full list.
	 */
	private void buildTree(int depth, DownloadItem2 parent, ArrayList<DownloadItem> data)
	{
		ArrayList<DownloadItem> searchList = (ArrayList<DownloadItem>)data.clone();
		
		int dataSize = searchList.size();
		
		String parentPath = parent.item.relativePath;
		// The added '/' keeps folder 'Work' from claiming 'Workshop/a.snb'; an empty parent path
		// accepts every item at this depth.
		String parentPrefix = TextUtils.isEmpty(parentPath) || parentPath.endsWith("/") ? parentPath : parentPath + "/";
		
		DownloadItem downloadItem;
		
		// Going backwards lets searchList.remove(i) use data's index: removals happen only at or
		// above i, so each lower index in the copy still names the same item.
		for(int i=dataSize-1; i>=0; i--)
		{
			downloadItem = data.get(i);
			if(downloadItem.depth == depth)
			{
				if(TextUtils.isEmpty(parentPath) || downloadItem.relativePath.startsWith(parentPrefix))
				{
					searchList.remove(i);
					DownloadItem2 item = new DownloadItem2(downloadItem);
					parent.addChild(item);
					item.parent = parent;					
					if(downloadItem.folder)
					{
						buildTree(depth+1, item, searchList);
					} 
				}
			}
		}
	}
	
	/**
	 * Returns null when the key or path is empty. For example, '/storage/sdcard0/S
	 * Note/Work/a.snb' loses the fixed prefix and gives relativePath 'Work/a.snb', depth 2 and
	 * name 'a.snb', a file. A path not ending in .snb, such as '/storage/sdcard0/S Note/Work',
	 * becomes a folder of depth 1.
	 */
	private DownloadItem createItem(String key, String value, String strDate)
	{
		if(TextUtils.isEmpty(key)||TextUtils.isEmpty(value))
		{
			return null;
		}
		
		String realPath = value.replace("/storage/sdcard0/S Note/", "");
		DownloadItem childItem = new DownloadItem();
		
		if(!realPath.endsWith(".snb"))
		{
			childItem.folder = true;
		} else
		{
			childItem.folder = false;
		}
		
		childItem.relativePath = realPath;
		childItem.fullPath = value;
		
		// strDate must be a decimal millisecond count, or Long.parseLong throws
		// NumberFormatException.
		if(!TextUtils.isEmpty(strDate))
		{
			childItem.rawDate = strDate;
			SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateFormat(context);
			SimpleDateFormat timeFormat = (SimpleDateFormat) DateFormat.getTimeFormat(context);
			
			childItem.displayDate = dateFormat.format(Long.parseLong(strDate)) + ", " + timeFormat.format(Long.parseLong(strDate));
		}
		
		// split drops trailing empty parts, so 'Work/' has depth 1, while a leading '/' on a path
		// outside the prefix adds an empty first part.
		childItem.depth = childItem.relativePath.split("/").length;
		childItem.key = key;
		childItem.name = childItem.relativePath.split("/")[childItem.relativePath.split("/").length-1];
		
		return childItem;
	}
	
	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
		// Row check boxes carry their DownloadItem2 as tag; select-all then shows whether every
		// shown item is checked, and an empty list also counts as all checked here.
		case R.id.checkBox1:
			if(view instanceof CheckBox)
			{
				CheckBox check = (CheckBox) view;
				DownloadItem2 item = (DownloadItem2) check.getTag();
				item.setChecked(check.isChecked());
			}
			int itemSize = items.size();
			boolean isAll = true;
			for(int i=0; i<itemSize; i++)
			{
				if(!items.get(i).item.checked)
				{
					isAll = false;
					break;
				}
			}
			if(isAll)
			{
				selectAllCheckBox.setChecked(true);
			} else
			{
				selectAllCheckBox.setChecked(false);
			}
			
			break;
			
		// A tap on the layout does not toggle the box, so the new state is the opposite of what
		// the box shows. A tap on the box itself (next case) has already toggled it, so that case
		// reads it as it is.
		case R.id.select_all_scloud_import_layout:
			if(selection != null)
			{
				selectAllState = selectAllCheckBox.isChecked();
				DownloadItem2 item = selection.current;
				if(item.children != null && item.children.size() > 0)
				{
					selectAllCheckBox.setChecked(!selectAllState);
					item.setChecked(!selectAllState);
					updateSelectedCount();
					adapter.notifyDataSetChanged();
				}
			} else
			{
				return;
			}
			break;
		case R.id.select_all_scloud_import_check:
			if(this.selection != null)
			{
				selectAllState = selectAllCheckBox.isChecked();
				this.selection.current.setChecked(selectAllState);
				updateSelectedCount();
				adapter.notifyDataSetChanged();
			} else
			{
				return;
			}
			break;
		}
		
		if(canImport())
		{
			callbacks.setImportEnabled(true);
		} else
		{
			callbacks.setImportEnabled(false);
		}
		
		updateSelectedCount();
	}
	
	// Shows how many selected items are files (folders are not counted)
	private void updateSelectedCount()
	{
		int count = 0;
		if(selection != null)
		{
			ArrayList<DownloadItem> selected = selection.getSelectedItems();
			for(int i=0; i<selected.size(); i++)
			{
				if(!selected.get(i).folder)
				{
					count++;
				}
			}
		}
		folderLabel.setText(context.getResources().getString(R.string.string_pd_selected, count));
	}
	
	/**
	 * Cleared by dismissImportDialog when the list result arrives; ImportCancelListener dismisses
	 * it on cancel.
	 */
	public ProgressDialog importDialog;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		switch(parent.getId())
		{
		case R.id.samsung_account_list:
			DownloadItem2 item = adapter.getItem(position);
			if(item != null)
			{
				if(item.item.folder)
				{
					// Clear checks
					final ArrayList<DownloadItem2> temp = selection.current.children;
					if(temp != null)
						for(int i=0; i<temp.size(); i++) temp.get(i).setChecked(false);
					
					selection.current = item;
					if(item.children != null && item.children.size() > 0)
					{
						selectAllCheckBox.setChecked(false);
						setItems(item.children);
						emptyText.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					} else
					{
						items.clear();
						emptyText.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
						
						selectAllCheckBox.setEnabled(false);
						selectAllLayout.setEnabled(false);
						selectAllCheckBox.setChecked(false);
						updateSelectedCount();
					}
				} else
				{
					CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
					// A file row flips its own check and the row's box mirrors it; select-all is
					// then recomputed from the shown items.
					item.setChecked(!item.item.checked);
					checkBox.setChecked(item.item.checked);
					selectAllCheckBox.setChecked(isAllSelected());
					updateSelectedCount();
				}
				
				if(canImport())
				{
					callbacks.setImportEnabled(true);
				} else
				{
					callbacks.setImportEnabled(false);
				}
			}
			break;
			default: break;
		}
	}
	
	/**
	 * Unlike the loop in onClick, an empty list gives false here.
	 */
	public final boolean isAllSelected()
	{
		final int size = items.size();
		if(size != 0)
		{
			for(int i=0; i<size; i++)
			{
				if(!items.get(i).item.checked)
				{					
					return false;
				}
			}
		} else return false;
		return true;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		// Tags the message with sender code 101 for ImportHandler.
		sendToHandler(101, msg);
	}
}
