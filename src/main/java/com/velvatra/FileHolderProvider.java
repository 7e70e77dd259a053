/*
 * Lets an adapter hand out the file items that are currently checked.
 */
package com.velvatra;

import com.velvatra.files.FileHolder;

import java.util.ArrayList;

public interface FileHolderProvider {
    public ArrayList<FileHolder> getCheckedItems();
}
