/*
 * Checked error that carries only a message, with no cause or extra fields.
 */
package sollenia.data.exception;

public class ServerOrNetworkException extends Exception {

    public ServerOrNetworkException(final String message) {
        super(message);
    }
}
