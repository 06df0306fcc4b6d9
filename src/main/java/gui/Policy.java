package gui;

import error.ErrorCode;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Stack;

import pair.Module;
import pair.PolicyPair;
import pair.PolicyPeer;

/**  Component to manage the policies, both authorization and accounting. 
Authorization and accounting policies having the same name
should be enabled simultaneously, and users should be aware of this. 
*/
public class Policy extends Panel implements ActionListener, Popable, Editable {
	/**	panel for buttons
	*/
	private Panel bBar;
	/** the listing of the policy names.
	*/
	private List listing;
	/**	the button for adding a new policy (i.e. editPage is used with an entry
	that was previously nonexistent)
	*/
	private Button bAdd;
	/**	the button for editing an existing policy.
	*/
	private Button bEdit;
	/**	the button for deleting the selected policies.
	*/
	private Button bDelete;
	/** front page with the policy listing.
	*/
	Panel frontPage;
	String frontPageText = "frontPage";
	/**	the edit page.
	*/
	PolicyEdit editPage;
	/**	the error page.
	*/
	Alert errorPage;
	/**	current edit row.
	*/
	int currentEditRow = -1;
	/**	the stack of displayed pages.
	*/
	Stack/*of String*/ pageStack;

	private PolicyPeer peer;
	private RootPanel myRoot;

	public Policy(RootPanel root) {
		myRoot = root;

		peer = new PolicyPeer();

		this.setLayout(new CardLayout());

		bAdd = new Button("Add...");
		bAdd.addActionListener(this);
		bEdit = new Button("Edit...");
		bEdit.addActionListener(this);
		bDelete = new Button("Delete");
		bDelete.addActionListener(this);

		// Four rows for three buttons with a 5 pixel gap, so each button gets a quarter of the
		// height.
		Panel bBar = new Panel(new GridLayout(4,1,0,5));
		bBar.add(bAdd);
		bBar.add(bEdit);
		bBar.add(bDelete);

		listing = new List();
		listing.setBackground(Color.white);
		showPolicy();
		
		{
			frontPage = new Panel();

			GridBagLayout g = new GridBagLayout();
			GridBagConstraints gc = new GridBagConstraints();

			frontPage.setLayout(g);
			gc.insets = new Insets(40,40,40,10);
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			// The listing fills columns 0 to 2 and rows 0 to 2; the button bar goes to column 3,
			// row 0, at its right.
			layout(listing,g,gc,0,0,3,3);
			gc.insets = new Insets(40,10,10,40);
			gc.fill = GridBagConstraints.NONE;
			gc.anchor = GridBagConstraints.NORTH;
			gc.weightx = 0.0;
			gc.weighty = 0.0;
			layout(bBar,g,gc,3,0,1,1);
			
			this.add(frontPage, frontPageText);
		}
		
		editPage = new PolicyEdit(peer);
		this.add(editPage, editPage.IDText);

		errorPage = new Alert();
		this.add(errorPage, errorPage.IDText);

		pageStack = new Stack();
		push(frontPageText);

	}
	public void push(String page) {
		pageStack.push(page);
		display(this);
	}
	public void pop() {
		if (pageStack.empty()) {
			return;
		}

		String currentPage = (String) (pageStack.peek());
		if (currentPage.equals(editPage.IDText)) {
			currentEditRow = -1;
		}

		pageStack.pop();
		display(this);
	}
	public void display(Panel p) {
		if (pageStack.empty()) {
			return;
		}

		String page = (String) (pageStack.peek());
		if (page.equals(frontPageText)) {
			GlobalEventDisable.actionFlag = false;
		}
		else
			GlobalEventDisable.actionFlag = true;

		CardLayout cl = (CardLayout) (p.getLayout());
		cl.show(p,page);
	}

	/**	fill the listing with the names of all policies.
	*/
	private void  showPolicy() {
		listing.removeAll();
		PolicyPair[] policies = peer.getPolicies();
		for (int i=0; i<policies.length; i++) {
			listing.add(policies[i].getName());
		}
	}//showPolicy
	
