/*
 * Turns content shared into the app through an Intent (a single image, text or video, a multi-send
 * URI list, a segmented image list, a stroke file, meeting or planner dates, template paths) into
 * objects on the current note page through the ObjectManager. setExternalData first parses the
 * intent into fields, classifying each URI by MIME type and collecting unusable ones in
 * invalidUris, then dispatches on the flags it set; with no external data it restores the object
 * held by the ClipboardHolder singleton instead. Multi-item inserts are staged in shared fields
 * (segmentPaths, multiVideoUris, bitmaps) and continued through background tasks and delayed
 * messages to messageHandler behind a progress dialog, and releaseResources tears that state down.
 * handleClipItem and insertVideoAtPoint place dropped clip items at a point, and clearData resets
 * the parsed state after each path.
 */
package com.samsung.android.snote.control.ui.object.insert;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.clipboard.ClipboardHolder;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.clipboard.InsertObjectTask;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.control.core.clipboard.TaskCallback;
import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;
import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.ui.dialog.LoadingDialog;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.view.object.ProgressLoadingDialog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * External data (shared items, quick note, d&d, clipboard) insert manager.<br>
 * Receive and insert data of which type is image, text, video, spenstroke...<br>
 */
public final class ExternalDataInserter {

	/** max limit for multi send items */
	private static final int SEND_MULTI_LIMIT = 10;

    /** Message for set image. */
	private static final int MESSAGE_INSERT_IMAGE_LIST = 10;
    /** Message for set video. */
	private static final int MESSAGE_INSERT_VIDEO_LIST = 11;
    /** Message for set snapnote segments. */
	private static final int MESSAGE_INSERT_SNAPNOTE_SEGMENT_LIST = 12;
    /** Message for set image when loading bitmap. */
	private static final int MESSAGE_CONTEXT_SET_IMAGE = 20;
	
	/** Counter for insert loop. */
	int progressCount = 0;
	/** Progress dialog for multi item insertion. */
	ProgressLoadingDialog loadingDialog;
	/** Progress dialog handle for snapnote segment data. */
	LoadingDialog segmentDialog = null;
	/** Counter for snapnote segment data. */
	int segmentCount = 0;

	/**
	 * File paths queued for the multi-item insert loop; this holds the same list object as
	 * snapNoteFilePaths or sendFilePaths, not a copy.
	 */
	ArrayList<String> segmentPaths;
	/**
	 * Set back to false before each multi-item insert starts and again in releaseResources.
	 */
	boolean segmentProgressActive = false;

	/**
	 * The no-argument Handler constructor binds to the Looper of the constructing thread, so this
	 * object must be built on a thread that has one.
	 */
	public final Handler delayHandler = new Handler();
	public final Handler uiHandler = new Handler();
	/**
	 * Receives the MESSAGE_* codes above; releaseResources removes any of the four that are still
	 * queued.
	 */
	final ImageInsertHandler messageHandler = new ImageInsertHandler(this);

	/**
	 * Bitmaps for the multi-item insert; cleared and dropped in releaseResources.
	 */
	ArrayList<Bitmap> bitmaps;

	/**
	 * Prefix test only; URIs that match are kept as their raw string instead of being resolved to
	 * a file path. A null argument throws.
	 */
	private static boolean isGoogleContentUri(String newFilePath) {
		if (newFilePath.startsWith("content://gmail-ls") || newFilePath.startsWith("content://com.google.android.apps")) {
			return true;
		}
		return false;
	}

	/**
	 * Reads the multi-send URI list and text, then sorts the URIs into sendImageUris,
	 * sendVideoUris or invalidUris by MIME substring. invalidUris must already exist, which
	 * setExternalData ensures by allocating it before this is called. Returns true once any
	 * non-null URI has been examined, even if every one ended up invalid, so an all-invalid list
	 * still reaches the invalid-files dialog.
	 */
	private boolean handleMultiSend(Intent intent) {
		boolean validData = false;
		multiSendUris = intent.getParcelableArrayListExtra("received_send_multi_uris");
		sendText = intent.getStringExtra("received_send_text");

		ContentResolver cr = context.getContentResolver();

		if (multiSendUris != null) {

			int listSize = multiSendUris.size();

			// Looks at no more than SEND_MULTI_LIMIT entries: with 14 URIs only indexes 0 to 9 are
			// classified, and the caller shows a toast about the rest.
			for (int loop = 0; loop < SEND_MULTI_LIMIT; loop++) {
				if (loop >= listSize) {
					break;
				}

				Uri uri = multiSendUris.get(loop);

				if (uri == null) {
					continue;
				}

				String mime = getMimeType(uri, cr);
                Logger.d(this, "multi_send uri %d : %s -> type : %s", loop, uri.toString(), mime);

				// A scheme other than content or file, or an unknown extension, gives null here.
				if (mime == null) {
					// invalid mime type
					invalidUris.add(uri);
				} else {
					// Substring match, so a type such as "image/png" lands in the image list and
					// "video/mp4" in the video list below.
					if (mime.contains("image")) {
						if (sendImageUris == null) {
							sendImageUris = new ArrayList<Uri>();
						}
						sendImageUris.add(uri);

					} else if (mime.contains("video")) {
						if (sendVideoUris == null) {
							sendVideoUris = new ArrayList<Uri>();
						}

						sendVideoUris.add(uri);

					} else {
						// invalid mime type
						invalidUris.add(uri);
					}
				}
				// Reached for invalid URIs too; only null list entries leave the flag unchanged.
				validData = true;
			}
		}
		return validData;
	}

