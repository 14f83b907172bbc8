/*
 * Declares a final class that has no members.
 */
package com.samsung.vip.engine;

public final class EngineUtils {
}