	/**
	 * Null modules are skipped. The auth and acct fills both set the same name.
	 */
	private void fillEditPageAuth(String rule) {
		
		editPage.nameText.setText(rule);

		Module[] modules = peer.getModuleAuth(rule);
		for (int i=0; i<modules.length; i++)
			if (modules[i] != null)
				editPage.addOneModuleAuth(modules[i]);
		
	}

	/**	Not implemented; always returns 0.*/
	public int add(String[] record) {
		return 0;
	}
	/**	Not implemented; always returns 0.*/
	public int set(String[] record) {
		return 0;
	}

	private void fillEditPageAcct(String rule) {
		editPage.nameText.setText(rule);

		Module[] modules = peer.getModuleAcct(rule);
		for (int i=0; i<modules.length; i++) {
			if (modules[i] != null)
				editPage.addOneModuleAcct(modules[i]);
		}
	}//fillEditPageAcct

	/** Internal method for the whole back-end interface.
	returns zero for success or one of the error codes of this class if error.
	*/
	public int add(Object pairObj) {
		PolicyPair newPair = (PolicyPair) pairObj; 
		int status = peer.add(newPair);
		if( status == 0) {
			listing.add(newPair.getName());
			myRoot.redisplay();
			return 0;
		}
		else {
			return status;
		}
	}
	/** Internal method for the whole back-end interface.
	returns zero for success or one of the error codes of this class if error.
	*/
	public int set(Object pairObj) {
		PolicyPair newPair = (PolicyPair) pairObj;
		int status = peer.set(newPair);
		if (status == 0) {
			// listing stays the same.
			myRoot.redisplay();
			return 0;
		}
		else {
			return status;
		}
	}

	/** show the error page with a message for the given error code.
	*/
	public void processError(int error) {
		if (error == 0) {
			return;
		}

		if (error == ErrorCode.SERVERERROR) {
			String message = peer.getLastError();
			if (message != null)
				errorPage.setText(message);
			else
				errorPage.setText("Server Error.");
		}
		else if (error == ErrorCode.PolicyEdit_NAMEEXISTS) {
			errorPage.setText("Policy name exists.");
		}
		else if (error == ErrorCode.PolicyEdit_NONEXIST) {
			errorPage.setText("Policy name does not exist.");
		}
		else if (error == ErrorCode.PolicyEdit_OTHER) {
			errorPage.setText("Server Error.");
		}

		push(errorPage.IDText);
	}//processError

	/**
	 * Every nonzero peer result is reported as 115. The listing drops the entry by name.
	 */
	private int deletePolicy(String name) {
		if (peer.deletePolicy(name) == 0) {
			listing.remove(name);
			myRoot.redisplay();
			return 0;
		}
		return ErrorCode.PolicyEdit_SERVER;
	}
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == bAdd) {
			editPage.clearAll();
			editPage.setIsAdding(true);
			push(editPage.IDText);
		}
		else if (e.getSource() == bEdit) {
			int row = listing.getSelectedIndex();
			if (row < 0 ) {
				errorPage.setText("You must select exactly one entry.");
				this.push(errorPage.IDText);
				return;
			}
			currentEditRow = row;
			String entry = listing.getSelectedItem();
			// Cleared first because the fill methods only add modules, which would otherwise pile
			// up from a previous edit.
			editPage.clearAll();
			fillEditPageAuth(entry);
			fillEditPageAcct(entry);
			editPage.setIsAdding(false);
			push(editPage.IDText);
		}
		else if (e.getSource() == bDelete) {
			// Names are taken before any deletion, so removals do not shift them. Each failure
			// pushes another error page.
			String[] entry = listing.getSelectedItems();			
			for ( int i=entry.length-1; i>=0; i--) {
				if (deletePolicy(entry[i]) == ErrorCode.PolicyEdit_SERVER) {
					errorPage.setText("Server Error.");
					this.push(errorPage.IDText);
				}
			}
		}
	}
	/**	default internal method used for GridBagLayout.
	*/
	private void layout(Component c,GridBagLayout g, GridBagConstraints gc,
			int x, int y, int w, int h) { 
		gc.gridx = x;
		gc.gridy = y;
		gc.gridwidth = w;
		gc.gridheight = h;
		// setConstraints stores its own copy, so later changes to gc do not move this component.
		g.setConstraints(c, gc);
		frontPage.add(c);
	}

}//class
