/*
 * Builds and fades in a full-size cover overlay over the note pager, and handles the steps around
 * changing a note's cover. Each of the three show methods finds the note on the current page,
 * inflates the overlay stub once and binds its views into fields, and sizes them from dimension
 * resources. It then fills title, date and page count in one of two text styles and starts a
 * one-second alpha fade whose listener receives the note. setCoverImage writes a bundled cover
 * drawable to a file, records its id in the note's database row and hands it to FileInfoHelper
 * before deleting it, while saveTempImage and showCustomCover share tempImagePath and
 * tempImageFile for a custom picture. Other methods start the crop and template activities with
 * request codes 2 and 3 or forward a template choice to the controller, and clearReferences nulls
 * the context and host activity, so it has to come after every other call.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.motion.easing.interpolator.CoverInterpolator;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.calendar.TemplateSource;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.filemanager.CoverCacheHolder;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.FileUpdateManager;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.control.ui.filemanager.editcover.CoverColorResolver;
import com.samsung.android.snote.control.ui.filemanager.editcover.CoverStyles;
import com.samsung.android.snote.control.ui.filemanager.views.FileListView;
import com.samsung.android.snote.control.ui.template.ChooseTemplateActivity;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.view.filemanager.RecentViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The context, host activity and controller used throughout are inherited from FileManagerBase;
 * this final class adds the overlay views and the temp-image state.
 */
public final class RecentCoverManager extends FileManagerBase
{
    /**
     * Supplies title and date color resource ids for a given cover drawable id; each show method
     * reassigns it from CoverStyles.coverStyles before using it, and clearReferences sets it to
     * null.
     */
    private CoverColorResolver coverItemPresenter;

    /**
     * A ViewStub can be inflated only once and leaves the view tree when it is, so the show
     * methods inflate it only when the lookup still returns it and otherwise reuse the views bound
     * earlier.
     */
    ViewStub newNoteCoverStub;
    FrameLayout newNoteCoverContainer;
    /**
     * The view whose alpha the 1000 ms fade animates from 0 to 1; applyCoverLayoutSizes does
     * nothing while this is null.
     */
    FrameLayout newNoteCoverFrame;
    private FrameLayout newNoteCoverLayout;
    private ImageView newNoteCoverImage;
    private ImageView newNoteCoverBackground;
    private LinearLayout newNoteCoverFileInfo;
    private TextView newNoteCoverTitle;
    private TextView newNoteCoverDate;
    private ImageView newNoteCoverDateDivider;
    private TextView newNoteCoverPages;
    /**
     * These two transparent-style texts are shown only by showCoverInfo; the other show methods
     * hide them and show the regular title, date, pages and divider instead.
     */
    private TextView newNoteTransparentCoverTitle;
    private TextView newNoteTransparentCoverPagesAndDate;
	/**
	 * Path of the custom cover picture, set from controller.getLabel() or by saveTempImage (which
	 * nulls it when it has no bitmap), and read back by showCustomCover to scale and display the
	 * image.
	 */
	String tempImagePath = null;
	/**
	 * showCustomCover checks whether this file exists to decide if saveTempImage must write the
	 * picture first; it is only replaced when a non-empty path arrives, so it can still refer to a
	 * file from an earlier call.
	 */
	File tempImageFile = null;
	/** Reloads the screen's notes once a cover change has finished (RefreshRunnable4). */
	FileListView refresher;

