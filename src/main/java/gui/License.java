/*
 * Builds a license panel that shows server license details, takes a subject and key for
 * registration, and switches between a form card and an error card. The constructor reads the
 * license from the peer, lays out the form, fills it through setValues and pushes the form card.
 * Pressing OK runs setLicense; then either processError pushes the error card or refresh reloads
 * the license. A stack of card names drives display, which shows the top card and sets the shared
 * GlobalEventDisable.actionFlag to true whenever a card other than the form is on top. In beta
 * mode the subject, key and OK controls are never created.
 */
package gui;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Stack;

import pair.LicensePair;
import pair.LicensePeer;

public class License extends Panel implements ActionListener,
		Popable 
{
	private Label licInfo;
	private Label expireInfo;
	private Label idSub;
	private TextField idSubText;
	
    private Label key;
	private TextField keyText;
	
	private Button bOK;
	
	private Label sysId;
	private TextField sysIdText;
	
	Panel frontPage;
  	String frontPageText = "frontPage";
	Alert errorPage;
	Stack pageStack;
	
	private LicensePeer peer;
	private  LicensePair lic;
   
	public License()   {
		this(new LicensePeer());
	}
	
	public License(LicensePeer peer)
	{    
		Label n;
    	GridBagLayout gbl;
    	GridBagConstraints gbc;
    	
    	this.peer = peer;
        lic = peer.getLicense();
        
		// The one constraints object is reused for every component, so each setting stays in force
		// until a later line changes it.
		frontPage = new Panel(new GridBagLayout());
		gbl = (GridBagLayout)frontPage.getLayout();
		gbc = new GridBagConstraints();
		
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		n = new Label("Server information:");
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(n, gbc);
		frontPage.add(n);
		
		// The 40-pixel left inset indents the two info labels under the heading, and it stays set
		// for both.
		gbc.insets = new Insets(0,40,0,0);  
		licInfo = new Label();
		gbl.setConstraints(licInfo, gbc);
		frontPage.add(licInfo);
		
		expireInfo = new Label();
		gbl.setConstraints(expireInfo, gbc);
		frontPage.add(expireInfo);
		
		// If the license is a "BETA" type then we don't allow the user to
		// enter the 'key' and 'subject' to register the product.
		if(this.lic.isBeta() == false)
		{
			gbc.weightx = 0.0;
			gbc.insets = new Insets(40,0,0,0);
			gbc.gridwidth = 1;	
			n = new Label("Subject:");
			gbl.setConstraints(n, gbc);
			frontPage.add(n);
	
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			idSubText = new TextField();
			gbl.setConstraints(idSubText, gbc);
			frontPage.add(idSubText);
			
			gbc.insets = new Insets(0,0,0,0);
			gbc.gridwidth = 1;
			key = new Label("Key:");
			gbl.setConstraints(key, gbc);
			frontPage.add(key);
	
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			keyText = new TextField();
			gbl.setConstraints(keyText, gbc);
			frontPage.add(keyText);
	
			gbc.fill = GridBagConstraints.NONE;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.CENTER;
			bOK = new Button("OK");
			bOK.addActionListener(this);
			gbl.setConstraints(bOK, gbc);
			frontPage.add(bOK);
		}

		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.weighty = 1.0;
	    gbc.weightx = 1.0;
		Panel tmpPg = new Panel();
		FlowLayout fLayout = new FlowLayout(FlowLayout.RIGHT);
		fLayout.setHgap(10);
		tmpPg.setLayout(fLayout);
		tmpPg.add(new Label("System ID:", Label.RIGHT));
		// The system ID is read from the license only here; refresh and setValues never update
		// this field.
		sysIdText = new TextField(lic.getId(), 14);
		sysIdText.setEditable(false);
		tmpPg.add(sysIdText);
		gbl.setConstraints(tmpPg, gbc);
		frontPage.add(tmpPg);

		// setValues needs licInfo, expireInfo and, outside beta mode, the two text fields to
		// exist, so it runs only after they are built.
		setValues();
		
		// Set up Card Layout
		CardLayout cl1 = new CardLayout();
		cl1.setVgap(20);
		cl1.setHgap(20);
        setLayout(cl1);
        
        // Add sub-panels to main panel
        add(frontPageText, frontPage);
        errorPage = new Alert();
        // The card names given here and just above are the same strings later pushed on pageStack,
        // which is how display finds the card to show.
        add(errorPage.IDText, errorPage);
        
		// Create a stack
		pageStack = new Stack();
        // Pushing the form's name shows it first and leaves it at the bottom of the stack, so
        // popping the error card returns to it.
        push(frontPageText);

	}
	
	/**
	 * Sends the entered subject and key to the server.
	 * Returns 2 when both fields are empty.
	 */
	private int setLicense()
	{
		String idSub2;
		String key2;
		idSub2 = idSubText.getText().trim();
		key2 = keyText.getText().trim();

		// When both fields are empty, 2 goes to processError, which shows "Fields cannot be empty.".
		if(key2.equals("") && idSub2.equals(""))
		{
			return( 2 );
		} else 
		{
			// An empty subject is sent as null while an empty key stays an empty string; for
			// example, subject "" and key "K1" give a pair with subject null and key "K1".
			if(idSub2.equals(""))
				idSub2 = null;
			// lic now holds the pair that was sent; only the refresh after a 0 result puts the
			// peer's license back.
			this.lic = new LicensePair("", idSub2 , key2);
		    return( peer.setLicense(this.lic) );
		}
	}
	
	/**
	 * Convenience method to handle errors from setLicense.
	 */
	private void processError( int code)
	{
		if(code == 0)
		{
			return;
		} else if(code == 1)
		{
			// From server
			String str = peer.getLastError();
			if(str != null)
			{
				errorPage.setText(str);
			} else {
				errorPage.setText("Server Error.");
			}
		} else if(code == 2)
		{
			// From client side
			errorPage.setText("Fields cannot be empty.");
		}
		// Any nonzero code reaches this push, so a code other than 1 or 2 shows the error card
		// with whatever text it held before.
		push(errorPage.IDText);
	}

	/**
	 * Public Interface
	 */
	public void actionPerformed(ActionEvent e)
	{
		int err;
		// Only bOK has this panel as its listener, and that button exists only outside beta mode.
		if(e.getSource() == bOK)
		{
			err = setLicense();
			if(err != 0)
			{
				processError(err);
			} else {
				refresh();
			}
		}
	}
	
	public void push(String id)
	{
		pageStack.push(id);
		display(this);
	}
	
	public void pop()
	{
		// An empty stack is left as is; if the pop empties it, display does nothing and the last
		// card stays visible.
		if(pageStack.empty())
			return;
		pageStack.pop();
		display(this);
	}
	
	public void display(Panel p)
	{
		if(pageStack.empty())
			return;
		String id = (String)pageStack.peek();

		if(id.equals(frontPageText))
		{
			// The flag is cleared only for the form card; LocalUsersPanel.isListening reports
			// false while it is set.
			GlobalEventDisable.actionFlag = false;
		} else {
			GlobalEventDisable.actionFlag = true;
		}
			
		// p must use a CardLayout that holds a card named id; this panel passes itself.
		CardLayout cl1 = (CardLayout)(p.getLayout());
		cl1.show(p, id);
	}
	
	/**
	 * Set up display info.
	 */    
	protected void setValues()
	{
		String tmp;
		String s = LicensePair.getSystem();
		// Example: name "Srv", version "2", system "S" and a premium license give "Srv, version 2,
		// S, PREMIUM"; a null system drops the ", S" part.
		tmp = (s != null) ? ", " + s : "";
		tmp = lic.getName() + ", version " + lic.getVersion() + tmp +
		((lic.isPremium()) ? ", PREMIUM" : "");
		licInfo.setText(tmp);

		// Trial licenses show the expiry date while valid and "expired" after that; other licenses
		// show registered or unregistered, depending on validity.
		if(lic.isTrial())
			tmp = ((lic.isValid()) ? "Trial version, expires on " + lic.getExpDate()
				: "Trial version, expired.");
		else
     		tmp = ((lic.isValid()) ? "Registered version." : "Unregistered version.");			
		expireInfo.setText(tmp);
		
		if(this.lic.isBeta() == false)
		{
			idSubText.setText(lic.getSub());
			keyText.setText(lic.getKey());
		}
		// A new layout pass is needed because the new label texts can change the widths the labels
		// need.
		frontPage.doLayout();
	}

	public void refresh() 
	{
		// The peer reloads first, so getLicense returns the updated license rather than the one
		// cached before.
		peer.refresh();
		lic = peer.getLicense();
		setValues();
	}
	
};
