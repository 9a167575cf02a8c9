/*
 * Checked sign-in error built from a message, optionally with the underlying cause attached.
 */
package sollenia.data.exception;

public class UserSignInException extends Exception {

    public UserSignInException(final String s) {
        super(s);
    }

    public UserSignInException(final String s, final Throwable throwable) {
        super(s, throwable);
    }

}