	/**
	 * Get mime type.
	 * @param receivedUri uri.
	 * @param cr contentResolver.
	 * @return mime type.
	 */
	private String getMimeType(Uri receivedUri, ContentResolver cr) {
	    String uriString;
		String mimeType = null;

        if (receivedUri == null) {
            return null;
        } else {
            uriString = receivedUri.toString();
		}

		// Content URIs take the type reported by their provider; the scheme is matched anywhere in
		// the string, not only at its start.
		if (uriString.contains("content://")) {
			mimeType = cr.getType(receivedUri);
		} else if (uriString.contains("file:/")) {
			// File URIs are typed from the extension only; the file itself is not read.
			String extension = MimeTypeMap.getFileExtensionFromUrl(uriString);

            // The "3ga" extension is mapped to an audio type by hand, so callers that accept only
            // image or video types treat it as invalid.
            if (extension.equals("3ga")) {
                mimeType = "audio/3gpp";
            } else {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

                // Retries with the extension lowercased, so "JPG" is looked up as "jpg".
                if(mimeType == null) {
                    extension = extension.toLowerCase(Locale.US);
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
	        
                    // If the extracted extension still maps to nothing, the raw URI ending decides
                    // the jpeg fallbacks.
                    if (mimeType == null && uriString.endsWith(".jpg"))  {
                        mimeType =  MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg");
                    }

                    if (mimeType == null && uriString.endsWith(".jpeg"))  {
                        mimeType =  MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpeg");
                    }
                }
            }

			// In these regions a URI ending in ".jpg_" is also typed as jpeg.
			if (CommonUtils.isChina() || CommonUtils.isHongKongOrTaiwan()) {
                if (mimeType == null && uriString.endsWith(".jpg_")) {
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg");
                }
            }

		} else {
            // Any other scheme leaves mimeType null, and callers then fall back to the intent type
            // or mark the URI invalid.
            Logger.e(this, "Illigal uri receive (scheme type is not content or file)");
		}
		return mimeType;
	}

	/**
	 * Get the first received text.
	 * @param index not used, the first text is always returned.
	 * @return first text or null.
	 */
	private String getFirstText(int index) {
		return textItems != null && textItems.size() > 0 ? textItems.get(0) : null;
	}

	/** Context for context menu. */
	final public Context context;
	/** Handle for noteManager. */
	final NoteHelper noteManager;

	/**
	 * Target of every insert call made here; its noteHelper and context are also used directly.
	 */
	final ObjectManager objectInserter;

	/**
	 * Constructor.
	 * @param context Context.
	 * @param noteManager NoteHelper handle.
	 * @param objectInserter ObjectManager handle.
	 */
	public ExternalDataInserter(Context context, NoteHelper noteManager, ObjectManager objectInserter) {
		super();
        Logger.d(this, "created");
		this.context = context;
		this.noteManager = noteManager;
		this.objectInserter = objectInserter;
	}

	/** Task loading the bitmaps of multi send images. */
	ImageListTask multiFileTask;

	final TaskCallback insertListener = new ProgressDialogListener(this);

	/**
	 * Only the first element is inserted in the single-video path.
	 */
	private ArrayList<Uri> videoUris;
	/**
	 * Video URIs staged for the multi-send insert loop; holds the same list as sendVideoUris and
	 * is cleared in releaseResources.
	 */
	ArrayList<Uri> multiVideoUris;

	/** List for adding segment data. */
	ArrayList<String> snapNoteFilePaths;
	/**
	 * Parallel to snapNoteFilePaths; setExternalData accepts the segment data only when all four
	 * lists have exactly segmentCount entries.
	 */
	ArrayList<RectF> snapNoteRects;
	ArrayList<Integer> snapNoteTypes;
	ArrayList<Integer> snapNoteEffects;

	/**
	 * Set when the intent carries a send type and parsing finished without a break, or when
	 * meeting or planner data was found.
	 */
	private boolean hasExternalData = false;
	private String externalType = null;

	/**
	 * Read from the "amho" extra on every non-null intent.
	 */
	String externalId;

	/**
	 * meetingDate holds -1 when the extra is absent, and plannerDate holds 0.
	 */
	private String[] meetingAttendees;
	private boolean hasMeetingInfo = false;
	private long meetingDate = 0;
	private boolean hasPlannerData = false;
	private long plannerDate = 0;
	
	private boolean hasSnapNoteSegments = false;
	
	private boolean hasSpenStroke = false;
	private String spenStrokePath;

	/**
	 * imagePaths and imageUris are filled together, one entry each per accepted image.
	 */
	private ArrayList<String> imagePaths;
	private ArrayList<Uri> imageUris;
	private ArrayList<String> textItems;

    /** List for invalid uris. */
    private ArrayList<Uri> invalidUris;
    
	/**
	 * Text sent alongside a multi-send list; inserted before the media.
	 */
	private String sendText;
	private String meetingAgent;

	/**
	 * Resolved path of the single shared image, or the raw URI string for Google content URIs.
	 */
	String filePath;

	/**
	 * Check how many images will be inserted.
	 * @return number of images will be inserted.
	 */
	public final int getImageCount() {
		// Counts classified image URIs before path resolution, so it can be larger than
		// sendFilePaths when some paths cannot be resolved.
		return sendImageUris == null ? 0 : sendImageUris.size();
	}

	/**
	 * Check how many video will be inserted.
	 * @return number of video will be inserted.
	 */
	public final int getVideoCount() {
		return sendVideoUris == null ? 0 : sendVideoUris.size();
	}

	private ArrayList<Rect> contentRects;
	private ArrayList<Rect> contentRectsSecondary;

    /** Base position for videos to be inserted. */
	PointF dropPoint = null;

