package gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

//===========================================================================
//
//		Table	- a widget class for displaying table-like stuff.
//
//===========================================================================


public class Table extends Panel {

  // # of columns, # of rows
  private int cols = 1;
  private int rows = 0;

  // Font and font metrics for the headings
  private Font headingFont;
  private FontMetrics headingMetric;
  private int headingHeight = 0;

  // Font and metrics for the rows
  private Font rowFont;
  private FontMetrics rowMetric;
  private int rowHeight = 0;

  // background and foreground colors for the entire table
  private Color bgColor = Color.lightGray;
  private Color fgColor = Color.black;

  // margins
  private int leftMargin = 5;
  private int rightMargin = 5;
  
  //--------------------------------------------------------------------
  // Each column takes up proportionately that much space in the table.

  private int[] colWidthRatios;

  //--------------------------------------------------------------------
  // Column alignment : determines where the column text is anchored
  
  private int[] colAlignment;

  //--------------------------------------------------------------------
  // Column widths : each column's width is computed from the proportions

  private int[] colWidths;

  //--------------------------------------------------------------------
  // Indicates the left-most edge of the respective column.

  private int[] colPositions;

  //--------------------------------------------------------------------
  // These static constants indicate defined alignment choices for the col.
  
  public static final int ALIGN_LEFT = 0;
  public static final int ALIGN_RIGHT = 1;
  
  //--------------------------------------------------------------------
  // The default value "false" for any given element means that it
  // will NOT be hidden.  Hidden columns, in this context, means that
  // they are elided from the display.
  
  private boolean[] isColHidden;

  //--------------------------------------------------------------------
  // The rows are arranged as vector elements, each such element is
  // an array of strings, one element per column, for that row.
  
  private Vector heading;
  private Vector filling; // ie. content
  private Vector selected;

  //--------------------------------------------------------------------
  // Location of the table's origin and dimensions

  private int ox = 0;
  private int oy = 0;
  private int width;
  private int height;
  
  //--------------------------------------------------------------------
  
  private boolean sizeInitialized = false;

  //--------------------------------------------------------------------
  
  private Insets insets;

  //--------------------------------------------------------------------

  private boolean boundryVisible = true;
  private boolean selectable     = true;

  //--------------------------------------------------------------------
  // Mouse Adapter

  private MouseListener tad = null;

  //--------------------------------------------------------------------
  // Initializes various class components - called from constructors.

  private void initialize() {

    // memory for the vectors
    heading    = new Vector();
    // filling and selected are parallel: entry i of selected is the selection flag of row i of
    // filling, and rows must equal both sizes. Every add or remove touches all three together.
    filling    = new Vector(rows);
    selected   = new Vector(rows);
    for(int i=0; i<rows; i++)
      selected.addElement(new Boolean(false));
    
    // array of column widths, equal until the constructor sets other ratios
    colWidthRatios = new int[cols];
    for(int i=0; i<cols; i++) colWidthRatios[i] = 1;
    // set all alignment values to "left justified" for starters.
    colAlignment = new int[cols];
    // ALIGN_LEFT is 0, so this matches the array's default values. The loop still sets the
    // starting alignment for every column explicitly.
    for(int i=0; i<colAlignment.length; i++) colAlignment[i] = Table.ALIGN_LEFT;

    colWidths = new int[cols];
    colPositions = new int[cols];
    isColHidden = new boolean[cols];
    for(int i=0; i<cols; i++) isColHidden[i] = false;

    // initialize fonts and metrics
    setHeadingFont(new Font("Helvetica", Font.BOLD, 12));
    setRowFont(new Font("Helvetica", Font.PLAIN, 12));

    // set the color
    setBackground(bgColor);
    setForeground(fgColor);
    
    // initialize the default insets
    insets = new Insets(0,5,0,5);

    // handle events
    tad = new TAdapter(this);
    // The listener is created even when not registered, so setSelectable can attach or detach this
    // same instance later.
    if(selectable == true) addMouseListener(tad);

  }// initialize

  
  //--------------------------------------------------------------------
  // Table - Default constructor

  public Table() {

    initialize();
    
  }// Table - Constructor
  

  //--------------------------------------------------------------------
  // Table - Constructor with specified number of columns

