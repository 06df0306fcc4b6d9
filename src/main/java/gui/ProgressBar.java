package gui;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * ProgressBar displays a bar whose width changes
 * in proportion to the progress of an operation.
 */
public class ProgressBar extends Canvas implements Runnable {
  int maxVal;                         // Maximum allowed value 
  int curVal;                         // Current value, less than or equal to maxVal
  int interval;                       // Pause between ticks displaying progress
  Image im = null;                    // Where we store the image to draw
  Thread thread;                      // Helper thread to increment progress value
  
  /**
   * Create a ProgressBar with the given maximum value
   */
  public ProgressBar(int max) {   
    maxVal = max;
  }
  
  /**
   * Return the Maximum Value that was passed to the constructor
   */
  public int getMaximumValue() {
    return maxVal;
  }
  
  public Dimension getPreferredSize() {
    return new Dimension(100, 20);
  }
  
  public Dimension getMinimumSize() {
    return new Dimension(20, 20);
  }
  
  /**
   * Skips the default background clear, since the image covers the whole canvas; clearing first
   * would flicker.
   */
  public void update(Graphics g) {
    paint(g);
  }
  
  public void paint(Graphics g) {
    if (g != null)
      g.drawImage(im, 0, 0, this);
  }
  
  /**
   * Values above maxVal are clamped to maxVal. A value of zero or below draws only the outer
   * frame.
   */
  public synchronized void setValue(int newVal) {
    if (newVal > maxVal)
      curVal = maxVal;
    else
      curVal = newVal;
    
    redraw();
    repaint();
  }
  
  public synchronized void incrementValue(int val) {
    if ((curVal + val) > maxVal)
      curVal = maxVal;
    else
      curVal += val;
    redraw();
    repaint();
  }
  
  protected void redraw() {
    if (im == null) return;   // guard against calls before the first resize
    Graphics g = im.getGraphics();
    Color bkgnd = getBackground();
    int w = im.getWidth(this);
    int h = im.getHeight(this);
    int x = 0, y = 0;
    
    g.setColor(bkgnd);
    g.fillRect(x, y, w, h);
    x++;
    y++;
    g.draw3DRect(x, y, w-2*x-1, h-2*y-1, false);
    if (curVal > 0) {
      x+=2;
      y+=2;
      // Fill width scales with curVal/maxVal over the inner width. With w=100 and x=3 the inner
      // width is 94, so curVal 50 of 100 gives 50*94/100-1 = 46. maxVal must be positive once
      // curVal is above zero.
      g.draw3DRect(x, y, ((curVal * (w - 2*x)) / maxVal) - 1, h - 2*y -1, true);
    }
    g.dispose();
  }
  
  public void setBounds(int x, int y, int width, int height) {
    super.setBounds(x, y, width, height);
    // The image is rebuilt only for a positive size that differs from the current one, and the old
    // image is flushed first. Until then im is null and redraw does nothing. The image is swapped
    // under the lock that the ticking thread draws under.
    synchronized (this) {
      if ((width > 0) && (height > 0)
          && ((im == null) || 
          (width  != im.getWidth(this)) ||
          (height != im.getHeight(this))
          )
          ) {
            if (im != null)
              im.flush();
            im = createImage(width, height);
            redraw();
          }
    }
  }
  
  /**
   * start Begins running the progress bar on its own 
   */
  public void start(int ms) { 
    // Each call starts a new ticking thread; stop interrupts only the most recent one.
    interval = ms;
    thread = new Thread(this);
    thread.start();
  }
  
  /**
   * stop Stops the progress bar
   */
  public void stop() { 
    if (thread != null) {
      thread.interrupt();
      thread = null;
    }
  }
  
  /**
   * Implements the Runnable interface
   */
  public void run() {
    // Runs until interrupted and keeps ticking at maxVal once full. An interrupt during
    // incrementValue is caught at the next sleep.
    try {
      for (;;) {
        incrementValue(1);
        Thread.sleep(interval);
      }  
    } catch (InterruptedException e) { }
  }
}
