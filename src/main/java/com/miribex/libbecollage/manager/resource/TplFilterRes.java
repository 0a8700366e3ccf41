/*
 * Image resource that also carries a GPU filter type, which stays null until setGpuType is called
 * and is returned unchanged by getGpuType.
 */
package com.miribex.libbecollage.manager.resource;

import org.aurona.lib.filter.gpu.GPUFilterType;
import org.aurona.lib.resource.WBImageRes;

public class TplFilterRes extends WBImageRes {
    private GPUFilterType gpuType ;

    public GPUFilterType getGpuType() {
        return gpuType;
    }

    public void setGpuType(GPUFilterType gpuType) {
        this.gpuType = gpuType;
    }
}
