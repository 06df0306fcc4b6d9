/*
 * Shows a captioned list of protocols above OK and Cancel buttons, arranged with a GridBagLayout.
 * OK passes the selected items to target.add and then pops the enclosing container. Cancel only
 * pops. A TransactionException from add goes to target.processError. Components are placed through
 * a helper that writes grid coordinates into one shared constraints object.
 */
package gui;

import error.TransactionException;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class EAPAdd extends Panel implements ActionListener
{

    /**
     * The constructor adds no items; OK reads only the current selection.
     */
    public List listing;


    private Label caption;

    private  Button bOK, bCancel;

    /**
     * Gets the selected items on OK and any TransactionException that raises.
     */
    protected EAPAuthentication target;
    
    String IDText = "EAPAdd";

    public EAPAdd( EAPAuthentication target )
    {
        super();

        this.target = target;

        GridLayout bpLayout = new GridLayout();
        bpLayout.setHgap(20);

        Panel p = new Panel( bpLayout );

        bOK = new Button("OK");
        bOK.addActionListener(this);
        bCancel = new Button("Cancel");
        bCancel.addActionListener(this);

        p.add(bOK);
        p.add(bCancel);


        GridBagLayout        gridbag = new GridBagLayout();
        GridBagConstraints   c = new GridBagConstraints();
        this.setLayout( gridbag );

        caption = new Label( "Select protocols to add:" );


        listing = new List();
        listing.setBackground(Color.white);

        Panel listPanel =  new Panel();
        listPanel.setLayout( new BorderLayout() );
        listPanel.add("North",   caption );
        listPanel.add("Center",  listing);


        // insets: top, left, bottom, right
        c.insets = new Insets(50, 80, 20, 80);
        c.fill = c.BOTH;

        c.weightx = 1;
        c.weighty = 1;
        // The list spans rows 0 to 4 across three columns with weight 1, so it takes the extra
        // space, while the buttons at row 5 have weighty 0 and keep their height.
        layout( listPanel,    gridbag, c, 0, 0, 3, 5);

        c.insets = new Insets(20, 20, 20, 20);
        c.anchor = c.CENTER;
        c.fill = c.NONE;

        c.weightx = 1;
        c.weighty = 0.0;
        layout( p,    gridbag, c, 0, 5, 3, 1 );

    }

    public void actionPerformed( ActionEvent evt )
    {
        // The parent must implement Popable, or the cast throws ClassCastException.
        if( evt.getSource() == bOK)
        {
            try 
            {
                // With nothing selected an empty array is passed. On a TransactionException the
                // panel stays open under the error page.
                target.add(listing.getSelectedItems());
                ( (Popable) this.getParent() ).pop();
            }
            catch( TransactionException e ) { target.processError(e); }
        }
        else if( evt.getSource() == bCancel )
        {
            ( (Popable) this.getParent() ).pop();
        }


    }




    /**
     * Copies x, y, w and h into cons, registers them for c and adds c; setConstraints stores a
     * copy, so later changes to cons do not move components placed earlier.
     */
    private void layout( Component c, GridBagLayout l,
    			 GridBagConstraints cons,
    			 int x, int y, int w, int h)
    {
	    cons.gridx = x; cons.gridy = y; cons.gridwidth = w; cons.gridheight = h;
	    l.setConstraints( c, cons );
	    this.add( c );
    }

}
