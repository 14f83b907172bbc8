/*
 * Applies a line-spacing choice from a spinner to the canvas text settings by mapping the selected
 * position through a fixed table of spacing values.
 */
package com.samsung.android.sdk.pen.settingui;

import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;

class SpenSettingTextLayout2$13
  implements AdapterView.OnItemSelectedListener
{
  final SpenSettingTextLayout2 layout;
  
  SpenSettingTextLayout2$13(SpenSettingTextLayout2 layout)
  {
    this.layout = layout;
  }
  
  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    // The spinner's shown text is restyled to opaque black (0xFF000000) at 15 density-scaled
    // pixels on every selection, including the skipped first one.
    TextView textView = (TextView)parent.getChildAt(0);
    textView.setTextColor(-16777216);
    ((TextView)parent.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.layout.mDrawableImg.getIntValueAppliedDensity(15.0F));
    // The flag swallows the first selection event, so that event only styles the text and changes
    // no settings; later events go on to the canvas.
    if (this.layout.mParaLineSpinner1stSelect)
    {
      this.layout.mParaLineSpinner1stSelect = false;
      return;
    }
    // The position indexes this 30-entry table directly, so position 11 gives spacing 22, and
    // lineSpacingType is set to 0 at the same time.
    int[] lineSpacings = { 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 22, 24, 26, 28, 30, 32, 36, 40, 43, 44, 48, 52, 56, 60, 64, 68, 72, 80, 88 };
    if (this.layout.mCanvasView != null)
    {
      SpenSettingTextInfo textSettingInfo = this.layout.mCanvasView.getTextSettingInfo();
      textSettingInfo.lineSpacingType = 0;
      textSettingInfo.lineSpacing = lineSpacings[position];
      this.layout.mCanvasView.setTextSettingInfo(textSettingInfo);
    }
  }
  
  @Override
  public void onNothingSelected(AdapterView<?> parent) {}
}
