package gui;

import error.ErrorCode;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Stack;

import pair.ClientPair;
import pair.NASClientsPeer;

/**	hybrid class of NAS clients table panel and radius client edit page
using the NAS clients peer to get the data from the module and keep them
in an internal pair array.
<p>
The working copy of the data is stored in both the TablePanel and the pair array.
*/
public class NASClientsPanel extends Panel implements ActionListener, Popable, Editable {
	private Panel tField;
	/**	panel for buttons
	*/
	private Panel bBar;
	/** the table listing the clients of this page.
	*/
	private TablePanel listing;
	/**	the button for adding a new RADIUS client (i.e. editPage is used with a row
	that was previously nonexistent)
	*/
	private Button bAdd;
	/**	the button for editing an existing RADIUS client.
	*/
	private Button bEdit;
	/**	the button for deleting the selected clients.
	*/
	private Button bDelete;
	/** front page with the client listing.
	*/
	Panel frontPage;
	String frontPageText = "frontPage";
	/**	the edit page.
	*/
	NASClientEdit editPage;
	/**	the error page.
	*/
	Alert errorPage;
	/**	current edit row.
	*/
	int currentEditRow = -1;
	/**	the stack of displayed pages.
	*/
	Stack/*of String*/ pageStack;
	private NASClientsPeer peer;
	/** client pairs fetched from the peer.
	*/
	private ClientPair[] clients;

