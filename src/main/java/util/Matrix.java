package util;

/**
 * An array-of-arrays Matrix class.
 *
 */
public class Matrix implements Cloneable {

	/**
	 * mRowCount and mColCount are the filled size. mData.length is the row capacity, and each
	 * allocated row array is mColCapacity long.
	 */
	int			mRowCount;
	int			mColCount;
	int			mRowCapacityIncrement;
	int			mColCapacityIncrement;
	int			mColCapacity;
	Object[][]	mData;

	/**
	 * null Matrix constructor
	 */
	public Matrix() {
		this(0,0);
	}

	/**
	 * initial capacity Matrix constructor
	 */
	public Matrix( int iRowCapacity, int iColCapacity ) {
		this( iRowCapacity, iColCapacity, 0, 0 );
	}

	/**
	 * full-options Matrix constructor
	 */
	public Matrix( int iRowCapacity, int iColCapacity, int iRowCapacityIncrement, int iColCapacityIncrement ) {
		// Row arrays are not allocated here. Column capacity is only recorded until a row is
		// added.
		mData = new Object[ iRowCapacity ][];
		mColCapacity = iColCapacity;
		mRowCapacityIncrement = iRowCapacityIncrement;
		mColCapacityIncrement = iColCapacityIncrement;
	}

	/**
	 * returns the number of filled rows
	 */
	public int rows() {
		return mRowCount;
	}

	/**
	 * returns the number of filled columns
	 */
	public int cols() {
		return mColCount;
	}

	/**
	 * public; returns the current row capacity of the array
	 */
	public int rowCapacity() {
		return mData.length;
	}

	/**
	 * public; returns the current column capacity of the array
	 */
	public int colCapacity() {
		return mColCapacity;
	}

	/**
	 * public; ensures the row capacity of the mData
	 */
	public void ensureRowCapacity ( int nrows ) {
		ensureCapacity( nrows, mColCount );
	}

	/**
	 * public; ensures the column capacity of the mData
	 */
	public void ensureColCapacity ( int ncols ) {
		ensureCapacity( mRowCount, ncols );
	}

	/**
	 * Growth doubles the capacity when the increment is 0, otherwise it adds the increment, and it
	 * never goes below the request. For example, capacity 4 needing 5 grows to 8. Capacity 0
	 * doubles to 0, so it takes the request, such as 3.
	 */
	public synchronized	void ensureCapacity ( int nrows, int ncols ) {
		int currow = mData.length;
		int newRowCapacity = currow;
		int currcol = mColCapacity;
		int newColCapacity = currcol;

		if ( nrows > currow ) {
			// Resize this array up row-wise
			newRowCapacity = ( ( mRowCapacityIncrement == 0 ) ? ( currow * 2 ) : ( currow + mRowCapacityIncrement ) );
			if ( newRowCapacity < nrows )
				newRowCapacity = nrows;
		}
		if ( ncols > currcol ) {
			// Resize this array up column-wise
			newColCapacity = ( ( mColCapacityIncrement == 0 ) ? ( currcol * 2 ) : ( currcol + mColCapacityIncrement ) );
			if ( newColCapacity < ncols )
				newColCapacity = ncols;
		}

		// If only rows grow, the existing row arrays are reused. If columns grow, every filled row
		// is reallocated at the new width, and only the first mColCount cells are copied.
		if ( ( newRowCapacity != currow ) && ( newColCapacity == currcol ) ) {
			// Resize the row count
			Object [ ][ ] temp = mData;
			mData = new Object[ newRowCapacity ][];
			System.arraycopy( temp, 0, mData, 0, mRowCount );
		} else if ( newColCapacity != currcol ) {
			// Resize the row/col count
			Object [ ][ ] temp = mData;
			mData = new Object [ newRowCapacity ][];

			mColCapacity = newColCapacity;
			for ( int i = 0; i < mRowCount; i++ ) {
				mData[ i ] = new Object[ newColCapacity ];
				System.arraycopy( temp[ i ], 0, mData[ i ], 0, mColCount );
			}
		}
	}

	/**
	 * public; sets the array size.
	 */
	public synchronized void setSize( int nrows, int ncols ) {
		// Every cell inside the new size is reset to null, not just the newly added ones.
		ensureCapacity( nrows, ncols );
		if ( mRowCount <= nrows ) {
			// Resize the row count up
			for ( int i = mRowCount; i < nrows; i++ )
				mData[ i ] = new Object[ mColCapacity ];
		} else {
			// Resize the row count down
			for ( int i = nrows; i < mRowCount; i++ )
				mData[ i ] = null;
		}

		mRowCount = nrows;
		mColCount = ncols;
		for ( int i = 0; i < mRowCount; i++ )
			for ( int j = 0; j < mColCount; j++ )
				mData[ i ][ j ] = null;
	}

