/*
 * Builds "Users" and "Groups" tabs over one group-and-user peer, chosen by the storage type found
 * at startup, and passes itself to both child panels. getGUPeer hands out the current peer, and
 * recreate replaces it after a fresh storage lookup. isListening reports the inverse of the shared
 * GlobalEventDisable.actionFlag.
 */
package gui;

import java.awt.Color;
import java.awt.Panel;

import pair.GrpUsrPeer;

public class LocalUsersPanel extends TabPanel 
{
	TabPanel tab; // Children tabs.
	Panel[] pns;  // Children panels.
	String[] tabTexts; // Children tab titles.
	final int nTabs = 2; // number of Children.
	
	Color foreground = new Color(0, 0, 0);
	Color farbackground = Color.lightGray;
	Color background = Color.lightGray;
	
	GrpUsrPeer privatePeer;

	UserEdit uEditPage;
	TablePanel allUsers;
	TablePanel grpUsers;

	public LocalUsersPanel()
	{	  
	    String storage;
		// Set up peer and find the type of database to use.

	    try {
	        // If the storage lookup or the peer constructor throws IllegalArgumentException, the
	        // constructor returns at once, leaving no tabs, no tables and a null peer.
	        storage = GrpUsrPeer.findStorageType();
		    privatePeer = new GrpUsrPeer(storage);
	    } catch (IllegalArgumentException e)
	    {
		   // fail
		   return;
	    }
	    
	    uEditPage = new UserEdit(  );

		// Both tables share this two-column template and the same heading pair.
		int tmpColTemplate[] = {1,1};
		allUsers = new TablePanel(tmpColTemplate);
		String tmpColHeadings1[] = {"User Name", "Real Name"};
		allUsers.addHeading(tmpColHeadings1);
		
		grpUsers = new TablePanel(tmpColTemplate);
		grpUsers.addHeading(tmpColHeadings1);
			 
		setBackground(farbackground);
	    tabTexts = new String[nTabs];
	    pns = new Panel[nTabs];
	    
	    tabTexts[0]="Users"; 
	    tabTexts[1]="Groups";
	    
	    pns[0] = new Users(this);
	    pns[1] = new Groups(this);

		for(int i=0; i<nTabs; i++)
		{
			pns[i].setBackground( background );
			pns[i].setForeground( foreground );
			add(tabTexts[i], pns[i]);
		}

	}

	public void redisplay()
    {
        ((Users)pns[0]).redisplay();
    }
	
	public void recreate()
	{
		String storage;
	    // Unlike the constructor, this does not catch IllegalArgumentException, so that exception
	    // reaches the caller.
	    storage = GrpUsrPeer.findStorageType();
		privatePeer = new GrpUsrPeer(storage);
	}
	
	public GrpUsrPeer getGUPeer()
	{
		return this.privatePeer;
	}
	
	public boolean isListening()
	{
		if(GlobalEventDisable.actionFlag == true)
			return false;
		else
			return true;
	}
};  /* End of LocalUsersPanel class */
