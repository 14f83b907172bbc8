/*
 * Builds and manages the floating list of recorded voice memos. The constructor reads margins and
 * row sizes from resources, inflates the list layout and creates the rename and delete dialogs.
 * Their listeners share this object's package-private fields, such as selectedIndex, nameInput and
 * the dialogs. The service and callback fields are not set here and must be assigned before
 * refresh, updateList, adjustListHeight or updateDividerVisibility run, since each of these reads
 * the service. refresh loads the files into a new adapter, hides the list while recording, sizes
 * it within listMaxHeight or the multi-window height, and sets the divider.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.init.MultiWindowUtils;
import com.samsung.android.snote.control.core.voicememo.VoiceData;
import com.samsung.android.snote.control.core.voicememo.VoiceMemoControl;
import com.samsung.android.snote.control.core.voicememo.VoiceMemoService;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.view.filemanager.UndoPopupWindow;

import java.util.ArrayList;

/**
 * 레코딩 파일의 목록을 보여주는 PopMenu.
 */
public final class VoiceMemoListPopup
{
    /**
     * Source of the file list and of the play and record state. It must be assigned before any
     * list update.
     */
    VoiceMemoService       service;
    Context                context;

    /**
     * Pixel sizes are read once in the constructor. adjustListHeight adds the offsets to the list
     * height to test whether the popup fits a multi-window frame.
     */
    int                    popupBottomMargin    = 0;
    int                    popupTopOffset       = 0;
    int                    listMaxHeight        = 0;
    int                    rowHeight            = 0;

    UndoPopupWindow        fileListHelper       = null;

    LinearLayout           listContainer;
    EditText               nameInput;
    String                 tagText;
    String                 fileName;
    ArrayList<VoiceData.FileInfo> voiceList;

    /**
     * A new instance is created on every non-empty updateList. It is null until the first one.
     */
    VoiceListAdapter       adapter;
    ListView               listView;

    AlertDialog            deleteDialog;
    AlertDialog            renameDialog;
    // 선택된 녹음 파일의 목록에서의 위치
    int                    selectedIndex;

    private LinearLayout   editContainer;
    private View           divider;

    Toast                  warningToast;
    Toast                  hintToast;

    // 목록 동작 콜백
    VoiceMemoCallback      callback;

    // 컨텍스트 메뉴의 Click Listener
    private final MenuItem.OnMenuItemClickListener menuListener = new ContextMenuClickListener(this);
    // 이름 입력란의 TextWatcher
    private final TextWatcher                      textWatcher   = new FileNameTextWatcher(this);

