/*
 * Fits a framework SearchView to the app's look. The constructor binds searchable info for the
 * hosting activity, takes SearchView's internal child views through reflection on its private
 * fields, and restyles the query field. createCancelButton and createVoiceButton each remove one
 * of those captured views from its parent and insert a new ImageButton at the same position,
 * reusing that view's layout params. setSearchViewHeight later resizes the captured plate and edit
 * frame. A failed field lookup only prints the exception, so that field and every field read after
 * it stay null.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.lang.reflect.Field;

public final class SearchViewCustomizer {
    Context context;
    LinearLayout searchPlate;
    LinearLayout searchEditFrame;
    EditText searchEditText;
    ImageButton voiceButton;
    LinearLayout submitArea;
    private SearchView searchView;
    private ImageView closeButton;
    private ImageButton cancelButton;

    /**
     * context must be the hosting Activity, because it is cast to get the component name for the
     * searchable info lookup.
     */
    public SearchViewCustomizer(Context context,SearchView searchView) {
        super();
        this.context = context;
        this.searchView = searchView;
        SearchManager searchManager = (SearchManager) context
                .getSystemService(Context.SEARCH_SERVICE);
        SearchableInfo searchableInfo = searchManager
                .getSearchableInfo(((Activity)context).getComponentName());
        this.searchView.setSearchableInfo(searchableInfo);
        try {
            Field field;
            // Reflection on private fields of the framework class. Each field must exist by this
            // exact name, or a NoSuchFieldException ends the block.
            field = SearchView.class.getDeclaredField("mSearchPlate");
            field.setAccessible(true);
            this.searchPlate = ((LinearLayout)field.get(this.searchView));
            this.searchPlate.setMinimumHeight((int)this.context.getResources().getDimension(R.dimen.search_actionbar_search_view_min_height));
            field = SearchView.class.getDeclaredField("mSearchEditFrame");
            field.setAccessible(true);
            this.searchEditFrame = ((LinearLayout)field.get(this.searchView));
            // initialize edit_text
            this.searchEditText = (EditText) this.searchView.findViewById(this.searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
            this.searchEditText.setHintTextColor(this.context.getResources().getColor(R.color.search_categories_search_field_default_color));
            this.searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.context.getResources().getDimension(R.dimen.search_actionbar_search_view_text_size));
            this.searchEditText.setHint(setTextForHint(this.context.getResources().getString(
                    R.string.string_search), this.searchEditText));
            this.searchEditText.setSoundEffectsEnabled(false);
            this.searchEditText.setTextColor(this.context.getResources().getColor(R.color.color_black));

            field = SearchView.class.getDeclaredField("mCloseButton");
            field.setAccessible(true);
            this.closeButton = ((ImageView)field.get(this.searchView));

            field = SearchView.class.getDeclaredField("mSubmitArea");
            field.setAccessible(true);
            this.submitArea = ((LinearLayout)field.get(this.searchView));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }    
    }

    /**
     * Orientation change event handler. 
     */
    public final void setSearchViewHeight(int orientation) {        
        // Either view stays null if reflection failed, and in that case the height is left
        // unchanged.
        if (this.searchEditFrame == null || this.searchPlate == null) {
            return;
        }
        // Both LayoutParams objects are changed in place, so the new height applies when the views
        // are next laid out. The plate and the edit frame always get the same height.
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) this.searchEditFrame.getLayoutParams(); 
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) this.searchPlate.getLayoutParams();

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp1.height = this.context.getResources().getDimensionPixelSize(R.dimen.search_actionbar_searchview_height_port);
            lp2.height = lp1.height;
        } else {
            lp1.height = this.context.getResources().getDimensionPixelSize(R.dimen.search_actionbar_searchview_height_land);            
            lp2.height = lp1.height;
        }
    }

    /**
     * Replaces the search view's close button with a custom cancel button.
     * @param listener the listener to set
     */
    public final ImageButton createCancelButton(
            int width, int height, View.OnClickListener listener) {
        //Remove the close button
        ViewGroup closeButtonParent = (ViewGroup) closeButton.getParent();
        // The close button's own params are reused for the cancel button, with width and height
        // replaced by dimension resources.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) closeButton.getLayoutParams();
        // index starts at the child count and is overwritten with the close button's position when
        // found. If the button is not found, the cancel button is added at the end. For example,
        // children [edit, close] give index 1.
        int index = closeButtonParent.getChildCount();
        for (int i = 0; i < index; i++) {
            if (closeButtonParent.getChildAt(i) == closeButton) {
                index = i;
                break;
            }
        }
        layoutParams.width = (int) this.context.getResources().getDimension(R.dimen.searchbar_cancelbutton_width);
        layoutParams.height = (int) this.context.getResources().getDimension(R.dimen.searchbar_cancelbutton_height);
        closeButtonParent.removeView(closeButton);

        this.cancelButton = new ImageButton(this.context);
        this.cancelButton.setContentDescription(this.context.getString(R.string.string_delete));
        this.cancelButton.setImageResource(R.drawable.improvements_search_icon_cancel);
        this.cancelButton.setBackground(getSelectableBackground());
        this.cancelButton.setLayoutParams(layoutParams);
        this.cancelButton.setOnClickListener(listener);
        // Starts hidden, so the caller must make it visible when there is text to clear.
        this.cancelButton.setVisibility(View.GONE);
        closeButtonParent.addView(this.cancelButton, index);
        return this.cancelButton;    
    }

    public final ImageButton createVoiceButton(
            int width, int height, View.OnClickListener listener) {
        // Same placement rule as the cancel button: the voice button takes the submit area's
        // position and params. submitArea must have been found through reflection, and must still
        // have a parent.
        ViewGroup parent = (ViewGroup) submitArea.getParent();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) submitArea.getLayoutParams();

        int index = parent.getChildCount();
        for (int i = 0; i < index; i++) {
            if (parent.getChildAt(i) == submitArea) {
                index = i;
                break;
            }
        }
        layoutParams.width = (int) this.context.getResources().getDimension(R.dimen.searchbar_cancelbutton_width);
        layoutParams.height = (int) this.context.getResources().getDimension(R.dimen.searchbar_cancelbutton_height);
        parent.removeView(submitArea);

        this.voiceButton = new ImageButton(this.context);
        this.voiceButton.setContentDescription(this.context.getString(R.string.string_voice_input));
        this.voiceButton.setImageResource(R.drawable.search_icon_voice);
        this.voiceButton.setBackground(getSelectableBackground());
        this.voiceButton.setLayoutParams(layoutParams);
        this.voiceButton.setOnClickListener(listener);
        // Hidden when CommonUtils.isKnoxMode reports true for the app instance, otherwise shown.
        if(CommonUtils.isKnoxMode(SNoteApp.getInstance()))
        	this.voiceButton.setVisibility(View.GONE);
        else
        	this.voiceButton.setVisibility(View.VISIBLE);
        parent.addView(this.voiceButton, index);
        return this.voiceButton;
    }
    
    /**
     * Reads the theme's borderless selectable background for the current context. The TypedArray
     * is recycled before the drawable is returned.
     */
    Drawable getSelectableBackground() {
        int[] attr = {android.R.attr.selectableItemBackgroundBorderless};
        TypedArray typedArray = this.context.obtainStyledAttributes(attr);
        Drawable drawable = typedArray.getDrawable(0);
        typedArray.recycle();
        return drawable;
    }    
    /**
     * Prefixes the hint with one space. As a side effect, it sets end ellipsizing on the given
     * text view.
     */
    private SpannableStringBuilder setTextForHint(String str, TextView textView) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(" ");
        textView.setEllipsize(TextUtils.TruncateAt.END);
        ssb.append(str);
        
        return ssb;
    }

}
