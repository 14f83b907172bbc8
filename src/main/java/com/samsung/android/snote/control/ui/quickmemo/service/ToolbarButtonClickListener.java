/*
 * Dispatches toolbar clicks by matching the view id against the pen color, eraser, select,
 * mini-size, save-as-note and more-options buttons. Before any branch runs, it drops clicks while
 * saving, closing, linking or busy, hides the pin-to-home guide and closes an open linkable-app
 * list. The pen, eraser and select branches follow one pattern: show one panel, hide the others,
 * set tool actions for three tool types and mark the button selected. The mini-size branch
 * restores the window and fades out the mini view through FadeOutListener, which reaches the
 * service through this listener.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.analytics.Analytics;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class ToolbarButtonClickListener implements android.view.View.OnClickListener
{
    ToolbarButtonClickListener(QuickMemo_Service service)
    {
        this.service = service;
    }

    @Override
    public final void onClick(View view)
    {
        if (service.saving || service.closeStarted || service.linkPending || service.busy)
            return;
        // Each branch below compares this id with one toolbar button; an id that matches none of
        // them gets only the steps above.
        int theme = view.getId();

        // Only the guide is null-checked, so pinToHomeArrow must be non-null whenever
        // pinToWidgetGuide is.
        if (service.pinToWidgetGuide != null)
        {
            service.pinToHomeArrow.setVisibility(View.GONE);
            service.pinToWidgetGuide.setVisibility(View.GONE);
        }
        // Closing the list also clears recognizePending and linkPending, so the early return above
        // does not block the next click.
        if (service.linkableAppList.getVisibility() == View.VISIBLE)
        {
            service.linkableAppList.setVisibility(View.GONE);
            service.surfaceView.closeControl();
            service.recognizePending = false;
            service.linkPending = false;
        }
        if(theme == service.penColorBtn.getId()){
        	// The color picker opens only when the keyguard is unlocked and the pen button is
        	// already selected; in every other case the picker is closed.
        	if (!service.keyguard.isKeyguardLocked() && service.penColorBtn.isSelected())
                service.showColorSelect(true);
            else
                service.showColorSelect(false);
        	service.showThemeView(false);
            service.showClearAll(false);
            service.showSelectView(false);
            service.showMoreOptions(false);
            service.linkableAppList.setVisibility(View.GONE);
            // All three tool types get action 2 here, while the eraser branch uses 4 and the
            // select branch 6; focus then moves to the canvas.
            service.surfaceView.setToolTypeAction(1, 2);
            service.surfaceView.setToolTypeAction(2, 2);
            service.surfaceView.setToolTypeAction(3, 2);
            service.surfaceView.requestFocus();
            service.selectPenButton(view);
        }else if(theme == service.eraseBtn.getId()){
        	service.showClearAll(true);
            service.showThemeView(false);
            service.showColorSelect(false);
            service.showSelectView(false);
            service.showMoreOptions(false);
            service.linkableAppList.setVisibility(View.GONE);
            service.surfaceView.setToolTypeAction(1, 4);
            service.surfaceView.setToolTypeAction(2, 4);
            service.surfaceView.setToolTypeAction(3, 4);
            service.surfaceView.requestFocus();
            service.selectPenButton(view);
        }else if(theme == service.selectBtn.getId()){
        	// In Knox mode the select tool is refused with a toast and nothing else changes.
        	if (CommonUtils.isKnoxMode(service.context)) {
        		Toast.makeText(new ContextThemeWrapper(service.context, android.R.style.Theme_DeviceDefault_Light), R.string.string_note_knox_security_policy_restrics_this_action, Toast.LENGTH_LONG).show();
            } else {
                service.recognizePending = false;
                service.surfaceView.closeControl();
                // Selection is made from the page's object list for argument 1, after any open
                // control is closed and pending recognition is dropped.
                service.pageDoc.selectObject(service.pageDoc.getObjectList(1));
            service.showSelectView(true);
            service.showThemeView(false);
            service.showClearAll(false);
            service.showColorSelect(false);
            service.showMoreOptions(false);
            service.linkableAppList.setVisibility(View.GONE);
            service.surfaceView.setToolTypeAction(2, 6);
            service.surfaceView.setToolTypeAction(1, 6);
            service.surfaceView.setToolTypeAction(3, 6);
            service.surfaceView.requestFocus();
            service.selectPenButton(view);
            // Only the select branch calls update, so the new selection gets redrawn.
            service.surfaceView.update();
        	}
        }else if(theme == service.changeSizeBtnMini.getId()){
        	// Only the minimized state is handled; clearing minimized first means a second tap
        	// during the fade does nothing.
        	if (service.minimized) {
                service.minimized = false;
                if (service.changeSizeMini != null) {
                    service.changeSizeMini.setAlpha(1.0F);

                    WindowManager.LayoutParams layoutparams = service.getAttributes();
                    // -9 is ~8 in two's complement, so this clears only the flag bit worth 8 and
                    // keeps every other flag.
                    layoutparams.flags = layoutparams.flags & -9;
                    service.setAttributes(layoutparams);

                    ViewPropertyAnimator viewpropertyanimator = service.changeSizeMini.animate().alpha(0.0F);
                    // 0xc8 is 200, so the fade lasts 200 ms before FadeOutListener hides the view.
                    long duration = 0xc8L;
                    viewpropertyanimator.setDuration(duration).setListener(new FadeOutListener(this));
                }
            }
        }else if(theme == service.saveAsSnoteBtn.getId()){
        	Analytics.sendEvent(service.context, "AM01");
            service.showMoreOptions(false);
            // With no unsaved changes the service closes with code 12. Otherwise the worker thread
            // is started first, and the close code is 12 when a refresh is needed or 0 when it is
            // not.
            if (!service.hasUnsavedChanges())
            {
                service.requestClose(12);
            } else
            {
                service.startWorkerThread();
                if ( service.needsRefresh) {
                  service.requestClose(12);
              } else {
                  service.requestClose(0);
              }
          }
        }else if(theme == service.moreOptionsBtn.getId()){
        	   // The more-options button toggles its panel: a tap while it is open closes it, and
        	   // a tap while it is closed first closes the other panels and then opens it.
        	   if (service.moreOptionLayout.getVisibility() == View.VISIBLE)
               {
                   service.showMoreOptions(false);
               } else
               {
                   service.showSelectView(false);
                   service.showClearAll(false);
                   service.showThemeView(false);
                   service.showColorSelect(false);
                   // Only a document with objects shows the edit-tag button and its
                   // separator.
                   if (service.pageDoc.getObjectCount(true) > 0)
                   {
                       service.editTagBtn.setVisibility(View.VISIBLE);
                       service.actionMemoListSeparator.setVisibility(View.VISIBLE);
                   } else
                   {
                       service.editTagBtn.setVisibility(View.GONE);
                       service.actionMemoListSeparator.setVisibility(View.GONE);
                   }
                   service.showMoreOptions(true);
               }
        }
    }

    final QuickMemo_Service service;
}
