/*
 * Lays out a fixed TTLS settings form in a GridBagLayout: a preferred tunneled EAP type choice,
 * three checkboxes and a default realm choice. Both choices start empty, and no listeners are
 * attached here.
 */
package gui;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

public class TTLSProp extends Panel {

	Checkbox resumption, askCert, verifyUN;
	Choice defaultRealm, prefEAPType;
	public static String IDText = "TTLSProp";

	protected static final int border = 20;

	public TTLSProp () {
		super(new GridBagLayout());
		resumption = new Checkbox ("Allow session resumption");
		askCert = new Checkbox ("Ask user certificate");
		verifyUN = new Checkbox ("Verify user name");
		defaultRealm = new Choice ();
		prefEAPType = new Choice ();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.WEST;
		// Later rows set top to 0 on this same Insets object, so only the first row keeps the top
		// gap.
		c.insets = new Insets(border, border, 0, border);
		c.gridwidth = 1;
		c.weightx = 0.0;
		add(new Label("Preferred Tunneled EAP Type:"), c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		add(prefEAPType, c);
		c.insets.top = 0;
		add(resumption, c);
		add(verifyUN, c);
		add(askCert, c);
		// The last row takes all the spare vertical space and anchors NORTHWEST, which keeps the
		// rows above packed at the top.
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridwidth = 1;
		c.weightx = 0.0;
		add(new Label("Default Realm:"), c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		add(defaultRealm, c);
	}
}
