package com.samsung.android.snote.control.ui.quickmemo.service;

import android.content.Intent;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.media.MediaRefresher;

import java.io.File;

final class ToolbarClickListener
  implements View.OnClickListener
{
  final QuickMemo_Service service;

  ToolbarClickListener(QuickMemo_Service paramQuickMemo_Service)
  {
    this.service = paramQuickMemo_Service;
  }

  public final void onClick(View paramView)
  {
    int i = paramView.getId();
    if (i == service.minimizeButton.getId())
    {
      if (!service.isHiding)
      {
        service.isHiding = true;
        QuickMemo_Service.access$16300(service, false);
        WindowManager.LayoutParams localLayoutParams2 = service.getAttributes();
        localLayoutParams2.alpha = 0.0F;
        service.setAttributes(localLayoutParams2);
        new Handler().postDelayed(new HideWindowRunnable(this), 100L);
        QuickMemo_Service.access$5600(service, 0.0F, 200.0F, 200, 100002);
      }
    }
    else if (i == service.toggleButton.getId())
    {
      if (service.isToggleOn)
        QuickMemo_Service.access$15100(service, false);
      else
        QuickMemo_Service.access$15100(service, true);
      QuickMemo_Service.access$14800(service, false);
      QuickMemo_Service.access$15500(service, false);
      QuickMemo_Service.access$15900(service, false);
      service.controlPopup.setVisibility(8);
      service.noteView.requestFocus();
      QuickMemo_Service.access$16300(service, false);
    }
    else if (i == service.newMemoButton.getId())
    {
      if (!service.isProcessing)
      {
        if (service.controlPopup.getVisibility() == 0)
        {
          service.controlPopup.setVisibility(8);
          service.noteView.closeControl();
          service.isControlReady = false;
          service.isControlLoading = false;
        }
        if (!service.isMemoEmpty())
        {
          service.openListOnClose = false;
          QuickMemo_Service.access$16300(service, false);
          QuickMemo_Service.access$15800(service, 11);
        }
        else
        {
          ContextThemeWrapper localContextThemeWrapper3 = new ContextThemeWrapper(service.context, android.R.style.Theme_DeviceDefault_Light);
          Toast.makeText(localContextThemeWrapper3, R.string.not_saved, 1).show();
        }
      }
    }
    else if (i == service.doneButton.getId())
    {
      if (!service.isProcessing)
      {
        service.openListOnClose = true;
        if (service.isMemoEmpty())
        {
          Intent localIntent = new Intent();
          localIntent.setAction("com.samsung.android.snote.RefreshActionmemo");
          service.context.sendBroadcast(localIntent);
          if (service.isEditingSavedMemo)
          {
            ContextThemeWrapper localContextThemeWrapper2 = new ContextThemeWrapper(service.context, android.R.style.Theme_DeviceDefault_Light);
            Toast.makeText(localContextThemeWrapper2, R.string.not_saved, 1).show();
            File localFile = new File(service.editingFilePath);
            QuickMemo_Service.access$6200(service, localFile);
            service.handler.sendEmptyMessage(1004);
            MediaRefresher.refreshMedia(service.getApplicationContext(), null);
            return;
          }
        }
        QuickMemo_Service.access$15800(service, 0);
      }
      QuickMemo_Service.access$16300(service, false);
    }
    else if (i == service.editButton.getId())
    {
      ContextThemeWrapper localContextThemeWrapper1 = new ContextThemeWrapper(service.context, android.R.style.Theme_DeviceDefault_Light);
      Toast.makeText(localContextThemeWrapper1, "Need to Implement medit id", 0).show();
      QuickMemo_Service.access$16300(service, false);
    }
  }
}
