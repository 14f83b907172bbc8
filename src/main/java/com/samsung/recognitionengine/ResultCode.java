/*
 * Maps the integer result codes returned by the native engine to Java constants. Each constant
 * gets its value from the shared ResultCodeCounter while the enum initializes, and swigToEnum
 * turns a raw value back into a constant.
 */
package com.samsung.recognitionengine;

/**
 * ResultCode enum.
 */
public enum ResultCode {
  /**
   * RES_OK is fixed at 0 and sets the counter to 1, so the constants that follow are numbered 1 to
   * 6 in declaration order.
   */
  RES_OK(0),
  ERR_DECREASING_TIMESTAMPS,
  ERR_NOT_ENOUGH_POINTS_IN_SIGNATURE,
  ERR_EMPTY_STROKES_NOT_ALLOWED,
  ERR_MAX_SIGNATURES_AMOUNT_EXCEEDED,
  ERR_SIGNATURE_WOULD_INVALIDATE_MODEL,
  WARN_SIGNATURE_IS_SIMPLE;

  private final int swigValue;

  ResultCode() {
    this.swigValue = ResultCodeCounter.swigNext++;
  }

  ResultCode(int swigValue) {
    this.swigValue = swigValue;
    ResultCodeCounter.swigNext = swigValue + 1;
  }

  public static ResultCode swigToEnum(int swigValue) {
    ResultCode[] swigValues = ResultCode.class.getEnumConstants();
    // This fast path works when the value equals the constant's position, as it does for the
    // consecutive 0 to 6 numbering.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ResultCode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Values with no matching constant, such as 7 or -1, are rejected here.
    throw new IllegalArgumentException("No enum " + ResultCode.class + " with value " + swigValue);
  }

}