  public Table(int cols) {

    // Only the column count is set here; the columns share the width equally.
    this.cols = cols;

    initialize();
    
  }// Table - Constructor
  
  //--------------------------------------------------------------------
  // Table - Constructor with specified proportion of widths for each
  //         column.

  public Table(int[] widthRatios) {

    // set the column count, colWidthRatios array will then have that
    // size.
    cols = widthRatios.length;

    // memory for the vectors, arrays, fonts, etc.
    initialize();

    // now set the different column weights
    for(int i=0; i<cols; i++) colWidthRatios[i] = widthRatios[i];

  }// Table - Constructor
  
  //--------------------------------------------------------------------
  // setHiddenCol - The column numbered <col> will NOT be drawn in the
  //                table.
  
  public void setHiddenCol(int col) {

    // There is no way to show the column again. The change takes effect at the next paint, because
    // computeGrid runs on every paint.
    isColHidden[col] = true;

  }// setHiddenCol
  
  //--------------------------------------------------------------------
  // setBoundryVisible - Set to 'true' to make the boundry around the
  //                     visual focus of the table visible (default).
  //                     Otherwise set to 'false' to make boundry invisible.

  public void setBoundryVisible(boolean boundryVisible) {

    this.boundryVisible = boundryVisible;
    
  }// setBoundryVisible
  
  //--------------------------------------------------------------------
  // getBoundryVisible - Returns 'true' if the boundry is visible.

  public boolean getBoundryVisible() {

    return boundryVisible;
    
  }// getBoundryVisible
  
  //--------------------------------------------------------------------
  // setColAlignment - Allow text within the col. be either 
  //                   ALIGN_LEFT or ALIGN_RIGHT.  If it is
  //                   ALIGN_LEFT, then the text within the column
  //                   starts from the left-most boundry.
  //                   Otherwise, the text starts with the right
  //                   hand side of the text hitting the right hand
  //                   side boundry.

  public void setColAlignment(int col, int alignment) {

    // Any value other than the two constants throws IllegalArgumentException. An out-of-range col
    // throws ArrayIndexOutOfBoundsException.
    if(alignment != Table.ALIGN_LEFT && 
       alignment != Table.ALIGN_RIGHT)
      throw new IllegalArgumentException();

    colAlignment[col] = alignment;
    
  }// setColAlignment
  
  //--------------------------------------------------------------------
  // setSelectable - Set to 'true' to allow the user to select rows
  //                 in the table.

  public void setSelectable(boolean selectable) {

    // The listener is added or removed only when the flag actually changes, so it is never
    // registered twice.
    if(this.selectable == true && selectable == false)
      removeMouseListener(tad);
    else if(this.selectable == false && selectable == true)
      addMouseListener(tad);

    this.selectable = selectable;
    
  }// setSelectable
  
  //--------------------------------------------------------------------
  // getSelectable - Return 'true' if the user can select rows in the
  //                 table.

  public boolean getSelectable() {

    return selectable;
    
  }// getSelectable
  
  //--------------------------------------------------------------------
  // setInsets - Stores the insets of the table.

  public void setInsets(Insets insets) {

    this.insets = insets;
    
  }// setInsets
  
  //--------------------------------------------------------------------
  // setHeadingFont - Set the font for headings, and compute the metrics

  public void setHeadingFont(Font headingFont) {

    this.headingFont = headingFont;

    // create the metrics
    headingMetric = getFontMetrics(headingFont);
    // rowAt, getHeight and the layout in paint use this cached height, so fonts must be changed
    // through these setters.
    headingHeight = headingMetric.getHeight();

  }// setHeadingFont
  

  //--------------------------------------------------------------------
  // setrowFont - Set the font for rows, and compute the metrics

  public void setRowFont(Font rowFont) {

    this.rowFont = rowFont;

    // create the metrics
    rowMetric  = getFontMetrics(rowFont);
    // Any change to rowHeight also moves the hit-testing in rowAt.
    rowHeight  = rowMetric.getHeight();

  }// setRowFont
  
  
  //--------------------------------------------------------------------
  // addHeading - Adds a new heading - for columns.

