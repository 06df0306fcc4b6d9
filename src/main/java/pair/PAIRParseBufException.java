/*
 * Checked exception for failures while parsing a pair buffer, with an optional message.
 */
package pair;

/**
 * Parse buffer exception.
 */
public class PAIRParseBufException extends Exception {
	public PAIRParseBufException() {
		super();
	}

	public PAIRParseBufException(String message) {
		super(message);
	}
}
