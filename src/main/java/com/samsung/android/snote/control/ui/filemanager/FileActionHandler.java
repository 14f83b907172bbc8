/*
 * Drives the file manager's convert, export, share, import and sync actions. A show method opens a
 * FileTypeDialog and records the file model and selection state; the user's choice returns through
 * FileActionListener, which calls convertFiles, importFromSCloud or launchDriveSync here.
 * Converters and exporters report to ResultCallback, which dismisses the loading popup and hands
 * the outcome to handleResult, where output is shared or a toast or alert is shown. Those
 * callbacks read fileModel and selectionState, so a show method must have run first, and release
 * must not run while a conversion is still reporting back.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.filemanager.FileTreeManager;
import com.samsung.android.snote.control.core.filemanager.FileType;
import com.samsung.android.snote.control.core.fileconverter.FileConverter;
import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.control.ui.convert.PdfExporter;
import com.samsung.android.snote.control.ui.convert.ShareHelper;
import com.samsung.android.snote.control.ui.dialog.FileTypeCallback;
import com.samsung.android.snote.control.ui.dialog.FileTypeDialog;
import com.samsung.android.snote.control.ui.dialog.ProgressPopup;
import com.samsung.android.snote.control.ui.async.GoogleDriveSyncFragment;
import com.samsung.android.snote.control.ui.sync.snbdownload.ImportSCloudListActivity;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.util.ArrayList;

/**
 * context, fragmentManager, selectionHelper, getSelectedItems, launchIntent, finishSelection and
 * resetSelection are not declared here and come from FileManagerFragmentBase.
 */
public final class FileActionHandler extends FileManagerFragmentBase
{
    // 대화상자 클래스 인스턴스
    FileTypeDialog dialog = null;

    /**
     * Created by showLoading for every conversion except PDF; ResultCallback dismisses it when the
     * converter reports completion.
     */
    ProgressPopup loadingDialog = null;
    /**
     * File tree of the folder being shown, set by each show method and used to turn checked list
     * positions into file paths; null after release.
     */
    FileTreeManager fileModel = null;

    // 선택 작업 여부를 확인처리하는 플래그
    boolean singleMode = false;
    // 현재 클릭 처리 대상 파일 유형
    FileType selectionState = null;
    // 파일 변환 진행 클래스 인스턴스
    FileConverter converter = null;

    // 파일 변환 대화상자 콜백
    private final FileTypeCallback dialogListener = new FileActionListener(this);

    // 파일 변환 작업 결과 콜백
    final EventCallback converterCallback = new ResultCallback(this);

    /**
     * Instantiates a new file dialog controller.
     *
     * @param context  the context
     * @param fragment the activity
     */
    public FileActionHandler(Context context, FragmentActivity fragment)
    {
        this.context = context;
        // Despite its name, fragmentManager holds the FragmentActivity, which is used for starting
        // activities, reading preferences, inflating layouts and refreshing media.
        this.fragmentManager = fragment;
    }

    /**
     * Drops the references to the model, selection state and activity; dialog, converter and
     * singleMode are left as they are, so any callback arriving afterwards sees null context and
     * fragmentManager.
     */
    public final void release()
    {
        loadingDialog = null;
        fileModel = null;

        selectionState = null;
        context = null;
        fragmentManager = null;
    }

    public final boolean isDialogShowing()
    {
        // Reports false until a dialog has been created by one of the show methods.
        return dialog == null ? false : dialog.isShowing2();
    }

    public final void dismissDialog()
    {
        if (dialog != null)
        {
            // Only a dialog that is currently showing is dismissed; a null or already hidden
            // dialog is left alone.
            if (dialog.isShowing2())
                dialog.dismiss();
        }
    }

    /**
     * 단일 선택 작업 처리 대화상자 표시 메소드
     */
    public final void showDialog(int type, String title, String tag, FileTreeManager model, FileType state, boolean singleMode)
    {
        // Each show call replaces the stored dialog, so isDialogShowing and dismissDialog only
        // ever see the most recent one.
        dialog = new FileTypeDialog(context, type, title, dialogListener, tag);
        dialog.show();

        // singleMode is assigned only here; FileActionListener reads it in the PDF export path to
        // decide whether the current folder path is passed to the exporter.
        this.singleMode = singleMode; 
        this.fileModel = model;
        this.selectionState = state;
    }

    /**
     * Unlike showDialog, this variant leaves singleMode at whatever value the previous showDialog
     * call set.
     */
    public final void showDialogWithOptions(int type, String title, String tag, boolean askPassword, FileTreeManager model, FileType state, boolean ascending)
    {
        dialog = new FileTypeDialog(context, type, title, dialogListener, tag, askPassword, ascending);
        dialog.show();

        this.fileModel = model;
        this.selectionState = state;
    }

