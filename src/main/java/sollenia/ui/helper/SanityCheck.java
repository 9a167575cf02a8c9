/*
 * Throws NullPointerException carrying the message's text, which is "null" for a null message,
 * when the reference is null.
 */
package sollenia.ui.helper;

import android.support.annotation.Nullable;

public final class SanityCheck {

    public static <T> void notNull(T reference, @Nullable Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
    }

    private SanityCheck() {
    }
}
