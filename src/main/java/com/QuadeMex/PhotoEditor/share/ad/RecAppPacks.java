/*
 * Lists the package names to recommend from inside a given host app. It starts from five packages
 * in fixed order and removes the host itself, so an app does not recommend itself. For an Instabox
 * host, Instasquare is removed as well. A fresh list is built on each call; an unrecognised host
 * gets all five, and appPackage must not be null because equals is called on it.
 */
package com.QuadeMex.PhotoEditor.share.ad;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.packages.AppPackages;

public class RecAppPacks {
    public static List<String> getPackages(String appPackage) {

        List<String> recommends = new ArrayList<>();
        recommends.add(AppPackages.getInstasquarePackage());
        recommends.add(AppPackages.getLidowPackage());
        recommends.add(AppPackages.getBlendpicPackage());
        recommends.add(AppPackages.getPhotomirrorPackage());
        recommends.add(AppPackages.getInstaboxPackage());

        // remove(Object) drops the first equal entry; only the first matching branch applies.
        if (appPackage.equals(AppPackages.getLidowPackage())) {
            recommends.remove(AppPackages.getLidowPackage());
        } else if (appPackage.equals(AppPackages.getBlendpicPackage())) {
            recommends.remove(AppPackages.getBlendpicPackage());
        } else if (appPackage.equals(AppPackages.getPhotomirrorPackage())
                || appPackage.equals(AppPackages.getInstamirrorPackage())) {
            // A Photomirror or Instamirror host both drop Photomirror.
            recommends.remove(AppPackages.getPhotomirrorPackage());
        } else if (appPackage.equals(AppPackages.getInstaboxPackage())) {
            // An Instabox host drops both itself and Instasquare, leaving three entries.
            recommends.remove(AppPackages.getInstaboxPackage());
            recommends.remove(AppPackages.getInstasquarePackage());
        } else if (appPackage.equals(AppPackages.getInstasquarePackage())) {
            recommends.remove(AppPackages.getInstasquarePackage());
        }

        return recommends;
    }
}
