/*
 * Empty-state view for the file manager list. It inflates a layout with a title, a description, a
 * centred description, a background image and a create-note popup with a picker. It then changes
 * texts, drawables and visibility to suit a ViewMode. setMode is the main entry; it stores the
 * mode so onConfigurationChanged can reapply margins for the download modes. The background image
 * follows the orientation, chosen in the constructor and again on each configuration change.
 * Making the view visible first recentres it inside a FrameLayout parent.
 */
package com.samsung.android.snote.view.filemanager;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

public final class NoItemView extends RelativeLayout {
    private final Context context;
    private TextView centerDescriptionView;
    private ImageView backgroundView;
    private RelativeLayout popupLayout;
    private TextView createNotePopupView;
    private ImageView pickerPopupView;
    /**
     * RECENT_MODE stays in effect until setMode is called; onConfigurationChanged reads this
     * field.
     */
    private ViewMode mode = ViewMode.RECENT_MODE;
    private TextView titleView;
    private TextView descriptionView;

    public NoItemView(Context context) {
        super(context);
        this.context = context;

        // The layout is inflated without attaching and then added explicitly, so it becomes this
        // layout's only child.
        final View view = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.filemanager_no_item_view, this, false);
        this.addView(view);

        // These lookups search the child added just above, so they must come after addView or they
        // would return null.
        this.titleView = (TextView) this.findViewById(R.id.filemanager_no_item_view_title);
        this.descriptionView = (TextView) this.findViewById(R.id.filemanager_no_item_view_description);
        this.centerDescriptionView = (TextView) this.findViewById(R.id.filemanager_no_item_view_description_center);
        this.popupLayout = (RelativeLayout) this.findViewById(R.id.layout_create_note_popup);

        // default
        this.descriptionView.setVisibility(View.GONE);

        this.backgroundView = (ImageView) this.findViewById(R.id.viewby_noitem_bg);
        this.createNotePopupView = (TextView) this.findViewById(R.id.create_note_popup);
        this.pickerPopupView = (ImageView) this.findViewById(R.id.pop_up_picker);