	/**
	 * Clear saved data.
	 */
	public final void clearData() {
		contentRects = null;
		contentRectsSecondary = null;
		imagePaths = null;
		imageUris = null;
		textItems = null;
		videoUris = null;
		segmentCount = 0;
		hasSnapNoteSegments = false;
		hasSpenStroke = false;
		snapNoteFilePaths = null;
		snapNoteRects = null;
		snapNoteTypes = null;
		snapNoteEffects = null;
		multiSendUris = null;
		sendImageUris = null;
		sendImageUriList = null;
		sendVideoUris = null;
		sendFilePaths = null;
		invalidUris = null;
		meetingAgent = null;
		meetingAttendees = null;
		meetingDate = 0;
		plannerDate = 0;

		hasExternalData = false;
		hasMeetingInfo = false;
		hasPlannerData = false;
        Logger.d(this, "clearData");
	}

	/**
	 * Find local date format from SimpleDateFormat.
	 * @param sdf SimpleDateFormat string.
	 * @return SimpleDateFormat local format.
	 */
	private SimpleDateFormat toLocalDateFormat(SimpleDateFormat sdf) {
		// The system pattern only selects which app resource pattern is used; its own separators
		// and field widths are discarded.
		String datePatten = sdf.toPattern();
		String localPatten = context.getResources().getString(R.string.yyMMdd);

		// The leading field decides the order, for example "dd/MM/yyyy" picks the ddMMyy resource,
		// and a pattern starting with none of the three keeps the yyMMdd default.
		if (datePatten.startsWith("MM")) {
			localPatten = context.getResources().getString(R.string.MMddyy);
		} else if (datePatten.startsWith("dd")) {
			localPatten = context.getResources().getString(R.string.ddMMyy);
		} else if (datePatten.startsWith("yyyy")) {
			localPatten = context.getResources().getString(R.string.yyMMdd);
		}

		// The new format uses the default locale.
		return new SimpleDateFormat(localPatten);
	}

