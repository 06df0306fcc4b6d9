/*
 * Shows a table as side-by-side multi-select AWT lists, one per column, each under a text label.
 * Every constructor calls initialize, which builds the arrays and places the labels in grid row 0
 * and the lists in row 1. Headings and items are set by column index. itemStateChanged copies the
 * selection of the list the user changed onto every other list, so a selected index picks the
 * whole row across all columns.
 */
package gui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class TablePanelOld extends Panel implements ItemListener {
	int columns = 1;
	int rows    = 1;

	List[]  lst;
	boolean[] lstSelected;	// List Selected
	Label[] heads;

	/**
	 * Sizes both arrays from columns, so columns and rows must be set before this runs; the
	 * constructors assign them first.
	 */
	private void initialize() {
		lst = new List[columns];
		heads = new Label[columns];

		for (int i=0; i<columns; ++i) {
			// Each list shows rows visible lines and allows multiple selection; this panel listens
			// so it can mirror selections.
			lst[i] = new List(rows, true);
			lst[i].addItemListener(this);
			heads[i] = new Label("");
		}

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c  = new GridBagConstraints();

		setLayout(gridbag);
		c.insets = new Insets(0, 0, 0, 0);

		c.fill = GridBagConstraints.NONE;
		c.weightx = 1.0;
		c.weighty = 0;
		// Headings keep their natural size (fill NONE) and share the width equally through weightx
		// 1.0.
		for (int i=0; i<columns; ++i) {
			layout(heads[i], gridbag, c, i, 0, 1, 1);
		}

		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		for (int i=0; i<columns; ++i) {
			// Lists stretch in both directions and take all spare height via weighty 1.0, spanning
			// two grid rows below the headings.
			layout(lst[i], gridbag, c, i, 1, 1, 2);
		}
	}

	public TablePanelOld() {
		initialize();
	}

	public TablePanelOld(int columns) {
		this.columns = columns;
		initialize();
	}

	public TablePanelOld(int columns, int rows) {
		this.columns = columns;
		this.rows    = rows;
		initialize();
	}

	public void addItem(String item, int index) {
		lst[index].add(item);
	}

	public void addHead(String text, int index) {
		heads[index].setText(text);
	}

	public int getSelectedIndex(int column) {
		return lst[column].getSelectedIndex();
	}

	public String getSelectedItem(int column) {
		return lst[column].getSelectedItem();
	}

	public String getItem(int column, int index) {
		return lst[column].getItem(index);
	}

	private void layout(Component comp, GridBagLayout gridbag, GridBagConstraints c, int x, int y, int w, int h) {
		c.gridx = x;
		c.gridy = y;
		c.gridwidth = w;
		c.gridheight = h;
		gridbag.setConstraints(comp, c);
		add(comp);
	}

	public void itemStateChanged(ItemEvent e) {
		int c = -1;
		// Linear search for the column whose list fired the event; c ends as that list's index.
		for(c=0; c < columns && e.getSource() != lst[c]; ++c);

		if(c >= 0) {
			// Mirror the selection of the changed list onto the lists
			// in all other columns.
			int limit = lst[c].getItemCount();
			// Only indices below the changed list's item count are compared, so the columns are
			// assumed to hold the same number of items.
			for (int i=0; i<columns; ++i) {
				if (i!=c) {
					for (int j=0; j<limit; ++j) {
						if (lst[c].isIndexSelected(j)) {
							if (!lst[i].isIndexSelected(j))
								lst[i].select(j);
						} else {
							if (lst[i].isIndexSelected(j))
								lst[i].deselect(j);
						}
					}
				}
			}
		}
	}
}
