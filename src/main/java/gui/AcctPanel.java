/*
 * Form for editing one accounting module's settings, backed by an AcctPeer. setModID binds the
 * form to a module ID, creating the peer on first use and discarding it if the ID has no section,
 * then fills the fields through getData and retitles the panel. setData copies every field back
 * into the peer and commits with peer.setData. The header and attribute format fields are disabled
 * when loading a peer and on each type change unless custom is selected.
 */
package gui;

import error.NoSuchSectionException;
import error.TransactionException;

import java.awt.Choice;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pair.AcctPeer;

public class AcctPanel extends GenericSubPanel
	implements ItemListener, ModPropPanel {

	protected TextField file;
	protected Choice type;
	protected TextField format_hdr;
	protected TextField format_attr;
	protected TextField list_attr;
	protected TextField rotate_size;
	protected TextField rotate_count;
	/**
	 * Null until setModID binds a module, and reset to null when the ID has no matching section;
	 * getData then blanks the form.
	 */
	protected AcctPeer peer;

	public AcctPanel() {
		peer = null;
		addTopLabel("");

		type = new Choice();
		// Item order fixes the indexes: getData's select(0) for a missing peer picks livingston.
		String aTypes[] = {
			"livingston",
			"ias",
			"custom"
		};

		type.addItemListener(this);

		for (int i = 0; i < aTypes.length; i++)
			type.add(aTypes[i]);

		addWithLabel("Type:", type, false);

		format_hdr = new TextField();
		addWithLabel("Format of header:", format_hdr);

		format_attr = new TextField();
		addWithLabel("Format of attribute:", format_attr);

		list_attr = new TextField();
		addWithLabel("List of attributes:", list_attr);

		file = new TextField();
		addWithLabel("File:", file);

		// Three columns wide; values are shown as decimal ints read from the peer but handed back
		// to it as raw text.
		rotate_size = new TextField(3);
		addWithLabel("Rotate size (KB):", rotate_size, false);

		rotate_count = new TextField(3);
		addWithLabel("Rotate count:", rotate_count, false);

		addButtonPanel();
	}

	/**
	 * fRefresh makes the peer reload before its values are read; with no peer every field is
	 * blanked and the type reset to the first item, leaving the enabled states as they were.
	 */
	protected void getData(boolean fRefresh) {
		if (peer != null) {
			if (fRefresh)
				peer.refresh();

			file.setText(peer.getFile());
			type.select(peer.getType());
			format_hdr.setText(peer.getFormatHdr());
			format_attr.setText(peer.getFormatAttr());
			list_attr.setText(peer.getListAttr());
			rotate_size.setText(Integer.toString(peer.getRotateSize()));
			rotate_count.setText(Integer.toString(peer.getRotateCount()));

			// Same rule as itemStateChanged, applied here because a programmatic select does not
			// fire an item event.
			if (type.getSelectedItem() != "custom") {
				format_hdr.setEnabled(false);
				format_attr.setEnabled(false);
			}
			else {
				format_hdr.setEnabled(true);
				format_attr.setEnabled(true);
			}
		}
		else {
			file.setText("");
			type.select(0);
			format_hdr.setText("");
			format_attr.setText("");
			list_attr.setText("");
			rotate_size.setText("");
			rotate_count.setText("");
		}
	}

	public void redisplay() {
		getData();
	}

	/**
	 * Precondition: setModID must have bound a peer. Each field is staged on the peer first, then
	 * peer.setData commits them together.
	 */
	public void setData()
		throws TransactionException {
			peer.setFile(file.getText());
			peer.setType(type.getSelectedItem());
			peer.setFormatHdr(format_hdr.getText());
			peer.setFormatAttr(format_attr.getText());
			peer.setListAttr(list_attr.getText());
			peer.setRotateSize(rotate_size.getText());
			peer.setRotateCount(rotate_count.getText());

			peer.setData();
		}

	/**
	 * An existing peer object is reused for the new ID; a failed setID discards it so the next
	 * call starts with a new one.
	 */
	public void setModID(String ID) {
		if (peer == null)
			peer = new AcctPeer();

		try {
			peer.setID(ID);
		}
		catch(NoSuchSectionException nse) {
			peer = null;
		}

		getData();
		// With no peer the title ends in the bare separator.
		topLabel.setText("Acct module -- " + (peer == null ? "" : peer.getName()));
		// Relays out the parent so the label can resize to its new text.
		topLabel.getParent().doLayout();
	}

	/**
	 * Only events from the type choice change anything; other sources are ignored.
	 */
	public void itemStateChanged(ItemEvent ie) {
		Object o = ie.getSource();
		if (o == type) {
			if (type.getSelectedItem() != "custom") {
				format_hdr.setEnabled(false);
				format_attr.setEnabled(false);
			}
			else {
				format_hdr.setEnabled(true);
				format_attr.setEnabled(true);
			}
		}
	}
}
