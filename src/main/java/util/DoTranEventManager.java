package util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * DoTranEventManager
 * Holds and manages DoTran listeners
 */
public class DoTranEventManager {

	/**
	 * The listener list is shared by the whole class. Each construction replaces it with an empty
	 * list and drops earlier listeners.
	 */
	protected static Vector listeners = null;
	private static int class_counter = 0;
	private static DoTranEventManager theOne;

	// DoTranEventManager;
	// purpose:     Default constructor: creates a new DoTranEventManager.
	//              Instantiable once.
	// params:      n/a
	// returns:     n/a
	protected DoTranEventManager() {
		// Counts every construction, including subclass ones through this protected constructor. A
		// second construction makes getDoTranEventManager throw from then on.
		++class_counter;
		listeners = new Vector();
		theOne = this;
	}

	// getDoTranEventManager;
	// purpose:     This throws an IllegalArgumentException if more than one
	//              DoTranEventManager is instantiated.  If none has yet been
	//              instantiated, it will do so, and return the one created.
	//              If exactly one has been instantiated, return that one.
	// params:      n/a
	// returns:     DoTranEventManager - instantiated Mgr
	public static DoTranEventManager getDoTranEventManager() {
		// A count of 0 creates the instance and 1 returns it. Any count above 1 always throws.
		if ( class_counter == 0 )		return new DoTranEventManager();
		else if ( class_counter == 1 )	return theOne;
		else
		throw new IllegalArgumentException(
			"Error: > 1 DoTranEventManager" + "instantiated." );
	}

	// addDoTranListener;
	// purpose:     Add a DoTranListener to the Manager.  This does not
	//		check to see if this Listener already exists in the List
	// params:      DoTranListener - object to add
	public void addDoTranListener( DoTranListener listener ) {
		// Duplicates are kept, so a listener added twice is notified twice per fire.
		listeners.addElement( listener );
	}

	// removeDoTranListener;
	// purpose:     Remove a DoTranListener from the Manager.  Will do nothing
	//		if the DoTranListener does not exist.
	// params:      DoTranListener - object to remove
	public void removeDoTranListener( DoTranListener listener ) {
		listeners.removeElement( listener );
	}

	// fire;
	// purpose:     Fire a DoTranEvent
	public void fire( DoTranEvent traneventObj ) {
		// Listeners run in the order they were added, on the caller's thread. An exception from
		// one stops the rest.
		for ( Enumeration e = listeners.elements(); e.hasMoreElements(); )
			( ( DoTranListener ) e.nextElement() )
				.tranStateChanged( traneventObj );
	}

}

/* end of DoTranEventManager.java */
