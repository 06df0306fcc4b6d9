/*
 * Builds a form for adding or editing a user: name, real name, password with an unmask toggle,
 * group, a disable flag, and check and reply attribute rows held by a GrpUsrEdit. The parent must
 * implement Editable and Popable. On OK, constructUser gathers the form into a UserPair and passes
 * it to the parent's add or set, depending on isAdding. Return code 0 pops this page; any other
 * code goes to the parent's processError. An empty name instead shows errorPage and pushes the
 * Alert page. setErrorPage must be called before OK is pressed, or that path has no Alert to fill.
 */
package gui;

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

import pair.AttributePair;
import pair.UserPair;

public class UserEdit extends Panel implements ActionListener, ItemListener {
	private Label user;
	TextField     userText;
	Label         rn ;
	TextField     rnText ;
	Label         pw;
	TextField2    pwText;
	Checkbox      unmask;
	private Label group;
	private Choice        groupChoice;
	Checkbox disable;
	private GrpUsrEdit guEdit;
	private Panel buttonBar;
	private Button bOK;
	private Button bApply;
	private Button bCancel;

	public static String IDText = "UserEdit";
	/**
	 * Chooses between the parent's add and set on OK; setIsAdding also locks the user name field
	 * while editing.
	 */
	private boolean isAdding = true;
	private Alert errorPage;


	public UserEdit() {
		user = new Label("User Name:");
		userText = new TextField("", 40);

		rn = new Label("Real Name:");
		rnText = new TextField("", 40);

		group = new Label("Group Name:");
		groupChoice  = new Choice();


		guEdit     = new GrpUsrEdit();

		bOK        = new Button("OK");
		bOK.addActionListener(this);

		bCancel    = new Button("Cancel");
		bCancel.addActionListener(this);


		GridLayout gl = new GridLayout();
		gl.setHgap(20);

		buttonBar = new Panel(gl);
		buttonBar.add(bOK);
		buttonBar.add(bCancel);


		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		setLayout(gridbag);
		c.insets = new Insets(10, 20, 0, 0);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.weightx = 0.0;
		c.weighty = 0;

		layout(user, gridbag, c, 0, 0, 1, 1);
		c.insets = new Insets(10, 0, 0, 20);
		layout(userText, gridbag, c, 1, 0, 2, 1);

		c.insets = new Insets(0, 20, 0, 0);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.weightx = 0.0;
		c.weighty = 0;

		layout(rn, gridbag, c, 0, 1, 1, 1);
		c.insets = new Insets(0, 0, 0, 20);
		layout(rnText, gridbag, c, 1, 1, 2, 1);

		pw  = new Label("Password:");
		// A TextField2 so the Unmask checkbox can switch between masked and plain display without
		// losing the typed text.
		pwText = new TextField2("", 40);
		pwText.setEchoChar('*');
		unmask = new Checkbox("Unmask");
		unmask.addItemListener(this);

		c.insets = new Insets(0, 20, 0, 0);
		layout(pw,     gridbag, c, 0, 2, 1, 1);
		c.insets = new Insets(0, 0, 0, 20);
		layout(pwText, gridbag, c, 1, 2, 2, 1);

		// The checkbox sits under the password field in column 1 and reuses the field's insets.
		layout(unmask, gridbag, c, 1, 3, 1, 1);

		c.insets = new Insets(0, 20, 0, 0);
		layout(group, gridbag, c, 0, 4, 1, 1);
		c.insets = new Insets(0, 0, 0, 20);
		layout(groupChoice, gridbag, c, 1, 4, 2, 1);

		disable = new Checkbox("Disable");
		disable.addItemListener(this);
		c.insets = new Insets(0, 20, 0, 0);
		// Grid row 5 is left empty, so Disable appears lower than the rows above it; it spans all
		// three columns.
		layout(disable, gridbag, c, 0, 6, 3, 1);

		c.insets = new Insets(10, 20, 0, 20);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.weighty = 0;
		// The attribute editor stretches horizontally and spans three grid rows, which pushes the
		// button bar down to row 10.
		layout(guEdit, gridbag, c, 0, 7, 3, 3);

		c.insets = new Insets(0, 20, 10, 20);
		c.anchor = GridBagConstraints.CENTER;
		c.fill   = GridBagConstraints.NONE;
		layout(buttonBar, gridbag, c, 0, 10, 3, 1);
	}

