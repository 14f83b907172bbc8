/*
 * Tags Intents with a help section string and an integer help step, and wraps a HelpPopup that
 * points at a target on the note canvas. The static methods read, write and remove those two
 * extras. An instance gets its popup from HelpPopup.get and sets its step, which later selects
 * every case in the layout code. setTargetViewRect finds a target rectangle from the step, the
 * page's objects or a fixed layout. It then calls setPanFromTargetRect to zoom and pan the canvas,
 * and sizes and places a marker view with margins so the popup can point at it. Zoom is posted
 * after 0 or 30 ms and pan after 200 ms, so the canvas changes land after these methods return.
 */
package com.samsung.android.snote.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.canvas.CanvasHelper;
import com.samsung.android.snote.control.ui.note.NoteActivity;
import com.samsung.android.snote.helpPopups.HelpPopup;
import com.samsung.android.snote.utils.ResourceUtil;
import com.samsung.android.snote.utils.Size;

import java.util.ArrayList;


public class SNoteHelper {
    /***********************************************************
     * STATIC
     ***********************************************************/

    final static String intentNameStep = "helper:step";
    /**
     * Extra key holding the section as a string; the step is kept as an int under intentNameStep.
     */
    final static String intentNameSection = "snote:section";

    /**
     * True when HelpSection.parse maps the section extra to a non-null value; a missing extra
     * reaches parse as a null string.
     */
    public static boolean isHelpMode(Intent intent) {
        HelpSection helpSection = null;
        helpSection = getSection(intent);
        Log.i("rowan", "helpSection = " + helpSection);
        return helpSection != null;
    }

    /**
     * Enum identity check, so a null section argument never matches because of the null test
     * before it.
     */
    public static boolean isHelpMode(Intent intent, HelpSection section) {

        HelpSection helpSection = getSection(intent);
        return helpSection != null && section == helpSection;
    }

    public static HelpSection getSection(Intent intent) {
        String s = null;
        s = intent.getStringExtra(intentNameSection);
        return HelpSection.parse(s);
    }

    public static void putSection(Intent intent, HelpSection section) {
        // section must be non-null, since its value field is read here.
        intent.putExtra(intentNameSection, section.value);
    }

    public static void removeSection(Intent intent) {
        intent.removeExtra(intentNameSection);
    }

    /**
     * An absent extra yields defaultValue.value, which is then mapped back through
     * HelpStep.valueOf like any stored int.
     */
    public static HelpStep getStep(Intent intent, HelpStep defaultValue) {
        return HelpStep.valueOf(intent.getIntExtra(intentNameStep, defaultValue.value));
    }

    public static HelpStep getStepDefaultInvalid(Intent intent) {
        return getStep(intent, HelpStep.Invalid);
    }

    public static HelpStep getStepDefaultCancel(Intent intent) {
        return getStep(intent, HelpStep.Cancel);
    }

    public static void putStep(Intent intent, HelpStep helpStep) {
        intent.putExtra(intentNameStep, helpStep.value);
    }

    public static void removeStep(Intent intent) {
        intent.removeExtra(intentNameStep);
    }

    /***********************************************************
     * CLASS
     ***********************************************************/

    private final HelpPopup helpPopup;

    /**
     * The target view is left as the popup already has it; setTargetViewRect creates one when it
     * is null.
     */
    public SNoteHelper(HelpPopup.IListener listener, HelpStep step) {
        helpPopup = HelpPopup.get(listener);
        helpPopup.setHelpStep(step);
    }

    public SNoteHelper(HelpPopup.IListener iIListener, HelpStep step, View view) {
        helpPopup = HelpPopup.get(iIListener);
        helpPopup.setHelpStep(step);
        helpPopup.setViewTarget(view);
    }

    /**
     * A non-null views list makes show() call helpPopup.show(views) instead of the plain show().
     */
    public SNoteHelper(HelpPopup.IListener mainMenuActivity, HelpStep step, View view, ArrayList<View> mainMenuViews) {
        this(mainMenuActivity, step, view);
        views = mainMenuViews;
    }

