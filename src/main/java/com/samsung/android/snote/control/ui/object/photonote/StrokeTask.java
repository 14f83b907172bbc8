/*
 * Runs one tracing pass using state shared on GetStrokeService. It feeds the input bitmap to the
 * trajectory engine and turns each traced stroke into an ink-pen SpenObjectStroke. It saves the
 * list to the stroke file when the list holds any strokes, then stores the result code and end
 * flags and posts message 1.
 */
package com.samsung.android.snote.control.ui.object.photonote;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import com.cylazo.trajectory.DioTrajectory;
import com.cylazo.trajectory.result.TrajectoryLine;
import com.cylazo.trajectory.result.TrajectoryStroke;
import com.cylazo.trajectory.result.TrajectoryWord;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;

/**
 * The service's worker: traces the input image into pen strokes placed over the segment rect,
 * writes them to the stroke file and reports the result (message 1). Results: 0 strokes made,
 * 1 invalid image, 2 no strokes found, 3 error, 4 cancelled.
 */
final class StrokeTask implements Runnable {
	final GetStrokeService service;

	StrokeTask(GetStrokeService service) {
		this.service = service;
	}

	@Override
	public void run() {
		GetStrokeService s = this.service;
		Bitmap image = s.inputBitmap;
		// engineRunning is true only while the blocking trajectoryImage call runs. A null bitmap
		// skips the engine and takes the invalid-image code.
		s.engineRunning = true;
		int traced = image == null ? DioTrajectory.TRAJECTORY_RESULT_ERR_INVALID_IMG
				: s.trajectory.trajectoryImage(image, image.getWidth(), image.getHeight(), false, 0, 0);
		s.engineRunning = false;
		// Cleared before filling, so strokes from an earlier run never mix with this one. On a
		// failed trace the list stays empty and strokeCount becomes 0.
		s.strokeObjects.clear();
		if (traced == DioTrajectory.TRAJECTORY_RESULT_OK) {
			addStrokes(s, image.getWidth(), image.getHeight());
		}
		s.strokeCount = s.strokeObjects.size();
		int result;
		// Cancel is tested first, so a cancel request wins even over a successful trace that made
		// strokes. Those strokes stay in the list and the count but are not saved.
		if (traced == DioTrajectory.TRAJECTORY_RESULT_CANCEL || s.cancelRequested) {
			result = 4;
		} else if (traced == DioTrajectory.TRAJECTORY_RESULT_ERR_INVALID_IMG) {
			result = 1;
		} else if (traced != DioTrajectory.TRAJECTORY_RESULT_OK) {
			result = 3;
		} else if (s.strokeCount == 0) {
			result = 2;
		} else {
			try {
				s.noteDoc.backupObjectList(s.strokeObjects, s.strokeFilePath);
				result = 0;
			} catch (Exception e) {
				e.printStackTrace();
				result = 3;
			}
		}
		// The result and flags are stored before message 1 is posted, so the handler finds them
		// already set.
		s.recognitionResult = result;
		s.recognitionActive = false;
		s.recognitionEnded = true;
		s.handler.sendEmptyMessage(1);
	}

	/** Image points are scaled onto the segment rect; without a rect they keep image coordinates. */
	private static void addStrokes(GetStrokeService s, int width, int height) {
		// With an image of 200 by 100 and a rect from (50, 50) to (450, 250), both scales are 2,
		// and image point (10, 20) lands at (70, 90).
		RectF target = s.segmentRect != null ? s.segmentRect : new RectF(0, 0, width, height);
		float scaleX = target.width() / width;
		float scaleY = target.height() / height;
		int lines = s.trajectory.getTrajectoryLineCount();
		for (int l = 0; l < lines; l++) {
			TrajectoryLine line = s.trajectory.getTrajectoryLine(l);
			for (int w = 0; w < line.getWordCount(); w++) {
				TrajectoryWord word = line.getWord(w);
				for (int k = 0; k < word.getStrokeCount(); k++) {
					TrajectoryStroke trace = word.getStroke(k);
					int count = trace.getPointCount();
					if (count == 0) {
						continue;
					}
					PointF[] points = new PointF[count];
					float[] pressures = new float[count];
					int[] timestamps = new int[count];
					for (int i = 0; i < count; i++) {
						Point p = trace.getPoint(i);
						points[i] = new PointF(target.left + p.x * scaleX, target.top + p.y * scaleY);
						pressures[i] = trace.getPressure(i);
						// Timestamps are just the point index: 0, 1, 2 and so on.
						timestamps[i] = i;
					}
					SpenObjectStroke stroke = new SpenObjectStroke("com.samsung.android.sdk.pen.pen.preload.InkPen", points, pressures, timestamps);
					stroke.setColor(Color.rgb(trace.getRed(), trace.getGreen(), trace.getBlue()));
					stroke.setPenSize(Math.max(1, trace.getStrokeWidth()) * scaleX);
					s.strokeObjects.add(stroke);
				}
			}
		}
	}
}
