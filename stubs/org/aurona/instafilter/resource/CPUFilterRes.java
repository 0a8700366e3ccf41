// Stand-in for the maker's base library class org.aurona.instafilter.resource.CPUFilterRes, written
// from its callers: a resource naming a CPU filter (the vignette).
package org.aurona.instafilter.resource;

import org.aurona.lib.filter.cpu.CPUFilterType;
import org.aurona.lib.resource.WBImageRes;

public class CPUFilterRes extends WBImageRes {
    private CPUFilterType filterType = CPUFilterType.VIGNETTE;

    public CPUFilterType getFilterType() { return filterType; }
    public void setFilterType(CPUFilterType filterType) { this.filterType = filterType; }
}