	/**
	 * Order matters here: the peer's clients are read before the rows are built, the edit page
	 * exists before fillPSChoices fills its choices, and the first push comes only after every
	 * card is added.
	 */
	public NASClientsPanel() {
		peer = new NASClientsPeer();
		clients = peer.getClients();

		this.setLayout(new CardLayout());
		{
			//creating buttons....
			GridLayout buttonLayout = new GridLayout();
			buttonLayout.setHgap(20); 
			bBar = new Panel(buttonLayout);
			bAdd = new Button("Add...");
			bAdd.addActionListener(this);
			bEdit = new Button("Edit...");
			bEdit.addActionListener(this);
			bDelete = new Button("Delete");
			bDelete.addActionListener(this);
			bBar.add(bAdd);
			bBar.add(bEdit);
			bBar.add(bDelete);
		}

		// One entry per table column, matching the three headings below.
		int[] widths = new int[3];
		widths[0] = 3;
		widths[1] = 2;
		widths[2] = 1;

		listing = new TablePanel(widths);
		// The secret column is hidden but its cells stay in the row data, because setEditPage
		// reads them back with getItem(row,2).
		listing.setHiddenCol(2);

		String head[] = new String[3];
		head[0] = "Friendly Name";
		head[1] = "Address";
		head[2] = "Secret";
		listing.addHeading(head);

		// Null fields become "" so every row holds three non-null cells.
		for (int i=0; i<clients.length; i++) {
			String[] row = new String[3];
			String name, address, secret;
			name = clients[i].getName();
			address = clients[i].getIP();
			secret = clients[i].getAuthSecret();
			if (name == null)
				row[0] = "";
			else {
				row[0] = name;
			}
			if (address == null)
				row[1] = "";
			else
				row[1] = address;
			if (secret == null)
				row[2] = "";
			else
				row[2] = secret;
			listing.addRow(row);
		}
		
		{
			frontPage = new Panel();

			GridBagLayout g = new GridBagLayout();
			GridBagConstraints gc = new GridBagConstraints();

			frontPage.setLayout(g);
			gc.insets = new Insets(50,80,20,80);
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			// Width REMAINDER makes the listing end its row, so the button bar added next lands on
			// the row below.
			layout(listing,g,gc,0,0,GridBagConstraints.REMAINDER,5);
			gc.insets = new Insets(0,0,0,0);
			gc.fill = GridBagConstraints.NONE;
			gc.anchor = GridBagConstraints.CENTER;
			gc.weightx = 0.0;
			gc.weighty = 0.2;
			// RELATIVE places the bar right after the previous component, which ends its row, so
			// the bar goes underneath.
			gc.gridx = GridBagConstraints.RELATIVE; 
			gc.gridy = GridBagConstraints.RELATIVE;
			frontPage.add(bBar, gc);
			this.add(frontPage, frontPageText);
		}

		editPage = new NASClientEdit();
		fillPSChoices();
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
	/**
	 * Leaving the edit page resets currentEditRow to -1. Popping the last page empties the stack,
	 * and display then keeps the current card.
	 */
	public void pop() {
		if (pageStack.empty())
			return;
		String p = (String)(pageStack.peek());
		if (p.equals(editPage.IDText))
			currentEditRow = -1;
		pageStack.pop();
		display(this);
	}
	/**
	 * p must use a CardLayout. Actions are enabled only while the front page is on top; any other
	 * page sets actionFlag to true.
	 */
	public void display(Panel p) {
		if (pageStack.empty())
			return;
		String page= (String)(pageStack.peek());
		if (page.equals(frontPageText))
			GlobalEventDisable.actionFlag = false;
		else
			GlobalEventDisable.actionFlag = true;
		CardLayout cl = (CardLayout)(p.getLayout());
		cl.show(p,page);
	}

	/**
	 * Only the peer is refreshed; the table changes only on redisplay.
	 */
	public void refresh() {
		peer.refresh();
	}
	/**
	 * Replaces clients as well as the rows, so getPolicy and getStorage search the same data the
	 * table shows.
	 */
	public void redisplay() {
		listing.removeAll();
		clients = peer.getClients();
		for (int i=0; i<clients.length; i++) {
			String[] row = new String[3];
			String name, address, secret;
			name = clients[i].getName();
			address = clients[i].getIP();
			secret = clients[i].getAuthSecret();
			if (name == null)
				row[0] = "";
			else {
				row[0] = name;
			}
			if (address == null)
				row[1] = "";
			else
				row[1] = address;
			if (secret == null)
				row[2] = "";
			else
				row[2] = secret;
			listing.addRow(row);
		}
	}
	/** Internal method for the whole back-end interface.
	returns zero for success or one of the error codes of this class if error.
	*/
	public int add(Object pairObj) {
		ClientPair newClient = (ClientPair) pairObj;
		int status = peer.add(newClient);
		redisplay();
		return status;
	}
	/** Internal method for the whole back-end interface.
	returns zero for success or one of the error codes of this class if error.
	*/
	public int set(Object pairObj) {
		int status = peer.set((ClientPair) pairObj);
		redisplay();
		return status;
	}
	/**	delete a client by name.
	*/
	public int removeByName(String name) {
		// Clients are removed by friendly name only, so a pair holding just the name is enough.
		ClientPair toDelete = new ClientPair(name);
		int status = peer.remove(toDelete);
		redisplay();
		return status;
	}
	/**
	 * Code 0 does nothing. 1 shows the peer's last error, and any code other than 10 or 20 shows
	 * "Server Error.". Every nonzero code pushes the error page.
	 */
	public void processError(int error) {
		if (error == 0) {
			return;
		}
		if (error == ErrorCode.SERVERERROR) {
			String message = peer.getLastError();
			errorPage.setText(message);
		}
		else if (error == ErrorCode.NASClientEdit_NAMEEXISTS) {
			errorPage.setText("The name already exists.");
		}
		else if (error == ErrorCode.NASClientEdit_FIELDEMPTY) {
			errorPage.setText(" Fields cannot be empty.");
		}
		else {
			errorPage.setText("Server Error.");
		}
		push(errorPage.IDText);
	}

	/**
	 * "NONE" is always the first entry, so each choice has at least one item. Null names are
	 * skipped. Rerun before each edit so both lists follow the peer.
	 */
	private void fillPSChoices() {
		editPage.storageChoice.removeAll();
		editPage.storageChoice.add("NONE");
		Enumeration storages = peer.enumStorage();
		while (storages.hasMoreElements()) {
			String name = (String)storages.nextElement();
			if (name != null) {
				editPage.storageChoice.add(name);
			}
		}
		editPage.policyChoice.removeAll();
		editPage.policyChoice.add("NONE");
		Enumeration policies = peer.enumPolicy();
		while (policies.hasMoreElements()) {
			String name = (String)policies.nextElement();
			if (name != null) {
				editPage.policyChoice.add(name);
			}
		}
	}
	/**	set the editPage (for editing) to prepare everything in this panel.
	*/
	private void setEditPage() {
		fillPSChoices();

		// The caller has already rejected a negative index. Storage and policy are looked up by
		// friendly name in clients.
		int row = listing.getSelectedIndex();
		String client = listing.getItem(row,0);
		editPage.setFriendlyName(client);
		editPage.setIPAddr(listing.getItem(row,1));
		editPage.setAuthSecret(listing.getItem(row,2));
		editPage.storageChoice.select(getStorage(client));
		editPage.policyChoice.select(getPolicy(client));
	}
	/**	get the name of the policy by giving the friendly name of the relevant client.
	*/
	private String getPolicy(String name) {
		return ClientPair.findByName(clients,name).getPolicy();
	}
	private String getStorage(String name) {
		return ClientPair.findByName(clients,name).getStorage();
	}

	/**	for button events.
	*/
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		// Adding leaves currentEditRow at -1, since no existing row is edited.
		if (src == bAdd) { 
			editPage.setFriendlyName("");
			editPage.clearAllFields();
			editPage.setIsAdding(true);
			push(editPage.IDText);
		}

		else if (src == this.bEdit) {
			int row = listing.getSelectedIndex();
			if (row < 0) {
				errorPage.setText("You must select exactly one entry.");
				this.push(errorPage.IDText);
				return;
			}
			setEditPage();
			editPage.setIsAdding(false);
			currentEditRow = row;
			push(editPage.IDText);
		}

		else if (src == this.bDelete) {
			int[] list = listing.getSelectedIndexes();
			int status;
			// Going from the last selected index down keeps the lower indexes on their rows while
			// each removal rebuilds the table. Each failure pushes its own error page.
			for ( int i=list.length-1; i>=0; i--) {
				status = removeByName(listing.getItem(list[i],0));
				if (status != 0)
					processError(status);
			}
		}

	}
	/**	default internal method used for GridBagLayout.
	*/
	private void layout(Component c,GridBagLayout g, GridBagConstraints gc,
			int x, int y, int w, int h) { 
		// gc is shared and changed in place, so later settings start from these values.
		gc.gridx = x;
		gc.gridy = y;
		gc.gridwidth = w;
		gc.gridheight = h;
		frontPage.add(c,gc);
	}
}
