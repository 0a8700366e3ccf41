// Stand-in for the maker's base library CPU filter type (returned by CPUFilterRes.getFilterType,
// taken by CPUFilter.filterForType); the tree uses it for the vignette.
package org.aurona.lib.filter.cpu;

public enum CPUFilterType {
    VIGNETTE
}
