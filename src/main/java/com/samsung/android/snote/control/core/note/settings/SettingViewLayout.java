/*
 * Hosts the four Spen setting panels for pen, text, remover and selection, and keeps them in step
 * with an app-side PenToolSettings store. The constructor builds that store with a scale taken
 * from the screen size. It hooks a PenInfoListForwarder so the store's pen list changes reach
 * setPenInfoList, and it queues ApplySettingsRunnable on the main thread. Setters hand panels the
 * result of PenToolSettings copy helpers and skip a panel that is still null, while the
 * getCurrentApp methods read the store instead of the panels. Per-panel detached flags, shared by
 * updateIndicatorPosition, snapLayoutToSide and moveSettingLayout, record whether a panel has left
 * its docked spot and drive its indicator.
 */
package com.samsung.android.snote.control.core.note.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.sdk.pen.settingui.SpenSettingPenLayout;
import com.samsung.android.sdk.pen.settingui.SpenSettingRemoverLayout;
import com.samsung.android.sdk.pen.settingui.SpenSettingSelectionLayout;
import com.samsung.android.sdk.pen.settingui.SpenSettingTextLayout;
import com.samsung.android.snote.R;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.plugin.montblanc.MontblancHelper;
import com.samsung.android.snote.view.note.actionbar.PopupSettingsRegistry;

import java.util.ArrayList;

/**
 * The lint check is suppressed because the only constructor takes a SpenSurfaceView instead of the
 * standard (Context, AttributeSet) pair, so this view can be created in code but not inflated from
 * XML.
 */
@SuppressLint("ViewConstructor")
public final class SettingViewLayout extends FrameLayout {
    /**
     * App-side store of the tool settings; the getCurrentApp methods and replacePenInfo work on
     * it, not on the panels.
     */
    PenToolSettings settings;
    /**
     * Each detached flag is true while its panel sits away from its docked spot, which the code
     * detects from non-zero layout margins. While a flag is set, the panel's indicator is hidden
     * with -1, and moveSettingLayout checks the bend range before re-docking that panel.
     */
    boolean penDetached = false;
    boolean textDetached = false;
    boolean removerDetached = false;
    boolean selectionDetached = false;
    /**
     * Index handed to sideToolbarSpec when isWithinBendRange looks up the reference margins.
     */
    private int sideToolBarPosition = 0;
    /**
     * Set when setContextMenu reports the menu shown, so a later hide sends notifyMoved(true) only
     * after a matching notifyMoved(false).
     */
    private boolean contextMenuShown = false;
    String customImagePath = "";
    private final Context context;
    /**
     * Panel fields start null; the setters and layout methods skip a null panel, but getPenInfo,
     * getTextInfo, getRemoverInfo and getSelectionInfo dereference their panel directly.
     */
    SpenSettingPenLayout penLayout;
    SpenSurfaceView surfaceView;
    SpenSettingTextLayout textLayout;
    SpenSettingRemoverLayout removerLayout;
    SpenSettingSelectionLayout selectionLayout;
    AnimationSet animationSet;
    /**
     * Source of the reference margins for isWithinBendRange; it must be set through
     * setSideToolbarSpec before a detached panel is moved.
     */
    PopupSettingsRegistry sideToolbarSpec;
    /**
     * Receiver of notifyMoved from setContextMenu; while it is null, setContextMenu does nothing.
     */
    SettingCallback settingViewInterface;

