package util;

import java.util.EventListener;

public interface TimerListener extends EventListener {

	/**
	 * The event holds only its source, so listeners on several timers tell them apart with
	 * getSource().
	 */
	public void timedOut( TimerEvent e );

	// timedOut;
	// purpose:     signal timer timed out
	// params:      TimerEvent - event to handle
	// returns:     n/a

}

/* end of TimerListener.java */
