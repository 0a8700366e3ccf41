// Stand-in for the maker's base library enum org.aurona.lib.bitmap.output.save.SaveDIR, written
// from its callers: PICTURESAPPDIR is the public Pictures folder, one subfolder per name.
package org.aurona.lib.bitmap.output.save;

public enum SaveDIR {
    PICTURESAPPDIR
}
