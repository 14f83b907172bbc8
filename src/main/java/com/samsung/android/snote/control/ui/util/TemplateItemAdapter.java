/*
 * Builds the list of templates shown in a picker and binds each one to a row view. The constructor
 * fills items once: mode 1 reads portrait sources and mode 2 landscape ones, laid out as preloaded
 * (type 0, thumbnail from a resource array), downloaded (type 1) and user (type 2) sections, or in
 * mode 1 on the hidden-template path only type 3 items. It then matches the template type and
 * string saved in SetupWizardPrefs against each item's dir plus name to set selectedPosition.
 * getView reads items, selectedPosition and the fragment's selectionMode to fill a row, mark the
 * selection and attach a click listener that opens the preview.
 */
package com.samsung.android.snote.control.ui.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.calendar.TemplateManager;
import com.samsung.android.snote.control.ui.commom.SetupWizardPrefs;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.plugin.PluginRegistry;

import java.util.ArrayList;

public final class TemplateItemAdapter extends BaseAdapter {
    /**
     * Row view last bound while showing the selection marker; null after construction and not
     * cleared when the marker is later hidden.
     */
    public View selectedView;
    private final Context context;
    /**
     * Null until the constructor fills it; it is set to an empty array if an exception is caught
     * while building it.
     */
    public TemplateItem[] items;
    /**
     * 1 picks the portrait lists and row layout, 2 the landscape ones; the click listeners also
     * pass it along with the preview request.
     */
    final int mode;
    /**
     * Every view that getView inflates is appended here; reused convertViews are not added again.
     */
    final ArrayList<View> inflatedViews;
    private String[] presetPaths;
    private String[] presetNames;
    private String[] presetLandscapeNames;
    private String[] presetThumbs;
    private String[] presetLandscapeThumbs;
    private String[] presetLandscapeNames2;
    private String[] portraitPaths;
    private String[] portraitNames;
    private String[] portraitThumbs;
    private String[] portraitThumbsAlt;
    private String[] portraitNamesAlt;
    private String[] montblancPaths;
    private String[] montblancNames;
    /**
     * Index into items of the saved template, or -1 when the list was built non-empty and nothing
     * matched; the int default 0 stands in the hidden branch.
     */
    public int selectedPosition;
    private final TemplateManager provider;
    /**
     * These four hold the widgets of the row most recently bound by getView; each call overwrites
     * them.
     */
    private ImageView selectImage;
    private ImageView thumbImage;
    private ImageView focusImage;
    private TextView nameText;
    /**
     * Supplies hiddenTemplate and selectionMode, and receives the preview request from the click
     * listeners.
     */
    final TemplateFragment fragment;

