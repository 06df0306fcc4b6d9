package util;

import java.util.EventListener;

/**
 * DoTranListener
 * Listeners will implement this interface
 */
public interface DoTranListener extends EventListener {

	/**
	 * Called once per registration for each fire, with the state set to BEGIN or END.
	 */
	public void tranStateChanged( DoTranEvent e );

	// tranStateChanged;
	// purpose:     signal a change in transaction state
	// params:      DoTranEvent - event to handle
	// returns:     n/a

}

/* end of DoTranListener.java */
