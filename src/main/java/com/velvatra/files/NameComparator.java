/*
 * Orders file holders by name, ignoring case by lowercasing both names first.
 */
package com.velvatra.files;

public class NameComparator extends DirectionalFileComparator {

	public NameComparator (boolean ascending) {
		super(ascending);
	}

	@Override
	protected int compareHolders (FileHolder a, FileHolder b) {
		return a.getName().toLowerCase().compareTo(b.getName().toLowerCase());
	}
}
