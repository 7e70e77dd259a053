/*
 * Provides sort direction for file holder comparators: compare swaps its arguments when
 * descending, so subclasses only write ascending logic.
 */
package com.velvatra.files;

import java.util.Comparator;

abstract class DirectionalFileComparator implements Comparator<FileHolder> {

	protected boolean ascending = true;

	public DirectionalFileComparator (boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare (FileHolder lhs, FileHolder rhs) {
		// Example: with ascending false and sizes 10 and 20, compareHolders(20, 10) is positive,
		// so the larger file sorts first.
		return compareHolders(ascending ? lhs : rhs, ascending ? rhs : lhs);
	}

	protected abstract int compareHolders (FileHolder lhs, FileHolder rhs);
}
