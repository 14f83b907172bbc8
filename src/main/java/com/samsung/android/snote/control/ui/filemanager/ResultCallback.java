/*
 * Receives converter and exporter events for FileActionHandler. onEvent expects four params: a
 * phase code, the output path list, a result tag and the action type. Phase 0 dismisses the
 * loading popup and lets handleResult share or report the result; phase 1 refreshes media and
 * shows the export result for image and PDF exports (types 10 and 11); phase 2 prints the first
 * output on success. Afterwards the owner's selection is reset for supported selection states,
 * unless handleResult opened an alert.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.core.fileconverter.FileExporter;
import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.control.ui.convert.ShareHelper;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.util.ArrayList;

/**
 * 파일 변환 작업 결과 콜백 처리 클래스
 */
final class ResultCallback implements EventCallback
{
    final FileActionHandler owner;

    ResultCallback(FileActionHandler handler)
    {
        this.owner = handler;
    }

    @Override
    public final void onEvent(Object... params)
    {
        // The params are cast without checks, so fewer than four values, other types or a null
        // phase code throw.
        Integer progress = (Integer)params[0];
        ArrayList<String> title = (ArrayList<String>)params[1];
        Integer tag = (Integer)params[2];
        Integer type = (Integer)params[3];

        boolean running = true;

        switch (progress)
        {
            case 0:
            {
                // 로딩 다이얼로그 제거 호출
                if (owner.loadingDialog != null)
                    owner.loadingDialog.dismiss();

                // This is false only when handleResult opened an alert, which moves the selection
                // reset to the alert's OK button.
                running = owner.handleResult(title, tag, type);

                break;
            }
    
            case 1:
            {
                // Phase 1 acts only for the image and PDF export types; for any other type only
                // the reset below can happen.
                if (type == 10 || type == 11)
                {
                    if (title != null && title.size() > 0)
                        MediaRefresher.refreshMedia(owner.fragmentManager, CommonUtils.getExportPath(title.get(0)));

                    FileExporter svc = new FileExporter(owner.context);

                    if (title != null)
                    {
                        svc.showExportResult(tag, title);
                    }
                    else
                    {
                        svc.showExportResult(tag, null);
                    }
                }
                break;
            }

            case 2:
            {
                // Printing needs tag 0 and at least one path; otherwise showErrorToast runs, so
                // tag 0 with an empty list shows the generic failure message.
                if (tag == 0 && title != null && title.size() > 0)
                {
                    ShareHelper service = new ShareHelper(owner.context);

                    service.print(title.get(0));
                }
                else
                {
                    owner.showErrorToast(tag);
                }

                break;
            }

            default:
                break;
        }

        // selectionState is null-checked here, so events arriving after release skip the reset.
        if (running == true && owner.selectionState != null && owner.selectionState.isSupportedType() == true)
        {
            owner.resetSelection();
        }
    }
}
