/*
 * Lists three reticle drawing choices: never, over, or under.
 */
package com.amap.api.engine;

public enum ReticleMode
{
	DRAW_RETICLE_NEVER, DRAW_RETICLE_OVER, DRAW_RETICLE_UNDER;
}
