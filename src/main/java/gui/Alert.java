/*
 * Builds the message area in Center and a centred one-button row in South of a BorderLayout.
 * setText replaces the displayed message later without touching the stored constructor text.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * Panel showing an error message; OK pops the parent if it is Popable.
 */

public class Alert extends Panel implements ActionListener{
    
    /* field where this is an alert*/
    private TextArea errorMsg;
    private Button bOk;
    /**
     * Holds only the constructor text; setText does not update it.
     */
    private String errorMsgString;
    
    /**
     * Static and not final, so it is shared and writable across every instance.
     */
    public static String IDText="Alert";
    
    public Alert(){
	/* Default error message */
	this("Error.");
    }
    public Alert(String errorMsg){
	super(new BorderLayout());
	this.errorMsgString = errorMsg;
	
	// Zero rows and columns leave sizing to the BorderLayout.
	this.errorMsg = new TextArea(this.errorMsgString, 0, 0, TextArea.SCROLLBARS_NONE);
	this.errorMsg.setEditable(false);
	bOk = new Button("OK");
	bOk.addActionListener(this);
	Panel p = new Panel(new FlowLayout(FlowLayout.CENTER));
	p.add(bOk);
	add("Center", this.errorMsg);
	add("South", p);
    }
    
    public void setText(String text){
	errorMsg.setText(text);
    }

    public void actionPerformed(ActionEvent ae){
	if(ae.getSource() == bOk){
	    Container parent = this.getParent();
	    // In a container that is not Popable the button does nothing.
	    if(parent instanceof Popable)
		((Popable)parent).pop();
	}
    }
}
