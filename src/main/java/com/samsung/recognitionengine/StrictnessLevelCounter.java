package com.samsung.recognitionengine;

final class StrictnessLevelCounter {
  /**
   * Next value for an implicit StrictnessLevel constant while the enum initializes.
   */
  static int swigNext = 0;
}
