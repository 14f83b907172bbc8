package com.samsung.android.sdk.handwriting.document;

/**
 * Receives the result of an asynchronous document analysis, with STATUS_SUCCESS, or
 * STATUS_FAILURE_INTERNAL_ERROR and a null result where the analysis failed.
 */
public interface DocumentAnalyzer$AnalysisListener {

    void onResult(int status, DocumentAnalyzer$Result result);

    default void onResult(DocumentAnalyzer$Result result) {
        onResult(result != null ? DocumentAnalyzer.STATUS_SUCCESS : DocumentAnalyzer.STATUS_FAILURE_INTERNAL_ERROR, result);
    }
}
