/*
 * Strictness levels with numeric swigValue codes: Low is 0, then Medium and High take 1 and 2 from
 * a shared counter.
 */
package com.samsung.recognitionengine;

/**
 * StrictnessLevel enum
 */
public enum StrictnessLevel {
  StrictnessLevel_Low(0),
  StrictnessLevel_Medium,
  StrictnessLevel_High;

  public final int swigValue;

  StrictnessLevel() {
    // The counter is in a separate class because an enum constructor may not touch the enum's own
    // static fields.
    this.swigValue = StrictnessLevelCounter.swigNext++;
  }

  StrictnessLevel(int swigValue) {
    this.swigValue = swigValue;
    StrictnessLevelCounter.swigNext = swigValue + 1;
  }

}
