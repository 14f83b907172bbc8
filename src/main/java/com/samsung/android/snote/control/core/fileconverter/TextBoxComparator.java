/*
 * Orders TextBoxItem entries in reading order: smaller y first, then smaller x. For equal
 * positions the item with the greater index comes first, and a null on either side compares as
 * equal.
 */
package com.samsung.android.snote.control.core.fileconverter;

import java.io.Serializable;
import java.util.Comparator;

final class TextBoxComparator
    implements Serializable, Comparator
{
    @Override
    public final int compare(Object arg0, Object arg1)
    {
        TextBoxItem tiArg0 = (TextBoxItem)arg0;
        TextBoxItem tiArg1 = (TextBoxItem)arg1;
        int result;
        if ((tiArg0 == null) || (tiArg1 == null))
            result = 0;
        else if ((tiArg0.y < tiArg1.y) || (!(tiArg0.y > tiArg1.y) && ((tiArg0.x < tiArg1.x) || (!(tiArg0.x > tiArg1.x) && (tiArg0.index >= tiArg1.index)))))
            result = -1;
        else
            result = 1;
        return result;
    }
}
