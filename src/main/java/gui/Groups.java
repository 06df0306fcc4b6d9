/*
 * Manages groups and their users through the GrpUsrPeer taken from the parent LocalUsersPanel,
 * laid out as a CardLayout panel. The front page holds the group list, the filter row and the user
 * table, and a group edit page, a user edit page and an alert page sit beside it as cards. A stack
 * of card names decides which card is shown, and display sets GlobalEventDisable.actionFlag to
 * false only while the front page is on top. After each peer call the handlers rebuild the group
 * list, reselect the previous group by name and refill the user table using the stored filter and
 * search strings.
 */
package gui;

import error.ErrorCode;
import error.NameNonExistException;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Stack;

import pair.AttributePair;
import pair.GroupPair;
import pair.GrpUsrPeer;
import pair.UserPair;

public class Groups extends Panel
	implements 	ActionListener, ItemListener, Popable, Editable {
	private Label groupName;
	private List  groupNameList;
	private Panel pGrp;

	private TablePanel userNameList;
	private Panel pUsr;

	private Button bGNAdd, bGNEdit, bGNDelete;
	private Panel  bBarGroups;

	private Label filter;
	private TextField filterText;
	private Choice filterChoice;
	private Button bSelect;

	private Label curFil, curFilText;

	private Button bAdd, bEdit, bDelete;
	private Panel  bBarUsers;

	/**
	 * Holds the list index of the group open in the edit page, or -1. It is set by the Edit...
	 * handler and reset by pop when the group edit card leaves the stack.
	 */
	private int currentGroupEditRow = -1;
	private int currentUserEditRow = -1;

	Panel frontPage;
	String frontPageText = "frontPage";
	
	GroupEdit gEditPage;

	UserEdit uEditPage;

	Alert errorPage;

	/**
	 * A raw Stack of card names whose top entry is the card shown. Only Strings are pushed.
	 */
	private Stack pageStack;

	private GrpUsrPeer peer;
	private Panel myParent;

	/**
	 * Holds the attribute name passed to the peer's filter, "name" or "last-name" as mapped by
	 * getFilterChoice. It keeps its value across group changes.
	 */
	private String lastFilterString = "name";
	/**
	 * While this is null, showFilteredUsersInGroup shows nothing, so a newly selected group lists
	 * no users until Select is pressed.
	 */
	private String lastSearchString = null;
	/* group names never match null.  once group has been selected, search will restart */
	private String lastSelectedGroup = null;


	public Groups(Panel myParent) {
		super();

		this.myParent = myParent;
		// The parent must be a LocalUsersPanel or this cast throws ClassCastException. The peer
		// must be set before showGroups runs below.
		peer = ((LocalUsersPanel)(this.myParent)).getGUPeer();
		
		groupName = new Label("Group Names:");
		groupNameList = new List();
		groupNameList.setBackground(Color.white);
		groupNameList.addItemListener(this);
		showGroups();
		
		pGrp = new Panel();
		pGrp.setLayout(new BorderLayout());
		pGrp.add("North",  groupName);
		pGrp.add("Center", groupNameList);

		bGNAdd = new Button("Add...");
		bGNAdd.addActionListener(this);
		bGNEdit = new Button("Edit...");
		bGNEdit.addActionListener(this);
		bGNDelete = new Button("Delete");
		bGNDelete.addActionListener(this);
		bBarGroups = new Panel();
		bBarGroups.setLayout(new BorderLayout());
		bBarGroups.add("North", bGNAdd);
		bBarGroups.add("Center", bGNEdit);
		bBarGroups.add("South", bGNDelete);

		// One layout and one constraints object serve both filterPanel and frontPage.
		// GridBagLayout keeps a copy of the constraints for each component, so sharing works, but
		// each field set here carries over to every later layout call until it is changed again.
		GridBagLayout  gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		
		filter = new Label("Filter:");
		filterText = new TextField("",30);

		curFil = new Label("Current Filter:");
		curFilText = new Label("NONE (Name)");

		filterChoice = new Choice();
		filterChoice.add("Name");
		filterChoice.add("Last Name");

		bSelect = new Button("Select");
		bSelect.addActionListener(this);

		Panel filterPanel = new Panel(gbl);
		gbc.insets = new Insets(5,5,5,5);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		layout(filterPanel, filter, gbl, gbc, 0,0, 2,1);
		layout(filterPanel, filterText, gbl, gbc, 2,0, 2,1);
		layout(filterPanel, filterChoice, gbl, gbc, 4,0, 2,1);
		gbc.fill = GridBagConstraints.NONE;
		gbc.weighty = 0.0;
		gbc.weightx = 0.0;
		layout(filterPanel, bSelect, gbl, gbc, 6,0, 1,1);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		layout(filterPanel, curFil, gbl, gbc, 0,1, 2,1);
		layout(filterPanel, curFilText, gbl, gbc, 2,1, 2,1);

		// The user table is taken from the parent, so the parent can act on the same table this
		// panel fills.
		userNameList = ((LocalUsersPanel)(this.myParent)).grpUsers;

		bAdd = new Button("Add");
		bAdd.addActionListener(this);
		bEdit = new Button("Edit");
		bEdit.addActionListener(this);
		bDelete = new Button("Delete");
		bDelete.addActionListener(this);
		bBarUsers = new Panel();
		bBarUsers.setLayout(new BorderLayout());
		bBarUsers.add("North", bAdd);
		bBarUsers.add("Center", bEdit);
		bBarUsers.add("South", bDelete);
		
		frontPage = new Panel();
		frontPage.setLayout(gbl);
		gbc.insets = new Insets(30,40,20,10);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		// Grid plan: group list at columns 0-2 and rows 0-1, group buttons at column 3, filter row
		// at row 2 across four columns, user table at rows 3-5, user buttons at column 3 and rows
		// 3-4.
		layout(frontPage,pGrp, gbl, gbc, 0,0,3,2);

		gbc.insets = new Insets(30,10,20,40);
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		layout(frontPage,bBarGroups, gbl, gbc, 3,0,1,2);

		gbc.insets = new Insets(20,40,0,40);
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		layout(frontPage, filterPanel, gbl, gbc, 0,2,4,1);

		gbc.insets = new Insets(0,40,30,10);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		layout(frontPage,userNameList, gbl, gbc, 0,3,3,3);

		gbc.insets = new Insets(50,10,20,40);
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTH;
		layout(frontPage,bBarUsers, gbl, gbc, 3,3,1,2);

		// Cards are keyed by name: frontPageText for the front page and each page's IDText for the
		// others. These are the same strings that push and pop use.
		this.setLayout(new CardLayout());
		add(frontPage, frontPageText);

		gEditPage = new GroupEdit();
		add(gEditPage, gEditPage.IDText);

		uEditPage = new UserEdit();
		add(uEditPage, uEditPage.IDText);

		errorPage = new Alert();
		add(errorPage, errorPage.IDText);
		// The user edit page reports its errors on the same alert card this panel uses.
		uEditPage.setErrorPage(errorPage);

		pageStack = new Stack();
		// The first push shows the front page and clears GlobalEventDisable.actionFlag.
		push(frontPageText);
	}

    public void push(String name) {
        pageStack.push(name);
        display(this);
      }

    /**
     * Does nothing when the stack is empty. Leaving an edit card resets its row tracker. If the
     * pop empties the stack, display returns and the current card stays on screen.
     */
    public void pop() {
        String top;
        if (pageStack.empty())
          return;
        top = (String)(pageStack.peek());
        if (top.equals(gEditPage.IDText))
          currentGroupEditRow = -1;
        else if (top.equals(uEditPage.IDText))
          currentUserEditRow = -1;
        pageStack.pop();
        display(this);
    }

    /**
     * Shows the card named by the stack top. The flag is true whenever any other card, such as an
     * edit page or the alert, is on top.
     */
    public void display (Panel parent) {
        String name;
        if(pageStack.empty())
          return;
        name = (String)(pageStack.peek());
        if (name.equals(frontPageText)) {
        	GlobalEventDisable.actionFlag = false;
        }else {
        	GlobalEventDisable.actionFlag = true;
        }
        ((CardLayout)(parent.getLayout())).show(parent, name);
    }

	/**
	 * Maps the choice label to the peer's attribute name. The fallback "*" is only reached for a
	 * label other than the two added in the constructor.
	 */
	private String getFilterChoice() {
		String filterTypeName = filterChoice.getSelectedItem();
		
		if (filterTypeName.equals("Name"))
			return "name";
		else if (filterTypeName.equals("Last Name"))
			return "last-name";

		return "*";
	}

	/**
	 * Trims the text and adds a trailing wildcard. For example "  smi " becomes "smi*", and empty
	 * text becomes "*", which lets the peer match every user.
	 */
	private String getSearchString() {
		String searchText = filterText.getText().trim();
		return (searchText + "*");
	}

	/**
	 * Only updates the current-filter label; the field itself is assigned in the Select handler.
	 * For example "smi" with "Name" shows "smi (Name)", and empty text shows "ANY (Name)".
	 */
	private void setLastSearchString() {
		String filterTypeName = filterChoice.getSelectedItem();
		String selectionText = filterText.getText().trim();

		if (!(filterTypeName.equals("Name") || filterTypeName.equals("Last Name")))
			throw new IllegalArgumentException();

		if (selectionText.equals(""))
			curFilText.setText("ANY (" + filterTypeName + ")");
		else
			curFilText.setText(selectionText + " (" + filterTypeName + ")");
	}

	/**
	 * Does a linear search for the first exact match of the name and returns -1 when none is
	 * found.
	 */
	private int findIndex(List groupNameList, String groupName) {
		int i;
		int matchIndex =  -1;
		for (i=0; i<groupNameList.getItemCount();i++)
			if (groupName.equals(groupNameList.getItem(i))) {
				matchIndex = i;
				break;
			}
		return matchIndex;
	}
	
	/**
	 * Returns the peer's error code without handling it, so the caller decides whether to call
	 * processError. showGroups clears the selection, so the user branch saves the selected name
	 * first and selects it again afterwards.
	 */
	public int add(Object pair) {
		if (pair instanceof UserPair) {
			UserPair userPair = (UserPair) pair;
			int errorCode = peer.addUser(userPair);
			String currentGroup;
			currentGroup = groupNameList.getSelectedItem();
			showGroups();
			if (currentGroup != null) {
				groupNameList.select(findIndex(groupNameList,currentGroup));
				redisplayUsers();
			}
			((LocalUsersPanel)(this.getParent())).redisplay();
			return errorCode;
		}else if (pair instanceof GroupPair) {
			GroupPair groupPair = (GroupPair) pair;
			int errorCode = peer.addGroup(groupPair);
			showGroups();
			// Selects the new group by name so the user table switches to it.
			groupNameList.select(findIndex(groupNameList, groupPair.getName()));
			redisplayUsers();
			return errorCode;
		}else	throw new IllegalArgumentException();
	}

	/**
	 * After a successful user update, the list jumps to the group the user now belongs to. A group
	 * update only calls the peer and leaves the lists as they are.
	 */
	public int set(Object pair) {
		if (pair instanceof UserPair) {
			UserPair userPair = (UserPair) pair;
			int errorCode = peer.setUser(userPair);
			if (errorCode == 0) {
				String userName = userPair.getName();
				try {
					showGroups();
					String groupName = peer.findGroupOfUser(userName);
					groupNameList.select(findIndex(groupNameList, groupName));
					redisplayUsers();
				}catch (NameNonExistException e) {
					System.out.println(e);
				}
			}
			return errorCode;
		}else if (pair instanceof GroupPair) {
			int errorCode = peer.setGroup((GroupPair) pair);
			return errorCode;
		}
		throw new IllegalArgumentException();
	}
	
	/**
	 * Zero returns at once. A server error shows the peer's last message, or a generic text when
	 * that message is null. Any other nonzero code pushes the alert card with whatever text it
	 * already holds.
	 */
	public void processError(int errorCode) {
		String lastErr;
	
		if (errorCode == 0) {
			return;
		} else if (errorCode == ErrorCode.SERVERERROR) {
			lastErr = peer.getLastError();
			if (lastErr != null)
				errorPage.setText(lastErr);
			else
				errorPage.setText("Server Error.");
		} else if (errorCode == ErrorCode.GroupEdit_NAMEEXISTS) {
			errorPage.setText("Group name exists.");
		} else if (errorCode == ErrorCode.UserEdit_NAMEEXISTS) {
			errorPage.setText("User name exists.");
		} else if (errorCode == ErrorCode.GroupEdit_OTHER)
			errorPage.setText("Server Error");

		push(errorPage.IDText);
		return;
	}

	private int deleteUser(String name) {
		return peer.deleteUser(name);
	}

	private int deleteGroup(String name) {
		return peer.deleteGroup(name);
	}

	/**
	 * Rebuilds the list with "NONE" always as entry 0, followed by the peer's groups in the order
	 * returned. Removing all entries also drops the selection.
	 */
	private void showGroups() {
		GroupPair[] groups;
		GroupPair group;
		int i;

		groups = peer.getGroups();
    
		groupNameList.removeAll();
		groupNameList.add("NONE");
		for (i=0; i<groups.length ;i++) {
			group = groups[i];
			groupNameList.add(group.getName());
		}
	}

	/**
	 * Rows are appended, so the caller clears the page first. If the name is unknown, the name is
	 * printed and the page stays partly filled.
	 */
	private void fillGEditPage(String name) {
		GroupPair group;
		AttributePair[] checkAttrPairs;
		AttributePair[] replyAttrPairs;
		int i;

		try {
			gEditPage.groupText.setText(name);
			group = peer.getGroup(name);
			gEditPage.disable.setState(group.getDisabled());
			checkAttrPairs = group.getCheckAttr();
			for (i=0; i<checkAttrPairs.length; i++)
				gEditPage.addCheckAttrRow(checkAttrPairs[i]);
			replyAttrPairs = group.getReplyAttr();
			for (i=0; i<replyAttrPairs.length; i++)
				gEditPage.addReplyAttrRow(replyAttrPairs[i]);
		}catch (NameNonExistException e) {
			System.out.println(name);
		}
	}
	
	/**
	 * Adds "NONE" first so it matches entry 0 of the group list. Choices are appended, so the page
	 * must be cleared beforehand.
	 */
	private void fillGroupChoices() {
		uEditPage.addGroupChoice("NONE");
		GroupPair[] groups = peer.getGroups();
		
		for (int i = 0; i < groups.length; i++) {
			uEditPage.addGroupChoice(groups[i].getName());
		}
	}

	/**
	 * If findGroupOfUser throws, the disabled flag and attribute rows are never loaded, while the
	 * name, real name, password and group choices are already set.
	 */
	private void fillUEditPage(String name) {
		UserPair user;
		try {
			uEditPage.userText.setText(name);
			uEditPage.rnText.setText(peer.getRealName(name));
			uEditPage.pwText.setText(peer.getPassword(name));
			fillGroupChoices();
			uEditPage.selectGroup(peer.findGroupOfUser(name));
			user = peer.getUser(name);
			uEditPage.setDisable(user.getDisabled());

			AttributePair[] checkAttrPairs = user.getCheckAttr();	
			for (int i=0; i<checkAttrPairs.length; i++)
				uEditPage.addCheckAttrRow(checkAttrPairs[i]);
			AttributePair[] replyAttrPairs = user.getReplyAttr();
			for (int i=0; i<replyAttrPairs.length; i++)
				uEditPage.addReplyAttrRow(replyAttrPairs[i]);
		}catch (NameNonExistException e) {
			System.out.println(e);
		}
	}
	
	/**
	 * Each table row has two columns: column 0 is the user name, which the Edit and Delete
	 * handlers read back, and column 1 is the real name.
	 */
	private void showUsersInGroup(String groupSelectedItem) {
		UserPair[] users;
		UserPair user;
		int i;

		userNameList.removeAll();
		if (groupSelectedItem == null)
			return;

		users = peer.getUsersInGroup(groupSelectedItem);
    
		for (i=0; i<users.length ;i++) {
			user = users[i];
			String[] row = new String[2];
			row[0] = user.getName();
			row[1] = user.getRealName();
			userNameList.addRow(row);
		}
	}

	private void showFilteredUsersInGroup(String filter, String searchValue,
		String groupSelectedItem) {
		UserPair[] users;
		UserPair user;
		int i;
		
		userNameList.removeAll();
		// A null search string is how a just-selected group shows an empty table until a filter is
		// applied.
		if (groupSelectedItem == null || searchValue == null)
			return;

		users = peer.filterUsersInGroup(filter, searchValue, groupSelectedItem);
    
		for (i=0; i<users.length ;i++) {
			user = users[i];
			String[] row = new String[2];
			row[0] = user.getName();
			row[1] = user.getRealName();
			userNameList.addRow(row);
		}
	}

	private void redisplayUsers() {
		/* refreshes the list of users in the group by pulling the current list of filtered users
		   uses lastFilterString and lastSearchString in case group hasn't changed */
		String currentGroup;
		
		currentGroup = groupNameList.getSelectedItem();
		userNameList.removeAll();
		
		// getSelectedItem returns null when nothing is selected, for example right after
		// showGroups has cleared the list.
		if (currentGroup != null)
			showFilteredUsersInGroup(lastFilterString, lastSearchString, currentGroup);
	}

	public void itemStateChanged(ItemEvent e) {
		/* clear filter and displayed usernames if group name selected changes */
		String currentGroup, filterTypeName;

		if (e.getSource() == groupNameList) {
			currentGroup = groupNameList.getSelectedItem();

			if (currentGroup != null) {
				// Only an actual change of group resets the search. lastSelectedGroup starts null,
				// so the first selection always counts as a change, and reselecting the same group
				// keeps the current filter.
				if (!currentGroup.equals(lastSelectedGroup)) {
					userNameList.removeAll();

					lastSelectedGroup = currentGroup;
					lastSearchString = null;

					/* update current filter label */
					filterTypeName = filterChoice.getSelectedItem();

					if (filterTypeName.equals("Name") || filterTypeName.equals("Last Name"))
						curFilText.setText("NONE (" + filterTypeName + ")");
					else
						throw new IllegalArgumentException();
				}

				// The "NONE" entry cannot be edited or deleted, so its buttons are disabled.
				if (currentGroup.equals("NONE")) {
					bGNEdit.setEnabled(false);
					bGNDelete.setEnabled(false);
				}else {
					bGNEdit.setEnabled(true);
					bGNDelete.setEnabled(true);
				}
			}
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == bGNAdd) {
		    gEditPage.clearAll();
		    gEditPage.setIsAdding(true);
		    push(gEditPage.IDText);
		} else if (e.getSource() == bGNEdit) {
			String groupSelectedItem = groupNameList.getSelectedItem();
			if (groupSelectedItem != null) {
				gEditPage.clearAll();
				fillGEditPage(groupSelectedItem);
				// Records the row being edited for this edit session; pop sets it back to -1.
				currentGroupEditRow = groupNameList.getSelectedIndex();
				gEditPage.setIsAdding(false);
				push(gEditPage.IDText);
			} else {
				errorPage.setText("You must select a group to edit!");
				push(errorPage.IDText);
			}
		} else if (e.getSource() == bGNDelete) {
			String groupSelectedItem;
			// With nothing selected, the click is ignored and no alert is shown.
			int delIdx = groupNameList.getSelectedIndex();
			int errorCode;
			if (delIdx < 0)
				return;
			groupSelectedItem = groupNameList.getItem(delIdx);
			errorCode = deleteGroup(groupSelectedItem);
			// Even after a failure, the list is rebuilt so it reflects what the peer now holds.
			if (errorCode != 0)
				processError(errorCode);
			showGroups();
			redisplayUsers();
		} else if (e.getSource() == bAdd) {
			uEditPage.clearAll();
			fillGroupChoices();
			uEditPage.setIsAdding(true);
			push(uEditPage.IDText);
		} else if (e.getSource() == bEdit) {
			int userSelectedIndex = userNameList.getSelectedIndex();
			if (userSelectedIndex < 0) {
				errorPage.setText("You must select exactly one entry.");
				push(errorPage.IDText);
			}else {
				currentUserEditRow = userSelectedIndex;
				uEditPage.clearAll();
				fillUEditPage(userNameList.getItem(userSelectedIndex,0));
				uEditPage.setIsAdding(false);
				String groupSelectedItem = groupNameList.getSelectedItem();
				// Replaces the group that fillUEditPage picked with the group selected in the
				// list.
				uEditPage.selectGroup(groupSelectedItem);
				push(uEditPage.IDText);
			}
		} else if (e.getSource() == bDelete) {
			String groupSelectedItem = groupNameList.getSelectedItem();

			int[] userSelectedIndices;
			userSelectedIndices = userNameList.getSelectedIndexes();
			int i;
			// Walks the selection from last to first and deletes each user separately. Each
			// failure pushes another alert card, so several failures stack several alerts.
			for (i=userSelectedIndices.length-1; i>=0; i--) {
				String name = userNameList.getItem(userSelectedIndices[i],0);
				int errorCode = deleteUser(name);
				if (errorCode != 0)
					processError(errorCode);
			}
			showGroups();
			if (groupSelectedItem != null)
				groupNameList.select(findIndex(groupNameList,groupSelectedItem));
			redisplayUsers();
			((LocalUsersPanel)(this.getParent())).redisplay();
		} else if (e.getSource() == bSelect) {
			// The filter and search stay in effect across later add, set and delete refreshes
			// until the selected group changes.
			lastFilterString = getFilterChoice();
			lastSearchString = getSearchString();
			setLastSearchString();
			redisplayUsers();
		}
	}

	/**
	 * Sets only the grid position and span on the shared constraints. Insets, fill, anchor and
	 * weights keep whatever the caller last set.
	 */
	private void layout(Container c, Component component, GridBagLayout gbl, 
		    GridBagConstraints gbc, int x, int y, int w, int h) {
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = w;
		gbc.gridheight = h;
		gbl.setConstraints(component, gbc);
		c.add(component);
	}
}
