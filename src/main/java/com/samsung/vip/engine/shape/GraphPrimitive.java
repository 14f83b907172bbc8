/*
 * Plain data holder of public short fields for one graph primitive, with no behavior.
 */
package com.samsung.vip.engine.shape;

public class GraphPrimitive {
    public short nId;
    public short nPrimitiveShortNumber;
    public short nSelected;
    public short nSelectedEndPoint;
    public short[] PrimitiveData;
    public short nType;
}
