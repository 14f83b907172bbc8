/*
 * Stand-in for the recognition engine SDK's stroke interface, which the shipped binding lacks: the
 * base of IFloatStroke, giving the number of points.
 */
package com.zensatro.myscript.engine;

public interface IStroke {

    int getPointCount();
}
