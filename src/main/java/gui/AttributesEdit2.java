/*
 * AttributesEdit2 is the detail page. It shows the read-only name, ID and type of one attribute
 * and a value field that is either free text or a choice list of allowed values, chosen by
 * hasValue through a CardLayout. The owner fills it before pushing it: clearAll, then the setters,
 * then setHasValue, fillValueChoice and setValue. OK builds a {name, value} row and passes it to
 * the parent's Editable add or set, depending on isAdding. It then pops one or two cards through
 * Popable and clears the fields.
 */
package gui;

import java.awt.Button;
import java.awt.CardLayout;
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

import pair.AttrDictValuePair;

public class AttributesEdit2 extends Panel implements ActionListener {

    private Label name;
    private TextField nameText;
    private Label id;
    private TextField idText;
    private Label type;
    private TextField typeText;
    private Label value;
    private TextField valueText;
    /**
     * List of allowed values, shown in place of valueText when hasValue is true.
     */
    private Choice valueChoice;
    private Panel valuePanel;
    /**
     * Selects which value card is shown and which field setValue and getValue use.
     */
    private boolean hasValue = false;
    private Panel buttonPanel;
    private Button bOk;
    private Button bCancel;
    public static String IDText = "AttributesEdit2";
    /**
     * true sends OK to Editable.add and pops two cards; false sends it to Editable.set and pops
     * one.
     */
    boolean isAdding = true; // is adding new, not edit old.

    public AttributesEdit2() {
        name = new Label("Name:", Label.LEFT);
        nameText = new TextField("", 40);
        // Name, ID and type are display-only; only the value can be changed on this page.
        nameText.setEditable(false);
        id = new Label("ID:", Label.LEFT);
        idText = new TextField("", 40);
        idText.setEditable(false);
        type = new Label("Type:", Label.LEFT);
        typeText = new TextField("", 40);
        typeText.setEditable(false);
        value = new Label("Value:", Label.LEFT);
        valueText = new TextField("", 40);
        valueChoice = new Choice();
        valuePanel = new Panel();
        // Both value widgets occupy the same grid cell as cards, so only one is visible at a time.
        valuePanel.setLayout(new CardLayout());
        valuePanel.add(valueText, "valueText");
        valuePanel.add(valueChoice, "valueChoice");
        // hasValue is still false here, so the text field shows first.
        showValueField();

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
        gbc.insets = new Insets(10, 10, 5, 5);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        layout(name, gbl, gbc, 0, 0, 1, 1);
        gbc.insets = new Insets(10, 5, 5, 10);
        layout(nameText, gbl, gbc, 1, 0, 2, 1);
        gbc.insets = new Insets(5, 10, 5, 5);
        layout(id, gbl, gbc, 0, 1, 1, 1);
        gbc.insets = new Insets(5, 5, 5, 10);
        layout(idText, gbl, gbc, 1, 1, 2, 1);
        gbc.insets = new Insets(5, 10, 5, 5);
        layout(type, gbl, gbc, 0, 2, 1, 1);
        gbc.insets = new Insets(5, 5, 5, 10);
        layout(typeText, gbl, gbc, 1, 2, 2, 1);
        gbc.insets = new Insets(5, 10, 5, 5);
        layout(value, gbl, gbc, 0, 3, 1, 1);
        gbc.insets = new Insets(5, 5, 5, 10);
        // The value cell spans columns 1-2, like the other fields, so either value widget lines up
        // with them.
        layout(valuePanel, gbl, gbc, 1, 3, 2, 1);
        gbc.insets = new Insets(10, 10, 10, 10);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.weightx = 0.0;
        // The button row spans all three columns and is centered under the fields.
        layout(buttonPanel, gbl, gbc, 0, 4, 3, 1);
    }

    private void showValueField() {
        if (hasValue) {

            ((CardLayout) (valuePanel.getLayout())).show(valuePanel, "valueChoice");
        } else {

            ((CardLayout) (valuePanel.getLayout())).show(valuePanel, "valueText");
        }
    }

    public void setIsAdding(boolean f) {
        isAdding = f;
    }

    public boolean getIsAdding() {
        return isAdding;
    }

    public void setName(String s) {
        nameText.setText(s);
    }

    public void setID(String s) {
        idText.setText(s);
    }

    public void setType(String s) {
        typeText.setText(s);
    }

    /**
     * Writes to whichever field hasValue selects. It must be called after setHasValue and, for a
     * choice list, after fillValueChoice, or the value goes to the wrong field or finds no item to
     * select.
     */
    public void setValue(String s) {
        if (hasValue) {
            valueChoice.select(s);
        } else {
            valueText.setText(s);
        }
    }

    /**
     * Text input is trimmed, so a value of only spaces becomes the empty string; a choice item is
     * returned as selected.
     */
    private String getValue() {
        if (hasValue) {
            return valueChoice.getSelectedItem();
        }
        return valueText.getText().trim();
    }

    public void setHasValue(boolean hasValue) {
        this.hasValue = hasValue;
        showValueField();
    }

    /**
     * Appends items without removing old ones, so clearAll must come first to avoid duplicates
     * from an earlier attribute.
     */
    public void fillValueChoice(AttrDictValuePair[] avps) {
        for (int i = 0; i < avps.length; i++) {
            valueChoice.addItem(avps[i].getName());
        }
    }

    /**
     * hasValue and isAdding are not reset here; the owner sets both each time before it pushes
     * this page.
     */
    public void clearAll() {
        nameText.setText("");
        idText.setText("");
        typeText.setText("");
        valueText.setText("");
        valueChoice.removeAll();
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == bOk) {
            String name = nameText.getText().trim();
            String value = getValue();
            String[] newRow = {name, value};
            // The parent must implement both Editable and Popable, as Attributes does.
            Editable ae = (Editable) getParent(); // cast type to Editable
            // A row is written only when both trimmed name and value are non-empty; otherwise the
            // page still closes without changing the table.
            if (!name.equals("") && !value.equals("")) {
                if (isAdding) {
                    ae.add(newRow);
                } else {
                    ae.set(newRow);
                }
            }
            // when adding, also pop the selection page to get back to the list
            if (isAdding) {
                ((Popable) ae).pop();
            }
            ((Popable) ae).pop();
            // By this point, after an Add, the two pops have taken the stack from front,
            // selection, detail back to the front page. The fields are cleared so the next time
            // the page opens it starts empty.
            this.clearAll();
        } else if (evt.getSource() == bCancel) {
            ((Popable) getParent()).pop();
            // Cancel pops a single card, so after an Add it returns to the selection page rather
            // than to the table.
            this.clearAll();
        }
    }

    /**
     * Same grid helper as in the other pages, adding the component to this panel.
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
