package gui;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.CardLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Text field whose masking can be toggled. t carries the echo character, t_prime is always plain,
 * and a CardLayout shows one of them.
 */
public class TextField2 extends Panel implements ActionListener, TextListener {
	TextField t, t_prime;
	/**
	 * True while t_prime is the visible card; getText, echoCharIsSet and getEchoChar read from the
	 * visible field.
	 */
	boolean t_prime_is_set = false;

	public TextField2() {
		super();
		t  = new TextField();
		t_prime = new TextField();

		t.addActionListener(this);
		t_prime.addActionListener(this);

		t.addTextListener(this);
		t_prime.addTextListener(this);

		setLayout(new CardLayout());

		// CardLayout shows the first card added, so t is visible until setEchoChar(0).
		add(t, "t");
		add(t_prime, "t_prime");
	}

	public TextField2(int columns) {
		super();
		t = new TextField(columns);
		t_prime = new TextField(columns);

		t.addActionListener(this);
		t_prime.addActionListener(this);

		t.addTextListener(this);
		t_prime.addTextListener(this);

		setLayout(new CardLayout());

		add(t, "t");
		add(t_prime, "t_prime");
	}

	public TextField2(String text) {
		super();
		t  = new TextField(text);
		t_prime = new TextField(text);

		t.addActionListener(this);
		t_prime.addActionListener(this);

		t.addTextListener(this);
		t_prime.addTextListener(this);

		setLayout(new CardLayout());

		add(t, "t");
		add(t_prime, "t_prime");
	}

	public TextField2(String text, int columns) {
		super();
		t  = new TextField(text, columns);
		t_prime = new TextField(text, columns);

		t.addActionListener(this);
		t_prime.addActionListener(this);

		t.addTextListener(this);
		t_prime.addTextListener(this);

		setLayout(new CardLayout());

		add(t, "t");
		add(t_prime, "t_prime");
	}

	ActionListener mActionListener;

	public synchronized void addActionListener(ActionListener l) {
		mActionListener = AWTEventMulticaster.add(mActionListener, l);
	}

	public synchronized void removeActionListener(ActionListener l) {
		mActionListener = AWTEventMulticaster.remove(mActionListener, l);
	}

	TextListener mTextListener;

	public synchronized void addTextListener(TextListener l) {
		mTextListener = AWTEventMulticaster.add(mTextListener, l);
	}

	public synchronized void removeTextListener(TextListener l) {
		mTextListener = AWTEventMulticaster.remove(mTextListener, l);
	}


	void processActionEvent(ActionEvent e) {
		// The listener is read once, so a concurrent remove cannot clear it between the null check
		// and the call.
		ActionListener listener = mActionListener;
		if (listener != null) {
			listener.actionPerformed(e);
		}
	}

	void processTextEvent(TextEvent e) {
		TextListener listener = mTextListener;
		if (listener != null) {
			listener.textValueChanged(e);
		}
	}

	protected void processEvent(AWTEvent e) {
		if(e instanceof TextEvent) {
			processTextEvent((TextEvent)e);
			return;
		}
		if(e instanceof ActionEvent) {
			processActionEvent((ActionEvent)e);
			return;
		}
		super.processEvent(e);
	}

	public String getText() {
		if (t_prime_is_set) {
			return t_prime.getText();
		} else {
			return t.getText();
		}
	}

	public void setEchoChar(char c) {
		// An echo char of 0 switches to the plain field. Text is copied across before each switch
		// so edits carry over; t keeps its previous echo char meanwhile.
		if(c == 0) {
			t_prime.setText(t.getText());
			((CardLayout)getLayout()).show(this, "t_prime");
			t_prime_is_set = true;
		} else {
			t.setText(t_prime.getText());
			t.setEchoChar(c);
			((CardLayout)getLayout()).show(this, "t");
			t_prime_is_set = false;
		}
	}

	public void setEditable(boolean b) {
		// Both fields stay equally editable, so isEditable can read t alone.
		t.setEditable(b);
		t_prime.setEditable(b);
	}

	public boolean isEditable() {
		return t.isEditable();
	}

	public void setText(String text){
		t.setText(text);
		t_prime.setText(text);
	}

	public boolean echoCharIsSet() {
		if (t_prime_is_set) {
			return false;
		} else {
			return t.echoCharIsSet();
		}
	}

	public char getEchoChar() {
		if (t_prime_is_set) {
			return 0;
		} else {
			return t.getEchoChar();
		}
	}

	public void textValueChanged(TextEvent e) {

		Object src = e.getSource();

		if (src == t || src == t_prime) {
			// Re-issued with this panel as source, so listeners never see the inner fields.
			processTextEvent(new TextEvent(this, TextEvent.TEXT_VALUE_CHANGED));
		}
	}

	public void actionPerformed(ActionEvent e) {

		Object src = e.getSource();

		if (src == t || src == t_prime) {
			// The action command is always empty.
			processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
		}
	}
}
