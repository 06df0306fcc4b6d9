/*
 * Browser page for choosing a certificate or private key file, shown inside a TLSProp that must be
 * its parent. The table holds two columns: a hidden one with the file name used for lookups, and a
 * shown one with the display name. Picking a row asks the parent for certificate info, prints it
 * beside the table and enables Select only when the entry suits ident; Select then hands the
 * hidden name to setCert or setKey and pops. setIdent must be called before rows are picked or
 * activated, because those handlers compare ident with strings.
 */
package gui;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pair.CertPair;
import pair.FilePair;

/**
 * Used by TLSProp to select a certificate or private key file.
 * The details of the selected certificate are shown next to the listing.
 */
public class TLSDir2 extends Panel implements ActionListener, ItemListener {

    private Label title = new Label("Current directory:");

    private TablePanel listing;
    private TextArea certText;
    private Button bSelect, bCancel;

    private String ident;  // Certificate or Private key
    private String currentDir;

    public static String IDText = "TLSDir2";

    public TLSDir2() {
	super(new GridBagLayout());

	listing = new TablePanel(2);
	// Column 0 keeps the file name that getCertInfo, setCert, setKey and chdir receive; users see
	// only column 1.
	listing.setHiddenCol(0);
	listing.setHeading("Name", 1, 1.0f);
	listing.addActionListener(this);
	listing.addItemListener(this);

	certText = new TextArea(10,25);
	certText.setEditable(false);
	bSelect = new Button("Select");
	bSelect.addActionListener(this);
	// Starts disabled; only itemStateChanged enables it, after a row passes the ident check.
	bSelect.setEnabled(false);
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
	c.gridwidth = GridBagConstraints.REMAINDER;
	add(title, c);

	c.gridy = 1;
	c.insets = new Insets(5,10,5,10);
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.gridwidth = 1;
	c.weightx = 1.0;
	add(new Label("Select file/directory:"), c);

	c.gridy = GridBagConstraints.RELATIVE;
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.weightx = 0.5;
	add(new Label("Certificate:"), c);

	c.fill = GridBagConstraints.BOTH;
	c.gridwidth = 1; //next to last
	c.weighty = 1.0;
	c.weightx = 1.0;
	// The table has weightx 1.0 against 0.5 for the certificate text, so it takes about two thirds
	// of any extra width.
	add(listing, c);

	c.gridwidth = GridBagConstraints.REMAINDER; //last
	c.weightx = 0.5;
	add(certText, c);

	c.gridwidth = GridBagConstraints.REMAINDER;
	c.insets = new Insets(10, 10, 10, 10);
	c.anchor = GridBagConstraints.CENTER;
	c.fill = GridBagConstraints.NONE;
	c.weightx = 0.0;
	c.weighty = 0.0;
	add(bsPanel, c);
    }

    public void clearAll() {
	// clear the listing
	listing.removeAll();
	// Also empties the certificate text, so details from the previous folder are not shown.
	setCertText("");
    }

    private void setCertText(String s) {
	certText.setText(s);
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
	// hidden name column, then the shown name
	String s = (fp.getDisplayName() == null) ? fp.getName() : fp.getDisplayName();
	listing.addRow(new String[] { fp.getName(), s });
    }

    public void itemStateChanged(ItemEvent e) {
	if(e.getSource() == listing) {
	    // clicked on a listing; display cert info content
	    int x = listing.getSelectedIndex();
	    if(x >= 0) {
		// Cleared before the lookup so that a row with no certificate info leaves the text empty
		// instead of showing the previous row.
		setCertText("");
		String fn = listing.getItem(x,0);
	        TLSProp p = (TLSProp) getParent();
		CertPair cp = p.getCertInfo(fn);
		if(cp != null) {
		   setCertText(cp.toString());
		}
		boolean canSelect;
		// No info blocks Select; for "Certificate" an entry that is a key file blocks it; for any
		// other ident the entry must have a private key. Example: ident "Private Key" with
		// getHasPK true enables Select.
		if(cp == null)
	            canSelect = false;
		else if(ident.equals("Certificate")) // a public certificate
		    canSelect = !cp.isKeyFile();
		else  // a private key
		    canSelect = cp.getHasPK();
		bSelect.setEnabled(canSelect);
	    }
	}
    }

    public void actionPerformed(ActionEvent e) {
	Object source = e.getSource();
	TLSProp p = (TLSProp) getParent();

	if(source == bSelect) {
	    int i = listing.getSelectedIndex();
	    // Nothing highlighted: the message goes to the parent's error page and the parent shows
	    // it, while this page stays on the parent's stack.
	    if(i < 0) {
		p.errorPage.setText("You must select one entry");
	        p.push(Alert.IDText);
	    }
	    else  {
		String file = listing.getItem(i,0);
		// An ident other than these two strings sets nothing but still pops back.
		if(ident.equals("Certificate")) {
	            p.setCert(file);
		}
		else if(ident.equals("Private Key")) {
	            p.setKey(file);
		}
	        p.pop();
	    }
	}
	else if(source == bCancel) {
	    p.pop();
	}
	else if(source == listing) {
	    // descend one level down the directory structure
	    int x = listing.getSelectedIndex();
	    if(x >= 0) {
	        String nextDir = listing.getItem(x,0);
	        p.chdir(currentDir, nextDir);
		// After changing folder the matching edit page is refreshed, following the same ident test
		// as Select.
		if(ident.equals("Certificate"))
	            p.setCertEdit();
		else if(ident.equals("Private Key"))
		    p.setKeyEdit();
	    }
	}

    }
}
