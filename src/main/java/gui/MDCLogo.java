/*
 * Draws an image loaded from a class resource at the image's own pixel size. getImage reads the
 * resource bytes through the cached MDCLogo class and builds an image from them. The canvas then
 * reports the image's size as its preferred, minimum and maximum size and paints it at the origin.
 */
package gui;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;

public class MDCLogo extends Canvas
{
	Image mdclogo;
	int imageWidth;
	int imageHeight;
	static Class mdcLogoClass = null;
	
	public static Image getImage(String s)  // Load an image resource.
	{
		Image img = null;
		try {
			// The class is looked up once and kept in the static field for later calls.
			Class cls =  (mdcLogoClass == null) ? 
				(mdcLogoClass = loadClass("gui.MDCLogo")) : mdcLogoClass;

			InputStream fis = cls.getResourceAsStream(s);
			try {
				img = Toolkit.getDefaultToolkit().createImage(fis.readAllBytes());
			} finally {
				fis.close();
			}
		} catch (IOException e) {
			// On a read failure the stack trace is printed and null is returned.
			e.printStackTrace(System.err);
		}
		return img;
	}

	public MDCLogo(String logoName)
	{
		mdclogo = getImage(logoName);
		imageWidth = mdclogo.getWidth(this);
		imageHeight = mdclogo.getHeight(this);
	}
    
    public void paint(Graphics g) 
    {
	int logoWidth = mdclogo.getWidth(this);
	int logoHeight = mdclogo.getHeight(this);

	g.drawImage(mdclogo, 0, 0, logoWidth, logoHeight, this);
    }
 
    public Dimension getPreferredSize() 
    {
	// Toolkit images load asynchronously, so width and height are read again on each call instead
	// of being taken from the constructor, and they may be -1 until loading finishes.
	imageWidth = mdclogo.getWidth(this);
	imageHeight = mdclogo.getHeight(this);
	return new Dimension(imageWidth, imageHeight);
    }
 
    public Dimension getMinimumSize() 
    {
        return getPreferredSize();
    }

    public Dimension getMaximumSize() 
    {
        return getPreferredSize();
    }

    public void update(Graphics g) 
    {
        // Calls paint directly, skipping the background clear that the default update performs.
        paint(g);
    }

	// Looks up a class by name, turning a missing class
	// into a NoClassDefFoundError.
	static Class loadClass (String s)
	{
	    try {
		return Class.forName (s);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new NoClassDefFoundError (e.getMessage ());
	    }
	}

};
