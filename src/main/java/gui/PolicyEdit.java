/*
 * Edits one policy: a name plus two ordered lists of module names, one for authentication and one
 * for accounting. The panel switches pages with a CardLayout driven by a stack of card names. The
 * front page holds the form, two PolicyModuleEdit pages offer modules to add, and an Alert page
 * reports an empty name. Each Add button clears its page, fills it with the peer's modules that
 * are not yet listed, and pushes it; that page then appends the chosen names straight into the
 * shared list. OK packs the form into a PolicyPair and hands it to the parent container, which the
 * code casts to Policy, Popable and Editable.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Stack;

import pair.Module;
import pair.PolicyPair;
import pair.PolicyPeer;

public class PolicyEdit extends Panel implements ActionListener, Popable, Editable {
    Label name;
    TextField nameText;
    Label moduleAuth;
    private List listingAuth;
    Label moduleAcct;
    private List listingAcct;
    private Button bAddAuth;
    private Button bAddAcct;
    private Button bDeleteAuth;
    private Button bDeleteAcct;
    private Button bOK;
    private Button bApply;
    private Button bCancel;

    public static String IDText="PolicyEdit";

    Panel frontPage;
    String frontPageText = "frontPage";

    PolicyModuleEdit editPageAuth;

    PolicyModuleEdit editPageAcct;

    Alert errorPage;

    /**
     * Holds card names; the top entry is the card on show. The constructor pushes the front page
     * first, so it sits at the bottom.
     */
    Stack pageStack;

    private PolicyPeer peer;
    /**
     * Chooses between the parent's add and set when OK is pressed; it changes only through
     * setIsAdding.
     */
    private boolean isAdding;

    public PolicyEdit(PolicyPeer newPeer){

        peer = newPeer;

        // Each page is added with a string name, and push shows a page by that name, so the names
        // here must match the names pushed later.
        this.setLayout(new CardLayout(20, 20));

        ////////////////////////
        // Create GUI objects //
        ////////////////////////

        bAddAuth = new Button("Add...");
        bAddAuth.addActionListener(this);
        bDeleteAuth = new Button("Delete");
        bDeleteAuth.addActionListener(this);
        // Four rows for only two buttons, so Add and Delete take the top half of the column and
        // stay small beside a tall list.
        Panel panelButtonAuth = new Panel(new GridLayout(4, 1, 0, 5));
        panelButtonAuth.add(bAddAuth);
        panelButtonAuth.add(bDeleteAuth);

        bAddAcct = new Button("Add...");
        bAddAcct.addActionListener(this);
        bDeleteAcct = new Button("Delete");
        bDeleteAcct.addActionListener(this);
        Panel panelButtonAcct = new Panel(new GridLayout(4, 1, 0, 5));
        panelButtonAcct.add(bAddAcct);
        panelButtonAcct.add(bDeleteAcct);

        // A default GridLayout has one row, so OK and Cancel sit side by side, 20 pixels apart.
        GridLayout glayout = new GridLayout();
        glayout.setHgap(20);
        Panel panelDialogButton = new Panel(glayout);
        bOK = new Button("OK");
        bCancel = new Button("Cancel");
        bOK.addActionListener(this);
        bCancel.addActionListener(this);
        panelDialogButton.add(bOK);
        panelDialogButton.add(bCancel);

        name = new Label("Name:");
        nameText = new TextField("", 40);

        moduleAuth = new Label("Authentication modules:");
        listingAuth = new List();
        listingAuth.setBackground(Color.white);

        moduleAcct = new Label("Accounting modules:");
        listingAcct = new List();
        listingAcct.setBackground(Color.white);

        //////////////////////////////
        // Create/Lay out front page//
        //////////////////////////////

        frontPage = new Panel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);

        Panel panelName = new Panel(new BorderLayout());
        panelName.add(name, BorderLayout.WEST);
        panelName.add(nameText, BorderLayout.CENTER);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        frontPage.add(panelName, gbc);

        // The front grid has five columns: auth list, auth buttons, blank spacer, acct list, acct
        // buttons. The auth label spans the first two, a blank label fills the spacer, and the
        // acct label ends the row.
        gbc.gridwidth = 2;
        frontPage.add(moduleAuth, gbc);
        gbc.gridwidth = 1;
        frontPage.add(new Label(), gbc);
        gbc.gridheight = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        frontPage.add(moduleAcct, gbc);

        // Only the two lists get weight, so they take the extra space on resize, while the button
        // panels keep their size pinned to the top left.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridwidth = 1;
        frontPage.add(listingAuth, gbc);

        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        frontPage.add(panelButtonAuth, gbc);

        gbc.gridwidth = 1;
        frontPage.add(new Label(), gbc);

        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.CENTER;
        frontPage.add(listingAcct, gbc);

        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        frontPage.add(panelButtonAcct, gbc);

        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        // gridwidth is still REMAINDER from the step before, so the dialog buttons get a row of
        // their own; weighty 0.2 gives that row a small share of spare height.
        gbc.weighty = 0.2;
        frontPage.add(panelDialogButton, gbc);

        add(frontPage, frontPageText);

        //////////////////////////////
        //Create other editing pages//
        //////////////////////////////

        editPageAuth = new PolicyModuleEdit(listingAuth);
        add(editPageAuth, "auth");

        editPageAcct = new PolicyModuleEdit(listingAcct);
        add(editPageAcct, "acct");

        errorPage = new Alert();
        add(errorPage, Alert.IDText);

        //////////////////////
        //Initialize a stack//
        //////////////////////

        pageStack = new Stack();
        // Shows the front page, since the first card pushed is the one displayed.
        push(frontPageText);
    }

    //////////////////////////////////////
    //Methods for paged panel navigation//
    //////////////////////////////////////

    public void push(String s){
        // Pushing alone does not change the view; display reads the new top and shows it.
        pageStack.push(s);
        display(this);
    }

    public void pop(){
        // If the stack is empty there is nothing to pop. Popping the last entry leaves the stack
        // empty, and display then keeps the current card.
        if(pageStack.empty())
            return;
        pageStack.pop();
        display(this);
    }

    public void display(Panel p){
        if(pageStack.empty())
            return;
        // The caller must pass a panel whose layout is a CardLayout, because the cast would fail
        // otherwise; this class always passes itself.
        String s = (String)pageStack.peek();
        CardLayout cl = (CardLayout)p.getLayout();
        cl.show(p, s);
    }

    /////////////////////////
    // Methods for Dialog  //
    /////////////////////////
    private void fillEditPageAuth(){
        // Offers only the peer's modules whose names are not already listed, comparing names for
        // each pair. For example, if the peer has A, B and C and the list holds B, the page gets A
        // then C.
        Module[] modules = peer.getAllModulesAuth();
        String[] listed = listingAuth.getItems();

        boolean isListed = false;

        for(int i=0; i<modules.length; ++i) {
            // Reset for each module, so a match found for one module does not carry over to the
            // next.
            isListed = false;
            for(int j=0; j<listed.length; ++j) {
                if(modules[i].getName().equals(listed[j])) {
                    isListed = true;
                    break;
                }
            }

            if(!isListed)
                editPageAuth.addOneModule(modules[i]);
        }
    }

    /**
     * Same filtering as for authentication, but it uses the peer's accounting modules and the
     * accounting list.
     */
    private void fillEditPageAcct(){
        Module[] modules = peer.getAllModulesAcct();
        String[] listed = listingAcct.getItems();

        boolean isListed = false;

        for(int i=0; i<modules.length; ++i) {
            isListed = false;
            for(int j=0; j<listed.length; ++j) {
                if(modules[i].getName().equals(listed[j])) {
                    isListed = true;
                    break;
                }
            }

            if(!isListed)
                editPageAcct.addOneModule(modules[i]);
        }
    }

    public int add(Object obj) {
        return 0;
    }

    public int set(Object obj) {
        return 0;
    }

    public void processError(int errorCode) {

    }

    /**
     * Clears only the front form. The edit pages are cleared each time their Add button is
     * pressed.
     */
    public void clearAll() {
        nameText.setText("");
        listingAuth.removeAll();
        listingAcct.removeAll();
    }

    /**
     * The list stores only the module name, and packPolicy later reads these names back.
     */
    public void addOneModuleAuth(Module m) {
        listingAuth.add(m.getName());
    }

    public void addOneModuleAcct(Module m) {
        listingAcct.add(m.getName());
    }

    /**
     * When editing, the name cannot be changed, and OK calls set instead of add.
     */
    public void setIsAdding(boolean b){
        isAdding = b;
        nameText.setEditable(b);
    }

    private PolicyPair packPolicy() {
        // Trimmed, so a name of only spaces counts as empty and makes this return null. For
        // example, "  p1 " becomes "p1".
        String policyName = nameText.getText().trim();

        PolicyPair policy;
        if(policyName.equals("")) {
            return null;
        }
        else {
            policy = new PolicyPair(policyName);

            // Names go into the PolicyPair in the order the lists show them.
            for(int i=0; i<listingAuth.getItemCount(); ++i) {
                policy.addModuleAuth(listingAuth.getItem(i));
            }

            for(int i=0; i<listingAcct.getItemCount(); ++i) {
                policy.addModuleAcct(listingAcct.getItem(i));
            }
        }

        return policy;
    }

    public void actionPerformed(ActionEvent e) {
        if(e.getSource() == bAddAuth) {
            // Cleared first so candidates from an earlier visit do not remain; the title uses the
            // name text untrimmed.
            editPageAuth.clearAll();
            editPageAuth.setTitle(nameText.getText());
            fillEditPageAuth();
            push("auth");
        }
        else if(e.getSource() == bDeleteAuth) {
            // Removes each selected entry by its text; java.awt.List.remove(String) deletes the
            // first item with that text.
            String[] selected = listingAuth.getSelectedItems();
            for(int i=selected.length-1; i>=0; --i) {
                listingAuth.remove(selected[i]);
            }
        }
        else if(e.getSource() == bOK) {

            Container parent = this.getParent();
            int errorCode;

            // A null result means the trimmed name was empty.
            PolicyPair policy = packPolicy();
            if(policy != null) {
                if(isAdding)
                    errorCode = ((Policy)parent).add(policy);
                else
                    errorCode = ((Policy)parent).set(policy);

                //Exit if no errors are found, otherwise display error
                if(errorCode == 0) ((Popable)parent).pop();
                else ((Editable)parent).processError(errorCode);
            }
            else {
                // The alert is pushed on this panel's own stack, not the parent's.
                errorPage.setText("Name cannot be empty.");
                push(Alert.IDText);
            }

        }
        else if(e.getSource() == bCancel) {
            ((Popable)this.getParent()).pop();
        }
        else if(e.getSource() == bAddAcct) {
            // Mirrors the authentication Add path, using the accounting page and the "acct" card.
            editPageAcct.clearAll();
            editPageAcct.setTitle(nameText.getText());
            fillEditPageAcct();
            push("acct");
        }
        else if(e.getSource() == bDeleteAcct) {
            // Removes selected accounting entries by text, the same way as for authentication.
            String[] selected = listingAcct.getSelectedItems();
            for(int i=selected.length-1; i>=0; --i) {
                listingAcct.remove(selected[i]);
            }
        }
    }
}