	public void setIsAdding(boolean isAdding) {
		this.isAdding = isAdding;
		userText.setEditable(isAdding);
	}

	public void setErrorPage(Alert a) {
		errorPage = a;
	}

	/**
	 * The Unmask checkbox keeps its state; Disable is cleared.
	 */
	public void clearAll() {
		userText.setText("");
		disable.setState(false);
		rnText.setText("");
		pwText.setText("");
		// Group entries are removed as well, so callers must re-add choices with addGroupChoice
		// before selectGroup.
		groupChoice.removeAll();
		guEdit.clearAll();
	}

	public void addCheckAttrRow(AttributePair ap) {
		guEdit.addCheckAttrRow(ap);
	}

	public void addReplyAttrRow(AttributePair ap) {
		guEdit.addReplyAttrRow(ap);
	}

	public void addGroupChoice(String s) {
		groupChoice.add(s);
	}

	public void selectGroup(String s) {
		groupChoice.select(s);
	}

	public void setDisable(boolean b) {
		disable.setState(b);
	}

	public void processError(int err) {
		((Editable)this.getParent()).processError(err);
	}

	/**
	 * Name and real name are trimmed but the password is kept exactly as typed. getSelectedItem
	 * gives null when the group Choice is empty.
	 */
	private UserPair constructUser() {
		AttributePair[] checkAttr, replyAttr;
		String name, rn, pw, group;

		checkAttr = guEdit.getCheckAttr();
		replyAttr = guEdit.getReplyAttr();

		name = userText.getText();
		name = name.trim();
		rn = rnText.getText();
		rn = rn.trim();
		pw = pwText.getText();
		group = groupChoice.getSelectedItem();

		UserPair up = new UserPair(name);

		up.setRealName(rn);
		up.setPassword(pw);
		up.setGroup(group);

		up.setDisabled(disable.getState());

		up.setCheckAttr(checkAttr);
		up.setReplyAttr(replyAttr);

		return up;
	}


	//=========
	// LISTERNERS
	//=========
	public void itemStateChanged(ItemEvent e) {
		if ( e.getSource() == unmask ) {
			// unmask password
			if ( unmask.getState() ) {
				// An echo char of zero makes TextField2 show its plain field, revealing the
				// password.
				pwText.setEchoChar('\0');
			} else {
				pwText.setEchoChar('*');
			}
		}
	}

	public void actionPerformed(ActionEvent e) {
		// A global flag can suppress every button action, including Cancel.
		if(GlobalEventDisable.actionFlag_GrpUsrEdit) return;

		if( e.getSource() == bOK ) {
			UserPair user = constructUser();
			// Because the name was trimmed, a name made only of spaces also counts as empty.
			if(user.getName().equals("")) {
				errorPage.setText("Name cannot be empty.");
				((Popable)(this.getParent())).push(Alert.IDText);
			} else {
				int err;
				if(isAdding) {
					err = ((Editable)(this.getParent())).add(user);
				} else {
					err = ((Editable)(this.getParent())).set(user);
				}
				// Zero means the parent accepted the user; any other value is an error code passed
				// on to the parent.
				if(err==0) {
					((Popable)(this.getParent())).pop();
				} else {
					processError(err);
				}
			}
		} else if ( e.getSource() == bCancel ) {
			((Popable)(this.getParent())).pop();
		}
	}

	//==================================
	// utility functions
	//==================================
	private void layout( Component comp, GridBagLayout gridbag,
	GridBagConstraints c, int x, int y, int w, int h) {
		// The shared constraints object is changed in place, so every later call inherits insets,
		// fill and anchor unless the caller resets them.
		c.gridx = x;
		c.gridy = y;
		c.gridwidth = w;
		c.gridheight = h;
		gridbag.setConstraints(comp, c);
		this.add(comp);
	}
}
