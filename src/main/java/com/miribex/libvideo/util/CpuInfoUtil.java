/*
 * Maps the first entry of Build.SUPPORTED_ABIS to a coarse CPU kind, giving UNKNOWN when the list
 * is empty or the ABI is not listed.
 */
package com.miribex.libvideo.util;

import android.os.Build;

/** Kind of the device's main CPU, from its first supported ABI. */
public class CpuInfoUtil {
    public enum CpuType {
        ARMV7, ARMV5, X86, X86_64, MIPS, UNKNOWN
    }

    public static CpuType getCpuType() {
        String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        switch (abi) {
            case "armeabi-v7a":
            // 64-bit ARM shares ARMV7 and mips64 shares MIPS, while x86_64 has its own value.
            case "arm64-v8a":
                return CpuType.ARMV7;
            case "armeabi":
                return CpuType.ARMV5;
            case "x86":
                return CpuType.X86;
            case "x86_64":
                return CpuType.X86_64;
            case "mips":
            case "mips64":
                return CpuType.MIPS;
            default:
                return CpuType.UNKNOWN;
        }
    }
}
