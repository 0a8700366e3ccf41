// Stand-in for the maker's base library interface org.aurona.lib.bitmap.output.save.SaveDoneListener,
// written from its callers: both called on the main thread.
package org.aurona.lib.bitmap.output.save;

import android.net.Uri;

public interface SaveDoneListener {
    void onSaveDone(String filePath, Uri fileUri);

    void onSavingException(Exception e);
}
