/*
 * Turns a string of numbers into x, y points appended to items. If the string contains '@', it is
 * kept whole in fullCmd instead. Because items is created only by reset, reset must come first.
 * Each successful parse appends to points from earlier calls, and toString prints them followed by
 * fullCmd.
 */
package com.samsung.android.snote.control.core.path.command;

import com.samsung.android.snote.control.core.vml.shape.html.model.element.type.Point2;

import java.util.ArrayList;
import java.util.Iterator;

public final class RMoveTo extends PathCommand
{
//  common vars
    public ArrayList<Point2> items;
    public String fullCmd;

//  function override (public)
    @Override
    public final void reset()
    {
        super.reset();
        this.items = new ArrayList<Point2>();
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

            // Reads pairs, so six values give three points. An odd count makes the y read throw
            // NoSuchElementException out of parse, and the points already added stay.
            while (iterator.hasNext())
            {
            	Point2 data = new Point2();

            	data.x = iterator.next().floatValue();
            	data.y = iterator.next().floatValue();

                this.items.add(data);
                // True only once a full pair has been stored, so a string from which the parser
                // yields no numbers returns false.
                isSuccess = true;
            }
        }
        return isSuccess;
    }

// function override (public)
    public final String toString()
    {
        Iterator<Point2> iterator = items.iterator();

        StringBuilder buff = new StringBuilder();
        buff.append("RMoveTo [");

        while (iterator.hasNext())
        {
        	Point2 data = iterator.next();
        	buff.append(data.toString() + "|");
        }

        // fullCmd prints as null until an '@' string has been parsed.
        buff.append("mFullCmd = " + this.fullCmd);
        buff.append("]");
        return buff.toString();
    }
}
