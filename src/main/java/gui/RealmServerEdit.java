/*
 * An AWT form for one server entry (IP address, authentication and accounting ports, shared
 * secrets, strip-domain flags) shown inside a parent it casts to RealmPanel, Editable and Popable.
 * The constructor builds the components and places them through the private layout helper, and the
 * listener callbacks keep secret masking, the accounting secret and the strip checkbox in step. OK
 * and Apply gather the entries into a six-element string array, reject it if any entry is blank,
 * and pass it to the parent's add or set, chosen by whether the IP field is editable, so
 * setIsAdding must run first. A successful OK pops the parent and resets the form.
 */
package gui;

import error.ErrorCode;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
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

/**
 * Acts as listener for its own buttons, checkboxes and the authentication secret field, so each
 * callback below tells events apart by comparing the source to these fields.
 */
public class RealmServerEdit extends Panel implements ActionListener, ItemListener, TextListener {
                                 Label title;
                                 String titleString="Server -- Parameters";
                                 Label ipAddr;
                                 TextField ipAddrText;
    // authentication port
                                 Label authPort;
                                 TextField authPortText;
    // accounting port
                                 Label acctPort;
                                 TextField acctPortText;
    // authentication shared secret
                                 Label authSecret;
                                 TextField2 authSecretText;
                                 /**
                                  * While unticked, the accounting secret is read-only and
                                  * textValueChanged copies the authentication secret into it;
                                  * ticking it lets the accounting secret be typed separately.
                                  */
                                 Checkbox check;
    // accounting shared secret
                                 Label acctSecret;
                                 TextField2 acctSecretText;
                                 Checkbox unmaskAuth;
                                 Checkbox unmaskAcct;
		     Checkbox useRealm; // strip domain selection per server
		     Checkbox strip;    // strip domain selection per server
    // button panel
                                 Panel buttonPanel;
                                 Button bOk;
                                 Button bApply;
                                 Button bCancel;

                                 String IDText = "RealmServerEdit";

    /**
     * Builds all components, wires listeners, then places them row by row; the useRealm and strip
     * states set here are the same defaults clearAllFields restores.
     */
    public RealmServerEdit() {

        title = new Label (titleString);
                            
                                 ipAddr = new Label("IP Address:");
                                 ipAddrText = new TextField("", 30);
                                 authPort = new Label("Auth. Port:");
                                 authPortText = new TextField("", 20);
                                 acctPort = new Label("Acct. Port:");
                                 acctPortText = new TextField("", 20);
                                 authSecret = new Label("Auth. Shared Secret:");
                                 authSecretText = new TextField2("", 30);
        // Secrets start masked with '*'; the Unmask checkboxes switch the echo character off and
        // back in itemStateChanged.
        authSecretText.setEchoChar('*');
        // Needed so textValueChanged can mirror each edit of the authentication secret into the
        // accounting secret while that one is read-only.
        authSecretText.addTextListener(this);

                                 unmaskAuth = new Checkbox("Unmask");
                                 unmaskAuth.addItemListener(this);
        unmaskAuth.setEnabled(true);
        
        check = new Checkbox("Use different shared secret for accounting");
        check.addItemListener(this);
        check.setState(false);
        check.setEnabled(true);
                                 
                                 acctSecret = new Label("Acct. Shared Secret:");
                                 acctSecretText = new TextField2("", 30);
                                 // Read-only from the start because check starts unticked, which
                                 // is also what turns on the mirroring in textValueChanged.
                                 acctSecretText.setEditable(false);
        acctSecretText.setEchoChar('*');
        acctSecretText.setEnabled(true);

                                 unmaskAcct = new Checkbox("Unmask");
                                 unmaskAcct.addItemListener(this);
        unmaskAcct.setEnabled(true);
		    
		     // strip domain selection
		     useRealm = new Checkbox("Use realm's setting for strip domain flag");
		     useRealm.addItemListener(this);
		          // The realm's setting is the default, so strip is shown disabled and ticked;
		          // unticking useRealm enables it for a per-server choice.
		          useRealm.setState(true);        
		     strip = new Checkbox("Strip domain");
		     strip.addItemListener(this);
		     strip.setEnabled(false);
		     strip.setState(true);
		    
                                 bOk = new Button("OK");
                                 bOk.addActionListener(this);
                                 bCancel = new Button("Cancel");
                                 bCancel.addActionListener(this);
        GridLayout gridlayout = new GridLayout();
		gridlayout.setHgap(20);
                                 buttonPanel = new Panel(gridlayout);
                                 buttonPanel.add(bOk);
                                 buttonPanel.add(bCancel);
    
                                 GridBagLayout gridbaglayout;
                                 GridBagConstraints gridbagconstraints;
        gridbaglayout = new GridBagLayout();
        gridbagconstraints = new GridBagConstraints();
        setLayout(gridbaglayout);

        // The constraint object is shared by all calls; GridBagLayout.setConstraints stores a
        // copy, so each change below only affects components placed after it. The title spans
        // three columns and two rows at the top.
        gridbagconstraints.insets = new Insets(20, 20, 10, 20);
        gridbagconstraints.fill = GridBagConstraints.NONE;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 1.0D;
        layout(title, gridbaglayout, gridbagconstraints, 0, 0, 3, 2);
        // From here on smaller insets and a WEST anchor line up labels in column 0 and fields
        // spanning columns 1 and 2, one row each from row 2.
        gridbagconstraints.insets = new Insets(0, 20, 0, 0);
        gridbagconstraints.anchor = GridBagConstraints.WEST;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 0.0D;
        layout(ipAddr, gridbaglayout, gridbagconstraints, 0, 2, 1, 1);
        layout(ipAddrText, gridbaglayout, gridbagconstraints, 1, 2, 2, 1);
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 0.0D;
        layout(authPort, gridbaglayout, gridbagconstraints, 0, 3, 1, 1);
        layout(authPortText, gridbaglayout, gridbagconstraints, 1, 3, 2, 1);
        gridbagconstraints.weightx = 1.0D;
                                     gridbagconstraints.weighty = 0.0D;
                                     layout(acctPort, gridbaglayout, gridbagconstraints, 0, 4, 1, 1);
                                     layout(acctPortText, gridbaglayout, gridbagconstraints, 1, 4, 2, 1);

        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 0.0D;
        layout(authSecret, gridbaglayout, gridbagconstraints, 0, 5, 1, 1);
        layout(authSecretText, gridbaglayout, gridbagconstraints, 1, 5, 2, 1);

        gridbagconstraints.weightx = 0.0D;
        gridbagconstraints.weighty = 0.0D;
        layout(unmaskAuth, gridbaglayout, gridbagconstraints, 1, 6, 1, 1);
		
                                    gridbagconstraints.insets = new Insets(5, 20, 0, 0);
                                    gridbagconstraints.weightx = 1.0D;
                                    gridbagconstraints.weighty = 1.0D;
                                    // useRealm spans all three columns on row 7, and its vertical
                                    // weight of 1 gives that row a share of the spare height.
                                    layout(useRealm, gridbaglayout, gridbagconstraints, 0, 7, 3, 1);

		    gridbagconstraints.anchor = GridBagConstraints.EAST;
                                    gridbagconstraints.weightx = 0.0;
                                    gridbagconstraints.weighty = 0.0D;
                                    layout(strip, gridbaglayout, gridbagconstraints, 0, 8, 1, 1);
		    
		    gridbagconstraints.insets = new Insets(10, 20, 10, 20);
        gridbagconstraints.fill = GridBagConstraints.NONE;
        gridbagconstraints.anchor = GridBagConstraints.CENTER;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 1.0D;
        layout(buttonPanel, gridbaglayout, gridbagconstraints, 0, 9, 3, 2);
		  
	  }
	   
