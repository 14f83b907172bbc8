/*
 * Stand-in for the Baidu map SDK's MKPoiResult: a search result type the app's listener receives but
 * does not read.
 */
package com.baidu.mapapi;

public class MKPoiResult {
}
