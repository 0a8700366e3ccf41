// Stand-in for the maker's base library class org.aurona.lib.onlinestore.resource.WBMaterialRes,
// written from its callers: a downloaded material whose content lies in a folder.
package org.aurona.lib.onlinestore.resource;

import org.aurona.lib.resource.WBImageRes;

import java.io.File;

public class WBMaterialRes extends WBImageRes {
    private String uniqueName;
    private String contentFilePath;

    public String getUniqueName() { return uniqueName; }
    public String getContentFilePath() { return contentFilePath; }

    public boolean isContentExist() {
        return contentFilePath != null && new File(contentFilePath).exists();
    }
}
