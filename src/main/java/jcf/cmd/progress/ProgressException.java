package jcf.cmd.progress;

/**
 * Unchecked exception for a wrong record layout, a wrong field access or a failed mapping.
 */
public class ProgressException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ProgressException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure, such as a failed mapping, as the cause.
     */
    public ProgressException(String message, Throwable t) {
        super(message, t);
    }
}
