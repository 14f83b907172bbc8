/*
 * Indexes and recognizes handwritten pages that an IndexationClient reports as unindexed.
 * doInBackground works in batches. buildOptimizedStokes turns up to five unindexed rows into
 * StrokesSNote objects and marks non-text strokes through optimize. buildIndexData then stores an
 * ink-search index for each set, and buildRecognitionText stores recognized text for each set
 * through TextRecognition. A list of stroke sets and a cached indexer/input pair, rebuilt only
 * when the language changes, are shared between these steps. onPreExecute must run first to create
 * the list, and dispose and onPostExecute release the engine objects.
 */
package com.samsung.android.snote.control.core.search.stroke.indexer;

import android.content.Context;
import android.database.Cursor;

import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.recognition.VoInk;
import com.samsung.android.snote.control.core.search.stroke.VoUtils;
import com.samsung.android.snote.control.core.search.stroke.data.IndexingData;
import com.samsung.android.snote.control.core.search.stroke.data.Strokes;
import com.samsung.android.snote.control.core.search.stroke.data.StrokesSNote;
import com.zensatro.im.Result;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.FloatStructuredInput;
import com.zensatro.myscript.engine.InputUnit;
import com.zensatro.myscript.inksearch.Index;
import com.zensatro.myscript.inksearch.StructuredInputIndexer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;

/**
 * The mbRunning flag is set and cleared here but declared in AbstractIndexer.
 */
public class VoIndexer extends AbstractIndexer {
	private Engine mEngine;
	private String mLanguage;
	/**
	 * input and indexer are a pair built for mLanguage. They are reused while the language stays
	 * the same and replaced together in load.
	 */
	private FloatStructuredInput input;
	private StructuredInputIndexer indexer;
	/**
	 * Holds the current batch of stroke sets. It is filled by buildOptimizedStokes, read by both
	 * build steps, and cleared after each batch.
	 */
	private ArrayList<StrokesSNote> mStrokesList = null;
	private IndexationClient mClient;
	private VoUtils mVoUtils;
	
	private TextRecognition mRecognition;
	
	private final Context mContext;
	
	/**
	 * The context argument is not used. The application context from SNote is stored instead.
	 */
	public VoIndexer(Context context) {
		super();
		Log.d(this, "VoIndexer()" );
		mContext = SNote.getInstance().getApplicationContext();
	}

	@Override
	protected void onPreExecute() {
		mbRunning = true;
		mStrokesList = new ArrayList<StrokesSNote>();
	}

	/**
	 * Releases everything the run held: the batch list, the recognizer wrapper and the indexing
	 * objects. Then it clears the running flag.
	 */
	@Override
	protected void onPostExecute(Object result) {
		if (mStrokesList != null) {
			mStrokesList.clear();
			mStrokesList = null;
		}
		
		if (mRecognition != null) {
			mRecognition.destroy();
			mRecognition = null;
		}
		
		dispose();
		mbRunning = false;
	}

	
	@Override
	protected Void doInBackground(Strokes... strokes) {
		Log.d(this, "doInBackground() start");
		
		// A new client and a new recognizer wrapper are made for each run and shared by all
		// batches in it.
		mClient = new IndexationClient(mContext);
		mRecognition = new TextRecognition(mContext);
		
		// Handles batches until a query yields no stroke set that passes the language checks. Each
		// batch is first indexed and then recognized, and the list is emptied before the next
		// query.
		if (buildOptimizedStokes() == true) {
			do {
				buildIndexData(mClient);
				buildRecognitionText(mClient);	
				
				mStrokesList.clear();
			} while (buildOptimizedStokes() == true);
		}
		
		dispose();
		Log.d(this, "doInBackground() done");
		return null;
	}

	/**
	 * Reads rows until five stroke sets are in the batch or the rows run out. It returns
	 * true only if at least one row was added to mStrokesList. The cursor is closed before
	 * returning.
	 */
	private boolean buildOptimizedStokes() {
		Log.d(this, "buildOptimizedStokes() start");
		Cursor mCursor = mClient.queryUnindexed();
		int count = 0;
		if (mCursor != null && mCursor.moveToFirst()) {
			do {
				count++;
				Log.d(this, "buildOptimizedStokes() cursor " + mCursor.getCount() + "," + count);
				// get strokesnote class
				StrokesSNote strokes = buildStroke(mCursor);
				if (strokes == null) {
					continue;
				}
				
				// mVoUtils is replaced for each row, and load sets it again for the language of
				// the set being indexed.
				mVoUtils = VoUtils.getInstance(mContext, strokes.getLanguage());
				
				// A VoUDS pass runs for every row, before the supported and blocked checks.
				VoUDS voUDS = new VoUDS(mContext);
				voUDS.prepare(mVoUtils.getEngine());
				voUDS.startRecognition(mVoUtils.getEngine(), strokes);
				voUDS.close();
				
				// Only stroke sets whose language is supported and not blocked enter the batch.
				// optimize marks their non-text strokes so later steps can skip them.
				if (VoUtils.isUnSupportedLanguage(mContext, strokes.getLanguage()) == false && VoUtils.isBlockedLanguage(strokes.getLanguage()) == false) {
					mStrokesList.add((StrokesSNote) super.optimize(mContext, strokes));
				}
				
			} while (mStrokesList.size() < 5 && mCursor.moveToNext());
		}

		if (mCursor != null && mCursor.isClosed() == false) {
			mCursor.close();
		}
		Log.d(this, "buildOptimizedStokes() done");
		if (mStrokesList.size() > 0)
			return true;
		else
			return false;
	}
	
