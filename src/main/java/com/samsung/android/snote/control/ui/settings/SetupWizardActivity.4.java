/*
 * Holds a setup wizard's choices: a list of cover items built from a resource array, plus a saved
 * template, a cover selection and a file location. coverItemSetting fills mCoverItems and uses
 * mCoverInfo to look up each image's title color, so mCoverInfo must be set before it runs.
 * savePreferences writes the choices to a private preferences store, with one key per selected
 * cover, commits them, and then asks the home-screen widget to update.
 */
package com.samsung.android.snote.control.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.AdapterView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.DownloadResponseThreadListener;
import com.samsung.android.snote.control.ui.filemanager.CoverInfo;
import com.samsung.android.snote.control.ui.homescreenwidget.HomescreenWidgetProvider;

public class SetupWizardActivity extends Activity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener,
        View.OnTouchListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
        DownloadResponseThreadListener
{       

    private static String SETUPWIZARD_PREF = "setupWizard";
    private static String ISENABLED = "isEnabled";
    private static String ISCOVER = "isCover";
    private static String ISSELNUM = "isSelNum";
    private static String ISTEMPLATE = "isTemplate";
    private static String ISTEMPLATETYPE = "isTempalteType";
    private static String FILEPATH = "filepath";
    private static String FILENAME = "filename";

    private int mSaveTemplateType;
    private String  mSaveTemplatePath;
    /**
     * Must hold at least mSelectedItemNum entries, because savePreferences reads indices 0 through
     * mSelectedItemNum - 1.
     */
    private int[] mSaveCoverPath;
    private int mSelectedItemNum;
    private String mFilePath;
    private String mFileName;
       


    /**
     * One entry per image in cover_item_image, in the same order.
     */
    private CoverItem[] mCoverItems;

    private CoverInfo mCoverInfo;

    /**
     * Pairs a cover's index and thumbnail resource id with its title color and a selection flag.
     */
    private static class CoverItem {
        public int coverIdx;
        public int coverThumbnail;
        public int coverThumbnailTitleColor;
        public boolean isSelect;

        public CoverItem(int idx, int resId, int titleColor, boolean isFocus) {
            coverIdx = idx;
            coverThumbnail = resId;
            coverThumbnailTitleColor = titleColor;
            isSelect = isFocus;
        }
    }

    /**
     * Builds the cover items from the cover image array; cover indices start at 1.
     */
    private void coverItemSetting() {

        TypedArray coverImgArr = getResources().obtainTypedArray(R.array.cover_item_image);
        mCoverItems = new CoverItem[coverImgArr.length()];

        int titleColorResId = 0;

        for (int jj = 0; jj < coverImgArr.length(); jj++) {
            // getResourceId falls back to 0 when an entry is not a resource reference.
            titleColorResId = mCoverInfo.getTitleColor(coverImgArr.getResourceId(jj, 0));
            mCoverItems[jj] = new CoverItem(jj + 1, coverImgArr.getResourceId(jj, 0), titleColorResId,
                    false);
        }

        // Done after the last read, because a recycled TypedArray must not be used again.
        coverImgArr.recycle();

    }

    private void savePreferences() {
        SharedPreferences setupWiz_pref = getSharedPreferences(SETUPWIZARD_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor setupWiz_edit = setupWiz_pref.edit();

        setupWiz_edit.putBoolean(ISENABLED, true);
        setupWiz_edit.putInt(ISTEMPLATETYPE, mSaveTemplateType);
        setupWiz_edit.putString(ISTEMPLATE, mSaveTemplatePath);
        setupWiz_edit.putInt(ISSELNUM, mSelectedItemNum);
        setupWiz_edit.putString(FILEPATH, mFilePath);
        setupWiz_edit.putString(FILENAME, mFileName);

        // Each key is the prefix plus the index, so three selected covers are written as isCover0,
        // isCover1 and isCover2. A count of zero writes none, and keys left over from an earlier,
        // larger save stay in the store.
        for (int i = 0; i < mSelectedItemNum; i++) {
            setupWiz_edit.putInt(ISCOVER + i, mSaveCoverPath[i]);
        }

        setupWiz_edit.commit();

        // This runs after commit, so the new values are already stored when the widget update is
        // requested.
        HomescreenWidgetProvider.sendWidgetNoteUpdate(1000L);
    }

}
