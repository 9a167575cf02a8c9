/*
 * Writes the session flag through the shared-preferences data source and wraps its boolean result
 * in a Single.
 */
package sollenia.data.repository;

import sollenia.data.cache.source.SessionSpDataSource;
import sollenia.domain.repository.SessionRepository;

import io.reactivex.Single;

public final class SessionRepositoryImpl implements SessionRepository {

    private final SessionSpDataSource sessionSpDataSource;

    public SessionRepositoryImpl(SessionSpDataSource sessionSpDataSource){
        this.sessionSpDataSource = sessionSpDataSource;
    }

    @Override
    public Single<Boolean> setSessionStatus(boolean status) {
        // Single.just evaluates its argument at once, so the flag is written when setSessionStatus
        // is called, not when the Single is subscribed.
        return Single.just(sessionSpDataSource.setSession(status));
    }
}