	private void buildIndexData(IndexationClient client) {
		Log.d(this, "buildIndexData() start");
		
		for (StrokesSNote strokes : mStrokesList) {
			byte[] index = null;
			// Sets with an unsupported language are still passed on, with a null index.
			if (VoUtils.isUnSupportedLanguage(mContext, strokes.getLanguage()) == false ) {
				index = indexing(strokes);
			}
			mClient.handleIndex(index, strokes, "");
			
		}
		
		Log.d(this, "buildIndexData() done");
	}
	
	private void buildRecognitionText(IndexationClient client) {
		Log.d(this, "buildRecognitionText() start");
		
		for (StrokesSNote strokes : mStrokesList) {
			recognizing(strokes);		
		}
		
		Log.d(this, "buildRecognitionText() done");
	}
	
	/**
	 * Returns null when the row already has index_data, or when the stroke_data blob is missing or
	 * cannot be deserialized into a StrokeInfo.
	 */
	private StrokesSNote buildStroke(Cursor mCursor) {
		StrokesSNote strokes = null;
		int indexData = mCursor.getColumnIndex("index_data");
		byte[] b = mCursor.getBlob(indexData);
		if (b == null) {
			int strokeData = mCursor.getColumnIndex("stroke_data");
			int colum_file_path = mCursor.getColumnIndex("file_path");
			int colum_note_id = mCursor.getColumnIndex("note_id");
			int colum_page_id = mCursor.getColumnIndex("page_id");
			int colum_language = mCursor.getColumnIndex("language");
			String path = mCursor.getString(colum_file_path);
			String noteid = mCursor.getString(colum_note_id);
			String pageid = mCursor.getString(colum_page_id);
			String language = mCursor.getString(colum_language);
			byte[] buffer = mCursor.getBlob(strokeData);


			strokes = new StrokesSNote();
			strokes.setNoteInfo(path, noteid, pageid);
			strokes.setLanguage(language);
			strokes.setAuthority("samsung.strokesearch.provider.snote");
			
			// Stroke i is made from x.get(i) and y.get(i). The loop is bounded by the size of x.
			IndexingData.StrokeInfo strokeLine = (IndexingData.StrokeInfo) toObject(buffer);
			if (strokeLine == null ) {
				strokes = null;
			} else {
				ArrayList<float[]> x = strokeLine.getX();
				ArrayList<float[]> y = strokeLine.getY();
				int length = x.size();
				for (int i = 0; i < length; i++) {
					strokes.addPoints(x.get(i), y.get(i));
				}
				
			}
		}
		return strokes;
	}
	
	

	/**
	 * Builds a MULTI_LINE_TEXT input from the strokes that are neither optimized nor symbols, runs
	 * the indexer on it, and returns the stored index as bytes.
	 */
	@Override
	protected byte[] indexing(Strokes strokes) {
		load(mContext, strokes.getLanguage());
		
		// Empties the cached input before reuse, so strokes from the previous set do not leak into
		// this index.
		input.clear(true);
		input.startInputUnit(InputUnit.MULTI_LINE_TEXT);

		ArrayList<float[]> x = strokes.getPointListX();
		ArrayList<float[]> y = strokes.getPointListY();
		
		for (int i = 0; i < x.size(); i++) {
			if (strokes.isOptimized(i) == false &&  strokes.isSymbol(i) == false) {
				float[] xList = x.get(i);
				float[] yList = y.get(i);
				input.addStroke(xList, yList);			
			}
		}
		
		input.endInputUnit(InputUnit.MULTI_LINE_TEXT);

		indexer.setSource(input);
		Log.i(this,"indexing is started");
		indexer.run(null);
		Index index = indexer.getResult();
		Log.i(this,"indexing is done");

		return indexToByteArray(index);
		
	}

