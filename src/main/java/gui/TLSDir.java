/*
 * Directory browser page for choosing a CA path, shown inside a TLSProp, which must be its parent
 * because every action casts to it. Entries arrive one by one through addEntry into a
 * single-column table, and setCurrentDir records the folder passed later to the parent's chdir.
 * Select sends the highlighted name, or null when nothing is highlighted, to setCAPath and pops
 * back; an action on the table itself asks the parent to change into that entry and refresh the CA
 * path edit page.
 */
package gui;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pair.FilePair;

/**
 * Used by TLSProp to select a file or directory for the CA path.
 */
public class TLSDir extends Panel implements ActionListener {

    private Label title = new Label("Current directory:");

    private TablePanel listing;
    private Button bSelect, bCancel;

    private String ident;  // Certificate or Private key
    private String currentDir;

    public static String IDText = "TLSDir";

    public TLSDir() {
	super(new GridBagLayout());

	// A one-element widths array matches the single heading and the single-cell rows built by
	// addEntry.
	int[] widths = new int[1];
	widths[0] = 1;
	listing = new TablePanel(widths);
	listing.addActionListener(this);
	String[] head = new String[1];
	head[0] = "Name";
	listing.addHeading(head);

	bSelect = new Button("Select");
	bSelect.addActionListener(this);
	bCancel = new Button("Cancel");
	bCancel.addActionListener(this);

	GridLayout bsLayout = new GridLayout();
	bsLayout.setHgap(20);
	Panel bsPanel = new Panel(bsLayout);
	bsPanel.add(bSelect);
	bsPanel.add(bCancel);

	GridBagConstraints c = new GridBagConstraints();  // use default

	c.insets = new Insets(10, 10, 10, 10);
	c.fill = GridBagConstraints.HORIZONTAL;
	c.anchor = GridBagConstraints.WEST;
	c.weightx = 1.0; //request extra horizontal space
	c.weighty = 0.0;
	// REMAINDER ends each row, so title, label, table and buttons stack vertically; only the table
	// later gets vertical weight.
	c.gridwidth = GridBagConstraints.REMAINDER;
	add(title, c);

	add(new Label("Select file/directory:"), c);

	c.fill = GridBagConstraints.BOTH;
	c.weighty = 1.0;
	add(listing, c);

	c.anchor = GridBagConstraints.CENTER;
	c.fill = GridBagConstraints.NONE;
	c.weighty = 0.0;
	add(bsPanel, c);
    }

    public void clearAll() {
	// clear the listing
	listing.removeAll();
    }

    public void setIdent(String ident) {
	// this is the "Certificate" or "Private Key" string
	this.ident = ident;
    }

    public void setCurrentDir(String s) {
	currentDir = s;
	title.setText("Current directory: " + s);
    }

    public String getCurrentDir() {
	return currentDir;
    }

    public void addEntry(FilePair fp) {
	// output any first column data
	listing.addRow(new String[] { fp.getName() });
    }


    public void actionPerformed(ActionEvent e) {
	Object source = e.getSource();
	TLSProp p = (TLSProp) getParent();

	if(source == bSelect) {
	    int i = listing.getSelectedIndex();
	    // No highlighted row clears the CA path by passing null, and the page is popped either
	    // way.
	    if(i < 0)
		p.setCAPath(null);
	    else  {
		String file = listing.getItem(i,0);
	        p.setCAPath(file);
	    }
	    p.pop();
	}
	else if(source == bCancel) {
	    p.pop();
	}
	else if(source == listing) {
	    // descend one level down the directory structure
	    int x = listing.getSelectedIndex();
	    if(x >= 0) {
	        String nextDir = listing.getItem(x,0);
	        // Both the current folder and the chosen name are passed, so the parent can build the
	        // new path itself.
	        p.chdir(currentDir, nextDir);
	        p.setCAPathEdit();
	    }
	}

    }
}
