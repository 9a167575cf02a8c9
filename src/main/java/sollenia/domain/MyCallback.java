/*
 * Single-method callback that hands one value of type T to whoever implements it.
 */
package sollenia.domain;

@FunctionalInterface
public interface MyCallback<T> {
    void onCall(T value);
}