    public TemplateItemAdapter(final TemplateFragment mFragment, final Context mContext, final int mode) {
        this.fragment = mFragment;
        this.context = mContext;
        this.mode = mode;
        this.inflatedViews = new ArrayList<View>();
        final SetupWizardPrefs prefs = new SetupWizardPrefs(this.context);
        // Only the first entry is read; it decides whether a missing saved template defaults the
        // selection to row 0, with value 0 counting in mode 1 and value 1 in mode 2.
        final TypedArray groupIdx = mFragment.getResources().obtainTypedArray(R.array.setupwizard_group_idx);
        final int plangroup = groupIdx.getInt(0, 0);
        this.provider = new TemplateManager();
        // Thumbnail resource array for the preloaded section, chosen by mode and by
        // CommonUtils.isChina(); it stays null for any other mode and is recycled in finally.
        TypedArray arr = null;
        String selectedTemplate = null;
        this.selectedView = null;
        prefs.openPrefs();
        try {
            if (mode == 1) {
                if (CommonUtils.isChina()) {
                    arr = this.context.getResources().obtainTypedArray(R.array.template_item_images_thumb_chn);
                } else {
                    arr = this.context.getResources().obtainTypedArray(R.array.template_item_images_thumb);
                }
            } else if (mode == 2) {
                if (CommonUtils.isChina()) {
                    arr = this.context.getResources().obtainTypedArray(R.array.template_item_images_thumb_landscape_chn);
                } else {
                    arr = this.context.getResources().obtainTypedArray(R.array.template_item_images_thumb_landscape);
                }
            }

            if (mode == 1) {
                // Hidden branch: names come from list 11 and file names from a listing of the
                // hidden background directory, with a null listing replaced by an empty array.
                if (PluginRegistry.isCommonUiReady(this.context) && mFragment.hiddenTemplate) {
                    this.montblancNames = this.provider.getTemplateList(11);
                    this.provider.templateFileNames = null;
                    this.provider.templateFileNames = TemplateManager.listTemplateFiles(TemplateManager.hiddenPortraitBgDir);
                    if (this.provider.templateFileNames == null) {
                        this.provider.templateFileNames = new String[]{};
                    }
                    this.montblancPaths = this.provider.templateFileNames;
                    // Sized by the name count, while the loop fills only indexes below both list
                    // lengths; every item here is type 3.
                    this.items = new TemplateItem[this.montblancNames.length];
                    for (int idx = 0; idx < this.montblancNames.length && idx < this.montblancPaths.length; ++idx) {
                        this.items[idx] = new TemplateItem(3,
                                this.montblancNames[idx], TemplateManager.hiddenPortraitDir,
                                this.montblancPaths[idx], 0, TemplateManager.getHiddenPortraitBgDir());
                    }
                } else {
                    // Download rows pair presetLandscapeNames with presetLandscapeNames2 and user
                    // rows pair presetPaths with presetLandscapeThumbs; presetThumbs is only
                    // checked for null.
                    this.presetNames = this.provider.getTemplateList(0);
                    this.presetLandscapeNames = this.provider.getTemplateList(3);
                    this.presetPaths = this.provider.getTemplateList(3);
                    this.presetThumbs = this.provider.loadTemplateFileNames();
                    this.presetLandscapeThumbs = this.provider.loadTemplateFileNames();
                    this.presetLandscapeNames2 = this.provider.loadTemplateFileNames();

                    CommonUtils.isSdkDisabled();
                    CommonUtils.isLegacyDisabled();

                    // Any null source yields an empty list rather than a partial one.
                    if (this.presetNames == null || this.presetLandscapeNames == null
                            || this.presetPaths == null || this.presetThumbs == null
                            || this.presetLandscapeThumbs == null || this.presetLandscapeNames2 == null) {
                        this.items = new TemplateItem[]{};
                    } else {
                        // Worked size: 5 preload names, download lists of 3 and 2, and user lists
                        // of 4 and 4 give 5 + 2 + 4 = 11 slots, with download rows at 5 to 6 and
                        // user rows at 7 to 10.
                        this.items = new TemplateItem[this.presetNames.length
                                + Math.min(this.presetLandscapeNames.length, this.presetLandscapeNames2.length)
                                + Math.min(this.presetPaths.length, this.presetLandscapeThumbs.length)];
                        if (this.items.length > 0) {
                            int idx = 0;
                            for (idx = 0; idx < this.presetNames.length; ++idx) {
                                // Preload item idx takes the thumbnail resource id at index idx of
                                // arr, so thumbnails are matched to names by position.
                                this.items[idx] = new TemplateItem(0,
                                        this.presetNames[idx], TemplateManager.portraitTemplateSubdir,
                                        null, arr.getResourceId(idx, 0), null);
                            }

                            int cur_pos = this.presetNames.length;

                            // Bounded by both lists; the section was sized for the shorter one.
                            for (idx = 0; idx < this.presetLandscapeNames.length && idx < this.presetLandscapeNames2.length; ++idx) {
                                this.items[cur_pos + idx] = new TemplateItem(1,
                                        this.presetLandscapeNames[idx], TemplateManager.downloadPortraitDir,
                                        this.presetLandscapeNames2[idx], 0, TemplateManager.getDownloadPortraitBgDir());
                            }

                            // Advance by the number of download slots filled.
                            cur_pos += Math.min(this.presetLandscapeNames.length, this.presetLandscapeNames2.length);

                            for (idx = 0; idx < this.presetPaths.length && idx < this.presetLandscapeThumbs.length; ++idx) {
                                this.items[cur_pos + idx] = new TemplateItem(2,
                                        this.presetPaths[idx], TemplateManager.userPortraitDir,
                                        this.presetLandscapeThumbs[idx], 0, TemplateManager.getUserPortraitBgDir());
                            }

                            // Reset before matching so a saved template that matches no item
                            // leaves -1.
                            this.selectedPosition = -1;

                            final int listtype = prefs.getTemplateType();
                            selectedTemplate = prefs.getTemplate();

                            // An item matches when its type equals the saved type and dir + name
                            // equals the saved string, e.g. dir "d/" and name "t" match a saved
                            // "d/t"; there is no break, so the last match wins.
                            for (idx = 0; idx < this.items.length; ++idx) {
                                final String current = this.items[idx].dir + this.items[idx].name;

                                if (this.items[idx].type == listtype) {
                                    if (current.equals(selectedTemplate)) {
                                        this.selectedPosition = idx;
                                    }
                                }
                            }
                        }
                    }
                    // With no saved template read, group value 0 selects row 0 even when the list
                    // is empty; a saved template that matched nothing keeps -1.
                    if (selectedTemplate == null && plangroup == 0) {
                        this.selectedPosition = 0;
                    }
                }
            } else if (mode == 2) {
                // Preload names come from list 5; download rows pair portraitPaths with
                // portraitNamesAlt and user rows pair portraitThumbs with portraitThumbsAlt, while
                // presetThumbs is only checked for null.
                this.portraitNames = this.provider.getTemplateList(5);
                this.portraitPaths = this.provider.getTemplateList(3);
                this.portraitThumbs = this.provider.getTemplateList(3);
                this.presetThumbs = this.provider.loadTemplateFileNames();
                this.portraitThumbsAlt = this.provider.loadTemplateFileNames();
                this.portraitNamesAlt = this.provider.loadTemplateFileNames();

                CommonUtils.isSdkDisabled();
                CommonUtils.isLegacyDisabled();

                // portraitNamesAlt is not in this check, yet the sizing below reads its length. A
                // null there lands in the NullPointerException handler, which leaves the list
                // empty.
                if (this.portraitNames == null || this.portraitPaths == null
                        || this.portraitThumbs == null || this.presetThumbs == null
                        || this.portraitThumbsAlt == null) {
                    this.items = new TemplateItem[]{};
                } else {
                    // Same three-section layout as portrait mode: preload, download, user.
                    // Each section is sized for the shorter of its two lists, as its loop fills.
                    this.items = new TemplateItem[this.portraitNames.length
                            + Math.min(this.portraitPaths.length, this.portraitNamesAlt.length)
                            + Math.min(this.portraitThumbs.length, this.portraitThumbsAlt.length)];
                    if (this.items.length > 0) {
                        int idx = 0;

                        //preload
                        for (idx = 0; idx < this.portraitNames.length; ++idx) {
                            // Same positional pairing of names to thumbnail resources as in mode
                            // 1, here under the landscape template directory.
                            this.items[idx] = new TemplateItem(0,
                                    this.portraitNames[idx], TemplateManager.landscapeTemplateSubdir,
                                    null, arr.getResourceId(idx, 0), null);
                        }

                        int cur_pos = this.portraitNames.length;
                        //download
                        for (idx = 0; idx < this.portraitPaths.length && idx < this.portraitNamesAlt.length; ++idx) {
                            this.items[cur_pos + idx] = new TemplateItem(1,
                                    this.portraitPaths[idx], TemplateManager.downloadLandscapeDir,
                                    this.portraitNamesAlt[idx], 0, TemplateManager.getDownloadLandscapeBgDir());
                        }

                        cur_pos += Math.min(this.portraitPaths.length, this.portraitNamesAlt.length);

                        //user
                        for (idx = 0; idx < this.portraitThumbs.length && idx < this.portraitThumbsAlt.length; ++idx) {
                            this.items[cur_pos + idx] = new TemplateItem(2,
                                    this.portraitThumbs[idx], TemplateManager.userLandscapeDir,
                                    this.portraitThumbsAlt[idx], 0, TemplateManager.getUserLandscapeBgDir());
                        }

                        // Matching repeats the mode 1 rule: type and dir + name must equal the
                        // saved values, and the last match wins.
                        this.selectedPosition = -1;
                        final int listtype = prefs.getTemplateType();
                        selectedTemplate = prefs.getTemplate();

                        for (idx = 0; idx < this.items.length; ++idx) {
                            final String current = this.items[idx].dir + this.items[idx].name;

                            if (this.items[idx].type == listtype) {
                                if (current.equals(selectedTemplate)) {
                                    this.selectedPosition = idx;
                                }
                            }
                        }
                    }
                }

                // In this mode group value 1 is the one that defaults an unsaved selection to row
                // 0.
                if (selectedTemplate == null && plangroup == 1) {
                    this.selectedPosition = 0;
                }
            }
        } catch (Resources.NotFoundException e) {
            Logger.log("TemplateFragment", "TemplateFragment NotFoundException.");
            e.printStackTrace();
            this.items = new TemplateItem[]{};
        } catch (NullPointerException e) {
            Logger.log("TemplateFragment", "TemplateFragment NullPointerException.");
            e.printStackTrace();
            this.items = new TemplateItem[]{};
        } finally {
            // TypedArrays are recycled after use; finally does this on success and after either
            // caught exception.
            if (arr != null) {
                arr.recycle();
            }
            if (groupIdx != null) {
                groupIdx.recycle();
            }
        }
    }

