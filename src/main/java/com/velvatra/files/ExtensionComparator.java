/*
 * Orders file holders by their cached extension, so files without one (an empty string) sort
 * first.
 */
package com.velvatra.files;

class ExtensionComparator extends DirectionalFileComparator {

	public ExtensionComparator (boolean ascending) {
		super(ascending);
	}

	@Override
	protected int compareHolders (FileHolder a, FileHolder b) {
		return a.getExtension().compareTo(b.getExtension());
	}
}
