/*
 * A TabWidget whose focus handler, when one of its tab views gains focus, looks that view up among
 * its children and asks it to take focus directly. It does not call the superclass's
 * onFocusChange, so TabWidget's own handling of this event is replaced.
 */
package com.samsung.android.snote.view.object.panel.property;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabWidget;

public class PropertyTabWidget extends TabWidget {
	    
		public PropertyTabWidget(Context context, AttributeSet attrs,
				int defStyle) {
			super(context, attrs, defStyle);
		}

		public PropertyTabWidget(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public PropertyTabWidget(Context context) {
			super(context);
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Hand the focus on to the tab view that gained it
			if (hasFocus){
				int nChildCount = this.getChildCount();
				for(int nNum=0; nNum<nChildCount; nNum++) {
					// The match is by identity, so a view that is not one of this widget's tab
					// views causes nothing to happen, and the loop stops at the first match.
					if(this.getChildTabViewAt(nNum) == v) {
						this.getChildTabViewAt(nNum).requestFocus();
						break;
					}
				}   

			}
             
		}
}
