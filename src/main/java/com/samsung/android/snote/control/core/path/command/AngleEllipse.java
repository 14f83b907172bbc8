/*
 * Turns a string of numbers into angle-ellipse entries of six values each. If the string contains
 * '@', it is kept whole as text instead. reset must run before parse, because items starts null
 * and only reset creates it. Each successful parse appends to whatever earlier calls left in
 * items. toString prints every entry, and each entry also prints the shared fullCmd through its
 * owner link.
 */
package com.samsung.android.snote.control.core.path.command;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class AngleEllipse  extends PathCommand
{
//  common vars
    public ArrayList<AngleEllipseData> items;
    /**
     * Only the '@' branch of parse sets this, and reset does not clear it, so it can still hold
     * text from an earlier parse call.
     */
    public String fullCmd;

//  function override (public)
    @Override
    public final void reset()
    {
        super.reset();
        this.items = new ArrayList<AngleEllipseData>();
    }

    public final boolean parse(String paramStr)
    {
        boolean isSuccess = false;

        if ((paramStr == null) || (paramStr.length() == 0))
        {
            return isSuccess;
        }
        else if (paramStr.matches(".*@.*"))
        {
            // a command containing '@' is kept as raw text
            this.fullCmd = paramStr;
            isSuccess = true;
            return isSuccess;
        }
        else
        {
            NumberListParser parser = new NumberListParser(paramStr, -1);
            Iterator<Float> iterator = parser.parseFloatList().iterator();
            // Records where this call's entries begin, so the catch below removes only them and
            // keeps entries from earlier calls.
            int start = this.items.size();

            try
            {
            while (iterator.hasNext())
            {
            	AngleEllipseData data = new AngleEllipseData(this);

            	// Every call to next must have a value, so the count must be a multiple of six; 7
            	// values make parse return false.
            	data.center.x = iterator.next().floatValue();
            	data.center.y = iterator.next().floatValue();
            	data.size.width = iterator.next().floatValue();
            	data.size.height = iterator.next().floatValue();
            	data.startAngle = iterator.next().floatValue();
            	data.endAngle = iterator.next().floatValue();
                this.items.add(data);
                isSuccess = true;
            }
            }
            catch (NoSuchElementException e)
            {
                // Removes every complete entry this call added before the leftover values ran out;
                // with 7 values, the one entry built from the first six is removed here.
                this.items.subList(start, this.items.size()).clear();
                return false;
            }
        }
        return isSuccess;
    }

//  function override
    public final String toString()
    {
        Iterator<AngleEllipseData> iterator = items.iterator();

        StringBuilder buff = new StringBuilder();
        buff.append("AngleEllipse [");

        while (iterator.hasNext())
        {
            AngleEllipseData data = iterator.next();

        	// Each entry is followed by '|', so two entries print as "AngleEllipse [a|b|]".
        	buff.append(data.toString() + "|");
        }

        buff.append("]");
        return buff.toString();
    }
}
