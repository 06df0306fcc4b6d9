package gui;

import java.awt.Button;
import java.awt.Checkbox;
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
import pair.GroupPair;

/******
 * The GroupEdit panel edits the name, disabled state, check attributes
 * and reply attributes of a user group.
 *****/

public class GroupEdit extends Panel
                          implements ActionListener, ItemListener {
    private Label  group;
    TextField groupText;
    Checkbox disable;
    private GrpUsrEdit guEdit;

    private Panel buttonBar;
    private Button bOK, bApply, bCancel;

    public static String IDText = "GroupEdit";

    /**
     * A new panel adds a group until setIsAdding(false) is called.
     */
    private boolean isAdding = true;

    /******
     * Constructor. Builds the name field, the Disable checkbox, the
     * attribute editor and the OK/Cancel buttons.
     *****/
    public GroupEdit() {
        group = new Label("Group Name:");
        groupText = new TextField("", 40);
        guEdit = new GrpUsrEdit();

        bOK = new Button("OK");
        bOK.addActionListener(this);
        bCancel = new Button("Cancel");
        bCancel.addActionListener(this);

        GridLayout  buttonLayoutManager = new GridLayout();
        buttonLayoutManager.setHgap(20);
        buttonBar = new Panel(buttonLayoutManager);
        buttonBar.add(bOK);
        buttonBar.add(bCancel);

        // A single constraints object is reused for every component. layout() overwrites its grid
        // fields, and GridBagLayout copies the constraints, so later changes do not affect
        // components already placed.
        GridBagLayout       gridBag     = new GridBagLayout();
        GridBagConstraints  c = new GridBagConstraints();

        setLayout ( gridBag );

        c.insets = new Insets(30,20,5,5);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;

        c.weightx = 0;
        c.weighty = 0;
        layout(group,gridBag,c,0,0,1,1);

        c.insets = new Insets(30,5,5,20);
        // The name field spans columns 1 and 2 in row 0, next to the label.
        layout(groupText,gridBag,c,1,0,2,1);

        disable = new Checkbox("Disable");
        disable.addItemListener(this);
        c.insets = new Insets(5,20,5,5);
        // Row 1 holds no component, so GridBagLayout gives it zero height.
        layout(disable,gridBag,c,0,2,3,1);

        c.insets = new Insets(5,20,5,20);

        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        // The editor spans rows 3 to 5. Both weights stay at 1.0 for the button bar as well, so
        // the two share spare vertical space.
        layout(guEdit,gridBag,c,0,3,3,3);

        c.insets = new Insets(5,20,10,20);
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        // Row 6 is centered and not filled, so the buttons keep their preferred size.
        layout(buttonBar,gridBag,c,0,6,3,1);
    }

    /******
     * Set whether the panel adds a new group or edits an existing one.
     * The group name is only editable when adding.
     * @param adding    True when adding a new group.
     *****/
    public void setIsAdding(boolean adding) {
        isAdding = adding;
        // The name can be changed only when adding. An edit sends the group under its existing
        // name.
        groupText.setEditable(adding);
    }

    /******
     * Add a check attribute row to the editor.
     * @param pair    The check attribute pair.
     *****/
    public void addCheckAttrRow(AttributePair pair) {
        guEdit.addCheckAttrRow(pair);
    }

    /******
     * Add a reply attribute row to the editor.
     * @param pair    The reply attribute pair.
     *****/
    public void addReplyAttrRow(AttributePair pair) {
        guEdit.addReplyAttrRow(pair);
    }


    /******
     * Clear the current contents in the editor, including both the
     * check and reply attribute pairs.
     *****/
    public void clearAll() {
        groupText.setText("");
        disable.setState(false);
        guEdit.clearAll();
    }

    /**
     * The parent must implement Editable, otherwise this cast throws ClassCastException.
     */
    public void processError(int errorCode) {
        ((Editable)getParent()).processError(errorCode);
    }


    private GroupPair constructGroup() {
        AttributePair[] checkAttr = guEdit.getCheckAttr();
        AttributePair[] replyAttr = guEdit.getReplyAttr();
        // Trimming makes a whitespace-only name count as empty.
        String name = groupText.getText().trim();

        GroupPair newGroup = new GroupPair(name);
        newGroup.setDisabled(disable.getState());
        newGroup.setCheckAttr(checkAttr);
        newGroup.setReplyAttr(replyAttr);

        return newGroup;
    }

    /******
     * ItemEvents from the Disable checkbox are ignored; its state is
     * read when the group is constructed.
     *****/
    public void itemStateChanged(ItemEvent e) {
    }

    /******
     * Process button event.
     * @param event  Action event.
     *****/
    public void actionPerformed (ActionEvent event) {

        // Both buttons do nothing while the group/user edit flag is set.
        if (GlobalEventDisable.actionFlag_GrpUsrEdit) return;

        if (event.getSource() == bOK) {
            GroupPair newGroup = constructGroup();

            // Shows the error through the parent's errorPage, so the parent must be a Groups that
            // is also Popable.
            if (newGroup.getName().equals("")) {
                ((Groups) getParent()).errorPage.setText(
                                            "Name cannot be empty.");
                ((Popable) getParent()).push(Alert.IDText);
            } else {
                int ret;
                if (isAdding) {
                    ret = ((Editable)getParent()).add(newGroup);
                } else {
                    ret = ((Editable)getParent()).set(newGroup);
                }
                // A return of 0 means success and returns to the previous card. Any other code
                // goes to the parent's processError.
                if ( ret == 0) {
                    ((Popable)getParent()).pop();
                } else {
                    processError(ret);
                }
            }
        } else if (event.getSource() == bCancel) {
            ((Popable)getParent()).pop();
        }

    }


    /******
     * Add the specified component to the indicated grid.
     * @param comp  Component to be added.
     * @param gridBag   Layout manager.
     * @param c Constraints object.
     * @param x Column.
     * @param y Row.
     * @param gridwidth Column span.
     * @param gridheight    Row span.
     *****/
    private void layout( Component comp, GridBagLayout gridBag,
                         GridBagConstraints c, int x, int y,
                          int gridwidth, int gridheight ) {

        c.gridx = x;
        c.gridy = y;
        c.gridwidth = gridwidth;
        c.gridheight = gridheight;
        gridBag.setConstraints( comp, c );
        // Constraints are already registered with gridBag, so the plain add uses them.
        add( comp );
    }
}
