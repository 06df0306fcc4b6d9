/*
 * Tab panel with a light gray background whose tab titles and pages come from two parallel arrays
 * sized by nTabs, each page getting the shared background and black foreground.
 */
package gui;

import java.awt.Color;
import java.awt.Panel;

public class CommandsPanel extends TabPanel
{

    TabPanel tab;

    Panel[] pns;

    String[] tabTexts;

    final int nTabs = 0;

    Color foreground = new Color(0, 0, 0);         // black

    Color farbackground= Color.lightGray;           // grey

    Color background= Color.lightGray;              // grey

    
    public CommandsPanel()
    {
        super();
        this.setBackground( farbackground );

        tabTexts = new String[ nTabs ];
        pns = new Panel[ nTabs ];

        

        // With nTabs final at zero, both arrays are empty and this loop adds no tabs.
        for( int i = 0; i < nTabs; i++ )
        {
            pns[i].setBackground( background );
            pns[i].setForeground( foreground );

            this.add( tabTexts[i], pns[i] );
        }


    }
}
