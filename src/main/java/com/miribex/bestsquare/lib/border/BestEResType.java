/*
 * Enumerates two resource source kinds, ASSET and RES.
 */
package com.miribex.bestsquare.lib.border;

public enum BestEResType
{
	ASSET,RES
}
