/*
 * Keeps the pen, text, remover and selection tool settings for the note canvas in memory and
 * mirrors each one to a private SharedPreferences file as a colon-separated string. The
 * constructor first loads stored strings, or built-in defaults when nothing is stored, into the
 * cached fields. It then rebuilds the pen list against the pens the pen manager reports and writes
 * every group back. Each setter stores a copy of its argument and saves that group right away.
 * Install and uninstall callbacks rebuild the pen list and pass it to the registered
 * InfoListChangeListener. Nothing may be called after destruct, because it nulls the caches and
 * the editor.
 */
package com.samsung.android.snote.control.core.note.canvas;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.pen.SpenPen;
import com.samsung.android.sdk.pen.pen.SpenPenInfo;
import com.samsung.android.sdk.pen.pen.SpenPenManager;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.ui.note.NoteActivity;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

/// This manager manages setting info such as pen, text, remover, and selection.
/// Each type of info is saved into shared preference whenever it's changed.
public class SettingViewInfoManager {
    // KEY values to access shared preference
    static final String KEY_SETTING_PEN_INFO = "KEY_SETTING_PEN_INFO";
    /**
     * Each key holds one colon-separated record; the layout of each record is fixed by loadData
     * and the matching save method, and the two must change together.
     */
    static final String KEY_SETTING_TEXT_INFO = "KEY_SETTING_TEXT_INFO";
    static final String KEY_SETTING_REMOVER_INFO = "KEY_SETTING_REMOVER_INFO";
    static final String KEY_SETTING_SELECTION_INFO = "KEY_SETTING_SELECTION_INFO";

    /**
     * Pen class names that get a derived color, both in the defaults and when a newly reported pen
     * is added.
     */
    static final String MARKER_CLASSNAME = "com.samsung.android.sdk.pen.pen.preload.Marker";
    static final String MAGICPEN_CLASSNAME = "com.samsung.android.sdk.pen.pen.preload.MagicPen";

    // package name used as the prefix of the preference name
    final private String mPackageName;

    // suffix of a preference name
    static final String PREFERENCE_NAME = "_toolsettings";
    /**
     * Number of stored fields per pen: color, advancedSetting, isCurvable, name and size, in that
     * order.
     */
    static final int PEN_INFO_ITEM_COUNT = 5;
    /**
     * The remover array always has exactly this many slots, and the stored string always holds
     * this many type/size pairs.
     */
    static final int REMOVER_INFO_ITEM_COUNT = 2;

    /**
     * Order matches the pen manager's list after getCandidatePenList runs, and mSelectedPenIndex
     * indexes into it.
     */
    private ArrayList<SpenSettingPenInfo> mPenInfoList;      // cached pen info list
    private SpenSettingTextInfo mTextInfo;                   // cached text info
    private SpenSettingRemoverInfo[] mRemoverInfoList;       // cached remover info list
    private SpenSettingSelectionInfo mSelectionInfo;         // cached selection info
    /**
     * Written by loadData, getCandidatePenList and setSettingPenInfo, and saved as the second
     * field of the pen record.
     */
    private int mSelectedPenIndex;
    /**
     * Index into mRemoverInfoList, set from the remover type in setSettingRemoverInfo.
     */
    private int mSelectedRemoverIndex;
    private SharedPreferences mSharedPreferences;           // shared preference of context
    /**
     * One editor is shared by every save method; each put is followed by commit, so every change
     * is written at once.
     */
    private SharedPreferences.Editor mSharedPreferencesEditor;  // editor of shared preference
    /**
     * Pixels per font point, used to convert text size from stored points to in-memory pixels and
     * back.
     */
    private final BigDecimal mFontPointPixel;    // font point to pixel

    private SpenPenManager mPenManager;
    /**
     * Latest pen list from the pen manager; getCandidatePenList uses it to decide which pens
     * appear in mPenInfoList.
     */
    private List<SpenPenInfo> mPenList;

