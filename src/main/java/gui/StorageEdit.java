/*
 * Builds a card-layout panel with three pages (a front page with a name field, a module list,
 * Add/Delete and OK/Cancel buttons; a module picker; an alert page) and shows whichever card name
 * is on top of a stack. Add fills the picker with the peer's modules that are not yet listed and
 * shows it; the picker sends the chosen names back through add(Object). OK packs the trimmed name
 * and the listed modules into a StoragePair and hands it to the parent's add or set, as chosen by
 * setIsAdding. The parent must be a Storage that is also Popable and Editable, since OK and Cancel
 * cast to all three.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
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
import pair.StoragePair;
import pair.StoragePeer;

/**
 * A panel to add or edit a storage pair. It holds a front page, a page for
 * picking modules and an error page, and navigates between them with a stack.
 */

public class StorageEdit extends Panel implements ActionListener,
                                      Popable,
                                      Editable {
    Label name;
    TextField nameText;
    Label module;
    private java.awt.List listing;

    private Button bAdd, bDelete, bOK, bApply, bCancel;

    public static String IDText = "StorageEdit";
    Panel frontPage;
    String frontPageText = "frontPage";
    StorageModuleEdit editPage;
    Alert errorPage;

    /**
     * Holds card names; the top entry is the visible card, and after construction the bottom entry
     * is frontPageText.
     */
    Stack pageStack;
    private StoragePeer peer;
    /**
     * Chooses between the parent's add and set when OK is pressed, and also decides whether the
     * name field can be typed in.
     */
    private boolean isAdding;

    public StorageEdit(StoragePeer peer) {
	this.peer = peer;
	// setup the front panel
	setLayout(new CardLayout());

	// page 0
	Panel leftPanel = new Panel();
	leftPanel.setLayout(new java.awt.BorderLayout());
	bAdd = new Button("Add...");
	bAdd.addActionListener(this);
	bDelete = new Button("Delete");
	bDelete.addActionListener(this);
	leftPanel.add("North", bAdd);
	leftPanel.add("South", bDelete);

	GridLayout bsLayout = new GridLayout();
	bsLayout.setHgap(20);
	Panel bsPanel = new Panel(bsLayout);
	bOK = new Button("OK");
	bCancel = new Button("Cancel");
	bOK.addActionListener(this);
	bCancel.addActionListener(this);
	bsPanel.add(bOK);
	bsPanel.add(bCancel);

	name = new Label("Name:");
	nameText = new TextField("", 40);
	module = new java.awt.Label("Storage modules:");
	listing = new java.awt.List();
	listing.setBackground(Color.white);

	Panel p = new Panel();
	p.setLayout(new java.awt.BorderLayout());
	p.add("North", module);
	p.add("Center", listing);

	GridBagLayout gridbag;
	GridBagConstraints c;

	frontPage = new Panel();
	gridbag = new GridBagLayout();
	c = new GridBagConstraints();
	frontPage.setLayout(gridbag);

	c.insets = new Insets(40, 40, 10, 10);
	c.fill = GridBagConstraints.NONE;
	c.anchor = GridBagConstraints.WEST;
	c.weightx = 0.0;
	c.weighty = 0.0;
	// Grid plan: the name label spans columns 0-1 and the name field columns 2-3 on row 0; the
	// list panel fills columns 0-2 over rows 1-3 and alone takes extra space; the Add/Delete panel
	// sits at column 3, row 1; the OK/Cancel row spans all four columns on row 4.
	layout(name, gridbag, c, 0, 0, 2, 1);

	c.insets = new Insets(40, 10, 10, 40);
	layout(nameText, gridbag, c, 2, 0, 2, 1);

	c.insets = new Insets(10, 40, 10, 10);
	c.fill = GridBagConstraints.BOTH;
	c.anchor = GridBagConstraints.CENTER;
	c.weightx = 1.0;
	c.weighty = 1.0;
	layout(p, gridbag, c, 0, 1, 3, 3);

	c.insets = new Insets(40, 10, 10, 40);
	c.fill = GridBagConstraints.NONE;
	c.anchor = GridBagConstraints.SOUTHWEST;
	c.weightx = 0.0;
	c.weighty = 0.0;
	layout(leftPanel, gridbag, c, 3, 1, 1, 1);

	c.insets = new Insets(40, 40, 40, 40);
	c.fill = GridBagConstraints.NONE;
	c.anchor = GridBagConstraints.CENTER;
	c.weightx = 1.0;
	c.weighty = 0.0;
	layout(bsPanel, gridbag, c, 0, 4, 4, 1);

	// push looks cards up by these names, so each page must be added under the same string that is
	// later pushed.
	add(frontPage, frontPageText); // page 0

	// page 1
	editPage = new StorageModuleEdit();
	add(editPage, editPage.IDText);

	// page 2
	errorPage = new Alert();
	add(errorPage, errorPage.IDText);

	// Instantiate page stack
	pageStack = new Stack();
	push(frontPageText); // display page 0
    }

    public void push(String page) {
	pageStack.push(page);
	display(this);
    }

    public void pop() {
	// Popping the last entry empties the stack; display then returns early and the card already
	// shown stays visible.
	if(pageStack.empty())
	    return;
	pageStack.pop();
	display(this);
    }

    public void display(Panel p) {
	if(pageStack.empty())
	    return;
	String page = (String) pageStack.peek();
	// Only works on a container whose layout is a CardLayout; this panel passes itself.
	CardLayout card = (CardLayout) p.getLayout();
	card.show(p,page);
    }

    private void fillEditPage() {
	Module[] all = peer.getAllModules();
	// gather current modules in the listing
	String[] cur = listing.getItems();
	int i;
	// Each peer module is compared by name with every listed item, and only unmatched ones go to
	// the picker. Example: peer has a, b, c and the list holds b, so the picker gets a and c, in
	// the peer's order.
	for(i=0;i<all.length;i++) {
	    int match = 0;  // all[i] is not yet in the listing
	    for(int j=0;j<cur.length;j++) {
		if(all[i].getName().equals(cur[j])) {
		    match = 1;
		    break;
		}
	    }
	    if(match == 0) {
		editPage.addOneModule(all[i]);
	    }
	}
    }

    public int add(Object data) {
	// Names are appended in the order given, and 0 is always returned; the picker only offers
	// modules that are not already listed.
	String[] list = (String[]) data; // may not be null
	for(int i=0;i<list.length;i++) {
	    listing.add(list[i]);
	}
	return 0;
    }

    public int set(Object data) {
	// does nothing
	return 0;
    }

    public void processError(int err) {
	// does nothing
    }

    public void clearAll() {
	nameText.setText("");
	listing.removeAll();
    }

    public void addOneModule(Module m) {
	// called for one module of a storage pair
	listing.add(m.getName());
    }

    public void setIsAdding(boolean val) {
	// decides whether the panel is in edit mode or add mode
	isAdding = val;
	// In edit mode the name cannot be changed, so set receives the same name that was loaded.
	nameText.setEditable(isAdding);
    }

    private StoragePair packStorage() {
	// pack the name and modules into a StoragePair object
	String name = nameText.getText().trim();
	// A name of only spaces trims to empty, gives null, and makes OK show the error page instead
	// of calling the parent.
	if(name.equals(""))
	    return null;
	StoragePair storage = new StoragePair(name);
	for(int i=0;i<listing.getItemCount();i++) {
	    String s = listing.getItem(i);
	    storage.addModule(s);
	}
	return storage;
    }


    // process user actions
    public void actionPerformed(ActionEvent e) {

	if(e.getSource() == bAdd) {
	    editPage.clearAll();
	    editPage.setTitle(nameText.getText()); // this is the storage name
	    fillEditPage();  // fill editPage with the modules not yet listed
	    push(editPage.IDText);  // display editPage
	}

	else if(e.getSource() == bDelete) {
	    String[] mlist = listing.getSelectedItems();
	    // Each selected name is removed by its text, so selecting b and c in a, b, c leaves a.
	    for(int i=mlist.length-1;i>=0;i--)
		listing.remove(mlist[i]);
	}

	else if(e.getSource() == bOK) {
	    // call add or set
	    Container p = getParent();
	    StoragePair storage = packStorage();
	    if(storage != null) {
		int err;
		if(isAdding)
		    err = ((Storage) p).add(storage);
		else
		    err = ((Storage) p).set(storage);
		// A result of 0 means success and the parent leaves this panel; any other code goes to the
		// parent's processError while this panel stays shown.
		if(err == 0)
		    ((Popable) p).pop();
		else
		    ((Editable) p).processError(err);
	    }
	    else {
		errorPage.setText("Name cannot be empty.");
		// The alert is pushed on this panel's own stack, over the front page, so the typed data is
		// kept.
		push(errorPage.IDText);
	    }
	}

	else if(e.getSource() == bCancel) {
	    Container p = getParent();
	    ((Popable) p).pop();
	}

    }

    // generic routine to lay out the components
    private void layout(Component c, GridBagLayout gridbag,
	    GridBagConstraints gc, int x, int y, int w, int h) {
	// The shared constraints object is reused for every component; GridBagLayout.setConstraints
	// keeps a copy, so later changes do not affect components already placed.
	gc.gridx = x;
	gc.gridy = y;
	gc.gridwidth = w;
	gc.gridheight = h;
	gridbag.setConstraints(c,gc);
	frontPage.add(c);
    }
}
