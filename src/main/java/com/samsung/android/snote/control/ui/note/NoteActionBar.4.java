/*
 * Connects the note screen's action-bar widgets to the open Note and its CanvasHelper.
 * registerListener installs click handlers on the mode and show-all buttons, and listeners on the
 * Note, its CanvasHelper and the insert fragment. Canvas events such as pen and text changes,
 * zoom, flicks, replay, clear-all and drag-and-drop then flow back through these listeners into
 * the toolbar, navigation bar, panning bar and page index views. The fields hold the views and
 * helpers that the listeners share. Dropped clip items are handled later on mDropInsertHandler,
 * which turns them into text boxes, images or videos on the current page.
 */
package com.samsung.android.snote.control.ui.note;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.view.DragEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.PageIndexManager;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec;
import com.samsung.android.snote.control.core.note.canvas.CanvasHelper;
import com.samsung.android.snote.control.core.note.canvas.CanvasHelperListener;
import com.samsung.android.snote.control.core.object.ObjectConfigSpec;
import com.samsung.android.snote.control.core.object.ObjectManager;
import com.samsung.android.snote.control.core.object.ObjectUtil;
import com.samsung.android.snote.control.ui.note.actionbar.PageIndexView;
import com.samsung.android.snote.control.ui.object.ObjectInsertFragment;
import com.samsung.android.snote.control.ui.voicememo.VoiceMemoFragment;
import com.samsung.android.snote.view.note.actionbar.NavigationBarView;
import com.samsung.android.snote.view.note.actionbar.PanningBarView;
import com.samsung.android.snote.view.note.actionbar.ToolBarView;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

public class NoteActionBar {
  /**
   * Save modes handed to the save routines. Within this code only SAVE_VIEW_MODE is passed, when
   * the mode button leaves edit mode.
   */
  public enum NoteSaveMode {
    SAVE_MODE_NONE,
    SAVE_VIEW_MODE,
    SAVE_EXIT_MODE,
    ONLY_SAVE_MODE,
    SAVE_AS_MODE,
    AUTO_SAVE_MODE,
    EMERGENCY_MODE,
  }

  private ImageButton mButtonMode;
  private Button mShowAllBtn;

  /**
   * Last zoom ratio shown to the user, as a fraction where 1.0 means 100%. onZoom compares each
   * new ratio against it, so a first zoom event of exactly 1.0 changes nothing on screen.
   */
  private float mZoomPercentage = 1.0f;
  private TextView mZoomPecent;
  private Animation mZoomTextHideAni;
  private Activity mActivity;
  private ObjectInsertFragment mInsertFragment;
  private VoiceMemoFragment mVoiceMemo;
  private ObjectManager mObjectManager;
  private PageIndexManager mPageIndexManager;
  /**
   * Guide-line coordinate size, rewritten on every post-draw pass outside view mode. The grid is
   * drawn only while it is positive.
   */
  private float mInterval;
  private SharedPreferences mSharePreference;
  private PageIndexView mPageIndexView;
  private PanningBarView mPanningBarView;
  /**
   * Cleared whenever the mode button leaves edit mode, whether or not the save that follows
   * succeeds.
   */
  private boolean mIsOpendedWithConvert;
  private NavigationBarView mNaviBarView;
  private Note mNote;
  private ToolBarView mToolBarView;
  /**
   * Reset to false each time the zoom pad stops.
   */
  private boolean isShowAll;

  /**
   * Optional receiver for pen changes: style changes go out as message what 1 and size changes as
   * what 3. While it is null, nothing is sent.
   */
  private Handler mSmpsHandler;

  /**
   * Receives the work of each accepted drop, so onDrag can return before any file is read or any
   * bitmap is decoded.
   */
  private final Handler mDropInsertHandler;

  /**
   * History controller listener.
   */
  private final Note.onPageHistoryListener mHistoryListener;

  // NavigationBar button interface
  NavigationBarView.NavigationBarInterface navigationInterface;

