/*
 * Holds the next number to give a ResultCode constant during enum initialization.
 */
package com.samsung.recognitionengine;

final class ResultCodeCounter {
  static int swigNext = 0;
}
