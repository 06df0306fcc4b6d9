package gui;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import pair.Module;
import pair.RootPeer;

/**
 * CardLayout panel with the module list as the card named myID, plus one card per module property
 * panel, each named by its module type string.
 */
public class ModulesPanel extends Panel
  implements ActionListener, ItemListener, SubPanelListener, ComponentListener {
    protected Panel frontPanel;               /* CardLayout-based front panel */
    protected TablePanel  modList;            /* array of configured modules */
    protected Button bProps;                  /* display module properties */
    /**
     * Values start as Class objects and are replaced by panel instances on first use; getPropPanel
     * tells the two apart with instanceof.
     */
    protected Hashtable propPanels;           /* map module types ==> panels */
    static final String myID    = "_fp_" ;    /* my panel name for CardLayout */
    static final int nameCol    = 0;          /* module name column */
    static final int typeCol    = 1;          /* module type column */
    static final int idCol      = 2;          /* unique module id */
    /**
     * Shared by all instances so each class is looked up only once; a missing class surfaces as
     * NoClassDefFoundError from the constructor.
     */
    static Class ldapPanelClass;
    static Class acctPanelClass;
    static Class eapAuthenticationClass;
    static Class ntPanelClass;

    public ModulesPanel() {
	super(new CardLayout(0,0)) ;
	propPanels = new Hashtable() ;
	addComponentListener(this) ;

	/*
	 * Register the different module property panel classes against the
	 * module type.  The panels themselves are created on first use.
	 */
        propPanels.put("ldap",
            ldapPanelClass == null ?
            (ldapPanelClass = loadClass("gui.LDAPPanel")) :
            ldapPanelClass);
        propPanels.put("acct",
            acctPanelClass == null ?
            (acctPanelClass = loadClass("gui.AcctPanel")) :
            acctPanelClass);
        propPanels.put("eap",
            eapAuthenticationClass == null ?
            (eapAuthenticationClass = loadClass("gui.EAPAuthentication")) :
            eapAuthenticationClass);
        propPanels.put("nt",
            ntPanelClass == null ?
            (ntPanelClass = loadClass("gui.NTPanel")) :
            ntPanelClass);

	/*
	 * Now create front panel, and add it to CardLayout panel with a
	 * suitable tag so we can identify it in the call to CardLayout.show()
	 */
	GridBagConstraints gbc ;
	frontPanel = new Panel(new GridBagLayout()) ;
	gbc = new GridBagConstraints() ;
	gbc.fill = GridBagConstraints.NONE ;
	gbc.anchor = GridBagConstraints.WEST ;
	gbc.gridwidth = GridBagConstraints.REMAINDER ;
	gbc.weightx = 0.0d ;
	gbc.weighty = 0.0d ;
	frontPanel.add(new Label("Modules"), gbc) ;

	// Add module list in center of pane.  Set up ActionListener on the
	// list so we handle double-clicks as invocations of the Properties
	// button
	modList = new TablePanel(3) ;
	modList.setHeading("Name", nameCol, 1.0f) ;
	modList.setHeading("Type", typeCol, 1.0f) ;
	modList.setHeading("ID", idCol, 0.0f) ;
	// The ID column is hidden but kept so rows can be matched to modules across refreshes and the
	// ID handed to setModID.
	modList.setVisible(idCol, false) ;
	modList.addActionListener(this) ;
	modList.addItemListener(this) ;
	gbc.fill = GridBagConstraints.BOTH ;
	gbc.anchor = GridBagConstraints.CENTER ;
	gbc.gridwidth = 1 ;
	gbc.weightx = 1.0d ;
	gbc.weighty = 1.0d ;
	frontPanel.add(modList, gbc) ;

	// and add the properties button next to the list
	bProps = new Button("Properties...") ;
	// Stays disabled until a row whose type has a registered panel is selected, see
	// itemStateChanged.
	bProps.setEnabled(false);
	bProps.addActionListener(this) ;		// catch button press
	gbc.insets = new Insets(0, 10, 0, 0) ;
	gbc.fill = GridBagConstraints.NONE ;
	gbc.anchor = GridBagConstraints.NORTH ;
	gbc.gridwidth = GridBagConstraints.REMAINDER ;
	gbc.weightx = 0.0d ;
	gbc.weighty = 0.0d ;
	frontPanel.add(bProps, gbc) ;

	// finally put our front panel out there 
	super.add(frontPanel, myID) ;

	// now update the module list
	refreshList() ;
    }

    public boolean propPanelExists(String type) {
	return propPanels.get(type) != null ;
    }

    public void componentHidden(ComponentEvent evt) {}
    public void componentMoved(ComponentEvent evt) {}
    public void componentResized(ComponentEvent evt) {}
    
    /**
     * Invoke show on the CardLayout to (re)show the front panel and
     * refresh the module list.
     */
     public void componentShown(ComponentEvent evt) {
	 ((CardLayout)getLayout()).show(this, myID) ;
	 // Each time this panel becomes visible it returns to the list card and re-reads the
	 // configured modules.
	 refreshList() ;
     }

    /**
     * Get module property panel, creating it on demand if we need to.
     */
    public ModPropPanel getPropPanel(String type) {
	Object item = propPanels.get(type) ;
	if (item == null)
	    return null ;

	// A Class means the panel is not built yet; after this branch the map holds the instance, so
	// later calls reuse the same card.
	if (item instanceof Class) {
	    // need to dynamically create (first use) and replace
	    try {
		item = ((Class)item).newInstance() ;
		propPanels.put(type, item) ;		// replace the class
		// The card name is the type string, which actionPerformed passes to CardLayout.show.
		super.add((Component)item, type) ;
	    } catch (Exception ex) {
		ex.printStackTrace(System.err) ;
		System.err.println(ex) ;
		// After a failure the type is dropped, so propPanelExists returns false for it and
		// creation is not attempted again.
		propPanels.remove(type) ;
		item = null ;
	    }
	}

	// Registered classes must build Components implementing ModPropPanel; a non-Component is
	// caught above, but a Component of another kind fails this cast.
	return (ModPropPanel)item ;
    }

    /*
     * refreshList()
     *  Update table list of configured modules
     */
    public void refreshList() {
        String selID = null, moduleID ;
        Module module ;
        Module modules[] ;
        int mod ;
        int sel = -1 ;
        // Selection is remembered by module ID, not row index, because removeAll and the re-sort
        // move rows.
        int row = modList.getSelectedRow() ;
        if (row >= 0)
            selID = modList.getItem(row, idCol) ;

        // get the current sort setup and save it for later.  Also 
        // clear the table and get a list of modules currently configured.
        boolean ascend = modList.isAscent() ;
        int sortCol = modList.getSortedCol() ;
        modList.removeAll() ;
        modules = Module.createModules(RootPeer.getRootPeer().getTopPair("root")) ;

        // Now populate the table
        for (mod = 0 ; mod < modules.length ; mod++) {
            module = modules[mod] ;
            moduleID = module.getID();
            if (selID != null && selID.equals(moduleID))
                sel = mod ;
            modList.addRow(new String[] {
                module.getName(), module.getType(), moduleID
            }) ;
        }

        // reinstate selection
        if (sel >= 0) {
            // sel is an index in insertion order, so it is applied before the saved sort is
            // restored.
            modList.setSelection(sel) ;
        }

        // and finally restore the sort order if a column was sorted
        if (sortCol >= 0) {
            modList.sort(sortCol, ascend) ;
        }
    }

    /*
     * actionPerformed(ActionEvent evt)
     *
     * 1) Double clicking on the list invokes module property display, same as
     * action taken on the <code>bProps</code> button.
     * 2) Pressing <code>bProps</code> (same action as 1) results in the
     * appropriate panel being shown, based on the module type.
     */
    public void actionPerformed(ActionEvent evt) {
        Object evtSrc = evt.getSource() ;
        if (evtSrc == bProps || evtSrc == modList) {
            int row = modList.getSelectedRow() ;
            String id = modList.getItem(row, idCol);
            String type = modList.getItem(row, typeCol);
            // The type string serves both as the map key and as the card name.
            ModPropPanel modPanel = getPropPanel(type);
            if (modPanel != null) {
                ((CardLayout)getLayout()).show(this, type);
                modPanel.setModID(id);
            } else {
                // Reached when the type has no panel or its panel could not be created.
                bProps.setEnabled(false) ;
            }
        }
    }

    // enable/disable bProps based on selected module
    public void itemStateChanged(ItemEvent evt) {
        Integer row = null ;
        switch (evt.getStateChange()) {
            case ItemEvent.SELECTED:
                // The item carries the selected row index as an Integer.
                row = (Integer)evt.getItem() ;
                String type = modList.getItem(row.intValue(), typeCol) ;
                bProps.setEnabled(propPanelExists(type)) ;
                break ;

            case ItemEvent.DESELECTED:
                bProps.setEnabled(false) ;
                break ;

            default:
                break ;
        }
    }

    /*
     * When the visible module property panel pops itself down it sends a
     * subPanelEvent notification, and we switch back to our main front panel.
     */
    public void subPanelEvent(Component subPanel, boolean action) {
	((CardLayout)getLayout()).show(this, myID) ;
    }

    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException ex) {
	    // Rethrown as an Error so loadClass can sit inside the constructor's expressions without a
	    // throws clause.
	    throw new NoClassDefFoundError(ex.getMessage());
	}
    }
}
