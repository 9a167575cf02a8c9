/*
 * Checked error for loading appointment parameters that carries an integer code. Each of its four
 * constructors sets the code alongside an optional message and cause, and getCode reads it back.
 */
package sollenia.data.exception;

public class GetApptParamsException extends Exception {

    private final int code;

    public GetApptParamsException(final int code) {
        super();
        this.code = code;
    }

    public GetApptParamsException(final String message, final int code) {
        super(message);
        this.code = code;
    }

    public GetApptParamsException(final String message, final Throwable cause, final int code) {
        super(message, cause);
        this.code = code;
    }

    public GetApptParamsException(final Throwable cause, final int code) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
