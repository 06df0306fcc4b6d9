/*
 * Shows the storage names from a StoragePeer in a list, with Add, Edit and Delete buttons, on a
 * CardLayout front page. The edit and error pages are further cards, chosen by a page stack: push
 * shows a card and pop returns to the card beneath it. The edit page calls back through add, set
 * and processError. add and set pass a StoragePair to the peer, and on a zero result they call
 * myRoot.redisplay.
 */
package gui;

import error.ErrorCode;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Stack;

import pair.Module;
import pair.StoragePair;
import pair.StoragePeer;

public class Storage extends Panel implements ActionListener,Popable,Editable { 
    private Panel bBar;
    private List listing;
    private Button bAdd, bEdit, bDelete;

    Panel frontPage;   
    String frontPageText = "frontPage";
    StorageEdit editPage; 
    Alert errorPage; 

    /**
     * Index of the row open in the edit page, or -1 when no edit is in progress; Edit sets it and
     * pop resets it.
     */
    int currentEditRow = -1;

    Stack pageStack;

    private StoragePeer peer;

    private RootPanel myRoot;

    public Storage(RootPanel myRoot) { 
	this.myRoot = myRoot;

	peer = new StoragePeer ();
	setLayout(new CardLayout());	

	bBar = new Panel();
	bBar.setLayout(new BorderLayout());

	this.bAdd = new Button("Add...");
	bAdd.addActionListener(this);
	this.bEdit = new Button("Edit...");
	bEdit.addActionListener(this);
	this.bDelete = new Button("Delete");
	bDelete.addActionListener(this);

	bBar.add("North", bAdd);
	bBar.add("Center", bEdit);
	bBar.add("South", bDelete);

	listing = new List();
	listing.setBackground(Color.white);

	showStorage();


	frontPage = new Panel();
	GridBagLayout gbPage = new GridBagLayout();
        GridBagConstraints g = new GridBagConstraints();
	frontPage.setLayout(gbPage);


        g.insets = new Insets(40, 40, 40, 10);

	g.fill = GridBagConstraints.BOTH;
	g.weightx = 1;
	g.weighty = 1;
	layout (listing,gbPage,g,0,0,3,3);

        g.insets = new Insets(40, 10, 10, 40);
	g.fill = GridBagConstraints.NONE;
	g.anchor = GridBagConstraints.NORTH;
	g.weightx = 0;
	g.weighty = 0;
	layout (bBar,gbPage,g,3,0,1,1);

	add(frontPage, frontPageText);

	editPage = new StorageEdit (peer);
	add(editPage, editPage.IDText);

	errorPage = new Alert ();
	add(errorPage, errorPage.IDText);
	
	// The stack is built only after every card is added, so the first push can show the front page
	// card.
	pageStack = new Stack();
        push(frontPageText);
        

    } 
    
    /******************************* PAGE STACK *******/
    public void push(String page) {
	pageStack.push(page);
	display(this);
    }

    public void pop() {
	if (pageStack.empty()) return;
	String page = (String) pageStack.peek();
	// currentEditRow is cleared only when the edit card itself is removed, so dismissing an error
	// card stacked on the editor keeps the row.
	if (page.equals(editPage.IDText)) {
		currentEditRow = -1;
	}
	pageStack.pop();
	display(this);
    }
   
    
    public void display(Panel root) {
	if (pageStack.empty()) return;
	String page = (String) pageStack.peek();
	// While the front page is on top, GlobalEventDisable.actionFlag is false; any other card sets
	// it to true.
	if (page.equals(frontPageText)) {
		GlobalEventDisable.actionFlag = false;
	} else {
		GlobalEventDisable.actionFlag = true;
	}
	((CardLayout) root.getLayout()).show(root, page);
    }

   /********************** GUI FILLING AND MANIPULATION *****/

    private void showStorage () {

	listing.removeAll ();

	// The list is rebuilt from scratch in the order of the peer's array.
	StoragePair storages[] = peer.getStorages ();
	for (int i=0;i<storages.length;i++) {
		listing.add (storages[i].getName ());
	}

    }