    private ArrayList<View> views;
    /**
     * Toggled by show() for the Cancel step, so that every second show in that step is skipped.
     */
    private boolean mIsCancelCompleted = false;

    /** &return == false , if no target rect could be found */
    public boolean setTargetViewRect(Activity activity, Note note, RectF rect) {
        // Returns false only when no target rectangle can be derived; the target view is still
        // created and attached in that case.
        boolean isViewExisted = true;

        ViewGroup vg = (ViewGroup) activity.getWindow().getDecorView();
        View view = helpPopup.getViewTarget();
        // With no target set, an empty placeholder View is added to the decor view so that margins
        // can position it. The cast below needs its layout params to be MarginLayoutParams.
        if (view == null) { // added app's code for client
            view = new View(activity);
            vg.addView(view);
        }

        if (rect == null)
            rect = getTargetRect(activity, note, rect);

        if (rect == null) {
            isViewExisted = false;
        } else {
            // If lp is null, the view is neither sized nor moved but is still set as the target.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (lp != null) {
                lp.width = (int) (rect.right - rect.left);
                lp.height = (int) (rect.bottom - rect.top);

                // This call mutates rect in place, so the size set above is taken before any
                // scaling. On a tablet in portrait, rect is scaled by 0.67 and the size is read
                // again: a 300-wide rect becomes 201 wide.
                PointF point = setPanFromTargetRect(activity, note, rect);
                if (Common.IsTabletModel()) {
                    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        lp.width = (int) (rect.right - rect.left);
                        lp.height = (int) (rect.bottom - rect.top);
                    }
                } else {
                    // point is non-null here because rect is non-null. For ZoomPad steps it is
                    // (0,0), so no shift happens.
                    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        switch (helpPopup.getHelpStep()) {
                            case UseTextMode_Use_Keyboard:
                            case UseTextMode_Insert_TextBox:
                            case UseTextMode_InsertBox_Use_Keyboard:
                                break;
                            default:
                                rect.top -= point.y;
                                break;
                        }
                    }
                }

