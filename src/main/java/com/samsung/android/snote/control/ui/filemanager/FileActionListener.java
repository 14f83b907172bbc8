/*
 * Receives the user's choice from FileTypeDialog and dispatches on its type code: 0 to 4 go to the
 * owner's convertFiles, 10 starts image export, 11 PDF export, 12 and 25 sync, 20 to 22 open
 * pickers, 24 begins the cloud import and 23 shows a toast. When an export has no explicit file,
 * paths come from the owner's checked positions in fileModel, grouped by section in special
 * folders when the saved sort type requires it. Each picker and sync launch goes through the
 * owner's launchIntent with its own request code.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.filemanager.FileTreeManager;
import com.samsung.android.snote.control.ui.convert.ExportImageTask;
import com.samsung.android.snote.control.ui.convert.PdfExporter;
import com.samsung.android.snote.control.ui.dialog.FileTypeCallback;

import java.util.ArrayList;

/**
 * 파일 변환 대화상자 콜백 클래스
 */
final class FileActionListener implements FileTypeCallback
{
    final FileActionHandler owner;

    FileActionListener(FileActionHandler handler)
    {
        this.owner = handler;
    }

    @Override
    public final void onFileTypeSelected(int type, ArrayList<String> title, ArrayList<Integer> tag, String textOnly)
    {
        // Unknown type codes are ignored.
        switch (type)
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            {
                owner.convertFiles(type, title, tag, textOnly);

                break;
            }

            case 10:
            {
                // A null first title means the request came from a list selection, so paths are
                // resolved from the checked positions; otherwise the given title and tag lists are
                // exported as they are.
                if (title.get(0) == null)
                {
                    ArrayList<Integer> posList = owner.getSelectedItems();
                    ArrayList<String> paths = null;

                    // In special folders, a saved sort type of 1, 5, 9 or 13 selects paths section
                    // by section using the saved "am_sort_color" value; other sort types and
                    // ordinary folders use project paths. The defaults are 4 and 0, so an unset
                    // preference takes the project-path route, while for example a sort type of 9
                    // calls getSelectedPathsInSection with section mode 1.
                    if (CoverUtils.isSpecialFolder(owner.fileModel.currentPath))
                    {
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(owner.context);
                        int sortMode = sp.getInt("am_sort_type", 4);
                        int sortOrder = sp.getInt("am_sort_color", 0);

                        if (sortMode == 1 || sortMode == 5
                                || sortMode == 9 || sortMode == 13)
                        {
                            paths = FileTreeManager.getSelectedPathsInSection(owner.fileModel, posList, 1, sortOrder);
                        }
                        else
                        {
                            paths = FileTreeManager.getSelectedProjectPaths(owner.fileModel, posList);
                        }
                    }
                    else
                    {
                        paths = FileTreeManager.getSelectedProjectPaths(owner.fileModel, posList);
                    }

                    // Results go to the owner's converterCallback, so ResultCallback handles
                    // completion, media refresh and the selection reset.
                    new ExportImageTask(owner.fragmentManager, 1, paths, null, textOnly, null, owner.converterCallback).startExport();
                }
                else
                {
                    new ExportImageTask(owner.fragmentManager, 1, title, tag, textOnly, null, owner.converterCallback).startExport();
                }

                break;
            }

            case 11:
            {
                // The paths are resolved with the same rules as the image export in case 10.
                if (title.get(0) == null)
                {
                    ArrayList<Integer> posList = owner.getSelectedItems();
                    ArrayList<String> paths = null;

                    if (CoverUtils.isSpecialFolder(owner.fileModel.currentPath))
                    {
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(owner.context);
                        int sortMode = sp.getInt("am_sort_type", 4);
                        int sortOrder = sp.getInt("am_sort_color", 0);

                        if (sortMode == 1 || sortMode == 5
                                || sortMode == 9 || sortMode == 13)
                        {
                            paths = FileTreeManager.getSelectedPathsInSection(owner.fileModel, posList, 1, sortOrder);
                        }
                        else
                        {
                            paths = FileTreeManager.getSelectedProjectPaths(owner.fileModel, posList);
                        }
                    }
                    else
                    {
                        paths = FileTreeManager.getSelectedProjectPaths(owner.fileModel, posList);
                    }

                    // 단일 선택 모드인 경우에는 현재 경로를 전달하지 않는다.
                    String level = owner.singleMode == true ? null : owner.fileModel.currentPath;

                    new PdfExporter(owner.context, 1, paths, null, null, null, owner.converterCallback, level).convertNext();
                }
                else
                {
                    new PdfExporter(owner.context, 1, title, tag, textOnly, null, owner.converterCallback).convertNext();
                }

                break;
            }

            case 12:
            {
                // If the checked positions resolve to a non-null first path, the selection type is
                // set to 7 so launchDriveSync uses those positions. Otherwise a title list with a
                // null first entry finishes selection and refreshes the helper's state without
                // syncing, and in every remaining case the sync runs with the current selection
                // state. getSelectedPaths must return a non-null list here.
                ArrayList<Integer> posList = owner.getSelectedItems();
                ArrayList<String> paths = FileTreeManager.getSelectedPaths(owner.fileModel, posList);

                if (paths.size() != 0 && paths.get(0) != null)
                {
                    owner.selectionState.type = 7;
                }
                else if (title != null && title.size() != 0)
                {
                    Object obj = title.get(0);

                    if (obj == null)
                    {
                        owner.selectionState.type = 7;
                        owner.finishSelection();
                        owner.selectionHelper.showSortMenu();
                        owner.selectionHelper.showDeleteDialog();
                        owner.selectionHelper.refreshList();

                        // Leaving the case here skips the sync call below.
                        break;
                    }
                }

                owner.launchDriveSync(0);

                break;
            }

            case 20:
            {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

                intent.putExtra("DocumentsUIPolicy", 1);
                intent.setType("image/*");

                if (intent.resolveActivity(owner.context.getPackageManager()) != null)
                {
                    try {
                        owner.launchIntent(intent, 1);

                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                break;
            }

            case 21:
            {
                // Asks the file manager app to pick a single PDF, with request code 4; the launch
                // is skipped when nothing resolves the intent.
                Intent intent = new Intent("com.sec.android.app.myfiles.PICK_DATA");

                intent.putExtra("CONTENT_TYPE", "application/pdf");

                if (intent.resolveActivity(owner.context.getPackageManager()) != null)
                {
                    try {
                        owner.launchIntent(intent, 4);

                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                break;
            }

            case 22:
            {
                // Multi-picks files of the two note MIME types with request code 5. The intent is
                // not resolved first, so a missing handler lands in the catch block.
                Intent intent = new Intent("com.sec.android.app.myfiles.PICK_DATA_MULTIPLE");

                intent.putExtra("CONTENT_TYPE", "application/snb;application/spd");

                try {
                    owner.launchIntent(intent, 5);

                } catch (ActivityNotFoundException e) {
                    // 앱비활성화 처리를 요청한다.
                    Intent intent2 = new Intent();

                    // The fallback names the file manager package in an explicit intent to the
                    // DisableApp screen and launches it with request code 0.
                    intent2.setClassName("com.sec.android.app.popupuireceiver", "com.sec.android.app.popupuireceiver.DisableApp");
                    intent2.putExtra("app_package_name", "com.sec.android.app.myfiles");

                    owner.launchIntent(intent2, 0);
                }

                break;
            }

            case 23:
            {
                Toast.makeText(owner.context, "Not supported", Toast.LENGTH_SHORT).show();
                
                break;
            }

            case 24:
            {
                // 대화상자 안내 메시지 사용 여부에 따라서 분기 처리한다.
                SharedPreferences sp = owner.fragmentManager.getSharedPreferences("filemanager_preference", Context.MODE_PRIVATE);
                // A stored true skips the attention dialog and starts the import at once; the
                // value defaults to false, so the dialog is shown until the user saves a checked
                // box.
                boolean doNot = sp.getBoolean("filemanager_import_snb_show_again", false);
                CheckBox cb = null;

                if (doNot == false)
                {
                    LayoutInflater inflater = LayoutInflater.from(owner.fragmentManager);
                    View view = inflater.inflate(R.layout.filemanager_import_snb_attention_dialog, null);

                    // The checkbox is handed to the OK listener, which reads its state only when
                    // OK is pressed.
                    cb = (CheckBox)view.findViewById(R.id.filemanager_import_snb_attention_checkbox);
                    cb.setOnClickListener(new ImportAttentionCheckListener(owner));

                    AlertDialog.Builder builder = new AlertDialog.Builder(owner.fragmentManager);

                    builder.setTitle(owner.fragmentManager.getString(R.string.string_import_files_abb));
                    builder.setView(view);
                    // The dialog has no other button, so closing it in any other way leaves the
                    // preference unchanged and does not start the import.
                    builder.setPositiveButton(owner.fragmentManager.getString(R.string.string_ok), new ImportDialogOkListener(owner, cb));

                    AlertDialog alertDialog = builder.create();

                    alertDialog.show();
                }
                else
                {
                    owner.importFromSCloud();
                }

                break;
            }

            case 25:
            {
                // Mode 1 syncs every note file in the current folder rather than the selection.
                owner.launchDriveSync(1);
                
                break;
            }

            default:
                break;
        }
    }
}