	/**
	 * Writes the selected cover image to a file next to the note, applies it to the note
	 * and removes the written file afterwards.
	 */
	static void setCoverImage(RecentCoverManager manager, int coverIndex, String filePath, String fileName) {
		// Declared before the try so the finally block can release whatever was created before a
		// failure.
		File coverFile = null;
		TypedArray coverImages = null;
		Bitmap coverBitmap = null;
		FileOutputStream out = null;
		try {
			// The record is found through selection builder 3 with filePath as its only argument;
			// with no record the call ends before any file is written.
			NoteMeta note = DbManager.queryRecord(manager.context, NoteSqlBuilder.buildSimpleSelection(3, new String[]{filePath}));
			if (note == null) {
				Logger.d("MainHomeRecentOnActivityResult", "setCoverImage : spd Item is null!");
				return;
			}
			coverImages = manager.context.getResources().obtainTypedArray(R.array.cover_item_image);
			// Both the name array and the image array are read at coverIndex + 1, so for
			// coverIndex 0 the entry at position 1 is used and position 0 is never taken here.
			String coverName = manager.context.getResources().getStringArray(R.array.cover_item_name)[coverIndex + 1];
			// The stored cover id is the index plus 10, e.g. coverIndex 2 gives id 12, which is
			// also written into note.version below.
			int coverId = coverIndex + 10;
			// The parts are joined with no separator before the id: parentId P, id 12 and name N
			// give the path P12_N.
			String coverPath = note.parentId + coverId + "_" + coverName;
			coverBitmap = BitmapFactory.decodeResource(manager.context.getResources(), coverImages.getResourceId(coverIndex + 1, 0));
			coverFile = new File(coverPath);
			// A failed create is only logged; the method still opens the path for writing.
			if (!coverFile.exists() && !coverFile.createNewFile())
				Logger.d("Log", "file exists");
			out = new FileOutputStream(coverFile);
			// Written at quality 100 in the format held by CommonUtils.pngCompressFormat.
			coverBitmap.compress(CommonUtils.pngCompressFormat, 100, out);
			// note.version carries the cover id into the database update made for the same
			// filePath.
			note.version = coverId;
			DbManager.updateRecord(manager.context, note, filePath);
			FileInfoHelper.getInstance();
			// The last argument is 0; the cover file is deleted in the finally block right after,
			// so whatever this call needs from the file must be taken before it returns.
			FileInfoHelper.setCoverImage(manager.context, filePath, fileName, coverPath, 0);
			CommonUtils.refreshMtp(manager.context, filePath);
			FileUpdateManager.getInstance().onFileSaved(manager.context, filePath, false, false);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				recycleCoverResources(coverImages, coverBitmap);
				if (out != null)
					out.close();
				if (coverFile != null && coverFile.exists() && !coverFile.delete())
					Logger.d("MainHomeRecentOnActivityResult", "Could not delete file!");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stores the context and host activity only; the overlay views stay unbound until a show
	 * method finds and inflates the stub.
	 */
	public RecentCoverManager(Context context, FragmentActivity parentFragment) {
		this.context = context;
		this.parentFragment = parentFragment;
	}

	/**
	 * Drops the style source, stub, container, context and host activity; show methods and
	 * cropCoverImage read context, so none of them may run after this.
	 */
	public final void clearReferences() {
		coverItemPresenter = null;
		newNoteCoverStub = null;
		newNoteCoverContainer = null;
		context = null;
		parentFragment = null;
	}

	/**
	 * A null intent does nothing. filetype 1 maps to DOWNLOAD, 2 to USER_CREATED, and any other
	 * value, including the -1 used when the extra is missing, to PRELOAD; the path and name extras
	 * reach the controller as read, possibly null.
	 */
	public final void loadCoverFromIntent(Intent intent) {
		if (intent != null) {
			String filePath = intent.getStringExtra("filepath");
			String fileName = intent.getStringExtra("filename");
			int fileType = intent.getIntExtra("filetype", -1);
			TemplateSource templateSource = TemplateSource.PRELOAD;
			if (fileType == 1) {
				templateSource = TemplateSource.DOWNLOAD;
			} else if (fileType == 2) {
				templateSource = TemplateSource.USER_CREATED;
			}
			this.controller.onOperationRequested(templateSource, filePath, fileName);
		}
	}

	/**
	 * Temp Image file is not exist,
	 * create temp image file for recent, favorite cover feature
	 */
	private boolean saveTempImage(Intent intent, NoteMeta note, int type) {
		// Returns true only when the extras hold a bitmap under "data" and it was written without
		// an IOException; the no-intent and no-bitmap paths also set tempImagePath to null. The
		// error log is written on every call because the only caller reaches this when the temp
		// file is missing.
		boolean result = true;
		Logger.e("MainHomeRecentOnActivityResult", "Temp Image file is not exist!");
		if (intent != null) {
			Bundle bnd = intent.getExtras();
			Bitmap pngTempImage = null;
			if (bnd != null)
				pngTempImage = (Bitmap)bnd.getParcelable("data");
			if (pngTempImage != null) {
				// With type 2, as showCustomCover passes, the path is parentId followed by
				// "2_image_temp.png"; both fields are updated so the caller reads this file next.
				this.tempImagePath = note.parentId + type + "_image_temp.png";
				this.tempImageFile = new File(tempImagePath);
				FileOutputStream out = null;
				try {
					// false means the file already existed; writing goes on and overwrites it.
					if (!this.tempImageFile.createNewFile())
						Logger.d("Log", "file exists");
					out = new FileOutputStream(this.tempImageFile);
					pngTempImage.compress(Bitmap.CompressFormat.PNG, 100, out);
				} catch (IOException e) {
					e.printStackTrace();
					result = false;
				} finally {
					try {
						if (out != null)
							out.close();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// The bitmap from the extras is recycled whether or not the write
						// succeeded, so it must not be used after this method returns.
						if (pngTempImage != null && !pngTempImage.isRecycled()) {
							pngTempImage.recycle();
						}
					}
				}
			} else {
				this.tempImagePath = null;
				result = false;
			}
		} else {
			this.tempImagePath = null;
			result = false;
		}
		return result;
	}

	public final void showCustomCover(Intent intent, RecentViewPager viewPager, RecentPagerAdapter pagerAdapter, ArrayList<NoteMeta> note_list) {
		if (note_list == null || viewPager == null || pagerAdapter == null) {
			return;
		}

		// The controller's label is taken as the temp image path; tempImageFile is replaced only
		// when that label is non-empty.
		this.tempImagePath = controller.getLabel();
		if (tempImagePath != null && !tempImagePath.isEmpty()) {
			this.tempImageFile = new File(tempImagePath);
		}

		// The pager shows the list in reverse: with pageCount 5, pager item 0 maps to list index 4
		// and item 4 to index 0.
		String filePath = note_list.get(pagerAdapter.pageCount
				- viewPager.getCurrentItem() - 1).path;
		NoteMeta note = DbManager.queryRecord(this.context, NoteSqlBuilder.buildSimpleSelection(3, new String[]{filePath}));

		// Stops when the note has no record, or when no temp file exists and saveTempImage cannot
		// write one from the intent's bitmap.
		if (note == null || ((this.tempImageFile == null || !this.tempImageFile.exists())
				&& !saveTempImage(intent, note, 2))) {
			return;
		} else {
			if (tempImagePath != null) {
				// The picture is scaled to 254 x 381 pixels with filtering and written back over
				// the same path as JPEG at quality 100, so the decode further down reads the
				// scaled version.
				Bitmap img = BitmapFactory.decodeFile(this.tempImagePath);
				Bitmap newImg = Bitmap.createScaledBitmap(img, 254, 381, true);

				FileOutputStream out = null;
				try {
					out = new FileOutputStream(this.tempImagePath);
					newImg.compress(Bitmap.CompressFormat.JPEG, 100, out);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					try {
						if (out != null)
							out.close();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (newImg != null && !newImg.isRecycled()) {
							newImg.recycle();
						}
					}
				}
			}
		}

		// The processing flag is raised before the overlay is built; nothing in this method lowers
		// it again.
		this.setProcessing(true);
        this.coverItemPresenter = CoverStyles.coverStyles;
        // Only the first lookup finds the stub; afterwards the views bound then are reused and
        // just resized by applyCoverLayoutSizes.
        this.newNoteCoverStub = (ViewStub) this.parentFragment.findViewById(R.id.new_note_cover_viewstub);
        if (this.newNoteCoverStub != null) {
        	this.newNoteCoverContainer = (FrameLayout) this.newNoteCoverStub.inflate();
        	this.newNoteCoverContainer.setVisibility(View.VISIBLE);
        	this.bindCoverViews();
        }
        // apply size from xml
        this.applyCoverLayoutSizes();

        // A set with one alpha animator fades the overlay frame in; the listener is given the
        // pager, note and filePath along with this manager.
        AnimatorSet set = new AnimatorSet();
        RecentDeleteAnimatorListener listener = new RecentDeleteAnimatorListener(this, viewPager, note, filePath);
        set.setInterpolator(new CoverInterpolator());
        set.playTogether(new Animator[] {
                ObjectAnimator.ofFloat(this.newNoteCoverFrame, "alpha", new float[]{0f, 1f})
        });
        set.addListener(listener);

        // BitmapFactory.decodeFile returns null for a null path or an unreadable file, which
        // leaves the cover view without a bitmap.
        Bitmap tempImage = BitmapFactory.decodeFile(this.tempImagePath);
        this.newNoteCoverImage.setImageBitmap(tempImage);
        if (note != null) {
            // note.size is read as milliseconds since the epoch and formatted with the device's
            // date format.
            Date dtm = new Date(note.size); // to display modified time
            SimpleDateFormat df = (SimpleDateFormat) DateFormat.getDateFormat(context);
            // The title is the name up to its last dot, e.g. "a.b.c" shows "a.b"; the name must
            // contain a dot, since index -1 would make substring throw.
            int pointIdx = note.name.lastIndexOf(".");
            this.newNoteCoverTitle.setText(note.name.substring(0, pointIdx));
            this.newNoteCoverDate.setText(df.format(dtm));
            // note.height serves as the page count: 1 uses the singular string, and any other
            // value, 0 included, fills the plural format.
            if(note.height == 1) {
                this.newNoteCoverPages.setText(R.string.string_1_page);
            } else {
                this.newNoteCoverPages.setText(String.format(this.context.getString(R.string.string_pd_pages), note.height));
            }
        }

        // Colors for a custom picture come from the style entry for the full-size custom cover
        // drawable; the returned values are color resource ids resolved through getColor.
        int coverTitleColor = this.coverItemPresenter.getTitleColor(R.drawable.custom_cover_full_size);
        int coverDateColor = this.coverItemPresenter.getDateColor(R.drawable.custom_cover_full_size);
        this.newNoteCoverTitle.setTextColor(this.context.getResources().getColor(coverTitleColor));
        this.newNoteCoverDate.setTextColor(this.context.getResources().getColor(coverDateColor));

        this.newNoteCoverPages.setTextColor(this.context.getResources().getColor(coverDateColor));
        this.newNoteCoverDateDivider.setBackgroundColor(this.context.getResources().getColor(coverDateColor));

        this.newNoteCoverTitle.setVisibility(View.VISIBLE);
        this.newNoteCoverDate.setVisibility(View.VISIBLE);

        // hide num of pages and separator for favorite notes
        if(note.favorite) {
            this.newNoteCoverPages.setVisibility(View.GONE);
            this.newNoteCoverDateDivider.setVisibility(View.GONE);
        } else {
            this.newNoteCoverPages.setVisibility(View.VISIBLE);
            this.newNoteCoverDateDivider.setVisibility(View.VISIBLE);
        }
        // The transparent texts and the background stay hidden in this view, and setting the
        // current item to itself keeps the pager on the same page before the fade starts.
        this.newNoteTransparentCoverTitle.setVisibility(View.GONE);
        this.newNoteTransparentCoverPagesAndDate.setVisibility(View.GONE);
        this.newNoteCoverBackground.setVisibility(View.GONE);
        this.newNoteCoverFrame.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(viewPager.getCurrentItem());
        // setDuration returns the set itself, so start runs on the 1000 ms set directly.
        set.setDuration(1000).start();
	}

	/**
	 * Clears the crop output path first and requests nothing if an old file there cannot be
	 * deleted. The cropper gets the picked image's URI from intent.getData() and is asked to scale
	 * and write PNG output to that file.
	 */
	public final void cropCoverImage(Intent intent) {
		FileInfoHelper.getInstance();
		String destImageURI = FileInfoHelper.getCropTempPath(this.context);
		File f = new File(destImageURI);
		boolean deleted = true;
		boolean exists = f.exists();
		if (exists)
			deleted = f.delete();
		if (deleted) {
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			Uri picUri = intent.getData();
			cropIntent.setDataAndType(picUri, "image/*");
			cropIntent.putExtra("scale", true);
			cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
			cropIntent.putExtra("output", Uri.fromFile(f));
			// resolveActivity returns null when no app handles the crop action, in which case
			// nothing starts; request code 2 tags the result.
			if (cropIntent.resolveActivity(this.context.getPackageManager()) != null) {
				try {
					this.startActivityForResultWith(cropIntent, 2);
				} catch (ActivityNotFoundException anfe) {
					anfe.printStackTrace();
				}
			}
		}
	}

	/**
	 * Opens the template chooser in create mode with request code 3.
	 */
	public final void launchTemplateChooser() {
		Intent templateChooser = new Intent(this.context, ChooseTemplateActivity.class);
		templateChooser.putExtra("type", "create");
		startActivityForResultWith(templateChooser, 3);
	}

    /**
     * Unlike showCustomCover this checks none of its arguments for null, so intent, pager, adapter
     * and list must all be set; the page-to-list index is reversed the same way.
     */
    public final void showCoverInfo(Intent intent, RecentViewPager viewPager, RecentPagerAdapter pager_adapter, ArrayList<NoteMeta> note_list) {
        NoteMeta note = note_list.get(pager_adapter.pageCount - viewPager.getCurrentItem() - 1);

        intent.getStringExtra("coverTempFilePath");
        this.setProcessing(true);
        this.coverItemPresenter = CoverStyles.coverStyles;
        this.newNoteCoverStub = (ViewStub) this.parentFragment.findViewById(R.id.new_note_cover_viewstub);
        if (this.newNoteCoverStub != null) {
            this.newNoteCoverContainer = (FrameLayout) this.newNoteCoverStub.inflate();
            this.newNoteCoverContainer.setVisibility(View.VISIBLE);
            this.bindCoverViews();
        }
        // apply size from xml
        this.applyCoverLayoutSizes();

        AnimatorSet set = new AnimatorSet();
        RecentThumbAnimatorListener listener = new RecentThumbAnimatorListener(this, viewPager, note);
        set.setInterpolator(new CoverInterpolator());
        set.playTogether(new Animator[] {
                ObjectAnimator.ofFloat(this.newNoteCoverFrame, "alpha", new float[]{0f, 1f})
        });
        set.addListener(listener);
        // With a null note nothing below is filled in, so the views keep whatever text and image
        // they already hold.
        if (note != null) {
            Date dtm = new Date(note.size); // to display modified time
            SimpleDateFormat df = (SimpleDateFormat) DateFormat.getDateFormat(context);
            int pointIdx = note.name.lastIndexOf(".");
            this.newNoteCoverTitle.setText(note.name.substring(0, pointIdx));
            this.newNoteCoverDate.setText(df.format(dtm));
            // Both text styles are filled but only the transparent ones are shown; the transparent
            // line joins the pages string, " | " and the date, e.g. the 1-page string then " | "
            // then the formatted date.
            this.newNoteTransparentCoverTitle.setText(note.name.substring(0, pointIdx));
            if (note.height == 1) {
                this.newNoteCoverPages.setText(R.string.string_1_page);
                this.newNoteTransparentCoverPagesAndDate.setText(this.context.getResources().getString(R.string.string_1_page) + " | " + df.format(dtm));
            } else {
                String s = String.format(this.context.getString(R.string.string_pd_pages), note.height);
                this.newNoteCoverPages.setText(s);
                this.newNoteTransparentCoverPagesAndDate.setText(s + " | " + df.format(dtm));
            }
            // Favorites show the shared default cover bitmap from CoverCacheHolder; other notes
            // show the thumbnail file the thumbnail database returns for note.path with -2.
            if (note.favorite) {
                Bitmap orgBitmap = CoverCacheHolder.instance.getDefaultCover(context);
                this.newNoteCoverImage.setImageBitmap(orgBitmap);
            } else {
                // To display a Custom cover, get the new coverthumb in ThumbDB
                String thumbPath = ThumbDbManager.getThumbnailFilePath(context, note.path, -2);
                Bitmap customBitmap = BitmapFactory.decodeFile(thumbPath);
                BitmapDrawable customDrawable = new BitmapDrawable(this.context.getResources(), customBitmap);
                this.newNoteCoverImage.setImageDrawable(customDrawable);
            }
        }
        // This view shows only the transparent title and pages-and-date lines; the regular texts
        // and divider are hidden.
        this.newNoteCoverTitle.setVisibility(View.GONE);
        this.newNoteCoverDate.setVisibility(View.GONE);
        this.newNoteCoverPages.setVisibility(View.GONE);
        this.newNoteCoverDateDivider.setVisibility(View.GONE);
        this.newNoteTransparentCoverTitle.setVisibility(View.VISIBLE);
        this.newNoteTransparentCoverPagesAndDate.setVisibility(View.VISIBLE);
        this.newNoteCoverBackground.setVisibility(View.GONE);
        this.newNoteCoverFrame.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(viewPager.getCurrentItem());
        set.setDuration(1000).start();
    }

    /**
     * coverType defaults to 0 and, as in setCoverImage, selects array entry coverType + 1; path is
     * passed only to the animation listener.
     */
    public final void showCoverItem(Intent intent, RecentViewPager viewPager, RecentPagerAdapter pager_adapter, ArrayList<NoteMeta> note_list, String path) {
    	NoteMeta note = note_list.get(pager_adapter.pageCount - viewPager.getCurrentItem() - 1);
    	int selectedCoverIndex = intent.getIntExtra("coverType", 0);
        int selectedCoverID = selectedCoverIndex;

        this.setProcessing(true);
        this.coverItemPresenter = CoverStyles.coverStyles;
        this.newNoteCoverStub = (ViewStub) this.parentFragment.findViewById(R.id.new_note_cover_viewstub);
        if (this.newNoteCoverStub != null) {
            this.newNoteCoverContainer = (FrameLayout) this.newNoteCoverStub.inflate();
            this.newNoteCoverContainer.setVisibility(View.VISIBLE);
            this.bindCoverViews();
        }
        // apply size from xml
        this.applyCoverLayoutSizes();

        AnimatorSet set = new AnimatorSet();
        RecentMoveAnimatorListener listener = new RecentMoveAnimatorListener(this, viewPager, selectedCoverIndex, note, path);
        set.setInterpolator(new CoverInterpolator());
        set.playTogether(new Animator[] {
                ObjectAnimator.ofFloat(this.newNoteCoverFrame, "alpha", new float[]{0f, 1f})
        });
        set.addListener(listener);

        // Resource ids are copied into an int array so the typed array can be recycled while the
        // ids are still needed for the image and colors below.
        TypedArray arrayOfTypedArray = this.parentFragment.getResources().obtainTypedArray(R.array.cover_item_image_large);
        int[] coverGraphics = new int[arrayOfTypedArray.length()];
        for(int i = 0, total = arrayOfTypedArray.length(); i<total; i++) {
            coverGraphics[i] = arrayOfTypedArray.getResourceId(i, 0);
        }
        // s1 stays empty when note is null; it then measures 0 wide and selects the single-line
        // margin.
        String s1 = "";
        if (note != null) {
            Date dtm = new Date(note.size); // to display modified time
            SimpleDateFormat df = (SimpleDateFormat) DateFormat.getDateFormat(context);
            int pointIdx = note.name.lastIndexOf(".");
            this.newNoteCoverTitle.setText(note.name.substring(0, pointIdx));
            s1 = note.name.substring(0, pointIdx);
            this.newNoteCoverDate.setText(df.format(dtm));
            if(note.height == 1) {
                this.newNoteCoverPages.setText(R.string.string_1_page);
            } else {
                this.newNoteCoverPages.setText(String.format(this.context.getString(R.string.string_pd_pages), note.height));
            }

            if(note.favorite) {
                this.newNoteCoverPages.setVisibility(View.GONE);
                this.newNoteCoverDateDivider.setVisibility(View.GONE);
            } else {
                this.newNoteCoverPages.setVisibility(View.VISIBLE);
                this.newNoteCoverDateDivider.setVisibility(View.VISIBLE);
            }
        }

        // For coverType 0 this shows entry 1 of the large cover array; the same drawable id then
        // picks the title and date colors.
        this.newNoteCoverImage.setImageResource(coverGraphics[selectedCoverID + 1]);
        //Release typedarray
        arrayOfTypedArray.recycle();

        int coverTitleColor = this.coverItemPresenter.getTitleColor(coverGraphics[selectedCoverID + 1]);
        int coverDateColor = this.coverItemPresenter.getDateColor(coverGraphics[selectedCoverID + 1]);
        this.newNoteCoverTitle.setTextColor(this.context.getResources().getColor(coverTitleColor));
        this.newNoteCoverDate.setTextColor(this.context.getResources().getColor(coverDateColor));

        this.newNoteCoverPages.setTextColor(this.context.getResources().getColor(coverDateColor));
        this.newNoteCoverDateDivider.setBackgroundColor(this.context.getResources().getColor(coverDateColor));
        this.newNoteCoverTitle.setVisibility(View.VISIBLE);
        this.newNoteCoverDate.setVisibility(View.VISIBLE);
        this.newNoteTransparentCoverTitle.setVisibility(View.GONE);
        this.newNoteTransparentCoverPagesAndDate.setVisibility(View.GONE);
        this.newNoteCoverBackground.setVisibility(View.GONE);
        this.newNoteCoverFrame.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(viewPager.getCurrentItem());
        // The title is measured with its own paint after applyCoverLayoutSizes set the text size,
        // so the width matches the displayed font; a title wider than the title box gets the
        // two-line top margin, otherwise the single-line one.
        Paint p = this.newNoteCoverTitle.getPaint();
        float width = p.measureText(s1);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) this.newNoteCoverTitle.getLayoutParams();
        int titleMarginTop = 0;

        if(width > this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_fileinfo_title_box_width)){
            titleMarginTop = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_fileinfo_two_line_margin_top);
        }else {
            titleMarginTop = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_fileinfo_margin_top);
        }
        // Only the top margin carries a value; left, right and bottom are set to 0.
        linearParams.setMargins(0, titleMarginTop, 0, 0);
        this.newNoteCoverTitle.setLayoutParams(linearParams);
        set.setDuration(1000).start();
    }

	/**
	 * Either argument may be null, and a bitmap that is already recycled is skipped.
	 */
	private static void recycleCoverResources(TypedArray array, Bitmap bm) {
    	if (array != null) {
    		array.recycle();
    	}
    	if (bm != null && !bm.isRecycled()) {
    		bm.recycle();
    	}
    }

    /**
     * Looks the views up by id across the whole host activity, so it must run after the stub is
     * inflated; before that the lookups return null.
     */
    private void bindCoverViews() {
    	this.newNoteCoverFrame = (FrameLayout) this.parentFragment.findViewById(R.id.new_note_cover_frm);
        this.newNoteCoverLayout = (FrameLayout) this.parentFragment.findViewById(R.id.new_note_cover_layout);
        this.newNoteCoverImage = (ImageView) this.parentFragment.findViewById(R.id.new_note_cover);
        this.newNoteCoverBackground = (ImageView) this.parentFragment.findViewById(R.id.new_note_cover_bg);
        this.newNoteCoverFileInfo = (LinearLayout) this.parentFragment.findViewById(R.id.new_note_cover_fileinfo);
        this.newNoteCoverTitle = (TextView) this.parentFragment.findViewById(R.id.new_note_cover_title);
        this.newNoteCoverDate = (TextView) this.parentFragment.findViewById(R.id.new_note_cover_date);
        this.newNoteCoverDateDivider =  (ImageView) this.parentFragment.findViewById(R.id.new_note_cover_date_divider);
        this.newNoteCoverPages =  (TextView) this.parentFragment.findViewById(R.id.new_note_cover_pages);
        this.newNoteTransparentCoverTitle = (TextView) this.parentFragment.findViewById(R.id.new_note_transparent_cover_title);
        this.newNoteTransparentCoverPagesAndDate = (TextView) this.parentFragment.findViewById(R.id.new_note_transparent_cover_pages_and_date);
    }

    /**
     * Sizes come from dimension resources already converted to pixels, which is why text sizes are
     * set with COMPLEX_UNIT_PX. Only newNoteCoverFrame is checked; the layout, file-info and text
     * views are used without their own null check.
     */
    private void applyCoverLayoutSizes() {
        if (this.newNoteCoverFrame != null) {
            int newNoteCoverFrameWidth = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_cover_viewpager_width);
            int newNoteCoverFrameHeight = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_cover_viewpager_height);
            int newNoteCoverFrameMarginTop = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_cover_margin_top);
            FrameLayout.LayoutParams newNoteCoverFrameLayoutParams = (FrameLayout.LayoutParams) this.newNoteCoverFrame.getLayoutParams();
            newNoteCoverFrameLayoutParams.width = newNoteCoverFrameWidth;
            newNoteCoverFrameLayoutParams.height = newNoteCoverFrameHeight;
            newNoteCoverFrameLayoutParams.topMargin = newNoteCoverFrameMarginTop;
            this.newNoteCoverFrame.setLayoutParams(newNoteCoverFrameLayoutParams);

            int newNoteCoverLayoutPaddingLeft = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_cover_viewpager_padding_left);
            int newNoteCoverLayoutPaddingRight =  this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_cover_viewpager_padding_right);
            int newNoteCoverLayoutPaddingBottom = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_cover_viewpager_animation_padding_bottom);
            // Top padding is fixed at 0, while the bottom uses the animation-specific padding
            // dimension.
            this.newNoteCoverLayout.setPadding(newNoteCoverLayoutPaddingLeft, 0, newNoteCoverLayoutPaddingRight, newNoteCoverLayoutPaddingBottom);

            int newNoteCoverFileInfoHeight = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_fileinfo_title_font_height);
            int newNoteCoverFileInfoMarginLeft = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_fileinfo_margin_left);
            int newNoteCoverFileInfoMarginRight = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_fileinfo_margin_right);
            // getDimensionPixelSize returns whole pixels, so these font sizes are rounded pixel
            // values stored as floats.
            float newCoverTitleFontSize = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_fileinfo_title_font_size);
            float newCoverDateFontSize = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_fileinfo_date_font_size);

            FrameLayout.LayoutParams newNoteCoverFileInfoLayoutParams = (FrameLayout.LayoutParams) this.newNoteCoverFileInfo.getLayoutParams();
            newNoteCoverFileInfoLayoutParams.height = newNoteCoverFileInfoHeight;
            newNoteCoverFileInfoLayoutParams.leftMargin = newNoteCoverFileInfoMarginLeft;
            newNoteCoverFileInfoLayoutParams.rightMargin = newNoteCoverFileInfoMarginRight;
            this.newNoteCoverFileInfo.setLayoutParams(newNoteCoverFileInfoLayoutParams);

            this.newNoteCoverTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, newCoverTitleFontSize);
            this.newNoteCoverDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, newCoverDateFontSize);
            this.newNoteCoverPages.setTextSize(TypedValue.COMPLEX_UNIT_PX, newCoverDateFontSize);
        }
    }
}
