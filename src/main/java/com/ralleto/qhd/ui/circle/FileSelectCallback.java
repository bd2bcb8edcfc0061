/*
 * Callback delivering a chosen file's type, name, origin and URL.
 */
package com.ralleto.qhd.ui.circle;

public interface FileSelectCallback {
    void onResult(int fileType, String fileName, String origin, String url);
}
