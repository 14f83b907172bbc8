/*
 * Turns a string of numbers into arc entries of eight values each: left, top, right and bottom,
 * then a start point and an end point. If the string contains '@', it is kept whole in fullCmd
 * instead. reset has to run first, since it creates items and parse only appends to it. Entries
 * from earlier calls stay in the list.
 */
package com.samsung.android.snote.control.core.path.command;

import java.util.ArrayList;
import java.util.Iterator;

public final class Arc extends PathCommand
{
//  common vars
    public ArrayList<ArcData> items;
    public String fullCmd;

//  function override (public)
    @Override
    public final void reset()
    {
        super.reset();
        this.items = new ArrayList<ArcData>();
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

            // Reads the values in groups of eight, so 16 values add two entries. A count that is
            // not a multiple of eight makes iterator.next throw NoSuchElementException out of
            // parse, and the complete entries from this call stay in items.
            while (iterator.hasNext())
            {
            	ArcData data = new ArcData(this);

            	data.left = iterator.next().floatValue();
            	data.top = iterator.next().floatValue();
            	data.right = iterator.next().floatValue();
            	data.bottom = iterator.next().floatValue();
            	data.start.x = iterator.next().floatValue();
            	data.start.y = iterator.next().floatValue();
            	data.end.x = iterator.next().floatValue();
            	data.end.y = iterator.next().floatValue();

                this.items.add(data);
                // Becomes true only once a full entry is stored, so a string from which the parser
                // yields no numbers returns false.
                isSuccess = true;

            }
        }
        return isSuccess;
    }

//  function override (public)
    public final String toString()
    {
        Iterator<ArcData> iterator = items.iterator();

        StringBuilder builder = new StringBuilder();
        builder.append("Arc [");

        while (iterator.hasNext())
        {
        	ArcData data = iterator.next();
            String str = data.toString();

            // Every entry gets a trailing '|', including the last.
            builder.append(str + "|");
        }

        builder.append("]");
        return builder.toString();
    }
}
