/*
 * Checked exception; the one-argument form wraps the name into a fixed "does not exist" message.
 */
package error;

public class NameNonExistException extends Exception {

	public NameNonExistException() {
		super();
	}

	public NameNonExistException(String name) {
		super("The name " + name + " does not exist");
	}
}