    /// Constructor
    // d(in) fontPointPixel : point size to pixel size for font
    public SettingViewInfoManager(Context context, float fontPointPixel) {
        // get shared preference of context
        mPackageName = context.getPackageName();
        // The file name is the package name plus "_toolsettings", so each app package gets its own
        // settings file.
        mSharedPreferences = context.getSharedPreferences(mPackageName + PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        mSharedPreferencesEditor = mSharedPreferences.edit();

        // Starts empty so getCandidatePenList can clear it on its first call.
        mPenList = new ArrayList<SpenPenInfo>();
        mPenManager = new SpenPenManager(context);
        /**
         * Refresh the pen list whenever a pen plug-in is installed or uninstalled
         */
        mPenManager.setListener(new SpenPenManager.InstallListener() {
            @Override
            public void onUninstalled(String pluginPackageName) {
                // reget candidate pen list
                getCandidatePenList();
                if (null != mInfoListChangeListener) {
                    mInfoListChangeListener.onPenInfoListChanged(getSettingPenInfoList());
                }
            }

            @Override
            public void onInstalled(String pluginPackageName) {
                // reget candidate pen list
                getCandidatePenList();
                if (null != mInfoListChangeListener) {
                    mInfoListChangeListener.onPenInfoListChanged(getSettingPenInfoList());
                }
            }
        });

        // convert float to BigDecimal -> for not lose precision when font point to pixel
        mFontPointPixel = new BigDecimal(String.valueOf(fontPointPixel));
        // The order matters: getCandidatePenList reads mPenInfoList and mSelectedPenIndex, so
        // loadData must fill them first. The three saves then write the loaded or default values
        // back, so the stored strings exist from then on.
        loadData();
        getCandidatePenList();
        saveTextData();
        saveRemoverData();
        saveSelectionData();
    }

    /**
     * Releases the caches and the pen manager; the listener is removed before close so no install
     * callback can run on the nulled fields.
     */
    public void destruct() {

        if (mPenInfoList != null) {
            mPenInfoList.clear();
            mPenInfoList = null;
        }

        if(mPenList != null) {
            mPenList.clear();
            mPenList = null;
        }

        if(mPenManager != null) {
            mPenManager.setListener(null);
            mPenManager.close();
            mPenManager = null;
        }
        mPen = null;
        mRemoverInfoList = null;

        mSharedPreferences = null;
        mSharedPreferencesEditor = null;
        mTextInfo = null;
        mSelectionInfo = null;
        mInfoListChangeListener = null;
    }

    ///whenever pen info list is changed, send pen info list to note view
    //d(in) infoListChangeListener: infoListChangeListener
    public void setInfoListChangeListener(InfoListChangeListener infoListChangeListener) {
        // Only one listener is kept; a new call replaces the previous one, and null turns
        // notifications off.
        mInfoListChangeListener = infoListChangeListener;
    }

    private InfoListChangeListener mInfoListChangeListener;

    /**
     * The list passed in is the live mPenInfoList, not a copy, so changes made to it reach the
     * manager's cache.
     */
    public interface InfoListChangeListener {

        void onPenInfoListChanged(ArrayList<SpenSettingPenInfo> penInfoList);
    }


    /**
     * Temporary pen created only to read a default size for a newly reported pen; it is destroyed
     * right after.
     */
    private SpenPen mPen = null;

    //get pen list and rebuild the pen info list from it
    public void getCandidatePenList() {
        // Rebuilt list: one entry per pen the manager reports, in the manager's order. Pens that
        // are no longer reported drop out.
        ArrayList<SpenSettingPenInfo> tempPenInfoList = new ArrayList<SpenSettingPenInfo>();

        //if pen list is not null
        if (mPenManager.getPenInfoList() != null) {
            // The manager's list is fetched a second time here and kept as the new mPenList.
            mPenList.clear();
            mPenList = mPenManager.getPenInfoList();
        }

        //if pen list is not null
        if(mPenList != null) {
            int penCount = mPenList.size();
            int penInfoCount = mPenInfoList.size();

            // The selected pen's name and color are read before the rebuild, so the selection can
            // be found again afterwards and the color reused for new pens.
            String selectedPenName = mPenInfoList.get(mSelectedPenIndex).name;
            int selectedPenColor = mPenInfoList.get(mSelectedPenIndex).color;

            for (int i = 0; i < penCount; i++) {
                SpenPenInfo penInfo = mPenList.get(i);
                boolean exitPenInfo = false;
                for (int j = 0; j < penInfoCount; j++) {
                    SpenSettingPenInfo settingPenInfo = mPenInfoList.get(j);
                    // A pen that already has saved settings keeps them; the match is by pen class
                    // name.
                    if (settingPenInfo.name.equals(penInfo.className)) {
                        tempPenInfoList.add(settingPenInfo);
                        exitPenInfo = true;
                        break;
                    }
                }

                //if pen info is not exited, create new pen
                if (!exitPenInfo) {
                    // A failed creation is printed and that pen is left out of the list.
                    mPen = null;
                    try {
                        mPen = mPenManager.createPen(penInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mPen == null) {
                        continue;
                    }

                    SpenSettingPenInfo info = new SpenSettingPenInfo();
                    //set the marker color to (selected pen color + alpha 50)
                    if(penInfo.className.equals(MARKER_CLASSNAME)) {
                        // Keeps the RGB of the selected pen and sets alpha to 0x7f, about half
                        // opacity; for example 0xFF112233 becomes 0x7F112233.
                        info.color = ((selectedPenColor & 0x00FFFFFF) | 0x7f000000);
                    } else if(penInfo.className.equals(MAGICPEN_CLASSNAME)) {
                        // Black RGB with the same half alpha, whatever pen is selected.
                        info.color = 0x7f000000;    // alpha color
                    } else {
                        info.color = selectedPenColor;  // selected pen color
                    }

                    // New entries use these fixed defaults, and the size is taken from the freshly
                    // created pen.
                    info.advancedSetting = "";
                    info.isCurvable = true;
                    info.name = penInfo.className;
                    info.size = mPen.getSize(); //set new pen size as pen size base

                    tempPenInfoList.add(info);
                    mPenManager.destroyPen(mPen);
                    mPen = null;
                }
            }

            //remove all items & add new pen list item
            mPenInfoList.clear();
            // The old entries are cleared first; the kept SpenSettingPenInfo objects live on in
            // the new list.
            mPenInfoList = tempPenInfoList;

            penInfoCount = mPenInfoList.size();
            // Finds the previously selected pen by name. Each miss resets the index to 0 and a
            // match stops the loop, so the result is the match or 0. For example, with names A, B,
            // C and C selected, the index goes 0, 0, then 2.
            for (int i = 0; i < penInfoCount; i++) {
                SpenSettingPenInfo settingPenInfo = mPenInfoList.get(i);
                if (settingPenInfo.name.equals(selectedPenName)) {
                    mSelectedPenIndex = i;
                    break;
                }
                mSelectedPenIndex = 0;
            }

            // Saves so the stored list follows pens being installed and removed.
            savePenData();
        } else {
            Log.e(this, "Pen List is null!!");
        }
    }

    /// returns pen info for index in list.
    // d(in) index : index of pen info in list
    // d(out) penInfo : the information of pen
    public SpenSettingPenInfo getSettingPenInfoByIndex(int index) {
        // Returns the cached object itself; no bounds check, so the index must be within the
        // current list size.
        return mPenInfoList.get(index);
    }

    // d(in) : 
    // d(out) :  PenInfo List
    public ArrayList<SpenSettingPenInfo> getSettingPenInfoList() {
        // Returns the live cached list; makePenInfoList gives a separate list when a caller needs
        // one.
        return mPenInfoList;
    }

    /// returns text info
    // d(in) :none
    // d(out) : text info
    public SpenSettingTextInfo getSettingTextInfo() {
        return mTextInfo;
    }

    /// returns remover info for type.
    // d(in) index : index of info type
    // d(out) removerInfo : the information of remover
    public SpenSettingRemoverInfo getSettingRemoverInfoByIndex(int index) {
        // Index 0 or 1 only, since the array length is REMOVER_INFO_ITEM_COUNT.
        return mRemoverInfoList[index];
    }
 
    /// returns remover info list.
    // d(in) none
    // d(out) removerInfoList : Remover Info List
    public SpenSettingRemoverInfo[] getSettingRemoverInfoList() {
        return mRemoverInfoList;
    }

    /// returns selection info.
    // d(in) none
    // d(out) selectinoInfo : information of selection
    public SpenSettingSelectionInfo getSettingSelectionInfo() {
        return mSelectionInfo;
    }

    /// returns the index of current Pen in List.
    // d(in) none
    // d(out) selectedPenIndex : Selected Pen Index
    public int getSettingPenSelectedIndex() {
        return mSelectedPenIndex;
    }

    /// returns the index of current Remover in List.
    // d(in) none
    // d(out) selectedRemoverTypeIndex : selected Remover type index
    public int getSettingRemoverSelectedIndex() {
        return mSelectedRemoverIndex;
    }

    /// set specific pen info.
    // d(in) info : Information of pen to set
    // d(out) none
    public void setSettingPenInfo(SpenSettingPenInfo info) {
        ////if specific pen has same name, change to new one.
        int count = mPenInfoList.size();
        // Replaces only an entry whose name matches; if no pen has that name, nothing changes and
        // nothing is saved.
        for (int i = 0; i < count; i++) {
            SpenSettingPenInfo penInfo = mPenInfoList.get(i);
            if (penInfo.name.equals(info.name)) {
                mSelectedPenIndex = i;
                // A copy is stored, so later changes to the caller's object do not reach the
                // cache.
                mPenInfoList.set(i, makePenInfo(info));

                savePenData();
                break;
            }
        }
    }

    /// set set text info.
    // d(in) info : information of text to save
    // d(out)
    public void setSettingTextInfo(SpenSettingTextInfo info) {
        // save settring text info whenever it sets
        SpenSettingTextInfo textInfo = makeTextInfo(info);
        mTextInfo = textInfo;

        saveTextData();
    }

    /// set remover info.
    // d(in) info : information of remover to save
    public void setSettingRemoverInfo(SpenSettingRemoverInfo info) {
        // The remover type is also the array index, so types outside 0 to length-1 are ignored.
        if (info.type >= mRemoverInfoList.length || info.type < 0) {
            return;
        }

        // Updates the existing array element in place, so arrays already handed out by
        // getSettingRemoverInfoList see the new values.
        mSelectedRemoverIndex = info.type;
        mRemoverInfoList[info.type].type = info.type;
        mRemoverInfoList[info.type].size = info.size;

        saveRemoverData();
    }

    /// set set selection info.
    // d(in) info : information of selection to save
    // d(out)
    public void setSettingSelectionInfo(SpenSettingSelectionInfo info) {
        SpenSettingSelectionInfo selectionInfo = makeSelectionInfo(info);
        mSelectionInfo = selectionInfo;

        saveSelectionData();
    }

    /**
     * Fills every cached field from preferences, building a default string whenever a key is
     * missing. Each default is parsed by the same code as stored data, so both follow one layout.
     */
    private void loadData() {
        // Source of all default values used below.
        SettingViewDefaultInfo defaultInfo = new SettingViewDefaultInfo();

        //load Pen Info
        mPenInfoList = new ArrayList<SpenSettingPenInfo>();
        String buf = mSharedPreferences.getString(KEY_SETTING_PEN_INFO, "");
        // In help mode the stored pens are ignored and defaults are used; savePenData also skips
        // writing in help mode, so help sessions leave the saved pens untouched.
        if (buf.equals("") || NoteActivity.getHelpMode()) //if no data, set to default
        {  // if there is no saved data, build the default data to load
            //get pen info list
            int penInfoColor = 0;
            // Pen record layout: "count:selected:" followed by
            // "color:advanced:curvable:name:size:" for each pen.
            buf = defaultInfo.penInfoSize + ":" + defaultInfo.penSelectedIndex + ":";

            StringBuffer tempBuf = new StringBuffer();
            for (int i = 0; i < defaultInfo.penInfoSize; i++) {
                //decide pen color
                if (defaultInfo.penName[i].equals(MARKER_CLASSNAME)) {
                    penInfoColor = defaultInfo.penColorMarker;
                } else if (defaultInfo.penName[i].equals(MAGICPEN_CLASSNAME)) {
                    penInfoColor = defaultInfo.penColorMagicPen;
                } else {
                    penInfoColor = defaultInfo.penColor;
                }

                String oneInfoStr = penInfoColor + ":" + defaultInfo.penAdvancedSetting + ":" + defaultInfo.penIsCurvable + ":"
                        + defaultInfo.penName[i] + ":" + defaultInfo.penSize[i] + ":";
                tempBuf.append(oneInfoStr);
            }

            buf += tempBuf.toString();
        }

        // The empty advancedSetting string becomes an empty middle element; split drops only
        // trailing empty strings, so the indexes stay aligned.
        String[] data = buf.split(":");

        // A missing or unparsable number throws NumberFormatException; nothing here catches it.
        int count = Integer.parseInt(data[0]);
        mSelectedPenIndex = Integer.parseInt(data[1]);
        for (int i = 0; i < count; i++) {
            SpenSettingPenInfo info = new SpenSettingPenInfo();
            // Pen i starts at data[i*5 + 2]. For example, pen 1 has its color at index 7, its name
            // at index 10 and its size at index 11.
            info.color = Integer.parseInt(data[(i * PEN_INFO_ITEM_COUNT) + (1 + 1)]);
            info.advancedSetting = data[(i * PEN_INFO_ITEM_COUNT) + (1 + 2)];
            info.isCurvable = Boolean.parseBoolean(data[(i * PEN_INFO_ITEM_COUNT) + (1 + 3)]);
            info.name = data[(i * PEN_INFO_ITEM_COUNT) + (1 + 4)];
            info.size = Float.parseFloat(data[(i * PEN_INFO_ITEM_COUNT) + (1 + 5)]);

            mPenInfoList.add(info);
        }

        //Load Text info
        SpenSettingTextInfo textInfo = new SpenSettingTextInfo();
        buf = mSharedPreferences.getString(KEY_SETTING_TEXT_INFO, "");
        // Text record layout: align, bgColor, color, direction, font, lineIndent, lineSpacing,
        // lineSpacingType, size in points, style.
        if (buf.equals("")) {
            buf = defaultInfo.textAlign + ":" + defaultInfo.textBgColor + ":" + defaultInfo.textColor + ":"
                    + defaultInfo.textDirection + ":" + defaultInfo.textFont + ":" + defaultInfo.textLineIndent + ":"
                    + defaultInfo.textLineSpacing + ":" + defaultInfo.textLineSpacingType + ":" + defaultInfo.textSize + ":"
                    + defaultInfo.textStyle + ":";
        }

        data = buf.split(":");
        textInfo.align = Integer.parseInt(data[0]);
        textInfo.bgColor = Integer.parseInt(data[1]);
        textInfo.color = Integer.parseInt(data[2]);
        textInfo.direction = Integer.parseInt(data[3]);
        textInfo.font = data[4];
        textInfo.lineIndent = Integer.parseInt(data[5]);
        textInfo.lineSpacing = Float.parseFloat(data[6]);
        textInfo.lineSpacingType = Integer.parseInt(data[7]);
        // The float goes through String.valueOf into BigDecimal, so the multiplication works on
        // the short decimal form and not on the float's binary expansion.
        BigDecimal textInfoSize = new BigDecimal(String.valueOf(Float.parseFloat(data[8])));
        // Converts points to pixels, rounded to 7 significant digits by DECIMAL32. For example,
        // 12.0 points times 2.0 gives 24.0 pixels.
        textInfo.size = textInfoSize.multiply(mFontPointPixel, MathContext.DECIMAL32).floatValue();
        textInfo.style = Integer.parseInt(data[9]);
        mTextInfo = textInfo;


        // Both slots are created before parsing, because the loop below assigns fields into them.
        mRemoverInfoList = new SpenSettingRemoverInfo[REMOVER_INFO_ITEM_COUNT];
        mRemoverInfoList[0] = new SpenSettingRemoverInfo();
        mRemoverInfoList[1] = new SpenSettingRemoverInfo();

        buf = mSharedPreferences.getString(KEY_SETTING_REMOVER_INFO, "");
        if (buf.equals("")) // no data means the Data is not saved -> set to default data to load
        {//no saved
            // Remover record layout: "selected:" followed by "type:size:" for each slot; the
            // defaults use the slot number as the type.
            buf = defaultInfo.removerSelectedIndex + ":";   //selected
            StringBuffer tempBuf = new StringBuffer();
            for (int i = 0; i < REMOVER_INFO_ITEM_COUNT; i++) {
                String oneInfoStr = i + ":" + defaultInfo.removerSize + ":";
                tempBuf.append(oneInfoStr);
            }
            buf += tempBuf.toString();
        }
        data = buf.split(":");

        mSelectedRemoverIndex = Integer.parseInt(data[0]);
        for (int i = 0; i < REMOVER_INFO_ITEM_COUNT; i++) {
            // Slot i reads its type from data[2i+1] and its size from data[2i+2]; slot 1 uses
            // indexes 3 and 4.
            mRemoverInfoList[i].type = Integer.parseInt(data[(i * 2) + 1]);
            mRemoverInfoList[i].size = Float.parseFloat(data[(i * 2) + 2]);
        }

        SpenSettingSelectionInfo selectionInfo = new SpenSettingSelectionInfo();
        buf = mSharedPreferences.getString(KEY_SETTING_SELECTION_INFO, "");
        // Selection record layout: a single type followed by a colon.
        if (buf.equals("")) {
            buf = defaultInfo.selectionType + ":";
        }

        data = buf.split(":");
        selectionInfo.type = Integer.parseInt(data[0]);
        mSelectionInfo = selectionInfo;
    }

    //save pen data to storage
    private void savePenData() {
        int penInfoSize = mPenInfoList.size();

        // Writes the same layout that loadData parses, so the count and selected index stay the
        // first two fields.
        String data = penInfoSize + ":" + mSelectedPenIndex + ":";
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < penInfoSize; i++) {
            SpenSettingPenInfo penInfo = mPenInfoList.get(i);
            String oneInfoStr = penInfo.color + ":" + penInfo.advancedSetting + ":" + penInfo.isCurvable + ":"
                    + penInfo.name + ":" + penInfo.size + ":";
            buf.append(oneInfoStr);
        }
        data += buf.toString();

        // Help mode keeps changes in memory only; the other save methods have no such check.
        if (!NoteActivity.getHelpMode()) //not save data in help mode case
        {
            mSharedPreferencesEditor.putString(KEY_SETTING_PEN_INFO, data);
            mSharedPreferencesEditor.commit();
        }
    }

    //save text data to storage
    private void saveTextData() {
        SpenSettingTextInfo textInfo = getSettingTextInfo();
        //make size from pixel to point
        BigDecimal textInfoSize = new BigDecimal(String.valueOf(textInfo.size));
        // Converts pixels back to points, the reverse of loadData, so a round trip keeps the
        // stored value. For example, 24.0 divided by 2.0 gives 12.0; DECIMAL32 also prevents an
        // exception on a non-terminating quotient.
        float textSize = textInfoSize.divide(mFontPointPixel, MathContext.DECIMAL32).floatValue();

        // The field order must match the parse order in loadData.
        String data = textInfo.align + ":" + textInfo.bgColor + ":" + textInfo.color + ":"
                + textInfo.direction + ":" + textInfo.font + ":" + textInfo.lineIndent + ":"
                + textInfo.lineSpacing + ":" + textInfo.lineSpacingType + ":" + textSize + ":"
                + textInfo.style + ":";
        mSharedPreferencesEditor.putString(KEY_SETTING_TEXT_INFO, data);
        mSharedPreferencesEditor.commit();
    }

    //save remover data to storage
    private void saveRemoverData() {
        // Writes every slot of the array, which loadData reads back as REMOVER_INFO_ITEM_COUNT
        // pairs.
        String data = mSelectedRemoverIndex + ":";
        SpenSettingRemoverInfo[] removerInfo = getSettingRemoverInfoList();
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < removerInfo.length; i++) {
            String oneInfoStr = removerInfo[i].type + ":" + removerInfo[i].size + ":";
            buf.append(oneInfoStr);
        }

        data += buf.toString();

        mSharedPreferencesEditor.putString(KEY_SETTING_REMOVER_INFO, data);
        mSharedPreferencesEditor.commit();
    }