	  /**
	   * The IP field's editable state doubles as the add or edit mode: actionPerformed calls the
	   * parent's add while it is editable and set otherwise. In edit mode the address stays
	   * read-only.
	   */
	  public void setIsAdding(boolean isAdding){
           if (isAdding) {
               ipAddrText.setEditable(true);
           } else {
               ipAddrText.setEditable(false);
           }
    }
    public void setIPAddr(String ip) {
        ipAddrText.setText(ip);
    }
    public void setAuthPort(String port) {
        authPortText.setText(port);
    }
    public void setAcctPort(String port) {
        acctPortText.setText(port);
    }
    public void setAuthSecret(String secret) {
        authSecretText.setText(secret);
    }
    public void setAcctSecret(String secret) {
        acctSecretText.setText(secret);
    }
    /**
     * Empties all text fields and puts useRealm and strip back to the constructor defaults; run
     * after a successful OK and after Cancel so the next showing starts blank.
     */
    public void clearAllFields() {
        ipAddrText.setText("");
        authPortText.setText("");
        acctPortText.setText("");
        authSecretText.setText("");
        acctSecretText.setText("");
		  useRealm.setState(true);
		  strip.setState(true);
		  strip.setEnabled(false);
    }
    /**
     * Unlike clearAllFields, keeps the IP address and the strip settings; Apply uses it after a
     * successful set in edit mode.
     */
    public void clearAllEditFields() {
        authPortText.setText("");
        acctPortText.setText("");
        authSecretText.setText("");
        acctSecretText.setText("");
    }
    /**
     * The parent must be a RealmPanel, or the cast throws ClassCastException; showing the error is
     * left to it.
     */
    private void processError(int errCode) {
        ((RealmPanel)getParent()).processError(errCode);
    }
    public void itemStateChanged(ItemEvent arg){
        if (arg.getSource() == check){
            // change shared secret 
            if (check.getState()){
                acctSecretText.setEditable(true);
                unmaskAcct.setEnabled(true);
            }else{
                acctSecretText.setEditable(false);
                acctSecretText.setText("");
                unmaskAcct.setEnabled(false);
            }
        }else if (arg.getSource() == unmaskAuth){
            if (unmaskAuth.getState()){
                // An echo character of 0 shows the text plainly; '*' masks it again.
                authSecretText.setEchoChar((char)0);
            }else{
                authSecretText.setEchoChar('*');
            }
        }else if (arg.getSource() == unmaskAcct){
            if (unmaskAcct.getState()){
                acctSecretText.setEchoChar((char)0);
            }else{
                acctSecretText.setEchoChar('*');
            }
		    }else if (arg.getSource() == useRealm){
			      // Both branches tick strip, so any change of useRealm resets strip to checked;
			      // only whether the user may change it differs.
			      if (useRealm.getState ()){
			          strip.setEnabled (false);
				         strip.setState (true);
			      }else {
			          strip.setEnabled (true);
				         strip.setState (true);
			      } 
        }else if (arg.getSource() == unmaskAuth) {
            if (! check.getState()) {
                unmaskAcct.setState(unmaskAuth.getState());
            }
        }       
    }
    /**
     * Tests the accounting field's editability rather than check itself, so mirroring follows
     * whatever itemStateChanged last set.
     */
    public void textValueChanged(TextEvent textevent) {
        if (textevent.getSource() == authSecretText) {
            if (! acctSecretText.isEditable()) {
                acctSecretText.setText(authSecretText.getText());
            }
        }
    }

