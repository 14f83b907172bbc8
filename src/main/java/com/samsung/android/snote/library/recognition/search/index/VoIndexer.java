/*
 * Runs as an AsyncTask that pulls pages without index data from the index provider, recognizes
 * their handwriting and writes the results back. onPreExecute sets running and creates the pending
 * list. doInBackground creates the IndexWriter and recognition session, then alternates two steps
 * until buildOptimizedStrokes returns false: buildOptimizedStrokes loads up to five pages and
 * marks their symbols, and recognizeStrokes handles each loaded page. Each pass re-queries every
 * note, and rows whose index_data is already set come back null and are skipped. onPostExecute
 * clears any remaining page data and releases the session.
 */
package com.samsung.android.snote.library.recognition.search.index;

import android.content.Context;
import android.database.Cursor;

import com.samsung.android.snote.library.analytics.Analytics;
import com.samsung.android.snote.library.logging.Logger;
import com.samsung.android.snote.library.recognition.engine.TextRecognitionSession;
import com.samsung.android.snote.library.recognition.search.data.NoteIndexData;
import com.samsung.android.snote.library.recognition.search.data.ResultItem;
import com.samsung.android.snote.library.recognition.search.data.StrokeData;
import com.samsung.android.snote.library.recognition.search.data.TextEntryList;
import com.samsung.android.snote.library.recognition.utils.Stroke;
import com.samsung.android.snote.library.recognition.utils.StrokeList;
import com.samsung.android.snote.library.recognition.utils.VoUtils;
import com.zensatro.im.Result;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.symbol.SymbolAlphabetKnowledge;
import com.zensatro.myscript.symbol.SymbolFinder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

/**
 * The VoIndexer class is used to index only the un-indexed strokes of the stored pages.
 */
public final class VoIndexer extends IndexTask {

    private final Context context;
    /**
     * Holds the pages of the current batch: buildOptimizedStrokes fills it, and indexPages
     * recognizes and empties it. It is created in onPreExecute, so doInBackground depends on that
     * having run first.
     */
    private ArrayList<NoteIndexData> pendingStrokes;

    private IndexWriter indexWriter;
    /**
     * Reassigned for each page read, to the instance for that page's language.
     */
    private VoUtils voUtils;
    /**
     * Created for each run in indexPages and released in onPostExecute.
     */
    private TextRecognitionSession recognitionSession;

