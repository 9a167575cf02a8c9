/*
 * Keeps one boolean in SharedPreferences under a key built from baseKeyName, and writes
 * synchronously through commit.
 */
package sollenia.data.cache.sp;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import java.util.Locale;

public class SessionPreferencesManagerImpl implements PreferencesManager<Boolean> {

    private final String FORMAT = "%s#%s";

    private final SharedPreferences sharedPreferences;
    private final String baseKeyName;

    public SessionPreferencesManagerImpl(@NonNull SharedPreferences sharedPreferences, @NonNull String baseKeyName) {
        this.sharedPreferences = sharedPreferences;
        this.baseKeyName = baseKeyName;
    }

    @Override
    public boolean clear() {
        // Removes every entry in this SharedPreferences file, not only the session key; commit
        // returns whether the write reached storage.
        return sharedPreferences.edit().clear().commit();
    }

    @Override
    public boolean set(Boolean value) {
        // The key is baseKeyName, a hash sign, then the simple name of String, so "session" gives
        // "session#String"; get builds the same key and returns false when nothing is stored.
        return sharedPreferences.edit().putBoolean(String.format(Locale.getDefault(), FORMAT,
                baseKeyName, String.class.getSimpleName()), value).commit();
    }

    @Override
    public Boolean get() {
        return sharedPreferences.getBoolean(String.format(Locale.getDefault(), FORMAT,
                baseKeyName, String.class.getSimpleName()), false);
    }

}
