/*
 * Checked error for loading the appointment list that carries an isEmpty flag beside its message,
 * for handlers to branch on.
 */
package sollenia.data.exception;

public class GetApptListException extends Exception {

    private final boolean isEmpty;

    public GetApptListException(final String message, final boolean isEmpty) {
        super(message);
        this.isEmpty = isEmpty;
    }

    public boolean isEmpty() {
        return isEmpty;
    }
}
