/*
 * Reads x, y pairs from a string of numbers: every pair except the last goes to items, and the
 * last becomes end. If the string contains '@', it is kept whole in fullCmd instead. reset creates
 * items and end and must run before parse. items keeps growing across calls, while end is replaced
 * by each call's last pair.
 */
package com.samsung.android.snote.control.core.path.command;

import com.samsung.android.snote.control.core.vml.shape.html.model.element.type.Point2;

import java.util.ArrayList;
import java.util.Iterator;

public final class Quadraticbezier extends PathCommand
{

//  common vars
    public ArrayList<Point2> items;
    public String fullCmd;
    public Point2 end;

// function override (public)
    @Override
    public final void reset()
    {
    	super.reset();
    	this.items = new ArrayList<Point2>();
    	this.end = new Point2();
    }

    public final boolean parse(String paramStr)
    {
        ArrayList<Float> values = null;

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
            values = parser.parseFloatList();

            Iterator<Float> iterator = values.iterator();
            // i is this call's total count and j counts the values read so far; when they are
            // equal, the pair just read is the last one.
            int i = values.size();
            int j = 0;

            while (iterator.hasNext())
            {
            	Point2 data = new Point2();

            	data.x = iterator.next().floatValue();
            	++j;

            	// With an odd count, this next throws NoSuchElementException once the final lone
            	// value has been read into x.
            	data.y = iterator.next().floatValue();
            	++j;

                // item 마다 2개씩; the last pair is the end point
                if (i - j == 0)
                {
                	// For "1 2 3 4 5 6", i is 6: (1,2) and (3,4) go to items, and (5,6), read when
                	// j reaches 6, becomes end.
                	this.end = data;
                }
                else
                {
                	this.items.add(data);
                }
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
        buff.append("Quadraticbezier [");

        while (iterator.hasNext())
        {
        	Point2 data = iterator.next();

        	buff.append(data.toString() + "|");
        }
        // end is not printed; fullCmd follows the pairs and prints as null until an '@' string has
        // been parsed.
        buff.append("mFullCmd = " + this.fullCmd);
        buff.append("]");
        return buff.toString();
    }
}
