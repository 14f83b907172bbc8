/*
 * Handles the memo toolbar buttons by view id: minimize, background theme, new memo, memo list and
 * tag edit. Every branch works on shared service state. New memo and list are ignored while busy,
 * and their close requests go through requestClose. Reason 11 makes MessageHandler start a blank
 * memo. For reason 0 with openListOnClose set, MessageHandler treats the completion as a plain
 * close, and its 1004 then opens the list.
 */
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
    if (i == service.minimizeQnote.getId())
    {
      if (!service.minimized)
      {
        service.minimized = true;
        service.showMoreOptions(false);
        WindowManager.LayoutParams localLayoutParams2 = service.getAttributes();
        // Alpha 0 makes the window invisible at once; the real hide runs 100 ms later through
        // HideWindowRunnable while the size animation starts.
        localLayoutParams2.alpha = 0.0F;
        service.setAttributes(localLayoutParams2);
        new Handler().postDelayed(new HideWindowRunnable(this), 100L);
        service.startSizeAnimation(0.0F, 200.0F, 200, 100002);
      }
    }
    else if (i == service.changeBackground.getId())
    {
      // Toggles the theme panel and closes the other panels, so at most this one stays open, then
      // returns focus to the surface view.
      if (service.themeViewShown)
        service.showThemeView(false);
      else
        service.showThemeView(true);
      service.showColorSelect(false);
      service.showClearAll(false);
      service.showSelectView(false);
      service.linkableAppList.setVisibility(View.GONE);
      service.surfaceView.requestFocus();
      service.showMoreOptions(false);
    }
    else if (i == service.createNewMemo.getId())
    {
      if (!service.busy)
      {
        if (service.linkableAppList.getVisibility() == View.VISIBLE)
        {
          service.linkableAppList.setVisibility(View.GONE);
          service.surfaceView.closeControl();
          service.recognizePending = false;
          service.linkPending = false;
        }
        // An empty page only gets a toast; no close is requested, so the memo stays open.
        if (!service.isPageEmpty())
        {
          service.openListOnClose = false;
          service.showMoreOptions(false);
          service.requestClose(11);
        }
        else
        {
          Toast.makeText(new ContextThemeWrapper(service.context, android.R.style.Theme_DeviceDefault_Light), R.string.not_saved, Toast.LENGTH_LONG).show();
        }
      }
    }
    else if (i == service.actionMemoList.getId())
    {
      if (!service.busy)
      {
        // The flag is set before the empty check, so the 1004 sent below also opens the list.
        service.openListOnClose = true;
        if (service.isPageEmpty())
        {
          Intent localIntent = new Intent();
          localIntent.setAction("com.samsung.android.snote.RefreshActionmemo");
          service.context.sendBroadcast(localIntent);
          // An empty memo that came from an existing quick memo deletes its file at actionMemoPath
          // and tears down through 1004 without saving. It also rescans media, and the return
          // skips showMoreOptions.
          if (service.fromQuickMemo)
          {
            Toast.makeText(new ContextThemeWrapper(service.context, android.R.style.Theme_DeviceDefault_Light), R.string.not_saved, Toast.LENGTH_LONG).show();
            service.deleteExportFile(new File(service.actionMemoPath));
            service.uiHandler.sendEmptyMessage(1004);
            MediaRefresher.refreshMedia(service.getApplicationContext(), null);
            return;
          }
        }
        // A non-empty memo, or an empty one not from a quick memo, closes with reason 0.
        service.requestClose(0);
      }
      // This runs even while busy, so the options panel always closes.
      service.showMoreOptions(false);
    }
    else if (i == service.editTagBtn.getId())
    {
      Toast.makeText(new ContextThemeWrapper(service.context, android.R.style.Theme_DeviceDefault_Light), "Need to Implement medit id", Toast.LENGTH_SHORT).show();
      service.showMoreOptions(false);
    }
  }
}
