/*
 * Holds the pen, text, remover and selection tool settings and keeps them in a private
 * SharedPreferences file as colon-separated strings. The constructor loads each setting or builds
 * defaults, reconciles the pen list with the pens SpenPenManager reports, then writes every
 * setting back. Callers and the change handlers edit the fields directly and call the matching
 * save method to persist them. Which of the two pen indexes is active depends on MontblancHelper
 * support, and getPenInfo swaps certain pen entries on that same check.
 */
package com.samsung.android.snote.control.core.note.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.pen.SpenPen;
import com.samsung.android.sdk.pen.pen.SpenPenInfo;
import com.samsung.android.sdk.pen.pen.SpenPenManager;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

final class PenToolSettings {
    SpenPenManager penManager;
    ArrayList<SpenSettingPenInfo> penSettings;
    SpenSettingTextInfo textSettings;
    /**
     * Holds two entries, indexed by remover type 0 or 1; removerIndex records the active one.
     */
    SpenSettingRemoverInfo[] removerSettings;
    SpenSettingSelectionInfo selectionSettings;
    /**
     * Both fields index penSettings. getPenIndex and updatePenList use penIndexSecondary when
     * Montblanc support is reported and penIndex otherwise, but both values are stored.
     */
    int penIndex;
    int penIndexSecondary;
    int removerIndex;
    List<SpenPenInfo> penInfos;
    SpenPen currentPen = null;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    PenInfoChangeListener penListener;
    Context context;

    /**
     * Ratio between stored and live text size: loadSettings multiplies by it and saveTextSettings
     * divides by it. It is built from the float's decimal text, so 1.3F becomes exactly 1.3 rather
     * than the float's binary value 1.2999999523...
     */
    private final BigDecimal scale;

    @SuppressLint("CommitPrefEdits")
    public PenToolSettings(Context context, float scale) {
        this.context = context;
        // Settings live in a private file named after the package plus "_toolsettings".
        this.prefs = context.getSharedPreferences(context.getPackageName() + "_toolsettings", Context.MODE_PRIVATE);
        // One editor is kept for the object's lifetime. Each save commits it, which also writes
        // any keys put earlier without a commit, such as the version key from loadSettings.
        this.prefsEditor = prefs.edit();
        try {
            if (false) throw (SsdkUnsupportedException) null;
            // On SsdkUnsupportedException the stack trace is printed and construction continues
            // without the cover listener.
            new ScoverManager(context).registerListener(new CoverStateHandler(this));
        } catch (SsdkUnsupportedException e) {
            e.printStackTrace();
        }
        this.penInfos = new ArrayList<SpenPenInfo>();
        this.penManager = new SpenPenManager(context);
        this.penManager.setListener(new PenInstallHandler(this));
        this.scale = new BigDecimal(String.valueOf(scale));
        // loadSettings must run before updatePenList, which reads penSettings and the pen indexes.
        // The four saves then write the loaded or default values back, so every key holds a value
        // afterwards.
        loadSettings();
        updatePenList();
        saveTextSettings();
        saveRemoverSettings();
        saveSelectionSettings();
    }

