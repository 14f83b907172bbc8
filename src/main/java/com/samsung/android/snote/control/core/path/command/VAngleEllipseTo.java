/*
 * Turns a string of numbers into entries of six values each: a center x and y, a width and height,
 * and a start and end angle. If the string contains '@', it is kept whole in fullCmd instead.
 * reset must run first, since it creates items. Each parse appends to earlier entries, and each
 * entry prints fullCmd through its owner link.
 */
package com.samsung.android.snote.control.core.path.command;

import java.util.ArrayList;
import java.util.Iterator;

public final class VAngleEllipseTo extends PathCommand
{
//  common vars
    public ArrayList<AngleEllipseToData> items;
    public String fullCmd;

//  function override (public)
    @Override
    public final void reset()
    {
        super.reset();
        this.items = new ArrayList<AngleEllipseToData>();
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

            // Unlike AngleEllipse.parse, there is no catch here, so a leftover of one to five
            // values makes next throw NoSuchElementException out of parse, and this call's
            // complete entries are left in items.
            while (iterator.hasNext())
            {
            	// Passing this lets each entry's toString include this command's fullCmd.
            	AngleEllipseToData data = new AngleEllipseToData(this);

                data.center.x = iterator.next().floatValue();
                data.center.y = iterator.next().floatValue();
                data.size.width = iterator.next().floatValue();
                data.size.height = iterator.next().floatValue();
                data.startAngle = iterator.next().floatValue();
                data.endAngle = iterator.next().floatValue();

                this.items.add(data);
                // Only reached after all six values are read, so a string from which the parser
                // yields no numbers returns false.
                isSuccess = true;
            }
        }

        return isSuccess;
    }

//  function override (public)
    public final String toString()
    {
        Iterator<AngleEllipseToData> iterator = items.iterator();

    	StringBuilder buff = new StringBuilder();
        buff.append("VAngleEllipseTo [");

        while (iterator.hasNext())
        {
        	AngleEllipseToData data = iterator.next();

        	// Each entry is followed by '|', the last one included.
        	buff.append(data.toString() + "|");
        }

        buff.append("]");
        return buff.toString();
    }
}
