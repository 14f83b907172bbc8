package com.samsung.android.sdk.handwriting.symbol;

/**
 * Receives the result of an asynchronous symbol recognition; null where the engine gave none.
 */
public interface SymbolRecognizer$RecognitionListener {

    void result(SymbolRecognizer$Result result);
}
