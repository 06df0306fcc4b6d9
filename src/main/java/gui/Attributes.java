/*
 * Attributes shows a two-column Name/Value table with Add, Edit and Delete buttons, and it hosts
 * its editing pages as cards of its own CardLayout. A stack of card names decides which card is
 * visible: push and pop change the stack, and display shows the card named on top. Add fills the
 * selection page with names from the dictionary peer. Choosing a name there fills the detail page,
 * whose OK calls back into add or set through Editable and returns through Popable. Edit fills the
 * detail page straight from the selected row and records that row in currentEditRow, which set
 * later writes into.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Stack;

import pair.AttrDictPair;
import pair.AttrDictPeer;
import pair.AttributePair;

/**
 * Implements Popable and Editable so that the child pages, which reach this panel through
 * getParent, can step back through the cards and write rows into the table.
 */
public class Attributes extends Panel implements ActionListener, Popable, Editable {

    /**
     * Represents a panel for display a list of attribute names and values, and
     * buttons for edit them.
     *
     * Pages: AttributesEdit AttributesEdit2
     *
     */
    private Panel bBar;
    /**
     * Table whose rows are the attribute list; column 0 holds the name and column 1 the value.
     */
    private TablePanel listing;
    private Button bAdd;
    private Button bEdit;
    private Button bDelete;
    Panel frontPage;
    String frontPageText = "frontPage";
    AttributesEdit editPage;
    AttributesEdit2 editPage2;
    Alert errorPage;
    /**
     * Index of the table row the detail page is changing, or -1 for none. set writes into this
     * row, so it must be assigned before the detail page opens in editing mode; pop resets it when
     * the selection page leaves the stack.
     */
    int currentEditRow = -1;
    /**
     * Holds card names. The top name is the visible card, and the front page pushed by the
     * constructor stays at the bottom.
     */
    Stack pageStack;          // the pages
    private AttrDictPeer peer = new AttrDictPeer();

    public Attributes() {
        setLayout(new CardLayout());

        bBar = new Panel();
        bBar.setLayout(new BorderLayout());

        bAdd = new Button("Add...");
        bAdd.addActionListener(this);
        bEdit = new Button("Edit...");
        bEdit.addActionListener(this);
        bDelete = new Button("Delete");
        bDelete.addActionListener(this);
        bBar.add("North", bAdd);
        bBar.add("Center", bEdit);
        bBar.add("South", bDelete);

        int[] widths = {1, 1};
        listing = new TablePanel(widths);
        String[] headings = {"Name", "Value"};
        listing.addHeading(headings);

        frontPage = new Panel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        frontPage.setLayout(gbl);
        gbc.insets = new Insets(10, 10, 10, 5);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        // The table spans grid columns 0-3 and rows 0-3 and, with weights of 1.0, takes all extra
        // space; the button bar goes in column 4 with zero weight, so it keeps its natural size
        // and is anchored to the top.
        layout(listing, gbl, gbc, 0, 0, 4, 4);
        gbc.insets = new Insets(10, 5, 10, 10);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        layout(bBar, gbl, gbc, 4, 0, 1, 3);

        // The names passed to add are the keys that push and CardLayout.show use, so every string
        // pushed must equal one of these card names.
        add(frontPage, frontPageText);

        /*
         * AttributesEdit
         */
        // will fill attributes when push
        editPage = new AttributesEdit();
        add(editPage, editPage.IDText);

        /*
         * AttributesEdit2
         */
        // must fill fields before push
        editPage2 = new AttributesEdit2();
        add(editPage2, editPage2.IDText);

        /*
         * Alert
         */
        // will set error text before push
        errorPage = new Alert();
        add(errorPage, errorPage.IDText);

        /*
         * Stack
         */
        pageStack = new Stack();
        // Pushing the front page makes it both the visible card and the base of the stack.
        push(frontPageText);
    }

    public void push(String page) {
        pageStack.push(page);
        display(this);
    }

    /**
     * Does nothing on an empty stack. After an Add the stack reads front, selection, detail, and
     * the detail page pops twice; the second pop removes the selection page and so clears
     * currentEditRow.
     */
    public void pop() {
        if (pageStack.empty()) {
            return;
        }
        String back = (String) pageStack.peek();
        // leaving the attribute selection page clears the row being edited.
        if (back.equals(editPage.IDText)) {
            currentEditRow = -1;
        }
        pageStack.pop();
        display(this);
    }

    /**
     * parentPanel must use a CardLayout that contains the named cards, or the cast fails; this
     * class always passes itself.
     */
    public void display(Panel parentPanel) {
        if (pageStack.empty()) {
            return;
        }

        String back = (String) pageStack.peek();
        // The shared edit flag is false only while the front page is on top and true while any
        // editing or alert page shows.
        if (back.equals(frontPageText)) {
            GlobalEventDisable.actionFlag_GrpUsrEdit = false;
        } else {
            GlobalEventDisable.actionFlag_GrpUsrEdit = true;
        }
        ((CardLayout) (parentPanel.getLayout())).show(parentPanel, back);
    }

