// Stand-in for the maker's base library class org.aurona.lib.packages.AppPackages, written from
// its callers: the maker's other apps, as placeholder package names (the real ones are unknown).
package org.aurona.lib.packages;

public class AppPackages {
    public static String getInstasquarePackage() { return "com.example.rec.instasquare"; }
    public static String getLidowPackage() { return "com.example.rec.lidow"; }
    public static String getBlendpicPackage() { return "com.example.rec.blendpic"; }
    public static String getPhotomirrorPackage() { return "com.example.rec.photomirror"; }
    public static String getInstamirrorPackage() { return "com.example.rec.instamirror"; }
    public static String getInstaboxPackage() { return "com.example.rec.instabox"; }
    public static String getInstaboxStartPage() { return "com.example.rec.instabox.MainActivity"; }

    // A file-name-safe name: the last part of the package name.
    public static String getAppName(String packageName) {
        return packageName.substring(packageName.lastIndexOf('.') + 1).replaceAll("[^A-Za-z0-9_-]", "_");
    }
}
