/*
 * Declares one method, setModID, which takes a single string.
 */
package gui;

public interface  ModPropPanel 
{

	public void setModID(String m);

};
