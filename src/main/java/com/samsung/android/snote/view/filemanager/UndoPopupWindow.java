/*
 * Popup anchored near the bottom of a view that offers an undo button and a result text. The
 * caller supplies the content view, which must hold both the undo button and result text ids.
 * Every dismissal logs and notifies the listener before the window closes.
 */
package com.samsung.android.snote.view.filemanager;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.logging.Logger;

public final class UndoPopupWindow extends PopupWindow
{
  private final View anchorView;
  private final View contentView;
  public UndoPopupListener listener;
  public TextView undoButton;

  public UndoPopupWindow(View paramView1, View paramView2)
  {
    super(paramView1);
    this.anchorView = paramView1;
    this.contentView = paramView2;
    setContentView(paramView2);
    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height of the content.
    setWindowLayoutMode(-1, -2);
    setTouchable(true);
    setOutsideTouchable(true);
    // A background drawable lets touches outside the popup dismiss it.
    setBackgroundDrawable(new ColorDrawable());
    setAnimationStyle(-1);
    this.undoButton = ((TextView)paramView2.findViewById(R.id.undo_popupwindow_button));
    // findViewById must find the button here, or this call throws NullPointerException.
    this.undoButton.setOnClickListener(new ListTouchListener(this));
  }

  @Override
  public final void dismiss()
  {
    Logger.log("UndoPopupWindow", "UndoPopupWindow dismiss");
    if (this.listener != null)
      this.listener.onDismiss();
    super.dismiss();
  }

  public final void show()
  {
    Resources localResources = this.anchorView.getResources();
    // Gravity 81 is BOTTOM (80) or CENTER_HORIZONTAL (1), raised by the bottom margin dimension.
    super.showAtLocation(this.anchorView, 81, 0, localResources.getDimensionPixelSize(R.dimen.undo_popup_bottom_margin));
  }

  public final void showResult(String paramString)
  {
    TextView localTextView = (TextView)this.contentView.findViewById(R.id.undo_popupwindow_result_text);
    localTextView.setSelected(true);
    localTextView.setText(paramString);
  }
}
