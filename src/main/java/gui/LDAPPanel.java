/*
 * Edits one LDAP module's settings through an LDAPPeer. setModID binds the peer to a section ID
 * and loads its values, getData copies peer values into the fields (or blanks them when there is
 * no peer), and setData writes the fields back and commits through peer.setData. The password sits
 * in two stacked text fields, one masked and one plain, inside a CardLayout, and the password
 * field always points at the visible one.
 */
package gui;

import error.NoSuchSectionException;
import error.TransactionException;

import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pair.LDAPPeer;
import pair.LicensePair;

public class LDAPPanel extends GenericSubPanel 
	implements ItemListener, ModPropPanel {
    protected TextField host;
    protected TextField bindDN;
    protected Panel passwordPanel;
		protected TextField passwordH;
		protected TextField passwordV;
    protected TextField password;
    protected Checkbox unmask;
    protected TextField baseDN;
    protected TextField filter;
    protected TextField passwordAttr;
    protected TextField connNum;
    protected Checkbox startTLS;
    protected Checkbox useLDAPS;

    protected LDAPPeer peer = null;

    public LDAPPanel() {
			super();

			addTopLabel("");
	
			host = new TextField();
			addWithLabel("Host:",host);

			bindDN = new TextField();
			addWithLabel("Bind DN:",bindDN);

			passwordPanel = new Panel(new CardLayout());
			passwordH = new TextField();
			passwordH.setEchoChar('*');
			passwordV = new TextField();
			// Starts on the masked field, matching card "h", which is the first card and so is the
			// one shown.
			password = passwordH;
			passwordPanel.add(passwordH, "h");
			passwordPanel.add(passwordV, "v");
			addWithLabel("Bind Password:",passwordPanel);
			
			unmask = new Checkbox("Unmask");
			unmask.addItemListener(this);
			addSingle(unmask, 1, false);
			
			baseDN = new TextField();
			addWithLabel("Base DN:",baseDN);

			filter = new TextField();
			addWithLabel("Filter:",filter);

			passwordAttr = new TextField();
			addWithLabel("Password Attribute:",passwordAttr);

			connNum = new TextField(3);
			addWithLabel("Connections number:",connNum, false);
			
			startTLS = new Checkbox("Send start-tls");
			// The start-tls box is placed on the form only when the system is not WIN32, but
			// getData and setData still read and write its state.
			if(!"WIN32".equalsIgnoreCase(LicensePair.getSystem())){
				addSingle(startTLS,0,false);
			}
			
			useLDAPS = new Checkbox("Use ldaps protocol"); 
			addSingle(useLDAPS,0,false);
			
			addButtonPanel();
    }

    /**
     * With overwrite true, the peer reloads its values before the fields are filled.
     */
    protected void getData(boolean overwrite) {
			if (peer != null) {
				if (overwrite)
					peer.refresh();

				host.setText(peer.getHost());
				bindDN.setText(peer.getBindDN());
				password.setText(peer.getPassword());
				baseDN.setText(peer.getBaseDN());
				filter.setText(peer.getFilter());
				passwordAttr.setText(peer.getPasswordAttr());
				connNum.setText(Integer.toString(peer.getConnNumber()));
				startTLS.setState(peer.getStartTLS());
				useLDAPS.setState(peer.getUseLDAPS());
			} else {
				host.setText("");
				bindDN.setText("");
				password.setText("");
				baseDN.setText("");
				filter.setText("");
				passwordAttr.setText("");
				connNum.setText("");
				startTLS.setState(false);
				useLDAPS.setState(false);
			}
    }

    public void redisplay() {
			getData();
    }

    public void setData() throws TransactionException {
			peer.setHost(host.getText());
			peer.setBindDN(bindDN.getText());
			peer.setPassword(password.getText());
			peer.setBaseDN(baseDN.getText());
			peer.setFilter(filter.getText());
			peer.setPasswordAttr(passwordAttr.getText());
			// The connection count is passed as trimmed text, so turning it into a number is left
			// to the peer.
			peer.setConnNumber(connNum.getText().trim());
			peer.setStartTLS(startTLS.getState());
			peer.setUseLDAPS(useLDAPS.getState());
			peer.setData();
    }
	
		public void itemStateChanged(ItemEvent e) {
			if (e.getSource() == unmask) {
				TextField oldPassword = password;
				// Swaps to the other field and copies the text and caret so the typed value
				// survives. Because there are exactly two cards, next() flips to the card matching
				// the new password field.
				password = password == passwordH ? passwordV : passwordH;
				password.setText(oldPassword.getText());
				password.setCaretPosition(oldPassword.getCaretPosition());
				((CardLayout)passwordPanel.getLayout()).next(passwordPanel);			
			}
		}

    public void setModID(String ID) {
			if (peer == null)
				peer = new LDAPPeer();

			try {
				peer.setID(ID);
			} catch (NoSuchSectionException e) {
				// An unknown ID leaves peer null, so getData blanks every field and the title
				// shows no module name.
				peer = null;
			}
			
			getData();
			topLabel.setText("LDAP module -- "+(peer == null ? "" : peer.getName()));
			// Lays out the label's container again because the label text, and so its size, has
			// changed.
			topLabel.getParent().doLayout();
    }
}
