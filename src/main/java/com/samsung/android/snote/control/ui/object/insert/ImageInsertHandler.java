/*
 * Drives batch insertion one item per message, leaving the looper free between items. Message 10
 * inserts bitmap arg1 and message 11 a video; each then posts 20, which advances the progress
 * dialog and schedules the next 10 or 11 after 70 ms until maxProgress, where the batch lists are
 * cleared. Message 12 inserts snap note segments and chains itself directly. Every step checks
 * editor.segmentProgressActive, which the cancel listeners set, and releases resources instead of
 * posting further work.
 */
package com.samsung.android.snote.control.ui.object.insert;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.ui.object.popup.ContouringFragment;
import com.samsung.android.snote.control.ui.object.popup.RecognitionMode;

import java.lang.ref.WeakReference;

/**
 * Handler for processing image insert operations. Handles
 * sequential insertion of images, videos and snap note segments.
 */
public final class ImageInsertHandler extends Handler {
    /**
     * The reference is weak, so pending messages do not keep the editor alive; once the editor is
     * collected, messages are ignored.
     */
    private final WeakReference<ExternalDataInserter> editorRef;

    /**
     * Creates an ImageInsertHandler bound to the given ExternalDataInserter.
     *
     * @param editor the ExternalDataInserter that owns this handler
     */
    public ImageInsertHandler(ExternalDataInserter editor) {
        this.editorRef = new WeakReference<>(editor);
    }

