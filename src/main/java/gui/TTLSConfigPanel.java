/*
 * Builds a tabbed panel from three sub-panels titled Modules, AAA Policy and Storage Policy,
 * passing the root panel to the policy and storage ones, and reports whether it should listen
 * based on a shared global flag.
 */
package gui;

import java.awt.Color;
import java.awt.Panel;
import java.util.Vector;

public class TTLSConfigPanel extends TabPanel {

    Color foreground = new Color(0,0,0);
    Color farbackground = Color.lightGray;
    Color background = Color.lightGray;
    
    RootPanel myRoot;
    
    public TTLSConfigPanel(RootPanel root) {
        super();
        myRoot = root;
        setBackground(farbackground);    
        //Make the items
        Vector titles = new Vector();
        Vector comps = new Vector();
                
        titles.addElement("Modules");
        comps.addElement(new ModulesPanel());
        
        titles.addElement("AAA Policy");
        comps.addElement(new Policy(myRoot));  
        
        titles.addElement("Storage Policy");
        comps.addElement(new Storage(myRoot));
        
        //Change the background and foreground of the components
        for (int i=0; i<titles.size(); i++) {
            // The titles and comps lists are filled in step, so index i pairs each title with its
            // panel; the cast requires every entry to be a Panel.
            Panel component = (Panel) comps.elementAt(i);
            component.setBackground(background);
            component.setForeground(foreground);
            add((String) titles.elementAt(i), component);
        }     
   }
   
    /**
     * Returns the inverse of GlobalEventDisable.actionFlag: false while the flag is set, true
     * otherwise.
     */
    public boolean isListening() { 
        if (GlobalEventDisable.actionFlag == true)
            return false;
        else
            return true;
	}
}
