// Stand-in for the maker's base library class org.aurona.lib.io.FileManager, written from its
// callers: the last segment of a path or URL.
package org.aurona.lib.io;

public class FileManager {
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