    /**
     * 리스트 선택 작업시 호출되는 메소드
     */
    public final void showListDialog(int type, ArrayList<String> title, String tag, FileTreeManager model, FileType state)
    {
        // Same as showDialog except that the dialog receives a list of titles, and singleMode is
        // not changed.
        dialog = new FileTypeDialog(context, type, title, dialogListener, tag);
        dialog.show();

        this.fileModel = model;
        this.selectionState = state;
    }

    /**
     * 주어진 모드에 따라 선택된 파일 목록을 변환처리하는 메소드
     */
    void convertFiles(int mode, ArrayList<String> title, ArrayList<Integer> tag, String textOnly)
    {
        // 변환 작업 공통 클래스 할당 여건 생성
        if (converter == null)
            converter = new FileConverter(context);

        // Mode selects the conversion: 0 alternate, 1 text, 2 PDF, 3 bitmap, 4 image; any other
        // value does nothing. Every mode except 2 shows the cancellable loading popup first, and
        // all of them report back through converterCallback. The converter is created lazily and
        // then reused across calls.
        switch (mode)
        {
            case 0:
            {
                showLoading();
                converter.startAltConversion(0, title, tag, null, converterCallback, textOnly);

                break;
            }

            case 1:
            {
                showLoading();
                converter.startTextConversion(0, title, tag, null, converterCallback, textOnly);

                break;
            }

            case 2:
            {
                // A null first title means no explicit file was given, so paths come from the
                // checked positions in fileModel and the current folder is passed with a trailing
                // slash; for example a currentPath of "/a" becomes "/a/".
                if (title.get(0) == null)
                {
                    ArrayList<Integer> posList = getSelectedItems();
                    ArrayList<String> paths = FileTreeManager.getSelectedProjectPaths(fileModel, posList);
                    // The PDF exporter is started without the loading popup, so there is nothing
                    // for ResultCallback to dismiss in this mode.
                    PdfExporter exporter = new PdfExporter(context, 0, paths, null, null, null, converterCallback, fileModel.currentPath + "/");

                    exporter.convertNext();
                }
                else
                {
                    // With explicit titles, the title, tag and textOnly values are handed to the
                    // exporter unchanged and no folder path is passed.
                    PdfExporter exporter = new PdfExporter(context, 0, title, tag, textOnly, null, converterCallback);

                    exporter.convertNext();
                }

                break;
            }

            case 3:
            {
                showLoading();
                converter.startBitmapConversion(0, title, tag, true, -1, null, null, null, converterCallback, textOnly);

                break;
            }

            case 4:
            {
                showLoading();
                converter.startImageConversion(0, title, tag, null, converterCallback, textOnly);

                break;
            }

            default:
                break;
        }
    }

    /** 변환 작업 취소 가능한 로딩 다이얼로그 표시 메소드 */
    private void showLoading()
    {
        // The popup is cancellable, and cancelling it goes to ConvertCancelListener, which cancels
        // the converter's task.
        this.loadingDialog = new ProgressPopup(context, context.getString(R.string.string_loading_dot_dot_dot), true, new ConvertCancelListener(this));
        this.loadingDialog.show();
    }