	/**
	 * Set external Intent data and insert it; without external data a stored clipboard object is restored.
	 * @param intent Received intent, may be null.
	 * @param workItem Context menu used to restore clipboard objects.
	 */
	public final void setExternalData(final Intent intent, final ObjectContextMenu workItem) {

		// Each of these is set only by its own type branch and is used there to decide whether
		// parsing breaks off.
		boolean hasTextData = false;
		boolean hasImageData = false;
		boolean hasVideoData = false;

		// check received intent data
		if (intent != null) {
			// The do/while(false) lets each branch break out early; a break skips setting
			// hasExternalData and starting the template task, but fields set before it, such as
			// the meeting and planner flags, still take effect below.
			do {
				// Reallocated for every non-null intent, so invalidUris is non-null while parsing
				// and handleMultiSend can add to it directly.
				imagePaths = new ArrayList<String>();
				imageUris = new ArrayList<Uri>();
				textItems = new ArrayList<String>();
				invalidUris = new ArrayList<Uri>();
				externalType = intent.getStringExtra("received_send_type");

				String imgPath = intent.getStringExtra("received_send_uri");
				String text = intent.getStringExtra("received_send_text");
				String title = intent.getStringExtra("received_send_title");
				String video = intent.getStringExtra("received_send_video_uri");
				ArrayList<String> path = intent.getStringArrayListExtra("received_quickNote_path");

				externalId = intent.getStringExtra("amho");
                Logger.d(this, "setExternalData type : %s, image : %s,title: %s, text : %s, video : %s", externalType, imgPath, title, text, video);

				if (externalType != null) {
					meetingAgent = intent.getStringExtra("received_send_emeeting_agent");
					meetingAttendees = intent.getStringArrayExtra("received_send_emeeting_attendees");
					// Any one of agent, attendees or a date present marks meeting info.
					meetingDate = intent.getLongExtra("received_send_emeeting_date", -1);
					if (meetingAgent != null || meetingAttendees != null || meetingDate != -1) {
						hasMeetingInfo = true;
						hasExternalData = true;
					}

					plannerDate = intent.getLongExtra("received_send_planner_date", 0);
					if (plannerDate != 0) {
						hasPlannerData = true;
						hasExternalData = true;
					}

					// The type from the URI itself wins; the MIME type the intent declares is used
					// only when that lookup gives null.
					if (externalType.equals("image")) {
						if (imgPath != null) {

							Uri imageUri = Uri.parse(imgPath);

							String mime = getMimeType(imageUri, context.getContentResolver());
							if (mime == null) {
								mime = intent.getType();
							}

							if (mime != null && mime.contains("image")) {
								if (isGoogleContentUri(imgPath)) {
									filePath = imgPath;
								} else {
									filePath = ImageUtil.getRealPathFromUri(context, imageUri);
								}

								imagePaths.add(filePath);
								imageUris.add(imageUri);
								hasImageData = true;

							} else {
								// invalid mime type
                                Logger.e(this, "uri type is image but illegal uri");
								invalidUris.add(imageUri);
							}
						}

						// Without an accepted image any text is dropped, and this branch does not
						// set hasExternalData.
						if (hasImageData != true) {
							break;
						}

						if (text != null) {
							textItems.add(text);
						}

					} else if (externalType.equals("text")) {
						if (text != null) {
							if (title != null) {
								// drop the leading title from the text when the text repeats it
								String body = null;
								// Strips the title only when the text starts with it and is longer;
								// for title "Hi" and text "Hi there", body is "there" after
								// skipping the separator character.
								if (text.startsWith(title) && title.length() < text.length()) {
									body = text.substring(title.length() + 1).trim();
								}
								if (body != null) {
									textItems.add(title + "\n" + body);
								} else {
									textItems.add(title + "\n" + text);
								}
							} else {
								textItems.add(text);
							}
							hasTextData = true;
						}

						if (hasTextData != true) {
							break;
						}

						// An image URI sent with text is not inserted; it is only listed as
						// invalid.
						if (imgPath != null) {
							invalidUris.add(Uri.parse(imgPath));
						}

					} else if (externalType.equals("video")) {
						if (video != null) {
							final String type = getMimeType(Uri.parse(video), context.getContentResolver());
							final String mime = (type == null) ? intent.getType() : type;

							if (mime != null && mime.contains("video")) {
								if (videoUris == null) {
									videoUris = new ArrayList<Uri>();
								}
								videoUris.add(Uri.parse(video));
								hasVideoData = true;
							} else {
								// invalid mime type
                                Logger.e(this, "uri type is video but illegal uri");
								invalidUris.add(Uri.parse(video));
							}
						}

						if (hasVideoData != true) {
							break;
						}

						if (text != null) {
							textItems.add(text);
						}

					} else if (externalType.equals("multi_send")) {
						// A false result means no non-null URI was present.
						if (!handleMultiSend(intent)) {
							break;
						}
					
					} else if (externalType.equals("snapnote_segmented_imagelist")) {
						Logger.i("SnapNote", "setExternalDataSnapNoteSegments()");

						// The count must match the length of each of the four lists below,
						// otherwise parsing breaks off and no segment is inserted.
						segmentCount = intent.getIntExtra("number_of_images", 0);
						snapNoteFilePaths = intent.getStringArrayListExtra("list_image_filepaths");
						snapNoteRects = intent.getParcelableArrayListExtra("list_image_rect_info");
						snapNoteTypes = intent.getIntegerArrayListExtra("list_image_type_info");
						snapNoteEffects = intent.getIntegerArrayListExtra("list_effect_status_info");

						if (snapNoteFilePaths == null || snapNoteRects == null || snapNoteTypes == null || snapNoteEffects == null) {
							Logger.e("SnapNote", "setExternalDataSnapNoteSegments() - one of the bundled lists is null");
							break;
						}

						if (segmentCount != snapNoteFilePaths.size() || segmentCount != snapNoteRects.size()
								|| segmentCount != snapNoteTypes.size() || segmentCount != snapNoteEffects.size()) {
							Logger.e("SnapNote", "setExternalDataSnapNoteSegments() - list size mismatch");
							break;
						}

						hasSnapNoteSegments = true;
					} else if (externalType.equals("snapnote_direct_spenstroke_share")) {
						Logger.i("SnapNote", "setExternalDataSpenStroke()");
						
						// The data URI is preferred; the "spenstrokes_file_path" extra is read
						// only when no data URI is set.
						Uri spenStrokeUri = intent.getData();
						if (spenStrokeUri != null) {
							spenStrokePath = spenStrokeUri.toString();
						}
						
						if (spenStrokeUri == null || spenStrokePath == null) {
							spenStrokePath = intent.getStringExtra("spenstrokes_file_path");
						}
						
						if (spenStrokePath == null) {
							Logger.i("SnapNote", "setExternalDataSpenStroke(), mSnapNoteDirectSpenStrokeShareFilePath is null");
							break;
						}
						
						hasSpenStroke = true;
					}
					hasExternalData = true;
				}

				// Template paths are loaded for any intent that reaches this point, including one
				// with no send type.
				if (path != null) {
					TemplateLoadTask tst = new TemplateLoadTask(this);
					tst.execute(path);
				}
			} while (false);
		}

		// Priority is meeting info, then planner dates, then segments, then strokes. Only the
		// segment branch returns, so after the other branches control also reaches the per-type
		// dispatch below.
		if (hasExternalData) {
			if (hasMeetingInfo) {
				insertMeetingInfo();

			} else if (hasPlannerData) {
				if (plannerDate != 0) {
					this.objectInserter.fillTemplateDates(plannerDate);
				}
				clearData();

			} else if (hasSnapNoteSegments) {
				Logger.i("SnapNote", "insertSnapNoteSegmentList() : hasSnapNoteSegmentData()==true");
				if (segmentCount > 0) {
					// The page background is set to opaque white before the segments are inserted.
					noteManager.getCurrentPageDoc().setBackgroundColor(Color.argb(255, 255, 255, 255)); // set white

					if (snapNoteRects == null || snapNoteRects.size() == 0) {
						Logger.e("SnapNote","adjustExternalDataSegmentsToFitScreen() - rectinfo list is null or its size is zero");
					} else {
						ImageUtil.fitSegmentsToScreen(snapNoteRects, noteManager);
					}

					// The segment loop reads this list later; returning below without calling
					// clearData keeps it and the other segment lists available.
					segmentPaths = snapNoteFilePaths;
					segmentProgressActive = false;

					if (segmentDialog == null) {
						segmentDialog = new LoadingDialog(context);
					}
					// The dialog object is reused, so both listeners are attached again on each
					// insert.
					segmentDialog.setOnDismissListener(new InsertDialogDismissListener(this));
					segmentDialog.setOnCancelListener(new InsertDialogCancelListener(this));

					if (!segmentDialog.isShowing()) {
						segmentDialog.show();
					}

					// Insertion continues in messageHandler, starting with both arguments at 0,
					// after a 70 ms delay.
					Message msg = messageHandler.obtainMessage();
					msg.what = MESSAGE_INSERT_SNAPNOTE_SEGMENT_LIST;
					msg.arg1 = 0;
					msg.arg2 = 0;

					messageHandler.sendMessageDelayed(msg, 70);
					Logger.i("SnapNote", "insertSnapNoteSegmentList()-send MESSAGE_INSERT_SNAPNOTE_SEGMENT_LIST msg to handler");
				}

				return;
			} else if (hasSpenStroke) {
				if (spenStrokePath != null) {
					SpenNoteDoc noteDoc = this.objectInserter.noteHelper.noteDoc;
					new InsertObjectTask(this.objectInserter, this.objectInserter.context, noteDoc, spenStrokePath,
							new RectF(), 0.0F).execute();
				} else {
					Logger.e("SnapNote", "insertExternalSpenStroke : path is null");
				}
				
				// showInvalidFilesDialog also calls clearData, whether or not it shows anything.
				showInvalidFilesDialog();
			}

			String externalType = this.externalType;

			// Passed to insertExternalText, which receives whether the device uses the tablet
			// configuration.
			final boolean isTablet = context.getResources().getBoolean(R.bool.tablet_config);
			if (externalType != null) {

				if (externalType.equals("image")) {
					Logger.d(this, "initObjectManager : external data type is image");
					// Accompanying text is inserted before the image.
					if (this.getFirstText(0) != null) {
						this.objectInserter.insertExternalText(this.getFirstText(0), isTablet);
					}

					// Only the first accepted image is loaded, on a background task; the
					// non-cancelable dialog is handed to ImportResultCallback together with this
					// inserter.
					if (imageUris != null && (imagePaths == null ? 0 : imagePaths.size()) > 0) {
						Uri imageUri = imageUris.get(0);

						ProgressDialog dlg = new ProgressDialog(context);
						dlg.setCancelable(false);
						dlg.setMessage(context.getString(R.string.string_loading_dot_dot_dot));
						dlg.show();

						BitmapLoadTask blTask = new BitmapLoadTask(imageUri, 0, context, new ImportResultCallback(this, dlg));
						blTask.execute();

					} else {
                        Logger.e("SnapNote", "insertExternalDataImage : uri is null");
					}

				} else if (externalType.equals("text")) {
					Logger.d(this, "initObjectManager : external data type is text");
					if (this.getFirstText(0) != null) {
						this.objectInserter.insertExternalText(this.getFirstText(0), isTablet);
					}
					showInvalidFilesDialog();

				} else if (externalType.equals("video")) {
					Logger.d(this, "initObjectManager : external data type is video");
					if (this.getFirstText(0) != null) {
						this.objectInserter.insertExternalText(this.getFirstText(0), isTablet);
					}

					// Only the first video is inserted, and position -1 selects single-video
					// placement; a null list passes null, which insertVideo ignores.
					insertVideo(videoUris == null ? null : videoUris.get(0), -1, 0);
					showInvalidFilesDialog();

				} else if ((externalType.equals("multi_send"))) {
					Logger.d(this, "initObjectManager : external data type is multi");
					if (sendText != null) {
						this.objectInserter.insertExternalText(sendText, context.getResources().getBoolean(R.bool.tablet_config));
					}

					if (getImageCount() > 0) {
						// Images whose path cannot be resolved are dropped here; segmentPaths then
						// shares the resolved list.
						collectMultiSendPaths();
						segmentPaths = sendFilePaths;
					}

					if (getVideoCount() > 0) {
						multiVideoUris = sendVideoUris;
					}

					// The toast text takes the limit twice; with 14 URIs sent, only the first 10
					// were classified.
					if ((multiSendUris == null ? 0 : multiSendUris.size()) > SEND_MULTI_LIMIT) {
						String msg = String.format(
								context.getString(R.string.string_maximum_number_of_items_ps_exceeded_only_the_first_ps_will_be_inserted),
								Integer.toString(SEND_MULTI_LIMIT), Integer.toString(SEND_MULTI_LIMIT));
						Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
						toast.show();
					}

					segmentProgressActive = false;
					
					// The progress maximum counts classified images plus videos. Returning skips
					// clearData so the staged lists stay available to the task and its
					// BitmapCompletionListener.
					if (sendFilePaths != null && sendFilePaths.size() > 0) {
						showSegmentProgress(getImageCount() + getVideoCount());
						Logger.d(this, "start async task to get bitmap");
						multiFileTask = new ImageListTask(context, sendImageUriList, sendFilePaths, new BitmapCompletionListener(this));
						multiFileTask.execute();
						return;

					} else if (getVideoCount() > 0) {
						showSegmentProgress(getImageCount() + getVideoCount());
						Message message = messageHandler.obtainMessage();
						message.what = MESSAGE_INSERT_VIDEO_LIST;
						message.arg1 = 0;
						message.arg2 = 0;
						messageHandler.sendMessageDelayed(message, 70);
                        Logger.d(this, "initObjectManager send inserting video message to handler and end");
						return;

					} else {
                        Logger.d(this, "initObjectManager : mimeType is exist but not supported file(ex. txt)");
						showInvalidFilesDialog();
					}
				}
			}

			clearData();
		} else if (noteManager.getBaseHelper().canvasMode != CanvasMode.CANVAS_MODE_VIEW
				&& ClipboardHolder.getInstance().index != -1) {
			final ClipboardHolder clipboard = ClipboardHolder.getInstance();
			final String clipText = clipboard.text;
			
			// Index 0 restores a photo frame, 1 a map and 2 a chart; any other value restores
			// nothing but still clears the holder.
			switch (clipboard.index) {
			case 0: // image
				workItem.restorePhotoFrame(clipboard, clipText, R.string.string_take_picture, context.getString(R.string.string_retake));
				break;

			case 1: // map
				workItem.restoreMapObject(clipboard, clipText);
				break;

			case 2: // chart
				workItem.restoreChartObject(clipboard, clipText);
				break;

			default:
				break;
			}
			
			// Fields are reset on the held instance before the static reference is dropped, so any
			// other reference to that instance sees an empty holder.
			final ClipboardHolder cb = ClipboardHolder.getInstance();
			cb.text = null;
			cb.bitmap = null;
			cb.path = null;
			cb.index = -1;
			cb.uri = null;
			cb.isCut = false;
			ClipboardHolder.instance = null;
		}
	}
	
