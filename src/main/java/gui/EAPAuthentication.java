/*
 * Edits the EAP settings of one module held in an EAPEditPeer, using a CardLayout that switches
 * between a front page and sub-pages for TLS/TTLS/PEAP properties, GTC, adding types and error
 * messages. The front page holds the ordered list of enabled EAP types, the preferred-type choice
 * and the buttons. setModID binds the peer and calls getData, which copies peer values into the
 * widgets of every page. set, setProtoSeq and setEAP copy widget state back into public fields of
 * the peer and then ask the peer to save. Navigation is a stack of card names: push shows a page,
 * pop returns to the one below, and display keeps GlobalEventDisable.actionFlag true whenever the
 * front page is not on top. A TransactionException from any save goes to processError, which
 * pushes the alert page with its message.
 */
package gui;

import error.NoSuchSectionException;
import error.TransactionException;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Stack;

import pair.EAPEditPeer;

public class EAPAuthentication extends Panel implements ActionListener, ItemListener, Popable, ModPropPanel
{
  //Components for the protocol pane
    private List authProtoList;
    /**
     * Full set of type names offered by the Add page; bAdd fills the add page from it and then
     * drops the enabled ones, so with gtc and md5 enabled the page offers leap, mschapv2, peap,
     * tls and ttls.
     */
    private String[] authProtoDefaultList
     = {"gtc", "leap", "md5", "mschapv2", "peap", "tls", "ttls"};
    private Button bUp;
    private Button bDown;
    private Button bAdd;
    private Button bDelete;
    private Button bProperties;
    protected Button bOK;
    protected Button bCancel;
    protected Label topLabel;
    /**
     * Lists the enabled types on the front page; its selection reaches the peer only through
     * setEAP, which runs on OK, not through set.
     */
    protected Choice prefEAPType;
  //Panels
    Panel frontPage;
    /**
     * Card name of the front page and the bottom entry that the constructor puts on pageStack.
     */
    String frontPageText = "frontPage";

    /**
     * Built from tlsPage, ttlsPage and peapPage, so one card serves tls, ttls and peap;
     * actionPerformed shows or hides its TTLS and PEAP parts before pushing it.
     */
    AuthenticationProp propPage;
    TLSProp tlsPage;
    TTLSProp ttlsPage;
    PEAPProp peapPage;

    GTCProp gtcPage;
    EAPAdd eapAddPage;
    Alert errorPage;

    /**
     * Card names, with the top entry being the card shown; push and pop change it and then call
     * display.
     */
    private Stack pageStack;
    /**
     * Null until setModID runs; getData, set, setProtoSeq and setEAP all dereference it, so
     * setModID must come first.
     */
    private EAPEditPeer eapPeer;

