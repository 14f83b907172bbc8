/*
 * Turns a string of numbers into curve entries of six values each: two control points and an end
 * point. If the string contains '@', it is kept whole in fullCmd instead. reset must run first,
 * since it creates items and parse appends to it. Entries from earlier calls stay in the list.
 */
package com.samsung.android.snote.control.core.path.command;

import java.util.ArrayList;
import java.util.Iterator;

public final class RCurveTo  extends PathCommand
{
//  common vars
    public ArrayList<CurveData> items;
    public String fullCmd;

//  function override (public)
    @Override
    public final void reset()
    {
        super.reset();
        this.items = new ArrayList<CurveData>();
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

            // Each pass consumes six values, so 12 values give two entries. A leftover of one to
            // five values makes iterator.next throw NoSuchElementException out of parse, and the
            // complete entries from this call stay.
            while (iterator.hasNext())
            {
            	// CurveData has no owner link, so the printed entries do not include fullCmd.
            	CurveData data = new CurveData();

            	data.control1.x = iterator.next().floatValue();
            	data.control1.y = iterator.next().floatValue();

            	data.control2.x = iterator.next().floatValue();
            	data.control2.y = iterator.next().floatValue();

            	data.end.x = iterator.next().floatValue();
            	data.end.y = iterator.next().floatValue();

                this.items.add(data);
                // Only set after a full entry is stored, so a string from which the parser yields
                // no numbers returns false.
                isSuccess = true;
            }
        }

        return isSuccess;
    }

//  function override (public)
    public final String toString()
    {
        Iterator<CurveData> iterator = items.iterator();

        StringBuilder buff = new StringBuilder();
        buff.append("RCurveTo [");

        while (iterator.hasNext())
        {
        	CurveData data = iterator.next();
        	// Every entry, including the last, is followed by '|'.
        	buff.append(data.toString() + "|");
        }

        buff.append("]");
        return buff.toString();
    }
}
