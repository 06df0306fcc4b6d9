/*
 * AttributesEdit is the selection page: a one-column, sorted table of attribute names with OK and
 * Cancel buttons. It lives as a card inside Attributes and reaches that panel through getParent
 * cast to Attributes, so it only works when added to an Attributes. OK with a selected name fills
 * the detail page and pushes it. OK with nothing selected pushes the alert card, and Cancel pops
 * back one card.
 */
package gui;

import java.awt.Button;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AttributesEdit extends Panel implements ActionListener {

    /**
     * Pages: AttributesEdit
     *
     */
    private Label title = new Label("Select attributes to add:", Label.LEFT);
    private TablePanel attrList;
    private Panel buttonPanel;
    private Button bOk;
    private Button bCancel;
    /**
     * Card name under which Attributes adds this page and which callers push to show it.
     */
    public static String IDText = "AttributesEdit";

    public AttributesEdit() {
        /**
         *  title
         *  attrList
         *  bOk, bCancel
         */
        int[] widths = {1};
        attrList = new TablePanel(widths);
        String[] headings = {"Attribute"};
        attrList.addHeading(headings);

        buttonPanel = new Panel();
        GridLayout gl = new GridLayout();
        gl.setHgap(20);
        buttonPanel.setLayout(gl);
        bOk = new Button("OK");
        bOk.addActionListener(this);
        bCancel = new Button("Cancel");
        bCancel.addActionListener(this);
        buttonPanel.add(bOk);
        buttonPanel.add(bCancel);

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        this.setLayout(gbl);
        gbc.insets = new Insets(10, 40, 0, 40);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        // The title sits in row 0 with no weight, anchored left. The list fills rows 1-6 and takes
        // all extra space, and the button row sits in row 7 centered.
        layout(title, gbl, gbc, 0, 0, 1, 1);
        gbc.insets = new Insets(0, 40, 10, 40);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        layout(attrList, gbl, gbc, 0, 1, 1, 6);
        gbc.insets = new Insets(10, 40, 10, 40);
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        layout(buttonPanel, gbl, gbc, 0, 7, 1, 1);
    }

    /**
     * Empties the table so the next round of addAttrName calls starts from an empty list.
     */
    public void clearAll() {
        attrList.removeAll();
    }	// call before addAttrName is called

    /**
     * Sorts on column 0 after every added row, so the list stays in name order at all times;
     * filling n names performs n sorts.
     */
    public void addAttrName(String name) {
        String[] row = new String[1];
        row[0] = name;
        attrList.addRow(row);
        attrList.sort(0);
    }

    public void actionPerformed(ActionEvent evt) {
        // The parent must be an Attributes panel, or this cast throws ClassCastException.
        Attributes att = (Attributes) getParent();
        if (evt.getSource() == bOk) {
            int ind = attrList.getSelectedIndex();
            String attrName = attrList.getItem(ind, 0);
            // A null item is treated as no selection, and the alert card is shown instead of the
            // detail page.
            if (attrName != null) {
                att.fillEditPage2(attrName);
                // The stack is now front, selection, detail; this is why the detail page pops
                // twice after an Add.
                att.push(AttributesEdit2.IDText);
            } else {
                att.setErrorText("You must select one item from the list.");
                att.push(Alert.IDText);
            }
        } else if (evt.getSource() == bCancel) {
            // Cancel returns to the card below, which is the front page when this page was opened
            // from Add.
            att.pop();
        }
    }

    /**
     * Same grid helper as in Attributes, but it adds the component to this panel.
     */
    private void layout(
            Component me,
            GridBagLayout target,
            GridBagConstraints c,
            int x,
            int y,
            int wdt,
            int hgt) {
        c.gridx = x;
        c.gridy = y;
        c.gridwidth = wdt;
        c.gridheight = hgt;
        target.setConstraints(me, c);
        add(me);
    }
}