	/**
	 * public; trims the array to fit the current size.
	 */
	public synchronized void trimToSize() {
		// The row array shrinks to mRowCount. If column capacity exceeds mColCount, each row is
		// also reallocated at mColCount width.
		if ( ( mRowCount < mData.length ) && ( mColCount == mColCapacity ) ) {
			// Row down-size
			Object [ ] [ ] temp = mData;
			mData = new Object [ mRowCount][];
			System.arraycopy( temp, 0, mData, 0, mRowCount );
		} else if ( mColCount < mColCapacity ) {
			// Col down-size
			Object[ ][ ] temp = mData;
			mData = new Object[ mRowCount ][];
			for ( int i = 0; i < mRowCount; i++ ) {
				mColCapacity = mColCount;
				mData[ i ] = new Object[ mColCapacity ];
				System.arraycopy( temp[ i ], 0, mData[ i ], 0, mColCount );
			}
		}
	}

	/**
	 * public; appends a new row to the array.
	 */
	public void addRow() {
		addRow( null );
	}

	public synchronized void addRow( Object[] row ) {
		// A given row must have exactly cols() values; it is checked before anything changes.
		if ( row != null && row.length != mColCount )
			throw new ArrayIndexOutOfBoundsException( row.length + " != " + mColCount );
		ensureRowCapacity( mRowCount + 1 );
		mRowCount++;
		// The new row always gets a fresh array at full column capacity.
		mData[ mRowCount - 1 ] = new Object[ mColCapacity ];
		if ( row != null ) {
			System.arraycopy( row, 0, mData[ mRowCount - 1 ], 0, mColCount );
		}
	}

	/**
	 * public; appends a new column to the array.
	 */
	public void addColumn() {
		addColumn( null );
	}

	public synchronized void addColumn( Object[] column ) {
		// The column needs one value per filled row. This is checked before the column count is
		// raised.
		if ( column != null && column.length != mRowCount )
			throw new ArrayIndexOutOfBoundsException( column.length + " != " + mRowCount );
		ensureColCapacity( mColCount + 1 );
		mColCount++;

		if ( column != null ) {
			int itmp = mColCount - 1;
			for ( int i = 0; i < column.length; i++ )
				mData[ i ][ itmp ] = column[ i ];
		}
	}

	public Object elementAt( int row, int col ) {
		if ( col >= mColCount )
			throw new ArrayIndexOutOfBoundsException( col + " >= " + mColCount );

		return mData[ row ][ col ];
	}

	/**
	 * public; removeRow - removes a row at index "index"
	 */
	public synchronized void removeRow( int index ) {
		if ( index >= mRowCount )
			throw new ArrayIndexOutOfBoundsException( index + " >= " + mRowCount );

		// j is the number of rows after index. For example, with 5 rows, removing index 1 shifts 3
		// rows down by one.
		int j = mRowCount - index - 1;
		if ( j > 0 )
			System.arraycopy( mData, index + 1, mData, index, j );
		mRowCount--;
		mData[ mRowCount ] = null;
	}

	/**
	 * public; removeColumn - removes a column at index "index"
	 */
	public synchronized void removeColumn( int index ) {
		if ( index >= mColCount )
			throw new ArrayIndexOutOfBoundsException( index + " >= " + mColCount );

		// The same shift as removeRow, done inside each row. The vacated last cell is nulled
		// below.
		int j = mColCount - index - 1;
		if ( j > 0 )
			for ( int i = 0; i < mRowCount; i++ )
				System.arraycopy( mData[ i ], index + 1, mData[ i ], index, j );

		mColCount--;
		for ( int i = 0; i < mRowCount; i++ )
			mData[ i ][ mColCount ] = null;
	}

	/**
	 * public; removeAllElements - removes all elements in the Matrix
	 */
	public synchronized void removeAllElements() {
		// Row capacity, column count and column capacity are kept. Only the rows are dropped.
		for ( int i = 0; i < mRowCount; i++ )
			mData[ i ] = null;
		mRowCount = 0;
	}

	/**
	 * public; setElementAt - set the object obj at location [index,column]
	 */
	public void setElementAt( Object obj, int index, int column ) {
		if ( column >= mColCount )
			throw new ArrayIndexOutOfBoundsException( column + " >= " + mColCount );
		mData[ index ][ column ] = obj;
	}

