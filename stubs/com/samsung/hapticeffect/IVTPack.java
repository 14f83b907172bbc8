/*
 * Stand-in for the device maker's haptic effect pack of the same name; the app only creates and
 * drops it around the haptic service's life.
 */
package com.samsung.hapticeffect;

public class IVTPack {
}