    public VoiceMemoListPopup(Context context)
    {
        this.context = context;

        // 리스트의 여백과 상단 오프셋
        popupBottomMargin += this.context.getResources().getDimensionPixelSize(R.dimen.navigation_bar_voicememo_popup_margin_bottom)
                + this.context.getResources().getDimensionPixelSize(R.dimen.navigation_bar_layout_margin_bottom);
        
        // Without the cocktail bar the toolbar height and its top margin are added to the offset;
        // with it only the margin counts.
        if (!CommonUtils.isCocktailBarSupported()) {
            popupTopOffset += this.context.getResources().getDimensionPixelSize(R.dimen.tool_bar_layout_common_height)
            + this.context.getResources().getDimensionPixelSize(R.dimen.tool_bar_layout_common_margin_top);
        } else {
            popupTopOffset += this.context.getResources().getDimensionPixelSize(R.dimen.tool_bar_layout_common_margin_top);
        }
        listMaxHeight = this.context.getResources().getDimensionPixelSize(R.dimen.voicememo_list_height);
        rowHeight = this.context.getResources().getDimensionPixelSize(R.dimen.voicememo_list_row_height);

        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        listContainer = (LinearLayout)inflater.inflate(R.layout.voicememo_list, null);
        nameInput = new EditText(this.context);
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        nameInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        nameInput.setPrivateImeOptions("inputType=PredictionOff");
        nameInput.setPrivateImeOptions("inputType=filename");

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        editContainer = new LinearLayout(this.context);
        nameInput.setLayoutParams(layoutParams);
        // nameInput is wrapped in a padded container, and that container becomes the rename
        // dialog's body.
        editContainer.addView(nameInput);
        editContainer.setPadding(this.context.getResources().getDimensionPixelSize(R.dimen.snote_dialog_title_margin_left),
                this.context.getResources().getDimensionPixelSize(R.dimen.note_addtags_dialog_edittext_margin_top),
                this.context.getResources().getDimensionPixelSize(R.dimen.snote_dialog_title_margin_left),
                this.context.getResources().getDimensionPixelSize(R.dimen.note_addtags_dialog_edittext_margin_top));
        // Field initializers run before the constructor body, so textWatcher already exists when
        // it is attached here.
        nameInput.addTextChangedListener(textWatcher);

        listView = (ListView)listContainer.findViewById(R.id.voicelist);
        divider = listContainer.findViewById(R.id.main_button_divider);
        listContainer.setVisibility(View.VISIBLE);
        // Lets focusable views inside rows take focus.
        listView.setItemsCanFocus(true);

        // Both dialogs are created once and reused on every context-menu opening. Their OK
        // listeners act on the current selectedIndex.
        deleteDialog = new AlertDialog.Builder(this.context).setTitle(R.string.string_delete)
            .setMessage(R.string.string_voice_memo_will_be_deleted)
            .setCancelable(true)
            .setNegativeButton(R.string.string_cancel, new DeleteCancelListener(this))
            .setPositiveButton(R.string.string_ok, new DeleteConfirmListener(this))
            .create();

        renameDialog = new AlertDialog.Builder(this.context).setTitle(R.string.string_rename_voice_recording)
            .setView(nameInput)
            .setView(editContainer)
            .setPositiveButton(R.string.string_ok, new RenameConfirmListener(this))
            .setNegativeButton(R.string.string_cancel, new RenameCancelListener(this))
            .create();
        // Asks for the keyboard to be shown whenever the rename dialog's window gets focus.
        renameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 파일이 있으면 어댑터를 새로 설정하고 리스트 높이를 조정한다.
     * 파일이 없거나 녹음 중이면 목록을 숨긴다.
     */
    void updateList(ArrayList<VoiceData.FileInfo> fileList)
    {
        // 파일 목록이 없거나 음성메모 녹음 상태인 경우 목록을 숨김.
        if (fileList == null || service.getState() == VoiceMemoControl.VoiceState.STATE_RECORD || service.getState() == VoiceMemoControl.VoiceState.STATE_RECORD_PAUSE)
        {
            // The list is hidden for a null list and during recording or paused recording. An
            // empty list is hidden further down.
            listContainer.setVisibility(View.GONE);
            return;
        }

        if (fileList.size() > 0)
        {
            listContainer.setVisibility(View.VISIBLE);
            // On the first fill it scrolls to the playing voice, but only during active playback.
            if (adapter == null)
            {
                adapter = new VoiceListAdapter(this, this.context, R.layout.voicememo_list_row, fileList);
                listView.setAdapter(adapter);
                if (service.getState() == VoiceMemoControl.VoiceState.STATE_PLAY)
                {
                    listView.setSelection(service.getCurVoiceIndex());
                }
            }
            else
            {
                // Later fills rebuild the adapter and request position fileList.size(), one past
                // the last row index.
                adapter = new VoiceListAdapter(this, this.context, R.layout.voicememo_list_row, fileList);
                listView.setAdapter(adapter);
                listView.setSelection(fileList.size());
            }
            // 리스트 크기 조정
            adjustListHeight(fileList);
        }
        else
        {
            // An empty list hides the container without touching the adapter.
            listContainer.setVisibility(View.GONE);
        }
    }

    /*
     * 리스트 높이 조정
     */
    public final void adjustListHeight(ArrayList<VoiceData.FileInfo> files)
    {
        // This is the same guard as updateList, so a direct call also hides the list while
        // recording.
        if (files == null || service.getState() == VoiceMemoControl.VoiceState.STATE_RECORD || service.getState() == VoiceMemoControl.VoiceState.STATE_RECORD_PAUSE)
        {
            listContainer.setVisibility(View.GONE);
            return;
        }
        int maxHeight = 0;
        float listHeight = 0.0f;

        int filesSize = 0;

        filesSize = files.size();
        // Up to three files get exact row height, for example 3 × rowHeight. Four or more use
        // listMaxHeight.
        if (filesSize < 4)
        {
            maxHeight = rowHeight * filesSize;
        }
        else
        {
            maxHeight = listMaxHeight;
        }

        // 컨트롤러 메뉴까지의 높이 계산
        listHeight = maxHeight + this.context.getResources().getDimensionPixelSize(R.dimen.navibar_popup_title_height) + this.context.getResources().getDimension(R.dimen.voicememo_main_button_view_height) + popupTopOffset + popupBottomMargin;

        // 멀티 뷰 체크
        boolean isMultiWindow = MultiWindowUtils.isMultiWindowOnly((Activity)this.context);

        // height stays 0 outside multi-window or when no rect is returned, and that skips the
        // shrink branch below.
        int height = 0;
        
        if (isMultiWindow) {
            Rect multiWindowRect;
            multiWindowRect = MultiWindowUtils.getRectInfo2((Activity)this.context);
            
            if (multiWindowRect != null) {
                height = multiWindowRect.height();
            }
        }

        // The list shrinks only when the multi-window frame is shorter than the whole popup. For
        // example, with rowHeight 60 and 3 files, maxHeight is 180. If the titles, buttons and
        // offsets add 400, listHeight is 580, and a 500 px window gives 180 + (500 − 580) = 100
        // px.
        if ((isMultiWindow) && (height != 0) && (height - listHeight < 0))
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)listView.getLayoutParams();
            // A shortfall larger than maxHeight leaves the list at zero height.
            params.height = (int)Math.max(0, maxHeight + (height - listHeight));
            listView.setLayoutParams(params);
        }
        else
        {
            // Outside the shrink case, short lists wrap their rows and longer ones are fixed at
            // listMaxHeight.
            if (files.size() < 4)
            {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)listView.getLayoutParams();
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                listView.setLayoutParams(params);
            }
            else
            {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)listView.getLayoutParams();
                params.height = listMaxHeight;
                listView.setLayoutParams(params);
            }
        }
    }

    /**
     * 목록과 구분선을 갱신하고 항목 클릭 리스너를 연결한다.
     */
    public final void refresh()
    {
        // A null voice list from the service hides the container, and a new row click listener
        // replaces the old one on each call.
        updateList(service.getVoiceList());
        updateDividerVisibility();
        // 리스트 항목 클릭 리스너 연결
        listView.setOnItemClickListener(new VoiceItemClickListener2(this));
    }

    /*
     * 편집 모드와 재생 상태에 따른 구분선 보이기 조절
     */
    void updateDividerVisibility()
    {
        // In edit mode the divider is only ever made visible, and only when at least one voice
        // exists. With no voices it keeps its previous visibility.
        if (service.isEditMode())
        {
            if (0 != service.getVoiceCount())
            {
                divider.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // Outside edit mode the divider shows only during playback or paused playback.
            // Otherwise it is INVISIBLE, so it still takes up layout space.
            if ((service.getState() == VoiceMemoControl.VoiceState.STATE_PLAY) || (service.getState() == VoiceMemoControl.VoiceState.STATE_PLAY_PAUSE))
            {
                divider.setVisibility(View.VISIBLE);
            }
            else
            {
                divider.setVisibility(View.INVISIBLE);
            }
        }
    }
}