    public EAPAuthentication()
    {
        super();

    // Make protocol panel
      // Make list
        authProtoList = new List();
        authProtoList.setBackground(Color.white);
        authProtoList.addItemListener(this);
      // Make buttons
        bUp = new Button("Up");
        bUp.addActionListener(this);
        bDown = new Button("Down");
        bDown.addActionListener(this);
        bAdd = new Button("Add...");
        bAdd.addActionListener(this);
        bDelete = new Button("Delete");
        bDelete.addActionListener(this);
        bProperties = new Button("Properties...");
        bProperties.addActionListener(this);
        // Stays disabled until itemStateChanged sees a selected type that has a properties page.
        bProperties.setEnabled(false);

        prefEAPType = new Choice();

        tlsPage = new TLSProp();
        ttlsPage = new TTLSProp();
        peapPage = new PEAPProp();
        // The three property pages are created before propPage because it takes them as arguments.
        propPage = new AuthenticationProp(this, tlsPage, ttlsPage, peapPage);
        gtcPage = new GTCProp(this);
        errorPage = new Alert();
        eapAddPage = new EAPAdd(this);

        frontPage = new Panel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.CENTER;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 0.0;
        c.weighty = 0.0;

        topLabel = new Label("");
        frontPage.add(topLabel, c);

        c.gridwidth = 1;
        c.anchor = GridBagConstraints.WEST;
        frontPage.add(new Label("Preferred EAP type:"));
        c.gridwidth = GridBagConstraints.REMAINDER;
        frontPage.add(prefEAPType, c);

        // Empty label used as a spacer row between the preferred-type row and the list heading.
        frontPage.add(new Label(""), c);

        c.fill = GridBagConstraints.NONE;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weighty = 0.0;
        c.weightx = 0.0;
        frontPage.add(new Label("Enabled EAP Types:"), c);

        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weighty = 1.0;
        c.weightx = 1.0;
        c.gridwidth = 2;
        // The list spans two columns with full weight so it takes the free space; the button panel
        // that follows ends the row.
        frontPage.add(authProtoList, c);

        Panel buttonPanel = new Panel(new GridLayout(5,1,0,5));
        buttonPanel.add(bUp);
        buttonPanel.add(bDown);
        buttonPanel.add(bAdd);
        buttonPanel.add(bDelete);
        buttonPanel.add(bProperties);

        // These insets stay in c and so also apply to the OK/Cancel panel added below.
        c.insets = new Insets(0,20,20,10);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.NORTH;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 0.0;
        c.weighty = 0.2;
        frontPage.add(buttonPanel, c);

// create OK/Cancel Panel.
        c.weighty = 0.2;
        c.weightx = 0.0;
        c.anchor = GridBagConstraints.CENTER;
        GridLayout okCancelLayout = new GridLayout();
        okCancelLayout.setVgap(20);
        okCancelLayout.setHgap(20);
        Panel okCancelPanel = new Panel(okCancelLayout);
        bOK = new Button("OK");
        bOK.addActionListener(this);
        okCancelPanel.add(bOK);
        bCancel = new Button("Cancel");
        bCancel.addActionListener(this);
        okCancelPanel.add(bCancel);
// add OK/Cancel panel to frontPage panel.
        frontPage.add(okCancelPanel, c);
      // Install panels with CardLayout
        setLayout(new CardLayout(20,20));

        // The front page is added first, so CardLayout shows it before any push.
        add(frontPage, frontPageText);
        add(propPage, propPage.IDText);
        add(gtcPage, gtcPage.IDText);
        add(errorPage, errorPage.IDText);
        add(eapAddPage, eapAddPage.IDText);

        pageStack = new Stack();
        // Seeding the stack with the front page makes it the page that pop eventually returns to.
        pageStack.push(frontPageText);
    }

    /**
     * Clears both widgets before refilling so repeated calls don't duplicate entries; both are
     * filled in the peer's order, then the stored preferred type is selected.
     */
    protected void fillEAP() {

        prefEAPType.removeAll();
        authProtoList.removeAll();

        Enumeration e = eapPeer.enumAuthProto();
        String proto;
        while (e.hasMoreElements()) {
            proto = (String)e.nextElement();
            authProtoList.add(proto);
            prefEAPType.add(proto);
        }

        String eapType = eapPeer.getEAPParam("preferred-eap-type");
        prefEAPType.select(eapType);
    }
/**
 * getData fills all the fields of the interface
 * according to the active EAPEditPeer object.
 */
    protected void getData() {
        // Each fill method reads the peer on its own, so their order does not matter.
        fillEAP();
        fillTlsPage();
        fillTtlsPage();
        fillPeapPage();
        fillGTCPage();
    }