  /**
   * Installs every listener this class relies on. mButtonMode, mShowAllBtn, mNote with its
   * CanvasHelper, and mInsertFragment are used directly, so they must be set before this runs. The
   * screen update at the end comes only after all handlers are in place.
   */
  private void registerListener() {

    // Click event handling
    mButtonMode.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        // The button toggles between view and edit. In view mode it closes the insert panel, stops
        // any replay in state 1 or 2, and switches to edit. If the mode that results is text, a
        // text box is inserted or focused at once.
        if (mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
          mButtonMode.setContentDescription("");

          if (mInsertFragment != null) {
            mInsertFragment.forceClosePanel();
          }

          if (mNote.getReplayState() == 1 || mNote.getReplayState() == 2) {
            mNote.getCanvasHelper().stopReplay();
            mNaviBarView.setViewSketchActivate(false);
          }
          // The text-mode check below reads the mode again after this switch, so it sees the mode
          // that setCanvasEditMode chose and not view mode.
          setCanvasEditMode();
          if (mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_TEXT) {
            insertOrFocusTextbox();
          }
        } else {
          mButtonMode.setContentDescription("");

          // Leaving edit mode tears down sketch recording, the object panel and the options first,
          // so that none stays open over the view-mode canvas.
          hideSketchRecording();
          closeObjectPanel();
          closeOption();

          // The zoom pad is stopped here only when the canvas reports it cannot zoom.
          if (!mNote.getCanvasHelper().isZoomable()) {
            mNote.getCanvasHelper().stopZoomPad();
          }

          // A note that has never been saved needs a name and location, so it gets the save
          // dialog, seeded with the current path and file name. An existing note saves any voice
          // recording in progress and then saves the document directly.
          if (mNote.isNoteNewlyCreated()) {
            showNewSaveDialog(NoteSaveMode.SAVE_VIEW_MODE, mNote.getCurrentNoteFilePath(),
                    mNote.getCurrentNoteFileName());
          } else {
            mVoiceMemo.saveVoiceRecording();
            onNoteDocSave(NoteSaveMode.SAVE_VIEW_MODE);
          }

          mIsOpendedWithConvert = false;
        }
      }
    });

    mShowAllBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        // With the zoom pad on, the button shows the navigation again. Otherwise it only hides
        // itself.
        if (mNote != null && mNote.getCanvasHelper().getSpenView().isZoomPadEnabled()) {
          SetHideShowNavigation(true);
        } else {
          showBtnHide();
        }
      }
    });

    // The history listener is attached here once and attached again on every page change by
    // onChangedPage below.
    mNote.setOnPageHistoryListener(mHistoryListener);

    mNote.setOnUpdateListener(new Note.onUpdateListener() {

      @Override
      public void onChangedPage(int currentPage, String pageId) {
        // Re-attaches the history listener for the new page before the history buttons are
        // refreshed a few lines down.
        if (mNote != null) {
          mNote.setOnPageHistoryListener(mHistoryListener);
        }

        if (mVoiceMemo != null) {
          mVoiceMemo.onChangedPage(currentPage, pageId);
        }

        // On a page change, the page count, the undo history, the object panel and the page index
        // all follow the new page. The page index info is loaded last.
        hideSketchRecording();
        updatePageCount();
        updateHistory();
        closeObjectPanel();

        loadPageIndexInfo();
      }

      @Override
      public void onChangedPageHistory() {
      }

    });

    mNote.getCanvasHelper().setCanvasHelperPenDetachListener(
            new CanvasHelperListener.CanvasHelperPenDetachListener() {

              @Override
              public void onDetached(boolean bDetached) {
                // Returns early when the pen is detached, and also while the "note_first_start"
                // preference is true (it reads as true when absent). So the lines below run only
                // when the pen is re-inserted after the first start, and setPenOnly then always
                // receives true.
                if (bDetached || mSharePreference.getBoolean("note_first_start", true)) {
                  return;
                }

                mNote.getCanvasHelper().setPenOnly(bDetached ? false : true);
                // The navigation bar shows pen-only mode only outside view mode. The canvas
                // setting above is changed in every mode.
                if (mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
                  mNaviBarView.updatePenMode(mNote.getCanvasHelper().getPenOnly());
                }
              }

            });

    mNote.getCanvasHelper().setCanvasHelperPenChangeListener(
            new CanvasHelperListener.CanvasHelperPenChangeListener() {

              @Override
              public void onChangedPenStyle(String style) {
                // The toolbar shows the new style first. The same style string is then passed on
                // to mSmpsHandler when one is set.
                mToolBarView.changeCurrentPenStyle(style);

                if (mSmpsHandler != null) {
                  Message msg = Message.obtain();
                  msg.what = 1;
                  msg.obj = style;
                  mSmpsHandler.sendMessage(msg);
                }
              }

              @Override
              public void onChangedPenColor(int color) {
                mToolBarView.changeButtonColor(color, ToolBarView.ToolMode.DRAW);
              }

              @Override
              public void onChangedPenSize(float size) {
                // The size travels as a boxed Float in msg.obj, with what set to 3 so the receiver
                // can tell it apart from style messages.
                if (mSmpsHandler != null) {
                  Message msg = Message.obtain();
                  msg.what = 3;
                  msg.obj = size;
                  mSmpsHandler.sendMessage(msg);
                }
              }

              @Override
              public void changePenModeForced() {
                mToolBarView.changeToolbarMode(ToolBarView.ToolMode.DRAW);
              }
            });

    mNote.getCanvasHelper().setCanvasHelperTextChangeListener(new CanvasHelperListener.CanvasHelperTextChangeListener() {

      @Override
      public void onChanged(int color) {
        mToolBarView.changeButtonColor(color, ToolBarView.ToolMode.TEXT);
      }

      @Override
      public int getCurrentTextButtonColor() {
        // Gives -1 when no toolbar exists, so callers get a fixed value instead of a null
        // dereference.
        return null != mToolBarView ? mToolBarView.getCurrentTextButtonColor() : -1;
      }

      @Override
      public boolean onSelectionChange(int start, int end) {
        // Selection changes in a text box are left to the insert fragment to decide.
        return mInsertFragment.onSelectionChange(start, end);
      }

      @Override
      public void onMoreButtonDown(String text) {
        // The text is stored before the confirm dialog opens, so the dialog works on the text from
        // this press.
        setObjectText(text);
        showConfirmDialog(20);
      }

      @Override
      public void onFocusChanged(boolean hasFocus) {
        InputMethodManager mImm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // The keypad is shown or hidden only when the input method reports a non-zero accessory
        // keyboard state and the canvas is not in view mode.
        if (mImm != null && mImm.isAccessoryKeyboardState() != 0) {
          if (mNote != null && mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
            showHideKeypadOnTextMode(hasFocus);
          }
        }
      }
    });

    mNote.getCanvasHelper().setCanvasHelperSelectionChangeListener(
            new CanvasHelperListener.CanvasHelperSelectionChangeListener() {

              @Override
              public void onChanged(int type) {
                mToolBarView.changeCurrentTypeImage(type, ToolBarView.ToolMode.SELECT);
              }
            });

    mNote.getCanvasHelper().setCanvasHelperZoomListener(new CanvasHelperListener.CanvasHelperZoomListener() {

      @Override
      public void onZoom(float x, float y, float percent) {
        // While a stroke frame is playing, zoom events are ignored completely, and mZoomPercentage
        // keeps its old value.
        if (mObjectManager != null && mObjectManager.isPlayStrokeFrame()) {
          return;
        }

        // Reacts only to a real change. For example, a ratio of 1.5 shows "150%". The int cast
        // truncates, so 0.999 shows "99%".
        if (percent != mZoomPercentage) {
          mZoomPercentage = percent;

          // When the label is hidden, making it GONE and then VISIBLE on the UI thread brings it
          // back. The text and animation below are set on the calling thread.
          if (mZoomPecent.getVisibility() != View.VISIBLE) {
            mActivity.runOnUiThread(new Runnable() {

              @Override
              public void run() {
                mZoomPecent.setVisibility(View.GONE);
                mZoomPecent.setVisibility(View.VISIBLE);
              }
            });

          }
          mZoomPecent.setText((int) (mZoomPercentage * 100) + "%");
          // Restarting the hide animation on each change keeps the label up while zooming goes on,
          // and the panning bar is shown with it.
          mZoomPecent.startAnimation(mZoomTextHideAni);
          showPanningBarView();
        }
      }
    });

    // Zoom Pad Listener
    mNote.getCanvasHelper().setCanvasHelperZoomPadListener(new CanvasHelperListener.CanvasHelperZoomPadListener() {

      @Override
      public void onStop() {
        // Once the zoom pad stops, show-all is no longer active.
        isShowAll = false;

        // With the tools hidden, only the frame buffer is refreshed. Otherwise the show-all button
        // is toggled, the navigation layout is hidden, and the panning bar is redrawn before the
        // refresh.
        if (getToolHide()) {
          mNote.getCanvasHelper().updateScreenFrameBuffer();
        } else {

          // A visible show-all button is hidden. A hidden one is brought back through setShowAll.
          if (mShowAllBtn.getVisibility() == View.VISIBLE) {
            showBtnHide();
          } else {
            setShowAll();
          }

          mNaviBarView.setLayoutShow(false);
          mPanningBarView.panningBarDraw();

          mNote.getCanvasHelper().updateScreenFrameBuffer();
        }
      }
    });

    mNote.getCanvasHelper().setCanvasHelperSettingViewInterfaceListener(
            new CanvasHelperListener.CanvasHelperSettingViewListener() {

              @Override
              public void setObjectContextMenu(boolean show) {
                // Context menu visibility goes to the object manager only when one exists.
                if (mObjectManager != null) {
                  mObjectManager.setVisibleContextMenu(show);
                }

              }
            });

    mNote.getCanvasHelper().setCanvasHelperDrawListener(new CanvasHelperListener.CanvasHelperDrawListener() {

      @Override
      public void onPostDraw(Canvas canvas, float canvasWidth, float canvasHeight, float contentOffSet,
              float pageOffSetx, float pageOffSety, RectF invalRect) {

        // The grid is drawn only outside view mode, only when the guide-line size is positive, and
        // only while the canvas can zoom.
        if (mNote != null && mNote.getCanvasHelper() != null
                && mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
          mInterval = mNote.getGuideLineHelper().getCoordinateSize();

          if (mInterval > 0 && mNote.getCanvasHelper().isZoomable()) {
            showGrid(canvas, canvasWidth, canvasHeight, contentOffSet, invalRect);
          }
        }

        // The page index overlay is drawn in every view-mode pass. In the other modes it is drawn
        // only while the tools are not hidden.
        if (mPageIndexView != null) {
          float mCanvasWidth = mNote.getCanvasHelper().getWidth();
          float mCanvasHeight = mNote.getCanvasHelper().getHeight();

          float mCurrentPageHeight = mNote.getCurrentPageHeight();
          float mCurrentPageWidth = mNote.getCurrentPageWidth();

          if (mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {

            if (!getToolHide()) {
              mPageIndexView.showResizeIndexView(contentOffSet, mCanvasWidth, mCanvasHeight, mCurrentPageHeight,
                      mCurrentPageWidth, canvas, mPageIndexManager);
            }
          } else {
            mPageIndexView.showResizeIndexView(contentOffSet, mCanvasWidth, mCanvasHeight, mCurrentPageHeight,
                    mCurrentPageWidth, canvas, mPageIndexManager);
          }
        }
      }
    });

    // Flick direction 0 moves to the previous page, 1 to the next page.
    mNote.getCanvasHelper().setCanvasHelperFlickListener(new CanvasHelperListener.CanvasHelperFlickListener() {

      @Override
      public boolean onFlick(int direction) {
        // Returns true when the flick turned the page and false otherwise.
        boolean flag = true;

        // The fit-to-screen ratio is read on every flick. A backward flick turns the page only
        // when the canvas is zoomed no further than this ratio: with a fit ratio of 1.0, a zoom of
        // 1.5 blocks it.
        float naturalZoomRatio = getScreenFitRatio();

        if (direction == 0) {
          // Going back also needs a page before the current one. After the move, the page
          // navigation buttons are disabled.
          if (mNote.getCurrentPageIndex() > 0 && mNote.getCanvasHelper().getZoomRatio() <= naturalZoomRatio) {
            navigationInterface.noteMovePrev();
            mNaviBarView.disablePageNaviButton();

            return flag;
          }
        } else if (direction == 1) {
          // A forward flick always asks for the next page, whatever the zoom.
          navigationInterface.noteMoveNext();

          return flag;
        }

        // Direction 0 when blocked, and any direction other than 0 or 1, end here and report the
        // flick as not handled.
        return !flag;
      }
    });

    mNote.getCanvasHelper().setCanvasHelperReplayListener(new CanvasHelperListener.CanvasHelperReplayListener() {
      @Override
      public void onProgressChanged(int startFrame, int endFrame) {
      }

      @Override
      public void onStop() {
        // The sketch button is switched off only when the replay stops in view mode.
        if (mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
          mNaviBarView.setViewSketchActivate(false);
        }
      }

      @Override
      public void onCompleted() {
        // stopReplay is run through runOnUiThread, so it reaches the views on the UI thread
        // whichever thread reports completion.
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            stopReplay();
          }
        });
      }
    });

    mNote.getCanvasHelper().setCanvasHelperDragListener(new CanvasHelperListener.CanvasHelperDragListener() {
      @Override
      @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
      public boolean onDrag(View v, final DragEvent event) {
        // Returning true for ACTION_DRAG_STARTED is what keeps this view receiving the rest of the
        // drag. Every other action except an accepted drop returns false.
        switch (event.getAction()) {
          case DragEvent.ACTION_DRAG_STARTED:
            return true;
          case DragEvent.ACTION_DRAG_ENTERED:
            break;
          case DragEvent.ACTION_DRAG_LOCATION:
            break;
          case DragEvent.ACTION_DRAG_EXITED:
            break;
          case DragEvent.ACTION_DRAG_ENDED:
            break;
          case DragEvent.ACTION_DROP:
            // Drops are taken only outside view mode, and only when they carry clip data.
            if (mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
              final ClipData clipData = event.getClipData();
              if (null != clipData) {
                final ClipDescription clipDes = event.getClipDescription();
                final CharSequence ClipLabel = clipDes.getLabel();
                // A drop whose clip label equals "com.android.email.MESSAGE_LIST_ITEMS" is
                // declined before any work is posted.
                if (ClipLabel != null && ClipLabel.equals("com.android.email.MESSAGE_LIST_ITEMS")) {
                  return false;
                }

                // All parsing and insertion is deferred to mDropInsertHandler. The final event and
                // clipData are captured for later use.
                mDropInsertHandler.post(new Runnable() {
                  @Override
                  public void run() {
                    boolean dragTextResult = true;
                    boolean dragObjectResult = true;
                    // The drop point is the base position for images and videos. Each image or uri
                    // video inserted moves it one zoomed gap down and to the right.
                    int dragPosX = (int) event.getX();
                    int dragPosY = (int) event.getY();
                    // A single invalid-format toast is created on first need and shown again for
                    // each later bad item.
                    Toast mToast = null;
                    int mMaxNumberOfItems = 10;

                    // At most 10 items are processed. A drop of 14 handles the first 10 and shows
                    // the warning toast after the loop.
                    int mDroppedItemCount = clipData.getItemCount() > mMaxNumberOfItems ? mMaxNumberOfItems : clipData
                            .getItemCount();
                    for (int i = 0; i < mDroppedItemCount; i++) {
                      ClipData.Item item = clipData.getItemAt(i);

                      // Each item is classed by the first field present, in this order: HTML text,
                      // intent, plain text, uri. An item with both HTML and plain text follows the
                      // HTML path.
                      if (item.getHtmlText() != null) {
                        // After one text insertion fails, every later text item is skipped. Images
                        // and videos are tracked apart through dragObjectResult.
                        if (!dragTextResult) {
                          continue;
                        }

                        String htmlTextResult = item.getHtmlText();
                        // Matches of regex2 are removed before the HTML is parsed. Only the plain
                        // text from Html.fromHtml goes into the box.
                        htmlTextResult = htmlTextResult.replaceAll(regex2, "");
                        CharSequence htmlText = Html.fromHtml(htmlTextResult);
                        SpenObjectTextBox mTextObject = new SpenObjectTextBox();
                        mTextObject.setText(htmlText.toString());

                        // Dropped text boxes take their size and position from resource
                        // dimensions, not from the drop point.
                        float defaultWidth = getActivity().getResources().getDimension(
                                R.dimen.insert_object_textbox_blank_default_width);
                        float defaultHeight = getActivity().getResources().getDimension(
                                R.dimen.insert_object_textbox_blank_default_height);
                        float defaultEndX = getActivity().getResources().getDimension(
                                R.dimen.insert_object_textbox_blank_default_left);
                        float defaultEndY = getActivity().getResources().getDimension(
                                R.dimen.insert_object_textbox_blank_default_top);
                        dragTextResult = mObjectManager.dragNdropText(mTextObject, defaultEndX, defaultEndY,
                                defaultWidth, defaultHeight);
                      } else if (item.getIntent() != null) {
                        Intent intent = item.getIntent();
                        Uri uri = null;
                        Bitmap bitmap = null;
                        String filePath = null;
                        String param = null;
                        String intentType = intent.getType();

                        // For image MIME types, only the EXTRA_STREAM uri is taken, and the shared
                        // image path below handles it. Any other type, or a missing extras bundle,
                        // leaves uri null.
                        if (intentType != null && intentType.startsWith("image/", 0) && intent.getExtras() != null) {
                          uri = (Uri) intent.getExtras().get(Intent.EXTRA_STREAM);
                        } else if (intentType != null && intentType.startsWith("text/plain", 0)
                                && intent.getExtras() != null) {
                          if (!dragTextResult) {
                            continue;
                          }

                          // Plain-text intents put EXTRA_TEXT into a text box with the same
                          // default dimensions as dropped HTML.
                          String htmlTextResult = (String) intent.getExtras().get(Intent.EXTRA_TEXT);

                          SpenObjectTextBox mTextObject = new SpenObjectTextBox();
                          mTextObject.setText(htmlTextResult.toString());

                          float defaultWidth = getActivity().getResources().getDimension(
                                  R.dimen.insert_object_textbox_blank_default_width);
                          float defaultHeight = getActivity().getResources().getDimension(
                                  R.dimen.insert_object_textbox_blank_default_height);
                          float defaultEndX = getActivity().getResources().getDimension(
                                  R.dimen.insert_object_textbox_blank_default_left);
                          float defaultEndY = getActivity().getResources().getDimension(
                                  R.dimen.insert_object_textbox_blank_default_top);
                          dragTextResult = mObjectManager.dragNdropText(mTextObject, defaultEndX, defaultEndY,
                                  defaultWidth, defaultHeight);
                          // Skips the image handling below, which applies only to image intents.
                          continue;
                        } else if (intentType != null && intentType.startsWith("video/", 0) && intent.getExtras() != null) {
                          if (!dragObjectResult) {
                            continue;
                          }

                          // Intent videos go in at the current drop point. Unlike the uri path,
                          // they do not advance the position or shift for several items.
                          uri = (Uri) intent.getExtras().get(Intent.EXTRA_STREAM);
                          dragObjectResult = mInsertFragment.insertVideo(uri, new Point(dragPosX, dragPosY));

                          continue;
                        }

                        // An intent that yielded no uri counts as an unsupported format.
                        if (uri == null) {
                          if (mToast == null) {
                            mToast = Toast.makeText(mActivity, R.string.string_invalid_file_format, Toast.LENGTH_SHORT);
                          }
                          mToast.show();

                          continue;
                        }

                        filePath = ObjectUtil.getRealPathFromURI(mActivity, uri);
                        if (filePath != null) {
                          // The extension is everything after the last dot, lowercased:
                          // "/a/photo.JPG" gives "jpg". A path with no dot yields the whole path,
                          // which then fails the check below.
                          param = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());
                          param = param.toLowerCase(Locale.getDefault());
                        }

                        // Only jpg, jpeg, png, bmp and gif pass. Anything else, or a path that
                        // cannot be resolved, shows the invalid-format toast and moves to the next
                        // item.
                        if (filePath == null || param == null
                                || !(param.equalsIgnoreCase("jpg") || param.equalsIgnoreCase("jpeg")
                                        || param.equalsIgnoreCase("png") || param.equalsIgnoreCase("bmp") || param
                                        .equalsIgnoreCase("gif"))) {
                          if (mToast == null) {
                            mToast = Toast.makeText(mActivity, R.string.string_invalid_file_format, Toast.LENGTH_SHORT);
                          }
                          mToast.show();

                          continue;
                        }

                        // Once getObjectList(4) on the current page holds 100 entries, the toast
                        // is shown and break ends the whole loop, so no later items are handled.
                        int curWindows = mNote.getCurrentPageDoc().getObjectList(4).size();
                        final int actionBarMaxImageCount = 100;
                        if (curWindows >= actionBarMaxImageCount) {
                          Toast
                                  .makeText(
                                          SNote.getInstance(),
                                          SNote.getInstance().getString(
                                                  R.string.string_maximum_number_of_objects_hpd_reached,
                                                  actionBarMaxImageCount), Toast.LENGTH_SHORT).show();
                          break;
                        }

                        if (!dragObjectResult) {
                          continue;
                        }

                        // Paths that start with "http" are loaded through MediaStore from the uri.
                        // If that throws, the trace is printed, bitmap stays null, and the item is
                        // skipped without a toast.
                        if (filePath.indexOf("http") == 0) {
                          try {
                            bitmap = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), uri);
                          } catch (FileNotFoundException e1) {
                            e1.printStackTrace();
                          } catch (IOException e2) {
                            e2.printStackTrace();
                          }
                        } else {
                          if (!ObjectUtil.isValidImagePath(filePath)) {
                            // An invalid local path ends the whole loop through break, not just
                            // this item.
                            break;
                          }

                          bitmap = ObjectUtil.getResizedImageFromFilePath(filePath);
                          if (bitmap != null) {
                            bitmap = ObjectUtil.checkRotate(filePath, bitmap);
                          }
                        }

                        if (bitmap != null) {
                          float mMultipleImagesInterval = 0;
                          // Only on the first item of a multi-item drop: if the diagonal run would
                          // pass the page's right edge, the start moves left by the full run. With
                          // 3 items, a gap of 20, page width 1000 and x 970, the run of 40 exceeds
                          // 30, so images land at x 930, 950 and 970.
                          if (mDroppedItemCount > 1 && i == 0
                                  && (mDroppedItemCount - 1) * ObjectUtil.getZoomedGap() > mNote.getCurrentPageWidth()
                                          - dragPosX) {
                            mMultipleImagesInterval = (mDroppedItemCount - 1) * ObjectUtil.getZoomedGap();
                          }

                          dragPosX = (int) (dragPosX - mMultipleImagesInterval);
                          dragObjectResult = mObjectManager.insertImage(filePath, bitmap,
                                  ObjectConfigSpec.ObjectType.TYPE_IMAGE_BASIC, new Point(dragPosX, dragPosY));
                          // The offset advances after each decoded image, even when insertImage
                          // reports failure.
                          dragPosX += ObjectUtil.getZoomedGap();
                          dragPosY += ObjectUtil.getZoomedGap();

                        }
                      } else if (item.getText() != null) {
                        if (!dragTextResult) {
                          continue;
                        }

                        CharSequence text = item.getText();
                        SpenObjectTextBox mTextObject = new SpenObjectTextBox();
                        mTextObject.setText(text.toString());

                        float defaultWidth = getActivity().getResources().getDimension(
                                R.dimen.insert_object_textbox_blank_default_width);
                        float defaultHeight = getActivity().getResources().getDimension(
                                R.dimen.insert_object_textbox_blank_default_height);
                        float defaultEndX = getActivity().getResources().getDimension(
                                R.dimen.insert_object_textbox_blank_default_left);
                        float defaultEndY = getActivity().getResources().getDimension(
                                R.dimen.insert_object_textbox_blank_default_top);
                        dragTextResult = mObjectManager.dragNdropText(mTextObject, defaultEndX, defaultEndY,
                                defaultWidth, defaultHeight);
                      } else if (item.getUri() != null) {
                        // Bare uris are sorted by file extension: image types are inserted as
                        // pictures, the listed video types as videos, and everything else gets the
                        // invalid-format toast.
                        Uri uri = item.getUri();
                        Bitmap bitmap = null;
                        String filePath = ObjectUtil.getRealPathFromURI(mActivity, uri);
                        String param = null;
                        if (filePath != null) {
                          param = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());
                          param = param.toLowerCase(Locale.getDefault());
                        }

                        if (filePath != null && param != null
                                && (param.equalsIgnoreCase("jpg") || param.equalsIgnoreCase("jpeg")
                                        || param.equalsIgnoreCase("png") || param.equalsIgnoreCase("bmp") || param
                                        .equalsIgnoreCase("gif"))) {

                          int curWindows = mNote.getCurrentPageDoc().getObjectList(4).size();
                          final int actionBarMaxImageCount = 100;
                          if (curWindows >= actionBarMaxImageCount) {
                            Toast
                                    .makeText(
                                            SNote.getInstance(),
                                            SNote.getInstance().getString(
                                                    R.string.string_maximum_number_of_objects_hpd_reached,
                                                    actionBarMaxImageCount), Toast.LENGTH_SHORT).show();
                            // Hitting the 100 cap here also ends the whole loop.
                            break;
                          }

                          if (!dragObjectResult) {
                            continue;
                          }

                          if (filePath.indexOf("http") == 0) {
                            try {
                              bitmap = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), uri);
                            } catch (FileNotFoundException e1) {
                              e1.printStackTrace();
                            } catch (IOException e2) {
                              e2.printStackTrace();
                            }
                          } else {
                            if (!ObjectUtil.isValidImagePath(filePath)) {
                              // As on the intent path, an invalid local path stops every remaining
                              // item.
                              break;
                            }

                            bitmap = ObjectUtil.getResizedImageFromFilePath(filePath);
                            if (bitmap != null) {
                              bitmap = ObjectUtil.checkRotate(filePath, bitmap);
                            }

                          }

                          if (bitmap != null) {
                            float mMultipleImagesInterval = 0;
                            if (mDroppedItemCount > 1 && i == 0
                                    && (mDroppedItemCount - 1) * ObjectUtil.getZoomedGap() > mNote.getCurrentPageWidth()
                                            - dragPosX) {
                              mMultipleImagesInterval = (mDroppedItemCount - 1) * ObjectUtil.getZoomedGap();
                            }

                            dragPosX = (int) (dragPosX - mMultipleImagesInterval);
                            dragObjectResult = mObjectManager.insertImage(filePath, bitmap,
                                    ObjectConfigSpec.ObjectType.TYPE_IMAGE_BASIC, new Point(dragPosX, dragPosY));
                            dragPosX += ObjectUtil.getZoomedGap();
                            dragPosY += ObjectUtil.getZoomedGap();

                          }
                        } else if (filePath != null && param != null
                                && (param.equalsIgnoreCase("avi") || param.equalsIgnoreCase("mp4")
                                        || param.equalsIgnoreCase("3gp") || param.equalsIgnoreCase("wmv")
                                        || param.equalsIgnoreCase("mpeg") || param.equalsIgnoreCase("mpg"))) {

                          // Videos stop being inserted once an object insertion has failed.
                          if (!dragObjectResult) {
                            continue;
                          }

                          // Videos use the same left shift as images: (count - 1) times the zoomed
                          // gap, applied on the first item only when that run would pass the page
                          // width.
                          float mMultipleVideosInterval = 0;
                          if (mDroppedItemCount > 1 && i == 0
                                  && (mDroppedItemCount - 1) * ObjectUtil.getZoomedGap() > mNote.getCurrentPageWidth()
                                          - dragPosX) {
                            mMultipleVideosInterval = (mDroppedItemCount - 1) * ObjectUtil.getZoomedGap();
                          }

                          dragPosX = (int) (dragPosX - mMultipleVideosInterval);
                          dragObjectResult = mInsertFragment.insertVideo(uri, new Point(dragPosX, dragPosY));
                          dragPosX += ObjectUtil.getZoomedGap();
                          dragPosY += ObjectUtil.getZoomedGap();
                        } else {
                          // The same toast object is reused, so several bad items do not stack up
                          // new toasts.
                          if (mToast == null) {
                            mToast = Toast.makeText(mActivity, R.string.string_invalid_file_format, Toast.LENGTH_SHORT);
                          }
                          mToast.show();
                        }
                      }
                    }

                    // Tells the user that only the first 10 items were inserted. The limit fills
                    // both placeholders of the message.
                    if (clipData.getItemCount() > mMaxNumberOfItems) {
                      String message;
                      message = String
                              .format(
                                      mActivity
                                              .getString(R.string.string_maximum_number_of_items_pd_exceeded_only_first_pd_will_be_inserted),
                                      mMaxNumberOfItems, mMaxNumberOfItems);
                      Toast toast = Toast.makeText(mActivity, message, Toast.LENGTH_LONG);
                      toast.show();
                    }
                  }
                });
                // The drop is reported as accepted as soon as the work is posted. Insertion
                // results never affect this value.
                return true;
              } else {
                break;
              }
            }
            // Reached when the canvas is in view mode or the drop has no clip data. The drop is
            // then declined through the final return.
            break;
          default:
            Log.e("NoteActionBar", "unknown type of drag action");
            break;
        }

        return false;
      }
    });

    mNote.getCanvasHelper().setCanvasHelperClearAllListener(new CanvasHelperListener.CanvasHelperClearAllListener() {

      @Override
      public void onClearedAll() {
        // The current page is cleared only when the note is initialized. The voice memo is told
        // about the clear either way.
        if (mNote != null) {
          if (mNote.isInitialized()) {
            mNote.clearAllCurrentPage();
          }
        }

        if (mVoiceMemo != null) {
          mVoiceMemo.onClearedAll();
        }

        // The toolbar returns to the input mode that was active before. Only pen and text are
        // mapped, and any other previous mode leaves the toolbar as it is.
        CanvasConfigSpec.CanvasMode mode = mNote.getCanvasHelper().getPreviousInputCanvasMode();
        if (mode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_PEN) {
          mToolBarView.changeToolbarMode(ToolBarView.ToolMode.DRAW);
        } else if (mode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_TEXT) {
          mToolBarView.changeToolbarMode(ToolBarView.ToolMode.TEXT);
        }

        // The sketch recording button is enabled again after the page has been cleared.
        sketchRecordingEnableBtn();
      }
    });

    mNote.getCanvasHelper().setDockingToolListener(new CanvasHelper.DockingToolListener() {
      @Override
      public void onChangeMode(final CanvasConfigSpec.CanvasMode mode) {
        // The toolbar follows a docking tool only when the mode actually differs. Pen, text,
        // stroke remover and select map to DRAW, TEXT, ERASE and SELECT, and any other mode is
        // ignored.
        if (mNote.getCanvasHelper().getCanvasMode() != mode) {
          if (mode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_PEN) {
            mToolBarView.changeToolbarMode(ToolBarView.ToolMode.DRAW);
          } else if (mode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_TEXT) {
            mToolBarView.changeToolbarMode(ToolBarView.ToolMode.TEXT);
          } else if (mode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_STROKE_REMOVER) {
            mToolBarView.changeToolbarMode(ToolBarView.ToolMode.ERASE);
          } else if (mode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_SELECT) {
            mToolBarView.changeToolbarMode(ToolBarView.ToolMode.SELECT);
          }
        }
      }
    });

    mInsertFragment.setInsertFragmentInterface(new ObjectInsertFragment.InsertFragmentInterface() {

      @Override
      public void onChangeToolbarMode(final CanvasConfigSpec.CanvasMode mode) {
        // The same mode-to-toolbar mapping as the docking listener, used when the insert fragment
        // asks for a mode change.
        if (mNote.getCanvasHelper().getCanvasMode() != mode) {
          if (mode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_PEN) {
            mToolBarView.changeToolbarMode(ToolBarView.ToolMode.DRAW);
          } else if (mode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_TEXT) {
            mToolBarView.changeToolbarMode(ToolBarView.ToolMode.TEXT);
          } else if (mode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_STROKE_REMOVER) {
            mToolBarView.changeToolbarMode(ToolBarView.ToolMode.ERASE);
          } else if (mode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_SELECT) {
            mToolBarView.changeToolbarMode(ToolBarView.ToolMode.SELECT);
          }
        }
      }

      @Override
      public void onToggleVoiceMemo() {
        // Voice recording is toggled only when none is in progress. The voice icon is updated
        // first, with the flags true, true, false.
        if (!mVoiceMemo.getVoiceInterface().isRecording()) {
          mNaviBarView.setVoiceIcon(true, true, false);
          navigationInterface.noteToggleVoice();
        }
      }

      @Override
      public void hideEditPagePreview() {
        hideNoteEditPagePreView();
      }

      @Override
      public void onChangeSorRunStatus(boolean bEnable) {
        // Enabling rebuilds the history buttons from the note's state. Disabling passes false for
        // both history flags.
        if (bEnable) {
          updateHistory();
        } else {
          mToolBarView.updateHistory(bEnable, bEnable);
        }
      }

      @Override
      public boolean isVisibleOtherBtn() {
        // True only when both the zoom pad button and the voice button are visible.
        return mNaviBarView.isVisibleZoomPadBtn() && mNaviBarView.isVisibleVoiceBtn();
      }
    });

    // The screen update is requested last, after every listener above has been installed.
    mNote.getCanvasHelper().updateScreen();

  }

}
