/*
 * Forwards a boolean session status to the session repository and returns the repository's Single
 * boolean result unchanged, adding no logic of its own.
 */
package sollenia.domain.usecase;

import sollenia.domain.repository.SessionRepository;

import io.reactivex.Single;

public final class SetSessionUseCase implements SingleUseCase<Boolean, Boolean> {

    private final SessionRepository sessionRepository;

    public SetSessionUseCase(SessionRepository sessionRepository) {
        this.sessionRepository = sessionRepository;
    }

    @Override
    public Single<Boolean> execute(Boolean input) {
        return sessionRepository.setSessionStatus(input);
    }
}