    /**
     * The store choice is "Local" only when use-local-store is exactly "yes", and "System"
     * otherwise.
     */
    private void fillTlsPage(){
	tlsPage.certText.setText(eapPeer.getTLSParam("server-cert"));
	// Runs after certText is set, so it works from the certificate just loaded.
	tlsPage.fillIssued();
        tlsPage.privKeyText.setText(eapPeer.getTLSParam("server-key"));
	tlsPage.pwText.setText(eapPeer.getTLSParam("password"));
	tlsPage.caPathText.setText(eapPeer.getTLSParam("ca-path"));

	if ("yes".compareTo(eapPeer.getTLSParam("use-local-store")) == 0) {
	    tlsPage.storeChoice.select("Local");
	} else {
	    tlsPage.storeChoice.select("System");
	}
        // Runs after the store choice has been set from the peer.
        tlsPage.setModifyStoreSelect();

	tlsPage.maxCCDText.setText(eapPeer.getTLSParam("max-cert-depth"));
	if (eapPeer.getTLSParam("verify-user-name").equals("yes")) {
	    tlsPage.verifyUN.setState(true);
	} else {
	    tlsPage.verifyUN.setState(false);
	}
	// Runs last, after the key and store fields hold the loaded values.
	tlsPage.setStatePrivKeySelect();
    }

    private void fillTtlsPage(){
	if (eapPeer.getTTLSParam("verify-user-name").equals("yes")) {
	    ttlsPage.verifyUN.setState(true);
	} else {
	    ttlsPage.verifyUN.setState(false);
	}
	if (eapPeer.getTTLSParam("allow-session-resumption").equals("yes")) {
	    ttlsPage.resumption.setState(true);
	} else {
	    ttlsPage.resumption.setState(false);
	}
	if (eapPeer.getTTLSParam("ask-user-cert").equals("yes")) {
	    ttlsPage.askCert.setState(true);
	} else {
	    ttlsPage.askCert.setState(false);
	}

	// Cleared and refilled from the peer's realms, with "NONE" appended last; set maps "NONE" back
	// to a null default realm.
	ttlsPage.defaultRealm.removeAll();
        Enumeration e = eapPeer.getRealms().elements();
        while (e.hasMoreElements()) {
            ttlsPage.defaultRealm.add((String)e.nextElement());
        }
        ttlsPage.defaultRealm.add("NONE");
        ttlsPage.defaultRealm.select(eapPeer.getTTLSDefRealm());

	ttlsPage.prefEAPType.removeAll();
        e = eapPeer.enumAuthProto();
        String eapProto;
        while (e.hasMoreElements()) {
            eapProto = (String)e.nextElement();
            // TTLS's inner type list leaves out ttls itself, compared case-insensitively; with
            // gtc, md5 and ttls enabled it offers gtc and md5.
            if (! "ttls".equalsIgnoreCase(eapProto)) {
                ttlsPage.prefEAPType.add(eapProto);
            }
        }

	ttlsPage.prefEAPType.select(eapPeer.getTTLSParam("preferred-eap-type"));
    }

    private void fillPeapPage(){
	if (eapPeer.getPEAPParam("verify-user-name").equals("yes")) {
	    peapPage.verifyUN.setState(true);
	} else {
	    peapPage.verifyUN.setState(false);
	}
	if (eapPeer.getPEAPParam("allow-fast-reconnect").equals("yes")) {
	    peapPage.fastReconnect.setState(true);
	} else {
	    peapPage.fastReconnect.setState(false);
	}
	if (eapPeer.getPEAPParam("ask-user-cert").equals("yes")) {
	    peapPage.askCert.setState(true);
	} else {
	    peapPage.askCert.setState(false);
	}

	peapPage.prefEAPType.removeAll();
        Enumeration e = eapPeer.enumAuthProto();
        String eapProto;
        while (e.hasMoreElements()) {
            eapProto = (String)e.nextElement();
            // PEAP's inner type list leaves out peap itself, in the same way as for TTLS.
            if (! "peap".equalsIgnoreCase(eapProto)) {
                peapPage.prefEAPType.add(eapProto);
            }
        }

	peapPage.prefEAPType.select(eapPeer.getPEAPParam("preferred-eap-type"));
    }

