/*
 * Shows a dialog for picking a note to save into, listing folders and notes from a file tree
 * browser in a grid under a breadcrumb strip for the current folder. Refreshes run asynchronously
 * through RefreshManager, and each completion calls refreshNoteList, which filters the browser's
 * item list in place, rebuilds the adapter and breadcrumbs, and resets the selection. Tapping a
 * folder navigates into it; tapping a note selects it and enables OK. OK saves through NoteSaver
 * directly, or after a PasswordDialog for favorite items. selectedIndex and savedIndex track the
 * pending and the last confirmed choice, with -1 meaning none.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.samsung.android.snote.control.ui.dialog.PasswordDialog;
import com.samsung.android.snote.control.ui.filemanager.editcover.CoverColorResolver;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.util.List;
import java.util.StringTokenizer;

final class NoteSelectDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    final Context context;
    final NoteSaver noteSaver;
    FileTreeManager fileManager;
    private NoteGridAdapter2 adapter;
    /**
     * Grid position of the note tapped last, or -1; it indexes fileBrowser.items, which
     * refreshNoteList filters to match the adapter's list.
     */
    int selectedIndex;
    /**
     * Position confirmed by the last OK, or -1; OK stays disabled when the tapped position equals
     * it, and back or cancel may restore selectedIndex from it.
     */
    private int savedIndex;
    private Button okButton;
    GridView noteGrid;
    RelativeLayout folderPathLayout;
    HorizontalScrollView labelScroll;

    private final EditPageHelper noteInfo;
    private final String noteName;
    private final String notePath;
    private int pageHeight;
    private int pageWidth;
    /**
     * When true, the note being edited stays in the list; it is set from whether that note has
     * pending changes.
     */
    private boolean skipCurrentNote = false;

    /** The note that was chosen last. */
    FileInfo selectedNote;
    private LinearLayout noteListLayout;
    private LinearLayout emptyView;
    private final View.OnTouchListener touchListener = new FolderNaviTouchListener(this);
    /**
     * Shared by every breadcrumb label created in createFolderNaviItem.
     */
    private final View.OnClickListener clickListener = new FolderNaviClickListener(this);

    public NoteSelectDialog(Context context, EditPageHelper noteInfo, NoteSaver callback) {
        super(context);
        this.context = context;
        this.noteSaver = callback;
        this.noteInfo = noteInfo;

        // Without a current note name, no note is excluded from the list and notePath stays null;
        // refreshNoteList checks noteName before it uses notePath.
        if (this.noteInfo.getCurrentNoteName() == null) {
            this.noteName = null;
            this.notePath = null;
        } else {
            this.noteName = this.noteInfo.getCurrentNoteName();
            this.skipCurrentNote = this.noteInfo.hasPendingChanges();
            this.notePath = this.noteInfo.getCurrentNoteFullPath();
        }

        this.selectedIndex = -1;
        this.savedIndex = -1;

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = LayoutInflater.from(this.context).inflate(R.layout.editpage_notelist_fragment, null);

        this.setTitle(R.string.string_select_note);
        this.setCanceledOnTouchOutside(false);

        labelScroll = (HorizontalScrollView) view.findViewById(R.id.label_scroll);
        folderPathLayout = (RelativeLayout) view.findViewById(R.id.currentFolderPathLayout);
        noteListLayout = (LinearLayout) view.findViewById(R.id.layout_notelist_view);
        noteGrid = (GridView) view.findViewById(R.id.editpage_notelist_grid);
        okButton = (Button) view.findViewById(R.id.edit_page_select_note_btn_ok);

        Button cancelButton = (Button) view.findViewById(R.id.edit_page_select_note_btn_cancel);

        // OK starts disabled and is enabled only by tapping a note whose position differs from
        // savedIndex.
        okButton.setEnabled(false);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The file manager must exist before loadNoteList reads its items and before
        // updateLayoutHeight sizes the list from them.
        initFileManager();
        loadNoteList();
        updateLayoutHeight();
        setContentView(view);
    }

    /**
     * Reuses an existing manager but reopens the root data directory on every call, so browsing
     * restarts at the root.
     */
    public final void initFileManager(){
        // Initialize FileTreeManager
        if (this.fileManager == null) {
            this.fileManager = new FileTreeManager(this.context);
        }

        this.fileManager.openFolder(CommonUtils.snoteDataDir);
        fileManager.fileBrowser.dirty = true;
        fileManager.fileBrowser.setRefreshing(false);
    }

    private void loadNoteList() {
        // Starts an asynchronous refresh whose completion rebuilds the grid again; the immediate
        // refreshNoteList shows the current listing in the meantime.
        RefreshManager.getInstance().startRefresh(this.context, false, new DialogRefreshCallback(this));
        if (noteGrid != null) {
            refreshNoteList();
        }
    }

    @Override
    public final void show() {
        // Each show disables OK and reloads the list, so a dialog shown again reflects the current
        // files.
        super.show();
        okButton.setEnabled(false);
        loadNoteList();
    }

    /**
     * On model index 4 the list uses one of two fixed heights, chosen by whether the empty view is
     * showing. Otherwise the height fits one grid row plus spacing; more than three items add
     * another spacing and a third of a row so the next row peeks in, and any folder other than the
     * root adds the breadcrumb height. For example, an item height of 90 and a spacing of 12 give
     * 102, and five items give 102+12+30=144.
     */
    public final void updateLayoutHeight() {
        int height = 0;
        final LinearLayout.LayoutParams listlp = (LinearLayout.LayoutParams ) this.noteListLayout.getLayoutParams();

        if (CommonUtils.getModelIndex() == 4) {
            if (this.emptyView == null) {
                listlp.height = this.context.getResources().getDimensionPixelSize(R.dimen.editpage_library_dialog_layout_height);
            } else {
                listlp.height = this.context.getResources().getDimensionPixelSize(R.dimen.editpage_library_dialog_layout_empty_height);
            }
        } else {
            List<FileInfo> notes = this.fileManager.fileBrowser.items;
            height = (this.context.getResources().getDimensionPixelSize(R.dimen.editpage_library_dialog_layout_item_height) +
                    this.context.getResources().getDimensionPixelSize(R.dimen.editpage_library_dialog_layout_vertical_space));
            if (notes.size() > 3) {
                height += this.context.getResources().getDimensionPixelSize(R.dimen.editpage_library_dialog_layout_vertical_space) +
                        (this.context.getResources().getDimensionPixelSize(R.dimen.editpage_library_dialog_layout_item_height) / 3);
            }

            if (!this.fileManager.currentPath.equals(CommonUtils.snoteDataDir)) {
                height += this.context.getResources().getDimensionPixelSize(R.dimen.editpage_library_dialog_layout_folderview_height);
            }

            listlp.height = height;
        }

        this.noteListLayout.setLayoutParams(listlp);
    }

    final void refreshNoteList() {
        List<FileInfo> newlist = this.fileManager.fileBrowser.items;
        // Walks backward so that removing an entry does not shift the entries still to visit;
        // newlist is the browser's own item list, so each removal changes fileBrowser.items too.
        for (int i = newlist.size(); i > 0; ) {
            i--;
            FileInfo item = newlist.get(i);
            // Items with checked set are treated as folders (onItemClick navigates into them) and
            // are always kept; other items are dropped when their orientation differs from the
            // current note's.
            if (!item.checked && !this.noteInfo.isSameOrientation(item.mimeType)) {
                newlist.remove(i);
                continue;
            }

            // Drops the note being edited, matched by its name and by the full path held in
            // mimeType, unless it has pending changes.
            if (!skipCurrentNote && !item.checked && this.noteName != null && this.noteName.compareTo(item.name) == 0 &&
                    this.notePath.compareTo(item.mimeType) == 0) {
                newlist.remove(i);
            }
        }

        // A special folder is removed only when it is the first entry.
        if (newlist.size() > 0) {
            FileInfo item = newlist.get(0);
            if (CoverUtils.isSpecialFolder(item.mimeType)) {
                newlist.remove(item);
            }
        }

        // Because the list was filtered in place, this tests the filtered count; the empty view is
        // added once and removed when items reappear.
        if (this.fileManager.fileBrowser.items.size() == 0) {
            if (this.emptyView == null) {
                this.emptyView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.editpage_notelist_fragment_noitem, null);
                noteGrid.setVisibility(View.GONE);
                this.noteListLayout.addView(this.emptyView);
                LinearLayout.LayoutParams listlp = (LinearLayout.LayoutParams ) this.emptyView.getLayoutParams();
                listlp.height = LinearLayout.LayoutParams.MATCH_PARENT;
                this.emptyView.setLayoutParams(listlp);
            }
        } else {
            if (this.emptyView != null) {
                this.noteListLayout.removeView(this.emptyView);
                this.emptyView = null;
            }
            noteGrid.setVisibility(View.VISIBLE);
        }

        // A new adapter is built on each refresh, and both exit paths end by resetting the
        // selection, so positions from the old list are not carried over.
        this.adapter = new NoteGridAdapter2(this, this.context, newlist);
        noteGrid.setAdapter(this.adapter);
        noteGrid.setOnItemClickListener(this);
        okButton.setEnabled(false);
        this.adapter.notifyDataSetChanged();

        String origPath = this.fileManager.currentPath;
        updateLayoutHeight();
        // At the root the breadcrumb strip is hidden and its existing labels are left as they are.
        if (origPath.equals(CommonUtils.snoteDataDir)) {
            labelScroll.setVisibility(View.GONE);
        } else {
            labelScroll.setVisibility(View.VISIBLE);
            if (folderPathLayout != null)
            {
                // Check duplicate in folderpath.
                if (folderPathLayout.getChildCount() != 0)
                {
                    // Label ids are 65536 plus 4 per item, so this is the id of the last label;
                    // three items give 65544.
                    int tempId = 65536 + ((folderPathLayout.getChildCount() - 1) * 4);
                    boolean isSpecial = false;
                    int numtest = tempId;
                    String testString = "";
                    StringBuilder fullpath = new StringBuilder();
                    // Rebuilds, right to left, the path the current breadcrumbs show, skipping the
                    // root label at 65536: labels "A" at 65540 and "B" at 65544 give "/A/B".
                    do {
                        if (fullpath.length() > 0) {
                            fullpath.setLength(0);
                        }
                        String tempstring = numtest > 65536 ? ((TextView)folderPathLayout.findViewById(numtest)).getText().toString() : "";
                        fullpath.append(tempstring).append(testString);
                        testString = fullpath.toString();

                        if (numtest > 65536 && !tempstring.equalsIgnoreCase("")) {
                            fullpath.setLength(0);
                            fullpath.append('/').append(testString);
                            testString = fullpath.toString();
                        } else if (numtest == 65540 && tempstring.equalsIgnoreCase("")) {
                            isSpecial = true;
                        }

                        numtest -= 4;
                    } while (numtest >= 65536);

                    Logger.debug("tag", "checkCurrentfolderPathString mSelectedFolderPath : " + testString);

                    String prevSelectFolder;
                    if (isSpecial) {
                        prevSelectFolder = "/storage/SecretBox/SnoteData" + testString;
                    } else {
                        prevSelectFolder = CommonUtils.snoteDataDir + testString;
                    }

                    // When the breadcrumbs already show the current folder they are kept, and only
                    // the scroll and the selection are reset.
                    if (prevSelectFolder.equals(origPath))
                    {
                        labelScroll.post(new ScrollToEndRunnable(this));
                        resetSelection();
                        return;
                    }
                }

                folderPathLayout.removeAllViewsInLayout();
                // id holds the previous item's container id (its label id plus 1), which each new
                // item is laid out to the right of; enumpath is the offset added to 65536 for the
                // next label id.
                int id = 0;
                int enumpath = 0;
                View curfolder;
                View prevfolder;
                String curstring = origPath;

                // Under the main data directory the root label takes offset 0 and folder labels
                // start at offset 4.
                if (origPath.indexOf(CommonUtils.snoteDataDir, 0) != -1) {
                    curstring = origPath.replaceFirst(CommonUtils.snoteDataDir, "");

                    // add SNoteData Folder
                    prevfolder = createFolderNaviItem(enumpath, CommonUtils.snoteDataDir, 1<<4);
                    folderPathLayout.addView(prevfolder);
                    id = prevfolder.getId();
                    enumpath += 4;
                } else if (origPath.indexOf(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext()), 0) != -1) {
                    curstring = origPath.replaceFirst(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext()), "");
                    // add SNoteData Folder
                    prevfolder = createFolderNaviItem(enumpath, CommonUtils.snoteDataDir, 1<<4);
                    folderPathLayout.addView(prevfolder);

                    // add Secret SNoteData Folder
                    id = prevfolder.getId();
                    if (curstring.length() == 0) {
                        curfolder = createFolderNaviItem(enumpath + 4, CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext()), (1<<12) + 1);
                    } else {
                        curfolder = createFolderNaviItem(enumpath + 4, CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext()), 1<<8);
                    }
                    folderPathLayout.addView(curfolder);
                    setFolderNaviLayout(curfolder, id);
                    id = curfolder.getId();
                    enumpath += 8;
                }

                StringTokenizer pathTokens = new StringTokenizer(curstring, "/"); //$NON-NLS-1$
                // Flag 1 matches no case in createFolderNaviItem and gives a plain clickable
                // label; the last token gets 1<<12, the non-clickable current-folder style, so
                // "/A/B" makes A plain and B current.
                int flag = 1;
                while (pathTokens.hasMoreTokens())
                {
                    String temp = pathTokens.nextToken();
                    if (!pathTokens.hasMoreTokens())
                        flag = ( 1<<12);

                    curfolder = createFolderNaviItem(enumpath, temp, flag);
                    folderPathLayout.addView(curfolder);
                    setFolderNaviLayout(curfolder, id);
                    enumpath += 4;
                    id = curfolder.getId();
                }

                // On tablets each container from the last back to the root at 65537 is brought to
                // front in turn, so the root ends up on top and each item draws over its right
                // neighbour where the negative margins make them overlap.
                if (this.context.getResources().getBoolean(R.bool.tablet_config)) {
                    do {
                        prevfolder = folderPathLayout.findViewById(id);
                        if (prevfolder != null)
                            prevfolder.bringToFront();
                        id -= 4;
                    } while (id >= 65537);
                }
                labelScroll.post(new DialogScrollRunnable(this));
            }
        }

        resetSelection();
    }

    @Override
    public final void onBackPressed() {
        // With the add-page button shown, back clears both indices; otherwise it restores the last
        // confirmed position. The add-page request is cleared either way.
        if ( ((PageViewActivity)context).addPageButton.isShown())
        {
            selectedIndex = -1;
            savedIndex = -1;
        } else {
            selectedIndex = savedIndex;
        }

        if(((PageViewActivity)context).addPageRequested )
            ((PageViewActivity)context).addPageRequested = false;

        super.onBackPressed();
    }

    /**
     * Places an item to the right of the previous container, shifted left by a dimension so that
     * neighbouring items overlap.
     */
    private void setFolderNaviLayout(View view, int preViewId)
    {
        RelativeLayout.LayoutParams layoutparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutparam.addRule(RelativeLayout.RIGHT_OF, preViewId);
        layoutparam.setMargins(-(int)this.context.getResources().getDimension(R.dimen.editpage_foldernavi_imagebutton_leftmovementvalue), 0, 0, 0);
        view.setLayoutParams(layoutparam);
    }

    /**
     * The label id is 65536 plus the offset and its container's id is one more, the scheme
     * FolderNaviClickListener and refreshNoteList use to find labels. Flag 1<<4 is the root label
     * with the all-covers text; 1<<8 is the bold private label, whose content description the
     * click listener checks; 1<<12 is the last, non-clickable, highlighted label; (1<<12)+1 is the
     * private label as last item, left clickable. Any other flag keeps the plain folder name. On
     * tablets clamp stays null, so hiding it is skipped.
     */
    private View createFolderNaviItem(int id, String foldername, int flag)
    {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View folderlayout = inflater.inflate(R.layout.pageview_popup_foldernavigation_item, null);
        TextView nameview = (TextView)folderlayout.findViewById(R.id.home_recent_foldernavigation_text);
        folderlayout.findViewById(R.id.home_recent_foldernavigation_home_icon);
        ImageView clamp = null;

        if (!this.context.getResources().getBoolean(R.bool.tablet_config)) {
            clamp = (ImageView)folderlayout.findViewById(R.id.home_recent_foldernavigation_clamp);
        }
        nameview.setId(65536 + id);
        folderlayout.setId(nameview.getId() + 1);
        nameview.setOnClickListener(clickListener);
        nameview.setText(foldername);
        // Reset typeface
        nameview.setTypeface(null, Typeface.NORMAL);
        switch (flag) {
            case ( 1<<4):
                nameview.setText(this.context.getResources().getString(R.string.string_all_covers));
                nameview.setPadding((int)this.context.getResources().getDimension(R.dimen.editpage_foldernavi_homebtn_leftmargin), 0,
                        (int)this.context.getResources().getDimension(R.dimen.editpage_foldernavi_imagebutton_text_rightmargin), 0);
                break;
            case ( 1<<8):
                nameview.setText(CommonUtils.getPrivateLabel(this.context));
                nameview.setContentDescription(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext()));//Accessibility.
                nameview.setTypeface(Typeface.DEFAULT_BOLD);
                break;
            case ( 1<<12):
                nameview.setFocusable(true);
                nameview.setClickable(false);
                nameview.setTextColor(this.context.getResources().getColor(R.color.colorlist_43add4));
                if (!this.context.getResources().getBoolean(R.bool.tablet_config)) {
                    nameview.setPadding((int)this.context.getResources().getDimension(R.dimen.editpage_foldernavi_imagebutton_text_leftmargin), 0,
                            (int)this.context.getResources().getDimension(R.dimen.editpage_foldernavi_imagebutton_lasttext_rightmargin), 0);
                }
                // Item is hided
                if (clamp != null) {
                    clamp.setVisibility(View.GONE);
                }
                break;
            case (1<<12) + 1:
            {
                nameview.setText(CommonUtils.getPrivateLabel(this.context));
                nameview.setContentDescription(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext()));//Accessibility.
                // Item is hided
                if (clamp != null) {
                    clamp.setVisibility(View.GONE);
                }
                break;
            }
        }
        return folderlayout;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions index fileBrowser.items, which refreshNoteList filtered in place to match the
        // adapter's list.
        FileInfo item = this.fileManager.fileBrowser.items.get(position);
        // A folder is opened by the path in mimeType and the grid is rebuilt, which also clears
        // the selection.
        if (item.checked) {
            this.fileManager.navigateToPath(item.mimeType);
            refreshNoteList();
            okButton.setEnabled(false);
        } else {
            this.selectedIndex = position;
            this.adapter.notifyDataSetChanged();

            parent.setSelection(position);
            // Tapping the already confirmed note again leaves OK disabled.
            if (this.selectedIndex == this.savedIndex) {
                okButton.setEnabled(false);
            } else {
                okButton.setEnabled(true);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            // Cancel follows the same selection rule as back but always clears the add-page
            // request.
            case R.id.edit_page_select_note_btn_cancel:
                if (((PageViewActivity)context).addPageButton.isShown()) {
                    selectedIndex = -1;
                    savedIndex = -1;
                } else {
                    selectedIndex = savedIndex;
                }
                ((PageViewActivity)context).addPageRequested = false;
                dismiss();
                break;
            case R.id.edit_page_select_note_btn_ok:
                // Without an adapter the grid was never built, so there is nothing to pick.
                if (this.adapter == null) {
                    return;
                }

                int noteIndex = this.selectedIndex;
                // savedIndex is recorded before the save, so a later cancel or back restores this
                // choice.
                this.savedIndex = this.selectedIndex;
                List<FileInfo> notes = this.fileManager.fileBrowser.items;
                if (noteIndex >= 0) {
                    FileInfo item;
                    // An index outside the list is printed and ends the click without saving.
                    try {
                        item = notes.get(noteIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    if (item == null) {
                        break;
                    }
                    this.selectedNote = item;

                    //Set CoverStyle with associated value
                    this.adapter.selectedIndex = -1;
                    this.adapter.pageCount = -1;

                    if (item.checked && item.pageCount == 0) {
                        this.adapter.pageCount = R.color.color_white;
                    } else {
                        this.adapter.selectedIndex = this.adapter.getCoverResource(CoverColorResolver.getCoverType(item, item.favorite));
                        this.adapter.pageCount = this.adapter.coverStyles.getTitleColor(this.adapter.selectedIndex);
                    }

                    // These values are copied to the adapter host's page fields before pageWidth
                    // and pageHeight are read below.
                    this.adapter.host.pageWidth = this.adapter.selectedIndex;
                    this.adapter.host.pageHeight = this.adapter.pageCount;

                    int width = this.pageWidth;
                    int height = this.pageHeight;
                    String path = this.fileManager.currentPath + "/";

                    // Favorite items need a password first, and NoteSaveCallback saves once the
                    // password is verified; savedIndex goes back to -1 so that tapping this note
                    // again re-enables OK.
                    if (item.favorite) {
                        path = path + item.name + ".spd";
                        PasswordDialog passwordDialog = new PasswordDialog(context, item.name, path, 0);
                        passwordDialog.callback = new NoteSaveCallback(this, item, width, height);
                        passwordDialog.show();
                        this.savedIndex = -1;
                        break;
                    } else {
                        // Saves directly with no file path; the dialog closes only if the save
                        // succeeds.
                        if (this.noteSaver.saveNote(path, item.name + ".spd", null, item.tag, item.fileId, width, height)) {
                            if ( ((PageViewActivity)context).addPageRequested )
                                ((PageViewActivity)context).addPageRequested = false;
                            this.dismiss();
                        }
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Clears both indices; every refreshNoteList ends by calling this.
     */
    public final void resetSelection() {
        this.selectedIndex = -1;
        this.savedIndex = -1;
    }
}
