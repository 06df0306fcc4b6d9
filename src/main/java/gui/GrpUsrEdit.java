/*
 * Provides a tab panel with two Attributes tabs: index 0 holds check attributes and index 1 holds
 * reply attributes. The add and get methods route to a tab by that index, and clearAll empties
 * both.
 */
package gui;

import java.awt.Color;
import java.awt.Panel;

import pair.AttributePair;

public class GrpUsrEdit extends TabPanel {
    Panel pns[];
    String tabTexts[];

    final int nTabs = 2;

    Color 
    foreground = new Color(0,0,0),
    background = Color.lightGray,
    farbackground = Color.lightGray;

    public GrpUsrEdit() {
	int i;

	setBackground(farbackground);
	tabTexts = new String[nTabs];
	pns = new Panel[nTabs];

	tabTexts[0] = "Check Attributes";
	tabTexts[1] = "Reply Attributes";


	pns[0] = new Attributes();
	pns[1] = new Attributes();

	for (i=0; i<nTabs; i++) {
	    pns[i].setBackground(background);
	    pns[i].setForeground(foreground);
	    add(tabTexts[i], pns[i]);
	}
    }

    public void clearAll() {
	int i;

	for (i=0; i<pns.length; i++)
	    ((Attributes)pns[i]).clearAll();
    }

    public void addCheckAttrRow(AttributePair pair) {
	((Attributes)pns[0]).addAttrRow(pair);
    }

    public void addReplyAttrRow(AttributePair pair) {
	((Attributes)pns[1]).addAttrRow(pair);
    }
    
    public AttributePair[] getCheckAttr() {
	return ((Attributes)pns[0]).getAttr();
    }

    public AttributePair[] getReplyAttr() {
	return ((Attributes)pns[1]).getAttr();
    }

	/**
	 * Returns false, so events are ignored, while GlobalEventDisable.actionFlag_GrpUsrEdit is set.
	 */
	public boolean isListening() {
		if(GlobalEventDisable.actionFlag_GrpUsrEdit) {
			return false;
		}
		return true;
	}
}