    public final int getCount() {
        return this.items.length;
    }

    /**
     * A position outside 0 to getCount() - 1 throws ArrayIndexOutOfBoundsException.
     */
    public final Object getItem(final int position) {
        return this.items[position];
    }

    public final long getItemId(final int position) {
        return position;
    }

    /**
     * Reuses convertView when given, otherwise inflates the row layout for the mode; for any mode
     * other than 1 or 2 convertView is returned untouched.
     */
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        final LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (mode == 1) {
            if (view == null) {
                view = inflater.inflate(R.layout.activity_setting_change_default_template_item, null);
                this.inflatedViews.add(view);
            }

            if (view != null) {
                this.thumbImage = (ImageView) view.findViewById(R.id.setting_change_default_template);
                final TemplateItem item = (TemplateItem) this.getItem(position);
                this.nameText = (TextView) view.findViewById(R.id.setting_change_default_template_name);
                this.nameText.setVisibility(View.VISIBLE);
                // Preload and hidden names come from a resource array indexed by row position,
                // which lines up because those items start at index 0 of items; an id of 0 falls
                // back to the file name with the extension string removed.
                if (item.type == 0) {
                    final TypedArray templateName = this.context.getResources().obtainTypedArray(R.array.preload_template_name);
                    final int nameInt = templateName.getResourceId(position, 0);
                    if (nameInt == 0) {
                        this.nameText.setText(item.name.replace(this.context.getString(R.string.string_spd_extension), ""));
                    } else {
                        this.nameText.setText(nameInt);
                    }
                    templateName.recycle();
                } else if (item.type == 3) {

                    final TypedArray templateName = this.context.getResources().obtainTypedArray(R.array.montblanc_template_name);
                    final int nameInt = templateName.getResourceId(position, 0);
                    if (nameInt == 0) {
                        this.nameText.setText(item.name.replace(this.context.getString(R.string.string_spd_extension), ""));
                    } else {
                        this.nameText.setText(nameInt);
                    }
                    templateName.recycle();
                } else {
                    this.nameText.setText(item.name.replace(this.context.getString(R.string.string_spd_extension), ""));
                }

                final View itemView = view.findViewById(R.id.setting_change_default_template_search);
                // A new listener per bind captures this row's position, so a recycled view does
                // not preview its previous item.
                itemView.setOnClickListener(new PortraitTemplateClickListener(this, position));

                this.focusImage = (ImageView) view.findViewById(R.id.setting_change_default_template_focus);
                this.focusImage.setVisibility(View.VISIBLE);

                // Preload rows use the resource thumbnail; the others decode path + fileName from
                // disk on each bind, and a file that cannot be decoded yields a null bitmap, which
                // clears the image.
                if (item.type == 0) {
                    this.thumbImage.setImageResource(item.resourceId);
                } else {
                    final Bitmap bMap = BitmapFactory.decodeFile(item.path + item.fileName);
                    this.thumbImage.setImageBitmap(bMap);
                }

                // The marker needs both a matching position and the fragment's selectionMode; the
                // else hides it so a recycled view does not keep a stale marker.
                if (this.selectedPosition == position && this.fragment.selectionMode) {
                    this.selectImage = (ImageView) view.findViewById(R.id.setting_change_default_template_select);
                    this.selectImage.setVisibility(View.VISIBLE);
                    this.selectedView = view;
                } else {
                    this.selectImage = (ImageView) view.findViewById(R.id.setting_change_default_template_select);
                    this.selectImage.setVisibility(View.GONE);
                }
            }

        } else if (mode == 2) {
            if (view == null) {
                view = inflater.inflate(R.layout.activity_setting_change_default_template_landscape_item, null);
                this.inflatedViews.add(view);
            }

            if (view != null) {
                this.thumbImage = (ImageView) view.findViewById(R.id.setting_change_default_template);

                final TemplateItem item = (TemplateItem) this.getItem(position);
                this.nameText = (TextView) view.findViewById(R.id.setting_change_default_template_name);
                this.nameText.setVisibility(View.VISIBLE);
                // Only preload names are looked up here; this mode builds no type 3 rows, so every
                // other type shows the stripped file name.
                if (item.type == 0) {
                    final TypedArray templateName = this.context.getResources().obtainTypedArray(R.array.preload_template_name_landscape);
                    final int nameInt = templateName.getResourceId(position, 0);
                    if (nameInt == 0) {
                        this.nameText.setText(item.name.replace(this.context.getString(R.string.string_spd_extension), ""));
                    } else {
                        this.nameText.setText(nameInt);
                    }
                    templateName.recycle();
                } else {
                    this.nameText.setText(item.name.replace(this.context.getString(R.string.string_spd_extension), ""));
                }

                final View itemView = view.findViewById(R.id.setting_change_default_template_search);
                itemView.setOnClickListener(new LandscapeTemplateClickListener(this, position));

                this.focusImage = (ImageView) view.findViewById(R.id.setting_change_default_template_focus);
                this.focusImage.setVisibility(View.VISIBLE);

                if (item.type == 0) {
                    this.thumbImage.setImageResource(item.resourceId);
                } else {
                    final Bitmap bMap = BitmapFactory.decodeFile(item.path + item.fileName);
                    this.thumbImage.setImageBitmap(bMap);
                }

                // Same marker rule as in mode 1.
                if (this.selectedPosition == position && this.fragment.selectionMode) {
                    this.selectImage = (ImageView) view.findViewById(R.id.setting_change_default_template_select);
                    this.selectImage.setVisibility(View.VISIBLE);
                    this.selectedView = view;
                } else {
                    this.selectImage = (ImageView) view.findViewById(R.id.setting_change_default_template_select);
                    this.selectImage.setVisibility(View.GONE);
                }
            }
        }

        // Null only when no convertView was given and the mode is neither 1 nor 2.
        return view;
    }
}
