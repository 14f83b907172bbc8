/*
 * Levels numbered from SimplicityLevelCounter: Low is fixed at 0, so Medium becomes 1 and High
 * becomes 2.
 */
package com.samsung.recognitionengine;

/**
 * SimplicityLevel enum
 */
public enum SimplicityLevel {
  SimplicityLevel_Low(0),
  SimplicityLevel_Medium,
  SimplicityLevel_High;

  public final int swigValue;

  SimplicityLevel() {
    this.swigValue = SimplicityLevelCounter.swigNext++;
  }

  SimplicityLevel(int swigValue) {
    this.swigValue = swigValue;
    SimplicityLevelCounter.swigNext = swigValue + 1;
  }

}