  public synchronized void addHeading(String values[]) {

    heading.addElement(values);

  }// addHeading
  
  
  //--------------------------------------------------------------------
  // setCell - Set the value of a cell after the table has been
  //           constructed.
  
  public synchronized void setCell(String value, int row, int col) {

    String rowData[] = (String [])filling.elementAt(row);
    // This writes into the array passed to addRow, which the Vector holds by reference. The table
    // is not repainted here, so the new value appears at the next paint.
    rowData[col] = value;

  }// setCell
  
  //--------------------------------------------------------------------
  // addRow - 'Values' is an array of strings whose elements are 
  //          'number of columns' long.  Appends the new row
  //          consisting of the elements at the end of the table.

  public synchronized void addRow(String values[]) {

    rows++;

    // values needs at least cols entries, because drawRow reads values[i] for every visible
    // column.
    filling.addElement(values);
    selected.addElement(new Boolean(false));

    // repaint the entire table.
    repaint();
    
  }// addRow
  
  
  //--------------------------------------------------------------------
  // removeRow - Removes the row pointed to by index.

  public synchronized void removeRow(int index) {

    // reduce the count
    rows--;

    // remove the row
    filling.removeElementAt(index);
    selected.removeElementAt(index);

    // redraw the entire table 
    repaint();
    
  }// removeRow

  //--------------------------------------------------------------------
  // removeSelected - Removes all the selected rows.

  public synchronized void removeSelected() {

    // get the indices for the selected items now
    int[] indices = getSelectedIndexes();

    // getSelectedIndexes returns indices in ascending order, so walking it backwards removes the
    // highest index first.
    int l = indices.length;
    // delete the rows in the descending order of their rank
    for(int i=l-1; i>=0; i--) {

      // Removing from the bottom up keeps the remaining indices valid. For example, with {1,3}
      // selected, row 3 goes first and then row 1. Going upward would remove row 1 and then hit
      // the row that moved into slot 3.
      removeRow(indices[i]);
      
    }
    
  }// removeSelected
  
  //--------------------------------------------------------------------
  // removeAll - Remove all rows from the table.  Caution, once you 
  //             do this, there is no way to recover any of the data.

  public synchronized void removeAll() {

    // All three stores are cleared together so the parallel-vector rule still holds.
    rows = 0;
    filling.removeAllElements();
    selected.removeAllElements();

    repaint();
    
  }// removeAll
  
  //--------------------------------------------------------------------
  // getSelectedIndex - Return the designated row, or -1 for none or
  //                    multiple selections.
  
  public synchronized int getSelectedIndex() {

    int selectIndex = -1;
    Boolean selection;
    int noOfSelected = 0;

    for(int i=0; i< selected.size(); i++) {

      selection = (Boolean)selected.elementAt(i);
      if(selection.booleanValue() == true) {
	selectIndex = i;
	noOfSelected++;
      }
    }

    // Both "nothing selected" and "more than one selected" return -1.
    if(noOfSelected != 1)
      return -1;
    else
      return selectIndex;
    
  }// getSelectedIndex
  
  //-------------------------------------------------------------------
  // getSelectedIndexes - An integer array of positions of the selected
  //                      rows, or 0-length array to indicate that not 
  //                      selection is made.

  public synchronized int[] getSelectedIndexes() {

    // get a temporary int array for the indexes
    int size = selected.size();
    int [] temp = new int[size];
    int index = 0;
    for(int i=0; i<size; i++) temp[i] = -1;

    Boolean selection;

    // collect all the selected row indices
    for(int j=0; j < size; j++) {

      selection = (Boolean)selected.elementAt(j);
      if(selection.booleanValue() == true) {

	// index counts the selected rows, so temp[0..index) holds them in ascending order.
	temp[index++] = j;
      }
      
    }// for

    // create an array to return the values in
    int result[] = new int[index];
    for(int i=0; i<index; i++) 
      result[i] = temp[i];

    // Ok.  Now return the result
    return result;
    
  }// getSelectedIndexes

 
  
  //--------------------------------------------------------------------
  // getItem- Return the requested element.

  public synchronized String getItem(int row, int col) {

    // check preconditions
    if(row >= rows || row < 0 || col >= cols || col < 0) return null;
    
    // get the row
    String[] values = (String[])filling.elementAt(row);

    // return the value asked for
    return values[col];

  }// getItem
  
