/*
 * Checks that a cloned Matrix accepts a new column of values and that an empty Matrix prints its
 * sizes as 0x0.
 */
package util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MatrixTest {

    @Test
    public void aCloneGrowsAndAnEmptyMatrixDescribesItself() {
	Matrix m = new Matrix(2, 4);
	m.addColumn();
	m.addRow(new Object[] { "a" });
	Matrix c = (Matrix) m.clone();
	c.addColumn(new Object[] { "b" });
	assertEquals("b", c.elementAt(0, 1));
	assertEquals("Matrix: 0x0 (0x0)", new Matrix().toString());
    }
}
