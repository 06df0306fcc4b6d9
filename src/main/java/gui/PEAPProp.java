/*
 * Builds the PEAP settings form in a GridBagLayout: the preferred EAP type label and choice share
 * the first row, then three checkboxes sit on rows below, all left-aligned. One constraints object
 * is reused and changed between adds.
 */
package gui;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

/**	General attribute panel for PEAP module. 
*/

public class PEAPProp extends Panel {
	Checkbox fastReconnect = new Checkbox("Allow fast reconnect");
	Checkbox askCert = new Checkbox("Ask user certificate");
	Checkbox verifyUN = new Checkbox("Verify user name");
	Choice prefEAPType = new Choice();
	public static String IDText = "PEAPProp";
	protected final static int border = 20;
    public PEAPProp () {
        super(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.NONE;
        c.weightx = 1.0;
        c.weighty = 0.0;
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets = new Insets(border,border,0,border);
		c.gridwidth = 1;
		c.weightx = 0.0;
		this.add(new Label("Preferred EAP type:"),c);
		c.weightx = 1.0;
		// REMAINDER makes the choice end its row, so each checkbox after it gets a row of its own.
		c.gridwidth = GridBagConstraints.REMAINDER;
		this.add(prefEAPType,c);
		// Only the first row keeps the 20-pixel top gap; the checkboxes stack directly beneath it.
		c.insets.top = 0;
		this.add(fastReconnect, c);
		c.insets.top = 0;
		this.add(verifyUN, c);
		c.anchor = GridBagConstraints.NORTHWEST;
		
        // Only the last checkbox takes extra height. With the NORTHWEST anchor, the rows stay
        // packed at the top.
        c.weighty = 1.0;
		this.add(askCert, c);
	}
}
