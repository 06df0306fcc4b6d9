/*
 * Edits the log level, rotate count and rotate size through a LogSettingsPeer. getData copies the
 * peer's values into the controls and re-reads from the peer only when asked to. setData writes
 * the controls back and commits them with peer.setData.
 */
package gui;

import error.TransactionException;

import java.awt.Choice;
import java.awt.TextField;

import pair.LogSettingsPeer;

public class LogSettings extends GenericSubPanel  
{
	protected Choice level;
	protected TextField rotateCount;
	protected TextField rotateSize;
    protected final int size = 5;
	protected LogSettingsPeer peer;
	
	public LogSettings()
	{
		String levels[];
		
		peer = new LogSettingsPeer();

		addTopLabel("Log Configuration");
		
		level = new Choice();
        levels = peer.getAllLevels();

        // The choice is filled from the peer's levels before getData selects the peer's current
        // level in it.
        for(int i=0; i < levels.length; i++)
        {
            level.add(levels[i]);
        }
	    addWithLabel("Log Level:", level, false);
		
		rotateCount = new TextField(size);
	   	addWithLabel("Rotate Count:", rotateCount, false);
   	
		rotateSize = new TextField(size);
	   	addWithLabel("Rotate Size (Kb):", rotateSize, false);

		addButtonPanel();
	    // Initialize the GUI
	   	getData();

	}
	
 	protected void getData(boolean newData)
    {
    	if(newData)
    	{
     	    peer.getData();
    	}

        level.select(peer.getLevel());
        rotateCount.setText(Integer.toString(peer.getRotateCount()));
        rotateSize.setText(Integer.toString(peer.getRotateSize()));
    }
 	
	protected void setData() throws TransactionException
	{
        peer.setLevel( level.getSelectedItem() );
		// Integer.parseInt throws NumberFormatException on non-numeric text; by then the level is
		// already set on the peer, but peer.setData is not reached.
		peer.setRotateCount( Integer.parseInt(rotateCount.getText()) );
        peer.setRotateSize( Integer.parseInt(rotateSize.getText()) );
        peer.setData( );
	}
};
