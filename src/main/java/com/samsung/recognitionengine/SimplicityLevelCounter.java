/*
 * Holds the next number to give a SimplicityLevel constant during enum initialization.
 */
package com.samsung.recognitionengine;

final class SimplicityLevelCounter {
  static int swigNext = 0;
}
