/*
 * Lets the user choose which certificate authorities go into a local list by moving rows between a
 * system table and a local table. setAll fills both tables from FilePeer lists, drops from the
 * system table any hash already in the local one, and sorts them. Add, Remove and Remove All move
 * rows, and setAllEnable resets the buttons after each change. OK sends the local rows to the peer
 * as a Pair tree and pops the parent TLSProp; Cancel pops it without sending anything.
 */
package gui;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pair.FilePair;
import pair.FilePeer;
import pair.Pair;

public class ModifyStore extends Panel implements ActionListener, ItemListener 
{
	private Label			systemTitle, localTitle;
	private TablePanel		systemCA, localCA;
	private Button				bAdd, bRemove, bRemoveAll, bOk, bCancel;
	private String name;
	FilePeer CAList;
	FilePeer localCAList;
	private String ident;
    private String currentDir;
    public static String IDText = "ModifyStore";
		
	public ModifyStore(String file) 
	{
		super(new GridBagLayout());
		name = file;
		
		systemTitle = new Label("System Trusted CA:");
		localTitle = new Label("Local Server Trusted CA:");

		// Each row holds name, provID, storage and hash; columns 1 to 3 are hidden, so only the
		// name shows, but all four values travel with the row.
		systemCA = new TablePanel(4);
		systemCA.addActionListener(this);
		String systemHeadings[] = {"Issued To", "provID", "Storage", "Hash"};
		systemCA.addHeading(systemHeadings);
		systemCA.setHiddenCol(3);
		systemCA.setHiddenCol(2);
		systemCA.setHiddenCol(1);
		systemCA.addItemListener(this);

		localCA = new TablePanel(4);
		localCA.addActionListener(this);
		
		String localHeadings[] = {"Issued To", "provID", "Storage", "Hash"};
		localCA.addHeading(localHeadings);
		localCA.setHiddenCol(3);
		localCA.setHiddenCol(2);
		localCA.setHiddenCol(1);
		localCA.addItemListener(this);
		
		bAdd = new Button("Add-->");
		bAdd.addActionListener(this);
        
		bRemove= new Button("<--Remove");
		bRemove.addActionListener(this);
		
		bRemoveAll = new Button("<--Remove All");
		bRemoveAll.addActionListener(this);
		
		GridLayout gl1 = new GridLayout(3,1);
		gl1.setVgap(10);
		Panel middle = new Panel(gl1);
		middle.add(bAdd);
		middle.add(bRemove);
		middle.add(bRemoveAll);
		
		bOk = new Button("OK");
		bOk.addActionListener(this);
		
		bCancel = new Button("Cancel");
		bCancel.addActionListener(this);
		
		GridLayout gl2 = new GridLayout();
		gl2.setHgap(20);
    	Panel little = new Panel(gl2);
    	little.add(bOk);
    	little.add(bCancel);
    	
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weighty = 0.0;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets(2,2,2,2);
		gbc.anchor = GridBagConstraints.WEST;

		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		add(systemTitle,gbc);	

		gbc.weightx = 0.0;
		add(new Label(""),gbc);	
			
		gbc.weightx = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(localTitle,gbc);	
				
		// Add the two tables and buttons
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = 1;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.weighty = 1.0;
		// The two tables get equal weight and the button column none, so extra width goes to the
		// tables.
		gbc.weightx = 2.0;
		add(systemCA,gbc);
			
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weighty = 1.0;
		gbc.weightx = 0.0;
		add(middle,gbc);

		gbc.weighty = 1.0;
		gbc.weightx = 2.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(localCA,gbc);
			
		// Add buttons
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill  = GridBagConstraints.NONE;
		gbc.weighty = 0.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// A REMAINDER height makes the OK/Cancel bar take the last row.
		gbc.gridheight = GridBagConstraints.REMAINDER;
		add(little,gbc);	
	}
	
