package com.samsung.recognitionengine;

/**
 * Encapsulates a std::vector<LineF> type: a(i) reads a line, a(i, line) replaces it.
 */
public final class LinesFVector {
  public long swigCPtr;
  protected boolean swigCMemOwn;

  protected LinesFVector(long cPtr, boolean cMemoryOwn) {
    this.swigCPtr = cPtr;
    this.swigCMemOwn = cMemoryOwn;
  }

  public final a_2 a(int i) {
    return new a_2(RecognitionEngineJNI.LinesFVector_get(swigCPtr, this, i), false);
  }

  public final void a(int i, a_2 line) {
    RecognitionEngineJNI.LinesFVector_set(swigCPtr, this, i, a_2.getCPtr(line), line);
  }
}
