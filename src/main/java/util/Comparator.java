package util;

/**
 * Comparator
 */
public interface Comparator {

	/**
	 * Return negative, zero or positive when obj1 orders before, equal to or after obj2. Either
	 * argument may be null.
	 */
	public int compare( Object obj1, Object obj2 );

}

/* end of Comparator */