    /**
     * Insert meeting info.
     */
    private void insertMeetingInfo() {

        // init meeting info
        long meetingDate = this.meetingDate;
        // Local copies are taken because clearData at the end nulls the fields.
        String meetingAgent = this.meetingAgent;
        String[] meetingAttendees = this.meetingAttendees;

        // set meeting info
        String dateTime = "";
        String date = "";
        String time = "";

        // With a date of 0 or -1 the date and time stay empty while the separating lines are
        // still written.
        if (meetingDate != 0 && meetingDate != -1) {
            SimpleDateFormat dateFmt;
            // These regions format with the given context; elsewhere the application context is
            // used.
            if (CommonUtils.isChina() || CommonUtils.isHongKongOrTaiwan()) {
                dateFmt = (SimpleDateFormat) DateFormat.getDateFormat(context);
            } else {
                dateFmt = (SimpleDateFormat) DateFormat.getDateFormat(context.getApplicationContext());
            }
            // Only the field order of the system format is kept; see toLocalDateFormat.
            dateFmt = toLocalDateFormat(dateFmt);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(meetingDate);
            date = dateFmt.format(cal.getTime());

            // set time
            time = DateUtils.formatDateTime(context, cal.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME);
        }

        // make meeting info
        dateTime += date;
        dateTime += "\n";
        dateTime += time;
        dateTime += "\n";
        // A null agent adds nothing.
        dateTime += (meetingAgent != null) ? meetingAgent : "";

        String attendeeStr = "";
        final StringBuffer buffer = new StringBuffer();
        if (meetingAttendees != null && meetingAttendees.length > 0) {
            for (String s : meetingAttendees) {
                buffer.append(s).append(", ");
            }

            String attendeesStrTmp = buffer.toString();
            // Drops the trailing ", " left by the loop, so {"B","C"} becomes "B, C".
            attendeeStr = attendeesStrTmp.substring(0, attendeesStrTmp.length() - 2);
        }
        dateTime += "\n";
        dateTime += attendeeStr;

        // insert meeting info
        this.objectInserter.fillMeetingNote(meetingDate, meetingAgent, meetingAttendees, date, time, dateTime);

        clearData();
    }
	
