/*
 * Runs the note's change-background dialog, which has an image tab, a pattern tab of thumbnail
 * grids, and buttons to add a custom image from the gallery or camera, download backgrounds, or
 * delete downloaded ones. A thumbnail click posts a short-delayed runnable that calls
 * loadBackground. loadBackground undoes any previous preview and starts LoadBackgroundImageTask,
 * which reports back through DialogSelectionCallback, storing the result here and clearing
 * imageLoading. A custom picture goes through the crop activity and saveCustomBackground and is
 * then appended as the last thumbnail. onCreateDialog must run before onActivityCreated, which
 * uses the grids and the dialog it builds.
 */
package com.samsung.android.snote.control.ui.note.background;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.background.BackgroundPaths;
import com.samsung.android.snote.control.core.background.download.BackgroundUtils;
import com.samsung.android.snote.control.core.calendar.TemplateManager;
import com.samsung.android.snote.control.core.note.BackgroundImageMode;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.ui.morefeatures.bgdownload.BgDownloadActivity;
import com.samsung.android.snote.control.ui.morefeatures.bgdownload.BgDownloadedActivity;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Also acts as the click listener for the title's icon buttons and as the item-click listener for
 * both grids.
 */
public final class ChangeBackgroundDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Static so the pattern tab can cancel a hint toast that is still showing before it shows a
     * new one.
     */
    static Toast lastToast = null;
    Bitmap customBitmap = null;
    /**
     * Set when a thumbnail click starts a load and cleared by DialogSelectionCallback. While it is
     * set, further grid clicks are ignored, so loads never overlap.
     */
    boolean imageLoading = false;
    boolean patternLoading = false;
    LinearLayout iconLayout;
    View deleteLayout;
    TabHost tabHost;
    GridView imageGrid;
    GridView patternGrid;
    TextView imageTabLabel;
    TextView patternTabLabel;
    LinearLayout patternTabLayout;
    CustomImageAdapter imageAdapter;
    PatternAdapter patternAdapter;
    /**
     * Points to a file in the external cache dir that is used as both camera output and crop
     * output. The cropped picture therefore always lands where saveCustomBackground reads it.
     */
    Uri cameraOutputUri;
    /**
     * Grid positions of the current picks, where -1 means none. The pattern tab stays blocked
     * while selectedImageIndex is -1.
     */
    int selectedImageIndex = -1;
    int selectedPatternIndex = -1;
    private int checkedImageIndex;
    private int thumbWidth;
    private int thumbHeight;
    private Handler handler;
    public Dialog dialog;
    public NoteHelper noteHelper = null;
    /**
     * True while a preview applied by the load task is still in the note's undo history. It must
     * be undone before another preview is loaded, on cancel, or on dismiss.
     */
    Boolean pendingChange = Boolean.valueOf(false);
    private TemplateManager templateManager;
    /**
     * 1 applies the background to all pages and 0 to the current page only. It is seeded from
     * noteHelper and toggled by the checkbox.
     */
    int applyAllMode = 0;
    private String backgroundPath;
    CheckBox notedocCheckBox;
    String selectedPath = null;
    String templateName = null;
    BackgroundImageMode noteInfo;
    private String customDirPath;
    private String[] customFileNames;
    private final String customBgFileName = "custom_bg.jpg";
    private boolean landscape = false;
    /**
     * Thumbnail list handed to each load task. reloadThumbnails rebuilds it in this order:
     * preloaded thumbnails, downloaded files, then the cropped custom image.
     */
    final ArrayList<ImageItem> thumbnailItems = new ArrayList<>();
    Context context;
    /**
     * Receives results from LoadBackgroundImageTask and writes them into this dialog's fields.
     */
    final BackgroundSelectionCallback callback = new DialogSelectionCallback(this);

    public ChangeBackgroundDialog() {
        context = getActivity();
    }

    Bitmap decodeBitmap(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * Undoes a pending preview change, then loads the chosen background.
     */
    void loadBackground(int imageIndex, int patternIndex, boolean customImage) {
        // Undoing first keeps only one preview in the note at a time. Without it, each click would
        // stack another change on the undo history.
        if (pendingChange.booleanValue()) {
            noteHelper.undoAndClearRedo();
            pendingChange = false;
        }
        // An index of -1 means that kind of background is not chosen. For example,
        // ReloadImageRunnable passes (image, -1, false) and ReloadAllRunnable passes (-1, -1,
        // true) for the custom image. The result arrives later through callback, not as a return
        // value.
        LoadBackgroundImageTask imageTask = new LoadBackgroundImageTask(context, noteHelper, callback);
        imageTask.imageIndex = imageIndex;
        imageTask.patternIndex = patternIndex;
        imageTask.customImage = customImage;
        imageTask.items = thumbnailItems;
        imageTask.templateName = templateName;
        imageTask.execute(new Void[0]);
    }

    /**
     * Replaces the custom bitmap, recycling the previous one.
     */
    void setCustomBitmap(Bitmap bitmap) {
        // recycle frees the old bitmap's pixel memory at once, so the caller must not use the
        // previous bitmap after this.
        if (customBitmap != null) {
            customBitmap.recycle();
            customBitmap = null;
        }
        customBitmap = bitmap;
    }

    void scrollImageGridTo(int position) {
        imageGrid.smoothScrollToPosition(position);
    }

    String getCustomBgFileName() {
        return customBgFileName;
    }

    /**
     * The crop activity writes its output to this file in the external cache dir, reached through
     * cameraOutputUri.
     */
    private String getCustomBackgroundPath() {
        return context.getExternalCacheDir() + File.separator + customBgFileName;
    }

    /**
     * Decodes the cropped image from the external cache, scales it to exactly thumbWidth by
     * thumbHeight, and writes it as a quality-100 JPEG to custom_bg.jpg in the internal files dir,
     * where reloadThumbnails lists it as the custom item. Returns false, after showing a toast,
     * when the file is missing or writing throws.
     */
    private boolean saveCustomBackground() {
        File file = new File(context.getFilesDir() + File.separator + customBgFileName);
        File file1 = new File(getCustomBackgroundPath());
        // The existence check uses the adapter's context. With no adapter, nothing is saved and
        // the failure path runs.
        if (imageAdapter != null && new File(imageAdapter.context.getExternalCacheDir(), customBgFileName).exists()) {
            Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(file1.getAbsolutePath()), thumbWidth, thumbHeight, false);
            FileOutputStream fileoutputstream = null;
            try {
                fileoutputstream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileoutputstream);
                fileoutputstream.close();
                return true;
            } catch (Exception exception) {
                exception.printStackTrace();
                if (fileoutputstream != null) {
                    try {
                        fileoutputstream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        Toast.makeText(getActivity(), getString(R.string.string_failed_to_open_this_file), Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * Inflates one tab label view. The divider settings are reapplied on each call.
     */
    private View createTabView(int resId) {
        View view = LayoutInflater.from(context).inflate(R.layout.note_change_background_tabs, tabHost.getTabWidget(), false);
        ((TextView) view.findViewById(R.id.snote_change_background_name)).setText(resId);
        tabHost.getTabWidget().setShowDividers(2);
        tabHost.getTabWidget().setDividerDrawable(R.drawable.snote_sub_tab_line);
        return view;
    }

    /**
     * The gallery pick, request 101 from SourceChooserClickListener, reaches the default branch,
     * which crops the returned URI. Any other unlisted code with RESULT_OK does the same. super is
     * always called after the switch.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            default:
                if (resultCode == Activity.RESULT_OK) {
                    startCrop(data.getData());
                    break;
                }
                break;
            case 102: //Image from camera.
                if (resultCode == Activity.RESULT_OK) {
                    // The camera wrote its picture to cameraOutputUri, so that file is cropped.
                    // The crop then overwrites it with its own output.
                    startCrop(cameraOutputUri);
                    break;
                }
                break;
            case 100: //Back from crop.
                if (resultCode == Activity.RESULT_OK) {
                    // On failure, OK is disabled and both grids lose their highlight, so a
                    // half-made custom choice cannot be confirmed.
                    if (!saveCustomBackground()) {
                        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                        imageGrid.setItemChecked(-1, true);
                        if (imageAdapter != null) {
                            reloadThumbnails(false);
                            imageAdapter.selectedPosition = -1;
                            imageAdapter.notifyDataSetChanged();
                        }
                        if (patternAdapter != null) {
                            patternAdapter.selectedPosition = -1;
                            patternAdapter.notifyDataSetChanged();
                        }
                        break;
                    } else {
                        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                        // The custom image is loaded as a preview after 200 ms. After 500 ms the
                        // grid selects its last item, which is the new custom thumbnail.
                        handler.postDelayed(new ReloadAllRunnable(this), 200L);
                        imageGrid.postDelayed(new SelectLastImageRunnable(this), 500L);
                        patternLoading = true;
                        break;
                    }
                }
                break;
            case 3913: //Back from downloading backgrounds.
            case 3922: //Back from deleting downloaded backgrounds.
                if (resultCode == Activity.RESULT_OK) {
                    // The set of downloaded files may have changed, so the list and the delete
                    // button are rebuilt.
                    reloadThumbnails(false);
                    updateDeleteVisibility();
                    imageAdapter.notifyDataSetChanged();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * onCreateDialog gives this listener only to the gallery, download and delete buttons, so the
     * default branch serves the gallery button.
     */
    public final void onClick(View v) {
        switch (v.getId()) {
            default: {
                // Set before the source chooser opens so that the camera and the crop both target
                // the same cache file.
                cameraOutputUri = Uri.fromFile(new File(getCustomBackgroundPath()));
                String[] sourceItems = getResources().getStringArray(R.array.change_bg_gallery_items);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setTitle(R.string.string_select_background_image)
                        .setItems(sourceItems, new SourceChooserClickListener(this));
                alertDialog.create();
                alertDialog.show();
                return;
            }

            case R.id.snote_change_background_download: {
                // A missing activity, no active network, or a network that is not connected all
                // count as offline and produce a toast instead.
                boolean isConnected = false;
                Context activity = getActivity();
                if (activity != null) {
                    NetworkInfo activeNetwork = ((ConnectivityManager) activity
                            .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    if (activeNetwork != null && activeNetwork.isConnected()) {
                        isConnected = true;
                    }
                }
                if (isConnected) {
                    // Opens the download screen with request 3913 only when isActivityNotOnTop
                    // allows it, passing whether the note is landscape.
                    if (CommonUtils.isActivityNotOnTop(context, BgDownloadActivity.class)) {
                        Intent intent = new Intent(getActivity(), BgDownloadActivity.class);
                        intent.putExtra("from_downloaded", false);
                        intent.putExtra("template_mode_type", noteHelper.isLandscape());
                        startActivityForResult(intent, 3913);
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.string_bg_no_network_connection), Toast.LENGTH_LONG).show();
                }
                return;
            }

            case R.id.snote_change_background_delete2: {
                if (CommonUtils.isActivityNotOnTop(context, BgDownloadedActivity.class)) {
                    Intent deleteIntent = new Intent(getActivity(), BgDownloadedActivity.class);
                    // Opens the downloaded-backgrounds screen with request 3922. Its result
                    // refreshes the list and the delete button.
                    deleteIntent.putExtra("mode", true);
                    deleteIntent.putExtra("from_note", true);
                    deleteIntent.putExtra("template_mode_type", noteHelper.isLandscape());
                    startActivityForResult(deleteIntent, 3922);
                }
                break;
            }
        }
    }

    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The dialog is not cancelable, so it can be left only through the Cancel and OK buttons.
     */
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        context = getActivity();
        this.dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.string_change_background)
                .setCancelable(false)
                .setNegativeButton(R.string.string_cancel, new ChangeBackgroundCancelListener(this))
                .setPositiveButton(R.string.string_ok, new ChangeBackgroundAllPageListener(this)).create();
            AlertDialog alertDialog = (AlertDialog) dialog;
            // The custom title holds the gallery, download and delete icon buttons. deleteLayout
            // wraps the delete button.
            View title = LayoutInflater.from(context).inflate(R.layout.note_change_background_title, null);
            View convertView = title.findViewById(R.id.snote_change_background_tag_list_dlg);
            ((ImageButton) convertView.findViewById(R.id.snote_change_background_gallery)).setOnClickListener(this);
            ((ImageButton) convertView.findViewById(R.id.snote_change_background_download)).setOnClickListener(this);
            iconLayout = (LinearLayout) convertView.findViewById(R.id.snote_change_background_icon_layout);
            deleteLayout = convertView.findViewById(R.id.del_linear);
            ((ImageButton) convertView.findViewById(R.id.snote_change_background_delete2)).setOnClickListener(this);
            alertDialog.setCustomTitle(title);
            AlertDialog contentDialog = (AlertDialog) dialog;
            View middle = LayoutInflater.from(context).inflate(R.layout.note_change_background_middle, null);
            tabHost = (TabHost) middle.findViewById(R.id.snote_change_background_tabhost);
            tabHost.setup();
            tabHost.getTabWidget().setDividerDrawable(R.drawable.snote_sub_tab_line);
            // Tab 0 holds the image grid and tab 1 the pattern grid. The tab layouts' own click
            // listeners switch by these indexes and set grid visibility themselves.
            TabHost.TabSpec tabSpecImage = tabHost.newTabSpec("Image").setIndicator(createTabView(R.string.string_image)).setContent(R.id.snote_change_background_image_list);
            tabHost.addTab(tabSpecImage);
            TabHost.TabSpec tabSpecPattern = tabHost.newTabSpec("Pattern").setIndicator(createTabView(R.string.string_pattern)).setContent(R.id.snote_change_background_pattern_list);
            tabHost.addTab(tabSpecPattern);
            tabHost.setFocusable(true);
            LinearLayout imageTab = (LinearLayout) tabHost.getTabWidget().getChildAt(0);
            patternTabLayout = (LinearLayout) tabHost.getTabWidget().getChildAt(1);
            imageTabLabel = (TextView) imageTab.getChildAt(0);
            patternTabLabel = (TextView) patternTabLayout.getChildAt(0);
            if (CommonUtils.getModelIndex() == 4) {
                imageTabLabel.setShadowLayer(0.0f, 0.0f, 0.0f, R.color.color_white);
                patternTabLabel.setShadowLayer(0.0f, 0.0f, 0.0f, R.color.color_white);
            }
            imageTab.setOnClickListener(new ImageTabClickListener(this));
            patternTabLayout.setOnClickListener(new PatternTabClickListener(this));
            patternTabLayout.setOnKeyListener(new TabKeyListener(this));
            notedocCheckBox = (CheckBox) middle.findViewById(R.id.snote_change_background_notedoc_checkbox);
            notedocCheckBox.setText(getString(R.string.string_apply_app_pages));
            notedocCheckBox.setOnClickListener(new ApplyAllCheckListener(this));
            imageGrid = (GridView) tabHost.findViewById(R.id.snote_change_background_image_list);
            imageGrid.setFocusable(true);
            patternGrid = (GridView) tabHost.findViewById(R.id.snote_change_background_pattern_list);
            patternGrid.setFocusable(true);
        imageGrid.setGravity(Gravity.CENTER);
        patternGrid.setGravity(Gravity.CENTER);
        // Layout direction 1 is right-to-left, and there the horizontal spacing of both grids is
        // removed.
        if (getResources().getConfiguration().getLayoutDirection() == 1) {
            imageGrid.setHorizontalSpacing(0);
            patternGrid.setHorizontalSpacing(0);
        }
        contentDialog.setView(middle);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is shown here, and its window width is then set from a dimension resource. A
        // height of -2 wraps the content.
        dialog.show();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = (int) getActivity().getResources().getDimension(R.dimen.background_alert_dialog_actual_width);
        layoutParams.height = -2;
        dialog.getWindow().setAttributes(layoutParams);
        handler = new Handler();
        this.templateManager = new TemplateManager();
        checkedImageIndex = -1;
        pendingChange = false;
        // If noteHelper is null, applyAllMode stays 0, the dialog is dismissed below, and the
        // thumbnail size stays 0.
        if (this.noteHelper != null) {
            applyAllMode = this.noteHelper.getChangeBackgroundAllPage();
        }
        Point resolution = CommonUtils.getScreenSize(context);
        if (this.noteHelper == null) {
            dialog.dismiss();
        } else {
            // Thumbnail size follows the note's orientation, not the device's. For a 1080 by 1920
            // screen, a landscape note gets 1920 by 1080 and a portrait note gets 1080 by 1920.
            if (this.noteHelper.isLandscape()) {
                thumbWidth = Math.max(resolution.x, resolution.y);
                thumbHeight = Math.min(resolution.x, resolution.y);
            } else {
                thumbWidth = Math.min(resolution.x, resolution.y);
                thumbHeight = Math.max(resolution.x, resolution.y);
            }
            if (this.noteHelper != null) {
                this.backgroundPath = this.noteHelper.getTemplatePath();
            }
            // Downloaded thumbnails are read from the landscape or portrait directory that matches
            // the note.
            if (this.noteHelper.isLandscape()) {
                customDirPath = BackgroundPaths.thumbnailLandDir;
                landscape = true;
            } else {
                customDirPath = BackgroundPaths.thumbnailPortDir;
                landscape = false;
            }
        }
        // The checkbox starts checked when the note already applies to all pages.
        if (this.applyAllMode == 1 && this.notedocCheckBox != null) {
            notedocCheckBox.setChecked(true);
        }
        return dialog;
    }

    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Adapters are attached here, after onCreateDialog has built the grids.
        imageAdapter = new CustomImageAdapter(this, context, (byte)0);
        imageGrid.setAdapter(imageAdapter);
        patternAdapter = new PatternAdapter(context, (byte)0);
        patternGrid.setAdapter(patternAdapter);
        // checkedImageIndex was just set to -1 in onCreateDialog, so this first branch runs and
        // the image grid starts with nothing checked.
        if (checkedImageIndex >= imageGrid.getCount() || checkedImageIndex < 0) {
            imageGrid.setItemChecked(-1, true);
        } else {
            this.imageGrid.setItemChecked(checkedImageIndex, true);
        }
        imageGrid.setOnItemClickListener(this);
        patternGrid.setOnItemClickListener(this);
        // OK stays disabled until an image is checked. onItemClick enables it.
        if (imageGrid.getCheckedItemPosition() == -1) {
            ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
        reloadThumbnails(false);
        updateDeleteVisibility();
    }

    public final void onCancel(DialogInterface dialog) {
        // Cancelling undoes the preview and refreshes the note so that it shows its old background
        // again.
        if (pendingChange.booleanValue()) {
            noteHelper.undoAndClearRedo();
            pendingChange = false;
            noteHelper.refreshNote();
        }
        super.onCancel(dialog);
    }

    @Override
    public final void dismiss() {
        // super.dismiss runs first. The rollback after it then reverts any preview still pending.
        super.dismiss();
        if (pendingChange.booleanValue()) {
            noteHelper.undoAndClearRedo();
            pendingChange = false;
            noteHelper.refreshNote();
        }
    }

    /**
     * Only the visible grid is read. A click is ignored while imageLoading is set or when nothing
     * is checked. Otherwise the adapter highlight moves, and the load is posted 50 ms later
     * through a runnable that reads the stored index.
     */
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a checked image enables OK; a pattern click alone cannot.
        if (imageGrid.getCheckedItemPosition() != -1) {
            ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        }
        if (imageGrid.isShown()) {
            selectedImageIndex = imageGrid.getCheckedItemPosition();
            if (!imageLoading && selectedImageIndex != -1) {
                imageLoading = true;
                // Picking an image clears the pattern highlight, while picking a pattern keeps the
                // image highlight.
                imageAdapter.selectedPosition = position;
                imageAdapter.notifyDataSetChanged();
                patternAdapter.selectedPosition = -1;
                patternAdapter.notifyDataSetChanged();
                handler.postDelayed(new ReloadImageRunnable(this), 50L);
                return;
            }
        } else if (patternGrid.isShown()) {
            selectedPatternIndex = patternGrid.getCheckedItemPosition();
            if (!imageLoading && selectedPatternIndex != -1) {
                imageLoading = true;
                patternAdapter.selectedPosition = position;
                patternAdapter.notifyDataSetChanged();
                handler.postDelayed(new ReloadPatternRunnable(this), 50L);
                return;
            }
        }
    }

    /**
     * Opens the crop activity for the selected image.
     */
    private void startCrop(Uri uri) {
        // Asks the crop activity for a JPEG of thumbWidth by thumbHeight written to
        // cameraOutputUri, with request 100. The aspect extras use half of each size, which keeps
        // the ratio: 1080 by 1920 gives 540 by 960. A missing crop app is only logged.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(uri, "image/*");
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            cropIntent.putExtra("noFaceDetection", true);
            cropIntent.putExtra("outputX", thumbWidth);
            cropIntent.putExtra("outputY", thumbHeight);
            cropIntent.putExtra("aspectX", thumbWidth / 2);
            cropIntent.putExtra("aspectY", thumbHeight / 2);
            cropIntent.putExtra("output", cameraOutputUri);
        try {
            startActivityForResult(cropIntent, 100);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        // Refreshes the delete button and the list on return from other screens, since files may
        // have changed meanwhile.
        super.onResume();
        updateDeleteVisibility();
        reloadThumbnails(false);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the delete button only when the thumbnail directory holds at least one file. The array
     * is only sized, its entries stay null, and only its length is used. When the directory cannot
     * be listed, an array left by an earlier call decides.
     */
    final void updateDeleteVisibility() {
        File customDir = null;
        if (customDirPath != null) {
            customDir = new File(customDirPath);
        }
        if (customDir != null && customDir.listFiles() != null) {
            customFileNames = new String[customDir.listFiles().length];
        }
        if (customFileNames != null) {
            if (customFileNames.length != 0) {
                deleteLayout.setVisibility(View.VISIBLE);
                return;
            } else {
                deleteLayout.setVisibility(View.GONE);
                return;
            }
        } else {
            deleteLayout.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * With forceReload true, only the downloaded files are listed. Otherwise a missing note or
     * note document dismisses the dialog and leaves the list empty.
     */
    void reloadThumbnails(boolean forceReload) {
        thumbnailItems.clear();
        if (forceReload) {
            loadCustomFiles();
        } else if (noteHelper == null) {
            dialog.dismiss();
        } else if (noteHelper.noteDoc == null) {
            dialog.dismiss();
        } else {
            boolean portrait;
            int preloadArrayId;
            int templateArrayId;
            if (!noteHelper.isLandscape()) {
                portrait = true;
            } else {
                portrait = false;
            }
            String templatePath = backgroundPath;
            Logger.log("TemplateMgr", "getPathOfBackgroundThumbnailImage : " + templatePath);

            if (portrait) {
                preloadArrayId = R.array.preload_thumbnail_bg;
                templateArrayId = R.array.template_thumbnail_bg;
            } else {
                preloadArrayId = R.array.preload_landscape_thumbnail_bg;
                templateArrayId = R.array.landscape_template_thumbnail_bg;
            }

            TypedArray preloadThumbnails = templateManager.appContext.getResources().obtainTypedArray(preloadArrayId);
            int count = preloadThumbnails.length();
            Integer[] ids = new Integer[count];
            // The first preloaded slot is replaced by the thumbnail of the note's current template
            // when that index is in range. For example, 6 preloaded entries and template index 2
            // give [template 2, preload 1 to preload 5]. An index of -1 keeps preload 0.
            int templateIndex = templateManager.getTemplateIndex(templatePath, portrait);
            TypedArray templateThumbnails = templateManager.appContext.getResources().obtainTypedArray(templateArrayId);
            if (templateIndex >= 0 && templateIndex < templateThumbnails.length()) {
                ids[0] = templateThumbnails.getResourceId(templateIndex, 0);
            } else {
                ids[0] = preloadThumbnails.getResourceId(0, 0);
            }
            // Each typed array is recycled once its ids are copied.
            templateThumbnails.recycle();

            for (int i = 1; i < count; i++) {
                ids[i] = preloadThumbnails.getResourceId(i, 0);
            }
            preloadThumbnails.recycle();

            // Preloaded items carry a resource id in patternId, while file-based items carry a
            // path instead.
            for (Integer id : ids) {
                ImageItem imageItem = new ImageItem((byte)0);
                imageItem.patternId = id;
                thumbnailItems.add(imageItem);
            }
            loadCustomFiles();

            // The cropped custom image, when the adapter reports it available, is appended last.
            // SelectLastImageRunnable relies on that position.
            if (imageAdapter != null && imageAdapter.isCustomImageAvailable()) {
                try {
                    ImageItem imageItem1 = new ImageItem((byte)0);
                    imageItem1.path = context.getFilesDir() + File.separator + customBgFileName;
                    thumbnailItems.add(imageItem1);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each file in customDirPath becomes an item. Its path joins the directory string with the
     * file name, and its cachedPath is a PNG name built from the id parsed out of that path,
     * inside BackgroundUtils' directory for the orientation. Nothing is added when the directory
     * cannot be listed.
     */
    private void loadCustomFiles() {
        File dir = new File(customDirPath);
        if (dir.listFiles() != null) {
            customFileNames = new String[dir.listFiles().length];
            int i = 0;
            for (File file : dir.listFiles()) {
                customFileNames[i] = customDirPath + file.getName();
                i++;
            }
            for (String path : customFileNames) {
                ImageItem imageItem = new ImageItem((byte)0);
                imageItem.path = path;
                imageItem.cachedPath = BackgroundUtils.backgroundDir(landscape) +
                        BackgroundUtils.backgroundFileName(BackgroundUtils.getIdFromFileName(path), "png");
                thumbnailItems.add(imageItem);
            }
        }
    }

    @Override
    public final void onDestroyView() {
        // The dialog window is closed before the fragment's view is destroyed.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }
}