	/**
	 * Sets the native engine library path on each call. A new indexer and input are built only
	 * when the language differs from mLanguage. The indexer has the Ak and Lk resources of the
	 * current mVoUtils attached.
	 */
	private void load(Context context, String language) {
		System.setProperty("com.zensatro.myscript.engine.library",
                "/system/VODB/lib/libMyScriptEngine.so");
		
		mVoUtils = VoUtils.getInstance(context, language);
		mEngine = mVoUtils.getEngine();
		if (mLanguage == null || mLanguage.compareTo(language) != 0) {
			mLanguage = new String(language);
			
			// Old objects are released before new ones replace them.
			dispose();
			indexer = StructuredInputIndexer.create(mEngine);
			indexer.attach(mVoUtils.getAk());
			indexer.attach(mVoUtils.getLk());
			
			input =	FloatStructuredInput.create(mEngine);
		}

	}
	/**
	 * Writes the index through a channel wrapped around an in-memory stream and returns the bytes
	 * that were collected.
	 */
	private byte[] indexToByteArray(Index index) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		WritableByteChannel channel = Channels.newChannel(bos);
		index.store(channel);
		return bos.toByteArray();
	}
	
	/**
	 * Recognizes the text strokes of one set and stores the text with a null index.
	 */
	private void recognizing(Strokes stroke) {
		Log.i(this, "recognizing request");
		VoInk ink = new VoInk();
		
		ArrayList<float[]> x = stroke.getPointListX();
		ArrayList<float[]> y = stroke.getPointListY();
		
		int length = x.size();
		for (int i = 0; i < length; i++) {
			if (stroke.isOptimized(i) == false &&  stroke.isSymbol(i) == false) {
				float[] xList = x.get(i);
				float[] yList = y.get(i);
				VoInk.VoInkStroke inkStroke = new VoInk.VoInkStroke();
				for (int j = 0; j < xList.length; j++) {
					// Coordinates are cut to int by the cast. For example, 12.9 becomes 12.
					inkStroke.addPoint((int) xList[j], (int) yList[j]);
				}
				
				ink.addStroke(inkStroke);
			}
		}
		
		mRecognition.setLanguage(stroke.getLanguage(), "text");
		mRecognition.request(ink);
		
		// The text is read only after request has committed the ink.
		Result res = mRecognition.getRecognizer().getResult(true,false);
		ArrayList<String> resultList = new ArrayList<String>();
		// The first entry is the full result text. For each item, candidates from index 1 upward
		// are added when their score is at least 0.5, and index 0 is skipped.
		if (res != null) {
			resultList.add(res.toString());
			int itemCount = res.getItemCount();
			int candidateCount,j;
			for(int item=0; item<itemCount; item++) {
				candidateCount = res.getItemCandidateCount(item);
				for(j=1; j<candidateCount; j++) {
					double ScoreValueAtIndex = res.getItemCandidateScore(item, j);
					String LabelValueAtIndex = res.getItemCandidateLabel(item, j);
					// For example, a candidate "5%" becomes "5&#37;".
					LabelValueAtIndex = LabelValueAtIndex.replace("%","&#37;");
					if(ScoreValueAtIndex >= 0.5){
						resultList.add(LabelValueAtIndex);
					}
						
				}
			}
		}	
		StringBuffer buffer = new StringBuffer();
		int size = resultList.size();
		Log.d( "VoIndexer", "list size: " + size);
		for (int i = 0; i < size; i++) {
			// Entries that are empty, a single newline or a single space are dropped. Each kept
			// entry ends with "\n". For example, "hi", "h1" and " " give "hi\nh1\n".
			if (false == resultList.get(i).isEmpty() && false == resultList.get(i).equals("\n") && false == resultList.get(i).equals(" ")) {
				buffer.append( resultList.get(i) + "\n");
			}
		}
	
		mClient.handleIndex(null, stroke, buffer.toString());
		
		// The result is destroyed only after its text has been copied out.
		if (res != null && res.isDestroyed() != true)
			res.destroy();
		
		Log.i(this, "recognizing done");
	}
	
	/**
	 * Returns null for null input, or when ObjectInputStream fails to read or resolve the class.
	 * Both kinds of failure are only printed.
	 */
	public Object toObject(byte[] bytes) {
		Object obj = null;
		if (bytes != null) {
			ByteArrayInputStream bis = new ByteArrayInputStream (bytes);
			ObjectInput in;
			try {
				in = new ObjectInputStream(bis);
				obj = in.readObject(); 
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 
		}
		return obj;
	}
	
	/**
	 * Nulls each field after disposing it, so calls from load, doInBackground and onPostExecute
	 * can repeat without releasing the same object twice.
	 */
	private void dispose() {
		if (indexer != null) {
			indexer.dispose();
			indexer = null;
		}
		
		if (input != null) {
			input.dispose();
			input = null;
		}
	}
}