    /*
     * Get a set of Attributes
     */
    public AttributePair[] getAttr() {
        // Builds one AttributePair per table row in row order, taking column 0 as the name and
        // column 1 as the value; an empty table gives an empty array.
        int n = listing.getRowsCount();
        AttributePair[] aps = new AttributePair[n];
        for (int i = 0; i < aps.length; i++) {
            aps[i] = new AttributePair(listing.getItem(i, 0));
            aps[i].setValue(listing.getItem(i, 1));
        }
        return aps;
    } // gets a set of Attributes

    public void clearAll() {
        listing.removeAll();
    }

    public void addAttrRow(AttributePair ap) {
        String[] row = new String[2];
        row[0] = ap.getName();
        row[1] = ap.getValue();
        listing.addRow(row);
    }

    /*
     * Fill the selection page with the attribute names from AttrDictPeer
     */
    public void fillEditPage() {
        // The selection page is cleared before it is refilled, so names never pile up across
        // repeated Adds.
        String[] attrNames = peer.getAttrNames();
        editPage.clearAll();
        for (int i = 0; i < attrNames.length; i++) {
            editPage.addAttrName(attrNames[i]);
        }
    }

    public void fillEditPage2(String attrName) {
        // The detail page is cleared first. setHasValue then switches the value field to a choice
        // list before fillValueChoice adds the allowed values, or it leaves the free text field
        // showing when the attribute has no value list.
        AttrDictPair dp = peer.getAttrByName(attrName);
        editPage2.clearAll();
        editPage2.setName(dp.getName());
        editPage2.setID(dp.getAttrID());
        editPage2.setType(dp.getType());
        if (peer.hasValue(attrName)) {
            editPage2.setHasValue(true);
            editPage2.fillValueChoice(peer.getAttrValues(attrName));
        } else {
            editPage2.setHasValue(false);
        }
    }

    public void setErrorText(String message) {
        errorPage.setText(message);
    }

    /** Interface Editable.
     *  Echo newRow to the out.peer `listing' by calling listing.addRow(newRow).
     */
    public int add(Object newRowObj) {
        // Copies only the first two entries into a fresh row. newRow must hold at least two
        // strings, or the copy throws ArrayIndexOutOfBoundsException. The result is always 0.
        String[] newRow = (String[]) newRowObj;
        String[] row = new String[2];
        for (int i = 0; i < row.length; i++) {
            row[i] = newRow[i];
        }
        listing.addRow(row);
        return 0;
    }

    /** Interface Editable.
     * Do a replacement action in out.peer `listing':
     * set all columns of the row being edited with the values of newRow.
     */
    public int set(Object newRowObj) {
        // Writes newRow[i] into each column of currentEditRow, so newRow needs at least as many
        // entries as the table has columns (two here). The result is always 0.
        String[] newRow = (String[]) newRowObj;
        for (int i = 0; i < listing.getColsCount(); i++) {
            listing.setCell(newRow[i], currentEditRow, i);
        }
        return 0;
    }

    /** Interface Editable.
     */
    public void processError(int errorID) {
        // no need to process multiple-state error in this class.
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == bAdd) {
            fillEditPage();
            // Marks the detail page as adding, so its OK calls add instead of set and pops back
            // past the selection page.
            editPage2.setIsAdding(true);        // mark `Adding' operation.
            push(editPage.IDText);
        } else if (evt.getSource() == bEdit) {
            int selectedIndex = listing.getSelectedIndex();
            // With no row selected, the alert card is pushed instead of the detail page.
            if (selectedIndex < 0) {
                errorPage.setText("You must select exactly one entry.");
                push(errorPage.IDText);
                return;
            }
            fillEditPage2(listing.getItem(selectedIndex, 0)); // feed name
            editPage2.setIsAdding(false);
            editPage2.setValue(listing.getItem(selectedIndex, 1));
            // Remembers the row so that set, called from the detail page's OK, overwrites this
            // row.
            currentEditRow = selectedIndex;

            push(editPage2.IDText);
        } else if (evt.getSource() == bDelete) {
            int selectedInds[] = listing.getSelectedIndexes();
            // Rows are removed from the last selected index backward, so that if the indexes come
            // in ascending order each removal leaves the earlier ones in place. For example, with
            // {1, 3} row 3 goes first; removing row 1 first would shift old row 3 to index 2.
            for (int i = selectedInds.length - 1; i >= 0; i--) {
                listing.removeRow(selectedInds[i]);
            }
        }
    }

    /**
     * Sets grid position and span on the shared constraints object and adds the component to
     * frontPage, not to this panel. Fields set by earlier calls (insets, fill, weights) carry over
     * to later ones.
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
        frontPage.add(me);
    }
}