    /**
     * sendFilePaths and sendImageUriList are built together and stay index-aligned; sendImageUris
     * holds every classified image URI, resolvable or not.
     */
    private ArrayList<String> sendFilePaths;
    private ArrayList<Uri> multiSendUris;
    private ArrayList<Uri> sendImageUris;
    private ArrayList<Uri> sendImageUriList;
    private ArrayList<Uri> sendVideoUris;

	/**
	 * Creates the list on demand because clearData nulls it and insertVideo can run after
	 * clearData.
	 */
	private void addInvalidUri(Uri uri) {
		if (invalidUris == null)
			invalidUris = new ArrayList<Uri>();
		invalidUris.add(uri);
	}

	/**
	 * Collect received bitmap(image) paths from intent param.
	 */
	private void collectMultiSendPaths() {

		sendFilePaths = new ArrayList<String>();
		sendImageUriList = new ArrayList<Uri>();

		final int imageUriCount = sendImageUris.size();
		for (int loop = 0; loop < imageUriCount; loop++) {
			final String uriString = sendImageUris.get(loop).toString();
			String newFilePath = null;

			// get filePath
			if (isGoogleContentUri(uriString)) {
				newFilePath = uriString;
			} else if (uriString.contains("com.samsung.android.memo")) {
				newFilePath = uriString;
			} else {
				newFilePath = ImageUtil.getRealPathFromUri(context, sendImageUris.get(loop));
			}

			if (newFilePath == null) {
                Logger.e(this, "Can't get filePath from uri : " + uriString);
				continue;
			} else {
				sendFilePaths.add(newFilePath);
				sendImageUriList.add(sendImageUris.get(loop));
			}
		}

	}


	/**
	 * Remove message queue.
	 */
	void releaseResources() {
		if (messageHandler.hasMessages(MESSAGE_INSERT_VIDEO_LIST)) {
			messageHandler.removeMessages(MESSAGE_INSERT_VIDEO_LIST);
		}

		if (messageHandler.hasMessages(MESSAGE_INSERT_IMAGE_LIST)) {
			messageHandler.removeMessages(MESSAGE_INSERT_IMAGE_LIST);
		}

		if (messageHandler.hasMessages(MESSAGE_CONTEXT_SET_IMAGE)) {
			messageHandler.removeMessages(MESSAGE_CONTEXT_SET_IMAGE);
		}

		if (messageHandler.hasMessages(MESSAGE_INSERT_SNAPNOTE_SEGMENT_LIST)) {
			messageHandler.removeMessages(MESSAGE_INSERT_SNAPNOTE_SEGMENT_LIST);
		}

		if (bitmaps != null) {
			bitmaps.clear();
			bitmaps = null;
		}

		if (segmentPaths != null) {
			segmentPaths.clear();
			segmentPaths = null;
		}

		if (multiVideoUris != null) {
			multiVideoUris.clear();
			multiVideoUris = null;
		}

		// A dialog that is not showing is kept for reuse rather than dropped.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		if (segmentDialog != null && segmentDialog.isShowing()) {
			segmentDialog.fadeOutAndDismiss();
			segmentDialog = null;
		}

