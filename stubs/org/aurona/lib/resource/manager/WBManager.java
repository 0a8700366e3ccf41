// Stand-in for the maker's base library interface org.aurona.lib.resource.manager.WBManager,
// written from its implementers: a list of resources found by position or name.
package org.aurona.lib.resource.manager;

import org.aurona.lib.resource.WBRes;

public interface WBManager {
    int getCount();
    WBRes getRes(int pos);
    WBRes getRes(String name);
    boolean isRes(String name);
}
