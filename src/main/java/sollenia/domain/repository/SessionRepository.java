/*
 * One-method contract, implementable by a lambda, that sets the logged-in state.
 */
package sollenia.domain.repository;

import io.reactivex.Single;

@FunctionalInterface
public interface SessionRepository {

    Single<Boolean> setSessionStatus(boolean isLogged);

}