    private void fillGTCPage(){
	gtcPage.promptText.setText(eapPeer.getGTCParam("prompt"));
    }

/**
 * Add inserts protocols into the protocolList and
 * calls set() to save the changes to the active EAPEditPeer.
 */
    public void add(Object o) throws TransactionException {
        // The argument must be a String[]; any other type fails this cast with ClassCastException.
        String param[] = (String [])o;
        for (int i=0; i<param.length; i++) {
            // New types are appended at the end of the list, so they start with the lowest
            // precedence.
            authProtoList.add(param[i]);
        }
        set(null);
        fillEAP();
    }
/**
 * set() saves all data to the active EAPEditPeer object.
 *
 * @param 'o' object that is ignored.
 *
 */
    public void set(Object o) throws TransactionException {
        // Every one of the three save methods clears timeout before writing to the peer.
        eapPeer.timeout = null;
        // get protocol sequence list.
        int listSize = authProtoList.getItemCount();
        // The array keeps the on-screen order, so index 0 is the top entry of the list.
        String[] proto = new String[listSize];
        for (int i=0; i<listSize; i++) {
            proto[i] = authProtoList.getItem(i);
        }
        eapPeer.proto = proto;

        // do not change eapPeer.pref_eap_type
        // at this time and here.  Call to setEAP will do that.

        eapPeer.tls_max_cert_depth  = tlsPage.maxCCDText.getText().trim();
        eapPeer.tls_password        = tlsPage.pwText.getText();
        eapPeer.tls_server_cert     = tlsPage.certText.getText().trim();
        eapPeer.tls_server_key      = tlsPage.privKeyText.getText().trim();
        eapPeer.tls_ca_path         = tlsPage.caPathText.getText().trim();
	// "Local" maps to "yes", and any other store selection maps to "no".
	if ("Local".compareTo(tlsPage.storeChoice.getSelectedItem()) == 0){
            eapPeer.tls_use_local_store = "yes";
	} else {
            eapPeer.tls_use_local_store = "no";
	}
	if (tlsPage.verifyUN.getState()) {
            eapPeer.tls_verify_user_name = "yes";
	} else {
            eapPeer.tls_verify_user_name = "no";
	}

// set TTLS variables
        eapPeer.ttls_pref_eap_type  = ttlsPage.prefEAPType.getSelectedItem();
	if (ttlsPage.resumption.getState()) {
            eapPeer.ttls_allow_session_resumption = "yes";
	} else {
            eapPeer.ttls_allow_session_resumption = "no";
	}
	if (ttlsPage.askCert.getState()) {
            eapPeer.ttls_ask_user_cert  = "yes";
	} else {
            eapPeer.ttls_ask_user_cert  = "no";
	}
	if (ttlsPage.verifyUN.getState()) {
            eapPeer.ttls_verify_user_name = "yes";
	} else {
	    eapPeer.ttls_verify_user_name = "no";
	}

        // A null here, meaning an empty realm choice, leaves ttls_default_realm unchanged, while
        // "NONE" clears it.
        String chosenRealm = ttlsPage.defaultRealm.getSelectedItem();
        if (chosenRealm != null) {
            if (chosenRealm.equals("NONE")) {
                eapPeer.ttls_default_realm = null;
            } else {
                eapPeer.ttls_default_realm = chosenRealm;
            }
        }

// set PEAP variables
        eapPeer.peap_pref_eap_type = peapPage.prefEAPType.getSelectedItem();
	if (peapPage.fastReconnect.getState()) {
            eapPeer.peap_allow_fast_reconnect = "yes";
	} else {
            eapPeer.peap_allow_fast_reconnect = "no";
	}
	if (peapPage.askCert.getState()) {
            eapPeer.peap_ask_user_cert = "yes";
	} else {
            eapPeer.peap_ask_user_cert = "no";
	}
	if (peapPage.verifyUN.getState()) {
            eapPeer.peap_verify_user_name = "yes";
	} else {
            eapPeer.peap_verify_user_name = "no";
	}

// set GTC variables
        eapPeer.gtc_prompt          = gtcPage.promptText.getText();
// send parameters to EAPEditPeer.
        eapPeer.set();
    }
/**
 * setProtoSeq() calls EAPEditPeer.setProtoSeq() to save the protocol sequence
 * appearing in the protocolList.
 *
 */
    public void setProtoSeq(Object o) throws TransactionException {
        // Saves only the order, so Up and Down don't write the TLS, TTLS, PEAP or GTC fields.
        eapPeer.timeout = null;
        // get protocol sequence list.
        int listSize = authProtoList.getItemCount();
        String[] proto = new String[listSize];
        for (int i=0; i<listSize; i++) {
            proto[i] = authProtoList.getItem(i);
        }
        eapPeer.proto = proto;
        eapPeer.setProtoSeq();
    }
/**
 * setEAP() calls EAPEditPeer setEAP() and sends the pref-eap-type selected in this
 * panel to the active EAPEditPeer.
 *
 */
    public void setEAP() throws TransactionException {
        // Writes only pref_eap_type, which set leaves untouched, and is called from the front page
        // OK.
        eapPeer.timeout = null;
        eapPeer.pref_eap_type = prefEAPType.getSelectedItem();
        eapPeer.setEAP();
    }