    public SettingViewLayout(Context context, SpenSurfaceView spenView) {
        super(context);
        this.context = context;
        this.surfaceView = spenView;
        Point point = CommonUtils.getScreenSize(context);
        // The scale is the shorter screen side divided by 200. For example, a 1080 x 1920 screen
        // gives 5.4, and because the int is divided by a double the fraction is kept before the
        // float cast.
        this.settings = new PenToolSettings(context, (float)(Math.min(point.x, point.y) / 200.0));
        // Registering the forwarder here routes the store's pen list changes into setPenInfoList
        // on this view.
        this.settings.penListener = new PenInfoListForwarder(this);
        // Posted at the front of the main looper's queue, so ApplySettingsRunnable runs after this
        // constructor returns but ahead of messages already waiting on the main thread.
        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new ApplySettingsRunnable(this));
    }

    /**
     * Hands the panel the result of copyPenInfo rather than the caller's object; nothing happens
     * while penLayout is null.
     */
    public final void setPenInfo(SpenSettingPenInfo info) {
        if (penLayout != null) {
            penLayout.setInfo(PenToolSettings.copyPenInfo(info));
        }
    }

    /**
     * Installs one of two seven-entry pen class lists before applying the info list. With
     * Montblanc support, the Montblanc fountain and calligraphy pens replace the first two
     * entries, extended presets are turned on and custom drawables are assigned. Otherwise the
     * standard fountain and oblique pens are used and extended presets are off. Nothing happens
     * while penLayout is null.
     */
    final void setPenInfoList(ArrayList<SpenSettingPenInfo> list) {
        if (penLayout != null) {
            // getSpenSettingPenLayout returns penLayout, which the outer check already covered, so
            // the branch choice depends on Montblanc support alone.
            if (MontblancHelper.isMontblancSupported(this.context) && getSpenSettingPenLayout() != null) {
                ArrayList<String> arrayList = new ArrayList<String>();
                arrayList.add("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen");
                arrayList.add("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen");
                arrayList.add("com.samsung.android.sdk.pen.pen.preload.InkPen");
                arrayList.add("com.samsung.android.sdk.pen.pen.preload.Pencil");
                arrayList.add("com.samsung.android.sdk.pen.pen.preload.Marker");
                arrayList.add("com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
                arrayList.add("com.samsung.android.sdk.pen.pen.preload.MagicPen");
                // Logs the panel's pen list as it stood before setPenList replaces it; the
                // matching log after setPenInfoList shows the result.
                Logger.d("noteDev", "noteDev - mPenSettingView info list : " + penLayout.getPenList());
                getSpenSettingPenLayout().setPenList(arrayList);
                getSpenSettingPenLayout().setExtendedPresetEnable(true);
                // Each setPenImage call passes four drawables for one pen, named by resource as
                // the normal, select, focus and preset images.
                getSpenSettingPenLayout().setPenImage("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen", 
                                                      CommonUtils.getDrawable3(this.context, R.drawable.snote_popup_pensetting_montblanc_fountainpen), 
                                                      CommonUtils.getDrawable3(this.context, R.drawable.snote_popup_pensetting_montblanc_fountainpen_select), 
                                                      CommonUtils.getDrawable3(this.context, R.drawable.snote_popup_pensetting_montblanc_fountainpen_focus), 
                                                      CommonUtils.getDrawable3(this.context, R.drawable.pen_preset_montblanc_fountainpen));
                getSpenSettingPenLayout().setPenImage("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen", 
                                                      CommonUtils.getDrawable3(this.context, R.drawable.snote_popup_pensetting_montblanc_calligraphypen), 
                                                      CommonUtils.getDrawable3(this.context, R.drawable.snote_popup_pensetting_montblanc_calligraphypen_select), 
                                                      CommonUtils.getDrawable3(this.context, R.drawable.snote_popup_pensetting_montblanc_fountainpen_focus), 
                                                      CommonUtils.getDrawable3(this.context, R.drawable.pen_preset_montblanc_calligraphypen));
                getSpenSettingPenLayout().setPenImage("com.samsung.android.sdk.pen.pen.preload.InkPen", 
                                                      CommonUtils.getDrawable3(this.context, R.drawable.snote_popup_pensetting_montblanc_pen), 
                                                      CommonUtils.getDrawable3(this.context, R.drawable.snote_popup_pensetting_montblanc_pen_select), 
                                                      CommonUtils.getDrawable3(this.context, R.drawable.snote_popup_pensetting_montblanc_pen_focus), 
                                                      CommonUtils.getDrawable3(this.context, R.drawable.pen_preset_montblanc_pen));
                getSpenSettingPenLayout().setPenImage("com.samsung.android.sdk.pen.pen.preload.Pencil", 
                                                      CommonUtils.getDrawable3(this.context, R.drawable.snote_popup_pensetting_montblanc_pencil), 
                                                      CommonUtils.getDrawable3(this.context, R.drawable.snote_popup_pensetting_montblanc_pencil_select), 
                                                      CommonUtils.getDrawable3(this.context, R.drawable.snote_popup_pensetting_montblanc_pencil_focus), 
                                                      CommonUtils.getDrawable3(this.context, R.drawable.pen_preset_montblanc_pencil));
                getSpenSettingPenLayout().setPenImage("com.samsung.android.sdk.pen.pen.preload.Marker", 
                                                      CommonUtils.getDrawable3(this.context, R.drawable.snote_popup_pensetting_montblanc_marker), 
                                                      CommonUtils.getDrawable3(this.context, R.drawable.snote_popup_pensetting_montblanc_marker_select), 
                                                      CommonUtils.getDrawable3(this.context, R.drawable.snote_popup_pensetting_montblanc_marker_focus), 
                                                      CommonUtils.getDrawable3(this.context, R.drawable.pen_preset_montblanc_marker));
                // ChineseBrush and MagicPen stay in the list but receive null for all four images.
                getSpenSettingPenLayout().setPenImage("com.samsung.android.sdk.pen.pen.preload.ChineseBrush", 
                                                      null, 
                                                      null, 
                                                      null, 
                                                      null);
                getSpenSettingPenLayout().setPenImage("com.samsung.android.sdk.pen.pen.preload.MagicPen", 
                                                      null, 
                                                      null, 
                                                      null, 
                                                      null);
            } else {
                ArrayList<String> arrayList = new ArrayList<String>();
                arrayList.add("com.samsung.android.sdk.pen.pen.preload.FountainPen");
                arrayList.add("com.samsung.android.sdk.pen.pen.preload.ObliquePen");
                arrayList.add("com.samsung.android.sdk.pen.pen.preload.InkPen");
                arrayList.add("com.samsung.android.sdk.pen.pen.preload.Pencil");
                arrayList.add("com.samsung.android.sdk.pen.pen.preload.Marker");
                arrayList.add("com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
                arrayList.add("com.samsung.android.sdk.pen.pen.preload.MagicPen");
                getSpenSettingPenLayout().setPenList(arrayList);
                getSpenSettingPenLayout().setExtendedPresetEnable(false);
            }
            // Runs in both branches after setPenList, so the copied info list is applied against
            // whichever pen list was just installed.
            penLayout.setPenInfoList(PenToolSettings.copyPenInfoList(list));
            Logger.d("noteDev", "noteDev - mPenSettingView info list : " + penLayout.getPenList());
        }
    }

    /**
     * Returns a copy of the panel's current pen info; there is no null check, so penLayout must
     * already be set or this throws NullPointerException.
     */
    public final SpenSettingPenInfo getPenInfo() {
        return PenToolSettings.copyPenInfo(penLayout.getInfo());
    }

    /**
     * Finds the first stored pen whose name equals info.name, makes it the current index, stores a
     * copy of info there and saves. The index goes to penIndexSecondary when Montblanc is
     * supported and to penIndex otherwise. With no name match nothing is changed or saved, and
     * with duplicate names only the first entry is replaced.
     */
    public final void replacePenInfo(SpenSettingPenInfo info) {
        PenToolSettings settings = this.settings;
        int size = settings.penSettings.size();
        int i = 0;
        while (i < size) {
            if (settings.penSettings.get(i).name.equals(info.name)) {
                if (MontblancHelper.isMontblancSupported(settings.context)) {
                    settings.penIndexSecondary = i;
                } else {
                    settings.penIndex = i;
                }
                settings.penSettings.set(i, PenToolSettings.copyPenInfo(info));
                // Saving comes after the set, so the persisted list already holds the new copy.
                settings.savePenSettings();
                break;
            }
            i++;
        }
    }

    /**
     * Reads the store, not the panel: getPenIndex selects which stored pen info is returned, so
     * the result can differ from what the pen panel currently shows.
     */
    public final SpenSettingPenInfo getCurrentAppPenInfo() {
        return settings.getPenInfo(settings.getPenIndex());
    }

    public final SpenSettingPenLayout getSpenSettingPenLayout() {
        return penLayout;
    }

    /**
     * Updates the panel only when both textLayout and settings are non-null, passing a copy made
     * by copyTextInfo.
     */
    public final void setTextInfo(SpenSettingTextInfo info) {
        if (textLayout != null && settings != null) {
            textLayout.setInfo(PenToolSettings.copyTextInfo(info));
        }
    }

    public final SpenSettingTextInfo getTextInfo() {
        // Like getPenInfo, this dereferences its panel without a check.
        return PenToolSettings.copyTextInfo(textLayout.getInfo());
    }

    public final SpenSettingTextInfo getCurrentAppTextInfo() {
        // Returns the stored object itself rather than a copy, so a caller's changes alter
        // settings.textSettings.
        return settings.textSettings;
    }

    public final SpenSettingTextLayout getSpenSettingTextLayout() {
        return textLayout;
    }

    /**
     * Skipped while removerLayout is null; otherwise the panel receives the result of
     * copyRemoverInfo.
     */
    final void setRemoverInfo(SpenSettingRemoverInfo info) {
        if (removerLayout != null) {
            removerLayout.setInfo(PenToolSettings.copyRemoverInfo(info));
        }
    }

    /**
     * Rebuilds a two-entry array from fresh SpenSettingRemoverInfo objects, copying only type and
     * size from infos. infos needs at least two non-null entries or the loop throws, and entries
     * past index 1 are ignored.
     */
    final void setRemoverInfoList(SpenSettingRemoverInfo[] infos) {
        int i = 0;
        if (removerLayout != null) {
            SpenSettingRemoverLayout layout = removerLayout;
            SpenSettingRemoverInfo info0 = new SpenSettingRemoverInfo();
            SpenSettingRemoverInfo info1 = new SpenSettingRemoverInfo();
            SpenSettingRemoverInfo[] infos1 = new SpenSettingRemoverInfo[] {info0, info1};
            for(; i < 2; i++) {
                infos1[i].type = infos[i].type;
                infos1[i].size = infos[i].size;
            }
            layout.setRemoverInfoList(infos1);
        }
    }

    public final SpenSettingRemoverInfo getRemoverInfo() {
        return PenToolSettings.copyRemoverInfo(removerLayout.getInfo());
    }

    public final SpenSettingRemoverInfo getCurrentAppRemoverInfo() {
        // Indexes the stored remover array with removerIndex and returns that element itself; an
        // index outside the array throws.
        return settings.removerSettings[settings.removerIndex];
    }

    public final SpenSettingRemoverLayout getSpenSettingRemoverLayout() {
        return removerLayout;
    }

    /**
     * Forwards the listener only when the remover panel exists, so a call made while the panel is
     * null is dropped.
     */
    public final void setRemoverListener(SpenSettingRemoverLayout.EventListener listener) {
        if (removerLayout != null) {
            removerLayout.setRemoverListener(listener);
        }
    }

    final void setSelectionInfo(SpenSettingSelectionInfo info) {
        if (selectionLayout != null) {
            selectionLayout.setInfo(PenToolSettings.copySelectionInfo(info));
        }
    }

    public final SpenSettingSelectionInfo getSelectionInfo() {
        return PenToolSettings.copySelectionInfo(selectionLayout.getInfo());
    }

    public final SpenSettingSelectionInfo getCurrentAppSelectionInfo() {
        // Returns the stored selection info itself, not a copy.
        return settings.selectionSettings;
    }

    public final SpenSettingSelectionLayout getSpenSettingSelectionLayout() {
        return selectionLayout;
    }

    /**
     * Attaches the canvas to each non-null panel. The pen panel's beautify option is turned on
     * first, and only when CommonUtils.isChina() returns true.
     */
    public final void setCanvasView(SpenSurfaceView canvasView) {
        if (penLayout != null) {
            if (CommonUtils.isChina() && penLayout != null) {
                penLayout.setBeautifyOptionEnabled(true);
            }
            penLayout.setCanvasView(canvasView);
        }
        if (textLayout != null) {
            textLayout.setCanvasView(canvasView);
        }
        if (removerLayout != null) {
            removerLayout.setCanvasView(canvasView);
        }
        if (selectionLayout != null) {
            selectionLayout.setCanvasView(canvasView);
        }
    }

    /**
     * Sets the three panels other than the given mode to GONE and leaves the chosen panel's
     * visibility as it is; any other mode does nothing.
     */
    void hideOtherLayouts(SettingViewMode settingViewMode) {
        switch (settingViewMode) {
            case SETTING_VIEW_MODE_PEN:
                if (this.textLayout != null) {
                    this.textLayout.setVisibility(GONE);
                }
                if (this.removerLayout != null) {
                    this.removerLayout.setVisibility(GONE);
                }
                if (this.selectionLayout != null) {
                    this.selectionLayout.setVisibility(GONE);
                }
                break;
            case SETTING_VIEW_MODE_TEXT:
                if (this.penLayout != null) {
                    this.penLayout.setVisibility(GONE);
                }
                if (this.removerLayout != null) {
                    this.removerLayout.setVisibility(GONE);
                }
                if (this.selectionLayout != null) {
                    this.selectionLayout.setVisibility(GONE);
                }
                break;
            case SETTING_VIEW_MODE_REMOVER:
                if (this.penLayout != null) {
                    this.penLayout.setVisibility(GONE);
                }
                if (this.textLayout != null) {
                    this.textLayout.setVisibility(GONE);
                }
                if (this.selectionLayout != null) {
                    this.selectionLayout.setVisibility(GONE);
                }
                break;
            case SETTING_VIEW_MODE_SELECTION:
                if (this.penLayout != null) {
                    this.penLayout.setVisibility(GONE);
                }
                if (this.textLayout != null) {
                    this.textLayout.setVisibility(GONE);
                }
                if (this.removerLayout != null) {
                    this.removerLayout.setVisibility(GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the indicator state from the panel's current margins. When top and left margins are
     * both non-zero, the panel counts as detached and its indicator is hidden with -1. When both
     * are zero and the panel was detached, it re-docks with the indicator at i. Otherwise, if the
     * right margin is zero and the panel is docked, the indicator moves to i and the panel is
     * reset to (0, 0). Example: top 40, left 0 and right 0 on a docked panel take the third
     * branch.
     */
    public final void updateIndicatorPosition(SettingViewMode settingViewMode, int i) {
        FrameLayout.LayoutParams layoutParams0;
        FrameLayout.LayoutParams layoutParams;
        switch (settingViewMode) {
            default:
                return;
            case SETTING_VIEW_MODE_PEN:
                if (this.penLayout == null) {
                    return;
                }
                // The panel's params must be FrameLayout.LayoutParams, or the cast throws.
                layoutParams0 = (FrameLayout.LayoutParams)this.penLayout.getLayoutParams();
                if(layoutParams0.topMargin != 0 && layoutParams0.leftMargin != 0) {
                    this.penLayout.setIndicatorPosition(-1);
                    this.penDetached = true;
                    return;
                }
                else if(layoutParams0.topMargin == 0 && layoutParams0.leftMargin == 0 && this.penDetached) {
                    // Re-docking here sets only the indicator; unlike the third branch, the
                    // panel's position is not reset.
                    this.penLayout.setIndicatorPosition(i);
                    this.penDetached = false;
                    return;
                }
                else if(layoutParams0.rightMargin == 0 && !this.penDetached) {
                    this.penLayout.setIndicatorPosition(i);
                    this.penLayout.setPosition(0, 0);
                    return;
                }
                else {
                    return;
                }
            case SETTING_VIEW_MODE_TEXT:
                if (textLayout == null) {
                    return;
                }
                layoutParams = (FrameLayout.LayoutParams) textLayout.getLayoutParams();
                if (layoutParams.topMargin != 0 && layoutParams.leftMargin != 0) {
                    textLayout.setIndicatorPosition(-1);
                    textDetached = true;
                } else if (layoutParams.topMargin == 0 && layoutParams.leftMargin == 0 && textDetached) {
                    textLayout.setIndicatorPosition(i);
                    textDetached = false;
                } else if (layoutParams.rightMargin == 0 && !textDetached) {
                    textLayout.setIndicatorPosition(i);
                    textLayout.setPosition(0, 0);
                }
                // The text and remover cases end with break rather than return; nothing follows
                // the switch, so the effect is the same.
                break;
            case SETTING_VIEW_MODE_REMOVER:
                if (removerLayout == null) {
                    return;
                }
                layoutParams = (FrameLayout.LayoutParams) removerLayout.getLayoutParams();
                if (layoutParams.topMargin != 0 && layoutParams.leftMargin != 0) {
                    removerLayout.setIndicatorPosition(-1);
                    removerDetached = true;
                } else if (layoutParams.topMargin == 0 && layoutParams.leftMargin == 0 && removerDetached) {
                    removerLayout.setIndicatorPosition(i);
                    removerDetached = false;
                } else if (layoutParams.rightMargin == 0 && !removerDetached) {
                    removerLayout.setIndicatorPosition(i);
                    removerLayout.setPosition(0, 0);
                }
                break;
            case SETTING_VIEW_MODE_SELECTION:
                if (selectionLayout == null) {
                    return;
                }
                layoutParams = (FrameLayout.LayoutParams)selectionLayout.getLayoutParams();
                if(layoutParams.topMargin != 0 && layoutParams.leftMargin != 0) {
                    selectionLayout.setIndicatorPosition(-1);
                    selectionDetached = true;
                    return;
                }
                else if(layoutParams.topMargin == 0 && layoutParams.leftMargin == 0 && selectionDetached) {
                    selectionLayout.setIndicatorPosition(i);
                    selectionDetached = false;
                    return;
                }
                else if(layoutParams.rightMargin == 0 && !selectionDetached) {
                    selectionLayout.setIndicatorPosition(i);
                    selectionLayout.setPosition(0, 0);
                    return;
                }
                else {
                    return;
                }
        }
    }

    /**
     * Docks the panel against the right edge of its parent. margin is the parent width minus the
     * panel width, floored at 0, and becomes the panel's x. A non-zero top margin marks the panel
     * detached and hides the indicator. A detached panel re-docks only when its left margin sits
     * exactly at the docking spot, and a docked panel moves only when its x differs from margin.
     * The indicator is set to width minus i.
     */
    final void snapLayoutToSide(SettingViewMode settingViewMode, int i) {
        switch (settingViewMode) {
            case SETTING_VIEW_MODE_PEN:
                if (penLayout != null) {
                    FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) penLayout.getLayoutParams();
                    // Reads the parent's width, so the panel must already have a parent;
                    // layout.width is the params value, not the measured width.
                    int parentWidth = ((View) penLayout.getParent()).getWidth();
                    int width = layout.width;
                    int margin = parentWidth - width;
                    if (margin < 0) {
                        margin = 0;
                    }
                    if (layout.topMargin != 0) {
                        penLayout.setIndicatorPosition(-1);
                        penDetached = true;
                    } else if (penDetached) {
                        // The pen panel re-docks when leftMargin equals parentWidth - width; for
                        // example, a parent of 1080 and a width of 400 need leftMargin 680.
                        if (parentWidth - width == layout.leftMargin) {
                            penLayout.setIndicatorPosition(width - i);
                            penLayout.setPosition(margin, 0);
                            penDetached = false;
                        }
                    } else if (((int) penLayout.getX()) != margin) {
                        penLayout.setIndicatorPosition(width - i);
                        penLayout.setPosition(margin, 0);
                    }
                    // The clamp runs after the checks, so a negative top margin still marks the
                    // panel detached in this call; it only writes to the params object.
                    if (layout.topMargin < 0) {
                        layout.topMargin = 0;
                    }
                }
                break;
            case SETTING_VIEW_MODE_TEXT:
                if (textLayout != null) {
                    FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) textLayout.getLayoutParams();
                    int parentWidth = ((View) textLayout.getParent()).getWidth();
                    int width = layout.width;
                    int margin = parentWidth - width;
                    if (margin < 0) {
                        margin = 0;
                    }
                    if (layout.topMargin != 0) {
                        textLayout.setIndicatorPosition(-1);
                        textDetached = true;
                    } else if (textDetached) {
                        // Text, remover and selection re-dock at a left margin 2 less than the
                        // pen's: with a parent of 1080 and a width of 400, leftMargin must be 678.
                        if (parentWidth - width == layout.leftMargin + 2) {
                            textLayout.setIndicatorPosition(width - i);
                            textLayout.setPosition(margin, 0);
                            textDetached = false;
                        }
                    } else if (((int) textLayout.getX()) != margin) {
                        textLayout.setIndicatorPosition(width - i);
                        textLayout.setPosition(margin, 0);
                    }
                    if (layout.topMargin < 0) {
                        layout.topMargin = 0;
                    }
                }
                break;
            case SETTING_VIEW_MODE_REMOVER:
                if (removerLayout != null) {
                    FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) removerLayout.getLayoutParams();
                    int parentWidth = ((View) removerLayout.getParent()).getWidth();
                    int width = layout.width;
                    int margin = parentWidth - width;
                    if (margin < 0) {
                        margin = 0;
                    }
                    if (layout.topMargin != 0) {
                        removerLayout.setIndicatorPosition(-1);
                        removerDetached = true;
                    } else if (removerDetached) {
                        // Same 2-pixel offset as the text panel.
                        if (parentWidth - width == layout.leftMargin + 2) {
                            removerLayout.setIndicatorPosition(width - i);
                            removerLayout.setPosition(margin, 0);
                            removerDetached = false;
                        }
                    } else if (((int) removerLayout.getX()) != margin) {
                        removerLayout.setIndicatorPosition(width - i);
                        removerLayout.setPosition(margin, 0);
                    }
                    if (layout.topMargin < 0) {
                        layout.topMargin = 0;
                    }
                }
                break;
            case SETTING_VIEW_MODE_SELECTION:
                if (selectionLayout != null) {
                    FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) selectionLayout.getLayoutParams();
                    int parentWidth = ((View) selectionLayout.getParent()).getWidth();
                    int width = layout.width;
                    int margin = parentWidth - width;
                    if (margin < 0) {
                        margin = 0;
                    }
                    if (layout.topMargin != 0) {
                        selectionLayout.setIndicatorPosition(-1);
                        selectionDetached = true;
                    } else if (selectionDetached) {
                        // Same 2-pixel offset as the text panel.
                        if (parentWidth - width == layout.leftMargin + 2) {
                            selectionLayout.setIndicatorPosition(width - i);
                            selectionLayout.setPosition(margin, 0);
                            selectionDetached = false;
                        }
                    } else if (((int) selectionLayout.getX()) != margin) {
                        selectionLayout.setIndicatorPosition(width - i);
                        selectionLayout.setPosition(margin, 0);
                    }
                    if (layout.topMargin < 0) {
                        layout.topMargin = 0;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the index that isWithinBendRange passes to sideToolbarSpec; it does not move any
     * panel.
     */
    public final void setSideToolBarPosition(int i) {
        this.sideToolBarPosition = i;
    }

    public final void setSideToolbarSpec(PopupSettingsRegistry sideToolbarSpec) {
        this.sideToolbarSpec = sideToolbarSpec;
    }

    // True when both margins lie within the bend tolerance around the toolbar's reference position.
    private boolean isWithinBendRange(SettingViewMode settingViewMode, int i, int x, int y) {
        // The tolerance comes from the setting_position_bended dimension. With a tolerance of 20
        // and a reference top margin of 100, x passes from 80 to 120 inclusive.
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.setting_position_bended);
        // Callers pass the panel's top margin as x and its left margin as y, so x is checked
        // against the top reference and y against the left one; sideToolbarSpec must be non-null
        // here.
        int topMargin = this.sideToolbarSpec.getTopMargin(settingViewMode, i);
        int leftMargin = this.sideToolbarSpec.getLeftMargin(settingViewMode, i);
        return x >= topMargin - dimensionPixelSize &&
               x <= topMargin + dimensionPixelSize &&
               y >= leftMargin - dimensionPixelSize &&
               y <= leftMargin + dimensionPixelSize;
    }

    /**
     * Moves a docked panel straight to (i, i2), while a detached panel is only checked. If the
     * detached panel's current margins are within the bend range, it re-docks, moves to (i, i2)
     * and gets indicator -99. Otherwise it stays detached with indicator -1 and keeps its place.
     * The bend test uses the margins from before this move.
     */
    public final void moveSettingLayout(SettingViewMode settingViewMode, int i, int i2) {
        switch (settingViewMode) {
            case SETTING_VIEW_MODE_PEN:
                if (penLayout != null) {
                    FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) penLayout.getLayoutParams();
                    if (!penDetached) {
                        penLayout.setPosition(i, i2);
                        // This break ends the switch at once, so a docked panel is never tested
                        // against the bend range.
                        break;
                    } else if (isWithinBendRange(settingViewMode, sideToolBarPosition, layout.topMargin, layout.leftMargin)) {
                        penDetached = false;
                        penLayout.setPosition(i, i2);
                        penLayout.setIndicatorPosition(-99);
                    } else {
                        penDetached = true;
                        penLayout.setIndicatorPosition(-1);
                    }
                }
                break;
            case SETTING_VIEW_MODE_TEXT:
                if (this.textLayout != null) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.textLayout.getLayoutParams();
                    if (!this.textDetached) {
                        this.textLayout.setPosition(i, i2);
                        break;
                    } else if (isWithinBendRange(settingViewMode, this.sideToolBarPosition, layoutParams.topMargin, layoutParams.leftMargin)) {
                        this.textDetached = false;
                        this.textLayout.setPosition(i, i2);
                        this.textLayout.setIndicatorPosition(-99);
                    } else {
                        this.textDetached = true;
                        this.textLayout.setIndicatorPosition(-1);
                    }
                }
                break;
            case SETTING_VIEW_MODE_REMOVER:
                if (removerLayout != null) {
                    FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams)removerLayout.getLayoutParams();
                    if (!removerDetached) {
                        removerLayout.setPosition(i, i2);
                        break;
                    } else if (isWithinBendRange(settingViewMode, sideToolBarPosition, layout.topMargin, layout.leftMargin)) {
                        removerDetached = false;
                        removerLayout.setPosition(i, i2);
                        removerLayout.setIndicatorPosition(-99);
                    } else {
                        removerDetached = true;
                        removerLayout.setIndicatorPosition(-1);
                    }
                }
                break;
            case SETTING_VIEW_MODE_SELECTION:
                if (selectionLayout != null) {
                    FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) selectionLayout.getLayoutParams();
                    if (!selectionDetached) {
                        selectionLayout.setPosition(i, i2);
                        break;
                    } else if (isWithinBendRange(settingViewMode, sideToolBarPosition, layout.topMargin, layout.leftMargin)) {
                        selectionDetached = false;
                        selectionLayout.setPosition(i, i2);
                        selectionLayout.setIndicatorPosition(-99);
                    } else {
                        selectionDetached = true;
                        selectionLayout.setIndicatorPosition(-1);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Until this is set, setContextMenu ignores every call.
     */
    public final void setSettingViewInterface(SettingCallback settingViewInterface) {
        this.settingViewInterface = settingViewInterface;
    }

    /**
     * i is compared with 0 and 8, the values of View.VISIBLE and View.GONE. A show always sends
     * notifyMoved(false), a hide sends notifyMoved(true) only after a show, and other values are
     * ignored. Nothing changes, not even the flag, while settingViewInterface is null or
     * surfaceView.getControl() returns null.
     */
    final void setContextMenu(int i) {
        if (this.settingViewInterface != null && this.surfaceView.getControl() != null) {
            if (i == 0) {
                this.contextMenuShown = true;
                this.settingViewInterface.notifyMoved(false);
            } else if (i == 8 && this.contextMenuShown) {
                this.contextMenuShown = false;
                this.settingViewInterface.notifyMoved(true);
            }
        }
    }

    /**
     * Builds a new 100 ms entry animation on each call without storing it in animationSet. It
     * scales from 0.8 to 1.0 about the top-left corner and fades from transparent to opaque, both
     * eased by the set's shared AccelerateInterpolator.
     */
    AnimationSet getSettingViewAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new AccelerateInterpolator());
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, 0.0f, 0.0f);
        scaleAnimation.setDuration(100);
        // Fill-before keeps the 0.8 scale applied before the animation starts, so the view does
        // not appear at full size first.
        scaleAnimation.setFillEnabled(true);
        scaleAnimation.setFillBefore(true);
        animationSet.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(100);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }
}
