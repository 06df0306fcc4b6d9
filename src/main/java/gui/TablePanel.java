/*
 * Shows rows of text cells under clickable column headings in an AWT panel, drawing everything
 * into an offscreen image that paint only copies to the screen. Row data sits in a SortableMatrix
 * with one extra column that holds a per-row id, so multi-row selection is kept by id and survives
 * sorting and removal. Each column has one Column object, found by data index in mCols and by
 * display position in mColsDynamic; mCol and mPos link the two orders. The panel listens to its
 * own mouse, key and scrollbar events to scroll, select, sort, resize, reorder and show or hide
 * columns. Drawing methods return early until setBounds has created the offscreen buffer with a
 * positive size.
 */
package gui;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.BitSet;

import util.SortableMatrix;

public class TablePanel extends Panel
	implements AdjustmentListener, KeyListener,
			   MouseListener, MouseMotionListener, ItemSelectable {
			   
	/**
	 * The alignment values fill the two low bits, which ALIGN masks. FIXED and NON_SORTABLE are
	 * separate flag bits that are OR-ed with an alignment.
	 */
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int CENTER = 2;
	public static final int ALIGN = 3;
	/**
	 * A FIXED column is drawn exactly mVSize pixels wide; every other column gets smMinWidth plus
	 * mVSize times mScale.
	 */
	public static final int FIXED = 4;	
	/**
	 * A NON_SORTABLE heading is not drawn pressed, and releasing the mouse on it does not sort.
	 */
	public static final int NON_SORTABLE = 8;	
	
	/**
	 * Appended to a heading that is cut to fit its column.
	 */
	static final String CUT = "...";
	/**
	 * Pixels at the right edge left out of the column area; in the heading strip they hold the two
	 * arrow controls, split at the midpoint by mousePressed.
	 */
	static final int CTL_WIDTH = 20;
	/**
	 * Distance in pixels on either side of a column border where mouseMoved offers the resize
	 * cursor.
	 */
	static final int RESIZE_MARGIN = 3;	
		
	/**
	 * Added to the width of every non-fixed column, so such a column never gets narrower than
	 * this.
	 */
	static final int smMinWidth = 10;
	
	/**
	 * Per-column settings: mVSize is pixels for FIXED columns and a relative weight otherwise,
	 * mCol is the data column, mPos the display position and mXPos the left pixel set by
	 * recalculatePositions.
	 */
	class Column
	{
	    String mHeading;
	    float mVSize;
	    int mProps;
	    int mCol;
	    int mPos;
	    int mXPos;
	    Column(int pos)
	    {
	        mPos = pos;
	        mCol = pos;
	    }
	}
	/**
	 * Indexed by data column; this order never changes.
	 */
	Column[] mCols;
	
	/**
	 * The same Column objects ordered by display position; reordering and hiding move entries here
	 * and renumber mPos, and hidden columns sit after mLastNonHidden.
	 */
	Column[] mColsDynamic;
	/**
	 * Pixels per unit of mVSize for non-fixed columns, set by recalculateScale.
	 */
	float mScale = 0;
		
	/**
	 * Last display position actually drawn; the arrow controls move it between 0 and
	 * mLastNonHidden, and positions after it are not drawn.
	 */
	int mLast;	
	int mLastNonHidden;
	boolean mCtlPressed = false;
	
	/**
	 * Set by mouseMoved while the pointer is over a resizable border, so a press or drag then
	 * resizes instead of pressing a heading.
	 */
	boolean mHdnResized = false;
	boolean mHdnDragged = false;
	boolean mHdnPressed = false;	
	/**
	 * Display position of the heading being pressed, dragged or left of the border being resized,
	 * or the id of the pressed arrow control.
	 */
	int mActiveHdn = -1;
	/**
	 * x of the last press or drag step, used for the drag threshold and to erase the previous XOR
	 * drag image.
	 */
	int mLastx;
	/**
	 * Offset from the dragged column's left edge to the pointer when the drag began, so the image
	 * keeps its grab point.
	 */
	int mDx;
	

	boolean mUseQuickSort = true;
	boolean mMultiSelect = false;
	
	boolean mDrawGrid = false;
	Color mGridColor = Color.lightGray;
	Color mHeadingBg = Color.lightGray;
	Color mHeadingFg = Color.black;
	Font mHeadingFont;
	Font mSortHeadingFont;
	int mHeadingHeight;
	Color mCellBg = Color.white;
	Color mCellFg = Color.black;
	/**
	 * Colors of selected rows.
	 */
	Color mCellHBg = Color.black;
	Color mCellHFg = Color.white;
	Font mCellFont;
	int mCellHeight;
	/**
	 * Offscreen buffer; mOffgc is its graphics and both stay null until setBounds gets a positive
	 * size.
	 */
	Image mIm = null;	
	Image mDragImage;	
	Graphics mOffgc;	
	/**
	 * Start at -1 so the first real setBounds always builds the buffer.
	 */
	int mWidth = -1;
	int mHeight = -1;
	int mCurrentCursorType = Cursor.DEFAULT_CURSOR;

	Scrollbar mSb;
	
	/**
	 * Index of the row drawn at the top of the work area.
	 */
	int mFirstVisRow = 0;
	SortableMatrix mCells;
	
	/**
	 * Data column of the last sort, or -1 once a row change means the order no longer follows it.
	 */
	int mSortedCol = -1;
	boolean mAscent = true;

    /**
     * Anchor row for shift range selection.
     */
    int mBaseSelected = -1;
    /**
     * Selected row index in single mode, or the focus row in multi mode; -1 means none.
     */
    int mCurSelected = -1;
	
	/**
	 * Next id to hand out; ids only grow until clear resets them, so two live rows never share a
	 * BitSet bit.
	 */
	int mLastRowId = 0;
	/**
	 * In multi-select mode, a set bit marks a selected row id rather than a row index, so sorting
	 * does not change which rows are selected.
	 */
	BitSet mSelectedId = new BitSet();
	
	ItemListener mItemListener;
    ActionListener mActionListener;
	
	
	// creates a panel for displaying the tabular data
	// Parameters:
	// 		nCols - the number of columns
	public TablePanel(int nCols, boolean multiSelect)
	{
	    mMultiSelect = multiSelect;
	    
	    mCols = new Column[nCols];	    
	    mColsDynamic = new Column[nCols];
	    // Every column starts non-hidden and drawn.
	    mLast = mLastNonHidden = nCols - 1;
	    for (int i = 0; i <= mLast; i++)
	    {
	  	    // The same object goes in both arrays, so display order starts equal to data order.
	  	    mCols[i] = mColsDynamic[i] = new Column(i);
	    }

		// the last matrix column holds the row id
		mCells = new SortableMatrix(10, nCols + 1, 50, 0);
		// Leaves no rows but nCols + 1 columns, which getColsCount and the id lookups depend on.
		mCells.setSize(0,nCols + 1);
		
	    mHeadingFont = new Font("Helvetica", Font.PLAIN, 12);
		mCellFont = mHeadingFont;
	    mSortHeadingFont = new Font(mHeadingFont.getName(), Font.BOLD,
	    	   						mHeadingFont.getSize());
	
		// Rows and headings start at the font height plus 6 pixels of padding.
		mCellHeight = mHeadingHeight =
			getFontMetrics(mHeadingFont).getHeight() + 6;
	    
	    // No layout manager, so setBounds places the scrollbar by hand.
	    setLayout(null);

	    mSb = new Scrollbar(Scrollbar.VERTICAL);
	    mSb.setUnitIncrement(1);
        add(mSb);
	    mSb.addAdjustmentListener(this);
		addMouseListener(this);
		addMouseMotionListener(this);
		// The panel handles its own input events.
		addKeyListener(this);
	}
	
	
	/**
      * Creates an empty table panel with the specified number of columns and
      * single selection mode.
      * In order to show data in the table, the addRow() methods has to be called
      * afterwards.
      * Same as TablePanel(int nCols, false) ;
      * @param nCols Number of columns the table panel shall have
      */
	public TablePanel(int nCols)
	{
		this(nCols, false);
	}
	

	/**
     * Creates a table panel with the specified column widths.<br>
     * Example: TablePanel tblManager = new TablePanel(new int[]{150,200,100});<br>
     * Single selection mode.<br>
     * In order to show data in the table, the addRow() methods has to be called afterwards.<br>
     * @param widths Defines all widths of this table panel.
     */
	public TablePanel(int[] widths)
	{
		// Since mProps starts at 0 these columns are not FIXED, so the widths act as weights that
		// recalculateScale stretches to the panel width.
		this(widths.length);
		for(int i = 0 ; i < widths.length ; i++)
			mCols[i].mVSize = widths[i];
	}



	int getWorkAreaHeight()
	{
		// Height below the heading strip, less one pixel for the bottom border.
		return mHeight - mHeadingHeight - 1;
	}
	
	int getPageSize()
	{
		// Whole rows that fit, e.g. height 200, heading 20, rows 20: 179/20 = 8.
		return (mHeight - mHeadingHeight - 1)/mCellHeight;
	}	
	
	public Dimension getPreferredSize()
	{
		int cols = getColsCount();
		if (cols == 0)	// if no columns defined
		{
			return minimalSize();
		}
		else
		{
			// Minimum width per column, plus the heading and two rows.
			return new Dimension(cols * smMinWidth, mHeadingHeight + 2 * mCellHeight);
		}
	}
	
	public Dimension minimalSize()
	{
	    return new Dimension(100, 100);
	}
	
	/** 
	  * Returns the number of rows registered at this table panel,
	  * i.e. rows with data added by the addRow() methods.
	  */

	public int getRowsCount()
	{
		return mCells.rows();		
	}
		  
	/** 
	  * Returns the number of columns of this table, i.e. as defined in the constructor.
	  */		  
	public int getColsCount()
	{
		// Leaves out the id column; zero when the matrix has no columns at all.
		return mCells.cols() == 0 ? 0 : mCells.cols() - 1;		
	}		

	
	public int getRowId(int row)
	{
		// The id is an Integer kept in the extra matrix column mCols.length.
		return ((Integer) mCells.elementAt(row, mCols.length)).intValue();
	}
	
	public int getSelectedRow()
	{
		return mCurSelected;
	}
	
	public int getSelectedIndex()
	{
	    // In multi mode a single index is returned only when exactly one row is selected,
	    // otherwise -1.
	    if (!mMultiSelect) return getSelectedRow();
	    
	    int[] selected = getSelectedRows();
	    if (selected.length == 1) return selected[0];
	    return -1;
	}
	
	
	/**
	 * The first loop counts set bits to size the array; the second walks rows in display order, so
	 * indexes come out ascending.
	 */
	public int[] getSelectedRows()
	{
	    int len = 0;
		for (int i = 0; i < mSelectedId.size(); i++)
		{
	        if (mSelectedId.get(i))
	        {
	            len++;
	        }
		}
		
		int[] selected = new int[len];
	    int j = 0;
		for (int i = 0; i < mCells.rows(); i++)
		{
	        if (mSelectedId.get(getRowId(i)))
	            selected[j++] = i;
		}
			
	    return selected;
	}
	
	public int[] getSelectedIndexes()
	{
	    if (!mMultiSelect)
	    {
	        int s = getSelectedRow();
	        // Single mode yields an array of zero or one element.
	        int[] selected = new int[s >= 0 ? 1 : 0];
	        if (selected.length > 0) selected[0] = s;
	        return selected;
	    }
	    
	    return getSelectedRows();
	}
	
	
	public synchronized void addRow()
	{
		mCells.addRow();
	    int row = mCells.rows() - 1;
                
        // The new row gets the next id in the hidden column.
        mCells.setElementAt(new Integer(mLastRowId++), row, mCols.length);
		
		setSbParams();
        // drawRow only paints into the buffer; repaint below copies it to the screen.
        if (rowIsVisible(row)) drawRow(row);

		// Adding this empty row drops any single selection and redraws the headings.
		if (mCurSelected >= 0)
	    {
	        mCurSelected = -1;
            drawHeadings();
        }
	    repaint();
	}


	public synchronized void addRow(String row)
	{
		mCells.addRow();
        int i = mCells.rows() - 1;
        
        mCells.setElementAt(new Integer(mLastRowId++), i, mCols.length);
		
		setSbParams();
		// setRow fills the new last row and redraws if needed.
		setRow(row, mCells.rows() - 1);
	}
	
	
	public synchronized void addRow(String[] row)
	{
		mCells.addRow();
        int i = mCells.rows() - 1;
        
        mCells.setElementAt(new Integer(mLastRowId++), i, mCols.length);
		
		setSbParams();
		setRow(row, mCells.rows() - 1);
	}
	
		
	// fills the row from a string with cell texts separated by ';'
	public void setRow(String row, int idx)
	{		
		int c = 0, b = 0, f = 0;
		int lastcol = mCells.cols() - 2;
		// Each ';' ends one cell, and filling stops at the last data column, e.g. "a;b;c;d" on
		// three columns gives a, b, c and drops d.
		for (b = 0; c <= lastcol && (f = row.indexOf(';', b)) != -1; b = f + 1, c++)
			mCells.setElementAt(new TextCell(row.substring(b, f)), idx, c);
		
		// The text after the last separator, or the whole string if it has none, becomes the next
		// cell; e.g. "a;b" on three columns gives a, b and then null.
		if (c <= lastcol)
		{
			mCells.setElementAt(new TextCell(row.substring(b)), idx, c);
			c++;
		}
		for (; c <= lastcol; c++)
			mCells.setElementAt(null, idx, c);
			
		// A changed row breaks the sort order, so mSortedCol is cleared and a full redraw also
		// removes the bold sorted heading.
		if (mSortedCol >= 0 || rowIsVisible(idx))
		{
			mSortedCol = -1;
			redraw();
			repaint();
		}
	}
	
	
	public void setRow(String[] row, int idx)
	{		
		int c = 0;
		int lastcol = mCells.cols() - 2;
		// Extra array entries are ignored and missing ones leave null cells.
		for (; c <= lastcol && c < row.length; c++)
		{
			mCells.setElementAt(new TextCell(row[c]), idx, c);
		}
		
		for (; c <= lastcol; c++)
			mCells.setElementAt(null, idx, c);
			
		if (mSortedCol >= 0 || rowIsVisible(idx))
		{
			mSortedCol = -1;
			redraw();
			repaint();
		}
	}
	

	public synchronized void removeRows(int[] rows)
	{
		boolean dr = false;
		// Indexes are applied one after another, each relative to the rows left after earlier
		// removals.
		for (int i = 0; i < rows.length; i++)
		{
		    // The id must be read before the row is removed.
		    int rowId = getRowId(rows[i]);
			mCells.removeRow(rows[i]);

	        if (mMultiSelect) mSelectedId.clear(rowId);
		    // Single selection follows its row or is dropped if that row goes.
		    if (mCurSelected == rows[i]) mCurSelected = -1;
		    else if (mCurSelected > rows[i]) mCurSelected--;
			
			// Removing a row above the view moves mFirstVisRow up so the same rows stay on screen.
			if (rows[i] < mFirstVisRow) mFirstVisRow--;
			else if (rowIsVisible(rows[i])) dr = true;
		}
		setSbParams();
		// Rows are redrawn only when a removed row was on screen.
		if (dr)
		{
			drawRows();
			repaint();
		}
	}

	// convenience method for removing a single row
    public void removeRow(int idx)
    {
    	removeRows(new int[]{idx});
    }
    
    // removes the current selected rows at this list
    public void removeSelected()
    {
        int[] selected = getSelectedIndexes();
	    // Removing from the highest index down keeps the lower indexes valid.
	    for (int i = selected.length -1; i >= 0; i--)
	    	removeRows(new int[]{selected[i]});
    }

    public void removeAll()
    {
        clear();
    }


	public void setCell(String text, int row, int col)
	{
		TextCell tc;
		Cell c;
				
		// An existing cell is cast to TextCell and its text replaced; an empty slot gets a new
		// TextCell.
		tc = (TextCell) (c = (Cell) mCells.elementAt(row, col));
		if (c != null) tc.setText(text);
		else mCells.setElementAt(new TextCell(text), row, col);
		
		if (rowIsVisible(row))
		{
			drawRow(row);
			repaint();
		}
	}
	
	public String getCellText(int row, int col)
	{
		return ((Cell) mCells.elementAt(row, col)).toString();
	}

    /** 
	  * As getCellText(int, int), returns the cell at specified position,
     * as a string (using the default string representation).
     * If one or both arguments are negative they will have no effect
     * and null will be returned.<br>
     * <b>Same as getCellText(int,int)</b>
     */    
	public String getItem(int row, int col)
	{
		// A negative row or column yields null.
		if (row >= 0 && col >= 0)
			return ((Cell) mCells.elementAt(row, col)).toString();
		else
			return null;
	}


	public void setCell(Cell c, int row, int col)
	{
		mCells.setElementAt(c, row, col);
		if (rowIsVisible(row))
		{
			drawRow(row);
			repaint();
		}
	}
	
	public Cell getCell(int row, int col)
	{
		return (Cell) mCells.elementAt(row, col);
	}	

    // clears the this table from all rows
    public synchronized void clear()
    {
        // Ids restart at 0 because no rows remain to collide with.
        mCells.removeAllElements();
	    mBaseSelected = mCurSelected = -1;
        if (mMultiSelect) mSelectedId = new BitSet();
        mLastRowId = 0;
	    setSbParams();
        drawRows();
        repaint();
    }

    public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);    
		
		// The buffer is rebuilt only when the size changes and is positive; the first such call
		// creates mOffgc and so enables all drawing.
		if ((width != mWidth || height != mHeight) && width > 0 && height > 0)
		{
			mWidth = width;
			mHeight = height;
			// The old graphics and image are released before replacement.
			if (mOffgc != null) mOffgc.dispose();
			if (mIm != null)mIm.flush();
			mIm = createImage(mWidth, mHeight);
			mOffgc = mIm.getGraphics();
			
			// Scrollbar along the right edge, below the heading strip.
			mSb.setBounds(mWidth - mSb.getPreferredSize().width, mHeadingHeight,
						  mSb.getPreferredSize().width, mHeight - mHeadingHeight);

			// Column widths depend on mWidth, so they are recomputed before the redraw.
			recalculateScale();
        
			redraw();
		}
	}    

	Frame getParentFrame()
	{
		// Walks up the container chain; null when no Frame encloses the panel.
		for (Container p = getParent(); p != null; p = p.getParent())
		{
			if (p instanceof Frame) return (Frame) p;
		}
		return null;
	}
	
	
	public String getHeadingText(int col)
	{
	    return mCols[col].mHeading;
	}
	
	
	public void setHeading(String title, int col)
	{
		// Keeps the column's current width and properties.
		setHeading(title, col, mCols[col].mVSize);
	}
	
	
	public void addHeading(String[] headings){
		int c, cCount = mCells.cols()-1;
		for(c=0; c<cCount; c++){
			// Missing headings become null, so only the heading frame is drawn.
			if (c<headings.length) setHeading(headings[c], c, mCols[c].mVSize);
			else setHeading(null, c, mCols[c].mVSize);
		}
	}
	
	public void setHeading(String title, int col, float vsize)
	{
		setHeading(title, col, vsize, mCols[col].mProps);
	}

	
	public void setHeading(String title, int col, float vsize, int mode)
	{
		mCols[col].mHeading = title;
		mCols[col].mVSize = vsize;
		setProperty(col, mode);
	}
	
	
	public void setProperty(int col, int mode)
	{
		mCols[col].mProps = mode;
		recalculateScale();
		redraw();
		repaint();
	}
	
	
	public int getProperty(int col)
	{
		return mCols[col].mProps;
	}	
	
	public void setVisible(int col, boolean visible)
	{
	    int pos = getPos(col);
	    
	    if (!visible)
	    {
			// Hiding moves the column to the last display position and shrinks mLastNonHidden,
			// clamping mLast so it never passes it; e.g. four columns, hiding position 1 makes
			// mLastNonHidden 2 and moves it to position 3.
			if (isVisiblePos(pos))
			{
			    mLastNonHidden--;
			    if (mLast > mLastNonHidden) mLast = mLastNonHidden;
				moveColumn(pos, mCols.length - 1);
	        }
	    }
	    else
	    {
			if (!isVisiblePos(pos))
			{
			    mLastNonHidden++;
				// A shown column moves to just after the last non-hidden position.
				moveColumn(pos, mLastNonHidden);
	        }
	    }
	}

	
	public void setHiddenCol(int col)
	{
	    setVisible(col, false);
	}

	
	public boolean isVisible(int col)
	{
    	int pos = getPos(col);
    	return isVisiblePos(pos);
	}


	boolean isVisiblePos(int pos)
	{
		// INFO: mLastNonHidden shows the last visible column
		return pos <= mLastNonHidden;
	}


	public int getPos(int col)
	{
		// Display position of a data column.
		return mCols[col].mPos;
	}

	
	public void setHeadingFont(Font font)
	{
		mHeadingFont = font;
		mSortHeadingFont = new Font(mHeadingFont.getName(), Font.BOLD,
									mHeadingFont.getSize());
		// Heading height is the font height plus 6 pixels of padding.
		mHeadingHeight = Math.max(getFontMetrics(mHeadingFont).getHeight(),getFontMetrics(mHeadingFont).getHeight()) + 6;
		redraw();
		repaint();
	}
	
	
	public void setCellFont(Font font){
		mCellFont = font;
		// A new row height changes the page size too.
		mCellHeight = getFontMetrics(mCellFont).getHeight() + 6;
		drawRows();
		repaint();
	}
	

	public void setHeadingForeground(Color fg)
	{
		setHeadingColors(fg, mHeadingBg);
	}
	

	public void setHeadingBackground(Color bg)
	{
		setHeadingColors(mHeadingFg, bg);
	}
	

	public void setHeadingColors(Color fg, Color bg)
	{
		mHeadingFg = fg;
		mHeadingBg = bg;
		drawHeadings();
		repaint();
	}
	
	
	public Color getHeadingForeground()
	{
		return mHeadingFg;
	}
	

	public Color getHeadingBackground()
	{
		return mHeadingBg;
	}
	

	public void setCellForeground(Color fg)
	{
		setCellColors(fg, mCellBg);
	}
	

	public void setCellBackground(Color bg)
	{
		setCellColors(mCellFg, bg);
	}
	

	public void setCellColors(Color fg, Color bg){
		mCellFg = fg;
		mCellBg = bg;
		drawRows();
		repaint();
	}
	
	
	public Color getCellForeground(){
		return mCellFg;
	}
	

	public Color getCellBackground(){
		return mCellBg;
	}
	

	public void setCellHForeground(Color fg){
		setCellHColors(fg, mCellHBg);
	}
	

	public void setCellHBackground(Color bg){
		setCellHColors(mCellHFg, bg);
	}
	

	public void setCellHColors(Color fg, Color bg){
		mCellHFg = fg;
		mCellHBg = bg;
		drawRows();
		repaint();
	}
	
	
	public Color getCellHForeground(){
		return mCellHFg;
	}
	

	public Color getCellHBackground(){
		return mCellHBg;
	}
	

	public void drawGrid(boolean drawGrid){
		if (drawGrid != mDrawGrid)
		{
			mDrawGrid = drawGrid;
			drawRows();
			repaint();
		}
	}
	

	public void setGridColor(Color color){
		mGridColor = color;
		if (mDrawGrid){
			drawRows();
			repaint();
		}
	}
	

	public Color getGridColor(){
		return mGridColor;
	}
	

	public void useQuickSort(boolean mode){
		mUseQuickSort = mode;
	}
	
	
	public synchronized void paint(Graphics g)
	{
		if (g != null)
		{
		    // All drawing happens in the buffer first; painting only copies it.
		    g.drawImage(mIm, 0, 0, null);
		}
	}


	public synchronized void update(Graphics g)
	{
		// Calls paint directly instead of the default update, which clears the background first.
		paint(g);
	}
	
	// recalculates the actual scale based on the control sizes and the
	//actual widths of the columns.
	synchronized void recalculateScale()
	{
		if (mOffgc == null) return;

		// Starts with the column area; FIXED columns take their pixels, the rest take smMinWidth,
		// and what is left is shared by weight; only columns up to mLast count.
		int wa = mWidth - CTL_WIDTH;
		float sum = 0;
		for (int j = 0; j <= mLast; j++)
		{
			Column col = mColsDynamic[j];
			if ((col.mProps & FIXED) != 0)
				wa -= col.mVSize;
			else
			{
				wa -= smMinWidth;
				sum += col.mVSize;
			}
		}
		
		// E.g. width 470 and weights 150, 200, 100: 450 - 30 = 420 spare over 450 weight gives
		// scale 0.933, so widths of about 150, 197 and the remaining 102.
		mScale = Math.max(0, wa/sum);
		
		recalculatePositions();
	}
	
	// recalculates the actual positions of the columns based on the actual widths.
	synchronized void recalculatePositions(){
		Column col;
		
		// The first column starts at x = 1, inside the outer border.
		mColsDynamic[0].mXPos = 1;
		float error = 0;
		for (int j = 0; j <= mLast; j++)
		{
			col = mColsDynamic[j];
				
			int width = Math.round(col.mVSize);
			if ((col.mProps & FIXED) == 0)
			{
				// The rounding remainder carries into the next column so the positions do not
				// drift.
				float dw = smMinWidth + col.mVSize*mScale + error;
				width = Math.round(dw);
				error =  dw - width;
			}
			
			// Only the next column's left edge is set; the last column's width comes from the
			// right edge in getColWidth.
			if (j != mLast) mColsDynamic[j + 1].mXPos = col.mXPos + width;
		}
	}
	
	
	public int getColWidth(int pos)
	{
	    // The last drawn column takes whatever is left up to the control area.
	    if (pos == mLast)
	        return mWidth - CTL_WIDTH - mColsDynamic[pos].mXPos;
	    
	    return mColsDynamic[pos+1].mXPos - mColsDynamic[pos].mXPos;
	}


	int getColumnPos(int x)
	{
		// Scans from the right for the first column whose left edge lies left of x; x at or left
		// of the first edge gives 0.
		for (int i = mLast; i >= 0; i--)
		{
			if (x > mColsDynamic[i].mXPos) return i;
		}

		return 0;
	}


	void drawDraggedHeading(Graphics g, int pos, int xpos)
	{
	    // draw the dragged heading on a white background
	    Color col = mHeadingBg; mHeadingBg = Color.white;
	    drawHeading(g, pos, xpos, true);
	    mHeadingBg = col;
	    
		g.setColor(Color.black);
		g.drawRect(xpos + 1, 1, getColWidth(pos) - 2, mHeadingHeight - 3);
	}
	
	
	void drawHeading(Graphics g, int pos, boolean out)
	{
	    drawHeading(g, pos, mColsDynamic[pos].mXPos, out);
	}

	
	void drawHeading(Graphics g, int pos, int xpos, boolean out)
	{
		int col = mColsDynamic[pos].mCol;
		int width = getColWidth(pos);
		
    	// Headings starting past the right edge are skipped.
    	if (xpos > mWidth) return;
    	
		g.setColor(Color.black); 
		g.drawLine(xpos + width - 1, 0, xpos + width - 1, mHeadingHeight - 1);
		
		g.setColor(mHeadingBg);
		g.fillRect(xpos, 1, width - 2, mHeadingHeight - 2);
		// Raised when out is true, sunken when pressed.
		g.draw3DRect(xpos, 1, width - 2, mHeadingHeight - 3, out);

		if (mCols[col].mHeading == null) return;
		
		Rectangle clip = g.getClipBounds();
		 
		// The sorted column's heading uses the bold font.
		boolean sorted = mSortedCol == col;
		Font hf = sorted ? mSortHeadingFont : mHeadingFont;
		FontMetrics fm = g.getFontMetrics(hf);
		String head = mCols[col].mHeading;
		
		int strType = mCols[col].mProps & ALIGN;
		int indent = 0;
		int stringLen = fm.stringWidth(head);
		int space = width - 4;
		int asc = fm.getAscent();
		// Vertical margin that centres the text in the heading.
		int vmargin = (mHeadingHeight - 4 - fm.getHeight()) >> 1;
		int headx = xpos + 2, heady = 2;
		
		// When cut, the heading is drawn from the left, whatever its alignment.
		if (stringLen > space)
		{
			// cut the heading so that it fits together with CUT
			stringLen = space - fm.stringWidth(CUT);
			int i = 0, sw = 0;
			// Adds character widths until the budget is reached, then drops the character that
			// crossed it, keeping at least one; e.g. budget 40 - 12 = 28 with 7-pixel characters
			// stops at i = 4 and keeps 3 characters.
			while(sw < stringLen)
			{
				sw += fm.charWidth(head.charAt(i));
				i++;
			}
			head = head.substring(0, i > 1 ? i - 1 : 1).concat(CUT);
		}
		else
		{
			switch (strType)
			{
			case LEFT:
				break;
			
			case RIGHT:
				indent = space - stringLen;
				break;
			
			case CENTER:
				indent = (space - stringLen)/2;
				break;
			}
		}
		
		// A pressed heading's text shifts one pixel right and down.
		if (!out)
		{
			asc++;
			indent++;
		}
		
		g.setFont(hf);
		
		g.setColor(mHeadingFg);
		g.drawString(head, headx + indent, heady + asc + vmargin);
		
		g.setClip(clip);
	}


	
	void drawHeadings()
	{
		if (mOffgc == null) return;
		
		mOffgc.setColor(mHeadingBg);
		mOffgc.fillRect(0, 0, mWidth, mHeadingHeight);
		mOffgc.setColor(Color.black);
		mOffgc.drawRect(0, 0, mWidth - 1, mHeadingHeight - 1);
		
		// Only positions up to mLast are drawn; the controls are drawn over the right end last.
		for (int i = 0; i <= mLast; i++)
			drawHeading(mOffgc, i, true);
	
		drawControls();
	}
	

	void drawRow(Graphics g, int row)
	{
		// g has its origin at the top of the work area, so y is measured from the first visible
		// row.
		int y = (row - mFirstVisRow)*mCellHeight;
		
		g.setFont(mCellFont);
		// Multi mode checks the row's id bit; single mode compares the index.
		if ((mMultiSelect && mSelectedId.get(getRowId(row))) ||
		    (!mMultiSelect && row == mCurSelected))
		{    
			g.setColor(mCellHBg);
			g.fillRect(1, y, mWidth - 2, mCellHeight);
			g.setColor(mCellHFg);
		}
		else
		{    
			g.setColor(mCellBg);
			g.fillRect(1, y, mWidth - 2, mCellHeight);
			g.setColor(mCellFg);
		}
		
		for (int col = 0; col <= mLast; col++)
		{
			// mCol maps the display position to the data column.
			Cell cell = (Cell) mCells.elementAt(row, mColsDynamic[col].mCol);
			Column c = mColsDynamic[col];
			int w = getColWidth(col);
			
			if (cell != null)
			{
			  // Each cell draws itself inside its box using the column's alignment.
			  cell.draw(g, c.mXPos, y, w, mCellHeight, c.mProps & ALIGN);
			}

			if (mDrawGrid)
			{
				Color color = g.getColor();
				
				int x = c.mXPos + w - 1;
				
				g.setColor(mGridColor);
				g.drawLine(x, y, x, y + mCellHeight - 1);
				
				g.setColor(color);
			}
		}

		if (mDrawGrid)
		{
			g.setColor(mGridColor);
			// Horizontal grid line under the row, up to the control area.
			g.drawLine(1, y + mCellHeight - 1, mWidth - CTL_WIDTH - 1, y + mCellHeight - 1);
		}
	}


	void drawRow(int row)
	{
		if (mOffgc == null) return;
		
		// A child graphics at the work-area origin keeps row drawing out of the heading strip; it
		// is disposed afterwards.
		Graphics g = mOffgc.create(0, mHeadingHeight, mWidth, getWorkAreaHeight());
		
		drawRow(g, row);
		
		g.dispose();
	 }


	boolean rowIsVisible(int row)
	{
		// Covers the whole rows, the partial row below them and one more.
		return row >= mFirstVisRow && row <= mFirstVisRow + getPageSize() + 1;
	}

	
	void drawRows(int firstRow, int nrows)
	{
		// The range is clamped to existing rows, but the background is cleared for the whole
		// requested range so removed rows are blanked.
		int lastRow = Math.min(firstRow + nrows - 1, mCells.rows() - 1);
		
		if (mOffgc == null) return;
		
		Graphics g = mOffgc.create(0, mHeadingHeight, mWidth, getWorkAreaHeight());
		
		g.setColor(mCellBg);
		g.fillRect(1, (firstRow - mFirstVisRow)*mCellHeight, mWidth - 2, (firstRow - mFirstVisRow + nrows)*mCellHeight);
		
		for (int row = firstRow; row <= lastRow; row++)
		{
			drawRow(g, row);
		}

		g.dispose();
	}
	

	void drawRows(){
		if (mOffgc == null) return;
		
		mOffgc.setColor(mCellBg);
		mOffgc.fillRect(1, mHeadingHeight, mWidth - 2, getWorkAreaHeight());

		// One row past the page so the partial bottom row is drawn.
		drawRows(mFirstVisRow, 1 + getPageSize());
	}

	
	void setSbParams(){
		if (mOffgc == null) return;
		
		int pageSize = getPageSize();
		
		// If fewer rows remain below the top than fit a page, the top moves up; e.g. 30 rows, page
		// 8, top 25 becomes 22.
		if (mCells.rows() - mFirstVisRow < pageSize)
		{
			mFirstVisRow = Math.max(mCells.rows() - pageSize, 0);
		}
		
		// The scrollbar shows when the view is scrolled or the rows overflow the work area; its
		// maximum is the row count and its visible amount a page.
		if (mFirstVisRow != 0 || mCells.rows()*mCellHeight > getWorkAreaHeight())
		{
			mSb.setValues(mFirstVisRow, pageSize, 0, mCells.rows());
			mSb.setBlockIncrement(pageSize);
			mSb.setVisible(true);
		}
		else mSb.setVisible(false);
	}


	void scrollTo(int row)
	{
		// Rows out of range are ignored.
		if (row < 0 || row >= mCells.rows())
		{
			return;
		}
		
		if (mFirstVisRow != row)
		{
			int pageSize = getPageSize();
			
			// With overlap, copyArea shifts the existing pixels and only the uncovered rows are
			// drawn; e.g. page 8, top 10 to 13 moves the image up three rows and draws rows 18 to
			// 21, including the partial row.
			if (Math.abs(mFirstVisRow - row) < pageSize)
			{
				// shift the visible part and redraw only the uncovered rows
				int y = mHeadingHeight,
					firstRow = row,
					nrows = Math.abs(mFirstVisRow - row),
					dly = (mFirstVisRow - row)*mCellHeight;
					
				if (row > mFirstVisRow)
				{   
					y -= dly;
					firstRow = row + pageSize - nrows;
					nrows++;
				} 
				
				mOffgc.copyArea(1, y, mWidth - 2, getWorkAreaHeight() - Math.abs(dly), 0, dly);
				
				mFirstVisRow = row;
			
				drawRows(firstRow, nrows);
			}
			else
			{
				mFirstVisRow = row;
				drawRows();
			}
			// Keeps the scrollbar in step when scrolling was started by code.
			mSb.setValue(mFirstVisRow);
		
			repaint();
		}
	}

	public void setSelection(int row)
	{
	        changeSelection(row, 0);
	}
	
	public void addSelection(int row)
	{
	        // Ctrl toggles the row in multi mode.
	        changeSelection(row, InputEvent.CTRL_MASK);
	}
	
	void changeSelection(int row, int mode)
	{
	    if (row >= mCells.rows()) return;
	    
        int frow = mFirstVisRow;
	    int pageSize = getPageSize();
        // A row above the view becomes the top; one below it becomes the bottom row, clamped; e.g.
        // page 8, top 0, row 10 gives top 3.
        if (row < mFirstVisRow) frow = row;
                                		
        else if (row >= mFirstVisRow + pageSize)
                        frow = Math.min(row - pageSize + 1,
						             mCells.rows() - pageSize);
        if (frow != mFirstVisRow) scrollTo(frow);
                
        if (mMultiSelect)
        {
            // A mode with both SHIFT and CTRL set, or with other bits, falls to default.
            switch (mode)
            {
            case InputEvent.SHIFT_MASK:
                // Shift replaces the selection with the range from the anchor to the row, taking
                // the row as anchor if none is set.
                if (mBaseSelected < 0) mBaseSelected = row;
                mCurSelected = row;
                mSelectedId = new BitSet();
				for (int i = Math.min(row, mBaseSelected),
				         e = Math.max(row, mBaseSelected); i <= e; i++)
				{
	                mSelectedId.set(getRowId(i));
				}
                break;
                        			        
    	  	case InputEvent.CTRL_MASK:
                // Ctrl toggles one row and moves the anchor to it.
                mCurSelected = mBaseSelected = row;
                
                if (mSelectedId.get(getRowId(row)))
                    mSelectedId.clear(getRowId(row));
                else
                    mSelectedId.set(getRowId(row));
                break;
                        			    
            default:
                mSelectedId = new BitSet();
                mCurSelected = mBaseSelected = row;
                mSelectedId.set(getRowId(row));
            }

            // Multi mode redraws all rows, since many may change, and sends no item event.
            drawRows();
        }
        else
        {
            if (mCurSelected >= 0)
            {
            	int oldSel = mCurSelected;
                mCurSelected = row;
                
	            // Single mode redraws only the old and new rows, then reports the new index as the
	            // item.
	            drawRow(oldSel);
                drawRow(mCurSelected);
            
	            processItemEvent(new ItemEvent(this,
	                                           ItemEvent.ITEM_STATE_CHANGED,
	                                           new Integer(mCurSelected),
	                                           ItemEvent.SELECTED));
            }
            else
            {
                mCurSelected = row;
                
	            drawRow(mCurSelected);
	            processItemEvent(new ItemEvent(this,
	                                           ItemEvent.ITEM_STATE_CHANGED,
	                                           new Integer(mCurSelected),
	                                           ItemEvent.SELECTED));
            }
        }
        
        repaint();
	}
	
	
	void drawControl(Graphics g, int id, boolean out)
	{
	    // Triangle outlines 3 pixels wide and 6 high. id 0 points left and id 1 points right.
	    int[] leftArrowX = new int[] {0, 3, 3, 0},
	          rightArrowX = new int[] {3, 0, 0, 3},
	          ypoints = new int[] {3, 0, 6, 3};
	    int width = 10, x;
	    int[] xpoints;
	    
	    // Control 0 sits at the left of the control strip and control 1 at the right edge, each 10
	    // pixels wide.
	    if (id == 0)
	    {
		    x = mWidth - CTL_WIDTH - 1;
		    xpoints = leftArrowX;
		}
	    else
	    {
		    x = mWidth - width - 1;
		    xpoints = rightArrowX;
		}
		
		g.setColor(Color.black);
		g.drawRect(x, 0, width, mHeadingHeight - 1);

		g.setColor(mHeadingBg);
		g.fillRect(x + 1, 1, width - 1, mHeadingHeight - 2);
		
		g.draw3DRect(x + 1, 1, width - 2, mHeadingHeight - 3, out);

		int xt, yt;
    
		// A pressed control draws its arrow one pixel right and down.
		if (out)
		{
		    xt = x + (width >> 1) - 2;
		    yt = (mHeadingHeight >> 1)- 3;
		}
		else
		{
		    xt = x + (width >> 1) - 1;
		    yt = (mHeadingHeight >> 1) - 2;
		}
		    
		g.translate(xt, yt);
	       
		// An arrow is filled only when its action can run: the left one needs columns after mLast,
		// the right one needs more than one drawn column; otherwise it is outlined in a darker
		// grey.
		if (id == 0 && mLast != mLastNonHidden ||
		    id == 1 && mLast != 0)
		{    
			g.setColor(Color.black);
			g.fillPolygon(xpoints, ypoints, xpoints.length);
		}
		else
		{
		    g.setColor(mHeadingBg.darker());
		}
		
		g.drawPolygon(xpoints, ypoints, xpoints.length);
		g.translate(-xt, -yt);
	}
		

	void drawControls()
	{
		drawControl(mOffgc, 0, true);
		drawControl(mOffgc, 1, true);
	}
	
	void redraw()
	{
		if (mOffgc == null) return;

		// Scrollbar values come first since they can move mFirstVisRow before the rows are drawn.
		setSbParams();
		drawHeadings();
		drawRows();
		
		mOffgc.setColor(Color.black);
		mOffgc.drawRect(0, 0, mWidth - 1, mHeight - 1);		
	}


	void pressControl(int id)
	{
		// A disabled control ignores the press; an enabled one is drawn pressed straight on screen
		// and acts on release.
		if (id == 0 && mLast != mLastNonHidden ||
		    id == 1 && mLast != 0)
		{
			Graphics g = getGraphics();
			drawControl(g, id, false);
			g.dispose();
			mCtlPressed = true;
			mActiveHdn = id;
		}
	}


	void activateControl()
	{
	    // The left arrow draws one more column; the right arrow stops drawing the last one.
	    if (mActiveHdn == 0)
	    {
			if (mLast != mLastNonHidden) mLast++;
	    }
		else
		{
			if (mLast != 0) mLast--;
		}
		
		mCtlPressed = false;
		// The count of drawn columns changed, so widths are shared again.
		recalculateScale();
		redraw();
		repaint();
	}


	public boolean isAscent()
	{
		return mAscent;
	}

	
	public void sort(int col, boolean ascent)
	{
		mAscent = ascent;	
		sort(col);
	}
	
	
	public synchronized void sort(int col)
	{	
        int selRowId = -1;
        
        // The selected row is tracked by id, since sorting changes its index.
        if (mCurSelected >= 0) selRowId = getRowId(mCurSelected);
	    
	    if (mUseQuickSort)
			mCells.sort(col, mAscent);
		else
			mCells.insertSort(col, mAscent);
		
		// col is a data column, compared to mCol when headings are drawn.
		mSortedCol = col;
        
        // find the new index of the previously selected row
        if (mCurSelected >= 0)
        {
          // Only the single selection index needs updating; multi selection is kept by id.
          mEndSort:
	        for (int i = 0; i < mCells.rows(); i++)
	        {
            	if (selRowId == getRowId(i))
                {
                    mCurSelected = i;
                    mBaseSelected = i;
                    break mEndSort;
                }
    	    }
        }
		
		redraw();
		repaint();
	}
	
	
	public int getSortedCol()
	{
		return mSortedCol;
	}

	
	void pressHeading(int col)
	{
		mHdnPressed = true;
		mActiveHdn = col;
		// col is a display position; a non-sortable heading still sets mHdnPressed but is not
		// drawn pressed.
		if ((mColsDynamic[col].mProps & TablePanel.NON_SORTABLE) == 0)
		{
			Graphics g = getGraphics();
			drawHeading(g, col, false);
			g.dispose();
		}
	}


	void activateHeading()
	{
		mHdnPressed = false;
		
		int realCol = mColsDynamic[mActiveHdn].mCol;
		
		if ((mColsDynamic[mActiveHdn].mProps & TablePanel.NON_SORTABLE) != 0) return;
			
		// Pressing the sorted column again flips the direction; a new column sorts ascending.
		if (mSortedCol == realCol) mAscent = !mAscent;
		else
		{
			mSortedCol = realCol;
			mAscent = true;
		}

		sort(realCol);
	}


	void resizeHeading(int col, int dx)
	{
        int margin = 2, free;
	    float dcols = 0;
	    
	    // free is the pixels the following columns could give up: the area right of the border
	    // minus FIXED widths and minus smMinWidth plus margin for each other column.
	    free = mWidth - CTL_WIDTH - mColsDynamic[col + 1].mXPos;
		for (int i = col + 1; i <= mLast; i++)
		{
		    Column c = mColsDynamic[i];
		    if ((c.mProps & TablePanel.FIXED) != 0)
		    	free -= c.mVSize;
		    else
		    {
		    	dcols += c.mVSize;		        
			    free -= smMinWidth + margin;
		    }
		}
		
		// Shrinking stops at smMinWidth plus margin; growing stops at free.
		int dw = dx < 0 ? Math.max(dx, smMinWidth - getColWidth(col) + margin) :
							   Math.min(dx, free);
		if (dw == 0 || free < 0) return;
		
		// Pixels become weight units through mScale, and each following non-fixed column loses the
		// same fraction, so total weight stays the same; e.g. scale 1, dx 10, weights 100 and 50
		// become 93.33 and 46.67.
		float vdw = dw/mScale;
		float dvcols = vdw/dcols;
		
		// the following non-fixed columns shrink or grow proportionally
		mColsDynamic[col].mVSize += vdw;
		for (int i = col + 1; i <= mLast; i++)
		{
		    Column c = mColsDynamic[i];
			if ((c.mProps & TablePanel.FIXED) == 0) c.mVSize -= c.mVSize*dvcols;
		}
		
        // mScale stays valid because the total weight is unchanged, so only positions are
        // recomputed.
        recalculatePositions();
		// Only the headings are redrawn while dragging; mouseReleased redraws the rows.
		drawHeadings();
		Graphics g = getGraphics();
		paint(g);
		if (g != null) g.dispose();
	}
	

	void startColDragging(int col, int xpos)
	{
		mDx = xpos - mColsDynamic[col].mXPos;
		mHdnDragged = true;
		mActiveHdn = col;
		// The dragged heading is drawn once into its own image.
		mDragImage = createImage(getColWidth(col), mHeadingHeight);
			
		Graphics g = mDragImage.getGraphics();
		drawDraggedHeading(g, col, 0);
		g.dispose();
		g = getGraphics();
		// In XOR mode drawing the same image twice restores the pixels, so the image can move
		// without a redraw.
		g.setXORMode(Color.white);
		g.drawImage(mDragImage, xpos - mDx, 0, this);
		g.setPaintMode();
		g.dispose();
			
		mLastx = xpos;
	}


	void dragCol(int xpos)
	{
	    int newpos = mActiveHdn;
	    int width = getColWidth(mActiveHdn);

    	// Moving right needs the pointer past the target's right edge minus the dragged width;
    	// moving left needs it before the target's left edge plus that width.
    	int pos = getColumnPos(xpos);
    	if (pos != newpos)
    	{
    		if (pos > newpos)
    	    {
    			if (xpos > mColsDynamic[pos].mXPos + getColWidth(pos) - width)
    	    	    newpos = pos;
    	    }
			else if (xpos < mColsDynamic[pos].mXPos + width) newpos = pos;
	    }
    	
    	if (newpos != mActiveHdn)
    	{
    		moveColumn(mActiveHdn, newpos);
    	}

		// XOR drawing: erase the old image unless the column was moved
		Graphics g = getGraphics();
		g.setXORMode(Color.white);
		// moveColumn repaints the whole screen, which already wiped the old image, so it is erased
		// only when no move happened.
		if (newpos != mActiveHdn)
			mActiveHdn = newpos;
		else
			g.drawImage(mDragImage, mLastx - mDx, 0, this);
		g.drawImage(mDragImage, xpos - mDx, 0, this);
		g.setPaintMode();
		g.dispose();
		mLastx = xpos;
	}


	void stopColDragging()
	{
		Graphics g = getGraphics();
		g.setXORMode(Color.white);
		// The last XOR image is drawn once more to erase it.
		g.drawImage(mDragImage, mLastx - mDx, 0, this);
		g.setPaintMode();
		g.dispose();
		mDragImage.flush();
		mDragImage = null;
		mHdnDragged = false;
	}
	


	void swapColumns(int pos1, int pos2)
	{
		// Swaps two display positions and their mPos values.
		Column t = mColsDynamic[pos1];

		t.mPos = pos2;
		mColsDynamic[pos2].mPos = pos1;

		mColsDynamic[pos1] = mColsDynamic[pos2];
		mColsDynamic[pos2] = t;
		
		recalculatePositions();
		redraw();
		Graphics g = getGraphics();
		paint(g);
		if (g != null) g.dispose();
	}




	void moveColumn(int pos1, int pos2)
	{
		int dp = pos1 > pos2 ? -1 : 1;
		Column t = mColsDynamic[pos1];

		// Entries between the positions shift one step toward pos1 and the moved column lands at
		// pos2; e.g. A B C D with moveColumn(0, 2) gives B C A D.
		for (int i = pos1; i != pos2; i += dp)
		{
		    mColsDynamic[i] = mColsDynamic[i + dp];
		    mColsDynamic[i].mPos = i;
		}
		
		mColsDynamic[pos2] = t;
		t.mPos = pos2;
		
		recalculatePositions();
		redraw();
		Graphics g = getGraphics();
		paint(g);
		if (g != null) g.dispose();
	}
	
	
	
	public void mousePressed(MouseEvent me)
	{
	    int x = me.getX(), y = me.getY();
	    
	    // Presses outside the panel width are ignored.
	    if (x < 0 || x >= mWidth) return;
	    	
	    requestFocus();
	   
		if (y <= mHeadingHeight)
	    {
			// The control strip is split at its middle into the left and right arrows.
			if (x >= mWidth - CTL_WIDTH)       	
				pressControl(x < mWidth - CTL_WIDTH/2 ? 0 : 1);
		    else if (mHdnResized) mouseDragged(me);
		    else
		    {
				mLastx = x;
				pressHeading(mActiveHdn = getColumnPos(x));
			}
		}
	    else if (x < mWidth - CTL_WIDTH)
	    {
	    	// The row under the pointer; clicks below the last row do nothing.
	    	int row = mFirstVisRow + (y - mHeadingHeight)/mCellHeight;
	        
	    	if (row < mCells.rows())
				if (me.getClickCount() == 2)
				{
					processActionEvent(new ActionEvent(this,
									   ActionEvent.ACTION_PERFORMED,
									   "action"));
				}
				else
					changeSelection(row, me.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK));
		}
	}
	
	public void mouseReleased(MouseEvent me)
	{
		// Only the first active state is handled per release.
		if (mHdnPressed)
		{
			activateHeading();
		}
		else if (mCtlPressed)
		{
			activateControl();
		}
		else if (mHdnResized)
		{
		    // Rows were not redrawn during the resize, so they are drawn once at its end.
		    drawRows();
		    repaint();
			
			mHdnResized = false;
		}	
		else if (mHdnDragged)
		{
			stopColDragging();
		}
	}
	
	public void mouseClicked(MouseEvent me)
	{
	}
	
	public void mouseEntered(MouseEvent me)
	{
	}
	
	public void mouseExited(MouseEvent me)
	{
	}
	
	public void mouseMoved(MouseEvent me)
	{
	    int type = Cursor.DEFAULT_CURSOR;
		boolean last = false;
		
		int x = me.getX();
		    
	    // show the resize cursor near a border between two resizable headings
	    if (me.getY() < mHeadingHeight)
	    {
		    // No resizing near the control area.
		    if (x < mWidth - CTL_WIDTH - RESIZE_MARGIN)
		    {
			    mHdnResized = false;
			    // Scans borders from the right; last becomes true once a non-fixed column lies at
			    // or right of the border.
			    for (int i = mLast; i > 0; i--)
			    {
			    	Column col = mColsDynamic[i];
		    	    if ((col.mProps & FIXED) == 0)
		    	        last = true;
			    	
		    	    // The first column whose left edge is close enough ends the scan; resizing
		    	    // needs the pointer within the margin, a non-fixed column on the left and a
		    	    // non-fixed one on the right, and i > 0 leaves out the first column's left
		    	    // edge.
		    	    if (x >= col.mXPos - RESIZE_MARGIN)
						{
		    	        if (last && x < col.mXPos + RESIZE_MARGIN &&
		    			   	(mColsDynamic[i - 1].mProps & FIXED) == 0)
		    	        {
		    	        	type = Cursor.W_RESIZE_CURSOR;
							mHdnResized = true;
							mActiveHdn = i - 1;
    				    }
			    	    break;
			    	}
				}
			}
	    }
	    else mHdnResized = false;
	    
	    // The cursor is set only when its type changes, and sync flushes the change to the
	    // display.
	    if (type != mCurrentCursorType)
	    {
	    	mCurrentCursorType = type;

			setCursor(Cursor.getPredefinedCursor(mCurrentCursorType));
		    Toolkit.getDefaultToolkit().sync();
		}
	}
	
	public void mouseDragged(MouseEvent me)
	{
	    int x = me.getX();
		if (mHdnResized)
		{
		    // dx is the pointer's distance from the border, the left edge of the next column.
		    resizeHeading(mActiveHdn, x - mColsDynamic[mActiveHdn + 1].mXPos);
        }
		else if (mHdnDragged)
		{
			dragCol(x);
		}
		else if (mHdnPressed && Math.abs(mLastx - x) > 2 && !mHdnDragged)
		{
			mHdnPressed = false;
			Graphics g = getGraphics();
			drawHeading(g, mActiveHdn, true);
			g.dispose();
			startColDragging(mActiveHdn, x);
		}
	}

		
	public void adjustmentValueChanged(AdjustmentEvent ae)
	{
	    switch (ae.getAdjustmentType())
	    {
	    case AdjustmentEvent.UNIT_DECREMENT:
	    case AdjustmentEvent.UNIT_INCREMENT:
	    case AdjustmentEvent.BLOCK_DECREMENT:
	    case AdjustmentEvent.BLOCK_INCREMENT:
	    case AdjustmentEvent.TRACK:
	        // Every scroll kind moves the top row to the scrollbar value; other adjustment types
	        // are ignored.
	        scrollTo(ae.getValue());
	    }
	}
	
	public void keyPressed(KeyEvent ke)
	{
		int pos = mCurSelected;
		// without a visible scrollbar, page up/down moves to the first/last row
		int r = (mSb.isVisible()) ? Math.max(mSb.getBlockIncrement() - 1, 0) :
			 Integer.MAX_VALUE;
		switch (ke.getKeyCode())
		{
			case KeyEvent.VK_PAGE_UP:
				if (mCurSelected > 0)
					pos = Math.max(mCurSelected - r, 0);
				break;
			case KeyEvent.VK_PAGE_DOWN:
				if (mCurSelected >= 0 && mCurSelected < mCells.rows())
					pos = (int) Math.min((long) mCurSelected + r, mCells.rows() - 1);
				break;
		    case KeyEvent.VK_DOWN:
				// Down on the last row gives an index equal to the row count, which
				// changeSelection ignores.
				if (mCurSelected >= 0 && mCurSelected < mCells.rows())
					pos++;
				break;
			case KeyEvent.VK_HOME:
				pos = 0;
				break;
			case KeyEvent.VK_END:
				pos = mCells.rows() - 1;
				break;
			case KeyEvent.VK_UP:
				if (mCurSelected > 0)
					pos--;
				break;
			case KeyEvent.VK_ENTER:
				processActionEvent(new ActionEvent(this,
								   		 ActionEvent.ACTION_PERFORMED,
								   		 "action"));
					break;
		}
		// Key modifiers are passed on, so Shift and Ctrl act as they do with the mouse.
		if (pos != mCurSelected)
			changeSelection(pos, ke.getModifiers());
	}
	
	public void keyTyped(KeyEvent ke)
	{
	}

	public void keyReleased(KeyEvent ke)
	{
	}
	
	
	public Object[] getSelectedObjects()
	{
	    // Returns null, not the selected items.
	    return null;
	}

	public synchronized void addItemListener(ItemListener l)
	{
	    // AWTEventMulticaster chains the listeners into one.
	    mItemListener = AWTEventMulticaster.add(mItemListener, l);
	}
	
	public synchronized void removeItemListener(ItemListener l)
	{
	    mItemListener = AWTEventMulticaster.remove(mItemListener, l);
	}
	
	public synchronized void addActionListener(ActionListener l)
	{
	    mActionListener = AWTEventMulticaster.add(mActionListener, l);
	}
	
	public synchronized void removeActionListener(ActionListener l)
	{
	    mActionListener = AWTEventMulticaster.remove(mActionListener, l);
	}


	void processItemEvent(ItemEvent ie)
	{
	    if (mItemListener != null) mItemListener.itemStateChanged(ie);
	}

	void processActionEvent(ActionEvent ae)
	{
	    if (mActionListener != null) mActionListener.actionPerformed(ae);
	}

    protected void processEvent(AWTEvent e)
    {
		// Item and action events go straight to the registered listeners; all others follow the
		// default path.
		if (e instanceof ItemEvent)
		{
		    processItemEvent((ItemEvent) e);
		}
		else if (e instanceof ActionEvent)
		{
		    processActionEvent((ActionEvent) e);
		}
		else super.processEvent(e);
    }
}