    /**
     * Handles messages for sequential image/video insertion and progress updates.
     *
     * @param msg the message to process
     */
    @Override
    public final void handleMessage(Message msg) {
        ExternalDataInserter editor = this.editorRef.get();
        if (editor != null) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10:
                    // If either list is gone, no follow-up is posted and the chain ends here.
                    if (editor.bitmaps != null && editor.segmentPaths != null) {
                        if (editor.bitmaps.get(msg.arg1) != null && editor.segmentPaths.get(msg.arg1) != null) {
                            int currentProgress = msg.arg1;
                            // isLastItem is true with no visible dialog or at the last progress
                            // slot; with maxProgress 5, arg1 4 is the last item.
                            boolean isLastItem = editor.loadingDialog == null || !editor.loadingDialog.isShowing() || currentProgress >= editor.loadingDialog.maxProgress + (-1);
                            // The cascade position leaves out invalid images counted in
                            // progressCount, so skipped files leave no gap. Index 4 after one
                            // invalid file is placed as 3.
                            int currentProgress2 = currentProgress - editor.progressCount;
                            Bitmap newBitmap = null;
                            // Memo app content URIs take their orientation from the URI and other
                            // paths from EXIF. A null result skips this image without a toast.
                            if (editor.segmentPaths.get(currentProgress).startsWith("content://") && editor.segmentPaths.get(currentProgress).contains("com.samsung.android.memo")) {
                                newBitmap = ImageUtil.applyUriOrientation(editor.context, editor.segmentPaths.get(currentProgress), editor.bitmaps.get(currentProgress));
                            } else {
                                newBitmap = ImageUtil.applyExifOrientation(editor.segmentPaths.get(currentProgress), editor.bitmaps.get(currentProgress));
                            }
                            if (newBitmap != null) {
                                RectF bitmapRect = ImageUtil.getBitmapRect(editor.context, newBitmap, editor.noteManager);
                                // The first image's top-left becomes the drop point, and every
                                // later image of the batch cascades from it.
                                if (editor.dropPoint == null) {
                                    editor.dropPoint = new PointF(bitmapRect.left, bitmapRect.top);
                                }
                                // Within a group of 10, images step diagonally by one scale unit;
                                // each new group restarts at the drop point's x but sits 2 units
                                // lower. With scale s, index 13 gives margin 3, so left = drop.x +
                                // 3s and top = drop.y + 3s + 2s.
                                int margin = currentProgress2 % 10;
                                float offsetValue = (float)(currentProgress2 / 10) * ImageUtil.getScreenScale(editor.noteManager) * 2.0f;
                                float xval = margin * ImageUtil.getScreenScale(editor.noteManager);
                                float oldLeft = bitmapRect.left;
                                float oldTop = bitmapRect.top;
                                float oldRight = bitmapRect.right;
                                float oldBottom = bitmapRect.bottom;
                                float newLeft = editor.dropPoint.x + xval;
                                float newTop = xval + editor.dropPoint.y;
                                bitmapRect.left = newLeft;
                                bitmapRect.top = newTop + offsetValue;
                                // Width and height are kept; only the origin moves.
                                bitmapRect.right = bitmapRect.left + (oldRight - oldLeft);
                                bitmapRect.bottom = bitmapRect.top + (oldBottom - oldTop);
                                // A false result from insertImage cancels the loading dialog when
                                // one exists; the steps below still run.
                                if (!editor.objectInserter.insertImage(bitmapRect, newBitmap, editor.segmentPaths.get(currentProgress), ObjectType.TYPE_IMAGE_BASIC, isLastItem) && editor.loadingDialog != null) {
                                    editor.loadingDialog.cancel();
                                }
                            }
                        } else {
                            // One toast is created and reused for every invalid file in the batch.
                            if (editor.invalidImageToast == null) {
                                editor.invalidImageToast = Toast.makeText(editor.context, editor.context.getString(R.string.string_invalid_image_file), Toast.LENGTH_SHORT);
                            }
                            editor.invalidImageToast.show();
                            // Counting the invalid file shifts later items up in the cascade.
                            editor.progressCount++;
                        }
                        // A set segmentProgressActive means the batch was cancelled, so resources
                        // are released instead of continuing.
                        if (editor.segmentProgressActive) {
                            editor.releaseResources();
                        } else {
                            Message temp = editor.messageHandler.obtainMessage();
                            temp.what = 20;
                            // arg2 1 tells message 20 that an image step has just finished.
                            temp.arg1 = msg.arg1 + 1;
                            temp.arg2 = 1;
                            editor.messageHandler.sendMessage(temp);
                        }
                    }
                    break;
                case 11:
                    // Videos are numbered after images in the progress sequence; with 3 images,
                    // arg1 3 selects the first video URI.
                    editor.insertVideo(editor.multiVideoUris.get(msg.arg1 - editor.getImageCount()), msg.arg1, msg.arg2);
                    if (editor.segmentProgressActive) {
                        editor.releaseResources();
                    } else {
                        Message temp2 = editor.messageHandler.obtainMessage();
                        temp2.what = 20;
                        temp2.arg1 = msg.arg1 + 1;
                        // arg2 2 tells message 20 that a video step has just finished.
                        temp2.arg2 = 2;
                        editor.messageHandler.sendMessage(temp2);
                    }
                    break;
                case 12:
                    if (editor.segmentPaths != null) {
                        // A null path counts as an invalid file, as for images, and the chain
                        // still advances.
                        if (editor.segmentPaths.get(msg.arg1) == null) {
                            if (editor.invalidImageToast == null) {
                                editor.invalidImageToast = Toast.makeText(editor.context, editor.context.getString(R.string.string_invalid_image_file), Toast.LENGTH_SHORT);
                            }
                            editor.invalidImageToast.show();
                            editor.progressCount++;
                        } else {
                            int currentProgress3 = msg.arg1;
                            if (editor.segmentDialog != null) {
                                editor.segmentDialog.isShowing();
                            }
                            // The stored rectangle is copied, so changes made to newRect never
                            // reach snapNoteRects.
                            RectF newRect = new RectF(editor.snapNoteRects.get(currentProgress3).left, editor.snapNoteRects.get(currentProgress3).top, editor.snapNoteRects.get(currentProgress3).right, editor.snapNoteRects.get(currentProgress3).bottom);
                            String snapNotePath = editor.snapNoteFilePaths.get(currentProgress3);
                            if (snapNotePath == null) {
                                Toast.makeText(editor.context, "Import failed", Toast.LENGTH_SHORT).show();
                            } else if (!editor.objectInserter.insertSnapNoteSegmentImage(newRect, null, snapNotePath, editor.snapNoteTypes.get(currentProgress3).intValue(), editor.snapNoteEffects.get(currentProgress3).intValue(), false) && editor.segmentDialog != null) {
                                editor.segmentDialog.cancel();
                            }
                        }
                        if (editor.segmentProgressActive) {
                            editor.releaseResources();
                        } else if (msg.arg1 + 1 == editor.segmentCount) {
                            if (editor.segmentDialog.isShowing()) {
                                editor.segmentDialog.dismiss();
                                editor.segmentDialog = null;
                                editor.progressCount = 0;
                                editor.clearData();
                                if (editor.objectInserter.needsStrokeRecognition()) {
                                    Activity editorActivity = (Activity) editor.context;
                                    ContouringFragment contouringFragment = new ContouringFragment();
                                    contouringFragment.activity = editorActivity;
                                    contouringFragment.setManagers(null, editor.objectInserter);
                                    FragmentTransaction transaction = editorActivity.getFragmentManager().beginTransaction();
                                    contouringFragment.recognizeMode = RecognitionMode.MODE_RECOGNIZE_SNAPNOTE_STROKE;
                                    transaction.add(contouringFragment, null);
                                    transaction.commit();
                                }
                            }
                        } else {
                            Message temp3 = editor.messageHandler.obtainMessage();
                            temp3.what = 12;
                            temp3.arg1 = msg.arg1 + 1;
                            editor.messageHandler.sendMessageDelayed(temp3, 70L);
                        }
                    }
                    break;
                case 20:
                    // The bar shows completed steps, because arg1 is one past the index just
                    // inserted.
                    editor.loadingDialog.setProgress(msg.arg1);
                    // Below maxProgress, arg2 picks the next step. After an image, reaching
                    // bitmaps.size() means the images are done and videos start (with 4 bitmaps,
                    // arg1 4 posts message 11); after a video, the next video follows.
                    if (msg.arg1 != editor.loadingDialog.maxProgress) {
                        if (msg.arg2 == 1) {
                            if (msg.arg1 == editor.bitmaps.size()) {
                                Message message = editor.messageHandler.obtainMessage();
                                message.what = 11;
                                message.arg1 = msg.arg1;
                                editor.messageHandler.sendMessageDelayed(message, 70L);
                            } else {
                                Message message2 = editor.messageHandler.obtainMessage();
                                message2.what = 10;
                                message2.arg1 = msg.arg1;
                                editor.messageHandler.sendMessageDelayed(message2, 70L);
                            }
                        } else if (msg.arg2 == 2) {
                            Message message3 = editor.messageHandler.obtainMessage();
                            message3.what = 11;
                            message3.arg1 = msg.arg1;
                            editor.messageHandler.sendMessageDelayed(message3, 70L);
                        }
                    }
                    int currentProgress4 = msg.arg1;
                    // At maxProgress the batch is finished: the dialog is closed and every batch
                    // list is cleared and nulled, so a new batch starts empty and no further
                    // message is posted.
                    if (editor.loadingDialog.isShowing() && currentProgress4 == editor.loadingDialog.maxProgress) {
                        editor.loadingDialog.dismiss();
                        editor.loadingDialog = null;
                        editor.progressCount = 0;
                        if (editor.bitmaps != null) {
                            editor.bitmaps.clear();
                            editor.bitmaps = null;
                        }
                        if (editor.segmentPaths != null) {
                            editor.segmentPaths.clear();
                            editor.segmentPaths = null;
                        }
                        if (editor.multiVideoUris != null) {
                            editor.multiVideoUris.clear();
                            editor.multiVideoUris = null;
                        }
                        editor.clearData();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