    //save selection data to storage
    private void saveSelectionData() {
        SpenSettingSelectionInfo selectionInfo = getSettingSelectionInfo();
        // Only the selection type is stored.
        String data = selectionInfo.type + ":";
        mSharedPreferencesEditor.putString(KEY_SETTING_SELECTION_INFO, data);
        mSharedPreferencesEditor.commit();
    }

    /// make pen info list.
    // d(in) penInfoList : information of pen to make
    // d(out) tempPenInfoList : Copied PenInfo list
    public ArrayList<SpenSettingPenInfo> makePenInfoList(ArrayList<SpenSettingPenInfo> penInfoList) {
        // Shallow copy: the list is new, but it holds the same element objects, so changing an
        // element changes the original too.
        ArrayList<SpenSettingPenInfo> tempPenInfoList = new ArrayList<SpenSettingPenInfo>();
        tempPenInfoList.addAll(penInfoList);
        return tempPenInfoList;
    }

    /// make remover info list.
    // d(in) removerInfoList : Information of remover to make
    // d(out) tempRemoverList : Copied Remover list
    public SpenSettingRemoverInfo[] makeRemoverInfoList(SpenSettingRemoverInfo[] removerInfoList) {
        // Always builds exactly two new entries and copies the first two from the input, which
        // must therefore have at least two elements.
        SpenSettingRemoverInfo[] tempRemoverInfoList = new SpenSettingRemoverInfo[REMOVER_INFO_ITEM_COUNT];
        tempRemoverInfoList[0] = new SpenSettingRemoverInfo();
        tempRemoverInfoList[1] = new SpenSettingRemoverInfo();

        int count = tempRemoverInfoList.length;
        for (int i = 0; i < count; i++) {
            tempRemoverInfoList[i].type = removerInfoList[i].type;
            tempRemoverInfoList[i].size = removerInfoList[i].size;
        }
        return tempRemoverInfoList;
    }

