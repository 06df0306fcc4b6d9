/*
 * Collects one line of text in a small window whose title, label and field width depend on the
 * isServer flag passed to the constructor. Pressing OK trims the text and, if it is not blank,
 * wraps it in a one-element array, hands it to the parent's add method and disposes the window. A
 * blank entry opens an error dialog and leaves the window open. Cancel and the window's close box
 * both dispose it without calling the parent.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class NASAdd extends Frame implements ActionListener {
	/**
	 * Stored as a plain Object and cast to Editable only when OK is pressed, so the parent must
	 * implement Editable by then or the cast throws ClassCastException.
	 */
	Object parent;
	boolean isServer=false;
	Label title;
	Label field;
	TextField fieldText;
	final String serverTitleString = "Server - Add - Realm Name";
	final String clientTitleString = "NAS Client -- Add";
	final String serverFieldString = "IP Address";
	final String clientFieldString = "Friendly Name";
	final int serverFieldLength = 30;
	final int clientFieldLength = 30;
	Panel buttonPanel;
	Button bOk;
	Button bApply;
	Button bCancel;

	public NASAdd(Object p, boolean s){
		super();
		this.parent=p;
		this.isServer=s;
		// The flag picks only the title and label text; both field widths are 30 columns.
		if (isServer) {
			setTitle(serverTitleString);
			title = new Label(serverTitleString);
			field = new Label(serverFieldString);
			fieldText=new TextField("", serverFieldLength);
		} else {
			setTitle(clientTitleString);
			title = new Label(clientTitleString);
			field = new Label(clientFieldString);
			fieldText=new TextField("", clientFieldLength);
		}

		GridLayout gl = new GridLayout();
		gl.setHgap(20);
		buttonPanel=new Panel(gl);
		bOk=new Button("OK");
		bOk.addActionListener(this);

		bApply=new Button("Apply");
		bApply.addActionListener(this);

		bCancel=new Button("Cancel");
		bCancel.addActionListener(this);

		buttonPanel.add(bOk);
		buttonPanel.add(bApply);
		buttonPanel.add(bCancel);

		// Insert in BorderLayout.  Adjust size to make things look neat then forget it
		setLayout(new BorderLayout());
		add("North", title);
		add("West", field);
		add("East", fieldText);
		add("South", buttonPanel);
		
		setSize(400,150);

		addWindowListener(new WAdapter(this));
	}

	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource()==bOk) {
			// Pick up the field.  If it's blank then flag an appropriate error
			String text=fieldText.getText().trim();
			// Trimming first means input of only spaces, such as "   ", counts as blank and brings
			// up the error dialog.
			if (text.equals("")) {
				(new ErrorDialog(this, "NASAdd Error")).show();
			} else {
				// try to add the appropriate field.
				String[] values=new String[1];
				values[0]=text;
				((Editable)parent).add(values);
				// close and don't hang around
				dispose();
			}
		} else if (evt.getSource()==bCancel) {
			dispose();
		}
	}

	/**
	 * Closing the window disposes the frame, the same outcome as Cancel.
	 */
	static class WAdapter extends WindowAdapter {
		private final NASAdd dw;
		WAdapter(NASAdd w) {
			this.dw=w;
		}
		public void windowClosing(WindowEvent e) {
			dw.dispose();
		}
	}
}
