/*
 * Single-method contract: implementers supply a no-argument dispose() action for callers to
 * invoke.
 */
package com.miribex.bestsquare.library.imagezoom.utils;

public interface BestIDisposable {
    public void dispose();
}
