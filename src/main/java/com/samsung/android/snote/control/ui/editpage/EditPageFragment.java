/*
 * Shows a grid of folders and notes under the app's data directory so the user can pick one in the
 * given edit mode, with a row of breadcrumb labels for the folder being shown. onCreateView opens
 * the data directory in a FileTreeManager. refreshFolderList then prunes that manager's item list
 * in place, binds it to the grid and rebuilds the breadcrumb. Tapping a checked entry opens it and
 * refreshes again; tapping any other entry records it in the EditPageHelper and sends a message to
 * the caller's Handler. Breadcrumb views get ids in a 65536-based scheme that the refresh reads
 * back to decide whether the existing labels can stay.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.editpage.EditPageHelper;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FileTreeManager;
import com.samsung.android.snote.control.core.filemanager.RefreshManager;
import com.samsung.android.snote.control.ui.filemanager.dialog.NameInputDialog;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.util.List;
import java.util.StringTokenizer;

@SuppressLint("ValidFragment")
public final class EditPageFragment extends Fragment implements AdapterView.OnItemClickListener {

	final Context context;
	final EditPageHelper pathStore;
	final EditMode mode;
	/**
	 * Copied from the helper at construction, and both null when the helper had no current path;
	 * refreshFolderList reads the live path from fileManager instead.
	 */
	final String currentPath, rootPath;
	FileInfo selectedEntry;
	HorizontalScrollView labelScroll;
	RelativeLayout pathLayout;
	private LinearLayout noteListLayout;
	GridView noteGridView;
	private final Handler handler;
	private NoteGridAdapter adapter;
	/**
	 * Position of the non-checked entry tapped last, reset to -1 by every refresh.
	 */
	private int selectedPosition;
	NameInputDialog folderPanel;
	Menu optionsMenu;
	private View noItemView;
	private ViewStub noItemViewStub;
	private boolean sharedFlag = false;
	/**
	 * Created lazily in onCreateView and then kept, so a recreated view reuses the same manager.
	 */
	FileTreeManager fileManager = null;

	public EditPageFragment(final Context context, final EditPageHelper pathStore, final EditMode mode, final Handler handler) {
		this.context = context;
		this.pathStore = pathStore;
		getActivity();
		this.mode = mode;
		this.handler = handler;

		if (pathStore.getCurrentPath() == null) {
			this.currentPath = null;
			this.rootPath = null;
		} else {
			this.currentPath = pathStore.getCurrentPath();
			this.rootPath = pathStore.getRootPath();
			sharedFlag = pathStore.isShared();
		}
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}



	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.editpage_note_grid_view, null);

		noItemViewStub = (ViewStub) v.findViewById(R.id.no_item_view);
		labelScroll = (HorizontalScrollView) v.findViewById(R.id.label_scroll);
		pathLayout = (RelativeLayout) v
				.findViewById(R.id.currentFolderPathLayout);
		noteListLayout = (LinearLayout) v.findViewById(R.id.layout_notelist_view);
		noteGridView = (GridView) v.findViewById(R.id.editpage_notelist_grid);
		noteGridView.setClipToPadding(false);
		FrameLayout newFolderBtn = (FrameLayout) v.findViewById(R.id.create_add_new_folder);
		newFolderBtn.setOnClickListener(new ImportClickListener(this));
		// Portrait height comes from the layout file; only landscape overrides it here, and
		// onConfigurationChanged handles later rotations.
		boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		if(isLandscape){
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) noteListLayout.getLayoutParams();
			layoutParams.height = (int) context.getResources().getDimension(R.dimen.editpage_paste_layout_height_landscape);
			noteListLayout.setLayoutParams(layoutParams);
		}

		if(fileManager==null){
			fileManager = new FileTreeManager(context);
		}
		// Must run before refreshFolderList, which reads the manager's items and currentPath;
		// hidden entries are listed too.
		fileManager.showHidden = true;
		fileManager.openFolder(CommonUtils.snoteDataDir);
		fileManager.fileBrowser.setRefreshing(false);
		// Clears any destination chosen before.
		pathStore.setPath(null, false);

		RefreshManager.getInstance().startRefresh(context, false, new FileOperationCallback(this));

		if (noteGridView!=null) {
			refreshFolderList();
		}

		updateGridLayout();

		return v;
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Relies on onCreateView having set noteListLayout; an orientation that is neither
		// landscape nor portrait keeps the current height but still reapplies the grid layout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) noteListLayout.getLayoutParams();

		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			layoutParams.height = (int) context.getResources().getDimension(R.dimen.editpage_paste_layout_height_landscape);
			noteListLayout.setLayoutParams(layoutParams);
		}else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			layoutParams.height = (int) context.getResources().getDimension(R.dimen.editpage_paste_layout_height);
			noteListLayout.setLayoutParams(layoutParams);
		}

		updateGridLayout();
	}

	@Override
	public final void onDestroy(){
		super.onDestroy();
	}


	private void updateGridLayout() {
		final int columnWidth = (int) context.getResources().getDimension(R.dimen.filemanager_gridview_column_width);
		final int horizontalSpacing = (int) context.getResources().getDimension(R.dimen.filemanager_gridview_minimum_horizontal_Spacing);
		final int paddingLeft = (int) context.getResources().getDimension(R.dimen.filemanager_gridview_padding_left);
		final int paddingRight = (int) context.getResources().getDimension(R.dimen.filemanager_gridview_padding_Right);
		final int paddingTop = (int) context.getResources().getDimension(R.dimen.filemanager_gridview_padding_top);

		noteGridView.setHorizontalSpacing(horizontalSpacing);
		// Columns keep the fixed width, and any leftover width goes into the gaps between them.
		noteGridView.setStretchMode(GridView.STRETCH_SPACING);
		noteGridView.setPadding(paddingLeft, paddingTop, paddingRight, 0);
		noteGridView.setColumnWidth(columnWidth);

	}

	/**
	 * Because the list is pruned in place, onItemClick can index fileManager.fileBrowser.items
	 * with the grid position.
	 */
	void refreshFolderList() {
		int listSize;

		List<FileInfo> fileBrowserItems = fileManager.fileBrowser.items;
		listSize = fileBrowserItems.size();

		// Walks from the end so that a removal never shifts an element not yet visited; an entry
		// stays if it is checked or if the helper's isSameOrientation accepts its mimeType. For [A
		// checked, B rejected, C accepted], only B is removed.
		while (listSize > 0) {
			FileInfo file = fileBrowserItems.get(listSize - 1);

			if (file.checked == false && !pathStore.isSameOrientation(file.mimeType)) {
				fileBrowserItems.remove(listSize - 1);
			}
			listSize--;
		}

		listSize = fileBrowserItems.size();
		// Only index 0 is tested for a special folder, so a special folder at any other position
		// stays.
		if (listSize > 0) {
			FileInfo file = fileBrowserItems.get(0);
			if (CoverUtils.isSpecialFolder(file.mimeType)) {
				fileBrowserItems.remove(file);
			}
		}

		if (fileBrowserItems.size() == 0) {
			noteGridView.setVisibility(View.GONE);
			// The stub is inflated once, on the first empty result; after that the view is only
			// shown or hidden.
			if (noItemView == null) {
				noItemView = noItemViewStub.inflate();
			}
			noItemView.setVisibility(View.VISIBLE);
		} else {
			noteGridView.setVisibility(View.VISIBLE);
			if (noItemView != null) {
				noItemView.setVisibility(View.GONE);
			}
		}

		adapter = new NoteGridAdapter(this, context, fileBrowserItems);

		noteGridView.setAdapter(adapter);
		noteGridView.setOnItemClickListener(this);

		adapter.notifyDataSetChanged();

		// 네비게이션 라벨 설정

		String path = fileManager.currentPath;

		// At the data directory itself the breadcrumb is hidden and its labels are left untouched.
		if (path.equals(CommonUtils.snoteDataDir)) {
			this.labelScroll.setVisibility(View.GONE);
		} else {
			this.labelScroll.setVisibility(View.VISIBLE);

			navigation: {
				boolean pathflag = false;

				// Rebuilds a path from the label texts at ids 65536, 65540 and so on, from last to
				// first, putting a slash before every non-empty label but the first and flagging
				// an empty second label. If the result equals the current path, the labels stay
				// and only the scroll runs.
				if (this.pathLayout.getChildCount() != 0) {
					String tPath = "";
					int childCount = this.pathLayout.getChildCount();

					for (int i = 65536 + (childCount - 1) * 4; i >= 65536; i -= 4) {
						TextView textView = (TextView) this.pathLayout.findViewById(i);
						String word = textView.getText().toString();
						tPath = word + tPath;
						if (i > 65536 && !word.equalsIgnoreCase("")) {
							tPath = "/" + tPath;
						} else if (i == (65536 + 4) && word.equalsIgnoreCase("")) {
							pathflag = true;
						}
					}

					// An empty second label makes the hard-coded alternate root the prefix instead
					// of snoteDataDir.
					if (pathflag) {
						tPath = "/storage/SecretBox/SnoteData" + tPath;
					} else {
						tPath = CommonUtils.snoteDataDir + tPath;
					}

					// 이미 표시된 경로라면 라벨을 다시 만들지 않는다
					if (tPath.equals(path)) {
						this.labelScroll.post(new ScrollToBottomTask(this));
						break navigation;
					}
				}

				// From here the breadcrumb is built from scratch; home holds the indent for the
				// next label and id holds the previous item's id, used for the RIGHT_OF rule.
				this.pathLayout.removeAllViewsInLayout();

				int id = 0;
				int home;
				View v = null;

				// Example: snoteDataDir + "/A/B" becomes "/A/B" after stripping. The root label
				// sits at indent 0 (ids 65536/65537), A at 4 (65540/65541) and B at 8
				// (65544/65545), with B styled as last.
				if (path.indexOf(CommonUtils.snoteDataDir, 0) != -1) {
					path = path.replaceFirst(CommonUtils.snoteDataDir, "");
					home = 4;
					v = this.createNavigationItem(0, CommonUtils.snoteDataDir, 0x00000010);
					this.pathLayout.addView(v);
					id = v.getId();
				} else if (path.indexOf(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext()), 0) != -1) {
					path= path.replaceFirst(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext()), "");
					v = this.createNavigationItem(0, CommonUtils.snoteDataDir, 0x00000010);
					this.pathLayout.addView(v);
					id = v.getId();
					if (path.length() == 0) {
						v = this.createNavigationItem(4, CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext()),0x00001001);
					} else {
						v = this.createNavigationItem(4, CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext()), 0x00000100);
					}
					this.pathLayout.addView(v);
					setNavigationRule(v, id);
					id = v.getId();
					home = 8;
				} else {
					// A path under neither root gets no root label, and its segments start at
					// indent 0.
					home = 0;
				}

				StringTokenizer st = new StringTokenizer(path, "/");
				int style = 0x00000001;
				while (st.hasMoreTokens()) {
					String token = st.nextToken();
					if (!st.hasMoreTokens()) {
						// The last segment is the folder being shown, so it gets the larger,
						// non-clickable style.
						style = 0x00001000;
					}
					v = createNavigationItem(home, token, style);
					this.pathLayout.addView(v);
					setNavigationRule(v, id);
					home += 4;
					id = v.getId();
				}
				boolean isTablet = context.getResources().getBoolean(R.bool.tablet_config);
				// On tablets, brings item roots to the front from the last one back to id 65537,
				// stepping by 4, so each earlier label ends up drawn above the next where the
				// negative margins overlap them. With no labels built, id is 0 and the loop runs
				// once on a null lookup.
				if(isTablet){
					do {
						v = this.pathLayout.findViewById(id);
						if(v!= null){
							v.bringToFront();
						}
						id-=4;
					} while (id >= 65537);
				}
				this.labelScroll.post(new ScrollToBottomRunnable(this));
			}
		}
		// After a refresh nothing is selected, and the attached activity, if any, is asked to
		// rebuild its options menu.
		selectedPosition = -1;
		if (getActivity() != null) {
			getActivity().invalidateOptionsMenu();
		}
	}

	/**
	 * One listener is shared by every label's text view.
	 */
	private final View.OnClickListener navClickListener = new FolderPathClickListener(this);

	/**
	 * Places v to the right of lastid with a negative left margin, so neighbouring labels overlap.
	 */
	private void setNavigationRule(View v, int lastid) {
		RelativeLayout.LayoutParams prm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		prm.addRule(RelativeLayout.RIGHT_OF, lastid);

		prm.setMargins(-(int) context.getResources().getDimension(
				R.dimen.editpage_foldernavi_imagebutton_leftmovementvalue), 0,
				0, 0);
		v.setLayoutParams(prm);

	}


	/**
	 * The text view gets id 65536 + for_indent and the item root gets that id plus 1; the readback
	 * in refreshFolderList and the tablet loop both depend on this scheme. A style code outside
	 * the switch keeps the given text unchanged.
	 */
	private View createNavigationItem(final int for_indent, final String text, final int textStyle) {
		View v = null;
		final boolean isTablet = context.getResources().getBoolean(R.bool.tablet_config);
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v = vi.inflate(R.layout.pageview_foldernavigation_item, null);
		TextView textView = (TextView) v.findViewById(R.id.home_recent_foldernavigation_text);
		ImageView clamp = null;
		// The clamp is looked up only on phones and stays null on tablets, hence the null checks
		// below.
		if(!isTablet){
			clamp = (ImageView) v.findViewById(R.id.home_recent_foldernavigation_clamp);
		}
		final int idViewNavi = 65536 + for_indent;
		final int idViewText = idViewNavi + 1;

		textView.setId(idViewNavi);
		v.setId(idViewText);
		textView.setOnClickListener(navClickListener);
		textView.setText(text);

		switch (textStyle) {
		case 0x00000001:
			break;
		case 0x00000010: // 첫 segment. 모두보기에서 시작
			textView.setText(context.getResources().getString(R.string.string_all_covers));
			textView.setPadding((int) context.getResources().getDimension(R.dimen.editpage_foldernavi_homebtn_leftmargin), 0,
					(int) context.getResources().getDimension(R.dimen.editpage_foldernavi_imagebutton_text_rightmargin), 0);
			break;
		case 0x00000100: // 프라이빗 전용
			textView.setText(CommonUtils.getPrivateLabel(context));
			textView.setContentDescription(CommonUtils
					.getPrivateSnoteDataDir(SNoteApp.getInstance()
									.getApplicationContext()));
			break;
		case 0x00001000: // 마지막 text 크기를 크게
			// setOnClickListener above made the view clickable, so setClickable(false) has to come
			// after it for the current folder label to ignore taps while staying focusable.
			textView.setFocusable(true);
			textView.setClickable(false);
			textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
			if(!isTablet){
				textView.setTextSize(
						TypedValue.COMPLEX_UNIT_PX,
						context.getResources()
								.getDimensionPixelSize(
										R.dimen.editpage_foldernavi_text_selected_font_size));
				textView.setPadding((int) context.getResources()
								.getDimension(
										R.dimen.editpage_foldernavi_imagebutton_text_leftmargin),
						0, (int) context.getResources()
						.getDimension(
								R.dimen.editpage_foldernavi_imagebutton_lasttext_rightmargin),
								0);
				textView.setTextColor(getResources().getColor(R.color.colorlist_00aace));
			}
			if(clamp!=null){
				clamp.setVisibility(View.GONE);
			}
			break;

		case 0x00001001: // 프라이빗 전용(goto SecretBox)
			textView.setText(CommonUtils.getPrivateLabel(context));
			textView.setContentDescription(CommonUtils
					.getPrivateSnoteDataDir(SNoteApp.getInstance()
									.getApplicationContext()));
			textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
			if(clamp!=null){
				clamp.setVisibility(View.GONE);
			}
			break;
		}

		return v;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
		// This is the same list that refreshFolderList pruned and handed to the adapter, so the
		// position matches the item shown.
		final FileInfo file = fileManager.fileBrowser.items.get(position);
		selectedEntry = file;

		if (CoverUtils.isSpecialFolder(selectedEntry.mimeType)) {
			return;
		}
		// A checked entry is opened, with its mimeType used as the path and passed to the helper
		// with true; any other entry becomes the chosen one and is passed with false.
		if (selectedEntry.checked) {
			fileManager.navigateToPath(selectedEntry.mimeType);
			pathStore.setPath(selectedEntry.mimeType, true);
			refreshFolderList();
		} else {

			selectedPosition = position;
			adapter.notifyDataSetChanged();
			parent.setSelection(position);

			pathStore.setPath(selectedEntry.mimeType, false);

			// Sends message 1011 in COPY_CREATENOTE mode and 1013 in every other mode.
			if (mode == EditMode.COPY_CREATENOTE) {
				handler.sendEmptyMessage(1011);
			} else {
				handler.sendEmptyMessage(1013);
			}
		}
	}

	/** The folder name dialog is done with; the one given, or none, takes its place. */
	void finishRename(NameInputDialog dialog) {
		folderPanel = dialog;
	}
}