    /** S Cloud 가져오기 실행 처리 */
    final void importFromSCloud()
    {
        // Scans every account on the device for one whose type matches the signin string; the loop
        // stops at the first match.
        Account[] accounts = AccountManager.get(fragmentManager.getApplicationContext()).getAccounts();
        boolean found = false;

        for (Account account : accounts)
        {
            if ("com.osp.app.signin".equals(account.type))
            {
                found = true;
                break;
            }
        }

        // With a matching account the import list screen opens directly; without one the user is
        // asked to choose or add an account of that type instead.
        if (found == true)
        {
            Intent intent = new Intent(context, ImportSCloudListActivity.class);

            fragmentManager.startActivity(intent);
        }
        else // S Cloud 계정 정보가 없으면 계정 선택 UI를 실행한다.
        {
            // The account chooser is given an empty allowed-account list and the single account
            // type as a filter, and it is launched with request code 7.
            Intent intent = AccountManager.newChooseAccountIntent(null, new ArrayList<Account>(),
                    new String[] { "com.osp.app.signin" }, false, null, null, null, null);

            // 설정 UI가 가능한 경우만 인텐트를 실행한다.
            if (intent.resolveActivity(context.getPackageManager()) != null)
            {
                try {
                    launchIntent(intent, 7);

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 파일 변환 처리 결과 상태에 따른 메시지 처리 메소드
     * @return 안내 대화상자를 띄운 경우 false
     */
    boolean handleResult(ArrayList<String> title, Integer tag, Integer mode)
    {
        // Mode is the action type reported by the converter, and tag 0 means success, which passes
        // the output list to runAction with the same mode. Failures show a toast, except tag 107
        // in mode 12 and tag 109 in mode 13, which open an alert and return false so
        // ResultCallback skips its selection reset; the alert's OK listener performs that reset
        // instead. For example, mode 12 with tag 107 returns false, while mode 12 with tag 106
        // shows the no-page toast and returns true.
        switch (mode)
        {
            case 10:
            {
                if (tag == 0)
                {
                    runAction(10, title);
                }
                else
                {
                    showErrorToast(tag);
                }
                break;
            }

            case 11:
            {
                // Mode 11 also needs at least one output path, so tag 0 with an empty list falls
                // through to the generic failure toast.
                if (tag == 0 && title.size() > 0)
                {
                    runAction(11, title);
                }
                else
                {
                    showErrorToast(tag);
                }
                break;
            }

            case 12:
            {
                if (tag == 0)
                {
                    runAction(12, title);
                }
                else if (107 == tag)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    builder.setTitle(R.string.string_attention);
                    builder.setMessage(R.string.string_there_is_no_text_on_the_selected_pages);
                    builder.setPositiveButton(android.R.string.ok, new PageNoTextDismissListener(this));
                    builder.show();
                    return false;
                }
                else
                {
                    showErrorToast(tag);
                }
                break;
            }

            case 13:
            {
                if (tag == 0)
                {
                    runAction(13, title);
                }
                else if (109 == tag)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                    builder.setTitle(R.string.string_unable_to_share_files);
                    builder.setMessage(R.string.string_unable_to_share_inserted_video_file_together_for_file_size);
                    builder.setPositiveButton(android.R.string.ok, new ShareSizeDismissListener(this));
                    builder.show();
                    return false;
                }
                else
                {
                    showErrorToast(tag);
                }
                break;
            }

            case 14:
            {
                // 변환이 완료되면 미디어 DB에 저장되었음을 알린다.
                if (tag == 0)
                {
                    // After sharing, MediaRefresher is asked to refresh the export path derived
                    // from the first output file; an empty or null list skips the refresh.
                    runAction(14, title);

                    if (title != null && title.size() > 0)
                        MediaRefresher.refreshMedia(fragmentManager, CommonUtils.getExportPath(title.get(0)));
                }
                else
                {
                    showErrorToast(tag);
                }

                break;
            }

            default:
                break;
        }

        // Every other branch, including unknown modes, returns true, which lets ResultCallback
        // reset the selection.
        return true;
    }

    /** @param tag 오류 태그 */
    final void showErrorToast(int tag)
    {
        // Tag 106 shows the no-page message; every other tag, including 0, shows the generic
        // failure message.
        switch (tag)
        {
            case 106:
            {
                Toast.makeText(context, R.string.string_no_page, Toast.LENGTH_SHORT).show();
                break;
            }

            default:
                Toast.makeText(context, R.string.string_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 모드와 파일 경로 목록에 따른 공유 처리 로직을 실행하는 메소드
     */
    private void runAction(int mode, ArrayList<String> title)
    {
        // A new ShareHelper is created for every call, and the mode tells it which kind of share
        // or send to perform.
        ShareHelper svc = new ShareHelper(context);

        svc.share(mode, title);
    }

    /** Google Drive 동기화 실행 처리 */
    final void launchDriveSync(int mode)
    {
        ArrayList<String> paths = null;

        // Nothing happens when the GoogleDriveSyncFragment activity is already on top, so a second
        // request does not start another one.
        if (CommonUtils.isActivityNotOnTop(fragmentManager, GoogleDriveSyncFragment.class) == true)
        {
            // Mode 0 syncs the selection, while any other mode syncs every note file path under
            // the current folder, which is read with a trailing slash added.
            if (mode == 0)
            {
                // For mode 0, selectionState must be non-null. When its type is 7, paths come from
                // all checked positions; otherwise a one-element position list holding
                // selectionHelper.getSelectedCount() is used.
                if (selectionState.type == 7)
                {
                    paths = FileTreeManager.getSelectedPaths(fileModel, getSelectedItems());
                }
                else
                {
                    ArrayList<Integer> positions = new ArrayList<Integer>();

                    positions.add(selectionHelper.getSelectedCount());
                    paths = FileTreeManager.getSelectedPaths(fileModel, positions);
                }
            }
            else
            {
                paths = FileInfoHelper.getInstance().getNoteFilePaths(fileModel.currentPath + "/");
            }

            Intent intent = new Intent(fragmentManager, GoogleDriveSyncFragment.class);

            // The sync activity receives the mode as "SyncMode" and the paths as "SyncList", and
            // it is launched with request code 6.
            intent.putExtra("SyncMode", mode);
            intent.putStringArrayListExtra("SyncList", paths);

            launchIntent(intent, 6);
        }
    }
}
