/*
 * Presents the user list of a local users panel and routes add, edit and delete actions on it to
 * the peer taken from the parent. The panel is a CardLayout whose cards are the front page, a
 * UserEdit page and an Alert page; pageStack holds card names and display shows the top one, so
 * push and pop are how pages change. The Select button fetches matching users through filterUsers
 * and remembers the choice and pattern, which redisplay reuses after each add, set or delete.
 * Editing fills UserEdit from the peer, and non-zero error codes from add, set or delete reach the
 * Alert page through processError.
 */
package gui;

import error.ErrorCode;
import error.NameNonExistException;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Stack;

import pair.AttributePair;
import pair.GroupPair;
import pair.GrpUsrPeer;
import pair.UserPair;

/** This class implements the Edit Users Panel based
    on CardLayout. */

public class Users extends Panel 
    implements ActionListener, Popable, Editable {
  
  
  private Label filter;
  private TextField filterText;
  private Choice filterChoice;
  private Label curFil, curFilText;

  private Panel bBar;
  private TablePanel listing;  

  private Button bAdd, bEdit, bDelete;
  private Button bSelect;
  
  Panel frontPage;
  String frontPageText = "frontPage";
  UserEdit editPage;

  Alert errorPage;

  /**
   * Index of the listing row opened in the editor, or -1 when none; set by the Edit button and
   * reset when the edit page is popped.
   */
  int currentEditRow = -1;
  
  /**
   * Card names, bottom first; the constructor pushes the front page, which stays at the bottom
   * unless it is popped itself.
   */
  Stack pageStack;

  private GrpUsrPeer peer;
  private Panel myParent;
  
  /**
   * Filter key and search pattern of the last Select; a null pattern means no search has run yet,
   * so redisplay leaves the table empty.
   */
  String lastFilterString = "name";
  String lastSearchString = null;
  
  /** Create the Edit Users Panel */
  
  public Users(Panel parent) {
    super();
    
    this.myParent = parent;
    // The parent must be a LocalUsersPanel, or this cast throws ClassCastException; both the peer
    // and the listing table come from it, so the table shown here is the parent's own component.
    peer = ((LocalUsersPanel) myParent).getGUPeer();
    
    setLayout(new CardLayout());
    GridBagLayout    lm = new GridBagLayout();
    GridBagConstraints cst = new GridBagConstraints();
    
    filter = new Label("Filter:");
    filterText = new TextField("", 30);    
    curFil = new Label("Current Filter:");
    curFilText = new Label("NONE (Name)");
    filterChoice = new Choice();
    filterChoice.add("Name");
    filterChoice.add("Last Name");
    bSelect = new Button("Select");
    bSelect.addActionListener(this);

    Panel filterPanel = new Panel(lm);
    // One constraints object is reused for every layout call, so each setting stays in force until
    // changed; row 0 holds label, text field and choice two cells wide each plus an unstretched
    // Select button, row 1 the current filter.
    cst.insets = new Insets(5, 5, 5, 5);
    cst.fill = GridBagConstraints.BOTH;
    cst.anchor = GridBagConstraints.NORTHWEST;
    cst.weightx = 1;
    cst.weighty = 1;
    layout(filterPanel, filter, lm, cst, 0, 0, 2, 1);
    layout(filterPanel, filterText, lm, cst, 2, 0, 2, 1);
    layout(filterPanel, filterChoice, lm, cst, 4, 0, 2, 1);
    cst.fill = GridBagConstraints.NONE;
    cst.weighty = 0;
    cst.weightx = 0;
    layout(filterPanel, bSelect, lm, cst, 6, 0, 1, 1);
    cst.fill = GridBagConstraints.BOTH;
    cst.weighty = 1;
    cst.weightx = 1;
    layout(filterPanel, curFil, lm, cst, 0, 1, 2, 1);
    layout(filterPanel, curFilText, lm, cst, 2, 1, 2, 1);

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

    // the list box
    listing = ((LocalUsersPanel) myParent).allUsers;

    frontPage = new Panel();
    frontPage.setLayout(lm);
    cst.insets = new Insets(40, 40, 10, 40);
    cst.anchor = GridBagConstraints.WEST;
    cst.fill = GridBagConstraints.HORIZONTAL;
    cst.weightx = 1;
    cst.weighty = 0;
    layout(frontPage, filterPanel, lm, cst, 0, 0, 4, 1);
    cst.insets = new Insets(10, 40, 40, 10);
    cst.fill = GridBagConstraints.BOTH;
    cst.weightx = 1;
    cst.weighty = 1;
    layout(frontPage, listing, lm, cst, 0, 1, 3, 3);
    cst.insets = new Insets(40, 10, 10, 40);
    cst.fill = GridBagConstraints.NONE;
    cst.anchor = GridBagConstraints.NORTH;
    cst.weightx = 0;
    cst.weighty = 0;
    layout(frontPage, bBar, lm, cst, 3, 1, 1, 1);

    // Each card is registered under the name that push later uses, so these strings must match the
    // values pushed onto pageStack.
    add(frontPage, frontPageText);
  
    editPage = new UserEdit();
    add(editPage, editPage.IDText);

    errorPage = new Alert();
    add(errorPage, errorPage.IDText);
    editPage.setErrorPage(errorPage); // For calling back the error page.

    pageStack = new Stack();
    // Pushing the front page both seeds the stack and shows the first card.
    push(frontPageText);
  }

  /**
   * The new top page is shown right away through display.
   */
  public void push (String page) {
    pageStack.push(page);
    display (this);
  }

  // Leaving the edit page resets the row being edited.
  public void pop () {
    if (pageStack.empty())
      return;
    String top = (String) pageStack.peek();
    if (top.equals(editPage.IDText)) {
      currentEditRow = -1;
    }
    pageStack.pop();
    display(this);
  }

  // Shows the page on top of the stack; actions are only enabled
  // on the front page.
  public void display(Panel parent) {
    if (pageStack.empty()) 
      return;
    String top = (String) pageStack.peek();
    // Any card other than the front page, the alert included, sets the global flag to true.
    if (top.equals(frontPageText))
      GlobalEventDisable.actionFlag = false;
    else
      GlobalEventDisable.actionFlag = true;
    ((CardLayout) parent.getLayout()).show(parent, top);
  }
  
  /**
   * Maps the displayed choice to the peer's filter key, e.g. Last Name gives last-name; any other
   * item falls back to *.
   */
  private String getFilterChoice() {
    String selected;
    selected = filterChoice.getSelectedItem();
    if (selected.equals("Name")){
      return "name";
    } else if (selected.equals("Last Name")) {
      return "last-name";
    }
    else
      return "*";
  }
  
  /**
   * Builds a prefix pattern from the trimmed text: typing smi gives smi*, an empty field gives *,
   * so the result is never null.
   */
  private String getSearchString() {
    String typed;
    typed = filterText.getText().trim();
    return 
      (new StringBuffer()).append(typed).append("*").toString();
  }

  /**
   * Updates the Current Filter label, e.g. smi with Last Name shows smi (Last Name) and an empty
   * field shows ANY (Last Name); a choice other than the two listed throws
   * IllegalArgumentException.
   */
  private void setLastSearchString() {
    String chosen, typed;
    chosen = filterChoice.getSelectedItem();
    typed = filterText.getText().trim();
    String choice = null;
    
    if (chosen.equals("Name")){
      choice = "Name";
    } else if (chosen.equals("Last Name")) {
      choice = "Last Name";
    }
    else
      throw new IllegalArgumentException();
    
    if (typed.equals("")) {
      curFilText.setText((new StringBuffer()).append("ANY (").
                         append(choice).append(")").toString());
    } else {
      curFilText.setText((new StringBuffer()).append(typed).append(" (").
                         append(choice).append(")").toString());
    }
  }

  /**
   * Appends NONE and then each group name in peer order; callers call clearAll on the edit page
   * before this.
   */
  private void fillGroupChoices() {
    // Filling in groups:
    editPage.addGroupChoice("NONE");
    GroupPair [] groups = peer.getGroups();
    for (int i = 0; i < groups.length; i++) {
      editPage.addGroupChoice(groups[i].getName());
    }
  }

  /**
   * If the user no longer exists, the error page is shown and false is returned, so the caller
   * does not open the editor.
   */
  private boolean fillUEditPage(String name) {
    // Fields are loaded one peer call at a time, so an exception part way leaves the editor partly
    // filled; group choices are filled before selectGroup so the user's group can be selected.
    try {
      editPage.userText.setText(name);
      editPage.rnText.setText(peer.getRealName(name));
      editPage.pwText.setText(peer.getPassword(name));
      fillGroupChoices();
      editPage.selectGroup(peer.findGroupOfUser(name));
      UserPair user = peer.getUser(name);
      editPage.setDisable(user.getDisabled());
      AttributePair [] check = user.getCheckAttr();
      for (int i = 0; i < check.length; i++) {
	editPage.addCheckAttrRow(check[i]);
      }
      AttributePair [] reply = user.getReplyAttr();
      for (int i = 0; i < reply.length; i++) {
	editPage.addReplyAttrRow(reply[i]);
      }
      return true;
    } catch (NameNonExistException e) {
      errorPage.setText(e.getMessage());
      push(errorPage.IDText);
      return false;
    }
  }
  
  
  // DATA DISPLAY MANAGEMENT

  /** Called when something is modified, deleted or being added. */
  
  public void redisplay() {
    // Repeats the last Select so the table reflects changes; before any Select it only clears the
    // table.
    filterUsers(lastFilterString, lastSearchString);
  }
  
  /**
   * Lists every user, unfiltered, with name and real name columns.
   */
  private void showUsers() {

    listing.removeAll();
    UserPair [] users = peer.getUsers();
    for(int i = 0; i < users.length; i++) {
      String row[] = new String[2];
      row[0] = users[i].getName();
      row[1] = users[i].getRealName();
      listing.addRow(row);
    }
  }
  
  private void filterUsers(String choice, String search) {
    // The table is cleared first, so a null pattern or a null result from the peer leaves it
    // empty.
    listing.removeAll();
    if (search == null)
      return;

    UserPair [] users;
    users = peer.filterUsers(choice, search);
    if (users == null)
      return;
    
    for (int i = 0; i < users.length; i++) {
      String row[] = new String[2];
      row[0] = users[i].getName();
      row[1] = users[i].getRealName();
      listing.addRow(row);
    }
  }
  
  // DATA MANAGEMENT
  
  public int add(Object o) {
    // The table is refreshed even when the peer returns a non-zero code; the code is returned for
    // the caller to hand to processError.
    int error;
    if (o instanceof UserPair) {
      UserPair user = (UserPair) o;
      error = peer.addUser(user);
      redisplay();
      return error;
    } 
    throw new IllegalArgumentException("obj is not a UserPair.");
  }
  
  /**
   * Same flow as add, but updates an existing user through setUser.
   */
  public int set(Object o) {
    int error;
    if (o instanceof UserPair) {
      UserPair user = (UserPair) o;
      error = peer.setUser(user);
      redisplay();
      return error;
    }
    throw new IllegalArgumentException("obj is not a UserPair.");
  }

  // Shows the error page for a non-zero error code.
  // Must be called by the clients of the editable pages.
  public void processError(int error) {
    if (error == 0)
      return;
    else if (error == ErrorCode.SERVERERROR) {
      // For a server error the peer's last message is shown, falling back to a fixed text when it
      // has none.
      String message = peer.getLastError();
      if (message != null)
	errorPage.setText(message);
      else
	errorPage.setText("Server Error.");
    } else if (error == ErrorCode.GroupEdit_NAMEEXISTS)
      errorPage.setText("User name exists.");
    else if (error == ErrorCode.UserEdit_NAMEEXISTS)
      errorPage.setText("User name exists.");
    else if (error == ErrorCode.GroupEdit_OTHER)
      errorPage.setText("Server Error");
    // Each non-zero code ends by putting the alert card on top of the stack.
    push(errorPage.IDText);
  }

  private int deleteUser(String item) {
    return peer.deleteUser(item);
  }

  public void actionPerformed(ActionEvent evt) {

    // Add opens an emptied editor in adding mode with group choices refilled.
    if (evt.getSource() == bAdd) {
      editPage.clearAll();
      fillGroupChoices();
      editPage.setIsAdding(true);
      push(editPage.IDText);
    } else if (evt.getSource() == bEdit) {
      // A negative index shows the alert instead of the editor.
      int i = listing.getSelectedIndex();
      if (i < 0){
	errorPage.
	  setText("You must select exactly one entry.");
	push(errorPage.IDText);
      }
      else {
	// currentEditRow is set before loading, and the editor is pushed only if fillUEditPage found
	// the user; otherwise the alert is already on top.
	currentEditRow = i;
	editPage.clearAll();
	String item = listing.getItem(i, 0);
	if (fillUEditPage(item)) {
	  editPage.setIsAdding(false);
	  push(editPage.IDText);
	}
      }
    } else if (evt.getSource() == bDelete) {
      int error;
      // Each selected row is deleted by the name in column 0, last index first; every failing row
      // pushes its own alert, and the table is refreshed once at the end.
      int [] rows = listing.getSelectedIndexes();
      for (int i = rows.length - 1; i >= 0; i--) {
        String item = listing.getItem(rows[i], 0);
        error = deleteUser(item);
        if (error != 0)
          processError(error);
      }
      redisplay();
    } else if (evt.getSource() == bSelect) {
      // The table is filtered before the label and saved values change, and the saved pair is what
      // later redisplay calls repeat.
      String choice = getFilterChoice();
      String search = getSearchString();
      filterUsers(choice, search);
      setLastSearchString();
      lastFilterString = choice;
      lastSearchString = search;
    }
  }

  /**
   * Places c at cell (x, y) spanning w by h cells with the current settings of cst, then adds it
   * to p.
   */
  private void layout(Panel p, Component c, GridBagLayout lm,
		      GridBagConstraints cst, 
		      int x, int y, int w, int h) {
    cst.gridx = x;
    cst.gridy = y;
    cst.gridwidth = w;
    cst.gridheight = h;
    lm.setConstraints(c, cst);
    p.add(c);
  }
}
