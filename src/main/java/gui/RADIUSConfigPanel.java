package gui;

import java.awt.Color;
import java.awt.Panel;

//Class, which is to hold all tabbed pane-connected panels. It also holds their root Panel
public class RADIUSConfigPanel extends TabPanel {
    static final Color foreground=new Color(0,0,0);
    static final Color farbackground=Color.lightGray;
    static final Color background=Color.lightGray;

    // End Colors

    protected ServersSettings serversSettings;
    protected RealmPanel realms;
    protected NASClientsPanel clients;
    protected Panel myRoot;



    //Constructor
    public RADIUSConfigPanel(Panel root){
	// Tabs appear in the order added below.
	super();
	myRoot = root;
	this.setBackground(farbackground);

	// Set up panel for Global Parameters
	Panel panel1 = serversSettings = new ServersSettings(myRoot);
	panel1.setBackground(background);
	panel1.setForeground(foreground);

	add("Server Settings", panel1);

	// Set up panel for NAS Table
	Panel panel2 = clients = new NASClientsPanel();
	panel2.setBackground(background);
	panel2.setForeground(foreground);
	add("NAS Clients", panel2);

	// Set up panel for Realm Table
	Panel panel3 = realms = new RealmPanel();
	panel3.setBackground(background);
	panel3.setForeground(foreground);
	add("Realms", panel3);


	// Set up panel for Proxy Settings

	Panel panel4 = new ProxySettings();
	panel4.setBackground(background);
	panel4.setForeground(foreground);
	add("Proxy Settings", panel4);

	// Set up panel for Thread Settings

	Panel panel5 = new ThreadPoolPanel();
	panel5.setBackground(background);
	panel5.setForeground(foreground);
	add("Thread Settings", panel5);

    }

    /**
     * Realm and NAS tables reload their data before redrawing. The null checks cover panels not
     * yet built.
     */
    public void redisplay() {

	if (serversSettings != null) {
	    serversSettings.redisplay();
	}

	// Update the panel which holds the Realm table
	if (realms != null) {
	    realms.refresh();
	    realms.redisplay();
	}

	// Update the panel which holds the NAS table
	if (clients != null) {
	    clients.refresh();
	    clients.redisplay();
	}
    }

    public String [] getRealms() {

	// Returns null rather than an empty array when the realm panel does not exist.
	return (realms == null) ? null : realms.getRealms();
    }

    /**
     * Events are ignored while GlobalEventDisable.actionFlag is set.
     */
    public boolean isListening() {

	if (GlobalEventDisable.actionFlag) {
	    return false;
	}
	else {
	    return true;
	}
    }

}
