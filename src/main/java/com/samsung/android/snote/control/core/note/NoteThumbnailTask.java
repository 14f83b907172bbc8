/*
 * A single background worker thread takes thumbnail requests from a lock-free queue. It either
 * decodes an image file into a bitmap, renders a page through a NoteCaptureHelper and writes it as
 * JPEG to a path, or writes a given bitmap to a file. The static entry points start the worker on
 * demand and enqueue work. The worker sleeps on lock while idle, and each enqueue clears idle and
 * notifies. Finished requests are posted to ThumbnailTaskHandler on the main looper, which calls
 * the callback. requestCancel sets cancelRequested, wakes the worker and joins it; bitmaps
 * produced after cancellation are recycled instead of delivered.
 */
package com.samsung.android.snote.control.core.note;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NoteThumbnailTask extends Thread {

	private final ConcurrentLinkedQueue<ThumbnailRequest> requestQueue;
	private final Handler resultHandler; 

	/**
	 * Guarded by the class lock in ensureWorkerStarted and replaced by a fresh thread once the
	 * current one has been cancelled.
	 */
	private static NoteThumbnailTask instance = null;
	
	/**
	 * true before run starts and after it ends, or early when requestCancel is called with
	 * quickFinish.
	 */
	private volatile boolean finished = true;	
	volatile boolean cancelRequested = false;
	
	/**
	 * Guarded by lock; true only while the worker waits.
	 */
	private boolean idle = false;
	private final Object lock = new Object();
	
	@Override
	public void run() {
		String tName = Thread.currentThread().getName();
		long tID = Thread.currentThread().getId();
		Logger.debug(NoteThumbnailTask.class.getSimpleName(),  "[%d/%s] Start running", tID, tName);

		finished = false;

		while (true) {
			if (cancelRequested) {
				break;
			}
			
			// The queue is checked again under the lock because enqueueing adds before taking the
			// lock. Either the worker sees the new item, or the enqueuer sees idle set and
			// notifies.
			if (requestQueue.isEmpty()) {
				Logger.debug(NoteThumbnailTask.class.getSimpleName(),  "[%d/%s] [Locked]", tID, tName);
				synchronized (lock) {
					if(!requestQueue.isEmpty()) {
						continue;
					}
					
					try {
						// Sleep until a new request or a cancel wakes the worker.
						idle = true;
						// The loop absorbs spurious wakeups; only a caller that sets idle to false
						// releases it.
						while (idle) {
							lock.wait();
						}
						
						// This break leaves the outer while loop, ending the thread.
						if(cancelRequested) {
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				Logger.debug(NoteThumbnailTask.class.getSimpleName(),  "[%d/%s] [Unlocked]", tID, tName);
			} else {
				ThumbnailRequest request = requestQueue.poll();
				if(request != null) {
					// cancelRequested is checked after each slow step, so a bitmap made after
					// cancellation is recycled instead of posted.
					switch(request.type) {
					case LOAD_THUMBNAIL_FROM_FILE:
						if (request.sourcePath != null) {
							// decodeFile yields null for an unreadable file, and that null is
							// still posted to the callback.
							request.bitmap = BitmapFactory.decodeFile(request.sourcePath);
						}
						
						if (cancelRequested) {
							recycleBitmap(request.bitmap);
							continue;
						}
		
		
						postResult(request);
						break;
					case CREATE_THUMBNAIL_FROM_PAGE_DOC:
						if (request.pageDoc != null) {
							request.bitmap = request.renderer.getPageThumbnail(request.pageDoc);
							if (cancelRequested) {
								recycleBitmap(request.bitmap);
								continue;
							}
		
							// A failed write is only printed; the callback still receives the
							// bitmap.
							saveBitmapToFile(request);
						}
		
						if (cancelRequested) {
							recycleBitmap(request.bitmap);
							continue;
						}
		
						postResult(request);
						
						break;
					
					case SAVE_IMAGE_TO_FILE:
						int traceId = Logger.startTrace(-1);
						if(request.bitmap != null && request.file != null) {
							try {
								FileOutputStream fos = new FileOutputStream(request.file);
								try {
									request.bitmap.compress(CommonUtils.jpegCompressFormat, 100, fos);
								} finally {
									fos.close();
								}
								Logger.debug(NoteThumbnailTask.class.getSimpleName(), "saveImageToFile size(%d) path(%s)", request.file.length(), request.file.getPath());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						Logger.endTrace(traceId, NoteThumbnailTask.class.getSimpleName(), "saveImageToFile");
						
						if (cancelRequested) {
							recycleBitmap(request.bitmap);
							continue;
						}
		
						postResult(request);
						break;
					}
				}
			}
		}
		
		Logger.debug(NoteThumbnailTask.class.getSimpleName(),  "[%d/%s] Finish running", tID, tName);
		finished = true;
	}

	private NoteThumbnailTask() {
		requestQueue = new ConcurrentLinkedQueue<ThumbnailRequest>();
		// Results are handled on the main looper, so callbacks run on the UI thread.
		resultHandler = new ThumbnailTaskHandler(this, Looper.getMainLooper());
	}

	/**
	 * The varargs array becomes msg.obj; the handler reads only its first element.
	 */
	private void postResult(ThumbnailRequest... requests) {
		final Message msg = resultHandler.obtainMessage();
		msg.obj = requests;
		resultHandler.sendMessage(msg);
	}

	private static void saveBitmapToFile(ThumbnailRequest request) {
		if (request.bitmap != null && request.thumbnailPath != null) {
			try {
				FileOutputStream fos = new FileOutputStream(request.thumbnailPath);
				try {
					request.bitmap.compress(CommonUtils.jpegCompressFormat, 100, fos);
				} finally {
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
	        bitmap.recycle();
        }
	}

	/**
	 * A String makes a decode request and a SpenPageDoc makes a render request. Any other value,
	 * null included, enqueues nothing but still wakes the worker. Every path returns true.
	 */
	private boolean enqueueRequest(NoteCaptureHelper renderer, Object bitmapOrFilePath, String thumbnailPath, EventCallback callback, Object... args) {
		if(bitmapOrFilePath instanceof String) {
			requestQueue.add(new ThumbnailRequest((String)bitmapOrFilePath, callback, args));	
		} else if(bitmapOrFilePath instanceof SpenPageDoc) {
			requestQueue.add(new ThumbnailRequest(renderer, (SpenPageDoc)bitmapOrFilePath, thumbnailPath, callback, args));	
		}
		
		synchronized (lock) {
			if(idle) {
				idle = false;
				lock.notifyAll();
				boolean result = true;
				
				return result;
			}
		}
		
		return true;
	}
	
	private boolean enqueueImageSave(Bitmap bitmap, File file, EventCallback callback, Object... args) {
		requestQueue.add(new ThumbnailRequest(bitmap, file, callback, args));
		
		synchronized (lock) {
			if(idle) {
				idle = false;
				lock.notifyAll();
				boolean result = true;
				
				return result;
			}
		}

		return true;
	}
	
	private void wakeWorker() {
		synchronized (lock) {
			idle = false;
			lock.notifyAll();
		}
	}
	
	public static boolean createPageThumbnailFileFromImageAsync(Bitmap bitmap, File file, EventCallback callback, Object... args) {
	    Logger.debug(NoteThumbnailTask.class.getSimpleName(),
	    		"createPageThumbnailFileFromImageAsync thumbPath %s", bitmap);
	    
		ensureWorkerStarted();
		
		instance.enqueueImageSave(bitmap, file, callback, args);
		
		return true;
	}
	
	public static boolean createPageThumbnailFileAsync(NoteCaptureHelper renderer, SpenPageDoc pageDoc, String thumbnailPath, EventCallback callback, Object... args) {
	    Logger.debug(NoteThumbnailTask.class.getSimpleName(),
	    		"createPageThumbnailFileAsync pageDoc %s", pageDoc);
	    
		ensureWorkerStarted();
		
		instance.enqueueRequest(renderer, pageDoc, thumbnailPath, callback, args);
		
		return true;
	}

	// Starts a new worker when there is none or the current one was cancelled.
	private static boolean ensureWorkerStarted() {
		// A cancelled instance is woken so it can exit, then replaced by a new thread with its own
		// empty queue. Requests still in the old queue are not carried over.
		synchronized (NoteThumbnailTask.class) {
			boolean workerCreated = false;
			if (instance == null || instance.cancelRequested) {
				if (instance != null) {
					if (!instance.finished) {
						instance.wakeWorker();
					}
				}
				workerCreated = true;
			}
			
			if (workerCreated) {
				instance = new NoteThumbnailTask();
				instance.start();
			}
			
			boolean result = true;
			return result;
		}
	}

	/**
	 * Blocks the caller until run returns, which includes any decode, render or write already in
	 * progress. quickFinish marks the thread finished at once, so ensureWorkerStarted will not try
	 * to wake it.
	 */
	public static void requestCancel(boolean quickFinish) {
		if (instance != null) {
			instance.cancelRequested = true;
			instance.wakeWorker();
			if (quickFinish) {
				instance.finished = true;
			}
			
			try {
			    Logger.debug(NoteThumbnailTask.class.getSimpleName(), "requestCancel");
			    
			    int traceId = Logger.startTrace(-1);
				instance.join();
				Logger.endTrace(traceId, NoteThumbnailTask.class.getSimpleName(), "requestCancel");
			} 
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
