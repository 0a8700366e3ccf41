// Stand-in for the maker's base library class org.aurona.lib.packages.OtherAppPackages, written
// from its callers: package names of share targets.
package org.aurona.lib.packages;

public class OtherAppPackages {
    public static final String qqPackage = "com.tencent.mobileqq";
    public static final String instagramPackage = "com.instagram.android";
    public static final String facebookPackage = "com.facebook.katana";
    public static final String whatsappPackage = "com.whatsapp";
}
