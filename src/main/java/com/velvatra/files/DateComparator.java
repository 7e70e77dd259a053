/*
 * Orders file holders by last-modified time, oldest first when ascending.
 */
package com.velvatra.files;

public class DateComparator extends DirectionalFileComparator {

	public DateComparator (boolean ascending) {
		super(ascending);
	}

	@Override
	protected int compareHolders (FileHolder a, FileHolder b) {
		return Long.valueOf(a.getFile().lastModified()).compareTo(b.getFile().lastModified());
	}
}
