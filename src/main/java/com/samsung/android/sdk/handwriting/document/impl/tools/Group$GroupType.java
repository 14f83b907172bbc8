/*
 * Maps group labels to GT_TEXT and GT_NOT_TEXT. GT_TEXT takes its value from DLAJNI, and
 * GT_NOT_TEXT, which has none, takes the next integer from the shared counter in
 * Group$GroupType$SwigNext.
 */
package com.samsung.android.sdk.handwriting.document.impl.tools;

public enum Group$GroupType {
    GT_TEXT(DLAJNI.Group_GT_TEXT_get()),
    /**
     * For example, if GT_TEXT reads 4, the int constructor sets the counter to 5, and the
     * no-argument constructor gives GT_NOT_TEXT the value 5.
     */
    GT_NOT_TEXT;

    public final int swigValue() {
      return swigValue;
    }

    /**
     * Looks up the constant at index swigValue first, then falls back to a linear search, and
     * throws IllegalArgumentException for an unknown value.
     */
    public static Group$GroupType swigToEnum(int swigValue) {
      Group$GroupType[] swigValues = Group$GroupType.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      throw new IllegalArgumentException("No enum " + Group$GroupType.class + " with value " + swigValue);
    }

    Group$GroupType() {
      this.swigValue = Group$GroupType$SwigNext.next++;
    }

    Group$GroupType(int swigValue) {
      this.swigValue = swigValue;
      Group$GroupType$SwigNext.next = swigValue+1;
    }

    Group$GroupType(Group$GroupType swigEnum) {
      this.swigValue = swigEnum.swigValue;
      Group$GroupType$SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;
  }
