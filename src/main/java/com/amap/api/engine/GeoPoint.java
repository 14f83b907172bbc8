/*
 * Point that holds either micro-degree latitude/longitude or Mercator metres, with the unset pair
 * marked by Long.MIN_VALUE or Double.MIN_VALUE. getX and getY derive metres from micro-degrees
 * when needed, and writeToParcel derives micro-degrees from metres, so only the micro-degree pair
 * crosses a Parcel. x is the north axis and y the east axis.
 */
package com.amap.api.engine;

import android.os.Parcel;
import android.os.Parcelable;

public class GeoPoint
  implements Parcelable
{
  public static final Parcelable.Creator<com.amap.api.engine.GeoPoint> CREATOR = new GeoPointCreator();
  long xMicro = -9223372036854775808L;
  long yMicro = -9223372036854775808L;
  double x = Double.MIN_VALUE;
  double y = Double.MIN_VALUE;

  /**
   * With flag true the arguments are stored as micro-degrees, truncated toward zero; with flag
   * false they are stored as raw north and east metres, as toMercator does.
   */
  public GeoPoint(double latitude, double longitude, boolean flag)
  {
    if (flag)
    {
      this.xMicro = (long)(latitude * 1000000.0D);
      this.yMicro = (long)(longitude * 1000000.0D);
    }
    else
    {
      this.x = latitude;
      this.y = longitude;
    }
  }

  private GeoPoint(double x, double y, long xMicro, long yMicro)
  {
    this.x = x;
    this.y = y;
    this.xMicro = xMicro;
    this.yMicro = yMicro;
  }

  /**
   * The byte argument is not read; the call only delegates to the private Parcel reader, which
   * leaves x and y unset.
   */
  GeoPoint(Parcel parcel, byte unused)
  {
    this(parcel);
  }

  private GeoPoint(Parcel parcel)
  {
    // Reads in the same order writeToParcel writes: xMicro, then yMicro.
    this.xMicro = parcel.readLong();
    this.yMicro = parcel.readLong();
  }

  public GeoPoint() {
    this.xMicro = 0L;
    this.yMicro = 0L;
  }

  public GeoPoint(int latitudeE6, int longitudeE6)
  {
    this.xMicro = latitudeE6;
    this.yMicro = longitudeE6;
  }

  public int describeContents()
  {
    return 0;
  }

  /**
   * Compares all four fields, so a point built from micro-degrees and one built from metres at the
   * same spot are not equal.
   */
  public boolean equals(Object other)
  {
    boolean flag = true;
    if (this != other)
    {
      if (other == null)
      {
        flag = false;
      }
      else if (getClass() != other.getClass())
      {
        flag = false;
      }
      else
      {
        com.amap.api.engine.GeoPoint point = (com.amap.api.engine.GeoPoint)other;
        if (this.xMicro != point.xMicro)
        {
          flag = false;
        }
        else if (this.yMicro != point.yMicro)
        {
          flag = false;
        }
        else if (Double.doubleToLongBits(this.x) != Double.doubleToLongBits(point.x))
        {
          flag = false;
        }
        else if (Double.doubleToLongBits(this.y) != Double.doubleToLongBits(point.y))
        {
          flag = false;
        }
      }
    }
    return flag;
  }

  public int hashCode()
  {
    int i = 31 * ((int)(this.xMicro ^ this.xMicro >>> 32) + 31) + (int)(this.yMicro ^ this.yMicro >>> 32);
    long xBits = Double.doubleToLongBits(this.x);
    long yBits = Double.doubleToLongBits(this.y);
    return (31 * (i * 31 + (int)(xBits ^ xBits >>> 32)) + (int)(yBits ^ yBits >>> 32));
  }

  public final double getY()
  {
    double y = this.y;
    // The derived value is not stored, so each call recomputes it.
    if (Double.doubleToLongBits(y) == Double.doubleToLongBits(Double.MIN_VALUE))
      y = (MapMath.fromMicroDegrees(this.yMicro) * 2.003750834E07D / 180.0D);
    return y;
  }

  public final double getX()
  {
    double x = this.x;
    if (Double.doubleToLongBits(x) == Double.doubleToLongBits(Double.MIN_VALUE))
      x = (Math.log(Math.tan((MapMath.fromMicroDegrees(this.xMicro) + 90.0D) * 3.141592653589793D / 360.0D)) / 0.017453292519943295D * 2.003750834E07D / 180.0D);
    return x;
  }

  /**
   * Keeps both representations, so the copy equals the original.
   */
  public final com.amap.api.engine.GeoPoint copy()
  {
    return new com.amap.api.engine.GeoPoint(this.x, this.y, this.xMicro, this.yMicro);
  }

  public void writeToParcel(Parcel parcel, int flags)
  {
    long xm = this.xMicro;
    long ym = this.yMicro;
    // When only metres are held, applies the inverse Mercator formula to the north value and
    // scales to micro-degrees; a north of 0 gives 0.
    if (xm == -9223372036854775808L && Double.doubleToLongBits(this.x) != Double.doubleToLongBits(Double.MIN_VALUE))
      xm = (long)((Math.atan(Math.exp(this.x * 180.0D / 2.003750834E07D * 0.017453292519943295D)) * 360.0D / 3.141592653589793D - 90.0D) * 1000000.0D);
    // East metres scale linearly: y = 2.003750834E07 gives ym = 180000000.
    if (ym == -9223372036854775808L && Double.doubleToLongBits(this.y) != Double.doubleToLongBits(Double.MIN_VALUE))
      ym = (long)(this.y * 180.0D / 2.003750834E07D * 1000000.0D);
    parcel.writeLong(xm);
    parcel.writeLong(ym);
  }
}
