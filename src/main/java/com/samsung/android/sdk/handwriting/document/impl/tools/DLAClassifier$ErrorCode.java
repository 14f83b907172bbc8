/*
 * Maps the classifier's integer status codes, read from DLAJNI when the enum loads, to Java
 * constants, and maps integers back through swigToEnum.
 */
package com.samsung.android.sdk.handwriting.document.impl.tools;

public enum DLAClassifier$ErrorCode {
    EC_SUCCESS(DLAJNI.DLAClassifier_EC_SUCCESS_get()),
    EC_FAIL(DLAJNI.DLAClassifier_EC_FAIL_get());

    public final int swigValue() {
      return swigValue;
    }

    /**
     * Tries the constant at index swigValue first, which matches when values run 0, 1 and so on.
     * Otherwise it searches all constants, and it throws IllegalArgumentException for a value that
     * no constant holds.
     */
    public static DLAClassifier$ErrorCode swigToEnum(int swigValue) {
      DLAClassifier$ErrorCode[] swigValues = DLAClassifier$ErrorCode.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      throw new IllegalArgumentException("No enum " + DLAClassifier$ErrorCode.class + " with value " + swigValue);
    }

    /**
     * A constant without an explicit value takes the counter in DLAClassifier$ErrorCode$SwigNext,
     * which every constructor leaves at the last assigned value plus one.
     */
    DLAClassifier$ErrorCode() {
      this.swigValue = DLAClassifier$ErrorCode$SwigNext.next++;
    }

    DLAClassifier$ErrorCode(int swigValue) {
      this.swigValue = swigValue;
      DLAClassifier$ErrorCode$SwigNext.next = swigValue+1;
    }

    DLAClassifier$ErrorCode(DLAClassifier$ErrorCode swigEnum) {
      this.swigValue = swigEnum.swigValue;
      DLAClassifier$ErrorCode$SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;
  }
