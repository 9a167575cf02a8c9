/*
 * Signs the current user out by delegating to the user repository; the Void input is never read,
 * so callers may pass null.
 */
package sollenia.domain.usecase;

import sollenia.domain.repository.UserRepository;

import io.reactivex.Single;

public final class SignOutUseCase implements SingleUseCase<Void, Boolean> {

    private final UserRepository userRepository;

    public SignOutUseCase(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public Single<Boolean> execute(Void input) {
        return userRepository.signOut();
    }

}