    public void processError(TransactionException te) {

        // A null exception is ignored and the current page stays.
        if(te == null)
            return;

        String st = te.getMessage();
        if(st != null)
            errorPage.setText(st);
        else
            errorPage.setText("Transaction error");

        // The alert is pushed above whatever page is on top, so popping it returns to that page.
        push(errorPage.IDText);
    }
    public void push(String page) {
        pageStack.push(page);
        display(this);
    }

    public void pop() {
        // Popping the last entry leaves the stack empty; display then returns without changing the
        // card, so the current one stays shown.
        if (pageStack.empty())
            return;
        pageStack.pop();

        display(this);
    }

    public void display(Panel myParent) {
        if (pageStack.empty())
            return;
        String page = (String)pageStack.peek();
       // disable actionPerformed while viewing panel from Dialog.
        if (page.equals(frontPageText)) {
            GlobalEventDisable.actionFlag = false;
        } else {
            GlobalEventDisable.actionFlag = true;
        }
        // myParent must use a CardLayout, or this cast fails; callers in this class pass this.
        CardLayout cl = (CardLayout)(myParent.getLayout());
        cl.show(myParent, page);
    }


    public void itemStateChanged(ItemEvent event) {
        if (event.getSource() == authProtoList) {
            String selected = authProtoList.getSelectedItem();
            // md5, mschapv2 and leap have no properties page; any other selection, including null
            // after a deselect, enables the button, and the null check in actionPerformed then
            // ignores the click.
            if ("md5".equalsIgnoreCase(selected)
             || "mschapv2".equalsIgnoreCase(selected)
             || "leap".equalsIgnoreCase(selected)) {
                // no properties to change
                bProperties.setEnabled(false);
            } else {
                // there are properties to change
                bProperties.setEnabled(true);
            }
        }
    }

