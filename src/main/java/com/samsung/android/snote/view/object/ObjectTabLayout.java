/*
 * TabLayout whose tabs show custom text views styled with one of two allowed text appearances.
 * setTabLayoutStyle picks the appearance, and setupWithViewPager applies it to every tab it
 * creates, so the style must be set first. setScrollPosition retries without an offset if the base
 * call throws a NullPointerException.
 */
package com.samsung.android.snote.view.object;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.snote.R;

public class ObjectTabLayout extends TabLayout {

    private static final String TAG = ObjectTabLayout.class.getSimpleName();
    private Context context;
    int tabStyle = R.style.ObjectCrossAppTextStyle;
    
    public ObjectTabLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
    }

    public ObjectTabLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
    }

    public ObjectTabLayout(Context context) {
        super(context);
        this.context = context;
    }
    
    /**
     * Any other style id is logged and ignored, and the previous style is kept.
     */
    public void setTabLayoutStyle( int style ){
        if ( style != R.style.ObjectCrossAppTextStyle && style != R.style.ObjectTabLayoutTextStyle ){
            Log.e(TAG, "style value is invalid " + style);
        }else{
            tabStyle = style;
        }
    }
    
    @Override
    public void setupWithViewPager(ViewPager viewPager){
        super.setupWithViewPager(viewPager);
        Log.d( TAG , "setupWithViewPager" );
        int size = getTabCount();
        int curItem = getSelectedTabPosition();
        
        Log.d( TAG , "setupCustomTextView size" + size);
        for (int i = 0; i < size; ++i) {
            TabLayout.Tab tab = getTabAt(i);

            // Uses the android.R.id.text1 id, which TabLayout looks up in a custom view to put the
            // tab's text into.
            TextView textView = new TextView(context);
            textView.setTextAppearance(this.tabStyle);
            textView.setGravity(Gravity.CENTER);
            textView.setId(android.R.id.text1);
            
            // Caps the effective font scale at 1.2: with fontScale 1.5 the factor is 0.8, so
            // 30-pixel text becomes 24 pixels, its size at a scale of 1.2.
            if(context.getResources().getConfiguration().fontScale > 1.2f){
                float scale = 1.2f / context.getResources().getConfiguration().fontScale;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
            }
            
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT) );
            if( tab != null ){
                // use the text view as the tab's custom view and refresh the tab
                tab.setCustomView(textView);
            }
            // Marks the currently selected tab's text view as selected, so its appearance matches
            // the selection at setup.
            if(  curItem == i ){
                textView.setSelected(true);
            }
        }
    }
    
    @Override
    public final void setScrollPosition(int position, float positionOffset, boolean updateIndicator) {
    	try{
    		super.setScrollPosition(position, positionOffset, updateIndicator);
    	}catch(NullPointerException nexp){
    		Log.e(TAG, "setScrollPosition error position=" + position + ", positionOffset=" + positionOffset);
    		nexp.printStackTrace();
    		super.setScrollPosition(position, 0, updateIndicator);
    	}
    }
}
