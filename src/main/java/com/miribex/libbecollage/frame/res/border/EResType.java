/*
 * Two-value tag for where a border resource is loaded from.
 */
package com.miribex.libbecollage.frame.res.border;

public enum EResType {
    ASSET,
    /**
     * 本地 res源
     */
    RES
}
