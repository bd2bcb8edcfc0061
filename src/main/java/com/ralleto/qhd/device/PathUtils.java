/*
 * Gets the file name from a path string.
 */
package com.ralleto.qhd.device;

/** File path helpers (a URI's file path is {@code util.UriUtils.getRealPath}). */
public class PathUtils {

    /** The last part of a path: "/a/b/c.jpg" gives "c.jpg". */
    public static String getFileName(String path) {
        // With no slash, lastIndexOf gives -1 and the whole string is returned; a trailing slash
        // gives "".
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }
}
