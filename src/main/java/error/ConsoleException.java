/*
 * Unchecked exception with an optional message; standalone console startup catches it to show an
 * error dialog.
 */
package error;

public class ConsoleException extends RuntimeException {

	public ConsoleException() {
		super();
	}

	public ConsoleException(String message) {
		super(message);
	}
}