  //--------------------------------------------------------------------
  // getRow- Return the requested row.

  public synchronized String[] getRow(int row) {

    // check preconditions
    if(row >= rows || row < 0) return null;
    
    // return the row
    return (String[])filling.elementAt(row);

  }// getRow
  
  //--------------------------------------------------------------------
  // getRowsCount - Returns the # of rows added this far.

  public synchronized int getRowsCount() {

    // This reads the Vector size rather than rows. Both are equal as long as addRow and removeRow
    // keep them in step.
    return filling.size();
    
  }// getRowsCount

  //--------------------------------------------------------------------
  // getColsCount - Returns the no. of columns

  public synchronized int getColsCount() {

    return cols;
    
  }// getColsCount

  //--------------------------------------------------------------------
  // getPreferredSize - Preferred size is computed using the number of rows
  //                    that have been added till this point.  The default
  //                    height is the heading height, in case we do not
  //                    yet have any rows.

  public Dimension getPreferredSize() {

    Rectangle r = getBounds();

    int width   = r.width;
    // For example, one 15-pixel heading plus 4 rows of 15 pixels gives 75. With no rows, only the
    // heading height remains.
    int height = headingHeight * heading.size() + rows * rowHeight;

    return new Dimension(width, height);
    
  }// getPreferredSize

  //--------------------------------------------------------------------
  // getHeight - Returns the height of the headings plus all rows.

  public int getHeight() {

    // find total height of the data area of the table
    int heightOfRows = rows * rowHeight;

    // return the total height
    return headingHeight * heading.size() + heightOfRows;
    
  }// getHeight
  
  
  //--------------------------------------------------------------------
  // rowAt - Returns the row at that point in the canvas or -1 to
  //         indicate that that point is in the heading area or
  //         outside the the canvas.

  private int rowAt(int x, int y) {

    // sanity check: is the point within our canvas?

    if((x < ox || x > ox + width) ||
       (y < oy || y > oy + height)) {

      // This uses the geometry cached by computeGrid. Before the first paint, width and height are
      // 0, so nearly every click returns -1.
      return -1;
      
    } else {

      int heightOfHeading = headingHeight * heading.size();
      int totalHeight = heightOfHeading + rows * rowHeight;

      // reject clicks in the heading region because you can't
      // "select" the heading boxes.
      // 
      if(y < oy + heightOfHeading || y > oy + totalHeight) {
	// A click exactly on the bottom edge passes this test, and the division then returns rows.
	// selectRow ignores that index because it is out of range.
	return -1;
      } else {
	// Note: since the regions on the canvas are integer values,
	// INTEGER arithmetic will work to get the correct "index".
	//
	return (y - (oy + heightOfHeading))/ rowHeight;
      }
      
    }// if-else
    
  }// rowAt
  
  //--------------------------------------------------------------------
  // selectRow - Toggle the selection of the row, pointed to by
  //             index(count from 0..), and repaint it.

  public void selectRow(int index) {

    System.out.println("selectRow called with row # = " + index);

    // check preconditions
    if( index>=0 && index<rows ) {

      // If this row is already selected, deselect it
      if(((Boolean)selected.elementAt(index)).booleanValue() == true) {
	selected.setElementAt(new Boolean(false), index);
      }
      // If this row is not selected, select it.
      else {
	selected.setElementAt(new Boolean(true), index);
      }
    }
    
    // repaint the selected row.
    repaint(colPositions[0], getRowPositions(index), width, rowHeight);
    
  }// selectRow
  
  
  /**
   * The result equals oy + headingHeight*heading.size() + row*rowHeight. For example, oy 0, one
   * 15-pixel heading and row 2 of height 15 give 45.
   */
  private int getRowPositions(int row) {

    // s: start position of the rows
    int s = oy + headingHeight*heading.size();

    // get the top of this rows
    for(int i=0; i<row; i++) {
      s += rowHeight;
    }
    return s;
    
  }// getRowPositions
  
  //--------------------------------------------------------------------
  // computeGrid - Compute the grid of the table based on the various
  //               view parameters.  

