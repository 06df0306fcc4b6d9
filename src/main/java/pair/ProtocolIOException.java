package pair;

/**
 * Class ProtocolIOException provides a convenient extension
 * of Exception that specifically applies protocol syntax
 * <p>
 */
public class ProtocolIOException
    extends Exception {
    // This exception pattern makes it easy to throw different types
    // of ProtocolIOExceptions.
    // Simply use string constants to describe exceptions
    public ProtocolIOException() {
        super();
    }

    /**
     * The message passed here is what getMessage() returns. The no-argument form leaves it null.
     */
    public ProtocolIOException(String errMsg) {
        super(errMsg);
    }
}