    public void actionPerformed(ActionEvent actionevent) {
        int eCode;
        if (actionevent.getSource() == bOk){
            // Slots: 0 IP, 1 auth port, 2 acct port, 3 auth secret, 4 useRealm, 5 strip, the last
            // two as "1" or "0". Since those two are never empty, the blank check can only fail on
            // the first four.
            String[] fields = new String[6];
            fields[0] = ipAddrText.getText().trim();
            fields[1] = authPortText.getText().trim();
            fields[2] = acctPortText.getText().trim();
            // The secret is not trimmed, so a secret of only spaces passes the blank check,
            // whereas an IP of "  " trims to "" and is rejected.
            fields[3] = authSecretText.getText();
			      
				 	  fields[4] = (useRealm.getState() ? "1" : "0");
		    	  fields[5] = (strip.getState() ? "1" : "0");	  
			    
            // all fields are required
            for (int i=0; i<fields.length; i++){
                if (fields[i].equals("")){
                    processError(ErrorCode.RealmEdit_FIELDEMPTY);
                    return;
                }
            }
    
            // The parent must implement Editable and Popable; a return of 0 from add or set is
            // taken as success, and any other value is passed on as the error code.
            Panel pnOwner = (Panel)getParent();
            if (ipAddrText.isEditable()){
                // bAdd
                eCode = ((Editable)pnOwner).add(fields);
                if (eCode == 0){
                    ((Popable)pnOwner).pop();
                    clearAllFields();
                }else{
                    processError(eCode);
                }
            }else{
                // bEdit
                eCode = ((Editable)pnOwner).set(fields);
                if (eCode == 0){
                    ((Popable)pnOwner).pop();
                    clearAllFields();
                }else{
                    processError(eCode);
                }
            }
        }else if (actionevent.getSource() == bApply){
            // Apply validates the same way but keeps the form open: after a successful add nothing
            // is cleared, after a successful set the ports and secrets are cleared and the IP
            // stays.
            String[] fields = new String[6];
            fields[0] = ipAddrText.getText().trim();
            fields[1] = authPortText.getText().trim();
            fields[2] = acctPortText.getText().trim();
            fields[3] = authSecretText.getText();
              fields[4] = (useRealm.getState() ? "1" : "0");
              fields[5] = (strip.getState() ? "1" : "0");
            // all fields are required
            for (int i=0; i<fields.length; i++){
                if (fields[i].equals("")){
                    processError(ErrorCode.RealmEdit_FIELDEMPTY);
                    return;
                }
            }
    
            Panel pnOwner = (Panel)getParent();
            if (ipAddrText.isEditable()){
                // bAdd
                eCode = ((Editable)pnOwner).add(fields);
                if (eCode != 0){
                  processError(eCode);
                }
            }else{
                // bEdit
                eCode = ((Editable)pnOwner).set(fields);
                if (eCode == 0){
                    clearAllEditFields();
                }else{
                    processError(eCode);
                }
            }
        }else if (actionevent.getSource() == bCancel){
            // Cancel skips validation, hides the form through the parent and discards all entries.
            Popable parent = (Popable)getParent();
            parent.pop();
            clearAllFields();
        }
    }
    /**
     * Sets cell and span on the shared constraints, registers them for the component and adds it
     * to this panel; the caller sets insets, anchor, fill and weights beforehand.
     */
    private void layout(Component component, GridBagLayout gridbaglayout, GridBagConstraints gridbagconstraints, int position_x, int position_y, int width, int height)
    {
        gridbagconstraints.gridx = position_x;
        gridbagconstraints.gridy = position_y;
        gridbagconstraints.gridwidth = width;
        gridbagconstraints.gridheight = height;
        gridbaglayout.setConstraints(component, gridbagconstraints);
        add(component);
    }
    


}