		segmentProgressActive = false;
		progressCount = 0;
	}

	/**
	 * Show progress dialog for inserting the given number of items.
	 * @param maxProgress maximum number can show.
	 */
	void showSegmentProgress(int maxProgress) {
		if (loadingDialog == null) {
			loadingDialog = new ProgressLoadingDialog(context);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setMessage(context.getString(R.string.string_loading_dot_dot_dot));
		}

		loadingDialog.setOnDismissListener(new SimpleDialogDismissListener(this));
		loadingDialog.setOnCancelListener(new MultiInsertCancelListener(this));
		loadingDialog.setMax(maxProgress);
		loadingDialog.setProgress(0);

		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	/**
	 * Show invalid files dialog.
	 */
	void showInvalidFilesDialog() {
		if (context != null && (invalidUris == null ? 0 : invalidUris.size()) > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			ScrollView scroll = new ScrollView(context);
			LinearLayout layout = new LinearLayout(context);
			TextView title = new TextView(context);
			TextView text = new TextView(context);

			int pad = context.getResources().getDimensionPixelSize(R.dimen.winset_popup_gui_content_line_padding_left);
			float textSize = context.getResources().getDimension(R.dimen.winset_popup_gui_content_line_text_size);

			layout.setPadding(pad, pad, pad, pad);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			title.setText(R.string.string_unable_to_insert_files_the_file_type_is_invalid);
			title.setTextSize(ImageUtil.pxToDp(context, textSize));
			title.setPadding(0, 0, 0, pad);

			StringBuffer sb = new StringBuffer();
			for (Uri uri : invalidUris) {
				String path;
				// Google content URIs are shown as their raw string instead of a file name.
				if (isGoogleContentUri(uri.toString())) {
					path = uri.toString();
				} else {
					path = ImageUtil.getFileNameFromUri(context, uri);
				}

				// The newline goes only between entries, so one invalid URI gives a single line.
				if (sb.length() == 0) {
					sb.append(path);
				} else {
					sb.append('\n').append(path);
				}
			}
			text.setText(sb.toString());
			text.setTextSize(ImageUtil.pxToDp(context, textSize));

			layout.addView(title);
			layout.addView(text);

			scroll.addView(layout);
			builder.setView(scroll);
			builder.setTitle(R.string.string_insert_files);
			builder.setPositiveButton(context.getResources().getString(R.string.string_ok), null);

			AlertDialog dialog = builder.create();
			dialog.show();
		}
		clearData();
	}

	/**
	 * Insert video into note by position.<br>
	 * @param uri Uri to insert.
	 * @param position Position to insert, negative to insert a single video.
	 * @param offset Offset position to first position.
	 */
	void insertVideo(Uri uri, int position, int offset) {

		if (uri != null) {
			String videoPath = null;
			Bitmap thumbnail = null;

			if (uri.toString().contains("file:/")) {
				videoPath = uri.getPath();
				thumbnail = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
			} else {

				if (isGoogleContentUri(uri.toString())) {
					addInvalidUri(uri);
				} else {
					ContentResolver cr = context.getContentResolver();
					Cursor videoCursor = cr.query(uri, new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA }, null, null, null);
					if (videoCursor != null) {
						// Column reads happen only after the count check, so an empty cursor is
						// just closed.
						videoCursor.moveToFirst();
						if (videoCursor.getCount() > 0) {
							long id = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media._ID));
							videoPath = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
							videoCursor.close();

							thumbnail = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND,
									null);
							if (thumbnail == null) {
								addInvalidUri(uri);
							}
						} else {
							videoCursor.close();
						}
					}
				}
			}

			if (thumbnail == null || videoPath == null) {
				return;
			}

			int videoYMargin = (int) context.getResources().getDimension(R.dimen.record_video_rect_margin);
			// A negative position means a single video, placed by getObjectRect instead of the
			// grid.
			if (position < 0) {
				this.objectInserter.insertVideoImage(
						videoPath,
						thumbnail,
						ImageUtil.getObjectRect(objectInserter.context, thumbnail.getWidth(), thumbnail.getHeight(), null, objectInserter.noteHelper),
						ObjectType.TYPE_SOR_VIDEO, videoYMargin, true);
			} else {
				// Only the last grid item is flagged as last: with a maximum of 5, positions 0 to
				// 3 pass false and position 4 passes true.
				boolean lastItem = true;
				if (loadingDialog != null && loadingDialog.isShowing() && position < (loadingDialog.maxProgress - 1)) {
					lastItem = false;
				}

				RectF rectF = ImageUtil.getFittedObjectRect(context, thumbnail.getWidth(), thumbnail.getHeight(), noteManager);
				
				if (dropPoint == null) {
					dropPoint = new PointF(rectF.left, rectF.top);
				}

				final int HEIGHT_MARGIN = 2;
				// With offset 0 and zoomed unit u, position 13 gives row 1 and step 3u, so left is
				// x + 3u and top is y + 3u + 2u; left and top both grow with the step, so each row
				// runs diagonally.
				position -= offset;
				
				// ten items per row, each row one step further down
				int index = position / 10;
				float horizontalStep = (position % 10) * (ImageUtil.getZoomedUnit(noteManager));
				float width = rectF.right - rectF.left;
				float height = rectF.bottom - rectF.top;
				float baseMarginX = dropPoint.x;
				float baseMarginY = dropPoint.y;

				rectF.left = horizontalStep + baseMarginX;
				rectF.top = horizontalStep + baseMarginY;
				rectF.top += (index * ImageUtil.getZoomedUnit(noteManager) * HEIGHT_MARGIN);
				rectF.right = rectF.left + width;
				rectF.bottom = rectF.top + height;

				// A failed insert cancels the dialog, which fires the MultiInsertCancelListener
				// attached in showSegmentProgress.
				if (!this.objectInserter.insertVideoImage(videoPath, thumbnail, rectF, ObjectType.TYPE_SOR_VIDEO, videoYMargin, lastItem)) {
					if (loadingDialog != null) {
						loadingDialog.cancel();
					}
				}
			}
		}
	}

	
	/**
	 * Insert data into point.<br>
	 * @param item Item to handle and to insert.
	 * @param point to insert.
	 */
	final void handleClipItem(final ClipData.Item item, final Point point) {

		final Intent intent = item.getIntent();
		final String type = intent.getType();

		if (type != null && intent.getExtras() != null) {

			if (type.startsWith("image", 0)) {
				// Set image data
				Uri uri = (Uri) intent.getExtras().get(Intent.EXTRA_STREAM);
				String filePath = ImageUtil.getRealPathFromUri(context, uri);

				if (isImageFile(filePath)) {
					Bitmap bmp;
					// This only shows a toast when the limit is reached; insertion below still
					// goes ahead.
					checkObjectLimit();

					// if invalid return & if valid process
					if (mediaPending) {
						bmp = loadBitmap(filePath, uri);
						if (bmp != null) {
							// The insert result becomes the new flag, so after one failed insert
							// later media items are skipped.
							mediaPending = objectInserter.insertImage(filePath, bmp, point, false);
							// Shifts the point one zoomed unit right and down for the next item.
							point.offset((int) ImageUtil.getZoomedUnit(noteManager), (int) ImageUtil.getZoomedUnit(noteManager));
						}
					}
				} else {
					// File format error
					showInvalidFormatToast();
				}

			} else if (type.startsWith("text", 0)) {
				// Set text data
				if (textPending) {
					String text = (String) intent.getExtras().get("android.intent.extra.TEXT");
					// Nothing is appended if the text extra is absent.
					if (text != null) {
						// As with media, a false result stops later text items.
						textPending = objectInserter.appendText(text.toString(), false);
					}
				}
			} else if (type.startsWith("video", 0)) {
				if (mediaPending) {
					Uri uri = (Uri) intent.getExtras().get(Intent.EXTRA_STREAM);
					mediaPending = insertVideoAtPoint(uri, point, false);
				}
			} else {
				// File format error
				showInvalidFormatToast();

			}
		} else {
			// File format error
			showInvalidFormatToast();
		}
	}
	
    /** Toast handler for invalid image. */
	Toast invalidImageToast;

    /**
     * Check whether file p indicates video.<br>
     * @param p input file path.
     * @return true if video file, false otherwise.
     */
    static boolean isVideoFile(String p) {
        boolean retval = false;
        if (p != null) {
            String extension = p.substring(p.lastIndexOf(".") + 1, p.length()).toLowerCase(Locale.getDefault());
            if (extension.equalsIgnoreCase("avi") || extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("3gp")
                    || extension.equalsIgnoreCase("wmv") || extension.equalsIgnoreCase("mpeg") || extension.equalsIgnoreCase("mpg")) {
                retval = true;
            }
        }
        return retval;
    }

    /**
     * Check whether file p indicates image.<br>
     * @param p input file path.
     * @return true if image file, false otherwise.
     */
    static boolean isImageFile(String p) {
        boolean retval = false;

        if (p != null) {
            String extension = p.substring(p.lastIndexOf(".") + 1, p.length()).toLowerCase(Locale.getDefault());
            if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("png")
                    || extension.equalsIgnoreCase("bmp") || extension.equalsIgnoreCase("gif")) {
                retval = true;
            }
        }

        return retval;
    }

	/** Check flag for text inserting. */
	boolean textPending = true;
	/** Check flag for media item(picture, video) inserting. */
	boolean mediaPending = true;


    /** Check whether object count is over limit. */
	final void checkObjectLimit() {

		if (this.objectInserter.noteHelper.getCurrentPageDoc().getObjectList(4).size() >= 100) {
			Toast.makeText(context, context.getString(R.string.string_maximum_number_of_objects_hpd_reached,
					100), Toast.LENGTH_SHORT).show();
		}
	}

    /** Toast handler for invalid format. */
	Toast invalidFormatToast = null;

	/**
	 * Show toast to inform that invalid format file received.<br>
	 */
	void showInvalidFormatToast() {
		if (invalidFormatToast == null) {
			invalidFormatToast = Toast.makeText(context, R.string.string_invalid_file_format, Toast.LENGTH_SHORT);
		}
		invalidFormatToast.show();
	}

	/**
	 * Show toast to inform that invalid image file received.<br>
	 */
	void showInvalidImageToast() {
		if (invalidImageToast == null) {
			invalidImageToast = Toast.makeText(context, context.getString(R.string.string_invalid_image_file), Toast.LENGTH_SHORT);
		}
		invalidImageToast.show();
	}

	
	/**
	 * Load bitmap from path and uri.<br>
	 * @param path Path to load.
	 * @param uri Uri to load.
	 * @return Loaded bitmap.
	 */
	final Bitmap loadBitmap(String path, Uri uri) {
		Bitmap bmp = null;

		if (path.indexOf("http") == 0) {

			try {
				bmp = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			if (ImageUtil.isImageFile(path)) {
				bmp = ImageUtil.decodeBitmapLimited(path);
				if (bmp != null) {
					bmp = ImageUtil.applyExifOrientation(path, bmp);
				}
			}
		}
		return bmp;
	}

	/**
	 * Same thumbnail lookup as insertVideo but without the Google check and the invalid list. A
	 * null URI or a failed lookup returns true, so the caller's mediaPending stays true; otherwise
	 * the insert result is returned.
	 */
	public final boolean insertVideoAtPoint(Uri uri, Point point, boolean lastItem) {
		boolean retVal = true;

		if (uri != null) {
			String videoPath = null;
			Bitmap thumbnail = null;

			if (uri.toString().contains("file:/")) {
				videoPath = uri.getPath();
				thumbnail = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);

			} else {
				ContentResolver cr = context.getContentResolver();
				Cursor videoCursor = cr.query(uri, new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA }, null, null, null);

				if (videoCursor != null) {
					videoCursor.moveToFirst();
					if (videoCursor.getCount() > 0) {
						long id = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media._ID));
						videoPath = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
						videoCursor.close();

						thumbnail = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), id,
								MediaStore.Images.Thumbnails.MINI_KIND, null);
					} else {
						videoCursor.close();
					}
				}
			}

            if (thumbnail == null || videoPath == null) {
                // The failure is reported with the invalid-image toast.
                showInvalidImageToast();
                return true;
            }

			int videoYMargin = (int) context.getResources().getDimension(R.dimen.record_video_rect_margin);
			retVal = this.objectInserter.insertVideoImage(videoPath, thumbnail, ObjectType.TYPE_SOR_VIDEO, videoYMargin, point, false);
		}

		return retVal;
	}
	
}
