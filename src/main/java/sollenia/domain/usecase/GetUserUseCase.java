package sollenia.domain.usecase;

import sollenia.domain.entity.User;
import sollenia.domain.repository.UserRepository;

import io.reactivex.Single;

/**
 * Gives the signed-in user, the active one stored on the device. The input is not read.
 */
public final class GetUserUseCase implements SingleUseCase<Void, User> {

    private final UserRepository userRepository;

    public GetUserUseCase(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public Single<User> execute(Void input) {
        return userRepository.getCurrentUser();
    }
}
