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
 * Text field whose masking can be toggled. masked carries the echo character, plain never masks,
 * and a CardLayout shows one of them.
 */
public class TextField2 extends Panel implements ActionListener, TextListener {
	TextField masked, plain;
	/**
	 * True while plain is the visible card; getText, echoCharIsSet and getEchoChar read from the
	 * visible field.
	 */
	boolean plainShown = false;

	public TextField2() {
		super();
		masked  = new TextField();
		plain = new TextField();

		masked.addActionListener(this);
		plain.addActionListener(this);

		masked.addTextListener(this);
		plain.addTextListener(this);

		setLayout(new CardLayout());

		// CardLayout shows the first card added, so masked is visible until setEchoChar(0).
		add(masked, "masked");
		add(plain, "plain");
	}

	public TextField2(int columns) {
		super();
		masked = new TextField(columns);
		plain = new TextField(columns);

		masked.addActionListener(this);
		plain.addActionListener(this);

		masked.addTextListener(this);
		plain.addTextListener(this);

		setLayout(new CardLayout());

		add(masked, "masked");
		add(plain, "plain");
	}

	public TextField2(String text) {
		super();
		masked  = new TextField(text);
		plain = new TextField(text);

		masked.addActionListener(this);
		plain.addActionListener(this);

		masked.addTextListener(this);
		plain.addTextListener(this);

		setLayout(new CardLayout());

		add(masked, "masked");
		add(plain, "plain");
	}

	public TextField2(String text, int columns) {
		super();
		masked  = new TextField(text, columns);
		plain = new TextField(text, columns);

		masked.addActionListener(this);
		plain.addActionListener(this);

		masked.addTextListener(this);
		plain.addTextListener(this);

		setLayout(new CardLayout());

		add(masked, "masked");
		add(plain, "plain");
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
		if (plainShown) {
			return plain.getText();
		} else {
			return masked.getText();
		}
	}

	public void setEchoChar(char c) {
		// An echo char of 0 switches to the plain field. Text is copied across before each switch
		// so edits carry over; masked keeps its previous echo char meanwhile.
		if(c == 0) {
			plain.setText(masked.getText());
			((CardLayout)getLayout()).show(this, "plain");
			plainShown = true;
		} else {
			masked.setText(plain.getText());
			masked.setEchoChar(c);
			((CardLayout)getLayout()).show(this, "masked");
			plainShown = false;
		}
	}

	public void setEditable(boolean b) {
		// Both fields stay equally editable, so isEditable can read masked alone.
		masked.setEditable(b);
		plain.setEditable(b);
	}

	public boolean isEditable() {
		return masked.isEditable();
	}

	public void setText(String text){
		masked.setText(text);
		plain.setText(text);
	}

	public boolean echoCharIsSet() {
		if (plainShown) {
			return false;
		} else {
			return masked.echoCharIsSet();
		}
	}

	public char getEchoChar() {
		if (plainShown) {
			return 0;
		} else {
			return masked.getEchoChar();
		}
	}

	public void textValueChanged(TextEvent e) {

		Object src = e.getSource();

		if (src == masked || src == plain) {
			// Re-issued with this panel as source, so listeners never see the inner fields.
			processTextEvent(new TextEvent(this, TextEvent.TEXT_VALUE_CHANGED));
		}
	}

	public void actionPerformed(ActionEvent e) {

		Object src = e.getSource();

		if (src == masked || src == plain) {
			// The action command is always empty.
			processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
		}
	}
}
