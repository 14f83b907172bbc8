package com.samsung.android.snote.control.ui.quickmemo.service;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.analytics.Analytics;
import com.samsung.android.snote.library.appinfo.CommonUtils;

/**
 * Dispatches toolbar buttons by view id. Each tool closes the other panels and sets tool type
 * actions 1 to 3 to the same value.
 */
final class ToolbarButtonClickListener implements android.view.View.OnClickListener
{
    ToolbarButtonClickListener(QuickMemo_Service service)
    {
        this.service = service;
    }

    @Override
    public final void onClick(View view)
    {
        if (service.isSaving || service.isRecognizing || service.isMenuOpen || service.isProcessing)
            return;
        int theme = view.getId();

        if (service.popupContainer != null)
        {
            service.popupArrow.setVisibility(View.GONE);
            service.popupContainer.setVisibility(View.GONE);
        }
        if (service.controlPopup.getVisibility() == View.VISIBLE)
        {
            service.controlPopup.setVisibility(View.GONE);
            service.PageAdapter.closeControl();
            service.isPopupShown = false;
            service.isMenuOpen = false;
        }
        if(theme == service.penButton.getId()){
        	// Calling this on a pen button that is already selected opens its panel, unless the
        	// pen is locked.
        	if (!service.isPenLocked && service.penButton.isSelected())
                QuickMemo_Service.access$14800(service, true);
            else
                QuickMemo_Service.access$14800(service, false);
        	QuickMemo_Service.access$15100(service, false);
            QuickMemo_Service.access$15500(service, false);
            QuickMemo_Service.access$15900(service, false);
            QuickMemo_Service.access$16300(service, false);
            service.controlPopup.setVisibility(View.GONE);
            service.PageAdapter.setToolTypeAction(1, 2);
            service.PageAdapter.setToolTypeAction(2, 2);
            service.PageAdapter.setToolTypeAction(3, 2);
            service.PageAdapter.requestFocus();
            QuickMemo_Service.access$5800(service, view);
        }else if(theme == service.eraserButton.getId()){
        	QuickMemo_Service.access$15500(service, true);
            QuickMemo_Service.access$15100(service, false);
            QuickMemo_Service.access$14800(service, false);
            QuickMemo_Service.access$15900(service, false);
            QuickMemo_Service.access$16300(service, false);
            service.controlPopup.setVisibility(View.GONE);
            service.PageAdapter.setToolTypeAction(1, 4);
            service.PageAdapter.setToolTypeAction(2, 4);
            service.PageAdapter.setToolTypeAction(3, 4);
            service.PageAdapter.requestFocus();
            QuickMemo_Service.access$5800(service, view);
        }else if(theme == service.objectButton.getId()){
        	// In Knox mode the selection tool is blocked and only a toast is shown.
        	if (CommonUtils.isKnoxMode(service.context)) {
        		Toast.makeText(new ContextThemeWrapper(service.context, android.R.style.Theme_DeviceDefault_Light), R.string.string_note_knox_security_policy_restrics_this_action, Toast.LENGTH_LONG).show();
            } else {
                service.isPopupShown = false;
                service.PageAdapter.closeControl();
                // The objects in list 1 are selected before switching to the selection tool.
                service.spenNoteDoc.selectObject(service.spenNoteDoc.getObjectList(1));
            QuickMemo_Service.access$15900(service, true);
            QuickMemo_Service.access$15100(service, false);
            QuickMemo_Service.access$15500(service, false);
            QuickMemo_Service.access$14800(service, false);
            QuickMemo_Service.access$16300(service, false);
            service.controlPopup.setVisibility(View.GONE);
            service.PageAdapter.setToolTypeAction(2, 6);
            service.PageAdapter.setToolTypeAction(1, 6);
            service.PageAdapter.setToolTypeAction(3, 6);
            service.PageAdapter.requestFocus();
            QuickMemo_Service.access$5800(service, view);
            service.PageAdapter.update();
        	}
        }else if(theme == service.closeButton.getId()){
        	// The close button only fades out the window when fading is enabled; the flag is
        	// cleared first so that a second tap does nothing.
        	if (service.isFadeEnabled) {
                service.isFadeEnabled = false;
                if (service.fadeView != null) {
                    service.fadeView.setAlpha(1.0F);

                    WindowManager.LayoutParams layoutparams = service.getAttributes();
                    // -9 clears bit 0x8, FLAG_NOT_FOCUSABLE, so the window can take focus.
                    layoutparams.flags = layoutparams.flags & -9;
                    service.setAttributes(layoutparams);

                    ViewPropertyAnimator viewpropertyanimator = service.fadeView.animate().alpha(0.0F);
                    // The fade lasts 200 ms.
                    long duration = 0xc8L;
                    viewpropertyanimator.setDuration(duration).setListener(new FadeOutListener(this));
                }
            }
        }else if(theme == service.actionMemoButton.getId()){
        	Analytics.sendEvent(service.context, "AM01");
            QuickMemo_Service.access$16300(service, false);
            // Nothing is unsaved, so action 12 runs directly. Otherwise the memo is saved first
            // and action 12 runs only if a refresh is needed.
            if (!service.hasUnsavedContent())
            {
                QuickMemo_Service.access$15800(service, 12);
            } else
            {
                service.saveMemo();
                if ( service.isRefreshNeeded) {
                  QuickMemo_Service.access$15800(service, 12);
              } else {
                  QuickMemo_Service.access$15800(service, 0);
              }
          }
        }else if(theme == service.listButton.getId()){
        	   if (service.subMenuView.getVisibility() == View.VISIBLE)
               {
                   QuickMemo_Service.access$16300(service, false);
               } else
               {
                   QuickMemo_Service.access$15900(service, false);
                   QuickMemo_Service.access$15500(service, false);
                   QuickMemo_Service.access$15100(service, false);
                   QuickMemo_Service.access$14800(service, false);
                   // Both branches hide the empty view, so an empty document shows neither the
                   // list nor the empty view.
                   if (service.spenNoteDoc.getObjectCount(true) > 0)
                   {
                       service.objectListView.setVisibility(View.VISIBLE);
                       service.objectEmptyView.setVisibility(View.GONE);
                   } else
                   {
                       service.objectListView.setVisibility(View.GONE);
                       service.objectEmptyView.setVisibility(View.GONE);
                   }
                   QuickMemo_Service.access$16300(service, true);
               }
        }
    }

    final QuickMemo_Service service;
}
