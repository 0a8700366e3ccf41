// Stand-in for the maker's base library class org.aurona.lib.recapp.RecommendAppButtonItem_Dynamic,
// written from its callers. Its data comes from the maker's server, which can't be had, so no
// item is ever made (RecButtonData_Dynamic lists none).
package org.aurona.lib.recapp;

public class RecommendAppButtonItem_Dynamic {
    private String packageName, startActivity, iconPath, appName;

    public String getBeRecAppPackageName() { return packageName; }
    public String getBeRecAppStartActivity() { return startActivity; }
    public String getIconPath() { return iconPath; }
    public String getBeRecAppName() { return appName; }
}
