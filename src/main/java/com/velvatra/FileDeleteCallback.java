package com.velvatra;

/**
 * A list screen that the file dialogs (delete, rename, create folder, copy and move) reload once
 * they have changed the files.
 */
public interface FileDeleteCallback {
    void refresh();
}
