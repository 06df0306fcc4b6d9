package gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pair.Module;

/**
 * A simple panel to choose modules for a storage pair.
 */
public class StorageModuleEdit extends Panel implements ActionListener {

    Label storage;
    Label module;
    private List listing;

    private Button bOK, bCancel;

    public static String IDText = "StorageModuleEdit";

    /**
     * A single column: the heading goes in row 0, the module list spans rows 1-3 and OK/Cancel sit
     * in row 4.
     */
    public StorageModuleEdit() {
	GridLayout bsLayout = new GridLayout();
	bsLayout.setHgap(20);
	Panel bsPanel = new Panel(bsLayout);
	bOK = new Button("OK");
	bCancel = new Button("Cancel");
	bOK.addActionListener(this);
	bCancel.addActionListener(this);
	bsPanel.add(bOK);
	bsPanel.add(bCancel);

	storage = new Label("Storage --     ");
	storage.setAlignment(Label.CENTER);
	module = new java.awt.Label("Select modules to add:");
	listing = new java.awt.List();
	listing.setBackground(Color.white);
	// Multiple mode lets getSelectedItems return several names for one OK.
	listing.setMultipleMode(true);

	Panel p = new Panel();
	p.setLayout(new java.awt.BorderLayout());
	p.add("North", module);
	p.add("Center", listing);

	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	setLayout(gridbag);

	// place the components
	c.insets = new Insets(40, 40, 10, 40);
	c.fill = GridBagConstraints.HORIZONTAL;
	c.weightx = 1.0; //request extra horizontal space
	c.weighty = 0.0; //request no extra vertical space
	// The heading and buttons take no extra height, so the list gets all of the vertical growth.
	layout(storage, gridbag, c, 0, 0, 1, 1);

	c.insets = new Insets(20, 40, 10, 40);
	c.fill = GridBagConstraints.BOTH;
	c.weightx = 1.0;
	c.weighty = 1.0;
	layout(p, gridbag, c, 0, 1, 1, 3);

	c.insets = new Insets(20, 40, 40, 40);
	c.anchor = GridBagConstraints.CENTER;
	c.fill = GridBagConstraints.NONE;
	c.weightx = 1.0;
	c.weighty = 0.0;
	layout(bsPanel, gridbag, c, 0, 4, 1, 1);

    }

    public void setTitle(String s) {
	 // set the heading to the name of the storage pair
	 storage.setText("Storage -- " + s);
    }

    public void addOneModule(Module m) {
	// called for one module that can be added
	listing.add(m.getName());
    }

    // clear the listing
    public void clearAll() {
	listing.removeAll();
    }


    // process user actions
    public void actionPerformed(ActionEvent e) {

	if(e.getSource() == bOK) {
	    // add the selected modules to the parent
	    String[] mlist = listing.getSelectedItems(); // names
	    // The parent's add is skipped when nothing is selected, but the page still pops, so OK
	    // with no selection acts like Cancel. The parent must be both Editable and Popable.
	    if(mlist.length > 0)
	        ((Editable)getParent()).add(mlist);
	    ((Popable)getParent()).pop();
	}

	else if(e.getSource() == bCancel) {
	    ((Popable)getParent()).pop();
	}

    }

    // generic routine to lay out the components
    private void layout(Component c, GridBagLayout gridbag,
	    GridBagConstraints gc, int x, int y, int w, int h) {
	gc.gridx = x;
	gc.gridy = y;
	gc.gridwidth = w;
	gc.gridheight = h;
	gridbag.setConstraints(c,gc);
	add(c);
    }
}
