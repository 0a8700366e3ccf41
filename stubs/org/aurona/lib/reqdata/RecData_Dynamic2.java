// Stand-in for the maker's base library class org.aurona.lib.reqdata.RecData_Dynamic2, written
// from its callers. Its data comes from the maker's server, which can't be had: it loads nothing.
package org.aurona.lib.reqdata;

import android.content.Context;

public class RecData_Dynamic2 {
    public static void loadRecData(String appTag, Context context) {
    }
}
