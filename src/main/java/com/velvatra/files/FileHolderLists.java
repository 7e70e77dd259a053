/*
 * Holds three separate lists of file holders: large, duplicate and recent files.
 */
package com.velvatra.files;

import java.util.List;

public class FileHolderLists {

	public List<FileHolder> largeFiles;
	public List<FileHolder> duplicateFiles;
	public List<FileHolder> recentFiles;
}
