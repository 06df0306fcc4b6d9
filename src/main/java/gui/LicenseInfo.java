/*
 * Hosts the License panel as the only tab of a tabbed panel. refresh reloads it only while its
 * tab, titled "License", is selected; refreshAll reloads it regardless.
 */
package gui;

import java.awt.Color;
import java.awt.Panel;

public class LicenseInfo extends TabPanel 
{
	Panel[] pns;
	String[] tabTexts;
	final int nTabs = 1;
	
	Color foreground = new Color(0, 0, 0);
	Color farbackground = Color.lightGray;
	Color background = Color.lightGray;
	
	public LicenseInfo()
	{	
		int i;
		
		setBackground(farbackground);
	    tabTexts = new String[nTabs];
	    pns = new Panel[nTabs];
	    tabTexts[0]="License"; 
		pns[0] = new License();
	   
		for(i=0; i<nTabs; i++)
		{
			pns[i].setBackground( background );
			pns[i].setForeground( foreground );
			add(tabTexts[i], pns[i]);
		}
	
	}
	
	public void refresh()
	{		
		String cur;
		
		cur = getSelectedTab();
		// This string must match tabTexts[0] for the reload to run.
		if (cur.equals("License"))
		{
			((License)pns[0]).refresh();
		}
	}
	
	public void refreshAll()
	{		
		((License)pns[0]).refresh();
	}
	
};
