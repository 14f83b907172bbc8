/*
 * Finds how large a TextView would be for some text, text size and padding without placing it in a
 * window. It builds a throwaway TextView and measures it with a capped width and an unbounded
 * height. The second method reads the size and padding from an existing TextView and uses the
 * display width as the cap.
 */
package com.samsung.android.snote.helpPopups;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.android.snote.utils.DisplayUtil;
import com.samsung.android.snote.utils.Padding;
import com.samsung.android.snote.utils.Size;
import com.samsung.android.snote.utils.TextViewUtil;
import com.samsung.android.snote.utils.ViewUtil;

public class TextViewHelper {
	public static Size getSizeTextViewMeasuredOfAtMostWidth(Context context, String text, float textSizePx, Padding padding, int numWidthMax, HelpStep currentHelpStep){
	    final TextView textView = new TextView(context);

        textView.setText(text);
        TextViewUtil.setTextSizePx(textView, textSizePx);

        ViewUtil.setPadding(textView, padding);

		// measure
	    int widthMeasureSpec;
	    // An UNSPECIFIED height lets the text wrap onto as many lines as it needs; only the width
	    // is bounded.
	    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	    
	    // For the ZoomIn_Zoom step the cap comes from a dimension resource and numWidthMax is
	    // ignored.
	    if(currentHelpStep == HelpStep.ZoomIn_Zoom)
	    	widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(context.getResources().getDimensionPixelSize(R.dimen.help_popup_text_max_width), View.MeasureSpec.AT_MOST);
	    else
	    	widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(numWidthMax, View.MeasureSpec.AT_MOST);
		
        textView.measure(widthMeasureSpec, heightMeasureSpec);
        
        // AT_MOST lets the measured width come out narrower than the cap for short text.
        return new Size(textView.getMeasuredWidth(), textView.getMeasuredHeight());
	}
	
	public static Size getSizeTextViewMeasuredOfAtMostWidthSizeDisplay(Activity activity, TextView textViewTarget, String textTarget, HelpStep currentHelpStep){
		return getSizeTextViewMeasuredOfAtMostWidth(
				activity, 
				textTarget,
				textViewTarget.getTextSize(),
				ViewUtil.getPadding(textViewTarget), 
				DisplayUtil.getSizeDisplay(activity).width,
				currentHelpStep);
	}
}