  private void computeGrid() {

    // The bounds are read only on the first paint. Later resizes do not change ox, oy, width or
    // height.
    if(sizeInitialized == false) {

      // Find the table origin and dimensions of the canvas itself, in its own coordinates
      Rectangle r = new Rectangle(getSize());

      ox = r.x;
      oy = r.y;
      width  = r.width;
      height = r.height;

      sizeInitialized = true;
    }//if

    // Find out the absolute column width from the relative
    // dimensions

    // Find the sum of weights
    //

    int weightSum = 0;
    // Hidden columns are left out of the sum, so the visible columns share the full width.
    for(int i=0; i<cols; i++) {
      // If the column is not hidden only then add to the weight sum.
      if(isColHidden[i] != true)
	weightSum += colWidthRatios[i];
    }// for <- 
      
    // The division happens first and truncates. For example, width 301 with ratios {1,2} gives
    // 301/3 = 100, so the widths are 100 and 200. The leftover pixel is given to the last column
    // below.
    for(int i=0; i<cols; i++) {
      if(isColHidden[i] == true)
	colWidths[i] = 0; //don't Display these columns.
      else 
	colWidths[i] = colWidthRatios[i]*(width/weightSum);
    }

    // set up the left most starting position of the left-most column
    colPositions[0] = ox;

    // the remainder are set relative to their predecessors taking
    // hidden columns into account.

    for(int i=1; i<cols; i++) {
      // A hidden column has width 0, so the next column starts at the same x.
      if(isColHidden[i-1] == true)
	colPositions[i] = colPositions[i-1];
      else
	colPositions[i] = colPositions[i-1] + colWidths[i-1];
    }

    // The length of the last column is set so that the text within
    // the last column can be justified w.r.t. to a point inside the area.
    //
    colWidths[cols-1] = width - colPositions[cols-1];
    
  }// computeGrid
  
  //--------------------------------------------------------------------
  // drawGrid - Draw the enclosing rectangle, the column lines and the
  //            line below the heading region.

  private void drawGrid(Graphics g) {

    // With no rows, the outline shrinks to just the heading region. The field height is kept,
    // so rowAt and later paints still see the full area.
    int height = this.height;
    if(rows == 0) {
      height = headingHeight * heading.size();
    }

    /* draw enclosing rectangle    * * * * * * * * * * * * * * * * * * */
    g.drawLine(ox,      oy,         ox,         oy+height);
    g.drawLine(ox,      oy+height,  ox+width,   oy+height);
    g.drawLine(ox+width, oy+height, ox+width,    oy);
    g.drawLine(ox+width, oy,         ox,          oy);
    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    /* draw columns        * * * * * * * * * * * * * * * * * * * * * * */
    for(int i=1; i<cols; i++) {
      if(isColHidden[i]!=true) {
	g.drawLine(colPositions[i], oy, colPositions[i], oy+height);
      }
    }
    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    /* * draw heading region * * * * * * * * * * * * * * * * * * * * */
    int headingBottom = oy + heading.size()*headingHeight;
    // This is the line separating the headings from the first row.
    g.drawLine(ox,      headingBottom,  ox+width, headingBottom);
    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */
    
  }// drawGrid
  
  //--------------------------------------------------------------------
  // drawHeading - Draw the heading contained in the vector "heading".
  // Precondition: The heading font has to be set - down to graphics g.
  
  private void drawHeading(Graphics g, int h, 
			   int y, int headingHeight) {

    // loop for each column to set the heading at the
    // respective x and y coordinates.

    for(int i=0; i<cols; i++) {

      // if the column is not hidden ...
      if(isColHidden[i] != true) {
	
	// h selects the heading line. Each heading array needs at least cols entries.
	String values[] = (String[])heading.elementAt(h);
	String value = values[i];

	// anchoring the left edge --if you will.
	if(colAlignment[i] == Table.ALIGN_LEFT) {
	  g.drawString(value, colPositions[i] + leftMargin, y);
	}
	
	// this is the harder case: we have to compute the width of
	// the string, and then subtract it from the x coordinate of
	// the right margin of the column, before we draw the thing.
	
	else if(colAlignment[i] == Table.ALIGN_RIGHT) {
	  
	  int x = headingMetric.stringWidth(value);
	  // The text ends rightMargin pixels before the column's right edge. For example, position
	  // 100, width 80, margin 5 and text width 30 give x = 145, so the text ends at 175.
	  g.drawString(value, colPositions[i] + colWidths[i] - rightMargin - x, y);
	  
	}
	
      }// 
      
    }// for

  }// drawHeading
  