    /// make specific pen info.
    // d(in) penInfo : information of pen to make
    // d(out) tempPenInfo : Copied PenInfo
    public SpenSettingPenInfo makePenInfo(SpenSettingPenInfo penInfo) {
        // Field-by-field copy, so the cache and the caller never share the object.
        SpenSettingPenInfo tempPenInfo = new SpenSettingPenInfo();
        tempPenInfo.color = penInfo.color;
        tempPenInfo.advancedSetting = penInfo.advancedSetting;
        tempPenInfo.isCurvable = penInfo.isCurvable;
        tempPenInfo.name = penInfo.name;
        tempPenInfo.size = penInfo.size;
        return tempPenInfo;
    }

    /// make text info.
    // d(in) textInfo : information of Text  to make
    // d(out) tempTextInfo : Copied TextInfo 
    public SpenSettingTextInfo makeTextInfo(SpenSettingTextInfo textInfo) {
        // Copies the size as given, in pixels; the point conversion happens only in loadData and
        // saveTextData.
        SpenSettingTextInfo tempTextInfo = new SpenSettingTextInfo();
        tempTextInfo.align = textInfo.align;
        tempTextInfo.bgColor = textInfo.bgColor;
        tempTextInfo.color = textInfo.color;
        tempTextInfo.direction = textInfo.direction;
        tempTextInfo.font = textInfo.font;
        tempTextInfo.lineIndent = textInfo.lineIndent;
        tempTextInfo.lineSpacing = textInfo.lineSpacing;
        tempTextInfo.lineSpacingType = textInfo.lineSpacingType;
        tempTextInfo.size = textInfo.size;
        tempTextInfo.style = textInfo.style;
        return tempTextInfo;
    }

    /// make specific remover info.
    // d(in) removerInfo : information of remover to make
    // d(out) tempRemoverInfo : Copied RemoverInfo
    public SpenSettingRemoverInfo makeRemoverInfo(SpenSettingRemoverInfo removerInfo) {
        // Copies only type and size, the two fields this manager stores.
        SpenSettingRemoverInfo tempRemoverInfo = new SpenSettingRemoverInfo();
        tempRemoverInfo.type = removerInfo.type;
        tempRemoverInfo.size = removerInfo.size;
        return tempRemoverInfo;
    }

    /// make selection info.
    // d(in) selectionInfo : information of selection to make
    // d(out) tempSelectionInfo : Copied SelectionInfo
    public SpenSettingSelectionInfo makeSelectionInfo(SpenSettingSelectionInfo selectionInfo) {
        // Copies only type, the one selection field this manager stores.
        SpenSettingSelectionInfo tempSelectionInfo = new SpenSettingSelectionInfo();
        tempSelectionInfo.type = selectionInfo.type;
        return tempSelectionInfo;
    }
}