                // The margins use rect after the pan transform, so the marker sits in screen
                // space.
                lp.topMargin = (int) rect.top;
                lp.leftMargin = (int) rect.left;
                view.setLayoutParams(lp);
            }
            helpPopup.setViewTarget(view);
        }
        return isViewExisted;

    }

    /**
     * Multiplies each object's rect from getRect by the current zoom ratio, with no pan offset. At
     * zoom 2, (10,20,30,40) becomes (20,40,60,80). An empty page gives an empty array.
     */
    public RectF[] getEachObjRect(Note note) {
        ArrayList<SpenObjectBase> objList = note.getCurrentPageDoc().getObjectList();
        float zoomratio = note.getCanvasHelper().getZoomRatio();
        RectF Rects[] = new RectF[objList.size()];
        for (int i = 0; i < objList.size(); i++) {
            RectF rect = objList.get(i).getRect();
            rect.top *= zoomratio;
            rect.bottom *= zoomratio;
            rect.left *= zoomratio;
            rect.right *= zoomratio;
            Rects[i] = rect;

        }
        return Rects;
    }

    /**
     * Photo, video and text-box steps use a computed placeholder rect. The five editing steps fall
     * through to default with type 1, so they target the second object on the page. Every other
     * step targets the first object.
     */
    private RectF getTargetRect(Activity activity, Note note, RectF rect) {
        HelpStep helpMode = helpPopup.getHelpStep();
        int type = 0;
        switch (helpMode) {
            case PictureVideo_Drag_Photo:
            case PictureVideo_Drag_Video:
            case UseTextMode_Insert_TextBox:
                rect = onHelpModeDummyRect(activity, note, helpMode);
                break;
            case UseTextMode_InsertBox_Use_Keyboard:
            case EditLayout_Obj_Select:
            case EditLayout_Obj_Front:
            case EditLayout_Obj_Back:
            case EditLayout_Open_Properties:
                // No break here: control falls into default with index 1 instead of 0.
                type = 1; // for others

            default:
                if (rect == null) {
                    if (note != null) {
                        ArrayList<SpenObjectBase> objlist = note.getCurrentPageDoc().getObjectList();

                        int i = type;
                        // A missing object, such as a page with fewer objects than the index, or
                        // any other failure gives null, and the caller then reports no target.
                        try {
                            rect = objlist.get(i).getRect();
                            if (helpMode == HelpStep.EditLayout_Obj_Select) {
                                SpenObjectBase objSelect = objlist.get(i);
                                // The object the selection step points at is locked against
                                // rotating and moving.
                                objSelect.setRotatable(false);
                                objSelect.setMovable(false);
                                objSelect.setResizeOption(2);
                            }
                        } catch (Exception e) {
                            rect = null;
                            break;
                        }

                        // In these three help cases the rect grows to cover every object on the
                        // page, and extra padding is added for the tap icon.
                        if ("selection_mode".equals(((NoteActivity) activity).getHelpCase()) || "erase_handwriting".equals(((NoteActivity) activity).getHelpCase()) || "zoom_pad".equals(((NoteActivity) activity).getHelpCase()))
                            rect = getAllObjRect(activity, rect, objlist);
                    } else {
                        rect = onHelpModeDummyRect(activity, note, helpMode);
                    }
                }
                break;
        }
        return rect;
    }

    /**
     * width and height are half the screen size. Returns null when no rect exists. For the two
     * ZoomPad steps it returns (0,0) and schedules no zoom or pan. Otherwise rect is converted in
     * place from document to screen coordinates, and the returned pan point is also posted to the
     * canvas after 200 ms.
     */
    public PointF setPanFromTargetRect(Activity activity, Note note, RectF rect) {
        final PointF panPoint = new PointF();
        final CanvasHelper canvasHelper = note.getCanvasHelper();
        final int width = activity.getResources().getDisplayMetrics().widthPixels / 2, height = activity.getResources().getDisplayMetrics().heightPixels / 2;
        if (rect == null)
            rect = getTargetRect(activity, note, rect);

        if (rect == null)
            return null;

        else if (helpPopup.getHelpStep() == HelpStep.ZoomPad_TextInPad || helpPopup.getHelpStep() == HelpStep.ZoomPad_ShownInScreen) {
            return panPoint;
        }
        float zoomRatio = 1.0F;
        if (Common.IsTabletModel()) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                zoomRatio = 0.67f;
                setZoomFromTargetRect(canvasHelper, zoomRatio, 0L);
                // Tablet portrait example: screen height 2000 makes height 1000. Document height
                // 2400 gives h = 1200*0.67 = 804, so yOffset is 196. A rect with top 300 and
                // bottom 500 becomes 397..531, and pan y is 397 + 134/2 = 464.
                int h = (int) (note.getCurrentNoteDoc().getHeight() / 2 * zoomRatio);
                final int yOffset = height - h;
                rect.left = rect.left * zoomRatio;
                rect.right = rect.right * zoomRatio;
                rect.top = rect.top * zoomRatio + yOffset;
                rect.bottom = rect.bottom * zoomRatio + yOffset;

                int heightRect = (int) (rect.bottom - rect.top);
                // heightRect / 2 is integer division, so an odd height is rounded down.
                panPoint.y = rect.top + heightRect / 2;
            } else {
                zoomRatio = 1.0f;
                setZoomFromTargetRect(canvasHelper, zoomRatio, 0L);
            }
        } else {
            zoomRatio = 1.0f;
            setZoomFromTargetRect(canvasHelper, zoomRatio, 30L);
            // In phone portrait the rect is left unscaled and the pan stays at (0,0).
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int yPageCen, margin;
                yPageCen = note.getCurrentPageDoc().getHeight() / 2;
                margin = (int) (note.getCurrentNoteDoc().getWidth() / 2 * zoomRatio);
                // Centres the document horizontally. Screen width 1920 gives width 960, and
                // document width 720 gives margin 360, so xOffset is 600.
                final int xOffset = width - margin;
                rect.left = xOffset + (rect.left * zoomRatio);
                rect.right = xOffset + (rect.right * zoomRatio);
                rect.top = rect.top * zoomRatio;
                rect.bottom = rect.bottom * zoomRatio;
                final int heightRect = (int) (rect.bottom - rect.top);
                // A target in the upper half of the page pans by its centre minus half the screen
                // height. Otherwise a fixed value based on the page centre and margin is used.
                if (rect.top < yPageCen)
                    panPoint.y = rect.top + heightRect / 2 - height;
                else
                    panPoint.y = (float) ((yPageCen - margin) * 2);
            }

        }
        final PointF panPoint1 = panPoint;
        // Posted after the zoom's 0 or 30 ms delay, so the pan applies to the new zoom. It is
        // skipped if the SpenView is gone by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canvasHelper.getSpenView() != null) {
                    canvasHelper.setPan(panPoint1);
                    canvasHelper.updateScreenFrameBuffer();
                }
            }
        }, 200L);

        return panPoint;
    }

    /**
     * Zooms at the origin (0,0) after l milliseconds. The step is read when the runnable runs, not
     * when it is posted. For the video drag step zoom is turned off and the ratio is not applied.
     */
    private void setZoomFromTargetRect(final CanvasHelper canvasHelper,
                                       float zoomRatio, long l) {

        final PointF zoomPoint = new PointF(0.0f, 0.0f);
        final float finalZoomRatio = zoomRatio;
        final CanvasHelper helper = canvasHelper;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (helper.getSpenView() != null) {
                    if (getHelpMode() == HelpStep.PictureVideo_Drag_Video)

                        canvasHelper.enableZoom(false);
                    else {
                        canvasHelper.enableZoom(true);
                        helper.setZoom(zoomPoint.x, zoomPoint.y, finalZoomRatio);
                        helper.updateScreenFrameBuffer();
                    }
                }
            }
        }, l);
    }

    /**
     * rect must be non-null. It grows to the union of all object rects and then gets padding sized
     * from the help_tap drawable. With a 100x80 tap icon and a union of (200,300,600,700), the
     * Drag step gives (100,180,700,780). Drag_Resize gives a tap-sized box on the bottom-right
     * corner, (550,660,650,740). Drag_Mode shrinks by a quarter icon, giving (225,320,575,680).
     */
    private RectF getAllObjRect(Activity activity, RectF rect, ArrayList<SpenObjectBase> objlist) {
        Size sizeF = ResourceUtil.getSizeDrawable(activity.getResources(), R.drawable.help_tap);
        for (int i = 0; i < objlist.size(); i++) {
            RectF r = objlist.get(i).getRect();
            if (rect.left > r.left) rect.left = r.left;
            if (rect.right < r.right) rect.right = r.right;
            if (rect.top > r.top) rect.top = r.top;
            if (rect.bottom < r.bottom) rect.bottom = r.bottom;
            // Lock or unlock object movement depending on the selection step
            if (helpPopup.getHelpStep() == HelpStep.SelectionMode_Drag_Resize) {
                objlist.get(i).setMovable(false);
            } else if (helpPopup.getHelpStep() == HelpStep.SelectionMode_Drag_Mode)
                objlist.get(i).setMovable(true);
        }
        if (getHelpMode() == HelpStep.SelectionMode_Drag) {
            rect.left -= sizeF.width;
            rect.right += sizeF.width;
            rect.top = rect.top - sizeF.height - (sizeF.height / 2);
            rect.bottom += sizeF.height;
        } else if (getHelpMode() == HelpStep.SelectionMode_Drag_Resize) {
            rect.left = rect.right - (sizeF.width / 2);
            rect.top = rect.bottom - (sizeF.height / 2);
            rect.right += (sizeF.width / 2);
            rect.bottom += (sizeF.height / 2);
        } else if (getHelpMode() == HelpStep.SelectionMode_Drag_Mode) {
            rect.left += (sizeF.width / 4);
            rect.right -= (sizeF.width / 4);
            rect.top += (sizeF.height / 4);
            rect.bottom -= (sizeF.height / 4);
        }
        return rect;
    }

    public int getRectWidth(Activity activity) {
        Size sizeF = ResourceUtil.getSizeDrawable(activity.getResources(), R.drawable.help_tap);
        // Requires a target view. The result goes negative when the view is narrower than two tap
        // icons.
        return helpPopup.getViewTarget().getWidth() - sizeF.width * 2;
    }

    /**
     * Returns a tap-icon-sized box in document coordinates. The text-box case needs at least one
     * object and insets 1.5 icons from its top-left corner. For a 1000x1500 document, Drag_Photo
     * puts the box at (600,900) and Drag_Video at (200,450), both using integer fifths.
     */
    private RectF onHelpModeDummyRect(Context aContext, Note mNote, HelpStep section) {
        ArrayList<SpenObjectBase> objlist = mNote.getCurrentPageDoc().getObjectList();
        RectF ret = new RectF();

        Resources res = aContext.getResources();

        int display_width = mNote.getCurrentNoteDoc().getWidth();
        int display_height = mNote.getCurrentNoteDoc().getHeight();

        Size sizeF = ResourceUtil.getSizeDrawable(res, R.drawable.help_tap);

        switch (section) {
            case UseTextMode_Insert_TextBox:
                ret = objlist.get(0).getRect();
                ret.left += sizeF.width * 1.5f;
                ret.right = ret.left + (sizeF.width);
                ret.top += sizeF.height * 1.5f;
                ret.bottom = ret.top + sizeF.height;
                break;
            case PictureVideo_Drag_Photo:
                ret.left = display_width - (display_width / 5) * 2;
                ret.right = ret.left + sizeF.width;
                ret.top = display_height - (display_height / 5) * 2;
                ret.bottom = ret.top + sizeF.height;
                break;
            case PictureVideo_Drag_Video:
                ret.left = display_width / 5;
                ret.right = ret.left + sizeF.width;
                ret.top = (display_height / 5) * 1.5f;
                ret.bottom = ret.top + sizeF.height;
                break;
            default:
                ret.left = display_width / 2;
                ret.right = display_width - ret.left - sizeF.width;
                ret.top = display_height - sizeF.height;
                ret.bottom = sizeF.height;
                break;
        }
        return ret;
    }

    public void show() {
        // In the Cancel step the first call shows the popup and arms the flag, and the next call
        // only clears it. So shows alternate between shown and skipped.
        if (helpPopup.getHelpStep() == HelpStep.Cancel) {
            if (mIsCancelCompleted) {
                mIsCancelCompleted = false;
                return;
            } else
                mIsCancelCompleted = true;
        }
        if (views == null)
            helpPopup.show();
        else
            helpPopup.show(views);
    }

    public void hide() {
        helpPopup.hide();
    }

    public boolean isShowing() {
        return helpPopup.isShowing();
    }

    /**
     * Never returns null; an unset step reads as Invalid.
     */
    public HelpStep getHelpMode() {
        HelpStep step = helpPopup.getHelpStep();
        if (step == null)
            step = HelpStep.Invalid;
        return step;
    }

    public void onConfigurationChanged() {
        helpPopup.onConfigurationChanged();
    }

    public void onResume() {
        // Hiding first makes show() lay the popup out afresh on resume.
        helpPopup.hide();
        helpPopup.show();
    }

    public void refreshLayout(View view) {
        // The new target must be set before refreshLayout so the popup lays out against it.
        helpPopup.setViewTarget(view);
        helpPopup.refreshLayout();
    }

    public void setTouchListener(HelperTouchListener listener) {
        helpPopup.setHelperTouchListener(listener);

    }

    public void finishedHelpMode() {
        helpPopup.finishedHelpMode();
    }

    public void setResultListener(HelpPopup.IResultListener aListener) {
        helpPopup.setResultListener(aListener);
    }

    /**
     * Touch callbacks handed to the popup through setTouchListener.
     */
    public interface HelperTouchListener {

        void onActionUp(MotionEvent event);

        void onActionDown(MotionEvent event);

        void onActionLongPress();

        void onActionMove(MotionEvent event);

        void onActionCancel(MotionEvent event);

        void onActionMultiTouch(MotionEvent event);

    }
}
