/*
 * Orders file holders by File.length(), so directories are compared without their stored
 * directorySize.
 */
package com.velvatra.files;

public class SizeComparator extends DirectionalFileComparator {

	public SizeComparator (boolean ascending) {
		super(ascending);
	}

	@Override
	protected int compareHolders (FileHolder a, FileHolder b) {
		return Long.valueOf(a.getFile().length()).compareTo(b.getFile().length());
	}
}