	public void clearAll(){
		systemCA.removeAll();
		localCA.removeAll();}
	// Moves rows of selA whose hash is also in selB over onto the matching selB rows.
	public void combine(	TablePanel selA,		TablePanel selB ){
		for(int i=0;i<selA.getRowsCount();i++){
			String hash=selA.getItem(i,3);
			for(int j=0;j<selB.getRowsCount();j++){
				if(hash.compareTo(selB.getItem(j,3))==0){
					String row[]={selA.getItem(i,0),selA.getItem(i,1),selA.getItem(i,2),selA.getItem(i,3)	};
					selB.setRow(row, j);
					selA.removeRow(i);
					// Stepping i back keeps the loop on the row that moved into the removed row's
					// index.
					i--;
				}
			}
		}
	}
public void setAll(String newName) {
	// Selector 1 loads the system list and selector 2 the local list; CAList keeps the system
	// peer, and OK later sends through it.
	CAList = new FilePeer(1, newName);
	FilePair array[];
	name = newName;
	array = CAList.getFileList(false);
	int i;
	for( i=0; i< array.length; i++)
	{
		addEntry(1, array[i]);
	}
	systemCA.sort( 0 );
	
	localCAList = new FilePeer(2, newName);
	array = localCAList.getFileList(false);
	for( i=0; i< array.length; i++)
	{
		addEntry(2, array[i]);
	}
	// Merging runs after both tables are full, so a CA listed in both ends up only in the local
	// table.
	combine(systemCA,localCA);
	systemCA.sort( 0 );
	localCA.sort( 0 );
	setAllEnable();
}
	public void setIdent(String string) {
		ident = string;
	}
public String getCurrentDir(){
	return currentDir;
	}
	public void addEntry(int selector, FilePair fp)
	{  
		if(selector == 1)
		{
		 	systemCA.addRow(new String [] {
		    	fp.getName(), fp.getProvID(), fp.getStorage(), fp.getHash() 
		    	} ); 
		} else {
			localCA.addRow(new String [] {
				fp.getName(), fp.getProvID(), fp.getStorage(), fp.getHash() 
				} ); 
		}
	}

	/**
	 * Add needs a selected system row, Remove needs a selected local row, and Remove All needs at
	 * least one local row.
	 */
	public void setAddEnable(){if(systemCA.getSelectedRow()<0)bAdd.setEnabled(false);else bAdd.setEnabled(true);}
	public void setRemoveEnable(){if(localCA.getSelectedRow()<0)bRemove.setEnabled(false);else bRemove.setEnabled(true);}
	public void setRemoveAllEnable()
	{if(localCA.getRowsCount()>0)bRemoveAll.setEnabled(true);else bRemoveAll.setEnabled(false);}
	public void setAllEnable(){setAddEnable();setRemoveEnable();setRemoveAllEnable();}
	public void actionPerformed(ActionEvent e) {
		int i;
		Object source=e.getSource();
		TLSProp parent;
		Pair localList, file;
		// The cast runs for every event, so this panel must sit directly inside a TLSProp.
		parent=(TLSProp)this.getParent();
		if(source==systemCA||source==localCA){setAllEnable();}
		else if(source==bOk){
			// Example: one local row ("A", "5", "s", "h1") gives setListLocalCA with one file
			// child holding name A, provID 5, storage s and hash h1.
			localList=new Pair("setListLocalCA",null,0);
			for(i=0;i<localCA.getRowsCount();i++){
					file=new Pair("file",null,0);
					localList.addChild(file);
				file.addChild(new Pair("name",localCA.getItem(i,0),0));
				file.addChild(new Pair("provID",localCA.getItem(i,1),0));
				file.addChild(new Pair("storage",localCA.getItem(i,2),0));
				file.addChild(new Pair("hash",localCA.getItem(i,3),0));
			}CAList.setCAList(localList);
			parent.pop();
		}
		else if(source==bCancel)parent.pop();
		else if(source==bAdd){
			i=systemCA.getSelectedIndex();
			if(i>=0){
		localCA.addRow(new String [] {
		    	systemCA.getItem(i,0), systemCA.getItem(i,1),systemCA.getItem(i,2),systemCA.getItem(i,3)
		    	} ); 
		systemCA.removeRow(i);
			}			setAllEnable();
		}
		else if(source==	bRemove){
			i=localCA.getSelectedIndex();
			if(i>=0){
			String provID=localCA.getItem(i,1);
				// Rows with provID "0" are dropped from the local table without going back to the
				// system table.
				if(provID.compareTo("0")!=0)
			systemCA.addRow(new String [] {
		    	localCA.getItem(i,0), localCA.getItem(i,1),localCA.getItem(i,2),localCA.getItem(i,3)
		    	} ); 	
			localCA.removeRow(i);
		}systemCA.sort( 0 );
		setAllEnable();}
		else if(source==bRemoveAll){
			clearAll();
  		// Remove All rebuilds the system table from a fresh system list and leaves the local table
  		// empty until OK or Cancel.
  		CAList=new FilePeer(1,name);
			FilePair array[]=CAList.getFileList(false);
			for(int a=0;a<array.length;a++)addEntry(1, array[a]);
			systemCA.sort( 0 );
  		setAllEnable();
		}
	}
	/**
	 * Selection changes in either table reach here and reset which buttons are enabled.
	 */
	public void itemStateChanged(ItemEvent e) {
		setAllEnable();
	}
};
