package com.zensatro.im;

/**
 * Outer class of the native constant groups.
 */
final class NativeConstants {

}
