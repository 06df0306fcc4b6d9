/*
 * Builds the GTC sub-page that EAPAuthentication shows: a prompt text field with OK and Cancel
 * buttons. The parent clears and fills promptText before pushing this card. OK saves every field
 * of the parent through set and pops back to the previous card; Cancel pops back without saving.
 * Both buttons do nothing while GlobalEventDisable.actionFlag_EAPEdit is true.
 */
package gui;

import error.TransactionException;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class GTCProp extends Panel implements ActionListener {

    TextField promptText;
    Button bOk, bCancel;
    Panel buttonPanel;
    protected EAPAuthentication eap;

    /**
     * Card name the parent registers this page under and passes to push; it is static, so all
     * instances share it.
     */
    public static String IDText = "GTCProp";

    protected static final int border = 20;

    public GTCProp(EAPAuthentication parent) {

        super(new GridBagLayout());

        eap = parent;

        promptText = new TextField();

        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.NONE;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        // Top and side borders are set once and carried by every later row added with c.
        c.insets = new Insets( border, border, 0, border );
        c.anchor = GridBagConstraints.CENTER;
        add( new Label( "EAP-GTC Configuration"), c );

        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = 1;
        c.weightx = 0.0;
        add( new Label( "Prompt Text:" ), c );
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        add( promptText, c );

        bOk = new Button( "OK" );
        bOk.addActionListener( this );
        bCancel = new Button( "Cancel" );
        bCancel.addActionListener( this );

        GridLayout g = new GridLayout();
        g.setHgap( border );

        buttonPanel = new Panel(g);
        buttonPanel.add(bOk);
        buttonPanel.add(bCancel);

        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0;
        // The small vertical weight gives the button row a share of any extra height.
        c.weighty = 0.2;
        add( buttonPanel, c );

    }

    public void clearAll() {

        // Used by the parent right before it refills the field from the peer.
        promptText.setText( "" );

    }

    public void actionPerformed(ActionEvent event) {

        if( event.getSource() == bOk ) {

              if(!GlobalEventDisable.actionFlag_EAPEdit) {

                try {
                   // Pops only after a successful save; on failure this page stays below the
                   // alert, so dismissing the alert returns here with the edits intact.
                   eap.set(null);
                   eap.pop();
                } catch (TransactionException e) {
                   eap.processError(e);
                }

            }

        } else if( event.getSource() == bCancel ) {

            if(!GlobalEventDisable.actionFlag_EAPEdit)
                eap.pop();

        }

    }

}