    /**
     * construction
     *
     * @param context - context used to load the recognition resources
     */
    public VoIndexer(Context context) {
        Logger.info(this, "VoIndexer()");
        this.context = context;
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPreExecute()
	 */
    @Override
    protected final void onPreExecute() {
        // running is inherited from IndexTask and stays true until onPostExecute.
        running = true;
        pendingStrokes = new ArrayList<NoteIndexData>();
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(Object[])
	 */
    @Override
    protected final Object doInBackground(NoteIndexData... params) {
        return indexPages();
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPostExecute(Object)
	 */
    @Override
    protected final void onPostExecute(Object result) {
        // Release the resources
        if (pendingStrokes != null) {
            // Pages remain here only when buildOptimizedStrokes returned false after queuing some,
            // which happens when a later page's language had no VoUtils instance.
            for (NoteIndexData nid : pendingStrokes) {
                nid.clear();
            }
            pendingStrokes.clear();
            pendingStrokes = null;
        }

        if (recognitionSession != null) {
            recognitionSession.release();
            recognitionSession = null;
        }

        Logger.info(this, "onPostExecute() running will be false");
        running = false;
    }

    private Void indexPages() {
        Logger.info(this, "doInBackground() start");

        // The writer and the session are created on the background thread each time the task runs.
        indexWriter = new IndexWriter(context);
        recognitionSession = new TextRecognitionSession(context);

        // The first call both loads the first batch and decides whether any work exists; the ST00
        // event is logged only when it does.
        if (buildOptimizedStrokes()) {
            Analytics.logEvent(context, "ST00");

            // The loop condition loads the next batch only after the current one has been
            // recognized and cleared.
            do {
                Logger.info(this, "buildRecognitionText() start");

                for (NoteIndexData nid : pendingStrokes) {
                    recognizeStrokes(nid);
                }

                Logger.info(this, "buildRecognitionText() done");

                for (NoteIndexData nid : pendingStrokes) {
                    nid.clear();
                }
                pendingStrokes.clear();
            } while (buildOptimizedStrokes());
        }

        Logger.info(this, "doInBackground() done");
        return null;
    }

    private boolean buildOptimizedStrokes() {

        Logger.info(this, "buildOptimizedStokes() start");

        NoteIndexData nid = null;
        // Queries all notes on every call; rows that are already indexed come back null from
        // readStrokes and add nothing to the batch.
        Cursor cursor = indexWriter.queryAllNotes();
        if (cursor != null) {
            int count = 0;
            if (cursor.moveToFirst()) {
                do {
                    count++;
                    Logger.info(this, "buildOptimizedStokes() cursor " + cursor.getCount() + "," + count);
                    nid = readStrokes(cursor);
                    if (nid != null) {
                        voUtils = VoUtils.getInstance(context, nid.getLanguage());
                        if (voUtils != null) {
                            // A new symbol recognizer is built for each page. Its finder is
                            // created on this page's engine, fed the page's strokes, and its
                            // occurrences mark strokes in nid as symbols before text recognition.
                            VoSymbolRecognizer symbolRecognizer = new VoSymbolRecognizer(context);
                            Engine engine = voUtils.engine;
                            Logger.debug(symbolRecognizer, "VOUDS << prepare >>");
                            Logger.debug(symbolRecognizer, "VOUDS << prepare >> path : " + "/system/VODB/lib/ak.res");
                            symbolRecognizer.finder = SymbolFinder.create(engine);
                            symbolRecognizer.alphabet = (SymbolAlphabetKnowledge) SymbolAlphabetKnowledge.load(engine,
                                    "/system/VODB/lib/ak.res");
                            symbolRecognizer.finder.attach(symbolRecognizer.alphabet);
                            symbolRecognizer.recognize(nid);
                            Logger.debug(symbolRecognizer, "VOUDS << close >>");
                            if (symbolRecognizer.finder != null) {
                                symbolRecognizer.finder.clear();
                                symbolRecognizer.finder.dispose();
                                symbolRecognizer.finder = null;
                            }

                            // A page in an unsupported language is not queued after symbol
                            // finding, so it gets no index row in this pass.
                            if (!VoUtils.isUnSupportedLanguage(context, nid.getLanguage())) {
                                if (!VoUtils.isCjkLanguage(nid.getLanguage())) {
                                    // Pages with more than 500 strokes are queued without the optimization
                                    int strokeCount = nid.getStrokeCount();
                                    if (strokeCount > 500) {
                                        Logger.error(this, "optimize() skip!! " + strokeCount);
                                    } else {
                                        Logger.debug(this, "optimize() start " + strokeCount);
                                        // IndexerManager.index is called on nid before it is
                                        // queued; CJK pages skip this step.
                                        new IndexerManager(context).index(nid);
                                    }
                                    pendingStrokes.add(nid);
                                } else {
                                    pendingStrokes.add(nid);
                                }
                            }
                        } else {
                            // With no engine for the language, the batch is abandoned: the cursor
                            // is closed, and false ends indexPages even if pages were already
                            // queued.
                            if ((cursor != null) && (!cursor.isClosed())) {
                                cursor.close();
                            }
                            return false;
                        }
                    }
                    // At most five pages are loaded per batch
                } while (pendingStrokes.size() < 5 && cursor.moveToNext());
            }

            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
        }

        Logger.info(this, "buildOptimizedStokes() done");
        // True only if this call queued at least one page.
        return pendingStrokes.size() > 0;
    }

    /**
     * Returns null for rows that already have index_data and for rows whose stroke blob is null or
     * fails to deserialize. Otherwise it returns a NoteIndexData carrying the row's ids, language
     * and every stroke in order.
     */
    private NoteIndexData readStrokes(Cursor cursor) {
        NoteIndexData nid = null;
        if (cursor.getBlob(cursor.getColumnIndex("index_data")) == null) {
            int strokeDataCol = cursor.getColumnIndex("stroke_data");
            int pathCol = cursor.getColumnIndex("file_path");
            int idCol = cursor.getColumnIndex("note_id");
            int uuidCol = cursor.getColumnIndex("page_id");
            int langCol = cursor.getColumnIndex("language");

            String fullPath = cursor.getString(pathCol);
            String id = cursor.getString(idCol);
            String uuid = cursor.getString(uuidCol);
            String language = cursor.getString(langCol);

            byte[] strokesBlob = cursor.getBlob(strokeDataCol);
            nid = new NoteIndexData();
            nid.setIds(fullPath, id, uuid);
            nid.setLanguage(language);
            nid.setAuthority("samsung.strokesearch.provider.snote");

            StrokeData strokes = (StrokeData) deserialize(strokesBlob);
            if (strokes != null) {
                ArrayList<float[]> xPoints = strokes.xCoords;
                ArrayList<float[]> yPoints = strokes.yCoords;
                int count = xPoints.size();
                // xCoords and yCoords are paired by index, and the count is taken from the x list
                // alone.
                for (int i = 0; i < count; i++) {
                    nid.addStroke(xPoints.get(i), yPoints.get(i));
                }
            } else {
                nid = null;
            }
        }

        return nid;
    }

    /**
     * Sends only non-symbol strokes to the text recognizer, then writes one index row for the
     * page. The row holds the serialized labels when such strokes exist, or a null blob when none
     * remain.
     */
    private void recognizeStrokes(NoteIndexData note) {

        Logger.info(this, "recognizing request");

        TextEntryList recognizedResults = new TextEntryList();
        StrokeList strokeList = new StrokeList();

        // Fill the stroke data as the VO rec requires.
        ArrayList<float[]> xPoints = note.getXPoints();
        ArrayList<float[]> yPoints = note.getYPoints();

        int count = xPoints.size();
        Stroke stroke = null;
        for (int p = 0; p < count; p++) {
            if (!note.hasSymbolId(p) && !note.hasSymbolInfoId(p)) {
                float[] xs = xPoints.get(p);
                float[] ys = yPoints.get(p);
                stroke = new Stroke();
                int length = xs.length;
                for (int j = 0; j < length; j++) {
                    // Coordinates are truncated toward zero, so 12.9 becomes 12 and -0.5 becomes
                    // 0.
                    stroke.addPoint((int) (xs[j]), (int) (ys[j]));
                }
                strokeList.addStroke(stroke);
            }
        }

        if (strokeList.strokes.size() > 0) {
            String language = note.getLanguage();
            Analytics.logEventWithExtra(context, "SL01", "language", "HWR_" + language);
            // Tries the text-snote mode first and falls back to plain text mode when the session
            // rejects it with an IllegalArgumentException.
            try {
                recognitionSession.setLanguage3(language, "text-snote");
            } catch (IllegalArgumentException e) {
                Logger.warn(this, "no text-snote mode. use text mode.");
                recognitionSession.setLanguage3(language, "text");
            }
            recognitionSession.commitStrokes(strokeList);

            Result recoResult = recognitionSession.recognizer.getResult(true, false);
            if (recoResult != null) {
                int itemCount = recoResult.getItemCount();
                for (int i = 0; i < itemCount; i++) {
                    String label = recoResult.getItemCandidateLabel(i, 0);
                    // Blank, single-space and newline labels are dropped. A % in a label is stored
                    // as &#37;, and VoSearcher applies the same substitution to queries so that
                    // they line up.
                    if (!label.isEmpty() && !label.equals(" ") && !label.equals("\n")) {
                        if (label.contains("%")) {
                            label = label.replace("%", "&#37;");
                        }

                        // Uses the first candidate (index 0) of each item together with its ink
                        // stroke range.
                        int firstStroke = recoResult.getItemInkElementFirstStroke(i, 0);
                        int lastStroke = recoResult.getItemInkElementLastStroke(i, 0);
                        ResultItem resultItem = new ResultItem(label, firstStroke, lastStroke);

                        recognizedResults.entries.add(resultItem);
                    }
                }
            }

            // The result's string form is stored next to the labels only while the result still
            // exists, and the result is destroyed after the write.
            if (recoResult != null && !recoResult.isDestroyed()) {
                indexWriter.writeIndex(VoUtils.serialize(recognizedResults), note, recoResult.toString());
                recoResult.destroy();
            } else {
                indexWriter.writeIndex(VoUtils.serialize(recognizedResults), note, "");
            }
        } else {
            indexWriter.writeIndex(null, note, "");
        }

        // Release the resources
        if (stroke != null) {
            stroke.points.clear();
        }
        strokeList.strokes.clear();

        Logger.info(this, "recognizing done");
    }

    /**
     * Returns null for a null blob, or when reading fails with an IOException or a
     * ClassNotFoundException; the blob is read as a single serialized object.
     */
    private static Object deserialize(byte[] binary) {
        Object retObj = null;
        if (binary != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(binary);
            try {
                ObjectInputStream ois = new ObjectInputStream(bais);
                retObj = ois.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return retObj;
    }

}
