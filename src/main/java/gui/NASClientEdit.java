package gui;

import error.ErrorCode;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import pair.ClientPair;

public class NASClientEdit extends Panel implements ActionListener, 
												   ItemListener, 
												   TextListener {
	Label title;
	String titleString = "NAS Client -- Parameters";
	Label fn;
	TextField fnNameText;

	Label ipAddr;
	TextField ipAddrText;

	Label authSecret;
	TextField2 authSecretText;
	Checkbox unmaskAuth;

	Checkbox check;

	Label acctSecret;
	TextField2 acctSecretText;
	Checkbox unmaskAcct;

	Choice storageChoice;
	Label storageChoiceLabel;

	Choice policyChoice;
	Label policyChoiceLabel;

	// OK/Apply/Cancel buttons.
	Panel buttonPanel;
	Button bOk;
	Button bApply;
	Button bCancel;

    public static String IDText="NASClientEdit";

	public void setIsAdding(boolean state) {
		// if state is true then we're adding, so make the FN name editable
		// if state is false then we're editing the details of a pre-existing NAS
		//   client, so set the FN edit box uneditable.
		if(state)
			fnNameText.setEditable(true);
		else
			fnNameText.setEditable(false);
	}

	public void setFriendlyName(String s) {
		// Put the friendly name into the text field
		fnNameText.setText(s);
	}

	public void setIPAddr(String s) {
		// Put the IPAddr (with mask length) into the text field
		ipAddrText.setText(s);
	}

	public void setAuthSecret(String s) {
		// Put the Auth Shared Secret into the shared secret text box (masked)
		authSecretText.setText(s);
	}

	public void setAcctSecret(String s) {
		// Put the Acct Shared Secret into the shared secret text box (masked)
		acctSecretText.setText(s);
	}

	public void clearAllFields() {
		// Clear the fields in the Panel (the friendly name is left as is)
		ipAddrText.setText("");
		authSecretText.setText("");
		acctSecretText.setText("");
		policyChoice.select("NONE");
		storageChoice.select("NONE");
	}

	public NASClientEdit() {
		super(new GridBagLayout());

		title = new Label(titleString);

		// Create the Friendly Name Label and associated textfield
		fn = new Label("Friendly Name:");
		fnNameText = new TextField("", 30);

		// Create the IP Address Label and associated textfield
		ipAddr = new Label("IP Address/mask length:");
		ipAddrText = new TextField("", 30);

		// Create the Auth Shared Secret label and associated text field
		authSecret = new Label("Auth. Shared Secret:");
		authSecretText = new TextField2("", 30);
		authSecretText.setEchoChar('*');
		authSecretText.addTextListener(this);

		// Create the checkbox for a separate accounting shared secret
		check = new Checkbox("Use different shared secret for accounting");
		check.addItemListener(this);					// Enable/disable the acct. shared secret
		check.setState(false);
		check.setEnabled(true);

		// Create the Acct Shared Secret label and associated text field
		acctSecret = new Label("Acct. Shared Secret:");
		acctSecret.setEnabled(true);

		acctSecretText = new TextField2("", 30);
		acctSecretText.setEditable(false);			// Set uneditable initially
		acctSecretText.setEchoChar('*');
		acctSecretText.setEnabled(true);

		// Construct a simple OK/Cancel set of buttons
		bOk = new Button("OK");
		bOk.addActionListener(this);

		bCancel = new Button("Cancel");
		bCancel.addActionListener(this);

		GridLayout gl = new GridLayout();
		gl.setHgap(20);
		buttonPanel = new Panel(gl);
		buttonPanel.add(bOk);
		buttonPanel.add(bCancel);

		GridBagConstraints gbc = new GridBagConstraints();
		// Put the title across the top
		gbc.insets = new Insets(10, 20, 10, 10);
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0d;
		gbc.weighty = 1.0d;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(title, gbc);

		// Put Friendly Name into the panel
		gbc.insets = new Insets(2, 20, 2, 2);
		gbc.weightx = 1.0d;
		gbc.weighty = 0.0d;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.WEST;
		add(fn, gbc);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(2, 2, 2, 20);
		add(fnNameText, gbc);

		// Insert the IP Address field
		gbc.insets = new Insets(2, 20, 2, 2);
		gbc.weightx = 1.0d;
		gbc.weighty = 0.0d;
		gbc.gridwidth = 1;
		add(ipAddr, gbc);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(2, 2, 2, 20);
		add(ipAddrText, gbc);

		// Insert the Auth Shared Secret field.  Along with its mask checkbox
		gbc.insets = new Insets(2, 20, 2, 2);
		gbc.weightx = 1.0d;
		gbc.weighty = 0.0d;
		gbc.gridwidth = 1;
		add(authSecret, gbc);
		gbc.insets = new Insets(2, 2, 2, 20);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(authSecretText, gbc);
		gbc.insets = new Insets(2, 2, 2, 20);

		// Add in the unmask checkbox too
		unmaskAuth = new Checkbox("Unmask");
		unmaskAuth.addItemListener(this);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.0d;
		gbc.weighty = 0.0d;
		gbc.gridx = 1;
		add(unmaskAuth, gbc);

		// Insert the storage option
		storageChoiceLabel = new Label("Storage:");
		storageChoice = new Choice();
		gbc.insets = new Insets(2, 20, 2, 2);
		gbc.weightx = 1.0d;
		gbc.weighty = 0.0d;
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		add(storageChoiceLabel, gbc);
		gbc.insets = new Insets(2, 2, 2, 20);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(storageChoice, gbc);

		// Insert the authentication/authorisation (policy) option next
		policyChoiceLabel = new Label("Policy:");
		policyChoice = new Choice();
		gbc.insets = new Insets(2, 20, 2, 2);
		gbc.weightx = 1.0d;
		gbc.weighty = 0.0d;
		gbc.gridwidth = 1;
		add(policyChoiceLabel, gbc);
		gbc.insets = new Insets(2, 2, 2, 20);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(policyChoice, gbc);

		// Add in the OK/Cancel button panel
		gbc.insets = new Insets(10, 20, 10, 20);
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0d;
		gbc.weighty = 1.0d;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(buttonPanel, gbc);
	}

	private ClientPair packParams() {
		String name = fnNameText.getText().trim();
		if (name == null)
			return null;

		ClientPair pair = new ClientPair(name);
		pair.setIP(ipAddrText.getText().trim());
		pair.setAuthSecret(authSecretText.getText().trim());
		pair.setAcctSecret(acctSecretText.getText().trim());
		pair.setStorage(storageChoice.getSelectedItem());
		pair.setPolicy(policyChoice.getSelectedItem());

		return pair;
	}

	private void processError(int err) {
		((NASClientsPanel)getParent()).processError(err);
	}


	// For handling any interactions which are the result of
	// clicking on the check boxes
	public void itemStateChanged(ItemEvent evt) {
		if (evt.getSource() == check) {
			// Process enabling/disabling of accounting secret
			if (check.getState() == true) {
				acctSecretText.setEditable(true);
				unmaskAcct.setEnabled(true);
		   	} else {
				acctSecretText.setEditable(false);
				acctSecretText.setText("");
				unmaskAcct.setEnabled(false);
			}
		} else if (evt.getSource() == unmaskAuth) {
			// Process unmasking of the auth shared secret.  
			if (unmaskAuth.getState() == true) {
				authSecretText.setEchoChar('\u0000'); 		// null char = remove char
			} else {
				authSecretText.setEchoChar('*');
			}
		} else if (evt.getSource() == unmaskAcct) {
			// Process unmasking of the acct shared secret.
			if (unmaskAcct.getState() == true) {
				acctSecretText.setEchoChar('\u0000'); 		// null char = remove char
			} else {
				acctSecretText.setEchoChar('*');
			}
		}
	}

	public void textValueChanged(TextEvent evt) {
		// While no separate accounting secret is being entered, the acct
		// secret field mirrors the auth secret field.
		if (evt.getSource() == authSecretText && acctSecretText.isEditable() == false) {
				acctSecretText.setText(authSecretText.getText());
		}
	}

	public void actionPerformed(ActionEvent evt) {
		Panel me;

		if (evt.getSource() == check) {
			// Process enabling/disabling of accounting secret
			if (check.getState() == true)
				acctSecretText.setEditable(true);
		   	else {
				acctSecretText.setEditable(false);
				acctSecretText.setText("");
			}
		} else if (evt.getSource() == bOk) {
			// Pick up all the fields
			ClientPair pair = packParams();
			if (pair == null || pair.containsBlank()) {
				// report the incomplete entry and carry on
				processError(ErrorCode.NASClientEdit_FIELDEMPTY);
				return;
			}
			me = (Panel)getParent();
			// An editable friendly name means we're adding; otherwise we're editing
			if (fnNameText.isEditable() == true) {
				int rc = ((Editable)me).add(pair);
				if (rc == 0) {
					// operation worked, so pop the panel off the stack and clear the fields
					((Popable)me).pop();
					clearAllFields();
				} else {
					// On errors, report them and let the user continue.
					processError(rc);
				}
			} else {
				int rc = ((Editable)me).set(pair);
				if (rc == 0) {
					// operation worked, so pop the panel off the stack and clear the fields
					((Popable)me).pop();
					clearAllFields();
				} else {
					// On errors, report them and let the user continue.
					processError(rc);
				}
			}
		} else if (evt.getSource() == bCancel) {
			// Pop this panel and go back to the master list view.
			((Popable)getParent()).pop();
			clearAllFields();
		}

	}
}
