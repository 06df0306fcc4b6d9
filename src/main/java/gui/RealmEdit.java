/*
 * A form for one realm: a name, a strip-domain checkbox, a storage choice and a policy choice. On
 * OK it gathers four strings, and the first empty one is reported through the parent's
 * processError with RealmEdit_FIELDEMPTY. Otherwise the parent, cast to RealmPanel, adds or sets
 * the realm. Whether the name field is editable decides between the two, which setIsAdding
 * switches. A result of zero pops the parent's page; any other code goes to the parent's error
 * handling.
 */
package gui;

import error.ErrorCode;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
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

public class RealmEdit extends Panel implements ActionListener,
ItemListener{
    Label realmName;
    TextField realmNameText;
    Checkbox strip;
    Label storage;
    Choice storageChoice;
    Label policy;
    Choice policyChoice;

    private Button bOK;
    private Button bCancel;

    public String IDText="RealmEdit";

    public RealmEdit(){
        realmName = new Label("Realm Name:");
        realmNameText = new TextField("",40);

        strip = new Checkbox("Strip domain");

        storage = new Label("Storage:");
        storageChoice = new Choice();
        storageChoice.addItemListener(this);

        policy = new Label("Policy");
        policyChoice = new Choice();
        policyChoice.addItemListener(this);

        bOK = new Button("OK");
        bOK.addActionListener(this);
        bCancel = new Button("Cancel");
        bCancel.addActionListener(this);
        GridLayout glayout = new GridLayout();
        glayout.setHgap(20);
        Panel panelDialogButton = new Panel(glayout);
        panelDialogButton.add(bOK);
        panelDialogButton.add(bCancel);

        GridBagLayout grid = new GridBagLayout();
        GridBagConstraints c= new GridBagConstraints();
        this.setLayout(grid);

        // Column 0 holds labels with an 80-pixel left inset, and columns 1 and 2 hold the inputs.
        // The same weightx of 0.1 applies to every cell.
        c.insets = new Insets(20, 80, 5, 5);
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0.1;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.WEST;
        layout(realmName, grid, c, 0, 0, 1, 1);

        c.insets = new Insets(20, 5, 5, 20);
        layout(realmNameText, grid, c, 1, 0, 2, 1);

        c.insets = new Insets(5, 80, 5, 5);
        // The checkbox spans all three columns of row 1 on its own.
        layout(strip, grid, c, 0, 1, 3, 1);

        c.insets = new Insets(5, 80, 5, 5);
        layout(storage, grid, c, 0, 2, 1, 1);

        c.insets = new Insets(5, 5, 5, 20);
        layout(storageChoice, grid, c, 1, 2, 2, 1);

        c.insets = new Insets(5, 80, 20, 5);
        layout(policy, grid, c, 0, 3, 1, 1);

        c.insets = new Insets(5, 5, 20, 20);
        layout(policyChoice, grid, c, 1, 3, 2, 1);

        c.insets = new Insets(20, 20, 20, 20);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.CENTER;
        // The buttons start at row 5 and span three columns and two rows, so row 4 stays empty.
        layout(panelDialogButton, grid, c, 0, 5, 3, 2);
    }

    /**
     * Editability doubles as the add or edit flag that OK reads. Adding also clears the name,
     * while editing keeps the text so setRealmName can supply it.
     */
    public void setIsAdding(boolean b){
        if(b){
            realmNameText.setEditable(true);
            realmNameText.setText("");
        }
        else {
            realmNameText.setEditable(false);
        }
    }

    public void setRealmName(String name){
        realmNameText.setText(name);
    }

    /**
     * Errors are shown by the parent, which must be a RealmPanel.
     */
    private void processError(int errorCode) {
        ((RealmPanel)this.getParent()).processError(errorCode);
    }

    public void actionPerformed(ActionEvent e) {
        if(e.getSource() == bOK) {
            String[] allFields = new String[4];

            allFields[0] = realmNameText.getText().trim();
            // Encoded as "1" or "0", so this field is never empty.
            allFields[1] = strip.getState() ? "1" : "0";
            allFields[2] = storageChoice.getSelectedItem();
            allFields[3] = policyChoice.getSelectedItem();

            // Stops at the first empty field. For example, a name of "   " trims to "" and reports
            // FIELDEMPTY without adding.
            for(int i=0; i<allFields.length; ++i) {
                if(allFields[i].equals("")) {
                    processError(ErrorCode.RealmEdit_FIELDEMPTY);
                    return;
                }
            }

            Panel parent = (Panel)this.getParent();
            int errorCode;

            // An editable name means a new realm; otherwise the existing one is updated.
            if(realmNameText.isEditable()) {
                // The array order is name, strip flag, storage, policy.
                errorCode = ((RealmPanel)parent).addRealm(allFields);
                //Exit if no errors are found, otherwise display error
                if(errorCode == 0) ((Popable)parent).pop();
                else processError(errorCode);
            }
            else {
                errorCode = ((RealmPanel)parent).setRealm(allFields);
                if(errorCode == 0) ((Popable)parent).pop();
                else processError(errorCode);
            }
        }
        else if(e.getSource() == bCancel) {
            ((Popable)this.getParent()).pop();
        }
    }

    /**
     * Sets the cell position and span on the reused constraints and adds the component to this
     * panel.
     */
    private void layout(Component c, GridBagLayout grid, GridBagConstraints con,
    int x, int y, int w, int h) {
        con.gridx = x;
        con.gridy = y;
        con.gridwidth = w;
        con.gridheight = h;
        grid.setConstraints(c, con);
        this.add(c);
    }

    public void itemStateChanged(ItemEvent e) {
        if(e.getSource() == storageChoice) {
        }
        else if(e.getSource() == policyChoice) {
        }
    }
}
