package com.zensatro.myscript.analyzer;

import com.zensatro.myscript.engine.IEngineObject;
import com.zensatro.myscript.engine.IProgress;

/**
 * Document analyzer.
 */
public interface IAnalyzerDocumentProcessor
    extends IEngineObject
{
    /**
     * Analyzes the given document according to its processing level and view (see
     * {@link AnalyzerDocument#setProcessingLevel(AnalyzerProcessingLevel)} and
     * {@link AnalyzerDocument#setView(IAnalyzerLink)}).
     * 
     * @param document
     *            The document to analyze. Cannot be <code>null</code>.
     * @throws NullPointerException
     *             If this or document is <code>null</code>.
     * @throws NullContextException
     *             If the context used to create document is <code>null</code>.
     */
    void process(final AnalyzerDocument document);

    /**
     * Analyzes the given document according to its processing level and view (see
     * {@link AnalyzerDocument#setProcessingLevel(AnalyzerProcessingLevel)} and
     * {@link AnalyzerDocument#setView(IAnalyzerLink)}), reporting progress.
     * 
     * @param document
     *            The document to analyze. Cannot be <code>null</code>.
     * @param progress
     *            The callback invoked for reporting progress. <code>null</code> is allowed.
     * @throws NullPointerException
     *             If this or document is <code>null</code>.
     * @throws NullContextException
     *             If the context used to create document is <code>null</code>.
     * @see IProgress
     */
    void process(final AnalyzerDocument document, final IProgress progress);
}
