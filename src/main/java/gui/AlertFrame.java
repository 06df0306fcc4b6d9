/*
 * Top-level error window: a label and an OK button in a flow layout, 200x150, with a fixed title
 * for the NAS client add screen. Either OK or the window close request disposes the frame. Nothing
 * here shows it, so callers must call setVisible themselves.
 */
package gui;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class AlertFrame extends Frame implements ActionListener {
	Label errorMsg;
	Button bOk;

	/**
	 * Default for the no-argument constructor; the other constructor replaces it before initialize
	 * reads it.
	 */
	String errorMsgString = "There is an error!";

	public AlertFrame() {
		super();
		initialize();
	}
	public AlertFrame(String errorMsg) {
		super();
		this.errorMsgString = errorMsg;
		initialize();
	}

	private void initialize() {
		this.setTitle("NASClientAdd Error");
		errorMsg = new Label(errorMsgString);
		bOk = new Button("OK");
		bOk.addActionListener(this);

		this.setLayout(new FlowLayout(FlowLayout.CENTER));
		this.add(errorMsg);
		this.add(bOk);
		this.setSize(200, 150);

		this.addWindowListener(new ALAdapter(this));

	}

	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == bOk) {
			this.dispose();
		}
	}

	/**
	 * Static nested adapter that holds the frame explicitly rather than through an outer instance.
	 */
	static class ALAdapter extends WindowAdapter {

		private final AlertFrame alertFrame;

		ALAdapter(AlertFrame af) {
			alertFrame = af;
		}

		public void windowClosing(WindowEvent we) {
			alertFrame.dispose();
		}

	}
}
