/*
 * Stand-in for the PEN.UP SDK's item base: a resource the service lists or creates.
 */
package com.samsung.android.penup.model;

public class ApiItem extends Resource {
}
