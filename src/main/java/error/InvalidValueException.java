/*
 * Checked exception with an optional message, for a value that is not acceptable.
 */
package error;

public class InvalidValueException extends Exception {

	public InvalidValueException() {
		super();
	}

	public InvalidValueException(String message) {
		super(message);
	}
}
