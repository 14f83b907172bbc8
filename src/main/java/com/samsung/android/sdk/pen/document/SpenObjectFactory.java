/*
 * Creates an empty document object from a numeric type code. Codes 1, 2, 3, 4, 7 and 8 yield a
 * stroke, text box, image, container, shape and line. Any other code returns null, so callers must
 * check the result.
 */
package com.samsung.android.sdk.pen.document;

import android.graphics.PointF;

class SpenObjectFactory
{
  static SpenObjectBase createObject(int type)
  {
    SpenObjectBase object;
    switch (type)
    {
    case 1: 
      object = new SpenObjectStroke("");
      break;
    case 2: 
      object = new SpenObjectTextBox("");
      break;
    case 3: 
    {
      SpenObjectImage image = new SpenObjectImage();
      object = image;
      // The new image object is given a null image path right after construction, so it starts
      // without an image.
      image.setImage((String)null);
      break;
    }
    case 4: 
      object = new SpenObjectContainer(null);
      break;
    case 7: 
      object = new SpenObjectShape();
      break;
    case 8: 
      object = new SpenObjectLine(0, new PointF(0.0F, 0.0F), new PointF(0.0F, 0.0F));
      break;
    default: 
      object = null;
      break;
    }
    return object;
  }
  
  /**
   * Uses the same codes as the overload above and passes the template flag to each constructor
   * except the line's, which is built exactly as in that overload with both ends at the origin.
   */
  static SpenObjectBase createObject(int type, boolean isTemplate)
  {
    SpenObjectBase object;
    switch (type)
    {
    case 1: 
      object = new SpenObjectStroke(isTemplate);
      break;
    case 2: 
      object = new SpenObjectTextBox(isTemplate);
      break;
    case 3: 
    {
      SpenObjectImage image = new SpenObjectImage(isTemplate);
      object = image;
      image.setImage((String)null);
      break;
    }
    case 4: 
      object = new SpenObjectContainer(isTemplate);
      break;
    case 7: 
      object = new SpenObjectShape(0, isTemplate);
      break;
    case 8: 
      object = new SpenObjectLine(0, new PointF(0.0F, 0.0F), new PointF(0.0F, 0.0F));
      break;
    default: 
      object = null;
      break;
    }
    return object;
  }
}
