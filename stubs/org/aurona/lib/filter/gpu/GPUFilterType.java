// Stand-in for the maker's base library enum org.aurona.lib.filter.gpu.GPUFilterType, written from
// its callers: the looks FilterArtManager lists (first the original); GPUFilter computes each one.
package org.aurona.lib.filter.gpu;

public enum GPUFilterType {
    NOFILTER, SEPIA, GRAY, NOIR, VINTAGE, WARM, COOL, VIVID, FADE, LOMO, ROSE
}
