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
	serversSettings = new ServersSettings(myRoot);
	serversSettings.setBackground(background);
	serversSettings.setForeground(foreground);

	add("Server Settings", serversSettings);

	// Set up panel for NAS Table
	clients = new NASClientsPanel();
	clients.setBackground(background);
	clients.setForeground(foreground);
	add("NAS Clients", clients);

	// Set up panel for Realm Table
	realms = new RealmPanel();
	realms.setBackground(background);
	realms.setForeground(foreground);
	add("Realms", realms);


	// Set up panel for Proxy Settings

	Panel proxySettings = new ProxySettings();
	proxySettings.setBackground(background);
	proxySettings.setForeground(foreground);
	add("Proxy Settings", proxySettings);

	// Set up panel for Thread Settings

	Panel threadSettings = new ThreadPoolPanel();
	threadSettings.setBackground(background);
	threadSettings.setForeground(foreground);
	add("Thread Settings", threadSettings);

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
