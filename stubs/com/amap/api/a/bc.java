/*
 * Stand-in for the AMap SDK's obfuscated gesture target of com.amap.api.a: what a gesture handler
 * moves.
 */
package com.amap.api.a;

interface bc {
}
