/*
 * Builds a cover image for one note on its own thread and stores it through
 * ThumbDbManager.applyTransparencyCover. It opens the note at filePath, captures the first page as
 * a bitmap, and releases the capture object and document in a finally block. Locked notes are
 * skipped. A null capture or any exception sets invalid. In every case it ends by sending message
 * 200 with arg1 100 to the CoverRefreshHandler. That handler is bound to the main looper, so it
 * receives the message on the main thread whatever thread created it.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.snote.control.core.common.SpenHelper;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.library.log.Logger;

public final class CoverThumbnailThread extends Thread {
		public FileActionListener callback;
		private final int thumbnailSize;

		private Handler innerHandler = null;

		Context context = null;

		String filePath = null;

		boolean invalid;

		public CoverThumbnailThread(Context context, String filePath) {
			super();
			this.thumbnailSize = 100;
			// Created on the main looper in the constructor, so run() can post to it from this
			// worker thread.
			this.innerHandler = new CoverRefreshHandler(this, Looper.getMainLooper());

			this.context = context;
			this.filePath = filePath;
			this.invalid = false;
		}

		@Override
		public final void run() {
			super.run();
			if (this.filePath != null) {
				Logger.info("CreateTransparencyCoverThread", "run " + this.filePath);
			}

			// A locked note is not opened, but the refresh message below is still sent.
			if (!SpenNoteFile.isLocked(filePath)) {
				SpenCapturePage cp = null;
				SpenNoteDoc noteDoc = null;
				Bitmap bitmap = null;
				try {
					noteDoc = SpenHelper.createDoc(context, this.filePath, null, true);
					cp = new SpenCapturePage(context);
					cp.setHyperTextViewEnabled(true);
					// Only the first page is captured for the cover.
					cp.setPageDoc(noteDoc.getPage(0));
					bitmap = cp.capturePage(1);
					if (bitmap == null) {
						Logger.info("CreateTransparencyCoverThread", "invalid operation");
						this.invalid = true;
					} else {
						ThumbDbManager.applyTransparencyCover(context, filePath, bitmap);
					}
				} catch (Exception e) {
					Logger.info("CreateTransparencyCoverThread", "invalid operation");
					this.invalid = true;
					e.printStackTrace();
				} finally {
					// The capture object drops its page and closes before the document is closed,
					// so it never holds a page of a closed document.
					if (cp != null) {
						cp.setPageDoc(null);
						cp.close();
					}
					if (noteDoc != null) {
						SpenHelper.closeDoc(noteDoc);
					}
					cp = null;
					bitmap = null;
					noteDoc = null;
				}
			}
			// Reached on every path: after success, failure or a locked file.
			Logger.info("CreateTransparencyCoverThread", "sendInnerHandlerMsg");
			final Message msg = Message.obtain();
			msg.what = 200;
			msg.arg1 = 100;
			this.innerHandler.sendMessage(msg);
		}

	}