    public void actionPerformed(ActionEvent event) {
        Object ev = event.getSource();

        if (ev == bProperties) {
            if (authProtoList.getSelectedItem() != null) {
                // tls properties
                if (authProtoList.getSelectedItem().equals("tls")) {
                    propPage.setVisible("TTLS", false);
                    propPage.setVisible("PEAP", false);
                    // Clearing and refilling from the peer discards edits that were cancelled on
                    // an earlier visit.
                    tlsPage.clearAll();
                    fillTlsPage();
                    push(propPage.IDText);
                // ttls properties
                } else if (authProtoList.getSelectedItem().equals("ttls")) {
                    propPage.setVisible("TTLS", true);
                    propPage.setVisible("PEAP", false);
                    tlsPage.clearAll();
                    // TTLS reuses the TLS fields, so both pages are filled before the card is
                    // shown.
                    fillTlsPage();
                    fillTtlsPage();
                    push(propPage.IDText);
                // peap properties
                } else if (authProtoList.getSelectedItem().equals("peap")) {
                    propPage.setVisible("TTLS", false);
                    propPage.setVisible("PEAP", true);
                    tlsPage.clearAll();
                    fillTlsPage();
                    fillPeapPage();
                    push(propPage.IDText);
                // gtc properties
                } else if (authProtoList.getSelectedItem().equals("gtc")) {
                    gtcPage.clearAll();
                    fillGTCPage();
                    push(gtcPage.IDText);
                }
            }
        } else if (ev == bUp) {
            // Swaps the entry with the one above, then reselects it so repeated clicks keep moving
            // it; for [gtc, md5, tls] with tls at 2, tls is written to 1 and md5 to 2, giving
            // [gtc, tls, md5].
            String selectedString = authProtoList.getSelectedItem();
            int selectedIndex = authProtoList.getSelectedIndex();
            // With no selection the string is null, and at index 0 there is nothing above, so the
            // click does nothing.
            if (selectedString != null && selectedIndex > 0) {
                String replacedByString = authProtoList.getItem(selectedIndex - 1);
                authProtoList.replaceItem(selectedString, selectedIndex - 1);
                authProtoList.replaceItem(replacedByString, selectedIndex);
                authProtoList.select(selectedIndex - 1);
                try {
                    setProtoSeq(null);
                } catch (TransactionException e) {
                    processError(e);
                }
            }
        } else if (ev == bDown) {
            String selectedString = authProtoList.getSelectedItem();
            int selectedIndex = authProtoList.getSelectedIndex();
            // Index of the last entry; a selection there cannot move down.
            int max = authProtoList.getItemCount() - 1;
            if (selectedString != null && selectedIndex < max) {
                String replacedByString = authProtoList.getItem(selectedIndex + 1);
                authProtoList.replaceItem(selectedString, selectedIndex + 1);
                authProtoList.replaceItem(replacedByString, selectedIndex);
                authProtoList.select(selectedIndex + 1);
                try {
                    setProtoSeq(null);
                } catch (TransactionException e) {
                    processError(e);
                }
            }
        } else if (ev == bDelete && authProtoList.getSelectedIndex() >= 0) {
            // The condition needs a selected index, so Delete with nothing selected does nothing.
            authProtoList.remove(authProtoList.getSelectedIndex());

            // After a removal, every field is saved, not just the order, and the preferred-type
            // choice is filled again from what was saved.
            try {
                set(null);
                fillEAP();
            } catch (TransactionException e) {
                processError(e);
            }

        } else if (ev == bAdd){
            // Rebuilds the Add page's listing on each click from the full default set.
            eapAddPage.listing.removeAll();
            for (int i=0; i<authProtoDefaultList.length; i++) {
                eapAddPage.listing.add(authProtoDefaultList[i]);
            }
            // remove list elements from free selection
            for (int i=0; i<authProtoList.getItemCount(); i++) {
                // Drops each enabled type so only types not yet in the list are offered.
                eapAddPage.listing.remove(authProtoList.getItem(i));
            }
            push(eapAddPage.IDText);
        } else if (ev == bOK || ev == bCancel) {
            try {
                if (ev == bOK) {
                    // Only OK saves the preferred type; Cancel notifies the parent without saving.
                    setEAP();
                }
                // notify the parent that this sub panel is finished
                Container c = this.getParent();
                // If setEAP throws, the parent is not notified and the alert page is shown
                // instead.
                if (c != null && (c instanceof SubPanelListener)) {
                    ((SubPanelListener)c).subPanelEvent(this, false);
                }
            } catch (TransactionException e) {
                processError(e);
            }
        }
    }

    public void setModID(String myID) {
        if (eapPeer == null) {
            // The peer is created once and reused by later calls with other IDs.
            eapPeer = new EAPEditPeer();
        }
        try {
            // A missing section is ignored, and getData still fills the pages from the peer.
            eapPeer.setID(myID);
        } catch (NoSuchSectionException e) {
            // no data to fill. OK
        }
        getData();
        topLabel.setText("EAP module -- " + eapPeer.getName());
        // Re-lays out the label's parent so the new name text gets room.
        topLabel.getParent().doLayout();
    }
}