    /**
     * Rebuilds penSettings in the order of the installed pens. A pen whose class name matches a
     * stored entry keeps that entry, a new pen gets a fresh entry, and stored entries with no
     * installed pen are dropped. Afterwards the active index points back at the previously active
     * pen, and the result is committed.
     */
    final void updatePenList() {
        ArrayList<SpenSettingPenInfo> newList = new ArrayList<SpenSettingPenInfo>();
        if (this.penManager != null) {
            // If the manager returns null, penInfos keeps its previous list.
            if (this.penManager.getPenInfoList() != null) {
                penInfos.clear();
                this.penInfos = this.penManager.getPenInfoList();
            }

            if (penInfos != null) {
                penInfos.size();
                int listSize2 = penSettings.size();
                String oldName = "";
                int oldColor = 0;

                // The active pen's name and color are taken before rebuilding, so the selection
                // can be restored and new pens can inherit the color.
                if(com.samsung.android.snote.library.plugin.montblanc.MontblancHelper.isMontblancSupported(context)) {
                    oldName = penSettings.get(penIndexSecondary).name;
                    oldColor = penSettings.get(penIndexSecondary).color;
                } else {
                    oldName = penSettings.get(penIndex).name;
                    oldColor = penSettings.get(penIndex).color;
                }

                for (SpenPenInfo penInfo : penInfos) {
                    boolean isNewPen = true;
                    for (int j = 0; j < listSize2; ++j) {
                        SpenSettingPenInfo oldInfo = penSettings.get(j);
                        if (oldInfo.name.equals(penInfo.className)) {
                            newList.add(oldInfo);
                            isNewPen = false;
                            break;
                        }
                    }
                    if (isNewPen) {
                        try {
                            // currentPen is reset per pen, so if createPen throws, it stays null
                            // and the pen is skipped.
                            currentPen = null;
                            currentPen = penManager.createPen(penInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (currentPen == null) {
                            continue;
                        }
                        SpenSettingPenInfo newInfo = new SpenSettingPenInfo();
                        if (penInfo.className.equals("com.samsung.android.sdk.pen.pen.preload.Marker")) {
                            // The & binds before the |, so the old RGB bits are kept and the top
                            // byte becomes 0x7F; for example, 0xFF3366CC gives 0x7F3366CC.
                            newInfo.color = oldColor & 0x00FFFFFF | 0x7F000000;
                        } else if(penInfo.className.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                            newInfo.color = 0x7F000000;
                        } else {
                            newInfo.color = oldColor;
                        }
                        newInfo.advancedSetting = "";
                        newInfo.isCurvable = true;
                        newInfo.name = penInfo.className;
                        // The size comes from a temporary pen instance, which is destroyed right
                        // after reading it.
                        newInfo.size = currentPen.getSize();
                        newList.add(newInfo);
                        penManager.destroyPen(currentPen);
                    }
                }
                // Calling clear empties the old list object itself, so anything still holding the
                // earlier list, such as a previous onPenInfoChanged receiver, now sees it empty.
                penSettings.clear();
                penSettings = newList;
                listSize2 = penSettings.size();
                // Leaves the active index at the first entry named oldName, or at 0 if none
                // matches; an empty list leaves the index unchanged. Example: if oldName matches
                // entry 3, the index is set to 0 at entries 0 to 2, then to 3, and the loop
                // breaks.
                for (int j = 0; j < listSize2; ++j) {
                    if (penSettings.get(j).name.equals(oldName)) {
                        if(com.samsung.android.snote.library.plugin.montblanc.MontblancHelper.isMontblancSupported(context)) {
                            penIndexSecondary = j;
                        } else {
                            penIndex = j;
                        }
                        break;
                    }
                    if(com.samsung.android.snote.library.plugin.montblanc.MontblancHelper.isMontblancSupported(context)) {
                        penIndexSecondary = 0;
                    } else {
                        penIndex = 0;
                    }
                }
                savePenSettings();
            } else {
                com.samsung.android.snote.library.util.Logger.d(this, "Pen List is null!!");
            }
        }
    }

    /**
     * Under Montblanc support, a FountainPen or ObliquePen entry is answered with entry 0 or 1.
     * Otherwise, a MontblancFountainPen or MontblancCalligraphyPen entry is answered with entry 2
     * or 3. Other entries come back as stored, and index must lie within penSettings.
     */
    public final SpenSettingPenInfo getPenInfo(int index) {
        if(com.samsung.android.snote.library.plugin.montblanc.MontblancHelper.isMontblancSupported(context)) {
            if(penSettings.get(index).name.equals("com.samsung.android.sdk.pen.pen.preload.FountainPen")) return penSettings.get(0);
            if(penSettings.get(index).name.equals("com.samsung.android.sdk.pen.pen.preload.ObliquePen")) return penSettings.get(1);
        } else {
            if(penSettings.get(index).name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")) return penSettings.get(2);
            if(penSettings.get(index).name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) return penSettings.get(3);
        }
        return penSettings.get(index);
    }

    public final int getPenIndex() {
        if(com.samsung.android.snote.library.plugin.montblanc.MontblancHelper.isMontblancSupported(context)) {
            return penIndexSecondary;
        } else {
            return penIndex;
        }
    }

    /**
     * Parses the four stored strings into the setting fields, building defaults for any string
     * that is empty, and also sets both pen indexes and removerIndex.
     */
    private void loadSettings() {
        PenSettingInfo penSettingInfo = new PenSettingInfo();
        this.penSettings = new ArrayList<SpenSettingPenInfo>();
        String versionInfo = prefs.getString("KEY_SETTING_VERSION_INFO", "");
        String penInfos = prefs.getString("KEY_SETTING_PEN_INFO", "");

        if (versionInfo == null) {
            prefsEditor.putString("KEY_SETTING_VERSION_INFO", "Lollipop:First");
        }

        // A stored pen string that does not start with "1" is rebuilt from defaults unless the
        // stored version is already "Lollipop:First". The version is then put, to be committed by
        // the next save.
        if (!penInfos.equals("") && !penInfos.startsWith("1") && versionInfo != null
                && !versionInfo.equals("Lollipop:First")) {
            penInfos = "";
            prefsEditor.putString("KEY_SETTING_VERSION_INFO", "Lollipop:First");
        }

        if (penInfos.equals("")) {
            // Header: pen count, secondary pen index, pen index
            StringBuilder defaultInfo = new StringBuilder();
            // Default header values: ten pens, penIndexSecondary 0, penIndex 2.
            defaultInfo.append(10).append(":").append(0).append(":").append(2).append(":");
            StringBuilder tempDefaultInfo = new StringBuilder();
            for (int i = 0; i < 10; ++i) {
                int color;
                // Default colors: MontblancFountainPen takes textColor, other names containing
                // FountainPen take selectionColor, Marker takes 0x7F000000, and the rest take
                // 0xFF000000. Only the first ten entries of penClassNames and penSizes are read.
                if (penSettingInfo.penClassNames[i].contains("FountainPen")) {
                    color = (penSettingInfo.penClassNames[i]
                            .equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")) ? penSettingInfo.textColor
                            : penSettingInfo.selectionColor;
                } else if (penSettingInfo.penClassNames[i].contains("com.samsung.android.sdk.pen.pen.preload.Marker")) {
                    color = 0x7F000000;
                } else {
                    color = 0xFF000000;
                }

                // Each pen is five fields: color, advancedSetting, isCurvable, name and size. An
                // empty advancedSetting yields "::", which split keeps as an empty string.
                tempDefaultInfo.append(color).append(":").append("").append(":").append(true)
                        .append(":").append(penSettingInfo.penClassNames[i]).append(":")
                        .append(penSettingInfo.penSizes[i]).append(":");
            }
            defaultInfo.append(tempDefaultInfo);
            penInfos = defaultInfo.toString();
        }

        String[] splitStr = null;
        int infoCount, i;

        // split drops only trailing empty strings, so pen i's fields sit at i*5+3 through i*5+7;
        // for example, pen 1's name is at 11. A name containing ':' or a string that is too short
        // shifts or overruns these offsets and breaks the parse.
        splitStr = penInfos.split(":");
        infoCount = Integer.parseInt(splitStr[0]);
        penIndexSecondary = Integer.parseInt(splitStr[1]);
        penIndex = Integer.parseInt(splitStr[2]);

        for (i = 0; i < infoCount; ++i) {
            SpenSettingPenInfo info = new SpenSettingPenInfo();
            // Colors are stored as signed decimal ints, so 0xFF000000 is written and parsed as
            // -16777216.
            info.color = Integer.parseInt(splitStr[i * 5 + 3]);
            info.advancedSetting = splitStr[i * 5 + 4];
            info.isCurvable = Boolean.parseBoolean(splitStr[i * 5 + 5]);
            info.name = splitStr[i * 5 + 6];
            info.size = Float.parseFloat(splitStr[i * 5 + 7]);
            penSettings.add(info);
        }

        textSettings = new SpenSettingTextInfo();
        String textInfo = prefs.getString("KEY_SETTING_TEXT_INFO", "");
        if (textInfo.equals("")) {
            // align, bgColor, color, direction, font, lineIndent, lineSpacing, lineSpacingType, size, style
            StringBuilder tempTextInfo = new StringBuilder();
            tempTextInfo.append(0).append(":").append(0).append(":")
                    .append(0xFF000000).append(":").append(0).append(":")
                    .append("Roboto-Regular").append(":").append(0).append(":")
                    .append(1.3F).append(":").append(1)
                    .append(":").append(10.0F).append(":").append(0)
                    .append(":");
            textInfo = tempTextInfo.toString();
        }
        splitStr = textInfo.split(":");
        textSettings.align = Integer.parseInt(splitStr[0]);
        textSettings.bgColor = Integer.parseInt(splitStr[1]);
        textSettings.color = Integer.parseInt(splitStr[2]);
        textSettings.direction = Integer.parseInt(splitStr[3]);
        textSettings.font = splitStr[4];
        textSettings.lineIndent = Integer.parseInt(splitStr[5]);
        textSettings.lineSpacing = Float.parseFloat(splitStr[6]);
        textSettings.lineSpacingType = Integer.parseInt(splitStr[7]);
        // The stored size is unscaled. With scale 1.5, a stored 10.0 loads as 15.0, and
        // saveTextSettings turns 15.0 back into 10.0; DECIMAL32 rounds to seven digits.
        textSettings.size = new BigDecimal(String.valueOf(Float.parseFloat(splitStr[8])))
                .multiply(scale, MathContext.DECIMAL32).floatValue();
        textSettings.style = Integer.parseInt(splitStr[9]);

        removerSettings = new SpenSettingRemoverInfo[2];
        removerSettings[0] = new SpenSettingRemoverInfo();
        removerSettings[1] = new SpenSettingRemoverInfo();
        String removerInfo = prefs.getString("KEY_SETTING_REMOVER_INFO", "");
        if (removerInfo.equals("")) {
            StringBuilder tempRemoverInfo = new StringBuilder();
            // Default remover string "1:0:10.0:1:10.0:": active index 1, then type and size for
            // entries 0 and 1.
            tempRemoverInfo.append(1).append(":");
            StringBuilder tempDefaultRemoverInfo = new StringBuilder();
            for (i = 0; i < 2; ++i) {
                tempDefaultRemoverInfo.append(i).append(":")
                        .append(10.0F).append(":");
            }
            tempRemoverInfo.append(tempDefaultRemoverInfo);
            removerInfo = tempRemoverInfo.toString();
        }

        splitStr = removerInfo.split(":");
        removerIndex = Integer.parseInt(splitStr[0]);

        for (i = 0; i < 2; ++i) {
            // Entry i reads its type at i*2+1 and its size at i*2+2; exactly two entries are
            // expected.
            removerSettings[i].type = Integer.parseInt(splitStr[i * 2 + 1]);
            removerSettings[i].size = Float.parseFloat(splitStr[i * 2 + 2]);
        }

        selectionSettings = new SpenSettingSelectionInfo();
        String selectionInfo = prefs.getString("KEY_SETTING_SELECTION_INFO", "");

        if (selectionInfo.equals("")) {
            StringBuilder tempSelectionInfo = new StringBuilder();
            tempSelectionInfo.append(0).append(":");
            selectionInfo = tempSelectionInfo.toString();
        }

        String[] splited = selectionInfo.split(":");
        selectionSettings.type = Integer.parseInt(splited[0]);// <---- 0(default)
    }

    /**
     * Writes the layout that loadSettings parses: count, penIndexSecondary and penIndex, then five
     * fields per pen. It then commits synchronously.
     */
    void savePenSettings() {
        String result = "";
        result += penSettings.size() + ":" + penIndexSecondary + ":" + penIndex + ":";
        StringBuilder tempPenInfo = new StringBuilder();
        for (SpenSettingPenInfo info : penSettings) {
            tempPenInfo.append(info.color).append(":").append(info.advancedSetting).append(":")
                    .append(info.isCurvable).append(":").append(info.name).append(":").append(info.size).append(":");
        }
        result += tempPenInfo.toString();
        prefsEditor.putString("KEY_SETTING_PEN_INFO", result);
        prefsEditor.commit();
    }

    void saveTextSettings() {
        SpenSettingTextInfo info = textSettings;
        String result = "";

        // Converts back to the unscaled size before storing; a scale of zero makes divide throw
        // ArithmeticException, including during construction.
        float size = new BigDecimal(String.valueOf(info.size)).divide(scale, MathContext.DECIMAL32).floatValue();
        result += info.align + ":" + info.bgColor + ":" + info.color + ":" + info.direction + ":"
                + info.font + ":" + info.lineIndent + ":" + info.lineSpacing + ":" + info.lineSpacingType + ":"
                + size + ":" + info.style + ":";

        prefsEditor.putString("KEY_SETTING_TEXT_INFO", result);
        prefsEditor.commit();
    }

    void saveRemoverSettings() {
        String result = "";
        // Remover layout: the active index, then type and size for each of the two entries.
        result += removerIndex + ":";
        SpenSettingRemoverInfo[] info = removerSettings;
        StringBuilder tempRemoverInfo = new StringBuilder();
        for (SpenSettingRemoverInfo sizeReomoverInfo : info) {
            tempRemoverInfo.append(sizeReomoverInfo.type).append(":");
            tempRemoverInfo.append(sizeReomoverInfo.size).append(":");
        }
        result += tempRemoverInfo.toString();
        prefsEditor.putString("KEY_SETTING_REMOVER_INFO", result);
        prefsEditor.commit();
    }

    void saveSelectionSettings() {
        String result = "";
        result += selectionSettings.type + ":";
        prefsEditor.putString("KEY_SETTING_SELECTION_INFO", result);
        prefsEditor.commit();
    }

    /**
     * The new list holds the same element objects, so an edit to an element shows in both lists.
     */
    public static ArrayList<SpenSettingPenInfo> copyPenInfoList(ArrayList<SpenSettingPenInfo> list) {
        ArrayList<SpenSettingPenInfo> newList = new ArrayList<SpenSettingPenInfo>();
        newList.addAll(list);
        return newList;
    }

    /**
     * Copies field by field, so later edits to the copy leave the source untouched; copyTextInfo,
     * copyRemoverInfo and copySelectionInfo work the same way.
     */
    public static SpenSettingPenInfo copyPenInfo(SpenSettingPenInfo oldInfo) {
        SpenSettingPenInfo newInfo = new SpenSettingPenInfo();
        newInfo.color = oldInfo.color;
        newInfo.advancedSetting = oldInfo.advancedSetting;
        newInfo.isCurvable = oldInfo.isCurvable;
        newInfo.name = oldInfo.name;
        newInfo.size = oldInfo.size;

        return newInfo;
    }

    public static SpenSettingTextInfo copyTextInfo(SpenSettingTextInfo oldInfo) {
        SpenSettingTextInfo newInfo = new SpenSettingTextInfo();
        newInfo.align = oldInfo.align;
        newInfo.bgColor = oldInfo.bgColor;
        newInfo.color = oldInfo.color;
        newInfo.direction = oldInfo.direction;
        newInfo.font = oldInfo.font;
        newInfo.lineIndent = oldInfo.lineIndent;
        newInfo.lineSpacing = oldInfo.lineSpacing;
        newInfo.lineSpacingType = oldInfo.lineSpacingType;
        newInfo.size = oldInfo.size;
        newInfo.style = oldInfo.style;

        return newInfo;
    }

    public static SpenSettingRemoverInfo copyRemoverInfo(SpenSettingRemoverInfo oldInfo) {
        SpenSettingRemoverInfo newInfo = new SpenSettingRemoverInfo();
        newInfo.type = oldInfo.type;
        newInfo.size = oldInfo.size;

        return newInfo;
    }

    public static SpenSettingSelectionInfo copySelectionInfo(SpenSettingSelectionInfo oldInfo) {
        SpenSettingSelectionInfo newInfo = new SpenSettingSelectionInfo();
        newInfo.type = oldInfo.type;

        return newInfo;
    }
}
