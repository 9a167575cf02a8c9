/*
 * Maps a failure to one user message resource by its exception type: socket timeout, refused
 * connection, Retrofit HTTP error, or anything else, including null, which falls to the unknown
 * message. Subclasses decide how to show it.
 */
package sollenia.ui.view;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import pe.gob.calmedex.sollenia.R;

import retrofit2.HttpException;

public abstract class BaseFailureManager {

    protected void handlerThrowable(Throwable exception) {
        if (exception instanceof SocketTimeoutException) {
            onFailureMessage(R.string.failure_timeout);
        } else if (exception instanceof ConnectException) {
            onFailureMessage(R.string.failure_unreachable);
        } else if (exception instanceof HttpException) {
            onFailureMessage(R.string.failure_server_down);
        } else {
            onFailureMessage(R.string.failure_unknown);
        }
    }

    protected abstract void onFailureMessage(int messageResId);
}
