/*
 * Treats null, "" and exactly one space as empty, though two spaces are not, and delegates URL
 * checks to URLUtil.
 */
package sollenia.ui.helper;

import android.webkit.URLUtil;

public class TextHelper {

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty() || " ".equals(text);
    }

    private TextHelper() {
    }

    public static boolean isValidUrl(String url) {
        return URLUtil.isValidUrl(url);
    }
}
