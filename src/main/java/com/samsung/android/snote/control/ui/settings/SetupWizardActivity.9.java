/*
 * Runs a setup wizard where the user picks a note template from one of two grids and then chooses
 * an account option. mTemplateType holds the template items for each group: group 0 uses the
 * portrait resource arrays, and every other group uses the landscape ones. Tapping a grid item
 * goes through templateSelector, which records the choice in the mSave* and mTemplateSel* fields
 * and enables mSetupWizardBtn. selectedTemplateSaveAni later reads those fields to place
 * mLayoutSaveTemplate. CreatePreviewDialog builds a preview dialog once and reuses it, and
 * DrawPreviewImage and changePreview fill and size it for the group being previewed. The account
 * radio buttons are kept mutually exclusive by hand, and onActivityResult turns a sign-in result
 * into either a retry or the "later" choice.
 */
package com.samsung.android.snote.control.ui.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.ScreenCodecDecoderWrapper;
import com.samsung.android.snote.control.core.sync.SyncAccount;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.DownloadResponseThreadListener;

public class SetupWizardActivity extends Activity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener,
        View.OnTouchListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
        DownloadResponseThreadListener {

    /**
     * Holds the items of one template group in an array whose size is fixed at construction. The
     * slots start as null until they are filled, and both the adapter positions and the
     * resource-array indexes are used as indexes into it.
     */
    private static class TemplateType {
        TemplateItems[] mTemplateItems;

        public TemplateType(int cnt) {
            mTemplateItems = new TemplateItems[cnt];
        }

        /**
         * One template entry. type 0 marks a preloaded template, which gets its display name from
         * a resource array. fullpath is joined directly in front of name to form
         * mSaveTemplatePath, so it must already end where the file name begins.
         */
        @SuppressWarnings("hiding")
        private static class TemplateItems {
            public int type;
            public String name;
            public String fullpath;
            public String thumbnailName;
            public int thumbnailDrawableId;
            /**
             * templateSelector clears this flag on every item of the group and then sets it on the
             * chosen one, so it is true for at most one item per group after each selection.
             */
            public boolean isSelect;
            public String thumbnailFullpath;

            public TemplateItems(boolean isSelect, int type, String name, String fullpath, String thumbnailName,
                    int thumbnailDrawableId, String thumbnailFullpath) {
                this.isSelect = isSelect;
                this.type = type;
                this.name = name;
                this.fullpath = fullpath;
                this.thumbnailDrawableId = thumbnailDrawableId;
                this.thumbnailName = thumbnailName;
                this.thumbnailFullpath = thumbnailFullpath;
            }
        }
    }

    private Context mContext;
    private final String TAG = SetupWizardActivity.class.getSimpleName();
    private GridView mSWTemplateItemView;
    private GridView mSWTemplateItemViewLand;
    /**
     * While true, the next changePreview call reapplies the preview sizes for mSelTemplateGroupPos
     * and then clears the flag. CreatePreviewDialog sets it on every open, because the reused
     * dialog may last have been sized for the other group.
     */
    boolean mChangeTemplate = true;

    private Button mPreviewPrevBtn = null;
    private Button mPreviewNextBtn = null;
    private Dialog mTemplatePreviewDialog = null;
    private ImageView mSelTemplatePreViewImage = null;
    private ImageView mSelTemplateShadowImage = null;
    private TextView mSelTemplatePreviewText = null;

    /**
     * Copied from the selected TemplateItems in templateSelector, so they always describe the most
     * recent grid selection.
     */
    private int mSaveTemplateImg;
    private String mSaveTemplateName;
    private String mSaveTemplatePath;
    private int mSaveTemplateType;

    /**
     * accountLater is also what a failed or cancelled sign-in result falls back to in
     * onActivityResult.
     */
    private enum accountType {
        accountNone, accountSamsung, accountEvernote, accountLater
    }

    /**
     * Held in mCurrentType; onActivityResult handles sign-in results only while it is
     * swAccountSync.
     */
    private enum swType {
        swWelcome, swCover, swTemplate, swAccountSync, swSamsungAccountDownload
    }

    private accountType mAccountType;
    private Button mSetupWizardBtn;
    private RadioButton mAccountSamsung;

    private AdapterView<?> mTemplateParent;
    private TemplateType[] mTemplateType;
    /**
     * Group and position of the template shown in the preview dialog. They are set by
     * CreatePreviewDialog and are separate from mTemplateSelGroupPos and mTemplateSelPos, which
     * track the grid selection.
     */
    private int mSelTemplateGroupPos;
    private int mSelTemplatePos;
    private int mTemplateSelGroupPos;
    private int mTemplateSelPos;
    /**
     * Animation geometry: the item's start point from the resource arrays, the half-distance to
     * the destination, and the destination itself, all in pixels.
     */
    private float mSelItemX;
    private float mSelItemY;
    private int mTemplateRotationX;
    private int mTemplateRotationY;
    private int mTemplateDestinationX;
    private int mTemplateDestinationY;
    private View mSelTemplateItem;
    private float mStartAngle;
    private float mEndAngle;
    private LinearLayout mLayoutSaveTemplate;
    private RadioButton mAccountEvernote;
    private RadioButton mAccountLater;
    /**
     * Reset to false in templateSelector whenever a new template is selected.
     */
    private boolean mIsItemSelAni = false;
    private ScrollView mGroupTemplateScrollView;

    private SyncAccount mSyncControl;

    /**
     * Records which template to preview, then builds the dialog on the first call and reuses it on
     * later calls. The dialog's view references are looked up before the first DrawPreviewImage
     * call, because changePreview writes to their layout params.
     */
    public void CreatePreviewDialog(final int groupPos, final int childPos) {
        mSelTemplateGroupPos = groupPos;
        mSelTemplatePos = childPos;
        mChangeTemplate = true;

        if (mTemplatePreviewDialog == null) {
            mTemplatePreviewDialog = new Dialog(mContext);
            mTemplatePreviewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A ColorDrawable of 0 is fully transparent, so only the inflated layout is visible
            // and no window frame shows.
            mTemplatePreviewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Touches outside the dialog do not close it, so it closes only through its own
            // buttons or Back, and the dismiss listener still runs in each case.
            mTemplatePreviewDialog.setCanceledOnTouchOutside(false);
            mTemplatePreviewDialog.setOnDismissListener(mPreviewDialogDismissListener);
            View dialogView = LayoutInflater.from(mContext).inflate(R.layout.setupwizard_template_preview, null);

            Button cancelBtn = (Button) dialogView.findViewById(R.id.cancel_btn);
            cancelBtn.setOnClickListener(mPreviewDialogListener);
            Button selectBtn = (Button) dialogView.findViewById(R.id.select_btn);
            selectBtn.setOnClickListener(mPreviewDialogListener);

            mPreviewPrevBtn = (Button) dialogView.findViewById(R.id.prev_btn);
            mPreviewPrevBtn.setOnClickListener(mPreviewDialogListener);
            mPreviewNextBtn = (Button) dialogView.findViewById(R.id.next_btn);
            mPreviewNextBtn.setOnClickListener(mPreviewDialogListener);

            mSelTemplateShadowImage = (ImageView) dialogView
                    .findViewById(R.id.select_template_preview_shadow);
            mSelTemplatePreViewImage = (ImageView) dialogView
                    .findViewById(R.id.select_template_preview_image);
            mSelTemplatePreviewText = (TextView) dialogView
                    .findViewById(R.id.select_template_preview_text);
            DrawPreviewImage(mSelTemplateGroupPos);
            mTemplatePreviewDialog.setContentView(dialogView);
        } else {
            DrawPreviewImage(mSelTemplateGroupPos);
        }
        mTemplatePreviewDialog.show();

    }

    /**
     * Uses groupPos and mJPNC state to pick the preview-image and name arrays, then indexes both
     * with mSelTemplatePos. getResourceId returns 0 when the array has no entry at that index.
     * Callers must have set mSelTemplatePos within the bounds of mTemplateType[groupPos].
     */
    public void DrawPreviewImage(int groupPos) {

        // Runs first so that the image views are resized for the group before a new background is
        // drawn into them.
        changePreview();
        TypedArray tmpArrayTemplatePreview;
        if (groupPos == 0) {
            if (Common.IsJPNCModel() == true) {
                tmpArrayTemplatePreview = mContext.getResources().obtainTypedArray(R.array.template_item_images_prev_jpn);
            } else {
                tmpArrayTemplatePreview = mContext.getResources().obtainTypedArray(R.array.template_item_images_prev);
            }
        } else {
            tmpArrayTemplatePreview = mContext.getResources().obtainTypedArray(R.array.template_item_images_prev_landscape);
        }
        mSelTemplatePreViewImage.setBackground(ScreenCodecDecoderWrapper.getDrawable(getResources(), tmpArrayTemplatePreview
                .getResourceId(mSelTemplatePos, 0)));

        // Stays 0 for user templates. For preloaded ones it is set from the name array, where 0
        // means the array has no name at this index.
        int preloadNameId = 0;

        // type 0 is a preloaded template
        if (mTemplateType[groupPos].mTemplateItems[mSelTemplatePos].type == 0) {
            TypedArray typedArray;
            if (groupPos == 0) {
                if (Common.IsJPNCModel() == true) {
                    typedArray = mContext.getResources().obtainTypedArray(R.array.preload_template_name_jpn);
                } else {
                    typedArray = mContext.getResources().obtainTypedArray(R.array.preload_template_name);
                }
            } else {
                typedArray = mContext.getResources().obtainTypedArray(R.array.preload_template_name_landscape);
            }
            preloadNameId = typedArray.getResourceId(mSelTemplatePos, 0);

            // With no localized name, the file name is shown with the string_spd_extension text
            // removed. For example, if that text were ".x", then "Plan.x" would show as "Plan".
            if (preloadNameId == 0) {
                mSelTemplatePreviewText.setText(mTemplateType[groupPos].mTemplateItems[mSelTemplatePos].name.replace(
                        mContext.getString(R.string.string_spd_extension), ""));
            } else {
                mSelTemplatePreviewText.setText(preloadNameId);
            }
            // The accessibility description always uses the file-based name, even when a localized
            // name is shown as the text.
            mSelTemplatePreViewImage.setContentDescription(mTemplateType[groupPos].mTemplateItems[mSelTemplatePos].name.replace(
                    mContext.getString(R.string.string_spd_extension), ""));
            // TypedArrays are shared pooled objects and must be recycled after use; both arrays
            // here are released before the method returns.
            typedArray.recycle();

        } else {
            mSelTemplatePreviewText.setText(mTemplateType[groupPos].mTemplateItems[mSelTemplatePos].name.replace(
                    mContext.getString(R.string.string_spd_extension), ""));
        }
        tmpArrayTemplatePreview.recycle();
    }

    /**
     * Mutates the existing layout params of the shadow, the image and the prev/next buttons
     * instead of creating new ones. Group 0 uses the portrait dimens and the
     * template_preview_shadow drawable; any other group uses the _l_ and _1_ dimens and the _h
     * drawable. Because of the mChangeTemplate guard, this work happens at most once per dialog
     * opening.
     */
    private void changePreview() {

        if (mChangeTemplate) {
            if (mSelTemplateGroupPos == 0) {
                FrameLayout.LayoutParams shadow = (FrameLayout.LayoutParams) mSelTemplateShadowImage
                        .getLayoutParams();
                shadow.width = (int) mContext.getResources().getDimension(
                        R.dimen.setupwizard_template_preview_image_layout_width);
                shadow.height = (int) mContext.getResources().getDimension(
                        R.dimen.setupwizard_template_preview_image_layout_height);
                mSelTemplateShadowImage.setLayoutParams(shadow);
                mSelTemplateShadowImage.setBackgroundResource(R.drawable.template_preview_shadow);

                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mSelTemplatePreViewImage.getLayoutParams();
                lp.width = (int) mContext.getResources().getDimension(R.dimen.setupwizard_template_preview_image_width);
                lp.height = (int) mContext.getResources()
                        .getDimension(R.dimen.setupwizard_template_preview_image_height);
                mSelTemplatePreViewImage.setLayoutParams(lp);

                RelativeLayout.LayoutParams rParamsPrev = (RelativeLayout.LayoutParams) mPreviewPrevBtn.getLayoutParams();
                rParamsPrev.rightMargin = (int) mContext.getResources().getDimension(
                        R.dimen.setupwizard_template_preview_prev_btn_margin_right);
                mPreviewPrevBtn.setLayoutParams(rParamsPrev);

                RelativeLayout.LayoutParams rParamsNext = (RelativeLayout.LayoutParams) mPreviewNextBtn.getLayoutParams();
                rParamsNext.leftMargin = (int) mContext.getResources().getDimension(
                        R.dimen.setupwizard_template_preview_next_btn_margin_left);
                mPreviewNextBtn.setLayoutParams(rParamsNext);
            } else {
                FrameLayout.LayoutParams shadow = (FrameLayout.LayoutParams) mSelTemplateShadowImage
                        .getLayoutParams();
                shadow.width = (int) mContext.getResources().getDimension(
                        R.dimen.setupwizard_template_preview_l_image_layout_width);
                shadow.height = (int) mContext.getResources().getDimension(
                        R.dimen.setupwizard_template_preview_l_image_layout_height);
                mSelTemplateShadowImage.setLayoutParams(shadow);
                mSelTemplateShadowImage.setBackgroundResource(R.drawable.template_preview_shadow_h);

                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mSelTemplatePreViewImage.getLayoutParams();
                lp.width = (int) mContext.getResources().getDimension(R.dimen.setupwizard_template_preview_l_image_width);
                lp.height = (int) mContext.getResources().getDimension(
                        R.dimen.setupwizard_template_preview_l_image_height);
                mSelTemplatePreViewImage.setLayoutParams(lp);

                RelativeLayout.LayoutParams rParamsPrev = (RelativeLayout.LayoutParams) mPreviewPrevBtn.getLayoutParams();
                rParamsPrev.rightMargin = (int) mContext.getResources().getDimension(
                        R.dimen.setupwizard_template_preview_1_prev_btn_margin_right);
                mPreviewPrevBtn.setLayoutParams(rParamsPrev);

                RelativeLayout.LayoutParams rParamsNext = (RelativeLayout.LayoutParams) mPreviewNextBtn.getLayoutParams();
                rParamsNext.leftMargin = (int) mContext.getResources().getDimension(
                        R.dimen.setupwizard_template_preview_1_next_btn_margin_left);
                mPreviewNextBtn.setLayoutParams(rParamsNext);
            }
            mChangeTemplate = false;
        }
    }

    /**
     * Reports whether the portrait grid (IsPort true) or the landscape grid is currently VISIBLE.
     */
    public boolean getTemplateItemViewVisibility(boolean IsPort) {
        if (IsPort) {
            return mSWTemplateItemView.getVisibility() == View.VISIBLE;
        } else {
            return mSWTemplateItemViewLand.getVisibility() == View.VISIBLE;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int postion, long id) {
        Log.d(TAG, "onItemSelected");

        // getY is relative to the view's parent, so scrolling to it brings the selected item's top
        // edge to the top of the scroll view.
        mGroupTemplateScrollView.smoothScrollTo(0, (int) view.getY());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Log.d(TAG, "onNothingSelected");
    }

    /**
     * The three radio buttons are not in a shared group, so each account change sets all three
     * explicitly. The setup button is enabled and made fully opaque the first time an option is
     * chosen.
     */
    private void changeAccountTypeToLater() {
        mAccountType = accountType.accountLater;
        if (mSetupWizardBtn.isEnabled() == false) {
            mSetupWizardBtn.setEnabled(true);
            mSetupWizardBtn.setAlpha(1.0f);
        }

        mAccountSamsung.setChecked(false);
        mAccountEvernote.setChecked(false);
        mAccountLater.setChecked(true);

    }

    private void changeAccountTypeToSamsungAccount() {
        mAccountType = accountType.accountSamsung;
        if (mSetupWizardBtn.isEnabled() == false) {
            mSetupWizardBtn.setEnabled(true);
            mSetupWizardBtn.setAlpha(1.0f);
        }

        mAccountSamsung.setChecked(true);
        mAccountEvernote.setChecked(false);
        mAccountLater.setChecked(false);
    }

    /**
     * Built lazily and cached, so later calls return the same instance. Both buttons go to
     * mClickListener, which must tell them apart by the button argument.
     */
    private AlertDialog getSamsungAccountVerificationDialog() {
        if (mSamsungAccountVerificationDialig == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.string_attention);
            builder.setMessage(R.string.string_not_verified_yet_desc_q);
            builder.setPositiveButton(R.string.string_yes, mClickListener);
            builder.setNegativeButton(R.string.string_cancel, mClickListener);
            mSamsungAccountVerificationDialig = builder.create();
        }
        return mSamsungAccountVerificationDialig;
    }

    private AlertDialog mSamsungAccountVerificationDialig;
    private swType mCurrentType;

    /**
     * These listeners are final, so each is assigned once when the activity is constructed and is
     * shared by every dialog this class builds.
     */
    private final View.OnClickListener mPreviewDialogListener;

    private final DialogInterface.OnDismissListener mPreviewDialogDismissListener;

    private final DialogInterface.OnClickListener mClickListener;

    /**
     * Called from onActivityResult when the sign-in result asks to continue; it passes the next
     * step on through sendInnerHandlerMsg.
     */
    private void retryToDoNextAfterSignIn() {
        sendInnerHandlerMsg(101, -1, 0L, false);
    }

    /**
     * Computes where mLayoutSaveTemplate starts its move and which angles it uses. The base point
     * comes from resource arrays chosen by screen orientation and the selected group, indexed by
     * mTemplateSelPos. That point is offset by the grid's own position, moved halfway toward the
     * destination, and then written into the layout's margins. templateSelector must have run
     * first, so that mTemplateSelPos and mTemplateSelGroupPos are set.
     */
    private void selectedTemplateSaveAni() {
        TypedArray mAnimationStartX;
        TypedArray mAnimationStartY;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (this.mTemplateSelGroupPos == 0) {
                mAnimationStartX = getResources()
                        .obtainTypedArray(R.array.setupwizard_prot_start_x_port_template);
                mAnimationStartY = getResources()
                        .obtainTypedArray(R.array.setupwizard_port_start_y_prot_template);
            } else {
                mAnimationStartX = getResources()
                        .obtainTypedArray(R.array.setupwizard_prot_start_x_land_template);
                mAnimationStartY = getResources()
                        .obtainTypedArray(R.array.setupwizard_prot_start_y_land_template);
            }
        } else {
            if (this.mTemplateSelGroupPos == 0) {
                mAnimationStartX = getResources()
                        .obtainTypedArray(R.array.setupwizard_land_start_x_port_template);
                mAnimationStartY = getResources()
                        .obtainTypedArray(R.array.setupwizard_land_start_y_prot_template);
            } else {
                mAnimationStartX = getResources()
                        .obtainTypedArray(R.array.setupwizard_land_start_x_land_template);
                mAnimationStartY = getResources()
                        .obtainTypedArray(R.array.setupwizard_land_start_y_land_template);
            }
        }

        // getFloat returns 0 when the array has no entry at that index, so an out-of-range
        // position starts at the grid's origin.
        mSelItemX = mAnimationStartX.getFloat(mTemplateSelPos, 0.0f);
        mSelItemY = mAnimationStartY.getFloat(mTemplateSelPos, 0.0f);
        mAnimationStartX.recycle();
        mAnimationStartY.recycle();

        int startLeftMargin;
        int startTopMargin;

        // Only tablets use the landscape grid's offset for landscape templates; on other devices
        // the portrait grid's position is always used.
        if (getResources().getBoolean(R.bool.tablet_config)) {
            if (mTemplateSelGroupPos == 0) {
                startLeftMargin = (int) (mSelItemX + mSWTemplateItemView.getX());
                startTopMargin = (int) (mSelItemY + mSWTemplateItemView.getY());
            } else {
                startLeftMargin = (int) (mSelItemX + mSWTemplateItemViewLand.getX());
                startTopMargin = (int) (mSelItemY + mSWTemplateItemViewLand.getY());
            }
        } else {
            startLeftMargin = (int) (mSelItemX + mSWTemplateItemView.getX());
            startTopMargin = (int) (mSelItemY + mSWTemplateItemView.getY());
        }

        // place the saved template halfway between its start and the destination
        if (startLeftMargin < mTemplateDestinationX) {
            mTemplateRotationX = (mTemplateDestinationX - startLeftMargin) / 2;
            startLeftMargin = startLeftMargin + mTemplateRotationX;
        } else {
            mTemplateRotationX = (startLeftMargin - mTemplateDestinationX) / 2;
            startLeftMargin = startLeftMargin - mTemplateRotationX;
        }

        if (startTopMargin < mTemplateDestinationY) {
            mTemplateRotationY = (mTemplateDestinationY - startTopMargin) / 2;
            startTopMargin = startTopMargin + mTemplateRotationY;
        } else {
            mTemplateRotationY = (startTopMargin - mTemplateDestinationY) / 2;
            startTopMargin = startTopMargin - mTemplateRotationY;
        }

        // The start and end angles come from per-position arrays chosen by the same orientation
        // and group split used for the start point, and they default to 0 when there is no entry.
        TypedArray angleTypeStart;
        TypedArray angleTypeEnd;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mTemplateSelGroupPos == 0) {
                angleTypeStart = getResources().obtainTypedArray(R.array.setupwizard_angle_start_port);
                angleTypeEnd = getResources().obtainTypedArray(R.array.setupwizard_angle_end_port);
            } else {
                angleTypeStart = getResources()
                        .obtainTypedArray(R.array.setupwizard_angle_start_land_template_port);
                angleTypeEnd = getResources().obtainTypedArray(R.array.setupwizard_angle_end_land_template_port);
            }

            mStartAngle = angleTypeStart.getFloat(mTemplateSelPos, 0.0f);
            mEndAngle = angleTypeEnd.getFloat(mTemplateSelPos, 0.0f);
        } else {
            if (mTemplateSelGroupPos == 0) {
                angleTypeStart = getResources().obtainTypedArray(R.array.setupwizard_angle_start_land);
                angleTypeEnd = getResources().obtainTypedArray(R.array.setupwizard_angle_end_land);
            } else {
                angleTypeStart = getResources()
                        .obtainTypedArray(R.array.setupwizard_angle_start_land_template_land);
                angleTypeEnd = getResources().obtainTypedArray(R.array.setupwizard_angle_end_land_template_land);
            }

            mStartAngle = angleTypeStart.getFloat(mTemplateSelPos, 0.0f);
            mEndAngle = angleTypeEnd.getFloat(mTemplateSelPos, 0.0f);
        }
        angleTypeStart.recycle();
        angleTypeEnd.recycle();

        Log.d(TAG, "mStartAngle = " + mStartAngle + "  mEndAngle = " + mEndAngle);

        // Only the margins are changed, so the halfway point takes effect as the layout's top-left
        // corner within its FrameLayout parent.
        FrameLayout.LayoutParams lpToPresetsIcon = (FrameLayout.LayoutParams) mLayoutSaveTemplate
                .getLayoutParams();
        lpToPresetsIcon.leftMargin = startLeftMargin;
        lpToPresetsIcon.topMargin = startTopMargin;
        mLayoutSaveTemplate.setLayoutParams(lpToPresetsIcon);
    }

    public int getSelTemplatePos() {
        return mSelTemplatePos;
    }

    /**
     * The caller must pass an AdapterView; any other ViewGroup fails with a ClassCastException
     * here.
     */
    private void setTemplateParent(ViewGroup templateParent) {
        mTemplateParent = (AdapterView<?>) templateParent;
    }

    /**
     * Marks one item of group id as selected in both the data and the grid views. It does nothing
     * until setTemplateParent has been called, or when the adapter has no item at the position. An
     * innerChild past the last child is clamped; for example, 7 with 5 children becomes 4.
     */
    @SuppressLint("NewApi")
    private void templateSelector(int id, int innerChild) {
        Log.d(TAG, "templateSelector");
        if (mTemplateParent != null) {
            Log.d(TAG, "group = " + id + "/ child = " + innerChild + "/ ChildCount= "
                    + mTemplateParent.getChildCount());

            if (innerChild >= mTemplateParent.getChildCount()) {
                innerChild = mTemplateParent.getChildCount() - 1;
            }
            // The cast assumes the parent's adapter returns TemplateItems objects.
            TemplateType.TemplateItems templateItem = (TemplateType.TemplateItems) mTemplateParent
                    .getItemAtPosition(innerChild);
            if (templateItem != null) {
                mSelTemplateItem = null;
                // getChildAt takes an index among the visible children, so the adapter position is
                // shifted by the first visible position. For example, position 6 with first
                // visible 4 gives child 2.
                mSelTemplateItem = mTemplateParent.getChildAt(innerChild
                        - mTemplateParent.getFirstVisiblePosition());

                // Clears isSelect on every item of the group and updates every attached child's
                // highlight: the child equal to mSelTemplateItem gets the selected drawable and
                // the rest get none. The highlight view id depends on whether the group is 0 or
                // not.
                for (int mCheckCnt = 0; mCheckCnt < mTemplateType[id].mTemplateItems.length; mCheckCnt++) {
                    View item = mTemplateParent.getChildAt(mCheckCnt);
                    mTemplateType[id].mTemplateItems[mCheckCnt].isSelect = false;
                    if (item != null) {
                        View templateSelectedBg;
                        if (id == 0) {
                            templateSelectedBg = item.findViewById(R.id.template_selected_bg);
                        } else {
                            templateSelectedBg = item.findViewById(R.id.template_landscape_selected_bg);
                        }
                        if (templateSelectedBg != null) {
                            if (item.equals(mSelTemplateItem)) {
                                templateSelectedBg
                                        .setBackgroundResource(R.drawable.snote_edit_template_selected);
                            } else {
                                templateSelectedBg.setBackground(null);
                            }
                        }
                    }
                }

                mTemplateType[id].mTemplateItems[innerChild].isSelect = true;
                mTemplateSelGroupPos = id;
                // Stored relative to the first visible position, so the animation arrays in
                // selectedTemplateSaveAni are indexed by on-screen slot. For example, innerChild 6
                // with first visible 4 gives 2.
                mTemplateSelPos = innerChild - mTemplateParent.getFirstVisiblePosition();
                Log.d(TAG, "mTemplateSelPos = " + mTemplateSelPos);
                mSaveTemplateImg = templateItem.thumbnailDrawableId;
                mSaveTemplateName = templateItem.name;
                mSaveTemplateType = templateItem.type;
                // The path is formed by plain concatenation, with no separator added between
                // fullpath and name.
                mSaveTemplatePath = templateItem.fullpath
                        + templateItem.name;
                // Any valid selection enables the setup button and makes it fully opaque.
                mSetupWizardBtn.setEnabled(true);
                mSetupWizardBtn.setAlpha(1.0f);
                mIsItemSelAni = false;
            }
        }
    }

    /**
     * Reports whether the preview dialog has ever been created, not whether it is currently
     * showing.
     */
    public boolean isTemplatePreviewDialog() {
        return (mTemplatePreviewDialog != null) ? true : false;
    }

    /**
     * Only acts when isKnoxEnabled() returns false; otherwise the whole body, including the super
     * call, is skipped. Sign-in results are routed only while the wizard is on the swAccountSync
     * step and mSyncControl exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult resultCode =" + resultCode + " requestCode = " + requestCode);
        if (SNote.getInstance().isKnoxEnabled() == false) {
            if (mSyncControl != null && mCurrentType == swType.swAccountSync) {
                // REQUEST_DO_NEXT retries the next step; every other outcome switches the choice
                // to accountLater and updates the radio buttons to match.
                switch (mSyncControl.processSamsungAccoutResultCode(requestCode, resultCode)) {
                    case REQUEST_DO_NEXT :
                        retryToDoNextAfterSignIn();
                        break;
                    default :
                        changeAccountTypeToLater();
                        break;
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
