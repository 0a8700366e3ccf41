package com.miribex.libvideo.util;

import android.os.Build;

/** Kind of the device's main CPU, from its first supported ABI. */
public class CpuInfoUtil {
    public enum CpuType {
        ARMV7, OTHER
    }

    public static CpuType getCpuType() {
        String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        return abi.equals("armeabi-v7a") || abi.equals("arm64-v8a") ? CpuType.ARMV7 : CpuType.OTHER;
    }
}
