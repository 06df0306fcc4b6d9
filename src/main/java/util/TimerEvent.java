package util;

import java.util.EventObject;

/**
 * Carries no data beyond the source object that raised it.
 */
public class TimerEvent extends EventObject {

	// TimerEvent;
	// purpose:	create event
	// param:	Object the event comes from
	public TimerEvent( Object source ) {
		super( source );
	}

}

/* end of TimerEvent.java */