  //--------------------------------------------------------------------
  // drawRow - Draw the contents of the row, pointed to by index.
  //         - Precondition: The row font has to be set to the graphics object's
  //                         "font".

  private void drawRow(Graphics g, int index, 
		       int y, int rowHeight) {

    /* fill the columns with values in the row    * * * * * * * * * * */

    // loop for each column to draw the row at the
    // respective x and y coordinates.

    for(int i=0; i<cols; i++) {

      // if the column is not hidden ...
      if(isColHidden[i] != true) {
	
	String values[] = (String[])filling.elementAt(index);
	String value = values[i];

	// anchoring the left edge --if you will.
	if(colAlignment[i] == Table.ALIGN_LEFT) {
	  g.drawString(value, colPositions[i] + leftMargin, y);
	}
	
	// this is the harder case: we have to compute the width of
	// the string, and then subtract it from the x coordinate of
	// the right margin of the column, before we draw the thing.
	
	else if(colAlignment[i] == Table.ALIGN_RIGHT) {
	  
	  int x = rowMetric.stringWidth(value);
	  // This uses rowMetric rather than headingMetric, because the rows are drawn in rowFont.
	  g.drawString(value, colPositions[i] + colWidths[i] - rightMargin - x, y);
	  
	}
	
      }// 
      
    }// for

  }// drawRow
  
  //--------------------------------------------------------------------
  // Paint - Draws the grid, the headings and the rows, highlighting
  //         the selected rows.

  public void paint(Graphics g) {

    // Step (1) Compute the grid of the table
    computeGrid();

    // (2) draw the grid
    if(boundryVisible == true)
      drawGrid(g);

    // (3) Draw heading

    g.setColor(fgColor);
    g.setFont(headingFont);
    
    // Each heading baseline sits maxDescent above the bottom of its line. For example, oy 0,
    // height 15 and descent 3 give a first baseline at 12.
    int y = (oy - headingMetric.getMaxDescent());
    for(int h=0; h<heading.size(); h++) {
      
      y += headingHeight;

      // (3.4) draw the heading
      drawHeading(g, h, y, headingHeight);
      
    }// for
    
    // (4) Draw each row of the table
    
    g.setFont(rowFont);
    
    // Switching from the heading descent to the row descent keeps each row's baseline maxDescent
    // above its bottom edge, even when the two fonts differ.
    int rowY  = y + (headingMetric.getMaxDescent() - rowMetric.getMaxDescent());
    // rowTop tracks the top edge of each row for the highlight, separately from the text baseline
    // rowY.
    int rowTop = oy + headingHeight*heading.size();
    for(int k=0; k<rows; k++) {
      
      // next row
      rowY += rowHeight;

      // draw the row
      drawRow(g, k, rowY, rowHeight);

      // Highlight, if the row is selected
      if(((Boolean)(selected.elementAt(k))).booleanValue() == true) {
	// Set the xor mode
	g.setXORMode(bgColor);
	// Fill a filled rectangle with that color
	g.fillRect(colPositions[0], rowTop, width, rowHeight);
	g.setColor(fgColor);
      }
      // The row is drawn before its highlight, so the XOR fill inverts text that is already on
      // screen.
      rowTop += rowHeight;
      
    }// for k
    
  }// paint
  
  //-------------------------------------------------------------------
  // Table Adapter
  //
  // When the user clicks anywhere on a row, toggle that row's selection.

  static class TAdapter extends MouseAdapter {
      
    private final Table table;
    
    TAdapter(Table table) {
      // The adapter is nested in Table, which is what lets it call the private rowAt.
      this.table = table;
    }
    
    public void mousePressed(MouseEvent e) {
      
      // get the row
      int row = table.rowAt(e.getX(), e.getY());
      System.out.println("rowAt returns: " + row);
      // if it is okay
      if(row != -1)
	// select it.
        table.selectRow(row);
      
    }// mousePressed
    
    
  }// TAdapter definition
  
}// Table
