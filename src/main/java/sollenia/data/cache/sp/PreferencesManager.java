/*
 * Generic contract to read, write and clear one stored preference value.
 */
package sollenia.data.cache.sp;

public interface PreferencesManager<T> {

    boolean clear();

    boolean set(T value);

    T get();

}
