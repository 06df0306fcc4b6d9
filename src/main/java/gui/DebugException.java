/*
 * Checked exception whose message says the given name does not exist.
 */
package gui;

public class DebugException extends java.lang.Exception {
	
	public DebugException() {}
	
	public DebugException( String msg )
	{
		super( "The name " + msg + " does not exist" );
	}
	
}
