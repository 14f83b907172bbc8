/*
 * Runs insert steps queued for InsertObjectFragment on the main thread, chosen by the message's
 * what code. Each step reads data that an activity result or picker has already stored on the
 * fragment: resultIntent, resultCode, insertImageUris and the snap-note lists. The fragment is
 * held weakly, so queued messages cannot keep it alive, and they are dropped once it is gone.
 * Every step waits until the fragment's noteControl exists. Multi-image and snap-note inserts walk
 * insertImageUris one index per message, with arg1 carrying the index.
 */
package com.samsung.android.snote.control.ui.object;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.core.common.SorType;
import com.samsung.android.snote.control.ui.object.insert.BitmapLoadTask;
import com.samsung.android.snote.library.appinfo.PackageUtils;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.lang.ref.WeakReference;

public final class InsertMessageHandler extends Handler {
    /**
     * Weak so that pending delayed messages do not keep a detached fragment from being collected.
     */
    private final WeakReference<InsertObjectFragment> ownerRef;

    public InsertMessageHandler(final InsertObjectFragment owner) {
        super();
        this.ownerRef = new WeakReference<InsertObjectFragment>(owner);
    }
    
    @Override
    public final void handleMessage(Message msg) {
        InsertObjectFragment owner = ownerRef.get();
        if (owner == null) {
            return;
        }
        super.handleMessage(msg);
        // Until noteControl exists the message is reposted as a fresh copy carrying what, arg1 and
        // arg2, with arg2 used as the attempt counter.
        if (owner.noteControl == null) {
            // Retry until the note control is ready, give up after 20 attempts
            if (msg.arg2 >= 20) {
                // Starting from arg2 0, twenty reposts carry arg2 1 to 20, about two seconds at
                // 100 ms each. The message that arrives with 20 shows the import-failed toast and
                // is not handled.
                Toast.makeText(owner.getHostActivity(), owner.getHostActivity().getString(R.string.string_import_failed), Toast.LENGTH_SHORT)
                        .show();
            } else {
                // A new Message is built because the Looper recycles msg after handleMessage
                // returns. Only what, arg1 and arg2 are carried over; obj and data are lost.
                Message tempMsg = Message.obtain();
                tempMsg.arg1 = msg.arg1;
                tempMsg.arg2 = msg.arg2 + 1;
                tempMsg.what = msg.what;
                owner.handler.sendMessageDelayed(tempMsg, 100);
            }
        } else {
            switch (msg.what) {
                case 1000:
                    // Case 1000 loads the picked image at index arg1; this assumes insertImageUris
                    // is set and arg1 is within its size.
                    if (owner.insertImageUris.get(msg.arg1) != null) {
                        Uri uri = owner.insertImageUris.get(msg.arg1);
                        ObjectType type = ObjectType.TYPE_IMAGE_BASIC;
                        final int msgArg = msg.arg1;

                        // Insert images one by one
                        if (uri != null) {
                            Logger.info(owner, "image uri : " + uri.toString());
                            // The bitmap loads in the background through BitmapLoadTask; this
                            // handler returns at once, and ImageLoadCallback finishes the step or
                            // moves on after a failure.
                            BitmapLoadTask task = new BitmapLoadTask(uri, 0, owner.hostActivity, new ImageLoadCallback(owner, msgArg));
                            task.execute();
                        }
                    }
                    break;
                case 1002:

                    // Case 1002 handles a gallery pick. A positive selectedCount means a
                    // multi-select list of URIs; otherwise the single URI in the intent data is
                    // used.
                    final Bundle result = owner.resultIntent.getExtras();
                    
                    if (result != null) {
                        if (result.getInt("selectedCount") > 0) {
                            // Insert images asynchronously
                            // null array list could be returned in some cases. so keep it not insert to empty
                            owner.insertImageUris = result.getParcelableArrayList("selectedItems");
                            if (owner.insertImageUris != null && owner.insertImageUris.size() != 0) {
                                if (ImageUtil.getResizeDiscuss(owner.getHostActivity())) { // Show dialog
                                    owner.showResizeDialog(owner.resultIntent, true);
                                } else { // Insert immediately
                                    owner.insertPendingImages();
                                }

                            }
                        } else {
                            if (owner.resultIntent.getData() != null) {
                                // insert the selected image from the intent data
                                final Intent intentItem = new Intent();
                                intentItem.setData(owner.resultIntent.getData());
                                owner.insertImageFromIntent(intentItem, ObjectType.TYPE_IMAGE_BASIC, null);
                            }
                        }
                    }
                    break;
                case 1003:
                    // Case 1003 inserts a single image from resultIntent, asking for a size first
                    // when the resize prompt setting is on.
                    if (ImageUtil.getResizeDiscuss(owner.getHostActivity())) {         //show dialog
                        owner.showResizeDialog(owner.resultIntent, false);
                    } else {                                                //insert immediately
                        owner.insertImageFromIntent(owner.resultIntent, ObjectType.TYPE_IMAGE_BASIC, null);
                    }
                    break;
                case 1004:
                    // The sketch result is inserted only if the sketch app is still available when
                    // the message runs.
                    if (PackageUtils.isSketchAvailable(owner.hostActivity)) {
                        owner.insertImageFromIntent(owner.resultIntent, ObjectType.TYPE_IMAGE_IDEASKETCH, null);
                    }
                    break;
                case 1005:
                    // Case 1005 inserts a map image only for RESULT_OK and passes the locations
                    // extra string along with it.
                    final int resultCodeTemp = owner.resultCode;
                    final Intent dataTemp = owner.resultIntent;
                    if (resultCodeTemp != 0 && resultCodeTemp == Activity.RESULT_OK) {
                        String loc = dataTemp.getStringExtra("locations");
                        owner.insertImageFromIntent(dataTemp, ObjectType.TYPE_IMAGE_MAP, loc);
                    }
                    break;
                case 1006:
                    // Cliparts and shapes share one insert path and differ only by object type.
                    owner.insertClipartOrShape(owner.resultIntent, ObjectType.TYPE_IMAGE_CLIPART);
                    break;
                case 1007:
                    owner.insertClipartOrShape(owner.resultIntent, ObjectType.TYPE_IMAGE_SHAPE);
                    break;
                case 1008:
                    // The chart URI arrives as a string extra and is parsed here before insertion.
                    owner.noteControl.insertChart(Uri.parse(owner.resultIntent.getStringExtra("chart_uri")),
                            ObjectType.TYPE_IMAGE_CHART);
                    break;

                case 1009:

                    // Case 1009 builds a video link object from a thumbnail file. The file must be
                    // an image that decodes, and the event extra decides whether anything is
                    // inserted.
                    final Intent data = owner.resultIntent;

                    int event = data.getIntExtra("event", 0);
                    String youtubeId = data.getStringExtra("youtubeID");
                    String thumbnailFilePath = data.getStringExtra("thumbnailFilePath");

                    if (!ImageUtil.isImageFile(thumbnailFilePath)) {
                        break;
                    }

                    Bitmap scaledBitmap = ImageUtil.decodeBitmapLimited(thumbnailFilePath);

                    if (scaledBitmap == null) {
                        break;
                    }

                    // The thumbnail file is removed once it has been decoded; a failed delete is
                    // only logged.
                    File file = new File(thumbnailFilePath);

                    if (file.exists()) {
                        if (!file.delete()) {
                            Logger.warning("YoutubeConnect", "file delete fail");
                        }
                    }

                    // Only event 1 composes and inserts the object; other events just consume and
                    // delete the thumbnail.
                    if (event == 1) {

                        // Compose the thumbnail with the title bar and the play icon
                        Bitmap bitmap = Bitmap.createBitmap(ImageUtil.dpToPx(owner.getHostActivity(), 278), ImageUtil.dpToPx(owner.getHostActivity(),
                                172), Bitmap.Config.ARGB_8888);
                        Bitmap title = BitmapFactory.decodeResource(owner.getResources(), R.drawable.insert_youtube_title);
                        Paint paint = new Paint();
                        paint.setFilterBitmap(true);
                        paint.setDither(true);
                        paint.setAntiAlias(true);

                        Canvas canvas = new Canvas(bitmap);
                        Rect dstRect = new Rect(0, 0, bitmap.getWidth(), ImageUtil.dpToPx(owner.getHostActivity(), 19));
                        Rect srcRect = new Rect(0, 0, title.getWidth(), title.getHeight());
                        canvas.drawBitmap(title, srcRect, dstRect, paint);

                        Rect dstRect2 = new Rect(0, ImageUtil.dpToPx(owner.getHostActivity(), 19), bitmap.getWidth(), bitmap.getHeight());
                        Rect srcRect2 = new Rect(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());
                        canvas.drawBitmap(scaledBitmap, srcRect2, dstRect2, paint);

                        Bitmap play = BitmapFactory.decodeResource(owner.getResources(), R.drawable.insert_video_play);
                        Rect dstRect3 = new Rect(ImageUtil.dpToPx(owner.getHostActivity(), 94), ImageUtil.dpToPx(owner.getHostActivity(), 48), ImageUtil
                                .dpToPx(owner.getHostActivity(), 94)
                                + ImageUtil.dpToPx(owner.getHostActivity(), 90), ImageUtil.dpToPx(owner.getHostActivity(), 48) + ImageUtil.dpToPx(owner
                                        .getHostActivity(), 90));
                        Rect srcRect3 = new Rect(0, 0, play.getWidth(), play.getHeight());
                        canvas.drawBitmap(play, srcRect3, dstRect3, paint);

                        ObjectManager objectManager = owner.noteControl;
                        // The image object gets a mutable copy of the composed canvas bitmap.
                        Bitmap youtubeBitmap = bitmap.copy(bitmap.getConfig(), true);
                        Logger.debug("ObjectManagerSt", "insertYoutube()");
                        SpenObjectImage imageObject = new SpenObjectImage();
                        int width = ImageUtil.dpToPx(objectManager.context, 278);
                        int height = ImageUtil.dpToPx(objectManager.context, 172);
                        // The object rect is fitted to the note from the same 278 by 172 dp size,
                        // then converted before setRect.
                        RectF insertRect = ImageUtil.getFittedObjectRect(objectManager.context, width, height, objectManager.noteHelper);
                        // The video id is stored as SOR data, and the Type extra and SOR info mark
                        // the object as a video link.
                        imageObject.setSorDataString("YoutubeID", youtubeId);
                        imageObject.setImage(youtubeBitmap);
                        imageObject.setRect(ImageUtil.convertRect(insertRect, false, objectManager.noteHelper), true);
                        imageObject.setResizeOption(1);
                        imageObject.setExtraDataInt("Type", ObjectType.TYPE_SOR_YOUTUBE.value);
                        imageObject.setSorInfo(SorType.SOR_YOUTUBE.toString());
                        imageObject.setOutOfViewEnabled(false);
                        // The new object is selected first and then passed to updateObject.
                        objectManager.setSelectedObject(imageObject);
                        objectManager.updateObject(imageObject);

                    }

                    break;

                case 1010:
                    owner.handleScrapbookSend(owner.resultIntent);
                    break;

                case 1011:

                    // Case 1011 inserts snap-note segments one per message. Index arg1 picks the
                    // URI and the matching rectInfos, segmentTypes and effectStatuses entries, so
                    // those lists must be at least as long as insertImageUris.
                    if (owner.insertImageUris.get(msg.arg1) != null) {
                        Uri uri = owner.insertImageUris.get(msg.arg1);

                        String filePath = null;
                        int msgArg = msg.arg1;

                        if (uri != null) {
                            Logger.info("SnapNote", "insertIndividualSnapNoteSegment - image uri : " + uri.toString());
                            filePath = ImageUtil.getRealPathFromUri(owner.getHostActivity().getBaseContext(), uri);

                            if (filePath != null) {
                                // While snapNoteLoading is set, the step stops here with no
                                // progress report and no next message, so the chain ends.
                                if (owner.snapNoteLoading) {
                                    break;
                                }

                                RectF inputRect = owner.rectInfos.get(msgArg);

                                int size = owner.insertImageUris.size();

                                boolean retFlag = owner.noteControl.insertSnapNoteSegmentImage(inputRect, null, filePath, owner.segmentTypes.get(msgArg), owner.effectStatuses.get(msgArg),
                                        false);
                                // A failed segment insert cancels the loading dialog.
                                if (!retFlag) {

                                    if (owner.snapNoteLoadingDialog != null) {
                                        owner.snapNoteLoadingDialog.cancel();
                                    }
                                }

                            } else {
                                // An unreadable URI is counted in insertedCount and reported, and
                                // the chain still moves on.
                                owner.insertedCount++;
                                owner.showInvalidImageToast();
                            }
                            // Reports the segments handled so far minus the skipped ones. For
                            // example, at index 3 with one skipped URI it reports 4 - 1 = 3.
                            owner.onSnapNoteImageInserted(msgArg + 1 - owner.insertedCount);

                            if (owner.snapNoteLoadingDialog != null) {
                                // Stops after the last valid index, size - 1, so no step is
                                // scheduled past the end of the list.
                                if (msgArg + 1 >= owner.insertImageUris.size()) {
                                    return;
                                }
                                // Insert images one by one again
                                if (owner.snapNoteLoadingDialog != null) {
                                    // The next index is scheduled 50 ms later, so the main thread
                                    // gets a turn between segments.
                                    Message tempMsg = Message.obtain();
                                    tempMsg.what = 1011;
                                    tempMsg.arg1 = msgArg + 1;
                                    owner.handler.sendMessageDelayed(tempMsg, 50);
                                }
                            }
                        } else {
                            Logger.error("SnapNote", "insertIndividualSnapNoteSegment - image uri is null");
                        }
                    }
                    break;
                case 1012:
                    owner.insertSnapNoteSegments();
                    break;
                case 2003:
                    // Case 2003 hides the photo-frame notice; any unknown code is ignored.
                    owner.dismissPhotoFrameNotice();
                    break;
                default:

                    break;
            }
        }
    }
}
