/*
 * Sorts the rows of a Matrix in place by the values in one column. It uses either its own compare,
 * which orders by toString with nulls first, or a supplied Comparator. The public sort methods run
 * a quicksort over rows 0 to rows()-1 that hands ranges of at most 15 rows to insertion sort.
 * Whole row arrays are moved, so the other columns travel with their key.
 */
package util;

/*
 * SortableMatrix is a sortable 2D array.
 */
public class SortableMatrix extends Matrix implements Comparator {

	public SortableMatrix() {
	}

	public SortableMatrix( int rowCapacity, int colCapacity ) {
		super( rowCapacity, colCapacity );
	}

	public SortableMatrix( int rowCapacity, int colCapacity,
				int rowIncr, int colIncr ) {
		super( rowCapacity, colCapacity, rowIncr, colIncr );
	}

	/**
	 * With fewer than two rows high is at most 0, so the loop body never runs.
	 */
	public void sort( int col ) { sort( this, col, 0, mRowCount - 1, true ); }

	public void sort( int col, boolean ascending ) {
		sort( this, col, 0, mRowCount - 1, ascending );
	}

	public void sort( Comparator comp, int col ) {
		sort( comp, col, 0, mRowCount - 1, true );
	}

	public void sort( Comparator comp, int col, boolean ascending ) {
		sort( comp, col, 0, mRowCount - 1, ascending );
	}

	synchronized void sort( Comparator comp, int col,
				int low, int high, boolean ascending )
	{
		Object[] tmp;
		Object pivot;
		int	mid, i, j;

		while ( low < high ) {
			// Here high - low <= 14 means at most 15 rows, e.g. low 0 and high 14.
			if ( high - low <= 14 ) {
				insertSort( comp, col, low, high, ascending );
				return;
			}

			/* Use data in the middle as pivot */
			mid = ( low + high ) >> 1;
			j = low + 1;
			i = high;
			// The middle row is lifted out and the low row moved into its slot, leaving position
			// low as a hole that is filled after partitioning.
			tmp = mData[ mid ];
			pivot = mData[ mid ][ col ];
			mData[ mid ] = mData[ low ];

			/*
			 * Bring values ordered before the pivot to the bottom
			 * and values ordered after it to the top
			 */
			while ( true ) {
				while ( j < i && ( ascending ?
					comp.compare( mData[ j ][ col ], pivot ) < 0 :
					comp.compare( mData[ j ][ col ], pivot ) > 0 ) )
					j++;
				while ( i >= j && ( ascending ?
					comp.compare( mData[ i ][ col ], pivot ) > 0 :
					comp.compare( mData[ i ][ col ], pivot ) < 0 ) )
					i--;
				if ( j >= i ) break;
				Object[] tmp1 = mData[ j ];
				mData[ j ] = mData[ i ];
				mData[ i ] = tmp1;
				j++;
				i--;
			}
			// The row at i belongs on the low side, so it fills the hole at low and the pivot row
			// drops into i, its final place.
			mData[ low ] = mData[ i ];
			mData[ i ] = tmp;

			/*
			 * Recurse on smaller partition; loop on larger
			 * for minimal recursion
			 */
			if ( i - low <= high - i ) {
				// Recursing only into the smaller side and looping on the larger keeps recursion
				// depth logarithmic in the row count.
				sort( comp, col, low, i - 1, ascending );
				low = i + 1;
			} else {
				sort( comp, col, i + 1, high, ascending );
				high = i - 1;
			}
		}
	}

	public void insertSort( int col ) {
		insertSort( this, col, 0, mRowCount - 1, true );
	}

	public void insertSort( int col, boolean ascending ) {
		insertSort( this, col, 0, mRowCount - 1, ascending );
	}

	public void insertSort( Comparator comp, int col ) {
		insertSort( comp, col, 0, mRowCount - 1, true );
	}

	public void insertSort( Comparator comp, int col, boolean ascending ) {
		insertSort( comp, col, 0, mRowCount - 1, ascending );
	}

	synchronized void insertSort( Comparator comp, int col,
				int low, int high, boolean ascending )
	{
		Object[] tmp;
		Object key;
		int i, j;
		int lowby1 = low - 1;

		for ( i = low + 1; i <= high; ++i ) {
			key = mData[ i ][ col ];
			tmp = mData[ i ];
			// Rows shift up only while they order strictly after the key, so rows with equal keys
			// keep their relative order.
			for ( j = i - 1;
				 j != lowby1 && ( ascending?
				comp.compare( mData[ j ][ col ], key ) > 0 :
				comp.compare( mData[ j ][ col ], key ) < 0 ); --j )
				mData[ j + 1 ] = mData[ j ];
			mData[ j + 1 ] = tmp;
		}
	}

	/**
	 * Example: compare(null, "a") is -1, so null cells come first when ascending; 10 against 9 is
	 * negative because "10" precedes "9" as text.
	 */
	public int compare( Object obj1, Object obj2 ) {
		if ( obj1 == null ) {
			if ( obj2 == null ) return 0;
			return -1;
		}
		if ( obj2 == null )
			return 1;
		return obj1.toString().compareTo( obj2.toString() );
	}
}

/* end SortableMatrix.java */
