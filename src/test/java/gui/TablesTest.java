package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * Checks TablePanel's column hiding and row selection with the mouse and keys, and the painting
 * and hit-testing of Table and TextCell, drawing into a Frame or a BufferedImage.
 */
public class TablesTest {

    @Test
    public void tablePanelColumnsKeepTheirPlacesAndSelectionsFollowTheRows() {
	Frame f = new Frame();
	TablePanel t = new TablePanel(3, true);
	f.add(t);
	f.setSize(400, 300);
	f.setVisible(true);
	for (int i = 0; i < 4; i++)
	    t.addRow(new String[] { "r" + i, null, "c" });
	// With column 1 hidden, column 2 is expected at display position 1.
	t.setVisible(1, false);
	assertFalse(t.isVisible(1));
	assertTrue(t.isVisible(0) && t.isVisible(2));
	assertEquals(1, t.getPos(2));

	// Shift before any anchor, then a Shift-click from the anchor row 0 to row 2
	t.changeSelection(1, InputEvent.SHIFT_MASK);
	t.setSelection(0);
	// The heading height plus two cell heights plus 2 pixels lands inside row 2, so the
	// Shift-click covers rows 0 to 2, three rows.
	int y = t.mHeadingHeight + 2 * t.mCellHeight + 2;
	t.mousePressed(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, 0,
				      InputEvent.SHIFT_MASK | InputEvent.BUTTON1_MASK, 5, y, 1, false));
	assertEquals(3, t.getSelectedRows().length);
	f.dispose();

	TablePanel single = new TablePanel(1, false);
	for (int i = 0; i < 4; i++)
	    single.addRow(new String[] { "r" + i });
	single.setSelection(2);
	// Removing row 0 must move the selection from row 2 to row 1, keeping it on the same row.
	single.removeRow(0);
	assertEquals(1, single.getSelectedRow());
    }

    @Test
    public void aTableDrawsFromItsOwnCornerAndKeepsItsHeight() {
	Table t = new Table(2);
	t.setBounds(30, 40, 200, 100);
	t.addHeading(new String[] { "A", "B" });
	BufferedImage img = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
	Graphics g = img.getGraphics();
	g.setColor(Color.red);
	t.paint(g);
	// Pixel (0,5) lies outside the bounds starting at (30,40), so it is red only if paint draws
	// relative to the Graphics origin rather than at the table's location.
	assertEquals(Color.red.getRGB(), img.getRGB(0, 5));

	t.addRow(new String[] { "x", "y" });
	// A press 2 pixels above the bottom must still hit row 0, so the height set by setBounds is
	// kept after adding a row.
	t.getMouseListeners()[0].mousePressed(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, 0, 0, 10, t.getHeight() - 2, 1, false));
	assertEquals(0, t.getSelectedIndex());
    }

    @Test
    public void aCellWithNoTextDrawsEmpty() {
	BufferedImage img = new BufferedImage(50, 20, BufferedImage.TYPE_INT_RGB);
	// Passes if drawing a cell with no text does not throw.
	new TextCell().draw(img.getGraphics(), 0, 0, 50, 20, 0);
    }
}
