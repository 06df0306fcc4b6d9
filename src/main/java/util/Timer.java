package util;

import java.util.Vector;

/**
 * Fires timedOut on its listeners every period, from a daemon thread.
 */
public class Timer implements Runnable {

	private int period;
	private Vector listeners = new Vector();

	// Timer;
	// purpose:	create a timer
	// param:	period in milliseconds
	public Timer( int ms ) {
		period = ms;
	}

	public synchronized void addTimerListener( TimerListener l ) {
		listeners.addElement( l );
	}

	public void startTimer() {
		Thread thread = new Thread( this, "Timer" );
		thread.setDaemon( true );
		thread.start();
	}

	public void run() {
		while ( true ) {
			try {
				Thread.sleep( period );
			} catch ( InterruptedException e ) {
				return;
			}
			Vector copy;
			synchronized ( this ) {
				copy = (Vector) listeners.clone();
			}
			for ( int i = 0; i < copy.size(); i++ )
				((TimerListener) copy.elementAt( i )).timedOut( new TimerEvent( this ) );
		}
	}

}

/* end of Timer.java */
