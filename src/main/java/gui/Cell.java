/*
 * Contract for drawing one item into a rectangle in a given state.
 */
package gui;

import java.awt.Graphics;

interface Cell
{
    public void draw( Graphics g, int x, int y, int width, int height, int state );

}
