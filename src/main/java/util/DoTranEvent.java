package util;

import java.util.EventObject;

public class DoTranEvent extends EventObject {

	private int	state = END;

	/**
	 * BEGIN and END are not final, so reassigning them changes what the constructor accepts.
	 */
	public static int BEGIN = 0;
	public static int END = 1;

	// DoTranEvent;
	// purpose:	create event
	// param:	Object doing transaction
	public DoTranEvent( Object source, int state ) {
		super( source );

		// Only BEGIN or END is accepted. Any other state throws IllegalArgumentException.
		if ( state != BEGIN && state != END ) {
			throw new IllegalArgumentException();
		}

		this.state = state;
	}

	// getState;
	// purpose:	return state
	// params:	n/a
	// effects:	n/a
	// returns:	int state
	public int getState() {
		return state;
	}

}

/* end of DoTranEvent.java */
