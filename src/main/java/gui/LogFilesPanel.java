/*
 * Groups log settings and two authentication log views as three tabs. refresh reloads only the
 * second and third tabs and leaves the settings tab as is.
 */
package gui;

import java.awt.Color;
import java.awt.Panel;

public class LogFilesPanel extends TabPanel 
{
	TabPanel tab;
	Panel[] pns;
	String[] tabTexts;
	final int nTabs = 3;
	
	Color foreground = new Color(0, 0, 0);
	Color farbackground = Color.lightGray;
	Color background = Color.lightGray;
	
	public LogFilesPanel()
	{	  
		int i;
		setBackground(farbackground);
	    tabTexts = new String[nTabs];
	    pns = new Panel[nTabs];
	    tabTexts[0]="Settings"; 
	    tabTexts[1]="Server";
	    tabTexts[2]="Authentication";

	    // The panel order here matches the titles in tabTexts, and refresh casts by these indexes.
	    pns[0] = new LogSettings(); 
	    pns[1] = new AuthenticationLog();
	    pns[2] = new AuthenticationLog2(); 

		for(i=0; i<nTabs; i++)
		{
			pns[i].setBackground( background );
			pns[i].setForeground( foreground );
			add(tabTexts[i], pns[i]);
	    }

	}
	public void refresh()
	{		
		((AuthenticationLog)pns[1]).refresh();
		((AuthenticationLog2)pns[2]).refresh();
	}

};
