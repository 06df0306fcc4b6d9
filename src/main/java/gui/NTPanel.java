package gui;

import error.NoSuchSectionException;
import error.TransactionException;

import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pair.NTPeer;

/**	A controller panel for editing all NT attributes.
*/

public class NTPanel extends GenericSubPanel implements ItemListener, ModPropPanel {
	protected TextField domain;

	protected NTPeer peer = null;

	public NTPanel() {
		super();
		//for showing the module name
		addTopLabel("");

		domain = new TextField();
		addWithLabel("Domain:", domain);

		addButtonPanel();

	}//
	/**	general getData.
	@param force if true, refresh the peer from the server before reading the data.
	*/
	protected void getData(boolean force) {
		if (peer != null) {
			if (force) peer.refresh();
			domain.setText(peer.getDomain());
		} else {
			domain.setText("");
		}

	}//getData
	/** redisplay the data of this module.
	*/
	public void redisplay() {
		getData();
	}//redisplay

	/**
	 * The domain must be copied into the peer before setData sends it.
	 */
	public void setData() throws TransactionException {
		peer.setDomain(domain.getText());
		peer.setData();
	}//setData
	/**
	 * An existing peer is reused. An unknown section ID drops the peer, so the field clears and
	 * the label shows only its prefix.
	 */
	public void setModID(String ID) {
		if (peer == null)
			peer = new NTPeer();
		try {
			peer.setID(ID);
		} catch(NoSuchSectionException e) {
			peer = null;
		}
		getData();
		topLabel.setText("NT module -- "+(peer == null ? "" : peer.getName()));
		// Re-layout so the label resizes to its new text.
		topLabel.getParent().doLayout();

	}//setModID

	public void itemStateChanged(ItemEvent e) {
		
	}//itemStateChanged
}//class NTPanel