    private void fillEditPage (String storageName) {

	editPage.nameText.setText(storageName);

	// Modules are appended to whatever the edit page already holds, so actionPerformed calls
	// clearAll first; null entries are skipped.
	Module modules[]= peer.getModule (storageName);
	for (int i=0;i<modules.length;i++) {
		if (modules[i] != null) {
			editPage.addOneModule (modules[i]);
		}
	}

    }

    /********************** DATA MANIPULATION METHODS ************/


    public int add (Object sP) {

	StoragePair storage = (StoragePair) sP;

	int error = peer.add (storage);
	// Zero means success. Only add appends the name to the list; set leaves the list unchanged.
	if (error == 0) {
		listing.add (storage.getName ());
		myRoot.redisplay ();
		return 0;
	} else {
		return error;
	}
    } 

    public int set (Object sP) {

	StoragePair storage = (StoragePair) sP;

	int error = peer.set (storage);
	if (error == 0) {
		myRoot.redisplay ();	
		return 0;
	} else {
		return error;
	}
    }
   
    public int add (String[] strings) { 

	return 0;
    } 
    public int set (String[] strings) { 

	return 0;
    }

    public void processError (int error) {

	if (error == 0) {
		return;
	}
	// For a server error, the peer's last message is used when one exists. For any other nonzero
	// code not listed here, the alert keeps its previous text but is still shown.
	if (error == ErrorCode.SERVERERROR) {
		String message = peer.getLastError ();
		if (message != null) {
			errorPage.setText (message);
		} else {
			errorPage.setText ("Server Error.");
		}
	} else if (error == ErrorCode.StorageEdit_NAMEEXISTS) {
		errorPage.setText ("Storage name exists.");		
	} else if (error == ErrorCode.StorageEdit_NONEXIST) {
		errorPage.setText ("Storage name does not exist.");		
	} else if (error == ErrorCode.StorageEdit_OTHER) {
		errorPage.setText ("Server Error.");		
	}
	push (errorPage.IDText);
    }

    private int deleteStorage (String name) {

	int result = peer.deleteStorage (name);
	// Any nonzero peer result is reported as StorageEdit_SERVER, and the name stays in the list.
	if (result == 0) {
		listing.remove (name);
		myRoot.redisplay ();	
		return 0;
	} else {
		return ErrorCode.StorageEdit_SERVER;
	}
	

    }

    /*************** CALLBACKS AND HELPER METHODS *******/

    public void actionPerformed(ActionEvent event) { 

	if (event.getSource() == bAdd) {	
		editPage.clearAll ();
		editPage.setIsAdding (true);
		push (editPage.IDText);
	} else if (event.getSource() == bEdit) {
		
		int selected = listing.getSelectedIndex ();
		// getSelectedIndex gives -1 when no row is selected, so Edit then shows the alert instead
		// of the editor.
		if (selected < 0) {
			errorPage.setText ("You must select exactly one entry.");
			push(errorPage.IDText);
		} else {		// we wouldn't allow to open this for many
			currentEditRow = selected;
 			String storageName = listing.getSelectedItem ();
			editPage.clearAll ();
			fillEditPage (storageName);
			editPage.setIsAdding (false);
			push(editPage.IDText);
		}
	} else if (event.getSource() == bDelete) {
		String[] names = listing.getSelectedItems();
		
		// Each failed deletion pushes the error card again, so three failures need three pops to
		// get back.
		for (int i=names.length-1;i>=0;i--) {
			if (deleteStorage (names[i]) == ErrorCode.StorageEdit_SERVER) {
				errorPage.setText ("Server Error.");
				push (errorPage.IDText);
			}
		}
	}

    }
    private void layout (Component c, GridBagLayout gb, GridBagConstraints g, int x, int y, int dx, int dy) {
	g.gridx = x;
        g.gridy = y;
        g.gridwidth = dx;
        g.gridheight = dy;
        gb.setConstraints(c, g);
        frontPage.add(c);
    }

}
