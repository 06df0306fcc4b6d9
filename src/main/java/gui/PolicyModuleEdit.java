/*
 * A card page that lists candidate module names in a multi-select list and copies the chosen ones
 * into a list owned by the panel that created it. The caller clears the page, sets the title and
 * adds modules before pushing it. OK appends every selected name to that list and then pops the
 * parent, which is cast to Popable. Cancel pops without changing anything.
 */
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

public class PolicyModuleEdit extends Panel implements ActionListener{
    Label policy;

    Label module;
    /**
     * The creating panel's list. This class only appends to it on OK and never reads it.
     */
    private List parentList;
    private List listing;

    private Button bOK;
    private Button bCancel;

    public static String IDText="PolicyModuleEdit";

    public PolicyModuleEdit(List l){

        parentList = l;

        /////////////////////////////////
        // Create dialog panel buttons //
        /////////////////////////////////
        GridLayout glayout = new GridLayout();
        glayout.setHgap(20);
        Panel panelDialogButton = new Panel(glayout);
        bOK = new Button("OK");
        bCancel = new Button("Cancel");
        bOK.addActionListener(this);
        bCancel.addActionListener(this);
        panelDialogButton.add(bOK);
        panelDialogButton.add(bCancel);

        ///////////////////////////////////
        // Create other GUI components   //
        ///////////////////////////////////
        policy = new Label("Policy --     ");
        policy.setAlignment(Label.CENTER);

        module = new Label("Select modules to add:");
        listing = new List();
        listing.setBackground(Color.white);
        // Multiple mode lets the user add several modules in one OK.
        listing.setMultipleMode(true);

        ////////////////////////
        // Lay out components //
        ////////////////////////

        Panel panelMiddle = new Panel();
        panelMiddle.setLayout(new BorderLayout());
        panelMiddle.add("North", module);
        panelMiddle.add("Center", listing);

        // Rows: the header at 0, the list across rows 1 to 3 with all the vertical weight, and the
        // buttons at 4.
        GridBagLayout grid = new GridBagLayout();
        GridBagConstraints c= new GridBagConstraints();
        this.setLayout(grid);

        //Header
        c.insets = new Insets(40, 40, 10, 40);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        c.weighty = 0;
        layout(policy, grid, c, 0, 0, 1, 1);

        //Listing
        c.insets = new Insets(20, 40, 10, 40);
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = 1;
        layout(panelMiddle, grid, c, 0, 1, 1, 3);

        //Buttons
        c.insets = new Insets(20, 40, 40, 40);
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 1;
        c.weighty = 0;
        layout(panelDialogButton, grid, c, 0, 4, 1, 1);
    }

    ///////////////////////////////
    //Public methods for dialog  //
    ///////////////////////////////

    public void setTitle(String s){
        policy.setText("Policy -- " + s);
    }

    public void addOneModule(Module m){
        listing.add(m.getName());
    }

    public void clearAll(){
        listing.removeAll();
    }

    public void actionPerformed(ActionEvent e) {

        if(e.getSource() == bOK) {
            // Names are appended in list order. Duplicates stay out only because the page was
            // filled with modules not yet listed.
            String[] selected = listing.getSelectedItems();
            for(int i=0; i<selected.length; ++i) {
                parentList.add(selected[i]);
            }

            ((Popable)this.getParent()).pop();
        }
        else if(e.getSource() == bCancel) {
            ((Popable)this.getParent()).pop();
        }
    }

    /**
     * Mutates the shared constraints and then registers them; GridBagLayout.setConstraints keeps
     * its own copy, so the caller can reuse them for the next component.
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
}
