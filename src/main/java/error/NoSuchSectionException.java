/*
 * Checked exception with an optional message; AcctPanel.setModID catches it to drop its peer.
 */
package error;

public class NoSuchSectionException extends Exception {

	public NoSuchSectionException() {
		super();
	}

	public NoSuchSectionException(String message) {
		super(message);
	}
}
