package gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A panel to let add an item in list. This panel is a palette to the parent
 * panel. Ok calls the "add" method of parent and pops it; apply calls the
 * "add" method of parent; and cancel pops the parent.<p>
 *
 * The parent should have an "add" method. This method should take an array
 * of string as argument.<p>
 */
public class AddPanel extends Panel implements ActionListener {

	/* Constant title */
	private Label title;

	/* Label field title */
	private Label field;
	/* TextField text */
	private TextField fieldText;
	/**
	 * Width of the text field in columns; it sets display size only and does not cap input.
	 */
	private final int fieldLength = 30;

	/* Panel to hold bOk, bApply and bCancel */
	private Panel buttonPanel;

	/* Buttons to execute operations */
	private Button bOk, bApply, bCancel;

	String IDText = "AddPanel";

	public AddPanel(String titleText, String fieldText) {
		title = new Label(titleText);
		field = new Label(fieldText);
		this.fieldText = new TextField("", fieldLength);

		buttonPanel = new Panel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		bOk = new Button("OK");
		bOk.addActionListener(this);
		bApply = new Button("Apply");
		bApply.addActionListener(this);
		bCancel = new Button("Cancel");
		bCancel.addActionListener(this);
		buttonPanel.add(bOk);
		buttonPanel.add(bApply);
		buttonPanel.add(bCancel);

		Panel titlePanel = new Panel();
		titlePanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		titlePanel.add(title);

		Panel fieldPanel = new Panel();
		fieldPanel.setLayout(new BorderLayout());
		fieldPanel.add("North", titlePanel);
		fieldPanel.add("West", field);
		fieldPanel.add("East", this.fieldText);
		fieldPanel.add("South", buttonPanel);

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		this.setLayout(gbl);

		// Set insets before caling layout method
		gbc.insets = new Insets(40, 40, 30, 30);
		// With fill NONE and weighty 1, the panel keeps its preferred size while its cell takes
		// the spare vertical space.
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 1;
		layout(fieldPanel, gbl, gbc, 0, 0, 1, 1);
	}

	/**
	 * OK adds the trimmed text if it is nonblank, then always pops and clears. Apply adds and
	 * clears only for nonblank text and leaves the panel open. Cancel pops without adding. The
	 * parent must be Editable, and Popable for OK and Cancel, or the casts throw
	 * ClassCastException.
	 */
	public void actionPerformed(ActionEvent ae) {
		if(ae.getSource() == bOk) {
			String item = fieldText.getText().trim();
			// add takes an array; this panel always passes exactly one element.
			String[] data = new String[1];
			data[0] = item;
			Editable parent = (Editable) this.getParent();
			if (!item.equals("")) {
				parent.add(data);
			}
			((Popable)parent).pop();
			fieldText.setText("");
		}
		else if(ae.getSource() == bApply) {
			String item = fieldText.getText().trim();
			String[] data = new String[1];
			data[0] = item;
			if (!item.equals("")) {
				((Editable) this.getParent()).add(data);
				fieldText.setText("");
			}
		}
		else if(ae.getSource() == bCancel) {
			((Popable)this.getParent()).pop();
			fieldText.setText("");
		}
	}

	/**
	 * The row argument sets gridx and col sets gridy.
	 */
	private void layout(
		Component c,
		GridBagLayout gbl,
		GridBagConstraints gbc,
		int row,
		int col,
		int width,
		int height) {
		gbc.gridx = row;
		gbc.gridy = col;
		gbc.gridwidth = width;
		gbc.gridheight = height;

		gbl.setConstraints(c, gbc);
		this.add(c);
	}
}
