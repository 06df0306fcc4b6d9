/*
 * Checked exception with an optional message; AcctPanel.setData declares it for failures from the
 * peer.
 */
package error;

public class TransactionException extends Exception {

	public TransactionException() {
		super();
	}

	public TransactionException(String message) {
		super(message);
	}
}