        // This must run after backgroundView is looked up, because setNoItemBackgroundResource
        // dereferences it.
        final Configuration configuration = this.context.getResources().getConfiguration();
        this.setNoItemBackgroundResource(configuration);
    }

    /**
     * Stores the mode and updates texts and visibility for it. showPickerPopup matters only for
     * the first seven modes and only on US carriers. Changes build on earlier ones and are not
     * undone: after DOWNLOAD_BG_MODE the centred description stays visible whatever mode follows.
     */
    public final void setMode(ViewMode mode, boolean showPickerPopup) {
        this.mode = mode;

        switch (this.mode) {
            case ACTIONMEMO_MODE:
            case LIBRARY_SEARCH_MODE:
            case RECENT_MODE:
            case PICK_MODE:
            case ACTIONMEMO_SEARCH_MODE:
            case LIBRARY_MODE:
            case FAVOURITE_MODE:
                // On other carriers the popup's visibility is left as it is.
                if (CommonUtils.isUsCarrier()) {
                    if (showPickerPopup) {
                        this.popupLayout.setVisibility(View.VISIBLE);
                        this.setPickerPopupMargin(this.mode);
                    } else {
                        // INVISIBLE keeps the popup's space in the layout, unlike the GONE used
                        // for the colour-sort mode.
                        this.popupLayout.setVisibility(View.INVISIBLE);
                    }
                }
                break;

            case ACTIONMEMO_SORT_BY_COLOR_MODE:
                if (CommonUtils.isUsCarrier()) {
                    // The popup is hidden only if it is currently visible; an INVISIBLE popup
                    // stays INVISIBLE.
                    if (this.popupLayout.getVisibility() == View.VISIBLE) {
                        this.popupLayout.setVisibility(View.GONE);
                    }
                }
                break;

            case VIEWBY_MODE:
                this.descriptionView.setText(R.string.string_after_you_add_tags_on_your_note_pages_tags_will_be_shown);
                break;

            // Only the title changes here; the description keeps whatever it held before.
            case SEARCH_MODE:
                this.titleView.setText(R.string.string_no_results_found);
                break;

            case DOWNLOAD_BG_MODE:
                this.titleView.setText(R.string.string_no_items);
                this.centerDescriptionView.setText(R.string.string_all_items_are_already_downloaded);
                this.centerDescriptionView.setVisibility(View.VISIBLE);
                // The centred description takes the place of the normal one for this mode.
                this.descriptionView.setVisibility(View.GONE);
                break;

            case DOWNLOADED_BG_MODE:
                this.titleView.setText(R.string.string_delete_background_no_content_img);
                this.descriptionView.setText(R.string.string_delete_background_no_content);
                this.descriptionView.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Sets end margins from dimension resources, truncated to whole pixels. PICK_MODE sets only
     * the picker margin and leaves the toast margin unchanged. LIBRARY_SEARCH_MODE uses the extra
     * picker margin and the alternate toast margin. ACTIONMEMO_SEARCH_MODE uses the extra picker
     * margin with the default toast margin, and every other mode sets only the default toast
     * margin.
     */
    private void setPickerPopupMargin(ViewMode mode) {
        // LayoutParams is RelativeLayout.LayoutParams here, so both casts need these views to sit
        // directly in a RelativeLayout, or a ClassCastException is thrown.
        LayoutParams pickerParm = (LayoutParams) this.pickerPopupView.getLayoutParams();
        LayoutParams toastParm = (LayoutParams) this.createNotePopupView.getLayoutParams();
        switch (mode) {
            case PICK_MODE:
                pickerParm.setMarginEnd((int) this.context.getResources().getDimension(R.dimen.filemanager_no_item_toast_pop_up_picker_pickmode_margin_end));
                break;

            case LIBRARY_SEARCH_MODE:
                pickerParm.setMarginEnd((int) this.context.getResources().getDimension(R.dimen.filemanager_no_item_toast_pop_up_picker_margin_end_extra));
                toastParm.setMarginEnd((int) this.context.getResources().getDimension(R.dimen.filemanager_no_item_toast_margin_end1));
                break;

            case ACTIONMEMO_SEARCH_MODE:
                pickerParm.setMarginEnd((int) this.context.getResources().getDimension(R.dimen.filemanager_no_item_toast_pop_up_picker_margin_end_extra));
                // falls through to the default toast margin
            default:
                toastParm.setMarginEnd((int) this.context.getResources().getDimension(R.dimen.filemanager_no_item_toast_margin_end));
                break;

        }

        // Setting the params again requests a layout pass so the new margins take effect; changing
        // the margins alone does not request one.
        this.createNotePopupView.setLayoutParams(toastParm);
        this.pickerPopupView.setLayoutParams(pickerParm);
    }

    /**
     * Switches the empty state to action memos: the title and popup texts always change, and the
     * no_memo drawable goes above the title only when support_new_noitem_ui_lmr is false.
     */
    public final void setActionMemoPlaceholder() {
        if (!this.context.getResources().getBoolean(R.bool.support_new_noitem_ui_lmr)) {
            final Drawable drawable = this.getResources().getDrawable(R.drawable.no_memo);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // intrinsic size first; with empty bounds nothing would show.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            this.titleView.setCompoundDrawables(null, drawable, null, null);
        }
        this.titleView.setText(R.string.string_no_action_memos);
        this.createNotePopupView.setText(this.getResources().getString(R.string.string_tap_to_create_an_action_memo));
    }

    /**
     * Puts the snote_noitems drawable above the title, sized to its intrinsic bounds, only when
     * support_new_noitem_ui_lmr is false; otherwise it does nothing.
     */
    public final void showNoContentBackground() {
        if (!this.context.getResources().getBoolean(R.bool.support_new_noitem_ui_lmr)) {
            final Drawable drawable = this.getResources().getDrawable(R.drawable.snote_noitems);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            this.titleView.setCompoundDrawables(null, drawable, null, null);
        }
    }

    /**
     * Returns the direct parent only when it is a ViewGroup that itself has a parent; otherwise it
     * logs and returns null, which makes adjustParentLayout do nothing.
     */
    private ViewParent getParentLayout() {
        ViewParent parentLayout = this.getParent();
        if ((parentLayout == null) || !(parentLayout instanceof ViewGroup)) {
            Logger.d("NoItemView", "getParentLayout() parent is null...");
            parentLayout = null;
        } else {
            if (((ViewGroup) this.getParent()).getParent() == null) {
                Logger.d("NoItemView", "getParentLayout() grandParent is null...");
                parentLayout = null;
            }
        }
        return parentLayout;
    }

    /**
     * In a FrameLayout parent the view is centred by gravity. In a RelativeLayout parent its
     * params are set again unchanged, which requests a new layout. Any other parent type is left
     * alone.
     */
    public final void adjustParentLayout() {
        final ViewParent parentLayout = this.getParentLayout();
        if (parentLayout != null) {
            if (parentLayout instanceof FrameLayout) {
                final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.getLayoutParams();
                layoutParams.gravity = Gravity.CENTER;
                this.setLayoutParams(layoutParams);
            } else if (parentLayout instanceof RelativeLayout) {
                final LayoutParams paramRelative = (LayoutParams) this.getLayoutParams();
                this.setLayoutParams(paramRelative);
            }
        }
    }

    @Override
    public final void setVisibility(int visibility) {
        // The parent layout is adjusted before the view becomes visible, on every VISIBLE call,
        // even when the view is already visible.
        if (visibility == View.VISIBLE) {
            this.adjustParentLayout();
        }
        super.setVisibility(visibility);
    }

    /**
     * Chooses the background again for the new orientation. In the two download modes it also
     * reads the description top margin again, since dimension resources can differ between
     * configurations.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.setNoItemBackgroundResource(newConfig);

        switch (this.mode) {
        case DOWNLOAD_BG_MODE:
        case DOWNLOADED_BG_MODE:
            LayoutParams dealyoutParam = (LayoutParams) this.descriptionView.getLayoutParams();
            dealyoutParam.topMargin = (int) this.context.getResources().getDimension(R.dimen.filemanager_no_item_description_margin_top);
            this.descriptionView.setLayoutParams(dealyoutParam);

            LayoutParams centerDescParams = (LayoutParams) this.centerDescriptionView.getLayoutParams();
            centerDescParams.topMargin = (int) this.context.getResources().getDimension(R.dimen.filemanager_no_item_description_margin_top);
            this.centerDescriptionView.setLayoutParams(centerDescParams);
            break;
        default:
            break;
        }
    }

    private void setNoItemBackgroundResource(Configuration configuration) {
        // Landscape uses the _h drawable and portrait the other; an undefined orientation keeps
        // the current background.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.backgroundView.setBackgroundResource(R.drawable.tw_no_item_bg_h_holo_light);
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.backgroundView.setBackgroundResource(R.drawable.tw_no_item_bg_holo_light);
        }
        // The image height is read again from the dimension for the current configuration on each
        // call.
        this.backgroundView.getLayoutParams().height = (int) this.getResources().getDimension(R.dimen.filemanager_no_item_background_image_height);
    }

    /**
     * Sets the favourites popup. Outside the library root it is GONE. At the root with the
     * favourite title it shows the add-to-favourites text and becomes VISIBLE; otherwise it is
     * INVISIBLE and keeps its space. Unlike setMode, this does not check the carrier.
     */
    public final void showFavouriteEmptyState(boolean isLibRoot, boolean isFavouriteTitle) {
        if (isLibRoot) {
            if (isFavouriteTitle) {
                this.createNotePopupView.setText(R.string.string_tap_to_add_notes_to_favourites);
                this.popupLayout.setVisibility(View.VISIBLE);
            } else {
                this.popupLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            this.popupLayout.setVisibility(View.GONE);
        }
    }

}
