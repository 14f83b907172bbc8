/*
 * Adapts SymbolFinderInternal to SymbolRecognizerInterface. Float strokes go to the finder, and
 * recognize runs it on the calling thread and wraps the output in a ResultImpl. ResultImpl turns
 * each engine character into a candidate string and takes over the finder's per-symbol stroke
 * indices. request does the same work on a new thread and hands the result to the listener set by
 * setListener.
 */
package com.samsung.android.sdk.handwriting.symbol.impl;

import android.content.Context;

import com.samsung.android.sdk.handwriting.symbol.interfaces.SymbolRecognizerInterface;

import java.util.ArrayList;

public class SymbolRecognizerLibInternal implements SymbolRecognizerInterface{
    /**
     * Created in the constructor; the stroke and recognition methods throw IllegalStateException
     * when it is null.
     */
    SymbolFinderInternal mSymbolFinder = null;
    SymbolRecognizerInterface.EventListener mListener = null;

    public SymbolRecognizerLibInternal(Context context) {
        init(context);
    }

    private void init(Context context) {
        mSymbolFinder = new SymbolFinderInternal(context);
    }

    @Override
    public void setAsyncMode(boolean isAsync) {
    }

    @Override
    public void setListener(EventListener listener) {
        mListener = listener;
    }

    @Override
    public void dispose() {
        mSymbolFinder.close();
    }

    @Override
    public void addStroke(int[] intX, int[] intY, int nPointNum) {

    }

    @Override
    public void addStroke(int[] intX, int[] intY) {

    }

    @Override
    public void addStroke(float[] floatX, float[] floatY, int nPointNum) {

    }

    /**
     * The only addStroke overload here that forwards points; the i-th entries of floatX and floatY
     * form one point.
     */
    @Override
    public void addStroke(float[] floatX, float[] floatY) {
        if (mSymbolFinder != null) {
            mSymbolFinder.addStroke(floatX, floatY);
        } else {
            throw new IllegalStateException("engine is null");
        }
    }

    @Override
    public void clearStrokes() {
        if (mSymbolFinder != null) {
            mSymbolFinder.clear();
        } else {
            throw new IllegalStateException("engine is null");
        }
    }

    @Override
    public SymbolRecognizerInterface.ResultInterface recognize() {
        if (mSymbolFinder != null) {
            // run also clears the engine's strokes, so a later recognize with no new strokes works
            // on an empty engine.
            mSymbolFinder.run();
            // The ResultImpl must be built right after run, because it reads and then empties the
            // finder's index lists.
            return new ResultImpl(mSymbolFinder);
        } else {
            throw new IllegalStateException("engine is null");
        }
    }

    @Override
    public void request() {
        if (mSymbolFinder != null) {
            // Each request starts a new thread, so onResult is called on that worker thread, not
            // the caller's. mListener is read when the thread runs, so setListener must be called
            // before request.
            Thread mWorker = new Thread() {
                @Override
                public void run() {
                    final SymbolRecognizerInterface.ResultInterface result = recognize();
                    mListener.onResult(result);
                }
            };
            mWorker.start();
        } else {
            throw new IllegalStateException("engine is null");
        }
    }

    public static class ResultImpl implements SymbolRecognizerInterface.ResultInterface {
        private String[] mSymbols = new String[0];
        private ArrayList<Integer> mStartStrokeIndex = new ArrayList<Integer>();
        private ArrayList<Integer> mEndStrokeIndex = new ArrayList<Integer>();

        /**
         * Copies resCnt entries. run adds one index pair for each character of res, so all three
         * sources hold at least that many entries.
         */
        ResultImpl(SymbolFinderInternal finder) {
            int size = finder.resCnt;
            mSymbols = new String[size];
            for (int i = 0; i < size; i++) {
                // Five engine character codes map to fixed strings, and any other code becomes a
                // single space. For example, res of length 2 whose first char is 0x003f and whose
                // second is unmatched gives two candidates: the fixed string for 0x003f, then " ".
                switch((int)finder.res.charAt(i)) {
                case 0x2661:
                    mSymbols[i] = "\udb84\udc01";
                    break;
                case 0x233e:
                    mSymbols[i] = "\udb84\udc00";
                    break;
                case 0x263a:
                    mSymbols[i] = "\udb84\udc02";
                    break;
                case 0x2606:
                    mSymbols[i] = "\udb84\udc03";
                    break;
                case 0x003f:
                    mSymbols[i] = "\udb84\udc05";
                    break;
                default:
                    mSymbols[i] = " ";
                    break;
                }
                mStartStrokeIndex.add(finder.mStartStrokeIndex.get(i));
                mEndStrokeIndex.add(finder.mEndStrokeIndex.get(i));
            }
            // run appends to these lists, so without this clear the next result would read the
            // previous run's indices at the same positions.
            finder.mStartStrokeIndex.clear();
            finder.mEndStrokeIndex.clear();
        }

        @Override
        public String[] getCandidates() {
            return mSymbols;
        }

        @Override
        public int getStartStrokeIndex(int nCharacterIndex) {
            // A negative index passes this check, but ArrayList.get still throws
            // IndexOutOfBoundsException for it.
            if (mStartStrokeIndex.size() > nCharacterIndex) {
                return mStartStrokeIndex.get(nCharacterIndex);
            } else {
                throw new IndexOutOfBoundsException("character index is greater than the number of character");
            }
        }

        @Override
        public int getEndStrokeIndex(int nCharacterIndex) {
            if (mEndStrokeIndex.size() > nCharacterIndex) {
                return mEndStrokeIndex.get(nCharacterIndex);
            } else {
                throw new IndexOutOfBoundsException("character index is greater than the number of character");
            }
        }
    }
}
