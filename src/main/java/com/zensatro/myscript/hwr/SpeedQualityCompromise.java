package com.zensatro.myscript.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.hwr.VO_SPEED_QUALITY_COMPROMISE;

/**
 * <p>Provides an interface to the speed/quality compromise selection for the handwriting recognition processes.</p>
 *
 * <p>A compromise is a level in the 0 ... 255 range; {@link #MAXIMIZE_SPEED} and {@link #MAXIMIZE_QUALITY} are the predefined levels.</p>
 */
public final class SpeedQualityCompromise
  extends TypeSafeEnum
{
  private final static long serialVersionUID = 1;
  /**
    * Compromise favoring recognition speed.
    */
  public final static SpeedQualityCompromise  MAXIMIZE_SPEED = new SpeedQualityCompromise(VO_SPEED_QUALITY_COMPROMISE.VO_MAXIMIZE_SPEED.getValue());
  /**
   * Compromise favoring recognition quality.
   */
  public final static SpeedQualityCompromise MAXIMIZE_QUALITY = new SpeedQualityCompromise(VO_SPEED_QUALITY_COMPROMISE.VO_MAXIMIZE_QUALITY.getValue());
    
  /**
   * Private, so instances come only from the constants or make, which checks the range.
   */
  private SpeedQualityCompromise(int value) {
    super(value);
  }
  
  /**
   * <p>Returns a <code>SpeedQualityCompromise</code> from the <code>level</code> specified. <code>level</code>'s range is <code>[0..255]</code>.</p> 
   * 
   * @param level 	The compromise between computing time and quality.
   * 
   * @return {@link #MAXIMIZE_SPEED} or {@link #MAXIMIZE_QUALITY} if <code>level</code> matches their value, a new instance otherwise.
   *
   */
  public final static SpeedQualityCompromise make(int level) {
    if (level < 0 || level > 255) {
      throw new IllegalArgumentException("invalid level: must lie in the 0 ... 255 range");
    }
    // The predefined levels return the shared constants so identity comparison works for them; any
    // other level gets a new instance, so compare other levels by value.
    return level == MAXIMIZE_SPEED.getValue() ? MAXIMIZE_SPEED
                                              : level == MAXIMIZE_QUALITY.getValue() ? MAXIMIZE_QUALITY
                                                                                     : new SpeedQualityCompromise(level);
  }
    
}