	/**
	 * public; insertRowAt - insert a row at index "index"
	 */
	public synchronized void insertRowAt( Object[] row, int index ) {
		if ( index > mRowCount )
			throw new ArrayIndexOutOfBoundsException( index + " > " + mRowCount );

		ensureRowCapacity( mRowCount + 1 );
		mRowCount++;
		// Moves rows index through the old end up by one. For example, 3 rows inserting at 1 moves
		// 2 rows.
		System.arraycopy( mData, index, mData, index + 1, mRowCount - 1 - index );
		// the shifted row keeps its array, so the inserted one needs its own
		mData[ index ] = new Object[ mColCapacity ];
		// A null row leaves the new row all null. Otherwise its length must equal cols().
		setRowAt( row, index );
	}

	/**
	 * public; insertColAt - insert a column at index "index"
	 */
	public synchronized void insertColAt( Object[] col, int index ) {
		if ( index > mColCount )
			throw new ArrayIndexOutOfBoundsException( index + " > " + mColCount );

		ensureColCapacity( mColCount + 1 );
		mColCount++;
		// Shifts cells at index and after one place right in every row, within the already grown
		// rows.
		for ( int i = 0; i < mRowCount; i++ )
			System.arraycopy( mData[ i ], index, mData[ i ], index + 1, mColCount - 1 - index );
		setColAt( col, index );
	}

	/**
	 * public; setRowAt - set obj[] to row[iRow]
	 */
	public synchronized void setRowAt( Object[] obj, int iRow ) {
		if ( iRow >= mRowCount )
			throw new ArrayIndexOutOfBoundsException( iRow + " >= " + mRowCount );

		if ( obj != null ) {
			if ( obj.length != mColCount )
				throw new ArrayIndexOutOfBoundsException( obj.length + " != " + mColCount );

			System.arraycopy( obj, 0, mData[ iRow ], 0, mColCount );
		} else {
			for ( int i = 0; i < mColCount; i++ )
				mData[ iRow ][ i ] = null;
		}
	}

	/**
	 * public; setColAt - set obj[] to column[iCol]
	 */
	public synchronized void setColAt( Object[] obj, int iCol ) {
		if ( iCol >= mColCount )
			throw new ArrayIndexOutOfBoundsException( iCol + " >= " + mColCount );

		if ( obj != null ) {
			if ( obj.length != mRowCount )
				throw new ArrayIndexOutOfBoundsException( obj.length + " != " + mRowCount );

			for ( int i = 0; i < obj.length; i++ )
				mData[ i ][ iCol ] = obj[ i ];
		} else {
			for ( int i = 0; i < mRowCount; i++ )
				mData[ i ][ iCol ] = null;
		}
	}

	/**
	 * public; isEmpty - is Matrix empty?
	 */
	public boolean isEmpty() {
		return ( mRowCount == 0 );
	}

	/**
	 * public; swapRows - swap rows iRow1 and iRow2
	 */
	public synchronized void swapRows( int iRow1, int iRow2 ) {
		if ( iRow1 >= mRowCount )
			throw new IndexOutOfBoundsException( iRow1 + " >= " + mRowCount );
		if ( iRow2 >= mRowCount )
			throw new IndexOutOfBoundsException( iRow2 + " >= " + mRowCount );

		// Only row references are swapped. No cells are copied.
		Object[] temp = mData[ iRow1 ];
		mData[ iRow1 ] = mData[ iRow2 ];
		mData[ iRow2 ] = temp;
	}

	/**
	 * public; clone - clones the Matrix
	 */
	public synchronized Object clone() {
		try {
			Matrix m = ( Matrix ) super.clone();
			// The clone's arrays are sized exactly to the filled area, and so is its column
			// capacity. Cell objects are shared, not copied.
			m.mData = new Object[ mRowCount ][ mColCount ];
			m.mColCapacity = mColCount;
			for ( int i = 0; i < mRowCount; i++ )
				System.arraycopy( mData[ i ], 0, m.mData[ i ], 0, mColCount );

			return m;
		} catch ( CloneNotSupportedException e ) {
			/* This should never happen since we are Cloneable */
			throw new InternalError();
		}
	}

	public String toString() {
		return "Matrix: " + mRowCount + "x" + mColCount + " (" + mData.length
			+ "x" + mColCapacity + ")";
	}
}

/* end of Matrix.java */
