/*
 * Single-method contract for storing a boolean session flag and reporting whether the write
 * succeeded.
 */
package sollenia.data.cache.source;

@FunctionalInterface
public interface SessionSpDataSource {

    boolean setSession(boolean status);

}
